/*
 * Single callback that hands a JSONObject to followUnFollowCount.
 */
package com.galvono.karaoke.interfacee;

import org.json.JSONObject;

public interface FollowUnFollowCount {
	public void followUnFollowCount(JSONObject jobj);
}
