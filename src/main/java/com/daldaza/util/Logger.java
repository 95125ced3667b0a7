package com.daldaza.util;

import android.util.Log;

/***
 * The Class Logger.
 */
public class Logger {

    /**
     * Every method below returns at once when this is false, errors included.
     */
    public static final boolean DEBUG = true;
    protected static final String TAG = "DaldazaApp";

    /**
     * Verbose [V]
     */
    public static void v(String msg) {
	if (!DEBUG) return;
	
        Log.v(TAG, buildMessage(msg));
    }

    /**
     * Verbose [V]
     */
    public static void v(String msg, Throwable thr) {
	if (!DEBUG) return;
	
        Log.v(TAG, buildMessage(msg), thr);
    }

    /**
     * Debug [D]
     */
    public static void d(String msg) {
	if (!DEBUG) return;
	
        Log.d(TAG, buildMessage(msg));
    }

    /**
     * Debug [D]
     */
    public static void d(String msg, Throwable thr) {
	if (!DEBUG) return;
	
        Log.d(TAG, buildMessage(msg), thr);
    }

    /**
     * Info [I]
     */
    public static void i(String msg) {
	if (!DEBUG) return;
	
        Log.i(TAG, buildMessage(msg));
    }

    /**
     * Info [I]
     */
    public static void i(String msg, Throwable thr) {
	if (!DEBUG) return;
	
        Log.i(TAG, buildMessage(msg), thr);
    }

    /**
     * Error [E]
     */
    public static void e(String msg) {
	if (!DEBUG) return;
	
        Log.e(TAG, buildMessage(msg));
    }

    /**
     * Warning [W]
     */
    public static void w(String msg) {
	if (!DEBUG) return;
	
        Log.w(TAG, buildMessage(msg));
    }

    /**
     * Warning [W]
     */
    public static void w(String msg, Throwable thr) {
	if (!DEBUG) return;
	
        Log.w(TAG, buildMessage(msg), thr);
    }

    /**
     * Warning [W]
     */
    public static void w(Throwable thr) {
	if (!DEBUG) return;
	
        Log.w(TAG, buildMessage(""), thr);
    }

    /**
     * Error [E]
     */
    public static void e(String msg, Throwable thr) {
	if (!DEBUG) return;
	
        Log.e(TAG, buildMessage(msg), thr);
    }
    
    /**
     * Create a log message with [className].methodName(): message
     */
    protected static String buildMessage(String msg) {
        // Index 0 is buildMessage and index 1 is the public Logger method, so index 2 is its
        // caller. Call this only from those methods, or the reported name shifts by one frame.
        // Example output: "com.daldaza.widget.CameraPreview.surfaceCreated(): w=1440,h=1080".
        StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[2];

        return new StringBuilder().append(caller.getClassName()).append(".").append(caller.getMethodName()).append("(): ").append(msg).toString();
    }
}
