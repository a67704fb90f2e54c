/*
 * Handles taps on a card row or its install button. An ad item reports the click to the ad manager
 * for its slot and opens the URL that comes back. Any other item is passed to the adapter's
 * handleItemClick.
 */
package com.melvizo.store.core.cardbean;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obvitix.advert.api.AdLoadManager;
import com.melvizo.store.core.bean.BaseContentResourceInfoBean;

import java.util.List;

class CardItemClickListener implements View.OnClickListener {

	  private int position;
	  
	  private View view;
	  
	  final RecommendCardAdapter adapter;

	  public CardItemClickListener(RecommendCardAdapter adapter, View view, int position)
	  {
	    this.adapter = adapter;
		this.view = view;
		this.position = position;
	  }

	  @Override
	  public void onClick(View v)
	  {
		  List<BaseContentResourceInfoBean> items = adapter.items;
		  // Only positions 0 to 2 have an ad loader. An ad at any other position leaves downUrl
		  // null, so Uri.parse throws inside the try and the exception is only printed.
		  if (((BaseContentResourceInfoBean) items.get(this.position)).isAd()) {
			  String downUrl = null;
			  switch (position) {
			  case 0:
				  downUrl = AdLoadManager.getInstance(adapter.context).reportAdOnClick(adapter.firstAdLoader);
				  break;
			  case 1:
				  downUrl = AdLoadManager.getInstance(adapter.context).reportAdOnClick(adapter.secondAdLoader);
				  break;
			  case 2:
				  downUrl = AdLoadManager.getInstance(adapter.context).reportAdOnClick(adapter.thirdAdLoader);
				  break;
			  }	  
			  try {
					Intent intent = new Intent("android.intent.action.VIEW");
					intent.addCategory("android.intent.category.DEFAULT");		
					intent.setData(Uri.parse(downUrl));
					// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the adapter's
					// context is not an activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);		
					adapter.context.startActivity(intent);
				} catch (Exception localException) {
					localException.printStackTrace();
				}
		  } else {
			  adapter.handleItemClick(this.view,this.position);
		  }
	  }
	  
}
