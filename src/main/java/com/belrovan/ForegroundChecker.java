/*
 * Finds this process by its pid among the processes ActivityManager reports, and answers true only
 * when that entry's importance is exactly IMPORTANCE_FOREGROUND, so a visible or cached process
 * counts as background.
 */
package com.belrovan;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Tells whether this app's process is in the foreground.
 */
public class ForegroundChecker {
    private final Context context;

    ForegroundChecker(Context context) {
        this.context = context;
    }

    public boolean isInForeground() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // A null list, like a list without this pid, reads as not in the foreground.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == android.os.Process.myPid()) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
