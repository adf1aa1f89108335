/*
 * Adds a total load duration to the inherited line item snapshot and serializes the result to JSON
 * for Unity.
 */
package com.mopub.waterstep.lineitem;

import com.mopub.waterstep.UtilsKt;
import com.mopub.waterstep.waterfall.Waterfall;

/**
 * Records the total duration of a successful ad load for Unity.
 */
public class AdLoadForUnity extends LineItemForUnity {

  private long totalDuration;

  public AdLoadForUnity(final Waterfall waterfall, final LineItem lineItem, long startTime) {
    super(waterfall, lineItem);
    // Elapsed time is fixed here at construction, from the caller's startTime to now, in
    // milliseconds.
    this.totalDuration = System.currentTimeMillis() - startTime;
  }

  @Override
  public String convertToJsonString() {
    return UtilsKt.convertAdLoadForUnityToJsonString(this);
  }

  public long getTotalDuration() {
    return totalDuration;
  }
}
