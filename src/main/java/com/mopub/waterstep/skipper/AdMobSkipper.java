/*
 * Decides whether an AdMob line item is skipped, based on the AdMob items this waterfall has
 * already requested. getVerdict checks in order: no prior requests, a repeat of an already
 * requested item, the configured placement cap, and finally the stepdown distance and stepup rule
 * from WaterstepConfig.
 */
package com.mopub.waterstep.skipper;

import com.mopub.waterstep.Verdict;
import com.mopub.waterstep.VerdictExplanation;
import com.mopub.waterstep.WaterstepConfig;
import com.mopub.waterstep.lineitem.LineItem;
import com.mopub.waterstep.waterfall.Waterfall;

/**
 * Skips AdMob line items once the remotely configured AdMob placement limit or stepdown
 * threshold is reached.
 */
public class AdMobSkipper extends SkipperWithWaterfall implements Skipper {

  public AdMobSkipper(final Waterfall waterfall) {
    super(waterfall);
  }

  /**
   * The stepdown config is a dash-separated list indexed by the AdMob request count: with "1-2-4"
   * and two requests the amount is 2, and past the list's end it is 0; getVerdict only calls this
   * with at least one request.
   */
  private int findSkipAmount(LineItem lineItem) {
    String stepdownString = WaterstepConfig.getAdFormatAdmobStepdown(lineItem.getAdFormat());
    String[] stepdownList = stepdownString.split("-");

    if (waterfall.getAdmobRequestedLineItems().size() > stepdownList.length) {
      return 0;
    } else {
      return Integer.parseInt(stepdownList[waterfall.getAdmobRequestedLineItems().size() - 1]);
    }
  }

  @Override
  public Verdict getVerdict(final LineItem lineItem) {
    if (waterfall.getAdmobRequestedLineItems().isEmpty()) {
      return new Verdict(true, false);
    }

    if (waterfall.containsAdMobRequestedLineItem(lineItem)) {
      return new Verdict(true, false);
    }

    int admobMaxPlacementCount = WaterstepConfig.getAdmobMaxPlacementsCount();
    if (waterfall.getAdmobRequestedLineItems().size() >= admobMaxPlacementCount) {
      return new Verdict(true, true, VerdictExplanation.ADMOB_MAX);
    }

    int admobSkipThreshold = findSkipAmount(lineItem);
    int admobStepup = WaterstepConfig.getAdFormatAdmobStepup(lineItem.getAdFormat());

    int lastRequestedAdmobIndex = waterfall.getLastRequestedAdmobLineItemIndex();
    // Skips when the network index equals the last accepted AdMob index minus the stepup, or lies
    // within the threshold after the last requested AdMob index, e.g. last 2 and threshold 2 skip
    // network indexes up to 4.
    boolean shouldBeSkipped =
        ((waterfall.getLastAdmobAcceptedIndex() - admobStepup) == lineItem.getNetworkIndex()) ||
            lastRequestedAdmobIndex + admobSkipThreshold >= lineItem.getNetworkIndex();
    if (shouldBeSkipped) {
      return new Verdict(true, true, VerdictExplanation.ADMOB_SKIP);
    }

    return new Verdict(true, false);
  }
}
