/*
 * Shows a grid of other apps from the in-house ad server and stays hidden until at least one
 * listed app is not installed. requestMoreApps stores the server's JSON in AdRequester and starts
 * FetchMoreAppsTask. The task reads that text, parses it off the main thread into parallel lists,
 * then sets an AppListAdapter and shows the panel. A tap uses the grid position to pick the app's
 * URL and id, reports the click through trackClick and opens the URL. Text color, typeface, icon
 * animation and heading view are static, so every panel in the process shares them.
 */
package com.quareto.adslibrary;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreAppAd extends RelativeLayout {
	/**
	 * The five lists are parallel: index i of each describes the app in grid cell i, so they must
	 * grow together and be replaced together.
	 */
	ArrayList<String> appIcons;
	ArrayList<String> appNames;
	ArrayList<String> packageNames;
	ArrayList<String> appUrls;
	ArrayList<Integer> appIds;
	GridView appGrid;
	LinearLayout container;
	Context context;
	/**
	 * Kept between clicks; it changes only when a click finds appUrls non-empty.
	 */
	String clickUrl=null;
	public static TextView otherAppsView;
	/**
	 * The account name with spaces turned into '+', used in the store developer-page link.
	 */
	String accountName=null;
	/**
	 * Static style values are read when a cell is bound, so a change reaches cells bound
	 * afterwards in every panel; a null typeface leaves the label's own typeface.
	 */
	static int textColor=Color.WHITE;
	static Typeface typeface;
	static int typefaceStyle=Typeface.NORMAL;
	/**
	 * Reloaded by each new panel, so the animation object of the last panel built is the one
	 * started on every icon.
	 */
	public static Animation scaleAnimation;
	public MoreAppAd(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		initViews(context.getPackageName());
	}

	public MoreAppAd(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initViews(context.getPackageName());
	}

	public MoreAppAd(Context context) {
		super(context);
		this.context=context;
		initViews(context.getPackageName());
	}

	private void initViews(final String pkActName) {
		inflate(getContext(), LayoutRes.moreapp_ad_layout, this);
		
		container = (LinearLayout) findViewById(IdRes.ll);
		appGrid = (GridView) findViewById(IdRes.gridView);
		otherAppsView = (TextView) findViewById(IdRes.otherapps);
		scaleAnimation = AnimationUtils.loadAnimation(getContext(), AnimRes.scale_anim);
		appIds = new ArrayList<Integer>();
		appIcons = new ArrayList<String>();
		appNames = new ArrayList<String>();
		packageNames = new ArrayList<String>();
		appUrls = new ArrayList<String>();
		// The panel starts hidden and takes no space; only a fetch that yields apps makes it
		// visible.
		container.setVisibility(View.INVISIBLE);
		setVisibility(View.GONE);

		appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes the parallel lists; for example, a tap on the third cell reads
				// appUrls and appIds at index 2.
				if(appUrls.size()>0)clickUrl=appUrls.get(position);
				if (clickUrl!=null) {
				try {
					// A failure while reporting the click is caught, so the app's page still
					// opens.
					trackClick(context, appIds.get(position), position + 1,pkActName);

				} catch (Exception e) {
					e.printStackTrace();
				}
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(clickUrl));
						// Caught because the system may have no activity that handles the URL,
						// which throws instead of opening anything.
						getContext().startActivity(intent);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}else{
					// No app URL known: open the developer page in the store instead
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=" + accountName));
						getContext().startActivity(intent);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The static view is released with its screen, unless a newer panel has set its own.
		if (otherAppsView == findViewById(IdRes.otherapps))
			otherAppsView = null;
	}

	/**
	 * account is encoded two ways: spaces become '+' for the store link, and it is percent-encoded
	 * for the query. packageName is sent as given.
	 */
	public void requestMoreApps(String packageName,String account) {
		accountName=account.replaceAll(" ", "+");

		RequestQueue requestQueue = AdRequester.getRequestQueue(context);
		String url="https://ads.example/webservices/InHouseAds/MoreApps.php?Package_Name="+packageName+"&Account_Name="+Uri.encode(account);
		StringRequest stringRequest = new StringRequest(
				Request.Method.GET, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// The response must be stored before the task starts, because the task reads it
				// from AdRequester in onPreExecute rather than receiving it as an argument.
				AdRequester.setMoreAppsResponse(response);
				new FetchMoreAppsTask().execute();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("MoreApp Response","Error While getting MoreApp Response: "+ error.toString());
			}
		});

		requestQueue.add(stringRequest);

	}

	/**
	 * seqNo is the 1-based cell number, so a tap on position 2 reports SeqNo=3; the server's reply
	 * is only logged.
	 */
	public void trackClick(Context con, int ad_id, int seqNo,String pkActName) {
		RequestQueue requestQueue = AdRequester.getRequestQueue(con);

		String url="https://ads.example/webservices/InHouseAds/MoreAppsAnalytics.php?Ad_Id="+ad_id+"&SeqNo="+seqNo+"&Package_Name="+pkActName;
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>(){

			@Override
			public void onResponse(String response) {
				Log.e("Analytics Response", response);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("Analytics Response","Error While getting Analytics Response: "+ error.toString());
			}
		});

		requestQueue.add(stringRequest);

	}

	/**
	 * Parses whatever response AdRequester already holds, such as one stored by
	 * AdRequester.requestMoreApps, without making a new request. If none is held, the task cancels
	 * itself and the panel's visibility and adapter stay as they were.
	 */
	public void fetchMoreApps(String account) {
		accountName=account.replaceAll(" ", "+");
		new FetchMoreAppsTask().execute();
	}
	
	/**
	 * Static, so the color applies to every panel, but only to cells bound after the call.
	 */
	public static void settextcolor(int color)
	{
		textColor=color;
		
	}
	class FetchMoreAppsTask extends AsyncTask<String, String, Void>
	{
		String responseBody=null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Read on the calling thread inside execute, before the background step, so the task
			// uses the response held at that moment.
			responseBody=AdRequester.getMoreAppsResponse();
			// A new fetch fills new lists: no app is listed twice, and the grid's adapter from an
			// earlier fetch keeps its own lists while these are filled.
			appIds = new ArrayList<Integer>();
			appIcons = new ArrayList<String>();
			appNames = new ArrayList<String>();
			packageNames = new ArrayList<String>();
			appUrls = new ArrayList<String>();

		}
		@Override
		protected Void doInBackground(String... params) {
			// With no stored response the task cancels itself, so onPostExecute is skipped and
			// onCancelled runs instead.
			if (responseBody!=null) {
				JSONArray data;
				try {
					JSONObject responseObject=new JSONObject(responseBody);
					// optJSONArray returns null when data is missing or is not an array; the
					// length call then throws, and the catch leaves the lists empty.
					data=responseObject.optJSONArray("data");
					for(int i=0; i<data.length();i++)
					{
						JSONObject jsonObject=data.getJSONObject(i);
						String app_icon=null;
						// Apps already installed on the device are skipped. For example, if the
						// second of three entries is installed, cells 0 and 1 show entries 0 and
						// 2.
						if(!isPackageInstalled(jsonObject.optString("Package_Name").toString())){

							app_icon=jsonObject.optString("App_Icon").toString();

							// Id is read before any list grows, so an entry without an int Id
							// throws while all five lists still have the same length; the catch
							// then drops that entry and every later one.
							appIds.add(jsonObject.getInt("Id"));
							appIcons.add(app_icon);
							appNames.add(jsonObject.optString("App_Name").toString());
							packageNames.add(jsonObject.optString("Package_Name").toString());
							appUrls.add(jsonObject.optString("URL").toString());
						}
					}

				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}else{
				cancel(true);
			}

			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the main thread. The adapter takes these same list objects, and the panel
			// shows only when at least one app is left after filtering.
			if (appIcons.size()>0) {
				appGrid.setAdapter(new AppListAdapter(getContext(), appIcons, appNames));
				container.setVisibility(View.VISIBLE);
				MoreAppAd.this.setVisibility(View.VISIBLE);
			}else{
				container.setVisibility(View.INVISIBLE);
				MoreAppAd.this.setVisibility(View.GONE);
			}
		}
	}
	private boolean isPackageInstalled(String pkg) {
		try{
			getContext().getPackageManager().getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
			return true;
		}catch(PackageManager.NameNotFoundException e){
			return false;
		}
	}

	public class AppListAdapter extends BaseAdapter
	{
		private Context context;
		ArrayList<String> iconUrls=new ArrayList<String>();
		ArrayList<String> appNames=new ArrayList<String>();

		public AppListAdapter(Context con,ArrayList<String> icons, ArrayList<String> names) {
			this.context=con;
			this.iconUrls=icons;
			this.appNames=names;
		}
		@Override
		public int getCount() {
			return appNames.size();
		}

		@Override
		public Object getItem(int position) {
			return appNames.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view=convertView;
			if (view==null) {
				LayoutInflater inflater=(LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
				view=new View(context);
				view=inflater.inflate(LayoutRes.moreapp_ad_item, null);
			}
			// Any failure while binding is caught and logged, and the cell is still returned,
			// possibly only partly filled.
			try {
				TextView appName=(TextView) view.findViewById(IdRes.app_name);
				if(typeface!=null)
				{
					appName.setTypeface(typeface, typefaceStyle);
				}
				appName.setTextColor(textColor);
				appName.setText(appNames.get(position));
				ImageView appIcon=(ImageView) view.findViewById(IdRes.app_icon);
				appIcon.setAnimation(scaleAnimation);
				appIcon.startAnimation(scaleAnimation);

				// Twelve frames of 60 ms each make a 720 ms cycle that repeats. Glide shows it as
				// the placeholder until the icon loads and shows error_image if loading fails.
				AnimationDrawable loadingAnimation=new AnimationDrawable();
				loadingAnimation.addFrame(getResources().getDrawable(DrawableRes.adloading1), 60);
				loadingAnimation.addFrame(getResources().getDrawable(DrawableRes.adloading2), 60);
				loadingAnimation.addFrame(getResources().getDrawable(DrawableRes.adloading3), 60);
				loadingAnimation.addFrame(getResources().getDrawable(DrawableRes.adloading4), 60);
				loadingAnimation.addFrame(getResources().getDrawable(DrawableRes.adloading5), 60);
				loadingAnimation.addFrame(getResources().getDrawable(DrawableRes.adloading6), 60);
				loadingAnimation.addFrame(getResources().getDrawable(DrawableRes.adloading7), 60);
				loadingAnimation.addFrame(getResources().getDrawable(DrawableRes.adloading8), 60);
				loadingAnimation.addFrame(getResources().getDrawable(DrawableRes.adloading9), 60);
				loadingAnimation.addFrame(getResources().getDrawable(DrawableRes.adloading10), 60);
				loadingAnimation.addFrame(getResources().getDrawable(DrawableRes.adloading11), 60);
				loadingAnimation.addFrame(getResources().getDrawable(DrawableRes.adloading12), 60);
				loadingAnimation.start();
				loadingAnimation.setOneShot(false);

				DrawableTypeRequest<String> str=Glide.with(context).load(iconUrls.get(position));
				str.placeholder(loadingAnimation);
				str.error(DrawableRes.error_image);
				str.into(appIcon);
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}

	}
}
