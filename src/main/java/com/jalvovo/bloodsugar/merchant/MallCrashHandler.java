/*
 * An uncaught-exception handler that replaces the thread default and remembers the previous one.
 * For a non-null throwable it starts a worker thread that shuts down services and compares the
 * current hour stamp with the last restart stamp kept in Configure. If more than 24 has elapsed,
 * it stores the new stamp, schedules the launch activity through AlarmManager and kills the
 * process. Otherwise it passes the error to the previous handler and then kills the process.
 */
package com.jalvovo.bloodsugar.merchant;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jalvovo.bloodsugar.merchant.manager.Configure;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.Logger;

public class MallCrashHandler implements Thread.UncaughtExceptionHandler {

    protected Context mContext;
    protected Thread.UncaughtExceptionHandler mDefaultHandler;

    public void install(Context context) {
        mContext = context;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns true for every non-null throwable. The default handler is
        // therefore reached here only for a null one, or from the worker thread below.
        if (!handleException(ex) && mDefaultHandler != null) {
            ex.printStackTrace();
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private boolean handleException(final Throwable ex) {
        if (ex == null) {
            return false;
        }
        // The crash work runs on a new thread, and the calling thread returns from
        // uncaughtException at once.
        new Thread() {
            public void run() {

                GuiceContainer.shutdown();

                // The stamp is a ten-digit yyyyMMddHH number, so a subtraction counts hours only
                // within one day. Moving from hour 23 to hour 00 of the next day raises the value
                // by 77, not 1.
                int newTime = Integer.parseInt(AbDateUtil.getStringByFormat(System.currentTimeMillis(), "yyyyMMddHH"));
                Configure configure = GuiceContainer.get(Configure.class);
                int oldTime = configure.getReStartTime();

                Logger.i("newTime:%s-oldTime:%s", newTime, oldTime);
                // A restart is scheduled only when the stamps differ by more than 24. Within that
                // window a second crash exits without relaunching.
                if ((newTime - oldTime) > 24) {
                    configure.setReStartTime(newTime);
                    IApplication app = IApplication.getInstance();
                    Intent intent = app.getBaseContext().getPackageManager()
                            .getLaunchIntentForPackage(app.getBaseContext().getPackageName());
                    PendingIntent restartIntent = PendingIntent.getActivity(app.getApplicationContext(), 0, intent,
                            Intent.FLAG_ACTIVITY_NEW_TASK);

                    // 退出程序
                    AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                    // The alarm fires at the current time with the launch intent, so the system
                    // reopens the app after the kill below.
                    mgr.set(AlarmManager.RTC, System.currentTimeMillis(), restartIntent);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(10);
                } else {
                    // The previous handler receives the worker thread, not the thread that
                    // originally crashed.
                    ex.printStackTrace();
                    if (mDefaultHandler != null) {
                        mDefaultHandler.uncaughtException(Thread.currentThread(), ex);
                    }
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(10);
                }
            }

        }.start();
        return true;
    }
}
