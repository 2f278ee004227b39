/*
 * Read callback: receives the query cursor, which is closed after it returns.
 */
package com.galvono.karaoke.util.safaridb;

import android.database.Cursor;

public interface ISelectCommand {
    void getDataFromCursor(Cursor cursor);
}
