/*
 * Pairs each environment with a name and the log level used there. RELEASE is the only constant,
 * and it logs at ERROR.
 */
package com.galmetec.module.userCenter;

import com.selvaren.core.log.LogLevel;

/**
 * The user center's environment: its name, sent to the Flutter side, and the log level it runs at.
 */
public enum EnvMode {
    RELEASE("RELEASE", LogLevel.ERROR);

    private final String name;
    private final LogLevel logLevel;

    EnvMode(String name, LogLevel logLevel) {
        this.name = name;
        this.logLevel = logLevel;
    }

    public String getName() {
        return name;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }
}
