/*
 * Service lookup and API-level checks used by the playback service.
 */
package com.garsatix.relaxsound.service;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.util.List;

public class ServiceUtils {
    /**
     * Scans every running service, with Integer.MAX_VALUE as the limit, and compares fully
     * qualified class names. The loop keeps scanning after a match, and a null serviceName throws.
     */
    public static boolean isServiceRunning(String serviceName, Context context){
        boolean serviceRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        for(int i=0; i<services.size(); i++){
            if(serviceName.equals(services.get(i).service.getClassName())){
                serviceRunning = true;
            }
        }
        return serviceRunning;
    }
    static boolean isApi16OrLater(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
    static boolean isApi14OrLater(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

}
