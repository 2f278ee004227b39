/*
 * Front end for DBSafariHelper: the constructor loads db.json through QueryBuilder, builds the
 * helper and opens the database once, so creation or upgrade happens up front. Each query method
 * then delegates while holding this object's lock.
 */
package com.galvono.karaoke.util.safaridb;

import android.content.Context;

public class DBManager {
    public DBSafariHelper _dbhelper;

    public DBManager(Context context) {
        QueryBuilder queryBuilder = new QueryBuilder(context);
        this._dbhelper = new DBSafariHelper(context, queryBuilder);
        this._dbhelper.initDB();
    }


    /**
     * The id argument is used as the SQL text, so this does the same as executeQuery(String, ...).
     */
    public synchronized ISelectCommand executeGetDataQuery(String id, ISelectCommand selectCommand) {
        return _dbhelper.getData(id, selectCommand);
    }
    public synchronized long executeQuery(ExecuteQuery query) {
        return _dbhelper.executeQuery(query);
    }
    public synchronized ISelectCommand executeQuery(String query, ISelectCommand selectCommand) {
        return _dbhelper.getData(query, selectCommand);
    }
}
