/*
 * Logs messages to logcat and to daily files on external storage. Each public level method
 * captures its caller's stack frame and prints to logcat only when both enabled and debugFlag are
 * set. Independently of those switches, it queues a file write on a single background thread.
 * writeToFile appends a timestamped line to a file named by day under the sdcard path, and it
 * prunes the older .log files there. setDebug toggles debugFlag at runtime.
 */
package cn.evledex.pns.control;

import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import cn.evledex.pns.util.DateUtils;
import cn.evledex.pns.util.DeviceUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class Logger {

    /**
     * Together with debugFlag, this gates only logcat output; file writes are still queued when it
     * is false.
     */
    static boolean enabled = true;

    private Logger() { }


    /**
     * debug模式
     *
     */
    public static AtomicBoolean debugFlag = new AtomicBoolean(false);

    private static boolean isDebug() {
        return debugFlag.get();
    }

    public static void setDebug(boolean enable) {
        debugFlag.set(enable);
    }
    
    private static String callerTag(StackTraceElement caller) {
        String fullClass = caller.getClassName();
        String className = fullClass.substring(fullClass.lastIndexOf(".") + 1);
        String caller_args = String.format(" [%s.%s(L:%d)]  ", className,
                caller.getMethodName(), caller.getLineNumber());
        String process_info = "";
        if (!TextUtils.isEmpty(process_info)) {
            caller_args = process_info + ":" + caller_args;
        }
        return caller_args;
    }
    
    /**
     * The single-thread executor runs tasks one at a time in submission order, so file lines keep
     * the order of the calls.
     */
    private static void enqueue(String tag, String msg, Throwable e) {
        if(executor != null) {
            executor.submit(createTask(tag, msg, e));
        }
    }
    
    private static Runnable createTask(final String tag, final String msg, final Throwable e){
        return new Runnable() {

            @Override
            public void run() {
                writeToFile(tag, msg, e);
            }
        };
    }

    /**
     * Each public level method calls callerElement directly, which keeps the caller at the fixed
     * stack depth that callerElement reads.
     */
    public static void verbose(final String tag, final String msg) {
        logVerbose(tag, msg, null, callerElement());
    }

    private static void logVerbose(String tag, final String msg, final Throwable t, StackTraceElement caller) {
        if (enabled && isDebug()){
            Log.v(tag, msg, t);
        }
        enqueue(callerTag(caller), formatMessage(tag, msg), t);
    }

    public static void debug(final String tag, final String msg) {
        logDebug(tag, msg, null, callerElement());
    }

    private static void logDebug(String tag, final String msg, final Throwable t, StackTraceElement caller) {
        if (enabled && isDebug()){
            Log.d(tag, msg, t);
        }
        enqueue(callerTag(caller), formatMessage(tag, msg), t);
    }

    public static void info(final String tag, final String msg) {
        logInfo(tag, msg, null, callerElement());
    }

    private static void logInfo(String tag, final String msg, final Throwable t, StackTraceElement caller) {
        if (enabled && isDebug()){
            Log.i(tag, msg, t);
        }
        enqueue(callerTag(caller), formatMessage(tag, msg), t);
    }

    public static void warn(final String tag, final String msg) {
        logWarn(tag, msg, null, callerElement());
    }

    private static void logWarn(String tag, final String msg, final Throwable t, StackTraceElement caller) {
        if (enabled && isDebug()){
            Log.w(tag, msg, t);
        }
        enqueue(callerTag(caller), formatMessage(tag, msg), t);
    }

    public static void error(final String tag, final String msg) {
        logError(tag, msg, null, callerElement());
    }
    
    public static void errorWithThrowable(final String tag, final String msg,final Throwable t) {
    	logError(tag, msg, t, callerElement());
    }

    private static void logError(String tag, final String msg, final Throwable t, StackTraceElement caller) {
        if (enabled && isDebug()){
            Log.e(tag, msg, t);
        }
        enqueue(callerTag(caller), formatMessage(tag, msg), t);
    }
    
    /**
     * Shared Time instance; it is used only inside writeToFile while the lock is held.
     */
    private static Time time = new Time();

    static void writeToFile(String TAG, String msg, Throwable t) {

        // The lock serializes file access and use of the shared Time across threads that call
        // writeToFile.
        lock.lock();
        try {
            // One file per calendar day, named in the yyyy-MM-dd.log form.
            String fileTime = DateUtils.format(new Date(), "yyyy-MM-dd");
            String logFilename = fileTime + ".log";

            String state = Environment.getExternalStorageState();
            // Nothing is written while external storage is not mounted.
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                String path = DeviceUtils.getSdcardPath() + "/.richpush/pnslog";
                File dir = new File(path);
                // Pruning happens only when the directory already exists, not on the call that
                // creates it.
                if (!dir.exists()) {
                    dir.mkdirs();
                } else {
                    deleteOldLogs(dir, ".log");
                }
                File logFile = new File(path, logFilename);
                FileWriter fileWriter = null;
                try {
                    // true opens the file in append mode, so each entry adds to that day's file.
                    fileWriter = new FileWriter(logFile, true);
                    time.setToNow(); // 取得系统时间。

                    // Line layout: timestamp, two spaces, caller tag, a space, "[tag][msg]", then
                    // the stack trace text when a throwable was passed.
                    fileWriter.write(time.format("%Y-%m-%d %H:%M:%S") + "  " + TAG + " " + msg
                            + stackTraceToString(t) + "\n");
                    fileWriter.flush();

                } catch (IOException e) {
                    // An IO failure produces only a logcat warning, and that entry is dropped.
                    Log.w("PNS_SDK", "can't not operate SD File,forget to include WRITE_EXTERNAL_STORAGE permission?");
                } finally {
                    if (fileWriter != null) {
                        try {
                            fileWriter.close();
                        } catch (IOException e) {
                        }
                    }
                }

            }
        } finally {
            lock.unlock();
        }
    }

    private static ReentrantLock lock = new ReentrantLock();
    /**
     * One worker thread from LogThreadFactory handles every queued write.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor(new LogThreadFactory());
    private static void deleteOldLogs(File dir, String suffix) {
        if (dir == null || !dir.exists()) {
            return;
        }

        File[] logFiles = dir.listFiles();
        // Sorting compares File paths, so with yyyy-MM-dd names the oldest days come first.
        Arrays.sort(logFiles);
        // Example: with 8 files, the first 3 in sorted order are candidates, and those ending in
        // the suffix are deleted. Any other files in the directory count toward the total but are
        // kept.
        if (logFiles.length > 5) {
            for (int i = 0; i < logFiles.length - 5; i++) {
                File tmpF = logFiles[i];
                if (tmpF.getName().endsWith(suffix)) {
                    tmpF.delete();
                }
            }
        }
    }

    /**
     * On the Android runtime the frames are getThreadStackTrace, getStackTrace, callerElement, the
     * public level method, and then that method's caller at index 4. Calling callerElement from
     * any other depth tags the wrong frame.
     */
    private static StackTraceElement callerElement() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        StackTraceElement caller = stack[4];
        return caller;
    }
    
    /**
     * Example: tag PNS_SDK and msg hi give "[PNS_SDK][hi]".
     */
    static String formatMessage(String tag, String msg) {
    	StringBuffer strBuf = new StringBuffer();
		return 
		strBuf.append("["+tag+"]")
		.append("["+msg+"]").toString();
	}
    
    /**
     * A null throwable gives an empty string, so writeToFile can append the result
     * unconditionally.
     */
    static String stackTraceToString(Throwable e){
    	String content="";
    	if(e==null){
    		return content;
    	}
    	StringWriter sw   = new StringWriter();
    	PrintWriter  pw   = new PrintWriter(sw);
    	e.printStackTrace(pw);
    	content = sw.toString();
    	return content;
    }

}
