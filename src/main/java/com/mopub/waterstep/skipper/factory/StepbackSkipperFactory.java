/*
 * Returns a lambda skipper. It is a no-op when stepback is off or the waterfall is still on its
 * first scan; otherwise it compares each line item's index with the waterfall's start index.
 */
package com.mopub.waterstep.skipper.factory;

import com.mopub.common.AdFormat;
import com.mopub.waterstep.Verdict;
import com.mopub.waterstep.VerdictExplanation;
import com.mopub.waterstep.WaterstepConfig;
import com.mopub.waterstep.skipper.Skipper;
import com.mopub.waterstep.waterfall.Waterfall;

/**
 * Once a waterfall has a start index, line items more than the format's stepback below it are
 * skipped. The first traversal after a stored index uses stepback_after_scan, later ones stepback.
 */
public class StepbackSkipperFactory {

  public static Skipper createSkipper(final Waterfall waterfall) {
    // Checked once, when the skipper is made; stepback values and isFirstTraversal are read again
    // on every verdict.
    if (!WaterstepConfig.isEnableStepback() || waterfall.isFirstScan()) {
      return lineItem -> new Verdict(false, false);
    }

    return lineItem -> {
      AdFormat adFormat = lineItem.getAdFormat();
      int stepback = waterfall.isFirstTraversal()
          ? WaterstepConfig.getAdFormatStepbackAfterFirstScan(adFormat)
          : WaterstepConfig.getAdFormatStepback(adFormat);
      // With start index 8 and stepback 3, indexes below 5 are skipped, and index 5 onward is
      // kept.
      if (lineItem.getWaterfallIndex() < waterfall.getStartIndex() - stepback) {
        return new Verdict(true, true, VerdictExplanation.STEPBACK);
      }
      return new Verdict(false, false);
    };
  }
}
