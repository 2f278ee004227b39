/*
 * Static helpers that send a request, unwrap the reply's "root" object and reshape it into lists,
 * maps, single objects or a CountryInfo for callers. Every method except UpdateOfflineStatusPost
 * and getErrorMsg gets the reply from a new JSONPostParser; UpdateOfflineStatusPost posts through
 * its own Apache HttpClient instead. Many methods branch on root's "code", where "0" means the
 * payload under a caller-named key is returned and other codes come back as a small object holding
 * "message" and "code". A null reply, and in several methods a parse failure, produces
 * getErrorMsg() with code "505" ("5000" in getCountryCodeJson), so callers read one shape for
 * server and local failures alike. getCountryCodeJson also rewrites shared state:
 * Config1.tabsArrayList and two SharedPreferences files.
 */
package com.galvono.karaoke.json;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.R;
import com.galvono.karaoke.model.CountryInfo;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no fields; each method is static, and those that use JSONPostParser create a fresh one per
 * call, so concurrent calls share no parser.
 */
public class JsonPostReturn {


    /**
     * Collects the "rcode" string of each entry in root.tracks, in array order, without looking at
     * root's code. Example: tracks [{rcode:"a"},{rcode:"b"}] gives ["a","b"]. A null reply gives
     * an empty list, and a JSONException ends the loop, so the list keeps only the codes read
     * before the bad entry.
     */
    public static ArrayList<String> parseJson(String url, ArrayList<BasicNameValuePair> nameValuePairs) {
        JSONObject ComingFromServer;
        ArrayList<String> mainArrayList = new ArrayList<String>();
        JSONPostParser jParser = new JSONPostParser();
        ComingFromServer = jParser.getJSONFromUrl(url, nameValuePairs);
        try {
            if (ComingFromServer != null) {
                ComingFromServer = ComingFromServer.getJSONObject("root");
                JSONArray data = new JSONArray();
                data = ComingFromServer.getJSONArray("tracks");
                for (int i = 0; i < data.length(); i++) {
                    String rcode = "";
                    JSONObject jsonObject = data.getJSONObject(i);
                    rcode = jsonObject.getString("rcode");
                    mainArrayList.add(rcode);
                }

            }

        } catch (JSONException e) {

            e.printStackTrace();
        }
        return mainArrayList;

    }

    /**
     * Returns the elements of root[JsonName] when root.code is "0"; for any other code it returns
     * one object carrying the server's message and code. A null reply or a JSONException yields
     * the getErrorMsg()/"505" object, so the returned list is never empty; an exception partway
     * through the loop leaves the items already added, followed by that error object.
     */
    public static ArrayList<JSONObject> parseJsonData(String url, String JsonName, ArrayList<BasicNameValuePair> nameValuePairs) {
        JSONObject ComingFromServer;
        ArrayList<JSONObject> mainArrayList = new ArrayList<JSONObject>();
        JSONPostParser jParser = new JSONPostParser();
        ComingFromServer = jParser.getJSONFromUrl(url, nameValuePairs);
        try {
            if (ComingFromServer != null) {
                Log.v("Json===>", "" + ComingFromServer);
                JSONObject ComingFromServer1 = ComingFromServer.getJSONObject("root");
                // Code 167 is tested first, yet both branches below build the same message/code
                // object, so 167 and any other non-zero code reach the caller in the same shape.
                if (ComingFromServer1.getString("code").toString().equals("167") == false) {
                    if (ComingFromServer1.getString("code").toString().equals("0") == true) {
                        JSONArray data = new JSONArray();
                        // getJSONArray throws when JsonName is missing or not an array, which
                        // lands in the catch and yields the 505 object.
                        data = ComingFromServer1.getJSONArray(JsonName);
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject = data.getJSONObject(i);
                            mainArrayList.add(jsonObject);
                        }

                    } else {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("message", ComingFromServer1.getString("message"));
                        jsonObject.put("code", ComingFromServer1.getString("code"));
                        mainArrayList.add(jsonObject);
                    }
                } else {                                        //167
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("message", ComingFromServer1.getString("message"));
                    jsonObject.put("code", ComingFromServer1.getString("code"));
                    mainArrayList.add(jsonObject);
                }
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("message", getErrorMsg());
                jsonObject.put("code", "505");
                mainArrayList.add(jsonObject);
            }
        } catch (JSONException e) {
            // Built here too so that a malformed reply looks to callers like a missing one: the
            // same message with code "505".
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("message", getErrorMsg());
                jsonObject.put("code", "505");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            mainArrayList.add(jsonObject);
            e.printStackTrace();
        }
        return mainArrayList;

    }

    /**
     * Like parseJsonData but expects root[JsonName] to be a single object, returned as the only
     * list element. Non-zero codes return the message without a code field. A JSONException is
     * only logged, and since every add comes after the reads that can throw, the list comes back
     * empty in that case.
     */
    public static ArrayList<JSONObject> parseJsonDataObject(String url, String JsonName, ArrayList<BasicNameValuePair> nameValuePairs) {
        JSONObject ComingFromServer;
        ArrayList<JSONObject> mainArrayList = new ArrayList<JSONObject>();
        JSONPostParser jParser = new JSONPostParser();
        ComingFromServer = jParser.getJSONFromUrl(url, nameValuePairs);
        try {
            if (ComingFromServer != null) {
                Log.v("Json===>", "" + ComingFromServer);
                JSONObject ComingFromServer1 = ComingFromServer.getJSONObject("root");
                if (ComingFromServer1.getString("code").toString().equals("0") == true) {
                    JSONObject jsonObject = ComingFromServer1.getJSONObject(JsonName);
                    mainArrayList.add(jsonObject);

                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("message", ComingFromServer1.getString("message"));
                    mainArrayList.add(jsonObject);
                }
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("message", getErrorMsg());
                jsonObject.put("code", "505");
                mainArrayList.add(jsonObject);
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return mainArrayList;

    }

    /**
     * On code "0" the whole root object is handed back unchanged, so the caller reads whichever
     * fields it needs; other codes give one object holding only the message. A JSONException
     * leaves the list empty.
     */
    public static ArrayList<JSONObject> parseJsonDataObjectArtists(String url, ArrayList<BasicNameValuePair> nameValuePairs) {
        JSONObject ComingFromServer;
        ArrayList<JSONObject> mainArrayList = new ArrayList<JSONObject>();
        JSONPostParser jParser = new JSONPostParser();
        ComingFromServer = jParser.getJSONFromUrl(url, nameValuePairs);
        try {
            if (ComingFromServer != null) {
                Log.v("Json===>", "" + ComingFromServer);
                JSONObject ComingFromServer1 = ComingFromServer.getJSONObject("root");
                if (ComingFromServer1.getString("code").toString().equals("0") == true) {

                    mainArrayList.add(ComingFromServer1);

                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("message", ComingFromServer1.getString("message"));
                    mainArrayList.add(jsonObject);
                }
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("message", getErrorMsg());
                jsonObject.put("code", "505");
                mainArrayList.add(jsonObject);
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }
        return mainArrayList;

    }

    /**
     * Only codes "321" and "322" produce an entry, each holding the server message and that code;
     * any other code, "0" included, leaves the list empty, as does a JSONException. An empty list
     * therefore means the reply had neither code or could not be read.
     */
    public static ArrayList<JSONObject> parseJsonDataObjectFollow_UNFollowArtists(String url, ArrayList<BasicNameValuePair> nameValuePairs) {
        JSONObject ComingFromServer;
        ArrayList<JSONObject> mainArrayList = new ArrayList<JSONObject>();
        JSONPostParser jParser = new JSONPostParser();
        ComingFromServer = jParser.getJSONFromUrl(url, nameValuePairs);
        try {
            if (ComingFromServer != null) {
                Log.v("Json===>", "" + ComingFromServer);
                JSONObject ComingFromServer1 = ComingFromServer.getJSONObject("root");
                if (ComingFromServer1.getString("code").toString().equals("321") == true) {

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("message", ComingFromServer1.getString("message"));
                    jsonObject.put("code", "321");
                    mainArrayList.add(jsonObject);

                } else if (ComingFromServer1.getString("code").toString().equals("322")) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("message", ComingFromServer1.getString("message"));
                    jsonObject.put("code", "322");
                    mainArrayList.add(jsonObject);

                }
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("message", getErrorMsg());
                jsonObject.put("code", "505");
                mainArrayList.add(jsonObject);
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }
        return mainArrayList;

    }

    /**
     * Same flow as parseJsonData without the 167 branch: on "0" each element of root[JsonName] is
     * returned, otherwise one message-only object. Unlike parseJsonData, a JSONException is only
     * logged, so a failure mid-loop returns a partial list with no error marker appended.
     */
    public static ArrayList<JSONObject> parseJsonDataObjectHome(String url, String JsonName, ArrayList<BasicNameValuePair> nameValuePairs) {
        JSONObject ComingFromServer;
        ArrayList<JSONObject> mainArrayList = new ArrayList<JSONObject>();
        JSONPostParser jParser = new JSONPostParser();
        ComingFromServer = jParser.getJSONFromUrl(url, nameValuePairs);
        try {
            if (ComingFromServer != null) {
                Log.v("Json===>", "" + ComingFromServer);
                JSONObject ComingFromServer1 = ComingFromServer.getJSONObject("root");
                if (ComingFromServer1.getString("code").toString().equals("0") == true) {
                    JSONArray data = new JSONArray();
                    data = ComingFromServer1.getJSONArray(JsonName);
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jsonObject = data.getJSONObject(i);
                        mainArrayList.add(jsonObject);
                    }

                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("message", ComingFromServer1.getString("message"));
                    mainArrayList.add(jsonObject);
                }
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("message", getErrorMsg());
                jsonObject.put("code", "505");
                mainArrayList.add(jsonObject);
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return mainArrayList;

    }

    /**
     * No code check is made: whatever root[JsonName] holds is returned element by element. A reply
     * whose array is absent, such as an error reply, throws, is logged, and gives an empty list.
     */
    public static ArrayList<JSONObject> parseJsonDataObjectHomeSeeAll(String url, String JsonName, ArrayList<BasicNameValuePair> nameValuePairs) {
        ArrayList<JSONObject> mainArrayList = new ArrayList<JSONObject>();
        JSONPostParser jParser = new JSONPostParser();
        JSONObject ComingFromServer = jParser.getJSONFromUrl(url, nameValuePairs);
        try {
            if (ComingFromServer != null) {
                Log.v("Json===>", "" + ComingFromServer);
                JSONObject ComingFromServer1 = ComingFromServer.getJSONObject("root");

                JSONArray data = new JSONArray();
                data = ComingFromServer1.getJSONArray(JsonName);
                for (int i = 0; i < data.length(); i++) {
                    JSONObject jsonObject = data.getJSONObject(i);
                    mainArrayList.add(jsonObject);
                }
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("message", getErrorMsg());
                jsonObject.put("code", "505");
                mainArrayList.add(jsonObject);
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }
        return mainArrayList;

    }

    /**
     * Takes no post pairs and calls the parser's URL-only overload. Copies root's message,
     * mobileNumber and code into a new object whatever the code is, leaving its meaning to the
     * caller; if any of those three fields is missing, the read throws before the add and the list
     * comes back empty.
     */
    public static ArrayList<JSONObject> parseJsonDataObjectMSDN(String url) {
        JSONObject ComingFromServer = null;
        ArrayList<JSONObject> mainArrayList = new ArrayList<JSONObject>();
        JSONPostParser jParser = new JSONPostParser();
        // URLs of five characters or fewer skip the request, so ComingFromServer stays null and
        // the 505 branch runs. Example: an empty url has length 0, no call is made, and the list
        // holds the getErrorMsg()/"505" object.
        if (url.length() > 5)
            ComingFromServer = jParser.getJSONFromUrl(url);
        try {
            if (ComingFromServer != null) {
                Log.v("Json===>", "" + ComingFromServer);
                JSONObject ComingFromServer1 = ComingFromServer.getJSONObject("root");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("message", ComingFromServer1.getString("message"));
                jsonObject.put("mobileNumber", ComingFromServer1.getString("mobileNumber"));
                jsonObject.put("code", ComingFromServer1.getString("code"));

                mainArrayList.add(jsonObject);

            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("message", getErrorMsg());
                jsonObject.put("code", "505");
                mainArrayList.add(jsonObject);
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return mainArrayList;

    }


    /**
     * Returns a single object rather than a list. On code "0" the result is root[JsonName], except
     * that for "album" the value is read as an array and its first element is returned. Non-zero
     * codes give message and code; a null reply or a JSONException gives getErrorMsg() and "505".
     */
    public static JSONObject parseJsonObjectData(String url, String JsonName, ArrayList<BasicNameValuePair> nameValuePairs) {
        JSONObject ComingFromServer, jsonObject = new JSONObject();
        JSONPostParser jParser = new JSONPostParser();
        ComingFromServer = jParser.getJSONFromUrl(url, nameValuePairs);
        try {
            if (ComingFromServer != null) {
                ComingFromServer = ComingFromServer.getJSONObject("root");
                if (ComingFromServer.getString("code").toString().equals("0") != true) {
                    jsonObject.put("message", ComingFromServer.getString("message"));
                    jsonObject.put("code", ComingFromServer.getString("code"));
                } else {
                    // For "album" an empty array makes getJSONObject(0) throw, which ends in the
                    // catch with the 505 result.
                    if (JsonName.equals("album"))
                        jsonObject = ComingFromServer.getJSONArray(JsonName).getJSONObject(0);
                    else
                        jsonObject = ComingFromServer.getJSONObject(JsonName);
                }
            } else {
                jsonObject.put("message", getErrorMsg());
                jsonObject.put("code", "505");

            }
        } catch (JSONException e) {
            // jsonObject is still the object from the declaration here, possibly already holding
            // message and code from the non-zero branch; put replaces both keys, so the caller
            // sees the 505 pair after an exception.
            try {
                jsonObject.put("message", getErrorMsg());
                jsonObject.put("code", "505");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            e.printStackTrace();
        }
        return jsonObject;

    }


    /**
     * On code "0" flattens userStatus, actionId and the subscribedPackage object from
     * root.userinfo, plus root.subscriptionBenefits, into one object; other codes give message and
     * code, and a null reply gives the 505 pair. A JSONException is only logged, so the result may
     * be empty or hold only the fields copied before the failure.
     */
    public static JSONObject GetSubscriptionStatusJson(String url, ArrayList<BasicNameValuePair> nameValuePairs) {
        JSONObject ComingFromServer, userinfoObject = new JSONObject();
        JSONPostParser jParser = new JSONPostParser();
        ComingFromServer = jParser.getJSONFromUrl(url, nameValuePairs);
        try {
            if (ComingFromServer != null) {
                ComingFromServer = ComingFromServer.getJSONObject("root");
                if (ComingFromServer.getString("code").equals("0")) {
                    userinfoObject.put("userStatus", ComingFromServer.getJSONObject("userinfo").getString("userStatus"));
                    userinfoObject.put("actionId", ComingFromServer.getJSONObject("userinfo").getString("actionId"));
                    userinfoObject.put("subscribedPackage", ComingFromServer.getJSONObject("userinfo").getJSONObject("subscribedPackage"));
                    userinfoObject.put("subscriptionBenefits", ComingFromServer.getJSONObject("subscriptionBenefits"));
                } else {
                    userinfoObject.put("message", ComingFromServer.getString("message"));
                    userinfoObject.put("code", ComingFromServer.getString("code"));
                }
            } else {
                userinfoObject.put("message", getErrorMsg());
                userinfoObject.put("code", "505");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userinfoObject;
    }


    /**
     * Posts the pairs form-encoded through its own DefaultHttpClient instead of JSONPostParser,
     * reads the body into bytes, and returns root as the only list element. Encoding, protocol and
     * I/O errors, an unparsable body and a missing root each add one getErrorMsg()/"505" object
     * instead, so whenever the method returns normally the list holds exactly one entry.
     */
    public static ArrayList<JSONObject> UpdateOfflineStatusPost(String url, ArrayList<BasicNameValuePair> postdata) {
        ArrayList<JSONObject> mainArrayList = new ArrayList<JSONObject>();
        HttpClient httpclient = new DefaultHttpClient();
        String enetity;
        JSONObject jObject = null;
        HttpPost httppost = new HttpPost(url);
        try {
            HttpEntity httpEntity = null;
            httppost.setEntity(new UrlEncodedFormEntity(postdata));
            HttpResponse response = httpclient.execute(httppost);
            httpEntity = response.getEntity();
            BufferedInputStream buf = new BufferedInputStream(httpEntity.getContent());
            // ByteArrayBuffer grows past its starting capacity of 20 as bytes are appended, so the
            // whole body is kept whatever its length.
            ByteArrayBuffer baf = new ByteArrayBuffer(20);
            int current = 0;
            // Reads one byte per call until read() returns -1 at end of stream.
            while ((current = buf.read()) != -1) {
                baf.append((byte) current);
            }
            buf.close();
            enetity = new String(baf.toByteArray());
            jObject = new JSONObject(enetity);
            // A body that parses but has no "root" object is caught here rather than in the outer
            // handler, and jObject is replaced with the 505 pair.
            try {
                mainArrayList.add(jObject.getJSONObject("root"));
            } catch (JSONException e1) {
                e1.printStackTrace();
                jObject = new JSONObject();
                try {
                    jObject.put("message", getErrorMsg());
                    jObject.put("code", "505");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mainArrayList.add(jObject);

            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            jObject = new JSONObject();
            try {
                jObject.put("message", getErrorMsg());
                jObject.put("code", "505");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            mainArrayList.add(jObject);

        } catch (ClientProtocolException e) {
            e.printStackTrace();
            jObject = new JSONObject();
            try {
                jObject.put("message", getErrorMsg());
                jObject.put("code", "505");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            mainArrayList.add(jObject);

        } catch (IOException e) {
            e.printStackTrace();
            jObject = new JSONObject();
            try {
                jObject.put("message", getErrorMsg());
                jObject.put("code", "505");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            mainArrayList.add(jObject);
        } catch (JSONException e) {
            e.printStackTrace();
            jObject = new JSONObject();
            try {
                jObject.put("message", getErrorMsg());
                jObject.put("code", "505");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            mainArrayList.add(jObject);
        } finally {
            // Runs after success and after each caught failure, shutting down the connection
            // manager of the client created for this call.
            httpclient.getConnectionManager().shutdown();
        }
        return mainArrayList;
    }


    /**
     * Copies root's value as a string for each key listed in value into one map, skipping keys
     * root lacks, and returns that map as the only list element. Example: value
     * {"code","message","url"} with root {code:"0",url:"x"} gives {code=0, url=x}. A null reply or
     * a JSONException returns a map of getErrorMsg() and "505".
     */
    public static ArrayList<HashMap<String, String>> BannerparseJson(String URL, String[] value, ArrayList<BasicNameValuePair> nameValuePairs) {

        ArrayList<HashMap<String, String>> mainArrayList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map;
        JSONPostParser jParser = new JSONPostParser();
        JSONObject ComingFromServer = jParser.getJSONFromUrl(URL,
                nameValuePairs);
        try {
            if (ComingFromServer != null) {
                ComingFromServer = ComingFromServer.getJSONObject("root");
                map = new HashMap<String, String>();
                for (int i = 0; i < value.length; i++) {
                    if (ComingFromServer.has(value[i]))
                        map.put(value[i], ComingFromServer.getString(value[i]));


                }

                mainArrayList.add(map);
            } else {
                map = new HashMap<String, String>();
                map.put("message", getErrorMsg());
                map.put("code", "505");
                mainArrayList.add(map);
            }

        } catch (JSONException e) {

            e.printStackTrace();
            map = new HashMap<String, String>();
            map.put("message", getErrorMsg());
            map.put("code", "505");
            mainArrayList.add(map);
        }
        return mainArrayList;

    }


    /**
     * Uses the localized api_common_error_msg string once Config1.resources is set; while it is
     * null, the fixed English text is returned, so callers get a message in either case.
     */
    public static String getErrorMsg()
    {
        if(Config1.resources!=null)
            return Config1.resources.getString(R.string.api_common_error_msg);
        else
            return "There seems to be some problem while processing your request. Please try after some time.";
    }



    /**
     * Returns the reply as its single element, unwrapped to root only when root exists; no code
     * check is done, so callers read code and payload themselves. A null reply gives the 505
     * object, while a JSONException, for example a root that is not an object, leaves the list
     * empty.
     */
    public static ArrayList<JSONObject> BannerparseJson1(String URL, ArrayList<BasicNameValuePair> nameValuePairs) {

        ArrayList<JSONObject> mainArrayList = new ArrayList<JSONObject>();
        JSONObject map;
        JSONPostParser jParser = new JSONPostParser();
        JSONObject ComingFromServer = jParser.getJSONFromUrl(URL,
                nameValuePairs);
        try {
            if (ComingFromServer != null) {
                // has() guards the unwrap, so a reply without root is passed through whole instead
                // of throwing.
                if (ComingFromServer.has("root")) ComingFromServer = ComingFromServer.getJSONObject("root");

                mainArrayList.add(ComingFromServer);

            } else {
                map = new JSONObject();
                map.put("message", getErrorMsg());
                map.put("code", "505");
                mainArrayList.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mainArrayList;
    }

    /**
     * Turns the startup reply into a CountryInfo and, as side effects, replaces
     * Config1.tabsArrayList and the "TabData" and "audioQualityConfiguration" preferences. Code
     * "0" with countryinfo fills the model; "0" without countryinfo, a null reply or a
     * JSONException sets values to "5000" with getErrorMsg(); any other code passes the server's
     * code and message through.
     */
    public static CountryInfo getCountryCodeJson(String url, Context context, ArrayList<BasicNameValuePair> postData) {
        JSONObject jsonObject = null;
        CountryInfo country = new CountryInfo();
        JSONPostParser jParser = new JSONPostParser();
        jsonObject = jParser.getJSONFromUrl(url, postData);
        if (jsonObject != null)
            try {

                jsonObject = jsonObject.getJSONObject("root");
                Log.d("json Array COUNTRY INFO--->", "" + jsonObject);
                if (jsonObject.getString("code").equals("0")) {
                    // Only countryinfo is checked with has(); appversion, tabs and
                    // audioQualityConfiguration are read with throwing getters, so a missing one
                    // sends control to the catch, which sets "5000" even though setters above may
                    // already have run.
                    if (jsonObject.has("countryinfo")) {
                        String code, countryId, audioUrl, audioVersion, androidVersion;
                        String update_message, sizeCache;
                        JSONObject countryInfo = jsonObject.getJSONObject("countryinfo");
                        JSONObject appVersion = jsonObject.getJSONObject("appversion");

                        code = jsonObject.getString("code");

                        countryId = countryInfo.getString("countryid");

                        audioUrl = countryInfo.getString("audioadurl");
                        audioVersion = countryInfo.getString("audioadversion");
                        androidVersion = appVersion.getString("android");
                        update_message = appVersion.getString("android_update_msg");
                        sizeCache = appVersion.getString("cache");

                        country.setValues(code);
                        country.setOCID(countryId);
                        country.setNewAppVersion(androidVersion);
                        country.setMobileLength(countryInfo.getString("mobnolength"));
                        country.setDialingCode(countryInfo.getString("dialingcode"));
                        country.setUserdevid(countryInfo.getString("userdevid"));
                        country.setCache(sizeCache);
                        country.setAudio_Ad_url(audioUrl);
                        country.setAudio_Ad_version(audioVersion);
                        country.setSplashVersion(countryInfo.getString("splashversion"));

                        country.setSplashurl(countryInfo.getString("splashurl"));
                        country.setMlogourl(countryInfo.getString("mlogourl"));
                        country.setLogourl(countryInfo.getString("logourl"));


                        country.setUpdateMsg(update_message);
                        country.setUpdatePopupFrequency(appVersion.getString("update_popup_frequency"));
                        country.setTheameColor(countryInfo.getString("iosThemeColour"));
                        country.setIsSubscriptionAvailable(countryInfo.getString("subscriptionAvailable"));
                        country.setIsDownloadAvailable(countryInfo.getString("downloadAvailable"));
                        country.setAudioAdFrequency(countryInfo.getString("audioAdFrequency"));
                        country.setIsAllLoginRequired(countryInfo.getString("loginRequiredAll"));
                        country.setIsShareLoginRequired(countryInfo.getString("loginRequiredShare"));
                        country.setIsCrbtLoginRequired(countryInfo.getString("loginRequiredCrbt"));
                        country.setIsPlayLoginRequired(countryInfo.getString("loginRequiredPlayAudio"));
                        country.setIsVideoLoginRequired(countryInfo.getString("loginRequiredPlayVideo"));
                        country.setSubscriptionUrl(countryInfo.getString("subscriptionUrl"));
                        country.setSubLinkOpenAction(countryInfo.getString("subLinkOpenAction"));
                        country.setUpdateRequired(appVersion.getString("updateRequired"));
                        country.setUpdateRequiredMessage(appVersion.getString("updateMessage"));
                        country.setLanguageCode(countryInfo.getString("languageCode"));
                        country.setShare_Link(countryInfo.getString("shareUrl"));
                        // Config1.getDomainName receives the share link just after it is stored;
                        // its return value is not kept here.
                        Config1.getDomainName(country.getShare_Link());
                        country.setSongOptionsSequence(countryInfo.getString("songOptionsSequence"));
                        country.setShowStickyIcon(countryInfo.getString("showStickyIcon"));
                        country.setShowLanguageChangePopup(countryInfo.getString("showLanguageChangePopup"));
                        country.setAudioAdFirstTime(countryInfo.getString("audioAdFirstTime"));
                        country.setMsisdnHeaderUrl(countryInfo.getString("msisdnHeaderUrl"));
                        // Records the number of keys in root, not in countryinfo.
                        country.setSize(jsonObject.length());
                        country.setDataCacheEnable(countryInfo.getString("isDataCacheEnable"));
                        country.setCrbtAvailable(countryInfo.getString("crbtAvailable"));
                        // Where the code sits in the OTP SMS (SmsBroadcastReceiver); optional.
                        country.setOtpPosition(countryInfo.optString("otpPosition", null));
                        // Unlike the getString reads above, optString does not throw when the key
                        // is absent; the setter receives null instead.
                        country.setOtpLength(countryInfo.optString("otpLength", null));

                        JSONArray tabs_arr = jsonObject.getJSONArray("tabs");

                        System.out.println("tabs_arr >>>>>>>>>>>>>... " + tabs_arr);

                        // The previous tabs are cleared from memory and from "TabData" before the
                        // loop, so the stored set matches the new reply; with 5 old tabs and 3 new
                        // ones, only the 3 remain. saveTabData gets each tab's index i, and if an
                        // entry fails mid-loop only the tabs before it are kept.
                        Config1.tabsArrayList.clear();
                        context.getSharedPreferences("TabData", Context.MODE_PRIVATE).edit().clear().commit();
                        for (int i = 0; i < tabs_arr.length(); i++) {
                            JSONObject tabsJsonObject = tabs_arr.getJSONObject(i);
                            Config1.tabsArrayList.add(tabsJsonObject);
                            Config1.saveTabData(context, tabsJsonObject, i);
                        }

                        SharedPreferences.Editor configEditor = context.getSharedPreferences("audioQualityConfiguration", Context.MODE_PRIVATE).edit();
                        JSONObject audioQualityConfiguration = jsonObject.getJSONObject("audioQualityConfiguration");

                        // Each of the four quality objects is flattened into keys named quality
                        // plus field, so "high" with field "abr" becomes "highabr", next to the
                        // single ssDomainName key. The editor is committed only after all four are
                        // read, so a missing quality object throws before commit and nothing from
                        // this block is written.
                        String[] qualityName = new String[]{"auto", "high", "medium", "low"};
                        configEditor.putString("ssDomainName", audioQualityConfiguration.getString("ssDomainName"));
                        for (int i = 0; i < qualityName.length; i++) {
                            JSONObject qualityObject = audioQualityConfiguration.getJSONObject(qualityName[i]);
                            configEditor.putString(qualityName[i] + "abr", qualityObject.getString("abr"));
                            configEditor.putString(qualityName[i] + "techReferenceId", qualityObject.getString("techReferenceId"));
                            configEditor.putString(qualityName[i] + "fileExtention", qualityObject.getString("fileExtention"));
                            configEditor.putString(qualityName[i] + "codec", qualityObject.getString("codec"));

                        }
                        configEditor.commit();
                    } else {
                        // A "0" reply without countryinfo is handled like a local failure and
                        // marked "5000" rather than with the server's code.
                        country.setValues("5000");
                        country.setErrorMSG(getErrorMsg());
                        country.setSize(jsonObject.length());
                    }
                } else {
                    // Non-zero codes pass the server's code and message through unchanged,
                    // together with root's key count.
                    String code, message;
                    code = jsonObject.getString("code");
                    message = jsonObject.getString("message");
                    country.setValues(code);
                    country.setErrorMSG(message);
                    country.setSize(jsonObject.length());
                }

            } catch (JSONException e) {
                // Fields already set on country before the exception are kept; only values and the
                // error message are overwritten.
                e.printStackTrace();
                country.setValues("5000");
                country.setErrorMSG(getErrorMsg());
            }
        else {
            // Neither this branch nor the catch calls setSize, so the size stays whatever
            // CountryInfo starts with.
            country.setValues("5000");
            country.setErrorMSG(getErrorMsg());
        }
        return country;
    }
}
