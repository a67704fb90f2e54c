/*
 * Shows messages in a toast that uses a custom layout centered on screen, with the text set
 * through setMessage; UpdateManager keeps one instance and reuses it.
 */
package com.melvizo.store.core.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.xender.melvizo.R;

class DownloadToast extends Toast {
	private Context context = null;
	private TextView textView = null;
	private View view = null;
	final UpdateManager manager;

	public DownloadToast(UpdateManager updateManager, Context context) {
		super(context);
		this.manager = updateManager;
		this.context = context;
		if (view == null) {
			view = LayoutInflater.from(this.context).inflate(
					R.layout.toast_view, null);
			// setMessage writes into this view, so it depends on the inflation done in the
			// constructor.
			textView = (TextView) view.findViewById(R.id.toast_text);
			setView(view);
			setGravity(Gravity.CENTER, 0, 0);
		}
	}

	public void setMessage(String message) {
		textView.setText(message);
	}

}
