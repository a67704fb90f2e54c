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
		// Back online: resend the reports kept while the network was down.
		if(null != receiver.impressionTracker){
			receiver.impressionTracker.reportNoNetworkData(context);
		}		
	}

}
