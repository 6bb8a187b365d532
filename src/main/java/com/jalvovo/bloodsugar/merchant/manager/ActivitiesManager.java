/*
 * Single shared instance that keeps weak handles to opened screens by name so they can all be
 * finished at once, and holds a MainDto and a time string that screens read and write to pass
 * values between them.
 */
package com.jalvovo.bloodsugar.merchant.manager;

import android.app.Activity;

import com.jalvovo.bloodsugar.merchant.rpc.dto.MainDto;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

/** 打开的界面（退出时全部关闭）及界面之间传递的值 */
public class ActivitiesManager {
    private static final ActivitiesManager instance = new ActivitiesManager();

    /**
     * Insertion-ordered, so finishAll walks screens in first-registration order; registering an
     * existing name replaces its reference, leaving only the newest activity under that name to be
     * finished.
     */
    private final Map<String, WeakReference<Activity>> activities = new LinkedHashMap<String, WeakReference<Activity>>();
    private MainDto mainDto;
    /** 动态页看到的最新记录时间 */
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
        // Emptied after the loop, so entries already collected or finishing are dropped as well.
        activities.clear();
    }

    public MainDto getMainDto() {
        return mainDto;
    }

    public void setMainDto(MainDto mainDto) {
        this.mainDto = mainDto;
    }
}
