package com.system.common.service;

import android.content.Context;

class BootStartTask implements Runnable {
	final BootReceiver receiver;
	final Context context;

	BootStartTask(BootReceiver _receiver, Context _context) {
		receiver = _receiver;
		context = _context;
	}

	@Override
	public void run() {
		// getInstance is called only for its side effect and its return value is discarded.
		if(null != receiver.impressionTracker){
			receiver.impressionTracker.getInstance(context);
		}		
	}

}
