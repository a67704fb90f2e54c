/*
 * Catches uncaught exceptions for the whole process, writes the stack trace chain to a file in the
 * app's cache directory and uploads it. Call init(url) first to set the upload base and get the
 * single instance. Then call install(ctx) to make it the default handler. On a crash,
 * uncaughtException starts a CrashLogThread that runs writeCrashLog and then upload. It waits up
 * to 3 s for that thread, then passes the crash to the handler saved at install time, or kills the
 * process if there is none.
 */
package com.system.common.service.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.system.common.cachelibrary.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 捕获异常信息
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance = new CrashHandler();
    private Context context;
    
    /**
     * Gives file names like crash-MODEL-RELEASE-yyyy-MM-dd-HH:mm:ss.log, built in writeCrashLog.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
    
    /** 保证只有一个CrashHandler实例 */
    private CrashHandler() {}
    
    private static final String crashDirSuffix = File.separator + "log/crash/";
    /**
     * Static and set only by init; upload appends "fileUpload" to it, so init must run before a
     * crash for the upload to have a base.
     */
    private static String uploadUrl;
    
    public static CrashHandler init(String url) {
        uploadUrl = url;
        return instance;
    }
    
    // **初始化，把当前对象设置成UncaughtExceptionHandler处理器，设置恢复默认处理器**/
    public void install(Context ctx) {
        // Save the previous default handler before replacing it, so uncaughtException can delegate
        // to it.
        // A second install (the service is created again) keeps the handler saved first.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
        
        // Keeps the application context, not the caller's, for writeCrashLog to find the cache
        // directory with.
        this.context = ctx.getApplicationContext();
    }
    
    /**
     * 这个是最关键的函数，当程序中有未被捕获的异常，系统将会自动调用#uncaughtException方法
     * thread为出现未捕获异常的线程，ex为未捕获的异常，有了这个ex，我们就可以得到异常信息。
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Writing and uploading run on a new thread. This method waits up to 3 s for that thread
        // before handing the crash on.
        CrashLogThread logThread = new CrashLogThread(this, ex);
        logThread.start();
        try {
            logThread.join(3000L);
        }
        catch (InterruptedException e) {
            // Restores the interrupt flag, which catching InterruptedException clears.
            Thread.currentThread().interrupt();
        }
        
        ex.printStackTrace();
        
        // Delegating lets the earlier default handler finish its normal crash handling after the
        // log has been written.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
        else {
            // 否则我们自己处理，退出程序
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }
    
    /**
     * Makes the directory if needed and returns a File for dir/fileName. It does not create the
     * file on disk and returns null only if the File constructor throws.
     */
    public static File createLogFile(String dir, String fileName) {
        ensureDir(dir);
        File file = null;
        try {
            file = new File(dir, fileName);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }
    
    /**
     * Failures from mkdirs are ignored, so a missing directory shows up only when a later write
     * fails.
     */
    public static void ensureDir(String dirPath) {
        try {
            File filePop = new File(dirPath);
            if (!filePop.exists()) {
                filePop.mkdirs();
            }
        }
        catch (Exception e) {}
    }
    
    /**
     * create crash log file ...
     */
    File writeCrashLog(Throwable throwable) {
        StringBuffer sb = new StringBuffer();
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // Each cause in the chain is also printed as its own full trace after the top-level trace.
        throwable.printStackTrace(printWriter);
        Throwable cause = throwable.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        sb.append(writer.toString());
        
        try {
            String time = dateFormat.format(new Date());
            String fileName = "crash-" + Build.MODEL + "-" + Build.VERSION.RELEASE + "-" + time + ".log";
            
            // Writes only when external storage is mounted; otherwise the method returns null and
            // CrashLogThread uploads nothing.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String filePath = StorageUtils.getCacheDirPath(context, false) + crashDirSuffix;
                
                File dir = new File(filePath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // filePath ends with a separator (crashDirSuffix ends in "/"), so plain
                // concatenation gives a valid full path.
                FileOutputStream fos = new FileOutputStream(filePath + fileName);
                fos.write(sb.toString().getBytes());
                fos.close();
                // Returns a File for the path just written, which CrashLogThread checks with
                // exists before uploading.
                return createLogFile(filePath, fileName);
            }
        }
        catch (Exception e) {
            LoggerHolder.logger.error("an error occured while writing file...", e.toString());
        }
        return null;
    }
    
    void upload(File logFile) {
        // Blocks while uploading; it runs inside CrashLogThread, so it counts against the 3 s join
        // in uncaughtException.
        HttpApi.uploadFile(logFile, uploadUrl);
    }
}
