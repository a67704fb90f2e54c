/*
 * Applies a hot-word fetch result after HotWordsManager.requestHotWords posts it to the main
 * thread. On success it copies the cached basic words into the manager's keyword list and lookup
 * map, saves the keywords to file and marks the manager ready. It then hands the flattened
 * category words to the manager's listener. On failure the listener gets the built-in default
 * words instead, and any exception is only printed.
 */
package com.melvizo.store.core.main.search;

import com.melvizo.store.core.bean.BaseSearchHotWordBasicInfoBean;
import com.melvizo.store.core.bean.BaseSearchHotWordCategoryInfoBean;
import com.melvizo.store.core.main.search.hotword.HotWordCache;
import com.melvizo.store.core.main.search.hotword.HotWordFile;

import java.util.List;

class FetchHotWordsTask implements Runnable {
	
	final HotWordsManager manager;
	
	final boolean success;

	FetchHotWordsTask(HotWordsManager manager, boolean success) {
		this.manager = manager;
		this.success = success;
	}

	@Override
	public void run() {
		try {
			if (success) {
				manager.hotWordBeans = HotWordCache.getBasicWords();
				List<BaseSearchHotWordCategoryInfoBean> beanList = HotWordCache.getCategoryWords();
				
				if (manager.hotWordBeans != null) {
					// Keywords are appended to whatever the list already holds; wordMap keeps one
					// bean per key, so a later bean replaces an earlier one with the same key.
					for (BaseSearchHotWordBasicInfoBean bean : manager.hotWordBeans) {
						String keyword = bean.getKey();
						manager.keywords.add(keyword);
						manager.wordMap.put(keyword, bean);
					}
					HotWordFile.saveHotWords(manager.keywords);
					manager.ready = true;
				}
				
				if (manager.hotWordNames != null && manager.listener != null) {
					for (BaseSearchHotWordCategoryInfoBean bean : beanList) {
						for (String word : bean.getHotList()) {
							manager.hotWordNames.add(word);
						}
					}
					manager.listener.onResults(manager.hotWordNames);
				}
			} else {
				if (manager.listener != null) {
					manager.listener.onResults(HotWordsManager.defaultWords);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
