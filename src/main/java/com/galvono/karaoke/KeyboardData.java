/*
 * Fetches up to 20 items from the server and stores each one in the local "keyboard" table with
 * both image flags at 0, then preloads its list image and share image. Each finished load sets the
 * matching flag. When the table then holds more than 20 rows, one row whose two images are both
 * loaded is deleted. KeyBoardActivity later reads this table, and a failed request or a non-zero
 * response code leaves the table unchanged.
 */
package com.galvono.karaoke;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.util.ProgressDialogClass;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyboardData {
    public Context mContext;
    public KeyboardData(Context context) {
        mContext = context;
    }
    public void GetDataFromServer() {
        // Asks for the first page of 20 small jpg images for the current network type.
        Map<String, String> postParams = CreateRequestClass.CreateMapRequest("90");
        postParams.put("size", "s");
        postParams.put("network", Config1.NetworkType);
        postParams.put("iformat", "jpg");
        postParams.put("start", "0");
        postParams.put("limit", "20");
        VolleyRequest.RequestJsonToServer(mContext, postParams, "hikeKeyBoardItem", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The progress dialog is dismissed before the response code is checked, so it
                // closes on any success callback.
                ProgressDialogClass.dismissProgressDialog();
                try {
                    int code = response.getInt("code");
                    if (code == 0) {
                        Config1.IntializeImageLoaderInstance(mContext);
                        ImageLoader imageLoader = ImageLoader.getInstance();
                        JSONArray jsonArray = response.getJSONArray("items");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            final JSONObject item = jsonArray.getJSONObject(i);
                            JSONObject images = item.getJSONObject("images");
                            String resourceImageUrl = item.getString("resourceImageUrl");
                            // The large image URL from images.l is written back into the item, so
                            // insertData can read it as shareImageUrl along with the server's own
                            // fields.
                            final String shareImageUrl = images.getString("l");

                            item.put("shareImageUrl", shareImageUrl);
                            // The row is inserted before either image loads, so it exists with
                            // both flags at 0 until the callbacks below update it.
                            insertData(mContext, item, "keyboard");

                            imageLoader.loadImage(resourceImageUrl, new SimpleImageLoadingListener() {
                                        @Override
                                        public void onLoadingComplete(String imageUri, View view,
                                                                      Bitmap loadedImage) {
                                            DatabaseHelper db = new DatabaseHelper(mContext);
                                            db.openDataBaseForWrite();
                                            try {
                                                // quotes in the server-supplied id are escaped for the SQL literal
                                                db.exucuteQuery("UPDATE keyboard SET imageStatus='1' WHERE resourceId='" + item.getString("resourceId").replace("'", "''") + "'");
                                                // Only rows with both images loaded can be trimmed,
                                                // and each callback deletes at most one. For
                                                // example, 21 rows become 20, while rows still
                                                // waiting on an image are kept even when the table
                                                // is over the limit.
                                                if (db.getCountfetchOfKeyboardTable() > 20) {
                                                    db.exucuteQuery("DELETE FROM keyboard WHERE resourceId IN (SELECT resourceId FROM keyboard where imageStatus= '1' AND shareImageStatus='1' LIMIT 1)");
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            db.close();
                                        }
                                    }
                            );

                            // Same flag-and-trim step as above, for the share image's flag.
                            imageLoader.loadImage(shareImageUrl, new SimpleImageLoadingListener() {
                                        @Override
                                        public void onLoadingComplete(String imageUri, View view,
                                                                      Bitmap loadedImage) {
                                            DatabaseHelper db = new DatabaseHelper(mContext);
                                            db.openDataBaseForWrite();
                                            try {
                                                db.exucuteQuery("UPDATE keyboard SET shareImageStatus='1' WHERE resourceId='" + item.getString("resourceId").replace("'", "''") + "'");
                                                if (db.getCountfetchOfKeyboardTable() > 20) {
                                                    db.exucuteQuery("DELETE FROM keyboard WHERE resourceId IN (SELECT resourceId FROM keyboard where imageStatus= '1' AND shareImageStatus='1' LIMIT 1)");
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            db.close();
                                        }
                                    }
                            );
                        }
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(VolleyError error) {
            }
        });
    }

    /**
     * Copies the seven listed fields plus two zeroed image flags. If any field is missing,
     * getString throws, nothing is inserted and false is returned; otherwise the result of the
     * database insert is returned.
     */
    public boolean insertData(Context mContext, JSONObject data, String tableName) {
        boolean insertData = false;
        try {
            DatabaseHelper db =
                    new DatabaseHelper(mContext);
            db.openDataBaseForWrite();
            ContentValues values = new ContentValues();
            String[] param = new String[]{"resourceId", "itemTypeId", "resourceTitle", "resourceDescription", "resourceImageUrl", "shareMessage", "shareImageUrl"};
            for (int i = 0; i < param.length; i++) {
                values.put(param[i], data.getString(param[i]));
            }
            values.put("imageStatus", "0");
            values.put("shareImageStatus", "0");
            insertData = db.insertData(tableName, values);
            db.close();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return insertData;
    }

}
