/*
 * Asks the market service which installed packages have newer versions, and fetches details for a
 * single package, using an auth token from the device's first Google account. One shared instance,
 * built from an Activity, caches the account list, the package manager and the smallest screen
 * width. Callers get a token from getAuthToken and pass it to requestUpdateAppList. That method
 * sends every installed package name as a protobuf bulk-details request and fills AppInfo entries
 * for packages with newer versions. requestAppDetails then adds the version string and recent
 * changes to one such entry. Both requests send the same headers, which include the android_id and
 * the screen width, and release drops the shared instance.
 */
package com.melvizo.store.common.market;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.protobuf.CodedOutputStream;
import com.xender.melvizo.R;

import com.melvizo.store.common.apps.DensityUtil;
import com.melvizo.store.common.apps.ValueUtils;
import com.melvizo.store.common.device.DeviceInfo;
import com.melvizo.store.common.log.Logger;
import com.melvizo.store.common.market.model.AppInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class GoogleMarketController {
	/**
	 * Shared controller; getInstance creates it and release clears it.
	 */
	private static GoogleMarketController instance;
	/**
	 * Content provider that getAndroidId queries for the android_id row.
	 */
	private static final Uri gservicesUri = Uri.parse("content://com.google.android.gsf.gservices");
	
	/**
	 * Lets the account manager show its own prompt during getAuthToken; release sets it to null,
	 * after which no token can be requested.
	 */
	private Activity activity;
	private Context context;
	private PackageManager packageManager;
	private AccountManager accountManager;
	/**
	 * Google accounts, cached at construction and queried again whenever the cache is null or
	 * empty.
	 */
	private Account[] accounts;
	/**
	 * Zero until getSmallestScreenWidthDp first computes a positive value.
	 */
	private int smallestScreenWidthDp;
	
	/**
	 * The activity is used only on the first call; later calls get the same controller with the
	 * first activity until release runs.
	 */
	public static synchronized GoogleMarketController getInstance(Activity activity) {
		if (instance == null) {
			instance = new GoogleMarketController(activity);
		}
		
		return instance;
	}
	
	private GoogleMarketController(Activity activity) {
		this.activity = activity;
		// The application context backs the services, preferences and resources.
		this.context = activity.getApplicationContext();
		
		initServices();
	}
	
	private void initServices() {
		packageManager = context.getPackageManager();
		accountManager = AccountManager.get(context);
		accounts = accountManager.getAccountsByType("com.google");
	}
	
	/**
	 * Requests an "androidmarket" token for the first Google account only. Passing the activity
	 * lets the account manager start its own consent screen if one is needed. Returns null when
	 * there are no accounts or the activity has been released.
	 */
	private AccountManagerFuture<Bundle> requestAuthToken() {
		AccountManagerFuture<Bundle> future = null;
		if ((accounts == null) || (accounts.length < 1)) {
			accounts = accountManager.getAccountsByType("com.google");
		}
		if ((accounts != null) && (accounts.length > 0) && (activity != null)) {
			future = accountManager.getAuthToken(accounts[0], "androidmarket", null, activity, null, null);
		}
		
		return future;
	}
	
	/**
	 * True only when both the cached list and a fresh account query are empty; a fresh query also
	 * refreshes the cache for later token requests.
	 */
	public boolean hasNoAccounts() {
		boolean negative = true;
		
		if ((accounts == null) || (accounts.length <= 0)) {
			accountManager = AccountManager.get(context);
			accounts = accountManager.getAccountsByType("com.google");
			if ((accounts != null) && (accounts.length > 0)) {
				negative = false;
			}
		} else {
			negative = false;
		}
		
		return negative;
	}

	/**
	 * getResult blocks until the account manager answers, so this belongs off the main thread.
	 * Cancellation, I/O and authentication errors are printed and give null.
	 */
	public String getAuthToken() {
		String authToken = null;
		try {
			AccountManagerFuture<Bundle> future = requestAuthToken();
			Bundle bundle = (future != null) ? future.getResult() : null;
			if (bundle != null) {
				authToken = ValueUtils.trimToString(bundle.getString(AccountManager.KEY_AUTHTOKEN));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return authToken;
	}
	
	// Returns 16 on success, 19 when the request fails, -1 without a token
	public int requestUpdateAppList(String authToken, List<AppInfo> appInfoList) {
		int status;

		// A null or empty token skips the network entirely and gives -1.
		if (!TextUtils.isEmpty(authToken)) {
			try {
				BulkDetailsRequestBuilder detailsRequestBuilder = GoogleMarketApi$BulkDetailsRequest.newBuilder();
				detailsRequestBuilder.setFlag(true);
				
				// The map keyed by package name lets each response entry be matched back to the
				// installed versionCode below.
				List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
				Map<String, PackageInfo> infoGoogleMap = new HashMap<String, PackageInfo>();
				for (PackageInfo packageInfo : packageInfoList) {
					detailsRequestBuilder.addPackageName(packageInfo.packageName);
					infoGoogleMap.put(packageInfo.packageName, packageInfo);
				}
				
				GoogleMarketApi$BulkDetailsRequest detailsRequest = detailsRequestBuilder.build();
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// CodedOutputStream buffers internally, so without the flush the byte array could
				// miss the end of the message.
				CodedOutputStream cos = CodedOutputStream.newInstance(baos);
				detailsRequest.writeTo(cos);
				cos.flush();
				baos.flush();
				byte[] bytes = baos.toByteArray();
				baos.close();

				// A new client is made on every call; its connection manager is shut down once the
				// body has been read.
				HttpClient httpclient = new DefaultHttpClient();
				final HttpPost httppost= new HttpPost(getMarketUrl() + "bulkDetails");
				addRequestHeaders(httppost, authToken);
				
				httppost.setEntity(new ByteArrayEntity(bytes));
				
				HttpResponse response = httpclient.execute(httppost);
				int code = response.getStatusLine().getStatusCode();
				
				Logger.debug("market", "requestGoogleMarketUpdateAppList(" + code + ")");
				
				// Any status other than 200 gives 19 without reading the body.
				if (code == HttpStatus.SC_OK) {
					InputStream is = response.getEntity().getContent();
					baos = new ByteArrayOutputStream();
					bytes = new byte[1024];
					int len = 0;
					// read returns -1 only at end of stream, so the loop drains the whole body
					// into memory.
					while ((len = is.read(bytes)) >= 0) {
						baos.write(bytes, 0, len);
					}
					is.close();
					
					httpclient.getConnectionManager().shutdown();
					
					GoogleMarketApi$ResponseWrapper message = GoogleMarketApi$ResponseWrapper.parseFrom(baos.toByteArray());
					
					// The entries sit under payload, then bulk-details response.
					List<? extends AppEntry> appEntryList = message.getPayloadOrBuilder().getBulkDetailsResponse().getEntryOrBuilderList();

					if (appEntryList != null) {

						// Results reach the caller only through a list it passed in; a list
						// created here for null input is not returned.
						if (appInfoList == null) {
							appInfoList = new ArrayList<AppInfo>();
						} else {
							appInfoList.clear();
						}
						
						for (AppEntry appEntry : appEntryList) {
							
							DocV2OrBuilder appV2Doc = appEntry.getDocOrBuilder();
							// Each step is null-guarded, so entries without a document, details or
							// app details are skipped.
							DocumentDetailsOrBuilder details = (appV2Doc != null) ? appV2Doc.getDetailsOrBuilder() : null;
							AppDetails appDetails = (details != null) ? details.getAppDetailsOrBuilder() : null;
							
							if ((appDetails != null) && !TextUtils.isEmpty(appDetails.getPackageName())) {
								String packageName = appDetails.getPackageName();
								int versionCode = appDetails.getVersionCode();
								PackageInfo info = infoGoogleMap.get(packageName);
								
								// Only a strictly higher market version counts. For example,
								// installed 41 against market 42 adds an entry, while 42 against
								// 42 does not; packages not in the installed map are skipped.
								if (!TextUtils.isEmpty(packageName) && (info != null) && (versionCode > info.versionCode)) {
									// Filled in the layout the update code reads: packageName holds the
									// label, versionName the package, iconUrl the market version name,
									// apkPath the details URL, size and title the installed version.
									AppInfo appInfo = new AppInfo();
									
									// The installed app's label is preferred; the market
									// document's title is the fallback.
									if ((info.applicationInfo != null) && (packageManager != null)) {
										appInfo.setPackageName(ValueUtils.trimToString(info.applicationInfo.loadLabel(packageManager)));
									} else {
										appInfo.setPackageName(appV2Doc.getTitle());
									}
									
									appInfo.setVersionName(appDetails.getPackageName());
									appInfo.setVersionCode(appDetails.getVersionCode());
									appInfo.setIconUrl(appDetails.getVersionString());
									appInfo.setApkPath(appV2Doc.getDetailsUrl());
									
									// Icon and installed version fields are set only when the
									// installed application info is available.
									if ((info.applicationInfo != null) && (packageManager != null)) {
										appInfo.setIcon(info.applicationInfo.loadIcon(packageManager));
										appInfo.setSize(info.versionCode);
										appInfo.setTitle(info.versionName);
									}
									
									appInfoList.add(appInfo);
								}
							}
						}
					}
					
					// 16 means the request succeeded, even if no entry has a newer version.
					status = 16;
				} else {
					status = 19;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.debug("market", "GoogleMarketController.requestGoogleMarketUpdateAppList(" + e.getMessage() + ")");
				status = 19;
			}
		} else {
			status = -1;
		}
		
		return status;
	}
	
	/**
	 * Fetches one document's details, using versionName as the package name in the query. It
	 * overwrites iconUrl with the market version string and downloadUrl with the recent-changes
	 * HTML. Returns true for any 200 response, even if the response lacks app details. Returns
	 * false for other status codes, exceptions or missing inputs.
	 */
	public boolean requestAppDetails(String authToken, AppInfo appInfo) {
		boolean valid = false;
		
		if (!TextUtils.isEmpty(authToken) && (appInfo != null) && !TextUtils.isEmpty(appInfo.getVersionName())) {
			try {
				HttpClient httpclient = new DefaultHttpClient();
				// The package name is appended to the query as it stands, without URL encoding.
				final HttpGet httpget = new HttpGet(getMarketUrl() + "details?doc=" + appInfo.getVersionName());
				addRequestHeaders(httpget, authToken);
				
				HttpResponse response = httpclient.execute(httpget);
				int code = response.getStatusLine().getStatusCode();
				
				Logger.debug("market", "requestMarketAppDetails(" + appInfo.getPackageName() + "," + appInfo.getVersionName() + ", " + code + ")");
				
				if (code == HttpStatus.SC_OK) {
					InputStream is = response.getEntity().getContent();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] bytes = new byte[1024];
					int len = 0;
					while ((len = is.read(bytes)) >= 0) {
						baos.write(bytes, 0, len);
					}
					is.close();
					
					httpclient.getConnectionManager().shutdown();
					
					GoogleMarketApi$ResponseWrapper responseWrapper = GoogleMarketApi$ResponseWrapper.parseFrom(baos.toByteArray());
					
					DocumentDetailsOrBuilder details = null;
					AppDetails appDetails = null;

					// Every level of the response is null-guarded, so a sparse payload leaves
					// appInfo unchanged but still counts as valid.
					PayloadOrBuilder message = (responseWrapper != null) ? responseWrapper.getPayloadOrBuilder() : null;
					GoogleMarketApi$DetailsResponse detailsResponse = (message != null) ? message.getDetailsResponse() : null;
					DocV2OrBuilder appV2Doc = (detailsResponse != null) ? detailsResponse.getDocV2OrBuilder() : null;
					details = (appV2Doc != null) ? appV2Doc.getDetailsOrBuilder() : null;
					appDetails = (details != null) ? details.getAppDetailsOrBuilder() : null;
					
					if (appDetails != null) {
						appInfo.setIconUrl(appDetails.getVersionString());
						appInfo.setDownloadUrl(appDetails.getRecentChangesHtml());
					}
					
					valid = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return valid;
	}
	
	/**
	 * The market's base address: the "market_server_url" setting (in the "appcenter_server"
	 * preferences, beside the store's address), by default the string resource of that name.
	 */
	private String getMarketUrl() {
		return context.getSharedPreferences("appcenter_server", Context.MODE_PRIVATE).getString("market_server_url",
				context.getString(R.string.market_server_url));
	}

	/**
	 * Adds the headers that both requests share: the client identity, the "GoogleLogin auth="
	 * token, the locale, the device id and the screen width. The Host header is fixed whatever
	 * base URL the preferences supply.
	 */
	private void addRequestHeaders(HttpRequestBase http, String authToken) {
		http.addHeader("Accept-Language", DeviceInfo.getLocale(context));
		http.addHeader("Authorization", "GoogleLogin auth=" + authToken);
		http.addHeader("X-DFE-Enabled-Experiments", "cl:billing.select_add_instrument_by_default");
		http.addHeader("X-DFE-Unsupported-Experiments", "nocache:recent_changes");
		http.addHeader("X-DFE-Device-Id", getAndroidId());
		http.addHeader("X-DFE-Client-Id", "am-android-google");
		// The device, hardware, product and SDK fields are read from Build on every request.
		http.addHeader("User-Agent", "Android-Finsky/3.7.13 (" + "api=3,versionCode=8013013" + ", sdk = " + Build.VERSION.SDK_INT + ", device = " + Build.DEVICE + ", hardware = " + Build.HARDWARE + ", product = " + Build.PRODUCT + ")");
		http.addHeader("X-DFE-SmallestScreenWidthDp", String.valueOf(getSmallestScreenWidthDp()));
		http.addHeader("X-DFE-Filter-Level", "3");
		// Under HTTP, an empty Accept-Encoding asks for an uncompressed body, which is read
		// straight into the protobuf parser.
		http.addHeader("Accept-Encoding", "");
		http.addHeader("Accept-Charset", "utf-8");
		http.addHeader("Host", "android.clients.google.com");
		http.addHeader("Content-Type", "application/x-protobuf");
	}
	
	// Reads the device's android_id from Google services and returns it as hex
	private String getAndroidId() {
		final String GSF_COLUMN = "android_id";
        String result = null;

        String[] params = { GSF_COLUMN };
        // The key goes in as a selection argument; each returned row holds the key in column 0 and
        // its value in column 1.
        Cursor cursor = context.getContentResolver().query(gservicesUri, null, null, params, null);
        if (cursor == null) {
        	return result;
        }
        // No row, or a row with fewer than two columns, gives null.
        if (!cursor.moveToFirst() || cursor.getColumnCount() < 2) {
        	cursor.close();
        	return result;
        }
		
		try {
            // The stored decimal value is turned into hex, for example "4660" becomes "1234". A
            // null or non-numeric value throws NumberFormatException and gives null.
            result = Long.toHexString(Long.parseLong(cursor.getString(1)));
        } catch (NumberFormatException e) {
        	result = null;
        }
        
        cursor.close();
        
        return result;
	}
	
	/**
	 * Computes the smaller of the width and height in dp, for example 640 by 360 gives 360. The
	 * result is cached once it is positive, so a zero result is recomputed on every call.
	 */
	private int getSmallestScreenWidthDp() {
		if (smallestScreenWidthDp <= 0) {
			int smallestWidth = DensityUtil.getWidthDp(context);
			int smallestHeight = DensityUtil.getHeightDp(context);
			smallestScreenWidthDp = (smallestWidth <= smallestHeight) ? smallestWidth : smallestHeight;
		}
		
		return smallestScreenWidthDp;
	}
	
	/**
	 * Clearing the activity stops this object from requesting tokens. Clearing the shared instance
	 * makes the next getInstance build a new controller around its own activity.
	 */
	public synchronized void release() {
		activity = null;
		instance = null;
	}
}
