/*
 * A lazily built, process-wide registry that hands out one shared instance per service class. The
 * static get creates the container on first use and asks it for the instance. That instance is
 * constructed the first time its class is requested and then cached in a class-keyed map. Only the
 * nine classes tested in getInstance are ever built; any other class yields null. shutdown closes
 * activities and the database helper and then discards both the map and the container, so the next
 * get starts over with new objects.
 */
package com.jalvovo.bloodsugar.merchant;

import com.jalvovo.bloodsugar.merchant.db.DBHelper;
import com.jalvovo.bloodsugar.merchant.manager.ActivitiesManager;
import com.jalvovo.bloodsugar.merchant.manager.CkNumberManager;
import com.jalvovo.bloodsugar.merchant.manager.Configure;
import com.jalvovo.bloodsugar.merchant.manager.FileManager;
import com.jalvovo.bloodsugar.merchant.manager.HttpManager;
import com.jalvovo.bloodsugar.merchant.manager.NetworkManager;
import com.jalvovo.bloodsugar.merchant.manager.TaskManager;
import com.jalvovo.bloodsugar.merchant.rpc.ConsultService;
import com.jalvovo.bloodsugar.merchant.rpc.LoginService;
import com.jalvovo.bloodsugar.merchant.rpc.RPCService;
import com.jalvovo.bloodsugar.merchant.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class GuiceContainer {
    protected static GuiceContainer instance;

    /**
     * Because shutdown sets instance back to null, a get after shutdown silently builds a fresh
     * container rather than failing.
     */
    public static <T> T get(Class<? extends T> clazz) {
        if (instance == null) {
            instance = new GuiceContainer();
        }
        return instance.getInstance(clazz);
    }

    /**
     * Activities are finished before the database helper is closed, so screens tearing down can
     * still reach the database. Clearing last means any get made during teardown repopulates the
     * old map, which is then wiped.
     */
    public static void shutdown() {
        ActivitiesManager.getInstance().finishAll();
        DBHelper.free();
        if (instance != null) {
            instance.clear();
        }
        Logger.i("程序退出");
        System.gc();
    }

    private Map<Class, Object> injector;

    public <T> T getInstance(Class<? extends T> clazz) {
        if (injector == null) {
            injector = new HashMap<Class, Object>();
        }
        // Construction happens only while no entry exists. Later calls return the cached object
        // until clear runs. An unlisted class never gets an entry and is looked up again on every
        // call.
        if (injector.get(clazz) == null) {
            if (clazz.equals(TaskManager.class)) {
                injector.put(TaskManager.class, new TaskManager());
            }
            if (clazz.equals(FileManager.class)) {
                injector.put(FileManager.class, new FileManager());
            }
            if (clazz.equals(NetworkManager.class)) {
                injector.put(NetworkManager.class, new NetworkManager());
            }
            if (clazz.equals(HttpManager.class)) {
                injector.put(HttpManager.class, new HttpManager());
            }
            if (clazz.equals(RPCService.class)) {
                injector.put(RPCService.class, new RPCService());
            }

            if (clazz.equals(Configure.class)) {
                injector.put(Configure.class, new Configure());
            }
            if (clazz.equals(LoginService.class)) {
                injector.put(LoginService.class, new LoginService());
            }
            if (clazz.equals(CkNumberManager.class)) {
                injector.put(CkNumberManager.class, new CkNumberManager());
            }

            if (clazz.equals(ConsultService.class)) {
                injector.put(ConsultService.class, new ConsultService());
            }

        }
        // This is an unchecked cast, so a mismatched type parameter surfaces only where the caller
        // uses the result.
        return (T) injector.get(clazz);
    }

    /**
     * Nulling the static field forces get to allocate a new container next time.
     */
    private void clear() {
        if (injector != null) {
            injector.clear();
            injector = null;
        }
        instance = null;
    }

}
