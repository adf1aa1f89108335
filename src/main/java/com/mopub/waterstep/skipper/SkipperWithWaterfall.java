/*
 * Fixes one waterfall per skipper at construction; subclasses read it through the protected field.
 */
package com.mopub.waterstep.skipper;

import com.mopub.waterstep.waterfall.Waterfall;

/**
 * A skipper that decides from the state of the line item's waterfall.
 */
public abstract class SkipperWithWaterfall implements Skipper {
  protected final Waterfall waterfall;

  protected SkipperWithWaterfall(final Waterfall waterfall) {
    this.waterfall = waterfall;
  }
}
