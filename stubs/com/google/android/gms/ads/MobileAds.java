/*
 * Stand-in for outside ads SDK code that cannot be had.
 * Would start the ads SDK; there is nothing to start here.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

	/**
	 * @param context Application context
	 * @param appId Ads application id
	 */
	public static void initialize(Context context, String appId) {
	}
}
