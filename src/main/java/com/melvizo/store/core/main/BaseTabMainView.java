/*
 * Base for a tab page that inflates a tabbed pager layout into itself, finds the tab strip and the
 * ViewPager inside it, and reacts when a tab is selected. Each constructor runs init, which
 * inflates the layout from getLayoutId(), binds the two views and creates a click throttle.
 * onTabSelected calls the subclass hook onPageChanged at once, then posts a PageSelectedTask to
 * the tab strip. Detaching from the window drops the tab views and view references, after which
 * getCurrentPage returns -1.
 */
package com.melvizo.store.core.main;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.xender.melvizo.R;
import com.melvizo.store.common.view.ClickThrottle;
import com.melvizo.store.common.view.HorizonPagerFragmentTabView;
import com.melvizo.store.common.view.TabPageListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTabMainView extends RelativeLayout implements TabPageListener {
    protected Context context;
    protected HorizonPagerFragmentTabView tabLayout;
    private ViewPager viewPager;
    private ClickThrottle scrollTimer;
    /**
     * Subclasses fill this list; onDetachedFromWindow clears it and sets it to null.
     */
    protected List<View> tabViews = new ArrayList();
    protected List<String> tabTitles;

    public BaseTabMainView(Context context) {
        super(context);
        this.init(context);
    }

    public BaseTabMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Attaching to this layout adds the inflated children here, so bindViews can find them; it
        // must run first. getLayoutId is called from the constructor, before any subclass field
        // initializers run, so an override must not rely on subclass fields.
        LayoutInflater.from(this.context).inflate(getLayoutId(), this, true);
        bindViews();
        initTimer();
    }

    private void bindViews() {
        tabLayout = (HorizonPagerFragmentTabView) findViewById(R.id.tabmainfragment_content_layout);
        viewPager = (ViewPager) tabLayout.findViewById(R.id.mainviewpager);
    }

    private void initTimer() {
        scrollTimer = new ClickThrottle();
        scrollTimer.setInterval(800L);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detach, tabViews, tabLayout and viewPager are all null; getCurrentPage then
        // returns -1.
        tabViews.clear();
        tabViews = null;
        tabLayout = null;
        viewPager = null;
    }

    @Override
    public void onTabSelected(int position) {
        this.onPageChanged(position);
        // The hook runs synchronously; PageSelectedTask is queued on the tab strip and runs on the
        // UI thread after the current message finishes.
        tabLayout.post(new PageSelectedTask(this, position));
    }

    protected int getLayoutId() {
        return R.layout.appcenter_horizon_pager_fragment_tab_view;
    }

    protected abstract void onPageChanged(int position);

    public int getCurrentPage() {
        // Returns -1 once the pager reference is gone, otherwise the pager's current item index.
        return viewPager == null ? -1 : viewPager.getCurrentItem();
    }
}
