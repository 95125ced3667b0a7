/*
 * Holds the push SDK's server endpoints. The GSLB domains and backup addresses are fixed and
 * picked by environment mode, and the log URL is fixed too. The primary and secondary access
 * points are written by whichever code resolves them and read by the code that connects. These
 * fields are static volatile, so a value set on one thread is visible on others. Each address,
 * port and HTTPS flag is still written separately.
 */
package com.ixlatra.pushsdk;

/**
 * Where the push servers are: the GSLB server for each environment (1 online, 0 pre-online), and
 * the push server access points the GSLB lookup gave, kept for the process.
 */
public class PushConfig {
    /**
     * Index 0 is the pre-online entry and index 1 the online one, matching env.
     */
    private static final String[] GSLB_DOMAIN = {"pre-gslb.push.service.example", "gslb.push.service.example"};
    private static final String[] GSLB_BACKUP_IP = {"pre-gslb-backup.push.service.example", "gslb-backup.push.service.example"};
    private static final String LOG_SERVER_URL = "https://log.push.service.example/v1/log";

    private static volatile String sPrimaryAddr;
    private static volatile String sPrimaryPort;
    private static volatile boolean sAccessPointHttps;
    private static volatile String sSecondaryAddr;
    private static volatile String sSecondaryPort;

    private static int env(int environMode) {
        // Any mode other than 0 selects online: 1, 2 and -1 all give index 1, so the array lookups
        // stay in bounds.
        return environMode == 0 ? 0 : 1;
    }

    public static String getGslbServerDomain(int environMode) {
        return GSLB_DOMAIN[env(environMode)];
    }

    public static String getGslbServerPort(int environMode) {
        // Port 443 and HTTPS are used in both environments; the mode argument is not read.
        return "443";
    }

    public static boolean isGslbServerHttps(int environMode) {
        return true;
    }

    public static String getGslbServerBackupIp(int environMode) {
        return GSLB_BACKUP_IP[env(environMode)];
    }

    public static String getLogServerUrl() {
        return LOG_SERVER_URL;
    }

    public static String getPrimaryAccessPointAddr() {
        // Returns null until setPrimaryAccessPointAddr runs. The other address and port getters
        // behave the same way, and the HTTPS flag starts false.
        return sPrimaryAddr;
    }

    public static void setPrimaryAccessPointAddr(String addr) {
        sPrimaryAddr = addr;
    }

    public static String getPrimaryAccessPointPort() {
        return sPrimaryPort;
    }

    public static void setPrimaryAccessPointPort(String port) {
        sPrimaryPort = port;
    }

    public static boolean isAccessPointHttpsEnable() {
        return sAccessPointHttps;
    }

    public static void setAccessPointHttpsEnable(boolean https) {
        sAccessPointHttps = https;
    }

    public static String getSecondaryAccessPointAddr() {
        return sSecondaryAddr;
    }

    public static void setSecondaryAccessPointAddr(String addr) {
        sSecondaryAddr = addr;
    }

    public static String getSecondaryAccessPointPort() {
        return sSecondaryPort;
    }

    public static void setSecondaryAccessPointPort(String port) {
        sSecondaryPort = port;
    }
}
