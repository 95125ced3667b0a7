package com.ixlatra.pushsdk.utils;

import de.mindpipe.android.logging.log4j.LogConfigurator;

/**
 * Holds the process's one log4j configurator, which writes the SDK log into the given file.
 */
public class ConfigureLog4J {
    private static LogConfigurator sLogConfigurator;

    public static LogConfigurator getLogConfigurator() {
        return sLogConfigurator;
    }

    public static void setLogConfigurator(LogConfigurator logConfigurator) {
        sLogConfigurator = logConfigurator;
    }

    public static void configure(String logFilePath) {
        if (sLogConfigurator == null) {
            sLogConfigurator = new LogConfigurator();
        }
        sLogConfigurator.setFileName(logFilePath);
        sLogConfigurator.setUseLogCatAppender(false);
        sLogConfigurator.configure();
    }
}
