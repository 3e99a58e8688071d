package com.android.alog;

import android.content.Context;
import android.content.Intent;

/** library */
public class AlogLib {

    /** instance */
    private static AlogLib instance = null;

    /** construction */
    private AlogLib() {
        Logger.logDebug("AlogLib", "AlogLib constructor");
    }

    /** getInstance */
    public synchronized static AlogLib getInstance() {
        Logger.logDebug("AlogLib", "getInstantce");

        /** If there is no instance generated, instance generation */
        if (instance == null) {
            instance = new AlogLib();
        }
        return instance;
    }

    /**
     * requests the service start
     * @param context : application context
     * @return : 0 on success, -1 if context is null or no setting exists,
     * -2 if a permission is not granted
     */
    public int enable(final Context context) {
        Logger.logDebug("AlogLib", "enable start");
        if (context == null) {
            Logger.logDebug("AlogLib", "enable end context == null");
            return -1;
        }
        boolean check = DataSetting.checkAlogSettingExists(context);
        if (!check) {
            Logger.logDebug("AlogLib", "enable end");
            return -1;
        }
        if (!PermissionUtil.checkPermission(context)) {
            Logger.logDebug("AlogLib", "permission not granted");
            return -2;
        }
        Intent startIntent = new Intent(context, ServiceStateManagement.class);
        startIntent.setAction("com.android.alog.ENABLE");
        context.startService(startIntent);
        Logger.logDebug("AlogLib", "enable end SUCCESS");
        return 0;
    }

    /**
     * requests the service stop
     * @param context : application context
     * @return : 0 on success, -1 if context is null
     */
    public int disable(final Context context) {
        Logger.logDebug("AlogLib", "disable start");
        if (context == null) {
            Logger.logDebug("AlogLib", "disable end context == null");
            return -1;
        }
        /** cancels running log tasks */
        LogIOManager.getInstance().cancelTasks(context);
        Intent startIntent = new Intent(context, ServiceStateManagement.class);
        startIntent.setAction("com.android.alog.DISABLE");
        context.startService(startIntent);
        Logger.logDebug("AlogLib", "disable end SUCCESS");
        return 0;
    }

    /**
     * checks the permissions the service needs
     * @param context : context application
     * @return : permissions that are not granted, null if context is null
     */
    public String[] checkPermission(final Context context) {
        Logger.logDebug("AlogLib", "checkPermission start");
        if (context == null) {
            Logger.logDebug("AlogLib", "checkPermission end context is null");
            return null;
        }
        String[] result = PermissionUtil.getMissingPermissions(context,
                PermissionUtil.getRequiredPermissions());
        Logger.logDebug("AlogLib", "checkPermission end");
        return result;
    }
}
