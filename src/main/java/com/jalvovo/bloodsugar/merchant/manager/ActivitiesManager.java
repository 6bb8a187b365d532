package com.jalvovo.bloodsugar.merchant.manager;

import android.app.Activity;

import com.jalvovo.bloodsugar.merchant.rpc.dto.MainDto;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

/** Open activities (to close them all on exit) and the values screens hand to each other. */
public class ActivitiesManager {
    private static final ActivitiesManager instance = new ActivitiesManager();

    private final Map<String, WeakReference<Activity>> activities = new LinkedHashMap<String, WeakReference<Activity>>();
    private MainDto mainDto;
    /** Latest record time seen on the trends screen. */
    public String time;

    public static ActivitiesManager getInstance() {
        return instance;
    }

    public void registerActivity(String name, Activity activity) {
        activities.put(name, new WeakReference<Activity>(activity));
    }

    public void finishAll() {
        for (WeakReference<Activity> ref : activities.values()) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public MainDto getMainDto() {
        return mainDto;
    }

    public void setMainDto(MainDto mainDto) {
        this.mainDto = mainDto;
    }
}
