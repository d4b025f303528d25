/*
 * Carries a local notification request as plain strings, filled one field at a time through
 * setters. Nothing is parsed or range-checked here, so each field holds exactly the text that was
 * set, or null if it was never set.
 */
package com.rennovel.framework;

/**
 * A local notification the game asks the plug-in to schedule: its date and time, text and extras,
 * as the game sends them.
 */
public class RennoVelLocalNotificationInfo {
    /**
     * Year through second are separate strings rather than one date, so a value such as "07" or ""
     * is kept unchanged and is not checked against the calendar.
     */
    private String year;
    private String month;
    private String day;
    private String hour;
    private String minute;
    private String second;
    private String title;
    private String message;
    /**
     * Kept as a string that is not interpreted here. Its format is whatever the sender chose.
     */
    private String extrasParams;
    /**
     * type and actionType are independent strings with no allowed set of values enforced.
     */
    private String type;
    private String actionType;

    public void setYear(String year) {
        this.year = year;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }
}
