/*
 * Receives the push SDK's broadcast, whose action is this app's package name followed by .pushsdk,
 * and passes the push_json payload to PushSdkClient.handleNotifyJson.
 */
package com.melvizo.store.core.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lb.lbpushsdk.sdkinterface.PushSdkClient;

//接受PUSH SDK的广播
public class SdkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String strPkg = context.getPackageName();
		String strAction = intent.getAction();
		Log.d("SdkReceiver", "strPkg =" + strPkg);

		if (null != strAction && strAction.equals(strPkg + ".pushsdk")) {
			String strDownload = intent.getStringExtra("DOWNLOADMEDIA");

			String strDelete = intent.getStringExtra("DELETEMEDIA");

			String strJson =  intent.getStringExtra("push_json");
			Log.d("SdkReceiver", "strPkg =" + strPkg + ",strDelete="+ strDelete+",pushid="+intent.getLongExtra("pushid", -1));
			// The JSON is handled only when neither a DOWNLOADMEDIA nor a DELETEMEDIA extra is
			// present and push_json is non-empty.
			if (null == strDownload && null==strDelete &&  null != strJson && strJson.length() > 0) {
				PushSdkClient.getInstance().handleNotifyJson(context, strJson);
			}else if (null != strDelete && strDelete.length() > 0){
			}

		}

	}
}
