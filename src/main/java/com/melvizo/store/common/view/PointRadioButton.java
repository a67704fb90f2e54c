/*
 * A RadioButton that listens to its own clicks and forwards each one to a single
 * OnTitleClickListener. The title, typeface and color setters pass through to the TextView ones,
 * and showSelected and showNormal only set the checked state.
 */
package com.melvizo.store.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;

/**
 * One tab title of HorizonPagerFragmentTabView: a radio button without its dot, checked while its
 * tab is selected.
 */
public class PointRadioButton extends RadioButton implements View.OnClickListener {
	private OnTitleClickListener titleClickListener;

	public PointRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The button registers itself as its own click listener, so a click listener set later
		// from outside replaces the forwarding to titleClickListener.
		setOnClickListener(this);
	}

	public void setTitle(String title) {
		setText(title);
	}

	public void setTitleTypeface(Typeface typeface) {
		setTypeface(typeface);
	}

	public void setTitleColor(ColorStateList color) {
		setTextColor(color);
	}

	public void setOnTitleClickListener(OnTitleClickListener listener) {
		this.titleClickListener = listener;
	}

	public void showSelected(Context context) {
		setChecked(true);
	}

	public void showNormal() {
		setChecked(false);
	}

	@Override
	public void onClick(View v) {
		if (titleClickListener != null) {
			titleClickListener.onTitleClick(this);
		}
	}
}
