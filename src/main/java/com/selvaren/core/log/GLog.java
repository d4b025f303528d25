/*
 * Wraps Android logging with one process-wide threshold. Each method prints only when its own
 * level's getLevel is not below the threshold's, so raising the threshold silences the lower
 * methods.
 */
package com.selvaren.core.log;

import android.util.Log;

/**
 * 日志打印类
 */
public class GLog {
    /**
     * Starts at DEBUG, so until setLogLevel is called, every method whose level is at least
     * DEBUG's prints.
     */
    private static LogLevel logLevel = LogLevel.DEBUG;//日志等级
    /**
     * 设置当前日志等级
     * @param level
     */
    public static void setLogLevel(LogLevel level){
        logLevel = level;
    }

    public static void d(String tag, String msg)
    {
        if(LogLevel.DEBUG.getLevel() >= logLevel.getLevel()) {
            Log.d(tag,msg);
        }
    }

    public static void i(String tag, String msg)
    {
        if(LogLevel.INFO.getLevel() >= logLevel.getLevel()) {
            Log.i(tag,msg);
        }
    }

    public static void e(String tag, String msg)
    {
        if(LogLevel.ERROR.getLevel() >= logLevel.getLevel()) {
            Log.e(tag,msg);
        }
    }
}
