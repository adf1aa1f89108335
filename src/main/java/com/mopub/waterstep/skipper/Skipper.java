/*
 * Implemented by classes and by the lambdas that the skipper factories return.
 */
package com.mopub.waterstep.skipper;

import com.mopub.waterstep.Verdict;
import com.mopub.waterstep.lineitem.LineItem;

/**
 * Gives one verdict on a line item; WaterfallManager asks its skippers in order until one is final.
 */
public interface Skipper {
  Verdict getVerdict(LineItem lineItem);
}
