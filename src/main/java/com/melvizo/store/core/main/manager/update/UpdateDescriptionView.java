/*
 * Collapsible description block: it inflates its own layout into itself, and its control button
 * switches the text between two lines and unlimited lines while swapping the down and up icons.
 * toggleExpanded flips the state and reports it to the listener together with this view's tag.
 * setExpanded sets the state directly without notifying anyone.
 */
package com.melvizo.store.core.main.manager.update;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xender.melvizo.R;
import com.melvizo.store.common.apps.ValueUtils;

public class UpdateDescriptionView extends RelativeLayout {

    private View contentView;
    private LinearLayout ctrlBtnLayout;
    private ImageView ctrlBtn;
    private TextView contentTextView;
    private UpdateIgnoreCallback listener;
    /**
     * Starts false, but the text's line limit comes from the inflated layout until toggleExpanded
     * or setExpanded first runs.
     */
    private boolean expanded = false;

    public UpdateDescriptionView(Context context) {
        super(context);
        initViews(context);
    }

    public UpdateDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this view as root, the layout's views are attached directly under this
        // RelativeLayout, and contentView is this view.
        contentView = inflater.inflate(R.layout.appcenter_update_description_ayout, this);
        ctrlBtnLayout = (LinearLayout) contentView.findViewById(R.id.description_ctrl_btn_layout);
        ctrlBtn = (ImageView) contentView.findViewById(R.id.description_ctrl_btn);
        contentTextView = (TextView) contentView.findViewById(R.id.update_description_content_textview);
        // The click listener is given this view.
        ctrlBtnLayout.setOnClickListener(new DescriptionToggleListener(this));
    }

    public void toggleExpanded() {
        // Does nothing, and leaves expanded unchanged, when either child view is missing.
        if (ctrlBtn != null && contentTextView != null) {
            if (expanded) {
                ctrlBtn.setImageResource(R.drawable.appcenter_manager_update_see_all_down_icon);
                contentTextView.setMaxLines(2);
            } else {
                ctrlBtn.setImageResource(R.drawable.appcenter_manager_update_see_all_up_icon);
                contentTextView.setMaxLines(Integer.MAX_VALUE);
            }
            expanded = !expanded;
            if (listener != null) {
                // The listener gets the new expanded value and the tag turned into a string by
                // ValueUtils.trimToString, so the tag is what identifies the item to the listener.
                listener.setUpdateIgnored(expanded, ValueUtils.trimToString(getTag()));
            }
        }
    }

    /**
     * Unlike toggleExpanded, this neither checks the child views for null nor notifies the
     * listener.
     */
    public void setExpanded(boolean expanded) {
        if (expanded) {
            ctrlBtn.setImageResource(R.drawable.appcenter_manager_update_see_all_up_icon);
            contentTextView.setMaxLines(Integer.MAX_VALUE);
        } else {
            ctrlBtn.setImageResource(R.drawable.appcenter_manager_update_see_all_down_icon);
            contentTextView.setMaxLines(2);
        }
        this.expanded = expanded;
    }

    public void setContent(CharSequence content) {
        if (contentTextView != null) {
            contentTextView.setText(content);
        }
    }

    public void setListener(UpdateIgnoreCallback listener) {
        this.listener = listener;
    }
}
