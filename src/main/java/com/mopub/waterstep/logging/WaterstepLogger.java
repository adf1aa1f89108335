/*
 * Writes debug-level Android log lines under one tag, filling a LogEvent's message pattern with
 * the caller's arguments. Nothing is printed until setIsEnabled(true) is called.
 */
package com.mopub.waterstep.logging;

import android.util.Log;

import java.text.MessageFormat;

/**
 * Utility class that handles printing Waterstep-related logs given an {@link LogEvent}, which house
 * the related log message to print.
 */
public class WaterstepLogger {
  private static final String TAG = "WS";
  /**
   * Static, so one switch governs every caller in the process; it starts off.
   */
  private static boolean isEnabled = false;

  public static void log(LogEvent logEvent, Object... args) {
    if (!isEnabled) {
      return;
    }
    // MessageFormat puts args[n] in place of {n}; a placeholder without a matching argument stays
    // as literal text, and numbers get locale grouping, so 12345 prints as 12,345.
    Log.d(TAG, MessageFormat.format(logEvent.message, args));
  }

  public static void setIsEnabled(final boolean isEnabled) {
    WaterstepLogger.isEnabled = isEnabled;
  }

  public enum LogEvent {
    SKIPPING_CANCEL("GGI - SKIPPING CANCEL"),
    SKIPPING_LINE_ITEM("GGI - Ad Format: {0} Skipping: {1} ({2}, {3}) Reason:{4} Admob:{5}/{6}"),
    TRYING_LINE_ITEM("GGI - Ad Format: {0} Trying: {1} ({2}, {3}) Admob:{4}/{5}"),
    SUCCESS("GGI - Ad Format: {0} Succeeded at {1} ({2}, {3})"),
    /**
     * Placeholders here are out of order: argument 3 is the ad format and argument 0 the start
     * index.
     */
    FIRST_SCAN("GGI - Ad Format: {3} Start Index: {0} Start Time: {1} Time Remaining: {2} hours."),
    FAIL("GGI - Ad Format: {0} Failed to load ad."),
    CONFIG_START("GGI - WaterstepConfig initializing."),
    CONFIG_SUCCESS("GGI - WaterstepConfig init success. {0}"),
    CONFIG_FAIL("GGI - WaterstepConfig init failed. {0}"),
    FORCE_REFRESH("GGI - Waterfall force refresh."),
    URL("GGI - Ad Format: {0} - URL:{1}");

    private String message;

    LogEvent(final String message) {
      this.message = message;
    }
  }
}
