/*
 * Looks up an app string resource by name at runtime and returns its text.
 */
package com.selvaren.core.utils;

import android.app.Activity;

import com.selvaren.core.log.GLog;

/**
 * 工具类
 */
public class GUtils {
    /**
     * 读取资源文件中的语言/值
     * @param name
     * @return
     */
    public static String getStringsValue(Activity context,String name)
    {
        int id = context.getResources().getIdentifier(name,"string",context.getPackageName());
        // getIdentifier returns 0 when no such string exists, which yields an empty string instead
        // of an exception.
        if(id != 0) {
            String value = context.getResources().getString(id);
            GLog.d("GUtils",id+":"+value);
            return value;
        }
        else {
            return "";
        }

    }
}
