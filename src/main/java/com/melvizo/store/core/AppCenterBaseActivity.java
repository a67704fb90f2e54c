package com.melvizo.store.core;

import android.app.Activity;

/**
 * The base of the store's screens; it adds nothing to Activity.
 */
public class AppCenterBaseActivity extends Activity {
}
