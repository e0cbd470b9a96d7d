/*
 * Sets up xUtils when the process starts and exposes the running application statically, so code
 * without a Context can still read string resources and preferences. Screens join a shared set
 * when they are created and leave it when they are destroyed.
 */
package com.example.dessd;

import android.app.Activity;
import android.app.Application;

import org.xutils.x;

import java.util.HashSet;
import java.util.Set;

/**
 * Initialises xUtils, keeps the set of open screens and answers the product and channel ids that
 * every request carries.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    private static Set<Activity> activitySet = new HashSet<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance, getAppPackageID and getChannelID all read this field, so they can only be
        // used after onCreate has run.
        instance = this;
        x.Ext.init(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static void addActivitySet(Activity activity) {
        activitySet.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activitySet.remove(activity);
    }

    public static String getAppPackageID() {
        return instance.getString(R.string.app_package_id);
    }

    public static String getChannelID() {
        return instance.getString(R.string.channel_id);
    }
}
