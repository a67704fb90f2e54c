/*
 * Receives the result of the third top-slot ad request and, on success, hands the ad to
 * replaceWithAd for row 2 and refreshes the list. Any exception, such as one from an ad with no
 * images, is printed instead of propagating. A failed request is only logged.
 */
package com.melvizo.store.core.cardbean;

import android.content.Context;

import com.obvitix.advert.api.AdData;
import com.obvitix.advert.api.AdImageInfo;
import com.obvitix.advert.api.AdLoader;
import com.melvizo.store.common.log.Logger;

class ThirdSlotAdListener implements AdLoader.AdListener {

	final RecommendCardAdapter adapter;

	final Context context;
	
	ThirdSlotAdListener(RecommendCardAdapter adapter, Context context) {
		this.adapter = adapter;
		this.context = context;
	}
	
	@Override
	public void onNativeDataSucceeded(AdData adData) {
		try {
			Logger.debug("AppStore",
					"get top addata 333 success :" + ((AdImageInfo) adData.getAdImageInfos().get(0)).getUri());
			adapter.replaceWithAd(context,2,adData);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNativeFailed() {
		Logger.debug("AppStore",
				"top get ad fail 333");
	}
}
