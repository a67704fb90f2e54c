/*
 * Inflates one fixed layout and looks up its four views once in the constructor; the setters only
 * fill them in. Each button gets a DismissingClickListener wrapped around the caller's listener,
 * so the caller never has to dismiss the dialog itself.
 */
package com.melvizo.store.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.xender.melvizo.R;

/**
 * A title, a message and two buttons (negative on the left, positive on the right); either button
 * closes the dialog, then runs its listener.
 */
public class ConfirmDialog extends Dialog {
	private final TextView title;
	private final TextView content;
	private final Button leftButton;
	private final Button rightButton;

	public ConfirmDialog(Context context) {
		super(context);
		// This must come before setContentView, because requesting a window feature after the
		// content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.appcenter_confirm_dialog);
		title = (TextView) findViewById(R.id.confirm_dialog_title);
		content = (TextView) findViewById(R.id.confirm_dialog_content);
		leftButton = (Button) findViewById(R.id.confirm_dialog_left);
		rightButton = (Button) findViewById(R.id.confirm_dialog_right);
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	public void setMessage(String text) {
		content.setText(text);
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		setButton(leftButton, text, listener);
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		setButton(rightButton, text, listener);
	}

	private void setButton(Button button, String text, View.OnClickListener listener) {
		button.setText(text);
		// Setting a button again replaces its wrapper. A null listener still gives a button that
		// closes the dialog.
		button.setOnClickListener(new DismissingClickListener(this, listener));
	}

	static class DismissingClickListener implements View.OnClickListener {
		final Dialog dialog;
		final View.OnClickListener listener;

		DismissingClickListener(Dialog dialog, View.OnClickListener listener) {
			this.dialog = dialog;
			this.listener = listener;
		}

		@Override
		public void onClick(View v) {
			// Dismiss runs before the listener, so the dialog closes even if the listener throws.
			dialog.dismiss();
			if (listener != null) {
				listener.onClick(v);
			}
		}
	}
}
