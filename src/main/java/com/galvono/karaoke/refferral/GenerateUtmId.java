package com.galvono.karaoke.refferral;

import android.content.Context;
import android.net.Uri;

public class GenerateUtmId {
	public Context context;

	public GenerateUtmId(Context _context) {
		context = _context;
	}

	/**
	 * The campaign id wins if present. Otherwise source, medium and campaign are joined, and
	 * missing parts appear as "null": "?utm_source=a" gives "zcanullzsoazmenull".
	 */
	public String generateUtmId(Uri uri) {
		Boolean isCampaignIdPresent = uri
				.getQueryParameter("utm_campaignId") != null;
		// Any utm_campaignId value, including "false" or "0", counts as present. An empty utm_campaignId counts
		// as present and returns null.
		if (isCampaignIdPresent) {
			String campaignId = uri.getQueryParameter("utm_campaignId");
			if (campaignId != null && campaignId.length() > 0) {
				return campaignId;
			}
		} else {

			String source = uri.getQueryParameter("utm_source");
			String medium = uri.getQueryParameter("utm_medium");
			String compaign = uri.getQueryParameter("utm_campaign");
			String str_campaignId = "zca" + compaign + "zso" + source + "zme"
					+ medium;

			return str_campaignId;
		}
		return null;

	}

}
