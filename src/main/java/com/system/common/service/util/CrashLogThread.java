/*
 * Runs the write-then-upload step of crash handling on its own thread, so CrashHandler can limit
 * the wait with join. The upload is skipped when writeCrashLog returns null or the file does not
 * exist.
 */
package com.system.common.service.util;

import java.io.File;

class CrashLogThread extends Thread {
    
    final Throwable throwable;
    final CrashHandler crashHandler;
    
    CrashLogThread(CrashHandler crashHandler, Throwable throwable) {
        this.crashHandler = crashHandler;
        this.throwable = throwable;
    }
    
    @Override
    public void run() {
        File logFile = crashHandler.writeCrashLog(throwable);
        
        if (logFile != null && logFile.exists()) {
            crashHandler.upload(logFile);
        }
    }
}
