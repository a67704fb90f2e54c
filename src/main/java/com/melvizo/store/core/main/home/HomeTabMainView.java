/*
 * Shows the home page as a single recommended-list tab under a title bar that collapses as the
 * list scrolls. After inflation, initViews builds the list, positions its loading view and
 * registers the tab. It then finds the title bar views and attaches HomeScrollListener, the search
 * and side click listeners, and HomeBannerListener. Those listener classes read and change the
 * package-private fields here. computeScrollOffset supplies the scroll listener with an estimate
 * of how far the list has scrolled.
 */
package com.melvizo.store.core.main.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xender.melvizo.R;
import com.melvizo.store.common.image.AsyncImageLoader;
import com.melvizo.store.common.view.banner.AdBannerView;
import com.melvizo.store.core.main.BaseListView;
import com.melvizo.store.core.main.BaseTabMainView;
import com.melvizo.store.core.main.modules.ListModuleView;
import com.melvizo.store.core.report.AppReport;
import com.zz.staticsdk.util.DisplayUtil;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
 @SuppressLint("NewApi")
public class HomeTabMainView extends BaseTabMainView {

    /**
     * These fields are package-private because HomeScrollListener, HomeBannerListener and
     * SearchClickListener access them directly.
     */
    ListModuleView recommendTab;
    AdBannerView banner;
    View searchLayout;
    TextView searchHintText;
    View searchInputCover;
    ImageView sideIcon;
    private View redPoint;
    private View sideLayout;
    View bannerCover;
    private int headerHeight;
    /**
     * Starts true to match the initially shown banner; HomeScrollListener flips it so that the
     * banner's show and hide calls happen only on transitions.
     */
    boolean sideBarVisible = true;

    public HomeTabMainView(Context context) {
        super(context);
        initTimer();
    }

    public HomeTabMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTimer();
    }

    /**
     * Selects the only tab, index 0, when the recommended list reports itself active.
     */
    public void bindViews() {
        if (recommendTab.isActive()) {
            tabLayout.selectTab(0);
        }

    }

    /**
     * There is exactly one title, matching the single tab view added in initViews.
     */
    private void initTimer() {
        tabTitles = new ArrayList<String>();
        tabTitles
                .add(context
                        .getString(R.string.appcenter_horizon_pager_fragment_tab_recommed));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.appcenter_horizon_pager_fragment_home_tab_view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void setRefreshing(boolean refresh) {
        ((BaseListView) tabViews.get(getCurrentPage())).onVisible(refresh);
    }

    private void initViews() {

        // headerHeight is the shadow height plus the title bar height. It goes to the list and is
        // added back in computeScrollOffset once the first row has scrolled away.
        headerHeight = getResources().getDimensionPixelOffset(
                R.dimen.appcenter_horizon_viewpager_shadow_height);
        headerHeight += getResources().getDimensionPixelOffset(
                R.dimen.appcenter_common_titlebar_height);

        int recommendId = 101;
        recommendTab = new ListModuleView(context, this, recommendId,
                headerHeight, 0);


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Places the loading view 62dp above the midpoint of the screen height plus the header:
        // with a screen height of 1920px, a header of 200px and a density of 3, that is 1060 - 186
        // = 874px.
        params.topMargin = (DisplayUtil.screenHeight + headerHeight) / 2 - DisplayUtil.dpToPx(62.0F);
        recommendTab.getLoadingView().setLayoutParams(params);

        if (tabViews == null) {
            tabViews = new ArrayList<>();
        }
        tabViews.add(recommendTab);
        tabLayout.setup(tabTitles, tabViews, (Activity) context, this, 0,
                tabTitles.size());

        // This value becomes the search box's expanded top margin (topMarginStart), not a scroll
        // distance.
        final int SCROLL_DISTANCE = getResources().getDimensionPixelOffset(
                R.dimen.appcenter_main_titlebar_searchbar_margin_top);
        searchLayout = (View) findViewById(R.id.main_titlebar_search_layout);
        searchHintText = (TextView) findViewById(R.id.main_titlebar_search_hint_text1);
        sideLayout = (View) findViewById(R.id.main_titlebar_side_layout);
        bannerCover = (View) findViewById(R.id.banner_cover);
        sideIcon = (ImageView) findViewById(R.id.main_titlebar_side_layout_side);
        searchInputCover = findViewById(R.id.search_input_cover);

        redPoint = findViewById(R.id.main_titlebar_side_layout_red_point);

        // Centers the search box inside the search title bar: a 56px bar and a 40px box give a
        // collapsed top margin of 8.
        final int searchBoxTopMargin = (getResources()
                .getDimensionPixelOffset(R.dimen.appcenter_search_title_bar_height) - getResources()
                .getDimensionPixelOffset(R.dimen.appcenter_search_box_height)) / 2;
        final int searchBtnMarginRight = getResources()
                .getDimensionPixelOffset(
                        R.dimen.appcenter_search_btn_float_max_margin_right);
        final int searchBoxMarginRight = getResources()
                .getDimensionPixelOffset(
                        R.dimen.appcenter_search_box_margin_right);

        // How far the header moves up before it counts as fully collapsed: the title bar height
        // minus the search title bar height.
        final int scrollDistance = getResources()
                .getDimensionPixelOffset(R.dimen.appcenter_common_titlebar_height)
                - getResources().getDimensionPixelOffset(R.dimen.appcenter_search_title_bar_height);
        recommendTab.getListView().setOnScrollListener(
                new HomeScrollListener(this, scrollDistance, SCROLL_DISTANCE,
                        searchBoxTopMargin, searchBtnMarginRight,
                        searchBoxMarginRight, searchBtnMarginRight));

        findViewById(R.id.main_titlebar_search_layout)
                .setOnClickListener(new SearchClickListener(this));
        sideLayout.setOnClickListener(new MainScreenOpenListener(this));
        // The banner is looked up before the banner listener is registered, because
        // HomeBannerListener dereferences it when data arrives.
        banner = (AdBannerView) findViewById(R.id.banner);
        recommendTab.setBannerView(new HomeBannerListener(this));
    }


    /**
     * Before API 11 it sets only the background alpha instead, so the view must have a background
     * there.
     */
    final void setViewAlpha(View view, float value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setAlpha(value);
        } else {
            view.getBackground().setAlpha((int) (255 * value));
        }
    }

    /**
     * Keeps value within min and max: clamp(1.3, 0, 1) gives 1 and clamp(-0.2, 0, 1) gives 0.
     */
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * Estimates the scroll offset from the first visible child and assumes every row has that
     * child's height. With position 3, a top of -20, a height of 100 and a header of 200, the
     * result is 20 + 300 + 200 = 520. An empty list returns 0.
     */
    int computeScrollOffset(ListView view) {
        View c = view.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();
        int headerHeight = 0;
        if (firstVisiblePosition >= 1) {
            headerHeight = this.headerHeight;
        }
        return -top + firstVisiblePosition * c.getHeight() + headerHeight;
    }

    @Override
    protected void onPageChanged(int position) {
        // Only position 0 exists. It cancels that tab's pending image task and reports id 101, the
        // same value used as recommendId.
        switch (position) {
            case 0:
                AsyncImageLoader.getInstance(context.getApplicationContext())
                        .cancelTask("featrue");
                AppReport.reportMessage(context, 0, String.valueOf(101));
                break;
        }
    }

    public void setRedPointVisible(boolean visible) {
        redPoint.setVisibility(visible ? VISIBLE : GONE);
    }

}
