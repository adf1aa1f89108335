/*
 * During the first scan, skips line items whose waterfall index falls within a configured distance
 * after the last first-run request. The distance comes from a dash-separated per-format list in
 * WaterstepConfig, chosen by how many first-run requests the waterfall has made.
 */
package com.mopub.waterstep.skipper;

import com.mopub.waterstep.Verdict;
import com.mopub.waterstep.VerdictExplanation;
import com.mopub.waterstep.WaterstepConfig;
import com.mopub.waterstep.lineitem.LineItem;
import com.mopub.waterstep.waterfall.Waterfall;

public class FirstScanGeneralSkipper extends SkipperWithWaterfall implements Skipper {
  public FirstScanGeneralSkipper(Waterfall waterfall) {
    super(waterfall);
  }

  /**
   * With "1-3", one prior request gives 1 and two give 3; once requests outnumber the entries, the
   * last entry keeps applying.
   */
  private int findSkipAmount(LineItem lineItem) {
    String firstScanGeneralString =
        WaterstepConfig.getAdFormatFirstScanGeneral(lineItem.getAdFormat());
    String firstScanGeneralList[] = firstScanGeneralString.split("-");
    if (waterfall.getFirstRunRequestedLineItems().size() > firstScanGeneralList.length) {
      return Integer.parseInt(firstScanGeneralList[firstScanGeneralList.length - 1]);
    } else {
      return Integer.parseInt(firstScanGeneralList[waterfall.getFirstRunRequestedLineItems().size() -
          1]);
    }
  }

  @Override public Verdict getVerdict(final LineItem lineItem) {
    if (!waterfall.getFirstRunRequestedLineItems().isEmpty()) {
      int firstScanGeneralSkipThreshold = findSkipAmount(lineItem);
      // E.g. last index 5 and amount 3 skip waterfall indexes up to 8, including 5 itself.
      boolean shouldBeSkipped =
          waterfall.getLastFirstRunRequestedLineItemIndex() + firstScanGeneralSkipThreshold >=
              lineItem.getWaterfallIndex();
      if (shouldBeSkipped) {
        return new Verdict(true, true, VerdictExplanation.FIRST_SCAN_GENERAL);
      }
    }

    return new Verdict(true, false);
  }
}
