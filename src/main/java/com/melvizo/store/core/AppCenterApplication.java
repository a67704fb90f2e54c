/*
 * Stores itself in a static field in onCreate and hands that out as the instance and as a Context.
 * All three getters return the same object, and they return null if called before onCreate runs.
 */
package com.melvizo.store.core;

import android.app.Application;
import android.content.Context;

import com.melvizo.concurrent.AsyncRunner;
import com.melvizo.store.core.channel.ChannelResolver;
import com.melvizo.store.core.utils.AppCenterPathManager;

/**
 * The app's start: holds the process-wide instance and sets up what the code expects to be set up
 * once per process.
 */
public class AppCenterApplication extends Application {

	private static AppCenterApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		AsyncRunner.init();
		// The path manager is given the channel id read from resources.
		AppCenterPathManager.init(this, ChannelResolver.getChannelId(this));
	}

	public static AppCenterApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	public static Context getAppContext() {
		return instance;
	}
}
