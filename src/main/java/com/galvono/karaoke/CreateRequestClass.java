/*
 * Builds the parameter sets sent with server requests, reading device, app, user and campaign
 * values from static Config1 fields at call time. The common fields come in three shapes: a
 * JSONObject, a HashMap and an ordered list of name-value pairs. They are src "1", ocid, udevid,
 * device and OS details, app version, devpin, userid, evt, usertype, lang and utm_compaignId. The
 * OCID builders use event "2" and take country code, etype and app version from the caller. They
 * add apiversion "2" and referral, and carry no ocid or udevid. The install builder uses event
 * "95" with a promo code and apiversion "1".
 */
package com.galvono.karaoke;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateRequestClass {
	
	/**
	 * An empty event leaves out the evt key. A null event throws a NullPointerException, which the
	 * JSONException catch does not stop. org.json's put drops a key whose value is null, so an
	 * unset Config1 field is absent from the result rather than sent as null.
	 */
	public static JSONObject CreateJSonRequest(String event){
		JSONObject localJsonObject = new JSONObject();
		try {
			localJsonObject.put("src", "1");
			localJsonObject.put("ocid", Config1.OCID);
			localJsonObject.put("udevid", Config1.userdevid);
			localJsonObject.put("os", Config1.OS_NAME);
			localJsonObject.put("osv", Config1.myVersion);
			localJsonObject.put("model", Config1.myDeviceModel);
			localJsonObject.put("devid", Config1.myDeviceId);
			localJsonObject.put("appv", Config1.AppVersion);
			localJsonObject.put("devpin", Config1.RId);
			localJsonObject.put("userid", Config1.userId);
			if(!event.equals("")){
				localJsonObject.put("evt", event);
			}
			localJsonObject.put("usertype", Config1.getSubscriptionUserType());
			localJsonObject.put("lang", Config1.languageCode);
			localJsonObject.put("utm_compaignId", Config1.utm_compaignId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return localJsonObject;
	}
	
	/**
	 * Every exception is caught, so a failure partway through returns an object holding only the
	 * keys put before it.
	 */
	public static JSONObject CreateJsonGetOcidRequest(String ccode,String imsi,String appversion){
		JSONObject localJsonObject = new JSONObject();
		try{
			localJsonObject.put("ccode", ccode);
			localJsonObject.put("src", "1");
			localJsonObject.put("evt", "2");
			localJsonObject.put("os", Config1.OS_NAME);
			localJsonObject.put("osv", Config1.myVersion);
			localJsonObject.put("model", Config1.myDeviceModel);
			// appv here is the caller's argument rather than Config1.AppVersion.
			localJsonObject.put("appv",appversion);
			localJsonObject.put("devid", Config1.myDeviceId);
			localJsonObject.put("devpin", Config1.RId);
			localJsonObject.put("etype", imsi);
			localJsonObject.put("apiversion", "2");
			localJsonObject.put("referral", Config1.RefferedValue);
			localJsonObject.put("lang", Config1.languageCode);
			localJsonObject.put("usertype", Config1.getSubscriptionUserType());
			localJsonObject.put("userid", Config1.userId);
			localJsonObject.put("utm_compaignId", Config1.utm_compaignId);
		}catch(Exception e){
			
		}
		return localJsonObject;
	}
	
	/**
	 * Map form of CreateJSonRequest with the same keys and the same empty-event rule. Unlike the
	 * JSON form, a HashMap keeps null values, so unset Config1 fields appear as null entries, and
	 * nothing here catches a null event.
	 */
	public static Map<String, String> CreateMapRequest(String event){
		Map<String, String> localJsonObject = new HashMap<String, String>();
			localJsonObject.put("src", "1");
			localJsonObject.put("ocid", Config1.OCID);
			localJsonObject.put("udevid", Config1.userdevid);
			localJsonObject.put("os", Config1.OS_NAME);
			localJsonObject.put("osv", Config1.myVersion);
			localJsonObject.put("model", Config1.myDeviceModel);
			localJsonObject.put("devid", Config1.myDeviceId);
			localJsonObject.put("appv", Config1.AppVersion);
			localJsonObject.put("devpin", Config1.RId);
			localJsonObject.put("userid", Config1.userId);
			if(!event.equals("")){
				localJsonObject.put("evt", event);
			}
			localJsonObject.put("usertype", Config1.getSubscriptionUserType());
			localJsonObject.put("lang", Config1.languageCode);
			localJsonObject.put("utm_compaignId", Config1.utm_compaignId);
		return localJsonObject;
	}
	
	/** getTrackInfo (evt 11) for one track, with the device's image and audio formats. */
	public static Map<String, String> CreateMapTrackInfoRequest(String trackid){
		// Starts from the common set and adds the track keys on top; none collide with common
		// keys, so nothing is overwritten. size, network and quality come from Config1, while the
		// formats are fixed.
		Map<String, String> map = CreateMapRequest("11");
		map.put("trackid", trackid);
		map.put("size", Config1.size);
		map.put("network", Config1.NetworkType);
		map.put("iformat", "jpg");
		map.put("utype", "rtsp");
		map.put("aformat", "m4a");
		map.put("quality", Config1.quality);
		return map;
	}

	/**
	 * Same as CreateMapRequest except that userid comes from the argument instead of
	 * Config1.userId.
	 */
	public static Map<String, String> CreateMapRequestUserId(String event,String userid){
		Map<String, String> localJsonObject = new HashMap<String, String>();
			localJsonObject.put("src", "1");
			localJsonObject.put("ocid", Config1.OCID);
			localJsonObject.put("udevid", Config1.userdevid);
			localJsonObject.put("os", Config1.OS_NAME);
			localJsonObject.put("osv", Config1.myVersion);
			localJsonObject.put("model", Config1.myDeviceModel);
			localJsonObject.put("devid", Config1.myDeviceId);
			localJsonObject.put("appv", Config1.AppVersion);
			localJsonObject.put("devpin", Config1.RId);
			localJsonObject.put("userid", userid);
			if(!event.equals("")){
				localJsonObject.put("evt", event);
			}
			localJsonObject.put("usertype", Config1.getSubscriptionUserType());
			localJsonObject.put("lang", Config1.languageCode);
			localJsonObject.put("utm_compaignId", Config1.utm_compaignId);
		return localJsonObject;
	}
	
	/**
	 * Map form of CreateJsonGetOcidRequest with the same keys and values, but with no try block
	 * around the puts.
	 */
	public static Map<String, String> CreateMapGetOcidRequest(String ccode,String imsi,String appversion){
		Map<String, String> localJsonObject = new HashMap<String, String>();
			localJsonObject.put("ccode", ccode);
			localJsonObject.put("src", "1");
			localJsonObject.put("evt", "2");
			localJsonObject.put("os", Config1.OS_NAME);
			localJsonObject.put("osv", Config1.myVersion);
			localJsonObject.put("model", Config1.myDeviceModel);
			localJsonObject.put("appv",appversion);
			localJsonObject.put("devid", Config1.myDeviceId);
			localJsonObject.put("devpin", Config1.RId);
			localJsonObject.put("etype", imsi);
			localJsonObject.put("apiversion", "2");
			localJsonObject.put("referral", Config1.RefferedValue);
			localJsonObject.put("lang", Config1.languageCode);
			localJsonObject.put("usertype", Config1.getSubscriptionUserType());
			localJsonObject.put("userid", Config1.userId);
			localJsonObject.put("utm_compaignId", Config1.utm_compaignId);
		return localJsonObject;
	}
	
	/**
	 * Install request: event "95" and apiversion "1", with the caller's country code, promo code
	 * and etype and the current app version. It carries no ocid or udevid.
	 */
	public static Map<String, String> CreateMapGetInstallingRequest(String ccode,String promocode,String imsi){
		Map<String, String> localJsonObject = new HashMap<String, String>();
			localJsonObject.put("lang", Config1.languageCode);
			localJsonObject.put("ccode", ccode);
			localJsonObject.put("src", "1");
			localJsonObject.put("os", Config1.OS_NAME);
			localJsonObject.put("osv", Config1.myVersion);
			localJsonObject.put("evt", "95");
			localJsonObject.put("model", Config1.myDeviceModel);
			localJsonObject.put("devid", Config1.myDeviceId);
			localJsonObject.put("promocode",promocode);
			localJsonObject.put("appv", Config1.AppVersion);
			localJsonObject.put("apiversion", "1");
			localJsonObject.put("devpin", Config1.RId);
			localJsonObject.put("etype", imsi);
			localJsonObject.put("userid", Config1.userId);
			localJsonObject.put("usertype", Config1.getSubscriptionUserType());
			localJsonObject.put("utm_compaignId", Config1.utm_compaignId);
		
		return localJsonObject;
	}
	
	/**
	 * Keeps the pairs in insertion order and, unlike the other builders, always adds evt, even
	 * when the event is empty.
	 */
	public static ArrayList<BasicNameValuePair> CreateRequest(String event){
		ArrayList<BasicNameValuePair> localBasicNameValuePairs = new ArrayList<BasicNameValuePair>();
		localBasicNameValuePairs.add(new BasicNameValuePair("src", "1"));
		localBasicNameValuePairs.add(new BasicNameValuePair("ocid", Config1.OCID));
		localBasicNameValuePairs.add(new BasicNameValuePair("udevid", Config1.userdevid));
		localBasicNameValuePairs.add(new BasicNameValuePair("os", Config1.OS_NAME));
		localBasicNameValuePairs.add(new BasicNameValuePair("osv", Config1.myVersion));
		localBasicNameValuePairs.add(new BasicNameValuePair("model", Config1.myDeviceModel));
		localBasicNameValuePairs.add(new BasicNameValuePair("devid", Config1.myDeviceId));
		localBasicNameValuePairs.add(new BasicNameValuePair("appv", Config1.AppVersion));
		localBasicNameValuePairs.add(new BasicNameValuePair("devpin", Config1.RId));
		localBasicNameValuePairs.add(new BasicNameValuePair("userid",Config1.userId));
		localBasicNameValuePairs.add(new BasicNameValuePair("evt", event));
		localBasicNameValuePairs.add(new BasicNameValuePair("usertype", Config1.getSubscriptionUserType()));
		localBasicNameValuePairs.add(new BasicNameValuePair("lang", Config1.languageCode));
		localBasicNameValuePairs.add(new BasicNameValuePair("utm_compaignId", Config1.utm_compaignId));
		return localBasicNameValuePairs;
	}
	
	/**
	 * Holds only the user, device, msisdn (from Config1.number) and devpin fields, without src,
	 * event or the other common keys.
	 */
	public static Map<String,String> createFcmRequest(){
		    Map<String,String>  map =new HashMap<String, String>();
			map.put("userid", Config1.userId);
			map.put("devid", Config1.myDeviceId);
			map.put("msisdn", Config1.number);
			map.put("devpin", Config1.RId);
			return map;
	 }
}
