/*
 * Holds the views of one update row. UpdateListAdapter.getView creates it and stores it in the
 * row's tag, so reused rows skip the view lookups.
 */
package com.melvizo.store.core.main.manager;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvizo.store.core.main.manager.update.UpdateDescriptionView;

public class UpdateViewHolder
{
    
    /**
     * 适配器
     */
    final UpdateListAdapter adapter;
    
    protected ImageView icon;
    
    protected TextView nameView;
    
    protected TextView versionView;
    
    protected TextView detailView;
    
    protected UpdateDescriptionView description;
    
    protected Button updateButton;
    
    protected LinearLayout ignoreButtonLayout;
    
    protected LinearLayout dividerLayout;
    
    /**
     * 构造函数
     * 
     * @param adapter 更新列表适配器
     */
    public UpdateViewHolder(UpdateListAdapter adapter)
    {
        this.adapter = adapter;
    }
    
    /**
     * Drops the view references and removes the update button's listener and the AppInfo tags set
     * by getView, so the buttons no longer refer to the adapter or an entry; the holder cannot be
     * used afterwards.
     */
    public void recycle()
    {
        icon = null;
        nameView = null;
        versionView = null;
        detailView = null;
        description = null;
        
        if (updateButton != null)
        {
            updateButton.setOnClickListener(null);
            updateButton.setTag(null);
            updateButton = null;
        }
        
        if (ignoreButtonLayout != null)
        {
            ignoreButtonLayout.setTag(null);
            ignoreButtonLayout = null;
        }
        dividerLayout = null;
    }
    
}
