/*
 * Holds one shared list of activities: screens are added with addActivity and all closed at once
 * with exit.
 */
package com.galrero.mhdxh.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities so that the whole app can be closed at once.
 */
public class AppManager {
    /**
     * Created on the first getInstance call; the class lock keeps two threads from making two.
     */
    private static AppManager instance;

    private final List<Activity> activities = new ArrayList<Activity>();

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Finishes each registered activity not already finishing, then empties the list; with kill
     * true the process also ends itself.
     */
    public synchronized void exit(boolean kill) {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
        if (kill) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
