/*
 * Keeps one static counter map per ad format, shared by all callers and created on first request;
 * reset empties it in place, so maps already handed out see the reset.
 */
package com.mopub.waterstep.lineitem;

import com.mopub.common.AdFormat;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Per format, how many line items of each network the current traversal has built.
 */
public class NetworkRequestCounter {
  private static final Map<AdFormat, Map<String, Integer>> COUNTERS = new EnumMap<>(AdFormat.class);

  public static synchronized Map<String, Integer> getNetworkRequestCounter(AdFormat adFormat) {
    // Synchronized so that concurrent first calls for a format get the same map.
    return COUNTERS.computeIfAbsent(adFormat, format -> new HashMap<>());
  }

  public static void resetNetworkRequestCounter(AdFormat adFormat) {
    getNetworkRequestCounter(adFormat).clear();
  }
}
