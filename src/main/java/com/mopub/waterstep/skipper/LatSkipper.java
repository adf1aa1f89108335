/*
 * Applies limited-ad-tracking rules from WaterstepConfig to one line item. Networks on the
 * format's LAT-restricted list get a LAT_RESTRICTED verdict first. Items at or before the format's
 * first-skip index then get a LAT_SKIP verdict, and later items a verdict with both flags false.
 */
package com.mopub.waterstep.skipper;

import com.mopub.waterstep.Verdict;
import com.mopub.waterstep.VerdictExplanation;
import com.mopub.waterstep.WaterstepConfig;
import com.mopub.waterstep.lineitem.LineItem;
import com.mopub.waterstep.waterfall.Waterfall;

/**
 * Cares if {@link com.mopub.waterstep.lineitem.LineItem} is restricted or skipped when the user
 * has limited ad tracking (LAT).
 */
public class LatSkipper extends SkipperWithWaterfall implements Skipper {

  public LatSkipper(final Waterfall waterfall) {
    super(waterfall);
  }

  /**
   * Inclusive: with a first skip of 3, waterfall indexes up to and including 3 qualify.
   */
  private boolean isIndexBeforeLatSkipThreshold(final LineItem lineItem) {
    int latFirstSkip = WaterstepConfig.getAdFormatFirstSkip(lineItem.getAdFormat());
    return latFirstSkip >= lineItem.getWaterfallIndex();
  }

  private boolean isNetworkLatRestricted(final LineItem lineItem) {
    return WaterstepConfig.getAdFormatLatRestrictedNetworks(lineItem.getAdFormat())
        .contains(lineItem.getNetwork());
  }

  @Override
  public Verdict getVerdict(final LineItem lineItem) {
    if (isNetworkLatRestricted(lineItem)) {
      return new Verdict(true, true, VerdictExplanation.LAT_RESTRICTED);
    }

    if (!isIndexBeforeLatSkipThreshold(lineItem)) {
      return new Verdict(false, false); // Skipper check did not pass
    }

    return new Verdict(true, true, VerdictExplanation.LAT_SKIP);
  }
}
