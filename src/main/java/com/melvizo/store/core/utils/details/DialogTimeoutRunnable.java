/*
 * Runs 10 seconds after the dialog starts resolving, unless the result cancelled it first; it
 * opens the detail url and dismisses the dialog.
 */
package com.melvizo.store.core.utils.details;

class DialogTimeoutRunnable implements Runnable {
    final RedirectDialog dialog;

    DialogTimeoutRunnable(RedirectDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.openDownloadPage();
        dialog.dismiss();
    }
}
