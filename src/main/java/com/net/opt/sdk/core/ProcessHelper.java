/*
 * Works out the name of the current process and compares it with the package name to tell the main
 * process from the others. The name is read from /proc/<pid>/cmdline. If that fails, it is looked
 * up in ActivityManager's list of running processes. Once found, it is cached in a static field
 * for later calls.
 */
package com.net.opt.sdk.core;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

public class ProcessHelper {
    /**
     * Stays null or empty until a lookup succeeds, so a failed lookup is tried again on each call.
     */
    private static String processName;

    public static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        processName = readCmdline(android.os.Process.myPid());
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        try {
            int pid = android.os.Process.myPid();
            processName = readCmdline(pid);
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
            // Fallback for when /proc gives nothing.
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return processName;
            }

            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                // Picks the entry with this process's pid; if none matches, processName keeps the
                // earlier null or empty result.
                if (procInfo.pid == pid) {
                    processName = procInfo.processName;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return processName;
    }

    public static boolean isMainProcess(Context context) {
        String processName = getProcessName(context);
        // A null name gives false; for package "com.x", a process named "com.x:vpn" is not the
        // main one.
        if (TextUtils.equals(context.getPackageName(), processName)) {
            return true;
        }
        return false;
    }

    private static String readCmdline(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            // cmdline separates arguments with NUL bytes and has no newline, so readLine returns
            // the whole content, and trim strips the trailing NULs: "com.x\0" becomes "com.x".
            String cmdline = reader.readLine();
            if (!TextUtils.isEmpty(cmdline)) {
                cmdline = cmdline.trim();
            }
            return cmdline;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when reading fails, after the reader is closed.
        return null;
    }
}
