/*
 * Flattens a line item, the waterfall's last filled line item and global Waterstep settings into
 * plain fields that the UtilsKt helpers serialize to JSON for Unity. The fields are either passed
 * in one by one, or derived by the second constructor from a Waterfall and a LineItem at the
 * moment of construction. Getters expose the values for serialization and nothing changes them
 * afterwards.
 */
package com.mopub.waterstep.lineitem;

import com.mopub.waterstep.UtilsKt;
import com.mopub.waterstep.WaterstepConfig;
import com.mopub.waterstep.waterfall.Waterfall;

/**
 * Represents the line item object that is sent to Unity as a JSON string.
 */
public class LineItemForUnity {

  private String adType;
  private int stepback;
  private int fillIndex;
  private int previousFillIndex;
  private boolean isLat;
  private String network;
  private String lineItemName;
  private String currentFloor;
  private String previousFloor;
  private long duration;

  /**
   * Stores every value as given, with no derivation or checks.
   */
  public LineItemForUnity(final String adType, final int stepback, final int fillIndex,
      final int previousFillIndex, final boolean isLat, final String network,
      final String lineItemName, final String currentFloor,
      final String previousFloor, long duration) {
    this.adType = adType;
    this.stepback = stepback;
    this.fillIndex = fillIndex;
    this.previousFillIndex = previousFillIndex;
    this.isLat = isLat;
    this.network = network;
    this.lineItemName = lineItemName;
    this.currentFloor = currentFloor;
    this.previousFloor = previousFloor;
    this.duration = duration;
  }

  /**
   * Stepback is looked up per ad format and the LAT flag read from global config at this moment,
   * so later config changes leave this snapshot as it is.
   */
  public LineItemForUnity(final Waterfall waterfall,
      final LineItem lineItem) {
    this.adType = lineItem.getAdFormat().toString();
    this.stepback = WaterstepConfig.getAdFormatStepback(lineItem.getAdFormat());
    this.fillIndex = lineItem.getWaterfallIndex();

    final LineItem previousLineItem = waterfall.getLastFillLineItem();
    // With no earlier fill, previousFillIndex stays 0 and previousFloor stays null.
    if (previousLineItem != null) {
      previousFillIndex = previousLineItem.getWaterfallIndex();
      previousFloor = previousLineItem.getCpm();
    }

    isLat = WaterstepConfig.isIsUserLat();
    network = lineItem.getNetwork();
    lineItemName = lineItem.getAdGroupName();
    currentFloor = lineItem.getCpm();
    // Relies on setEndTime having been called on the line item; while endTime is still its default
    // 0, the difference is negative.
    duration = lineItem.getEndTime() - lineItem.getStartTime();
  }

  public String convertToJsonString() {
    return UtilsKt.convertLineItemForUnityToJsonString(this);
  }

  public String getAdType() {
    return adType;
  }

  public String getCurrentFloor() {
    return currentFloor;
  }

  public long getDuration() {
    return duration;
  }

  public int getFillIndex() {
    return fillIndex;
  }

  public boolean isLat() {
    return isLat;
  }

  public String getLineItemName() {
    return lineItemName;
  }

  public String getNetwork() {
    return network;
  }

  public int getPreviousFillIndex() {
    return previousFillIndex;
  }

  public String getPreviousFloor() {
    return previousFloor;
  }

  public int getStepback() {
    return stepback;
  }
}
