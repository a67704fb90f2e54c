/*
 * A JobService that is also started directly. onStartCommand passes the service itself through the
 * sender's Messenger so the other side can call scheduleJob, and each job run restarts the message
 * service.
 */
package com.lb.lbpushsdk.deamon;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.lb.lbpushsdk.sdkinterface.PushSdkClient;

/**
 * Keeps the push service alive: started with the message service's Messenger, it hands itself
 * over (what 14) to be scheduled as a job; when the job runs, it starts the message service again,
 * which schedules the next run.
 */
public class KeepService extends android.app.job.JobService {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Messenger messenger = intent == null ? null : (Messenger) intent.getParcelableExtra("messenger");
		if (messenger != null) {
			try {
				// The service instance travels as Message.obj. A non-Parcelable object like this
				// can be sent only to a handler in the same process.
				messenger.send(Message.obtain(null, 14, this));
			} catch (RemoteException e) {
				Log.e("KeepService", "messenger gone " + e);
			}
		}
		// START_STICKY lets the system recreate the service after it is killed. The intent is then
		// null, which the check above handles.
		return START_STICKY;
	}

	public void scheduleJob(JobInfo job) {
		((JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE)).schedule(job);
	}

	@Override
	public boolean onStartJob(JobParameters params) {
		PushSdkClient.getInstance().startMessageService(this, true);
		// Returning false marks the job finished at once. The restart is not waited on.
		return false;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		// Returning false means a job stopped early is not rescheduled.
		return false;
	}
}
