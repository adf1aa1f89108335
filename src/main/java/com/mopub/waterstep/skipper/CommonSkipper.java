/*
 * Checks the line item's network against the configured exclude list on every call.
 */
package com.mopub.waterstep.skipper;

import com.mopub.waterstep.Verdict;
import com.mopub.waterstep.VerdictExplanation;
import com.mopub.waterstep.WaterstepConfig;
import com.mopub.waterstep.lineitem.LineItem;

/**
 * Always tries the networks of exclude_networks, so no other skipper decides on them; any other
 * line item is left to the next skippers.
 */
public class CommonSkipper implements Skipper {

  @Override
  public Verdict getVerdict(final LineItem lineItem) {
    // The network string must equal an entry of the list, as the collection's contains decides.
    if (WaterstepConfig.getExcludeNetworks().contains(lineItem.getNetwork())) {
      // Final and not skipping, so later skippers are never asked.
      return new Verdict(true, false, VerdictExplanation.NETWORK_EXCLUDED);
    }
    // Not final, so the next skipper decides.
    return new Verdict(false, false);
  }
}
