/*
 * One db.json statement: its UNIQUEID, its TYPE (QueryBuilder treats 1 as DDL) and its SQL text in
 * _query.
 */
package com.galvono.karaoke.util.safaridb;

public class Queries {
    public String _uniqueid;
    public int _type;
    public String _query;

    public Queries(String _uniqueid, int _type, String _query) {
        this._uniqueid = _uniqueid;
        this._type = _type;
        this._query = _query;
    }

    public String get_uniqueid() {
        return _uniqueid;
    }

    public int get_type() {
        return _type;
    }

    public String get_query() {
        return _query;
    }

}
