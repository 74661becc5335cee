/*
 * Reads version data from the package manager and the system. It returns the version code and name
 * of one fixed package, the same values for the running app, the Android release string, and the
 * telephony device ID. Every method is static and keeps no state. The package lookups catch
 * NameNotFoundException and return a default instead.
 */
package com.cynemex.taxicommon.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

public class VersionUtils
{
    public static final String TAG = "VersionUtils"; 
    /**
     * 得到司机端应用的版本号
     */
    public static int getVerCode(Context context)
    {
        // -1 is returned when the fixed package is not installed.
        int verCode = -1;
        try
        {
            // Queries a hard-coded package name, not the caller's own package.
            verCode = context.getPackageManager().getPackageInfo(
                    "sydj.taxi.driver", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e)
        {
            Log.e(TAG, e.getMessage());
        }
        return verCode;
    }
    
    /**
     * 得到司机端应用的版本名
     */
    public static String getVerName(Context context)
    {
        // "" is returned when the fixed package is not installed.
        String verName = "";
        try
        {
            verName = context.getPackageManager().getPackageInfo(
                    "sydj.taxi.driver", 0).versionName;
        } catch (PackageManager.NameNotFoundException e)
        {
            Log.e(TAG, e.getMessage());
        }
        return verName;
    }
    

    
    //获取App版本版号
    public static int getVersionCode(Context context){
        PackageManager pm = context.getPackageManager();
        // The defaults 1 and "1.0.0" apply only if looking up the app's own package fails.
        int versionCode = 1;
        try {
            versionCode = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
            
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    //获取App版本名称
    public static String getVersionName(Context context){
        PackageManager pm = context.getPackageManager();
        String name = "1.0.0";
        try {
            name = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    //获取系统版本号
    public static String getSystemVersionName(){
        return Build.VERSION.RELEASE;
    }

    //获取设备ID
    public static String getDeviceToken(Context context){

       // getDeviceId needs the phone-state permission at runtime.
       TelephonyManager telephonyManager=(TelephonyManager) context. getSystemService(Context.TELEPHONY_SERVICE );
        return  telephonyManager.getDeviceId();
    }

}
