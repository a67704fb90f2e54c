/*
 * Holds the hot words used as search suggestions and picks one at random. loadHotWords starts the
 * request on a background thread. The response comes back through requestHotWords, which posts
 * FetchHotWordsTask to the main thread to fill hotWordBeans, keywords and wordMap and to set
 * ready. Until then, lookups fall back to words saved on file or to a fixed default list.
 */
package com.melvizo.store.core.main.search;

import android.content.Context;

import com.melvizo.concurrent.AsyncRunner;
import com.melvizo.store.core.bean.BaseSearchHotWordBasicInfoBean;
import com.melvizo.store.core.main.search.callback.SearchResultCallback;
import com.melvizo.store.core.main.search.hotword.HotWordFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotWordsManager {
	
	Context context;

	List<BaseSearchHotWordBasicInfoBean> hotWordBeans;

	private BaseSearchHotWordBasicInfoBean currentWord;
	
	HashMap<String, BaseSearchHotWordBasicInfoBean> wordMap;
	
	ArrayList<String> keywords;
	
	List<String> hotWordNames;
	
	SearchResultCallback listener;
	
	/**
	 * Six built-in words, also sent to the listener when the fetch fails.
	 */
	static ArrayList<String> defaultWords = new ArrayList<String>();
	
	static {
		defaultWords.add("Candy Crush");
		defaultWords.add("DU Speed Booster");
		defaultWords.add("Clash of Clans");
		defaultWords.add("Facebook");
		defaultWords.add("WhatsApp");
		defaultWords.add("Skype");
	}
	
	boolean ready = false;
	
	public HotWordsManager(Context context) {
		this.context = context;
		wordMap = new HashMap<String, BaseSearchHotWordBasicInfoBean>();
		keywords = new ArrayList<String>();
		hotWordNames = new ArrayList<String>();
	}
	
	public void loadHotWords() {
		AsyncRunner.postBackground(new LoadHotWordsTask(this));
	}
	
	final void requestHotWords(boolean result) {
		AsyncRunner.postMain(new FetchHotWordsTask(this, result));
	}
	
	public BaseSearchHotWordBasicInfoBean pickRandomHotWord() {
		if (wordMap != null && keywords != null && !keywords.isEmpty()) {
			// Math.random() is below 1, so the cast index runs from 0 to size − 1; with six
			// keywords, a draw of 0.99 gives 5.94, so index 5.
			String key = keywords.get((int) (Math.random() * keywords.size()));
			currentWord = wordMap.get(key);
		}
		return getCurrentHotWord();
	}
	
	public BaseSearchHotWordBasicInfoBean getCurrentHotWord() {
		// A word picked before ready is set gets replaced below. pickRandomHotWord therefore
		// yields fetched beans only after FetchHotWordsTask has run. Fallback beans carry only the
		// word, with empty strings and 0 in the other fields.
		if (ready && currentWord != null) {
			return currentWord;
		} else {
			List<String> hotWords = HotWordFile.loadHotWords();
			if (hotWords != null && !hotWords.isEmpty()) {
				String hotWord = hotWords.get((int) (Math.random() * hotWords.size()));
				currentWord = new BaseSearchHotWordBasicInfoBean(hotWord, "", 0, "");
			} else if (defaultWords != null) {
				String word = defaultWords.get((int) (Math.random() * defaultWords.size()));
				currentWord = new BaseSearchHotWordBasicInfoBean(word, "", 0, "");
			} else {
				currentWord = new BaseSearchHotWordBasicInfoBean("Facebook", "", 0, "");
			}
		}
		return currentWord;
	}
	
	public boolean isReady() {
		return ready;
	}

}
