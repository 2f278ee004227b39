/*
 * Write callback: gets the open writable database and returns a result number.
 */
package com.galvono.karaoke.util.safaridb;

import android.database.sqlite.SQLiteDatabase;

public abstract class ExecuteQuery {
    public abstract long executeQuery(SQLiteDatabase db);
}
