/*
 * Opens the SQLite database whose name and version come from QueryBuilder. It runs the type-1
 * queries on create and again on upgrade. Each caller's write or read gets a freshly opened
 * database that is closed afterwards. Both query methods hold this object's monitor and
 * _lockObject, while initDB takes only _lockObject. Failures are printed and swallowed.
 */
package com.galvono.karaoke.util.safaridb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBSafariHelper extends SQLiteOpenHelper {

    public final Object _lockObject;
    public QueryBuilder _queryBuilder;

    public DBSafariHelper(Context context, QueryBuilder queryBuilder) {
        // If db.json failed to load, the name is null, which SQLiteOpenHelper treats as an
        // in-memory database, and the version stays 1.
        super(context, queryBuilder.get_dbName(), null, queryBuilder.get_dbVersion());
        this._queryBuilder = queryBuilder;
        _lockObject = new Object();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each statement runs on its own; one that throws is printed and the rest still run.
        for (String q : _queryBuilder.getDDLQueries()) {
            try {
                db.execSQL(q);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int old, int _new) {
        if (old < _new) {
            // Upgrades rerun the same full DDL list as onCreate.
            for (String q : _queryBuilder.getDDLQueries()) {
                try {
                    db.execSQL(q);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public synchronized long executeQuery(ExecuteQuery query) {
        // Stays -1 when opening the database or the callback throws.
        long _returnNumber = -1;
        SQLiteDatabase db = null;
        synchronized (this._lockObject) {
            try {
                db = getWritableDatabase();
                _returnNumber = query.executeQuery(db);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
        return _returnNumber;
    }

    /**
     * Returns the same command object, so callers read their results from it; it is returned even
     * when the query failed. The cursor is closed after the callback returns, so the callback must
     * not keep it.
     */
    public synchronized ISelectCommand getData(final String query,
                                               final ISelectCommand selectCommand) {
        synchronized (this._lockObject) {
            Cursor cursor = null;
            SQLiteDatabase db = null;
            try {
                db = getReadableDatabase();
                cursor = db.rawQuery(query, null);
                selectCommand.getDataFromCursor(cursor);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
        return selectCommand;
    }

    public void initDB() {
        synchronized (this._lockObject) {
            SQLiteDatabase db = null;
            try {
                // Opening the writable database is what makes SQLiteOpenHelper run onCreate or
                // onUpgrade.
                db = getWritableDatabase();
                getWritableDatabase().getVersion();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
    }

}
