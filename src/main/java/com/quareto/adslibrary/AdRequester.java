/*
 * Fetches two kinds of in-house ad data over HTTP and keeps each raw response text in a static
 * field, so code anywhere in the process can read the latest result through the static getters and
 * has-checks. Every request goes through one lazily built Volley queue, which MoreAppAd also uses
 * through getRequestQueue. A response becomes readable only after its request's success callback
 * has stored it. A failed request only logs, so the previous value stays in place.
 * showInterstitial starts the interstitial screen directly, without using any fetched data.
 */
package com.quareto.adslibrary;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class AdRequester {
	Context context;
	String packageName = null;
	/**
	 * Static, so every AdRequester and every reader share one value; it stays null until the first
	 * successful interstitial request.
	 */
	static String interstitialResponse = null;
	static String moreAppsResponse = null;
	String accountName = null;
	static RequestQueue requestQueue = null;

	public AdRequester(Context con, String pkName, String devName) {
		this.context = con;
		this.packageName = pkName;
		// Only the account name is percent-encoded here; the package name goes into the query
		// strings as given.
		this.accountName = Uri.encode(devName);
	}

	// One queue, and so one set of worker threads, serves every request to the ad server.
	static RequestQueue getRequestQueue(Context con) {
		// The application context is used so that the static queue does not keep the caller's
		// Activity or view alive.
		if (requestQueue == null)
			requestQueue = Volley.newRequestQueue(con.getApplicationContext());
		return requestQueue;
	}

	public void requestMoreApps() {
		RequestQueue requestQueue = getRequestQueue(this.context);

		String url = "https://ads.example/webservices/InHouseAds/MoreApps.php?Package_Name="
				+ this.packageName + "&Account_Name=" + this.accountName;
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						AdRequester.setMoreAppsResponse(response);
						Log.e("MoreApp Response", response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("MoreApp Response", "Error While getting MoreApp Response: "
								+ error.toString());
					}
				});
		requestQueue.add(stringRequest);
	}

	public static void showInterstitial(Context con, String pkName,
			String devName) {
		Intent intent=new Intent(con, InterstitialAd.class);
		intent.putExtra("dev_name", devName.replaceAll(" ", "+"));
		intent.putExtra("package_name", pkName);
		// Needed because con may be any Context, such as the application context, and starting an
		// activity from outside an Activity requires a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		con.startActivity(intent);
	}

	public void requestInterstitial() {
		RequestQueue requestQueue = getRequestQueue(this.context);

		String url = "https://ads.example/webservices/InHouseAds/Interstitial.php?Package_Name="
				+ this.packageName + "&Account_Name=" + this.accountName;
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						AdRequester.this.setInterstitialResponse(response);
						Log.e("Interstitial Response", response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("Interstitial Response", "Error While getting Interstitial Response: "
								+ error.toString());
					}
				});
		requestQueue.add(stringRequest);
	}

	public static String getInterstitialResponse() {
		return interstitialResponse;
	}

	public static String getMoreAppsResponse() {
		return moreAppsResponse;
	}

	/**
	 * False until the success callback of requestInterstitial, or a direct setter call, has stored
	 * a response.
	 */
	public static boolean hasInterstitialResponse() {
		return interstitialResponse != null;
	}

	public static boolean hasMoreAppsResponse() {
		return moreAppsResponse != null;
	}

	public void setInterstitialResponse(String responseBody) {
		interstitialResponse = responseBody;
	}

	public static void setMoreAppsResponse(String responseBody) {
		moreAppsResponse = responseBody;
	}
}
