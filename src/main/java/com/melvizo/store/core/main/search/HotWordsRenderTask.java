/*
 * Builds the hot-word panel of HotWordsFragment once a hot-word request finishes. With showResults
 * set, it sets panel visibility, then turns each hot word into a styled TextView wrapped in an
 * AdNativeLayout. Some slots are swapped for pending ad words, which get an ad loader instead of a
 * click listener. Otherwise it reloads history and shows either the history or a request-failed
 * tip.
 */
package com.melvizo.store.core.main.search;

import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvitix.advert.api.AdNativeLayout;
import com.xender.melvizo.R;
import com.melvizo.store.common.log.Logger;

class HotWordsRenderTask implements Runnable {
	
	final HotWordsFragment fragment;
	
	final boolean showResults;

	HotWordsRenderTask(HotWordsFragment fragment, boolean showResults) {
		this.fragment = fragment;
		this.showResults = showResults;
	}

	@Override
	public void run() {
		try {
			if (showResults) {
				if (fragment.hotWordList == null) {
					return;
				}
				// A null hot-word list returns before this point, but the finally block still
				// clears requesting.
				fragment.loaded = true;
				fragment.setHistoryVisible(true);
				if (fragment.hotWordList.isEmpty()) {
					fragment.setHotWordsVisible(false);
				} else {
					fragment.setHotWordsVisible(true);
				}
				if (fragment.historyItems.isEmpty()) {
					fragment.setEmptyHistoryVisible(false);
				} else {
					fragment.setEmptyHistoryVisible(true);
				}
				Logger.debug("AppStore",
						"load hot words   size: " + fragment.hotWordList.size());
				// Clearing first means a repeated run replaces the labels rather than adding to
				// them.
				fragment.hotWordsView.removeAllViews();

				int index = 0;
				int ccount = 1;
				for (String string : fragment.hotWordList) {
					Logger.debug("AppStore", " hot words : " + string);
					boolean isAd = false;
					// Every second slot, starting with the first, shows an ad word while any are left
					if (fragment.pendingWords.size() != 0 && fragment.hotWordList.indexOf(string) + 1 == ccount) {
						if (fragment.pendingWords.size() >= index + 1) {
							ccount += 2;
							string = fragment.pendingWords.get(index);
							index++;
							isAd = true;
						}
					}
					TextView textView = new TextView(fragment.getContext());
					AdNativeLayout ad = new AdNativeLayout(fragment.context);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							(int) fragment.getResources().getDimension(
									R.dimen.appcenter_search_hotwords_item_height));

					ad.removeAllViews();
					ad.addView(textView);
					textView.setLayoutParams(params);
					textView.setGravity(Gravity.CENTER);
					textView.setText(string);
					textView.setTextSize(15);
					textView.setTextColor(fragment.getResources()
							.getColorStateList(
									R.color.appcenter_hot_words_text_color_selector));
					textView.setBackgroundResource(R.drawable.appcenter_hot_words_label_bg_selector);
					int padding = (int) fragment
							.getResources()
							.getDimension(
									R.dimen.appcenter_search_hotwords_item_padding);
					textView.setPadding(padding, 0, padding, 0);

					if (isAd) {
						// index was already incremented, so index − 1 is the pending word's
						// position. The first three get the top, middle and bottom loaders; later
						// ones get none.
						switch (index - 1) {
						case 0:
							Logger.debug("AppStore", "");
							ad.setAdLoader(fragment.topAdLoader);
							break;
						case 1:
							ad.setAdLoader(fragment.middleAdLoader);
							break;
						case 2:
							ad.setAdLoader(fragment.bottomAdLoader);
							break;
						default:
							break;
						}
					} else {
						// Only plain hot words get a click listener.
						textView.setOnClickListener(new HotWordClickListener(
								this, textView));
					}
					fragment.hotWordsView.addView(ad);
				}
				fragment.historyAdapter.updateItems(fragment.historyItems);
			} else {
				// Request failed
				fragment.loadHistory();
				if (fragment.historyItems.isEmpty()) {
					fragment.setHistoryVisible(false);
					fragment.requestFailedTip.setVisibility(View.VISIBLE);
				} else {
					fragment.historyAdapter.updateItems(fragment.historyItems);
					fragment.setEmptyState(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including exceptions and the early return, so requesting never
			// stays set after this task.
			fragment.requesting = false;
		}
	}
	
}
