/*
 * Hosts the banner detail screen. It passes the launching intent's extras, as written by
 * SpecialBannerDetailView.createIntent, to a new view and uses that view as its whole content.
 */
package com.melvizo.store.core.main.recommend.more;

import android.os.Bundle;

import com.melvizo.store.core.AppCenterBaseActivity;

public class SpecialBannerDetailActivity extends AppCenterBaseActivity {
    private SpecialBannerDetailView detailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle b = getIntent().getExtras();
        detailView = new SpecialBannerDetailView(this, b);
        setContentView(detailView);
    }
}
