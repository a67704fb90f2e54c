/*
 * Extends AppItem with an integer rank that the constructor sets.
 */
package com.melvizo.store.core.main.search.hotword;

import com.melvizo.store.core.bean.BaseAppInfoBean;

public class RankedAppItem extends AppItem {

	protected int rank = 2;
	
	public RankedAppItem(BaseAppInfoBean info, int position, int rank) {
		super(info, position);
		this.rank = rank;
	}

	public int getRank() {
		return rank;
	}
}
