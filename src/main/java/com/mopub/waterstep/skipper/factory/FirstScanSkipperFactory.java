/*
 * Builds a new skipper on each call, choosing its kind from how often the line item's network was
 * requested in the first run.
 */
package com.mopub.waterstep.skipper.factory;

import com.mopub.waterstep.lineitem.LineItem;
import com.mopub.waterstep.skipper.FirstScanGeneralSkipper;
import com.mopub.waterstep.skipper.FirstScanNetworkSkipper;
import com.mopub.waterstep.skipper.Skipper;
import com.mopub.waterstep.waterfall.Waterfall;

/**
 * On the first scan, a network that was already requested steps through its own thresholds; any
 * other line item through the general ones.
 */
public class FirstScanSkipperFactory {

  public static Skipper createSkipper(final Waterfall waterfall, final LineItem lineItem) {
    // A network requested twice gets FirstScanNetworkSkipper, while a count of zero gets the
    // general one.
    if (waterfall.getFirstRunRequestedAmountForNetwork(lineItem.getNetwork()) > 0) {
      return new FirstScanNetworkSkipper(waterfall);
    }
    return new FirstScanGeneralSkipper(waterfall);
  }
}
