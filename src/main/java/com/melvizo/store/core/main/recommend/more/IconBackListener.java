/*
 * Closes the screen when the back icon is tapped by finishing the hosting activity. If the owner
 * view's context is not an Activity, the tap does nothing.
 */
package com.melvizo.store.core.main.recommend.more;

import android.app.Activity;
import android.view.View;

class IconBackListener implements View.OnClickListener {
    final SpecialBannerDetailView owner;

    IconBackListener(SpecialBannerDetailView specialBannerDetailView) {
        owner = specialBannerDetailView;
    }

    @Override
    public void onClick(View v) {
        if ((owner.context != null) && (owner.context instanceof Activity)) {
            ((Activity) owner.context).finish();
        }
    }
}
