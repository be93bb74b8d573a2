package com.solvelin.net;

/**
 * Every call discards its argument, so log calls produce no output.
 */
public class LogHelper {

    // Intentionally does nothing.
    public static void log(String log) {
    }
}
