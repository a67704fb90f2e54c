/*
 * Sends a wallpaper report holding the user's email and text plus the current wallpaper's map id
 * on its own thread; submitReport starts one per call and the result is not read.
 */
package com.melvizo.store.core.main.beauty.wallpaper;

import com.melvizo.store.core.api.ApiResponseParser;

class ReportSubmitThread extends Thread {

  final WallpaperDetailActivity owner;
  final String email;
  final String content;

  ReportSubmitThread( WallpaperDetailActivity wallpaperDetailActivity, String useremail, String useridea) {
    super();
    owner = wallpaperDetailActivity;
    email = useremail;
    content = useridea;
  }

  @Override
  public void run() {
    (new ApiResponseParser()).sendWallpaperReport(owner, email, owner.wallpaperInfo.getMapId(), content, null);
  }
}
