/*
 * Lets a client subclass only the two result methods: asBinder returns the object itself, so the
 * service side holds the very instance the client created.
 */
package com.system.common.service.remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * Client-side callback object; the service runs in the app's process, so the Binder itself is
 * handed over.
 */
public abstract class AdCallbackStub extends Binder implements AdCallback {

    @Override
    public IBinder asBinder() {
        return this;
    }
}
