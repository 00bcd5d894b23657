/*
 * Keeps a static list of live activities so the app can close them all on exit. createActivity
 * registers an activity and destroyActivity removes it. The exit dialog's confirm button calls
 * finishAllALiveAcitity, which finishes every registered activity and then ends the process.
 */
package com.galtedex.ott.pad.gehua.view.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共Activityt工具类，管理打开的ACtivity，以便应用退出的时候调用
 * 
 *
 */
public class UiUtils {
    /**
     * Created lazily on the first createActivity and set back to null after finishAll, so every
     * reader checks for null.
     */
    private static List<Activity> mALiveActivity = null;

    public static void createActivity(Activity activity) {
        if (mALiveActivity == null) {
            mALiveActivity = new ArrayList<Activity>(5);
        }
        // The contains check stops the same activity being listed twice, so one destroyActivity
        // call removes it fully.
        if (!mALiveActivity.contains(activity)) {
            mALiveActivity.add(activity);
        }
    }

    public static boolean destroyActivity(Activity activity) {
        if (mALiveActivity == null) {
            return false;
        }
        return mALiveActivity.remove(activity);
    }

    public static int getActivityCount() {
        if (mALiveActivity == null) {
            return 0;
        }
        return mALiveActivity.size();

    }

    public static void finishAllALiveAcitity() {

    	// With nothing registered this returns early and the process keeps running.
    	if(mALiveActivity == null || mALiveActivity.size() < 1) {
    		return;
    	}
        for (Activity activity : mALiveActivity) {
            activity.finish();
        }
        mALiveActivity = null;
        
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public static void openExitDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("退出")
                .setMessage("确定要退出歌华云飞视？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishAllALiveAcitity();
                    }
                }).setNegativeButton("取消", null).show();
    }
}
