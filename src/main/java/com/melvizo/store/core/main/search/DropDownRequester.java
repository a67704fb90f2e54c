/*
 * Moves a drop-down query between threads: request runs the network call on a background worker
 * through AsyncRunner, and deliverResult hands the outcome back to the main thread as a
 * DropDownResultRunnable.
 */
package com.melvizo.store.core.main.search;

import android.content.Context;

import com.melvizo.concurrent.AsyncRunner;

class DropDownRequester {
    final DropDownBoxFragment owner;

    DropDownRequester(DropDownBoxFragment fragment) {
        this.owner = fragment;
    }

    public void request(Context context, String search) {
        AsyncRunner.postBackground(new DropDownRequestRunnable(this, context, search));
    }

    final void deliverResult(Context context, boolean success, String search) {
        AsyncRunner.postMain(new DropDownResultRunnable(this, success, search, context));
    }
}
