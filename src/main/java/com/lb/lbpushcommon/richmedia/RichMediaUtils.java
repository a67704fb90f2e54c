/*
 * Static helpers for rich-media pushes: javascript: URLs that play or pause the first video and
 * audio element of the page, storage paths under the app's external lbpush files folder, copying
 * bundled template scripts out of the assets, opening a push's link in another app and clearing a
 * push's cache folder. None of them keeps state.
 */
package com.lb.lbpushcommon.richmedia;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import com.lb.lbpushcommon.PushAlert;
import com.lb.lbpushcommon.PushContent;
import com.lb.lbpushcommon.PushEvent;
import com.lb.lbpushcommon.PushInfo;
import com.lb.lbpushcommon.PushLink;
import com.lb.lbpushcommon.PushUtils;
import com.lb.lbpushcommon.storage.CacheManager;
import com.lb.lbpushcommon.storage.FileCopier;

public class RichMediaUtils {
	/**
	 * Each media part is wrapped in a null check inside the script, so a page with only video or
	 * only audio still plays. A zero time skips the seek: videoTime 12 adds v.currentTime=12;
	 * while audioTim 0 leaves the audio where it is. Muted settings set the volume to 0 before
	 * play().
	 */
	public static String buildPlayScript(MediaInfo mediaInfo,long videoTime,long audioTim){
		StringBuilder builder = new StringBuilder();
		builder.append("javascript: var v=document.getElementsByTagName('video')[0]; if(v!= null){");
		if (mediaInfo.videoSettings != null && mediaInfo.videoSettings.muted)
			builder.append("v.volume=0;");
		if(videoTime != 0)
			builder.append("v.currentTime="+videoTime+";");
		builder.append("v.play();}  var a=document.getElementsByTagName('audio')[0];if(a!= null) {");
		if (mediaInfo.audioSettings != null && mediaInfo.audioSettings.muted)
			builder.append("a.volume=0;");
		if(audioTim != 0)
			builder.append("a.currentTime="+audioTim+";");
		builder.append("a.play();}");
		return builder.toString();
	}
	/**
	 * Pauses the first video and audio element if present, leaving their current positions in
	 * place.
	 */
	public static String buildStopScript(){
		StringBuilder builder = new StringBuilder(300);
		builder.append("javascript: var v=document.getElementsByTagName('video')[0]; if(v!= null){ v.pause();}  ");
		builder.append(" var a=document.getElementsByTagName('audio')[0];if(a!= null) { a.pause();}");
		return builder.toString();
	}



	public static void logDebug(String tag,String msg){
		Log.d(tag, msg);
	}
	public static String getJsFilePath(Context context,String packageName,String url){
		File file = context.getExternalFilesDir("lbpush");
		return file.getAbsolutePath() + File.separator + url;
	}
	public static String getTemplatePath(Context context,String packageName,String url){
		File file = context.getExternalFilesDir("lbpush");
		return file.getAbsolutePath() + File.separator + "template";
	}

	/**
	 * Builds <external lbpush>/<packageName>/<base name of pushURL>/notification/<url>; for a
	 * pushURL ending in /clip.zip the middle segment is clip.
	 */
	public static String getNotificationPath(Context context,String packageName,String pushURL,String url){
		String fileName = extractFileName(pushURL);
		File file = context.getExternalFilesDir("lbpush");
		return file.getAbsolutePath() + File.separator + packageName + File.separator+fileName+"/notification"+ File.separator + url;
	}
	public static String getMessagePath(Context context,String packageName,String pushURL){
		String fileName = extractFileName(pushURL);
		File file = context.getExternalFilesDir("lbpush");
		return file.getAbsolutePath() + File.separator + packageName + File.separator+fileName+"/message";
	}
	/**
	 * Returns the last path segment without its extension, falling back to multimedia for null,
	 * empty or slash-free input and when the only slash is at index 0. For a/b/c.mp4 the slash is
	 * at 3 and the dot at 5, giving c; for a.b/c the dot lies before the slash, so the whole
	 * segment c is kept.
	 */
	public static String extractFileName(String url){
		String fileName = "multimedia";
		if(url !=null && url.length() > 0) {
			int index = url.lastIndexOf('/');
			if (index > 0) {
				int dot = url.lastIndexOf('.');
				fileName = dot > index ? url.substring(index + 1, dot) : url.substring(index + 1);
			}
		}

		return fileName;
	}
	/**
	 * Like extractFileName, but a slash at index 0 counts, and null comes back instead of a
	 * default when there is no slash, so /x.mp4 yields x.
	 */
	public  static String extractBaseName(String url){
		String fileName = null;
		int index = url.lastIndexOf('/');
		PushUtils.logDebug("RichMediaUtils", "index=" + index);
		if(index != -1) {
			int dot = url.lastIndexOf('.');
			fileName = dot > index ? url.substring(index + 1, dot) : url.substring(index + 1);
		}
		return fileName;
	}

	/**
	 * 检查判断文件是否存在，并当不存在时，从包内复制文件到外文件夹.
	 */
	static public boolean copyJsFile(AssetManager asserts,String packageName,String path){
		// Returns true at once when path exists; otherwise copies template/js/<last segment of
		// path> from the assets into the js folder of the package's external template directory,
		// creating that folder if needed. The result is then the copy result, or false when the
		// folder cannot be made.
		String strDir = "";
		boolean bRet = false;
		File file = new File(path);
		if(!file.exists()){
			String strFile = path.substring(path.lastIndexOf("/")+1);
			strDir = String.format("/sdcard/Android/data/%s/files/lbpush/template",packageName);
			File dir = new File(strDir+"/js");
			boolean bExists = dir.exists();
			if (!bExists)
				bExists = dir.mkdirs();
			if(bExists) {
				bRet = FileCopier.copyAsset(asserts, "template/js/"+strFile,dir+ "/"+strFile);
			}
			else{
				Log.e("RichMediaUtils", "checkJsFile mkdir failed dir=" + dir);
			}
		}else
			bRet = true;
		return bRet;
	}

	/**
	 * 打开相应的URL地址.
	 * @param url - 如果此值为空，则打开推送内容中的第一个链接，否则将打开此地址.
	 * 内容优先取alert里的content值，其次取event里的content值。
	 */
	public static boolean openUrl(String url,PushInfo info,Context context) {
		boolean ret = false;
		PushContent content = null;
		PushAlert alert = info.getAlert();
		PushEvent event = info.getEvent();
		if(alert != null)
			content = alert.getContent();
		if(event != null && content == null)
			content = event.getContent();
		if(content != null){
			ArrayList<PushLink> links = content.links;
			if(links != null) {
				if(url == null) {
					PushLink link = links.get(0);
					url = link.url;
				}
				if(url != null && url.length() > 0){
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					// NEW_TASK lets a non-activity context start the viewer.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (context.getPackageManager().resolveActivity(
							intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
						try {

							context.startActivity(intent);
							PushUtils.sendReport(context,info,"I",0);
							ret = true;
						} catch (ActivityNotFoundException e) {
							PushUtils.logDebug("RichMediaUtils", "Activity nt found :"+intent);
							e.printStackTrace();
						}
					}
				}
			}
		}

		return ret;
	}

	/**
	 * 清除该推送的缓存目录.
	 */
	public static void clearCache(String packageName,long pushId){
		// Points the shared CacheManager at the lbpush/<pushId> folder before clearing, so the
		// clear targets that push's folder.
		CacheManager cm = CacheManager.getInstance();
		String dir = String.format("/sdcard/Android/data/%s/files/lbpush",packageName);
		dir += "/"+pushId;
		cm.setDirectory(dir);
		cm.clear();
	}

}
