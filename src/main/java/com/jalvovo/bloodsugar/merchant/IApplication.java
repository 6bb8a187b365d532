/*
 * Application entry point that records itself as a static singleton, installs the crash handler,
 * and opens the "merchant" database when the process starts. On termination it hands teardown to
 * GuiceContainer.shutdown.
 */
package com.jalvovo.bloodsugar.merchant;

import android.app.Application;

import com.jalvovo.bloodsugar.merchant.db.DBFactory;
import com.jalvovo.bloodsugar.merchant.db.DBHelper;
import com.jalvovo.bloodsugar.merchant.utils.Logger;

public class IApplication extends Application {
    protected static IApplication instance;

    public static IApplication getInstance() {
        return instance;
    }

    private MallCrashHandler crashHandler = new MallCrashHandler();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Installed before database setup so that a failure while opening the database also goes
        // through the crash handler.
        crashHandler.install(this);

        // Any helper left from earlier is closed first, so DBFactory.init builds a new helper
        // bound to this application context.
        DBHelper.free();
        DBFactory.init(this, "merchant");

        Logger.i("启动容器...");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        GuiceContainer.shutdown();
    }

}
