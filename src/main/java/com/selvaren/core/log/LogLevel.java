/*
 * getLevel gives a number that grows with severity, from DEBUG 1 to ERROR 3.
 */
package com.selvaren.core.log;

/**
 * Log levels in rising order; GLog prints a message whose level is at least the configured one.
 */
public enum LogLevel {
    DEBUG(1),
    INFO(2),
    ERROR(3);

    private final int level;

    LogLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
