/*
 * Dispatches task messages on the handler's looper thread: what 1 finishes with data[0], 2 reports
 * progress with data, and 3 reports cancellation.
 */
package com.melvizo.store.common.task;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		TaskResult result = (TaskResult) msg.obj;
		switch (msg.what) {
		case 1:
			result.task.finish(result.data[0]);
			break;
		case 2:
			result.task.onProgressUpdate(result.data);
			break;
		case 3:
			result.task.onCancelled();
			break;
		}
	}
}
