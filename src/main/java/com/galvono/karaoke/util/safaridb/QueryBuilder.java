/*
 * Reads the db.json asset into the database name, the version and a set of statements indexed by
 * UNIQUEID. Statements with TYPE 1 are also kept in file order as DDL. Loading runs once in the
 * constructor, and getDDLQueries feeds DBSafariHelper's create and upgrade steps.
 */
package com.galvono.karaoke.util.safaridb;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryBuilder {

    /**
     * A later entry with the same UNIQUEID replaces an earlier one.
     */
    public HashMap<String, Queries> _queriesWithUniqueID;
    public ArrayList<Queries> _ddlQuries;
    public String _dbName;
    public Context _context;
    public int _dbVersion;

    public QueryBuilder(Context context) {
        this._context = context;
        this._dbName = null;
        _queriesWithUniqueID = new HashMap<>();
        _ddlQuries = new ArrayList<>();
        // These defaults are kept when loading fails before NAME or VERSION is read.
        _dbVersion = 1;
        loadQueries();
    }

    private JSONObject convertToJson(String response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private String getFileContent(String path) {
        String json = null;
        try {
            InputStream is = this._context.getAssets().open(path);
            // The whole asset is taken as available() bytes in one read and decoded with the
            // platform default charset.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }

    private void loadQueries() {
        try {
            // Expects {NAME, VERSION, QUERIES:[{UNIQUEID, TYPE, QSTRING}]}. A missing key or an
            // unreadable file stops the rest of the loading, but entries already added are kept.
            JSONObject jsonObject = this.convertToJson(this.getFileContent("db.json"));
            this._dbName = jsonObject.getString("NAME");
            this._dbVersion = jsonObject.getInt("VERSION");
            JSONArray jsonArray = jsonObject.getJSONArray("QUERIES");

            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject data = jsonArray.getJSONObject(i);
                Queries query = new Queries(data.getString("UNIQUEID"), data.getInt("TYPE"), data.getString("QSTRING"));
                this._queriesWithUniqueID.put(query.get_uniqueid(), query);
                if (query.get_type() == 1) {
                    this._ddlQuries.add(query);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String get_dbName() {
        return _dbName;
    }

    public int get_dbVersion() {
        return _dbVersion;
    }

    /**
     * Builds a new list of SQL strings on each call.
     */
    public ArrayList<String> getDDLQueries() {
        ArrayList<String> ddlQueries = new ArrayList<>();

        for (Queries query : this._ddlQuries) {
            ddlQueries.add(query.get_query());
        }

        return ddlQueries;
    }


}
