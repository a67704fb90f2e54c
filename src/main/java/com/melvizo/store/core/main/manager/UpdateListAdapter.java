/*
 * Supplies rows for the update list in the manner of a list adapter without extending one.
 * setUpdateList copies the given entries into its own list, and getCount and getItem read that
 * copy. getView inflates or reuses a row and keeps its UpdateViewHolder in the view tag. Each
 * row's update button carries its AppInfo as a tag and sends clicks back here, which launches the
 * package and sends an upgrade report.
 */
package com.melvizo.store.core.main.manager;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xender.melvizo.R;
import com.melvizo.store.common.apps.AppLauncher;
import com.melvizo.store.common.market.model.AppInfo;
import com.melvizo.store.core.AppCenterApplication;
import com.melvizo.store.core.main.manager.update.UpdateDescriptionView;
import com.melvizo.store.core.main.sidebar.SideBarRedIconHelper;
import com.melvizo.store.core.report.UpgradeReport;

import java.util.ArrayList;
import java.util.List;

public class UpdateListAdapter implements View.OnClickListener
{
    
    private LayoutInflater inflater;
    
    private Context context;
    
    private List<AppInfo> updateList;
    
    private String noUpdateDetails;
    
    public UpdateListAdapter(Context context)
    {
        this.context = context;
        // The inflater comes from the application context, and the fallback description text is
        // read once here.
        this.inflater = (LayoutInflater)this.context.getApplicationContext().getSystemService("layout_inflater");
        noUpdateDetails = this.context.getResources().getString(R.string.appcenter_apps_update_no_update_details);
    }
    
    public void setUpdateList(List<AppInfo> updateList)
    {
        // Entries are copied, so clearing the caller's list later, as UpdateManager.release does,
        // leaves the rows here intact; a null argument only empties the list.
        if (this.updateList == null)
        {
            this.updateList = new ArrayList<AppInfo>();
        }
        else
        {
            this.updateList.clear();
        }
        
        if (updateList != null)
        {
            this.updateList.addAll(updateList);
        }
    }
    
    public int getCount()
    {
        return this.updateList != null ? this.updateList.size() : 0;
    }
    
    public AppInfo getItem(int index)
    {
        AppInfo info = null;
        // An index at or beyond the size, or a call before any list is set, gives null; getView
        // then returns the row without filling it.
        if (this.updateList != null && this.updateList.size() > index)
        {
            info = this.updateList.get(index);
        }
        
        return info;
    }
    
    public View getView(int index, View reuseView, ViewGroup root)
    {
        UpdateViewHolder holder = null;
        
        // A reused view is taken only if its tag holds an UpdateViewHolder; any other view is
        // replaced by a new inflation.
        if (reuseView != null && reuseView.getTag() instanceof UpdateViewHolder)
        {
            holder = (UpdateViewHolder)reuseView.getTag();
        }
        else
        {
            reuseView = this.inflater.inflate(R.layout.appcenter_manager_update_item, null);
            
            holder = new UpdateViewHolder(this);
            holder.icon = ((ImageView)reuseView.findViewById(R.id.app_icon_imageview));
            holder.nameView = ((TextView)reuseView.findViewById(R.id.app_name_textview));
            holder.versionView = ((TextView)reuseView.findViewById(R.id.app_version_textview));
            holder.description = ((UpdateDescriptionView)reuseView.findViewById(R.id.update_description_view));
            // The description view and the ignore-button layout start hidden in new rows; the
            // ignore layout gets a tag below but no click listener here.
            holder.description.setVisibility(View.GONE);
            holder.updateButton = ((Button)reuseView.findViewById(R.id.app_update_btn));
            // Only the update button gets this listener, so onClick handles only that id.
            holder.updateButton.setOnClickListener(this);
            holder.ignoreButtonLayout = ((LinearLayout)reuseView.findViewById(R.id.ignore_update_btn_layout));
            holder.ignoreButtonLayout.setVisibility(View.GONE);
            holder.dividerLayout = (LinearLayout)reuseView.findViewById(R.id.item_dividing_line_layout);
            
            reuseView.setTag(holder);
        }
        
        AppInfo info = getItem(index);
        if (info != null)
        {
            holder.icon.setImageDrawable(info.getIcon());
            // For entries built by UpdateManager.buildUpdateInfo, getPackageName holds the app
            // label and getTitle the installed versionName.
            holder.nameView.setText(info.getPackageName());
            holder.versionView.setText(info.getTitle() + " -> " + info.getIconUrl());
            // The description is parsed as HTML from getDownloadUrl, with the fixed no-details
            // string used when that is empty.
            holder.description.setContent(TextUtils.isEmpty(info.getDownloadUrl()) ? noUpdateDetails
                : Html.fromHtml(info.getDownloadUrl()));
            holder.updateButton.setTag(info);
            holder.ignoreButtonLayout.setTag(info);
            
            // Visibility is set in both branches because a recycled row may still have its divider
            // hidden from when it was the last row.
            if (index == getCount() - 1)
            {
                holder.dividerLayout.setVisibility(View.GONE);
            }
            else
            {
                holder.dividerLayout.setVisibility(View.VISIBLE);
            }
        }
        
        return reuseView;
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.app_update_btn:
                context = context != null ? context : AppCenterApplication.getInstance();
                if (v.getTag() instanceof AppInfo)
                {
                    AppInfo update = (AppInfo)v.getTag();

                    // getVersionName is passed as the package to launch; for entries from
                    // buildUpdateInfo it holds the package name.
                    AppLauncher.launch(
                            context,
                            update.getVersionName(), true);
                    // 升级上报
                    UpgradeReport.reportUpgradeWithUrl(context.getApplicationContext(), update.getVersionName(),"up_000", "1", "1");
                }
                // Cleared on every update button click, even when the tag is not an AppInfo.
                SideBarRedIconHelper.clearRedIcon(context);
                break;
        }
    }
    
    public void clear()
    {
        if (this.updateList != null)
        {
            this.updateList.clear();
        }
    }
}
