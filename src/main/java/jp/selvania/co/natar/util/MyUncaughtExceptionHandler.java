/*
 * Crash handler that sends an uncaught exception's stack trace to analytics, saves all settings,
 * prints the trace, and then passes the exception on to the handler that was the default when this
 * one was built.
 */
package jp.selvania.co.natar.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.analytics.tracking.android.Tracker;

import jp.selvania.co.natar.Preferences;

public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Static, so each new instance replaces the context that getVersionName uses for every
     * instance.
     */
    private static Context sContext;
    private Thread.UncaughtExceptionHandler mDefaultUEH;
    private AnalyticsHelper mAnalyticsHelper;
    private Preferences mPref;

    public MyUncaughtExceptionHandler(Context c) {
        sContext = c;
        // Captured at construction, so build the handler before installing it; this way the field
        // holds the previous default rather than another instance of this class.
        mDefaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        mAnalyticsHelper = new AnalyticsHelper(sContext);
        mPref = Preferences.getInstance();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (mAnalyticsHelper != null) {
            StackTraceElement trace[] = ex.getStackTrace();
            StringBuilder sb = new StringBuilder();
            sb.setLength(0);
            // The text starts with the exception's toString, followed by each frame's class,
            // method and line number.
            sb.append(ex.toString());
            sb.append("\n");
            StackTraceElement stack;
            for (int i = 0, length = trace.length; i < length; i ++) {
                stack = trace[i];
                sb.append(stack.getClassName()).append("#");
                sb.append("\n");
                sb.append(stack.getMethodName()).append(":");
                sb.append("\n");
                sb.append(stack.getLineNumber());
            }

            getVersionName();
            Tracker tracker = mAnalyticsHelper.getAnalyticsTracker();
            if (tracker != null) {
                // The true argument marks the reported exception as fatal.
                tracker.sendException(sb.toString(), true);
            }
        }

        if (mPref != null) {
            // Settings are saved before delegating, because control may not return from the
            // default handler.
            mPref.saveAllConfigDatas();
        }
        ex.printStackTrace();
        // Delegating last keeps the platform's normal crash handling after the report and save.
        mDefaultUEH.uncaughtException(thread, ex);
    }

    public String getVersionName() {
        String version = "---";
        try {
            // Looks up the app's fixed package; a NameNotFoundException leaves the "---"
            // placeholder.
            PackageInfo pinfo = sContext.getPackageManager().getPackageInfo("jp.selvania.co.natar",PackageManager.GET_INSTRUMENTATION);
            version = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

}
