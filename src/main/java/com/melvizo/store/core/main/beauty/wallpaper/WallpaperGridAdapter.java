/*
 * Feeds a list whose rows each show two wallpaper previews side by side, backed by the adapter's
 * own copy of the wallpaper list. setWallpapers replaces that copy, hands it to the shared
 * WallpaperManager and refreshes the list. getView binds row p to wallpapers 2p and 2p+1, loads
 * their previews asynchronously and wires each half's mask to open the detail screen. Each image
 * view carries two tags: a task key fixed when the row is inflated, and the URL it currently
 * expects, which WallpaperImageLoadCallback checks before showing a bitmap.
 */
package com.melvizo.store.core.main.beauty.wallpaper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.xender.melvizo.R;
import com.melvizo.store.common.image.AsyncImageLoader;
import com.melvizo.store.common.view.ClickThrottle;
import com.melvizo.store.common.view.TouchMaskRelativeLayout;
import com.melvizo.store.core.bean.BaseWallpaperInfoBean;
import com.melvizo.store.core.main.manager.wallpaper.WallpaperManager;

import java.util.ArrayList;

public class WallpaperGridAdapter extends BaseAdapter {	
	ArrayList<BaseWallpaperInfoBean> wallpapers;
	Context context;
	LayoutInflater inflater;
	WallpaperManager wallpaperManager;
	/**
	 * Shared by every item click listener this adapter creates, to reject repeated taps.
	 */
	ClickThrottle maskHelper;
	private Drawable placeholder;
	/**
	 * The list is copied here and copied again by setWallpapers, which also registers the copy
	 * with the manager and notifies observers.
	 */
	public WallpaperGridAdapter(Context context , ArrayList<BaseWallpaperInfoBean> wallpapers) {				
		if (this.wallpapers == null) {
			this.wallpapers = new ArrayList<BaseWallpaperInfoBean>();
		}
		this.wallpapers.addAll(wallpapers);
		this.context = context;
		wallpaperManager = WallpaperManager.getInstance(this.context);
		inflater = LayoutInflater.from(context);		
		maskHelper = new ClickThrottle();
		placeholder = this.context.getResources().getDrawable(R.drawable.appcenter_default_wallpaper_image);
		setWallpapers(wallpapers);
		
	}
	public void setWallpapers(ArrayList<BaseWallpaperInfoBean> wallpapers){
		if(wallpapers != null){
			this.wallpapers.clear();
			this.wallpapers.addAll(wallpapers);
			wallpaperManager.setWallpaperInfos(this.wallpapers);
			notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		// two wallpapers per row
		int count = 0;
		if(wallpapers != null){
			count = wallpapers.size();
		}
		// Rounds up, so 5 wallpapers give 5/2+1 = 3 rows and 4 give 2.
		return (count % 2) !=0 ? count / 2 + 1 : count / 2;		
	}

	/**
	 * Returns the row position itself rather than a wallpaper.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View container = convertView;
		WallpaperItemViewHolder holder;
		if (container == null) {
			holder = new WallpaperItemViewHolder();
			container = inflater.inflate(R.layout.appcenter_wallpaper_list_item, null);
			holder.maskLeft = (TouchMaskRelativeLayout) container.findViewById(R.id.mask1);
			holder.maskRight = (TouchMaskRelativeLayout) container.findViewById(R.id.mask2);
			holder.imageLeft = ((ImageView) container.findViewById(R.id.imageItem1));
			// The task tag records the position at inflation and is not updated when the view is
			// recycled; it is passed to the loader as the task key.
			holder.imageLeft.setTag(R.id.tag_task_flag,"tag1" + position);
			holder.imageRight = (ImageView) container.findViewById(R.id.imageItem2);
			holder.imageRight.setTag(R.id.tag_task_flag,"tag2" + position);
			container.setTag(holder);
		} else {
			holder = (WallpaperItemViewHolder) container.getTag();
		}				
		int imageWidth = (int) context.getResources().getDimension(R.dimen.appcenter_wallpaper_list_width);
		// Example: row 2 of 5 wallpapers shows index 4 on the left, and because index 5 does not
		// exist the else branch clears the right slot.
		loadImage(holder.imageLeft,wallpapers.get(position*2).getPreview(),imageWidth);		
		// For the last row of an odd count, the right slot is cleared.
		if(position*2+1 < wallpapers.size()){
			loadImage(holder.imageRight,wallpapers.get(position*2+1).getPreview(),imageWidth);
			holder.maskRight.setOnClickListener(new WallpaperItemClickListener(this, wallpapers.get(position*2+1).getMapId()));
		} else {
			// An empty refresh tag makes any pending callback for the old URL fail its match, and
			// removing the listener stops taps on the blank slot.
			holder.imageRight.setTag(R.id.tag_refresh_flag,"");
			holder.imageRight.setImageBitmap(null);
			holder.imageRight.setBackgroundDrawable(null);
			holder.maskRight.setOnClickListener(null);
		}
		holder.maskLeft.setOnClickListener(new WallpaperItemClickListener(this, wallpapers.get(position*2).getMapId()));			
		return container;
	}	
	/**
	 * Records the URL as the expected one and shows the placeholder as background, then asks the
	 * loader for a square image of imageWidth; the callback swaps in the bitmap only if the tag
	 * still matches.
	 */
	private void loadImage(final ImageView imageView, final String url,final int imageWidth){
		imageView.setTag(R.id.tag_refresh_flag,url);
		imageView.setImageBitmap(null);
		imageView.setBackgroundDrawable(placeholder);
		AsyncImageLoader.getInstance(context.getApplicationContext()).loadImageForDisplay((String)imageView.getTag(R.id.tag_task_flag),url,"wallpaper",imageWidth,imageWidth,true,null,new WallpaperImageLoadCallback(this,imageView));
	}
	public void reset(){
		
	}
}
