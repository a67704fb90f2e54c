/*
 * Routes clicks from the wallpaper detail screen and its report dialog, by view id, to the owning
 * WallpaperDetailActivity, reading and setting that activity's shared fields: download URL, map
 * id, downloading flag, report dialog and inputs. The preview button opens a local reveal screen
 * for a result. The apply button either starts a download or sets the downloaded file as the
 * wallpaper, depending on its current label. The dialog's send button validates the input before
 * submitting a report.
 */
package com.melvizo.store.core.main.beauty.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.xender.melvizo.R;
import com.melvizo.store.common.apps.ValueUtils;
import com.melvizo.store.common.apps.NetworkUtils;
import com.melvizo.store.core.main.manager.wallpaper.LocalWallpaperRevealActivity;
import com.melvizo.store.core.main.manager.wallpaper.WallpaperFiles;
import com.melvizo.store.core.report.WebPageReport;
import com.melvizo.store.core.utils.AppCenterPathManager;

import java.io.File;
import java.io.IOException;

public class WallpaperDetailClickListener implements android.view.View.OnClickListener {
	final WallpaperDetailActivity activity;
	public WallpaperDetailClickListener(WallpaperDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		Intent intent;
		switch(view.getId()){			
			case R.id.wallpaper_show:
				// Taps rejected by the activity's throttle for this view id are ignored.
				if(!activity.loadingView.isThrottled(R.id.wallpaper_show)){
					intent = new Intent(activity,LocalWallpaperRevealActivity.class);
					intent.putExtra("imageName", "");
					intent.putExtra("downUrl", activity.downloadUrl);
					intent.putExtra("mapid", activity.mapId);
					// The reveal screen is told whether the wallpaper manager already holds this
					// map id; a view report is sent only for a wallpaper that is neither held nor
					// in progress.
					if(activity.wallpaperManager.containsMapId(activity.mapId)){
						intent.putExtra("isDownloaded", true);
					} else {
						intent.putExtra("isDownloaded", false);
						if(!activity.isInProgress() && !activity.wallpaperManager.containsMapId(activity.mapId)){
							WebPageReport.reportWebB(activity, String.valueOf(activity.mapId), "a000_wp", "1",String.valueOf(104)); 
						}
					}
					activity.startActivityForResult(intent, 1);
				}
				break;
			case R.id.wallpaper_back:
				activity.finish();
				break;
			case R.id.wallpaper_report:
				activity.showReportDialog();
				break;			
			case R.id.wallpaper_apply:
				// While a download runs, apply taps are ignored entirely.
				if(activity.downloading){
					return;
				}
				// The button's label selects the mode: the download label starts a download and
				// the apply label sets the wallpaper, while any other label does nothing.
				if(activity.applyButton.getText().equals(activity.getResources().getString(R.string.appcenter_wallpaper_download)) && !activity.downloading){
					if(!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())){
						Toast.makeText(activity.getApplicationContext(), R.string.appcenter_no_network, Toast.LENGTH_SHORT).show();
					} else {
						// Set before the download starts, so further taps return early above.
						activity.downloading = true;
						// A file already at the download path is deleted before downloading again.
						if(WallpaperFiles.isFileInDownloads(activity.localPath)){
							File f = new File(AppCenterPathManager.paths.get("download") + activity.localPath);							
							if(f.exists()){
								f.delete();
							}
						}
						activity.startDownload(1);
						WebPageReport.reportWebB(activity, String.valueOf(activity.mapId), "a000_wp", "2",String.valueOf(104)); 
					}
				} else if(activity.applyButton.getText().equals(activity.getResources().getString(R.string.appcenter_wallpaper_apply))){
					try {
						// The file name is derived from the download URL, and an IOException shows
						// the failure toast instead of the success toast; the report below is sent
						// either way.
						WallpaperFiles.setWallpaperFromFile(activity.getApplicationContext(),WallpaperFiles.getFileNameForUrl(activity.downloadUrl));
						WallpaperFiles.showSetResultToast(activity.getApplicationContext(),true);
					} catch (IOException e) {
						e.printStackTrace();
						WallpaperFiles.showSetResultToast(activity.getApplicationContext(),false);
					}
					WebPageReport.reportWebD(activity, String.valueOf(activity.mapId), "i000", "2",String.valueOf(104));
				}
				break;
			case R.id.cancel:
				if(activity.reportDialog != null){
					activity.reportDialog.cancel();
				}
				break;
			case R.id.send:
				String email = activity.userEmailInput.getText().toString();
				String message = activity.userReportInput.getText().toString();
				// The network is checked only after validation passes, and the dialog closes only
				// once a report has been submitted.
				if(validateReport(activity.getApplicationContext(), email, message)){
					if(NetworkUtils.isNetworkAvailable(activity.getApplicationContext())){
						activity.submitReport(email,message);
						Toast.makeText(activity.getApplicationContext(), R.string.appcenter_wallpaper_report_success, Toast.LENGTH_SHORT).show();
						if(activity.reportDialog != null){
							activity.reportDialog.cancel();
						}
					}					
				}
				// This check runs whatever validation returned, so with no network the no-network
				// toast appears even after a validation toast.
				if(!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())){
					Toast.makeText(activity.getApplicationContext(), R.string.appcenter_no_network, Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
	/**
	 * Checks an empty email, then the email format, then an empty message; the first failure shows
	 * its toast and returns false.
	 */
	private boolean validateReport(Context context,String email,String message){		
		if(email.equals("")){
			Toast.makeText(context, R.string.appcenter_wallpaper_report_email_null, Toast.LENGTH_SHORT).show();
			return false;
		}
		if(!ValueUtils.isEmail(email)){
			Toast.makeText(context, R.string.appcenter_wallpaper_report_wrong_email, Toast.LENGTH_SHORT).show();
			return false;
		}
		if(message.equals("")){
			Toast.makeText(context, R.string.appcenter_wallpaper_report_message_null, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
}
