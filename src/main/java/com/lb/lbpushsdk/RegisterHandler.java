/*
 * Handler for the registration service. Code 1 registers with GCM, but while a registration is
 * still in progress it polls again every ten seconds; after six polls it resets the flag and
 * registers. Code 4 forwards push content to the bound push service, and code 14 schedules a
 * KeepService passed in msg.obj.
 */
package com.lb.lbpushsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.lb.lbpushsdk.deamon.KeepService;

public class RegisterHandler extends Handler {
    private MessageReceivingService service;
    /**
     * Counts the ten-second polls made while a registration is in progress; it is reset to 0
     * whenever registration is started.
     */
    private int retryCount = 0;

	public RegisterHandler(Context context, MessageReceivingService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
	        case 1: {
	            removeMessages(1);
	            Log.d("RegisterHandler", "isRegisting=" + service.isRegistering());
	            // For example, if registration stays busy, polls one to six wait 10 s each, the
	            // sixth also calls resetRegistering, and the seventh message, about 60 s in, finds
	            // the count at 6 and registers.
	            if (service.isRegistering() && retryCount < 6) {
	                retryCount++;
	                if(retryCount >= 6)
	                    service.resetRegistering();
	                sendEmptyMessageDelayed(1, 10000); 
	                break;
	            }
	            retryCount = 0;
	            service.registerToGcm();
	        }
	            break;
	        case 4: {
	            removeMessages(2);
	            Bundle b = msg.getData();
	            String strContent = b.getString("strcontent");
	            // Content is dropped silently when no push service is bound; a RemoteException
	            // from the remote call is logged, not rethrown.
	            if (service.getPushNotifyService() != null) {
					try {
						service.getPushNotifyService().receivePush(strContent);
					} catch (RemoteException e) {
						Log.e("RegisterHandler",
		                        "CommonDef.MSG_STARTSERVICE_HANDLE_NOTI re="
		                                + e);
					}
				}
	        }
	            break;
	        case 14:{
	        	// Senders of code 14 must put a KeepService in msg.obj, or the cast fails.
	        	KeepService ks = (KeepService)msg.obj;
	        	service.scheduleKeepService(ks);
	        }
	        	break;
	        default:
	        	break;
        }
    }
}
