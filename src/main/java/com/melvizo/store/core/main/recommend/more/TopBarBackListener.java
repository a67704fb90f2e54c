/*
 * Finishes the hosting activity when the top bar's back button is tapped. If the context is not an
 * Activity, the tap does nothing.
 */
package com.melvizo.store.core.main.recommend.more;

import android.app.Activity;
import android.view.View;

class TopBarBackListener implements View.OnClickListener {
    final SpecialBannerDetailView owner;

    TopBarBackListener(SpecialBannerDetailView specialBannerDetailView) {
        owner = specialBannerDetailView;
    }

    @Override
    public void onClick(View v) {
        if ((owner.context != null) && (owner.context instanceof Activity)) {
            ((Activity) owner.context).finish();
        }
    }
}
