/*
 * Applies the same first-scan stepping as FirstScanGeneralSkipper, but per network: the threshold
 * list is indexed by how many first-run requests went to this item's network, and compared against
 * network indexes rather than waterfall indexes.
 */
package com.mopub.waterstep.skipper;

import com.mopub.waterstep.Verdict;
import com.mopub.waterstep.VerdictExplanation;
import com.mopub.waterstep.WaterstepConfig;
import com.mopub.waterstep.lineitem.LineItem;
import com.mopub.waterstep.waterfall.Waterfall;

public class FirstScanNetworkSkipper extends SkipperWithWaterfall implements Skipper {

  public FirstScanNetworkSkipper(Waterfall waterfall) {
    super(waterfall);
  }

  /**
   * Uses the network's first-run request count minus one as the index into the dash-separated
   * list, falling back to the last entry once the count exceeds the list.
   */
  private int findSkipAmount(LineItem lineItem) {
    String firstScanNetworkString =
        WaterstepConfig.getAdFormatFirstScanNetwork(lineItem.getAdFormat());
    String firstScanNetworkList[] = firstScanNetworkString.split("-");

    if (waterfall.getFirstRunRequestedAmountForNetwork(lineItem.getNetwork())
        > firstScanNetworkList.length) {
      return Integer.parseInt(firstScanNetworkList[firstScanNetworkList.length - 1]);
    } else {
      return Integer.parseInt(
          firstScanNetworkList[waterfall.getFirstRunRequestedAmountForNetwork(lineItem.getNetwork()) -
              1]);
    }
  }

  @Override public Verdict getVerdict(final LineItem lineItem) {
    // A network with no first-run requests is never skipped here, which also keeps findSkipAmount
    // from indexing at -1.
    if (waterfall.getFirstRunRequestedAmountForNetwork(lineItem.getNetwork()) != 0) {
      int firstScanNetworkSkipThreshold = findSkipAmount(lineItem);
      boolean shouldBeSkipped =
          waterfall.getLastFirstRunRequestedLineItemIndexForNetwork(lineItem.getNetwork())
              + firstScanNetworkSkipThreshold >= lineItem.getNetworkIndex();
      if (shouldBeSkipped) {
        return new Verdict(true, true, VerdictExplanation.FIRST_SCAN_NETWORK);
      }
    }

    return new Verdict(true, false);
  }
}
