/*
 * Stand-in for the ads SDK's entry point (the ad service is not rebuilt here). Initializing does
 * nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
	public static void initialize(Context context, String applicationCode) {
	}
}
