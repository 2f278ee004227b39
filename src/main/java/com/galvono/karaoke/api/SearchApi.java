/*
 * Wraps four search-related server calls, each built on CreateRequestClass.CreateJSonRequest and
 * sent with VolleyRequest: trending searches, content search, saving a search and deleting saved
 * searches. Trending and content search both rebuild the shared searchResultSong list and hand
 * that same list instance to a SearchCallback, so a later response clears the list a caller is
 * still holding. refineSearchData flattens grouped server results into header, item and see-all
 * rows, the kinds of row the type constants label.
 */
package com.galvono.karaoke.api;

import android.app.Activity;
import android.content.Context;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.CreateRequestClass;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.interfacee.SearchActionCallback;
import com.galvono.karaoke.interfacee.SearchCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchApi {

    public Activity mActivity;
    /**
     * Shared between GetTrendingData and refineSearchData and cleared at the start of each.
     * Callers receive this instance, not a copy.
     */
    public ArrayList<JSONObject> searchResultSong = new ArrayList<>();

    public final static int HEADERTYPE = 0;
    public final static int ITEMTYPE = 1;
    public final static int ITEMTYPEBUTTON = 2;
    public final static int SEEAlLLTYPE = 2;

    public SearchApi(Activity mActivity) {
        this.mActivity = mActivity;
    }


    /**
     * getting the trending searches from server
     */
    public void GetTrendingData(Context context, final SearchCallback callback) {
        JSONObject req = new JSONObject();
        // If building the request throws, the exception is swallowed and whatever req holds at
        // that point is sent anyway.
        try {
            req = CreateRequestClass.CreateJSonRequest("");
            req.put("offset", "0");
            req.put("max", "5");

        } catch (Exception e) {
        }

        VolleyRequest.RequestJsonToServerWithUrlForJsonRequest(context, Config1.trendingSearchdomain, req, "trendingSearch", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Cleared before parsing, so a failed parse leaves the caller's list empty.
                searchResultSong.clear();


                try {

                    int code = response.getInt("code");
                    if (code == 0) {
                        // On success the list holds one element: the whole raw response.
                        searchResultSong.add(response);
                        callback.onSearch(code, searchResultSong);

                    } else {

                        // A nonzero code is still reported through onSearch, with an empty list.
                        callback.onSearch(code, searchResultSong);
                    }
                } catch (JSONException error) {
                    // A missing "code" is wrapped in a VolleyError and sent to onFailure. Other
                    // exceptions are dropped with no callback.
                    callback.onFailure(new VolleyError(error));
                } catch (Exception error) {

                }


            }

            @Override
            public void onFailure(VolleyError error) {
                callback.onFailure(error);
            }
        });


    }

    /**
     * Throws JSONException only while building the request. The server response is passed to the
     * callback unchanged.
     */
    public void deleteSearchesData(Context context, final SearchActionCallback callback) throws JSONException {
        JSONObject req = CreateRequestClass.CreateJSonRequest("");
        req.put("ocid", Config1.OCID);

        VolleyRequest.RequestJsonToServerWithUrlForJsonRequest(context, Config1.deleteSaveSearchesDomain, req, "saveSearches", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {


                try {

                    // Exceptions thrown by the callback are swallowed.
                    callback.onSearch(response);

                } catch (Exception error) {

                }


            }

            @Override
            public void onFailure(VolleyError error) {
                callback.onFailure(error);


            }
        });


    }

    /**
     * getting the list of search results from server
     */
    public void searchContent(Context context, String searchText, final SearchCallback callback) {
        // Get song arraylist from server using searched term
        JSONObject req = new JSONObject();
        // The paging values are fixed: start 0, limit 5, offset 0 and max 5.
        try {
            req = CreateRequestClass.CreateJSonRequest("");
            req.put("searchText", searchText);
            req.put("iformat", "jpg");
            req.put("size", Config1.size);

            req.put("network", Config1.NetworkType);
            req.put("utype", "rtsp");
            req.put("aformat", "m4a");
            req.put("quality", Config1.quality);
            req.put("start", "0");
            req.put("tracknetwork", Config1.NetworkType);
            req.put("limit", "5");
            req.put("offset", "0");
            req.put("max", "5");

        } catch (Exception e) {
        }

        VolleyRequest.RequestJsonToServerWithUrlForJsonRequest(context, Config1.domain, req, "SearchContent", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {

                // Starts at 0 so the generic catch has a value. If the exception happens after
                // getInt, code holds the server's value instead.
                int code = 0;

                try {
                    code = response.getInt("code");
                    if (code == 0) {
                        // A missing allItemList throws JSONException and goes to onFailure, not to
                        // errorMsg.
                        JSONArray responseArray = response.getJSONArray("allItemList");
                        refineSearchData(code, responseArray, callback);

                    } else {
                        String message = response.getString("message");
                        // Nonzero codes hand the raw response to the caller through errorMsg.
                        errorMsg(code, response, callback);


                    }
                } catch (JSONException error) {
                    callback.onFailure(new VolleyError(error));
                } catch (IllegalStateException ise) {

                } catch (Exception e) {
                    errorMsg(code, response, callback);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // Network failures are forwarded only while mActivity is non-null.
                if (mActivity != null) {
                    callback.onFailure(error);


                }
            }
        });
    }

    /**
     * Builds a fresh one-element list holding the raw response, so the shared searchResultSong is
     * left untouched.
     */
    public void errorMsg
            (int code, JSONObject message, final SearchCallback callback) {

        ArrayList<JSONObject> searchResultSong = new ArrayList<>();
        searchResultSong.add(message);
        callback.onSearch(code, searchResultSong);


    }

    /**
     * Each group becomes a header row with only itemTitle, followed by its contentList items as
     * they are, and then an optional see-all row. For example, [{itemTitle:"Songs",
     * contentList:[a,b], itemSeeAll:"1", itemListTypeId:"5"}] gives [{itemTitle:"Songs"}, a, b,
     * {itemSeeAll:"1", itemListTypeId:"5"}].
     */
    public void refineSearchData
            (int code, JSONArray response, final SearchCallback callback) {

        searchResultSong.clear();


        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject jsonObj = response.getJSONObject(i);
                JSONObject jsonObjHeaderText = new JSONObject();
                jsonObjHeaderText.put("itemTitle", jsonObj.getString("itemTitle"));

                searchResultSong.add(jsonObjHeaderText);
                JSONArray jsonArray = jsonObj.getJSONArray("contentList");


                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObj1 = jsonArray.getJSONObject(j);
                    searchResultSong.add(jsonObj1);

                }

                // This is a substring test, so any itemSeeAll value containing "1", such as "10",
                // adds the see-all row. A missing key throws and stops the loop.
                if (jsonObj.getString("itemSeeAll").contains("1")) {
                    JSONObject jsonObj0 = new JSONObject();
                    jsonObj0.put("itemSeeAll", jsonObj.getString("itemSeeAll"));
                    jsonObj0.put("itemListTypeId", jsonObj.getString("itemListTypeId"));
                    searchResultSong.add(jsonObj0);

                }


            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception excp) {

        }
        // Always called, even after a parse error part way through, in which case the list holds
        // only the rows added before the error.
        callback.onSearch(code, searchResultSong);

    }

    /**
     * Throws JSONException only while building the request. The result is ignored: the code is
     * read but not used, and failures do nothing, so callers learn nothing about the outcome.
     */
    public void saveSearchesData
            (Context context, String searchText, String searchItemTypeId, String image, String rcode,
             String description) throws JSONException {
        JSONObject req = CreateRequestClass.CreateJSonRequest("");
        req.put("searchText", searchText);
        req.put("itemTypeId", searchItemTypeId);
        req.put("ocid", Config1.OCID);
        req.put("image", image);
        req.put("rcode", rcode);
        req.put("description", description);

        VolleyRequest.RequestJsonToServerWithUrlForJsonRequest(context, Config1.saveSearchesDomain, req, "saveSearches", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                int code = 0;
                try {
                    code = response.getInt("code");

                } catch (Exception error) {

                }
            }

            @Override
            public void onFailure(VolleyError error) {

            }
        });


    }


}
