/*
 * Lists wallpapers downloaded earlier and lets the user select and delete them. On creation it
 * registers as the shared WallpaperManager's callback, and the manager's database load calls back
 * onWallpapersLoaded to fill the adapter. WallpaperHandler switches selection mode from adapter
 * messages, and DeleteClickListener removes checked entries. onDownloadsCleared finishes each
 * successful delete by reporting the ids and deleting the files. pendingIds and pendingItems are
 * shared with DeleteClickListener and are emptied there.
 */
package com.melvizo.store.core.main.manager.wallpaper;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.xender.melvizo.R;
import com.melvizo.store.common.view.HeadRefreshListView;
import com.melvizo.store.core.AppCenterBaseActivity;
import com.melvizo.store.core.database.bean.WallpaperDownload;
import com.melvizo.store.core.report.WebPageReport;
import com.melvizo.store.core.utils.AppCenterPathManager;

import java.io.File;
import java.util.ArrayList;

public class LocalWallpaperManagerActivity extends AppCenterBaseActivity implements WallpaperCallback {

	WallpaperManager wallpaperManager;
	WallpaperAdapter adapter;
	private HeadRefreshListView wallpaperListView;
	private Handler handler;
	private ImageView searchView;
	private TextView titleView;
	Button deleteButton;
	/**
	 * Map ids queued for database deletion, filled both by pruning in loadWallpaperNames and by
	 * DeleteClickListener.
	 */
	ArrayList<Integer> pendingIds;
	/**
	 * Records whose files onDownloadsCleared deletes; only DeleteClickListener adds to it.
	 */
	ArrayList<WallpaperDownload> pendingItems;
	boolean[] selectedFlags;
	private View emptyLayout;
	private Button goButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appcenter_localwallpaper_manager_view);
		initViews();
	}

	protected void initViews() {
		this.wallpaperListView = ((HeadRefreshListView) findViewById(R.id.local_wallpaper_listview));
		this.deleteButton = ((Button) findViewById(R.id.wallpaper_delete));
		this.searchView = ((ImageView) findViewById(R.id.category_top_bar_search));
		// 8 is View.GONE; the shared top bar's search icon is not used on this screen.
		this.searchView.setVisibility(8);
		titleView = (TextView) findViewById(R.id.category_top_bar_title);
		titleView.setText(R.string.appcenter_wallpaper_title);
		View backButton = findViewById(R.id.category_top_bar_back);
		
		emptyLayout = findViewById(R.id.no_wallpaper_layout);
		
		goButton = (Button)findViewById(R.id.go_button);
		goButton.setOnClickListener(new GoWallpaperClickListener(this));
		backButton.setOnClickListener(new BackClickListener(this));
		setupManager();
	}

	public void setupManager() {
		wallpaperManager = WallpaperManager.getInstance(this);
		wallpaperManager.setListener(this);
		handler = new WallpaperHandler(this);
		adapter = new WallpaperAdapter(this, handler);
		// Order matters: listener and adapter must exist first, because a non-null query result
		// calls onWallpapersLoaded synchronously, which uses adapter and wallpaperListView.
		wallpaperManager.loadFromDatabase();
		deleteButton.setOnClickListener(new DeleteClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The manager is a process-wide singleton, so dropping the listener keeps it from calling
		// into this destroyed activity.
		wallpaperManager.setListener(null);
		wallpaperManager = null;		
		if (wallpaperListView != null) {
			wallpaperListView.setAdapter(null);
			wallpaperListView = null;
		}
		if (adapter != null) {
			adapter.clearFileNames();
			adapter = null;
		}
	}

	/**
	 * Builds display names while pruning entries whose file is gone. Each missing entry is removed
	 * from memory and its id queued, then all queued ids are deleted in one database call. Names
	 * lose their last four characters; a name shorter than that throws inside the try and is left
	 * out. An empty manager only shows the empty view and returns an empty list.
	 */
	public ArrayList<String> loadWallpaperNames() {
		ArrayList<String> localFileNames = new ArrayList<String>();
		if (pendingIds == null) {
			pendingIds = new ArrayList<Integer>();
		}
		if (wallpaperManager.isEmpty()) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			int count = wallpaperManager.getCount();
			for (int i = 0; i < count; i++) {
				WallpaperDownload wallpaper = wallpaperManager.getWallpaper(i);
				String fileName = (wallpaper != null ? wallpaper.getFileName() : "");
				if (WallpaperFiles.fileExists(fileName)) {
					try {
						localFileNames.add(fileName.substring(0, fileName.length() - 4));
					} catch (Exception ex) {
						ex.printStackTrace();
					}

				} else {
					pendingIds.add(wallpaperManager.getMapIdAt(i));
					wallpaperManager.removeWallpaper(wallpaper);
					// the next entry has moved into this index
					i--;
					count--;
				}
			}
			if (pendingIds.size() != 0) {
				wallpaperManager.deleteByIds(pendingIds);
			}
		}
		return localFileNames;
	}

	/**
	 * Called by the manager after a database load; the adapter is attached to the list here and on
	 * refresh.
	 */
	@Override
	public void onWallpapersLoaded() {
		ArrayList<String> localFileNames = new ArrayList<String>();
		localFileNames = loadWallpaperNames();
		adapter.setFileNames(localFileNames);
		wallpaperListView.setAdapter(adapter);
	}

	/**
	 * Called after a finished download is stored. It rebuilds the names, resets the selection
	 * count and gives the delete button its gray background.
	 */
	@Override
	public void onWallpapersRefreshed() {
		emptyLayout.setVisibility(View.GONE);
		ArrayList<String> localFileNames = new ArrayList<String>();
		localFileNames = loadWallpaperNames();
		adapter.setFileNames(localFileNames);
		this.wallpaperListView.setAdapter(adapter);
		adapter.setSelectedCount(0);
		adapter.notifyDataSetChanged();
		setButtonBackground(deleteButton, R.drawable.appcenter_uninstall_btn_gray);
	}

	/**
	 * Called after a successful database delete. Ids are reported last to first, then the files of
	 * deleted records are removed from the download directory. A stored name without .png or .jpg
	 * gets .png appended, so "sky" becomes "sky.png".
	 */
	@Override
	public void onDownloadsCleared() {
		if (pendingIds.size() > 0) {
			for (int i = pendingIds.size() - 1; i >= 0; i--) {
				WebPageReport.reportWebE(this, String.valueOf(pendingIds.get(i)), "w000", "");
			}
			// also after a prune, which queues no items, so a later delete starts from an empty list
			pendingIds.clear();
		}
		if (pendingItems != null) {
			for (int i = 0; i < pendingItems.size(); i++) {
				String fileName = pendingItems.get(i).getFileName();
				String newfileName = ((fileName.endsWith(".png")) || (fileName.endsWith(".jpg")) ? fileName : fileName + ".png");
				File file = new File(AppCenterPathManager.paths.get("download") + newfileName);
				if (file.exists()) {
					file.delete();
				}
			}
			if (wallpaperManager.isEmpty()) {
				emptyLayout.setVisibility(View.VISIBLE);
			}
			pendingItems.clear();
		}
	}

	/**
	 * While the delete button shows and selection mode is on, back only leaves selection mode and
	 * hides the button; otherwise the activity closes normally.
	 */
	@Override
	public void onBackPressed() {
		if ((deleteButton.getVisibility() == Button.VISIBLE) && (adapter.isSelectionMode())) {
			this.deleteButton.setVisibility(Button.INVISIBLE);
			adapter.setSelectionMode(false);
			adapter.resetSelection();
			adapter.notifyDataSetChanged();
		} else {
			super.onBackPressed();
		}
	}

	final void setButtonBackground(Button btn, int selector) {
		try {
			btn.setBackgroundResource(selector);
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (OutOfMemoryError e) {
			// keep the current background when the drawable cannot be loaded
		}
	}

}
