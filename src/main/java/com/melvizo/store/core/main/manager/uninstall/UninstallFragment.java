/*
 * View that builds the uninstall screen: a sectioned app list backed by UninstallAdapter, a
 * no-item view and an uninstall button. The adapter loads apps in the background and reports
 * screen state to this view's UninstallFragmentHandler, which toggles the no-item view and
 * recolors the button. While attached to a window it forwards package install, remove and replace
 * events and usage time broadcasts to the adapter; on detach it unregisters both and releases the
 * adapter. Clicking the button starts an uninstall for every selected package.
 */
package com.melvizo.store.core.main.manager.uninstall;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xender.melvizo.R;
import com.melvizo.store.common.apps.AppUtils;
import com.melvizo.store.common.log.Logger;
import com.melvizo.store.common.view.PinnedSectionListView;
import com.melvizo.store.core.broadcast.AppChangedDynamicBroadcastReceiver;
import com.melvizo.store.core.broadcast.PackageChangeListener;
import com.melvizo.store.core.report.UpgradeReport;

import java.util.List;

public class UninstallFragment extends RelativeLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener, PackageChangeListener {

    private View loadProgressView;
    private PinnedSectionListView appListView;
    UninstallAdapter adapter;
    Context context;

    View noItemView;
    TextView uninstallButton;
    private Drawable grayDrawable;
    private Drawable selectorDrawable;

    private UninstallFragment$AppUsedTimeChangedReceiver timeReceiver;

    private Handler handler = new UninstallFragmentHandler(this);

    /**
     * Inflates the layout into this view and loads both button backgrounds before initViews uses
     * them.
     */
    public UninstallFragment(Context context) {
        super(context);
        this.context = context;

        LayoutInflater.from(this.context)
                .inflate(R.layout.appcenter_manager_uninstall_layout, this, true);

        final Resources res = getResources();
        grayDrawable = res.getDrawable(R.drawable.appcenter_uninstall_btn_gray);
        selectorDrawable = res.getDrawable(R.drawable.appcenter_uninstall_btn_selector);

        initViews();
    }

    public void initViews() {
        loadProgressView = findViewById(R.id.load_progress);
        noItemView = findViewById(R.id.uninstall_no_item);
        appListView = (PinnedSectionListView) findViewById(R.id.uninstall_list);
        appListView.setShadowVisible(false);
        // The progress view is the list's empty view, so it stays visible until the adapter's
        // isEmpty turns false when loading ends.
        appListView.setEmptyView(loadProgressView);
        appListView.setOnItemClickListener(this);
        appListView.setItemsCanFocus(true);

        // Creating the adapter starts the background load; the handler is attached right after.
        adapter = new UninstallAdapter(context, null);
        adapter.setHandler(handler);
        appListView.setAdapter(adapter);

        uninstallButton = (TextView) findViewById(R.id.uninstall_bt);
        uninstallButton.setOnClickListener(this);
        // No app is selected at first, so the button starts gray.
        updateButtonBackground(0);

        findViewById(R.id.category_top_bar_back).setOnClickListener(
                new BackButtonListener(this));

        ImageView searchButton = (ImageView) findViewById(R.id.category_top_bar_search);
        searchButton.setVisibility(GONE);

        String title = getResources().getString(R.string.appcenter_apps_uninstall_title);
        ((TextView) findViewById(R.id.category_top_bar_title)).setText(title);
    }

    /**
     * Package events and usage time broadcasts reach the adapter only while the view is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppChangedDynamicBroadcastReceiver.addListener(this);
        registerTimeReceiver();
    }

    /**
     * The package listener and receiver are removed before the adapter is released, then the
     * adapter and list references are dropped.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppChangedDynamicBroadcastReceiver.removeListener(this);
        unregisterTimeReceiver();
        adapter.release();
        adapter = null;
        appListView = null;
    }

    /**
     * A new receiver is made on each attach and registered on the view's context.
     */
    private void registerTimeReceiver() {
        timeReceiver = new UninstallFragment$AppUsedTimeChangedReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zz.action.apptimechanged");
        context.registerReceiver(timeReceiver, filter);
    }

    private void unregisterTimeReceiver() {
        context.unregisterReceiver(timeReceiver);
        timeReceiver = null;
    }

    /**
     * Any selection gives the active selector background; zero gives the gray one.
     */
    final void updateButtonBackground(int count) {
        if (count > 0) {
            uninstallButton.setBackgroundDrawable(selectorDrawable);
        } else {
            uninstallButton.setBackgroundDrawable(grayDrawable);
        }
    }

    /**
     * Each selected package gets an uninstall request and an upgrade state report. The selection
     * is not cleared here; onAppRemoved drops packages as they are uninstalled.
     */
    @Override
    public void onClick(View v) {
        // 进行删除操作
        List<String> pkgs = adapter.getSelectedPackages();
        if (pkgs.size() > 0) {
            for (String pkg : pkgs) {
                AppUtils.uninstallPackage(context, pkg);
                UpgradeReport.reportUpgradeState(context, pkg, "u000", "2");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long rowId) {
        Logger.info("wbq", "position:" + position + "rowId:" + rowId);
        // Clicking a row toggles its checkbox, which runs CheckChangedListener; rows without that
        // checkbox, such as dividers, give null and are ignored.
        CheckBox cb = (CheckBox) view.findViewById(R.id.tv_operation);
        if (cb != null) {
            cb.toggle();
        }
    }

    @Override
    public void onPackageAdded(String pkgName) {
        adapter.onAppAdded(pkgName);
    }

    @Override
    public void onPackageRemoved(String pkgName) {
        adapter.onAppRemoved(pkgName);
    }

    /**
     * A replaced package is handled as added: if it is already listed, only a refresh and a new
     * size query follow.
     */
    @Override
    public void onPackageReplaced(String pkgName) {
        adapter.onAppAdded(pkgName);
    }

}
