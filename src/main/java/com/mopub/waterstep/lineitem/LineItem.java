/*
 * Models one waterfall request for an ad format. Construction stamps a start time, normalizes the
 * network name and takes a per-network sequence number from the counter map NetworkRequestCounter
 * keeps per format. It also reads the CPM from the ad group name. Callers set the end time later,
 * and equality uses format, network, waterfall index and network index.
 */
package com.mopub.waterstep.lineitem;

import com.mopub.common.AdFormat;
import com.mopub.waterstep.UtilsKt;

import java.util.Map;
import java.util.Objects;

public class LineItem {
  private AdFormat adFormat;
  private String network;
  private int waterfallIndex;
  private int networkIndex;
  private String cpm;
  private String adGroupName;

  private long startTime;
  private long endTime;

  public LineItem(final AdFormat adFormat, String network,
      final int waterfallIndex, String adGroupName) {
    this.startTime = System.currentTimeMillis();
    this.adFormat = adFormat;
    this.network = UtilsKt.resolveNetworkName(network);
    this.waterfallIndex = waterfallIndex;

    // Must run after network is assigned, since the counter is keyed by the resolved name; every
    // construction bumps the shared counter, so two LineItems for the same request get different
    // network indexes.
    this.networkIndex = findNetworkIndex();
    this.adGroupName = adGroupName;
    this.cpm = resolveCpm(adGroupName);
  }

  /**
   * Returns 1 for a network's first item in this format, then 2, 3 and so on, writing the new
   * count back into the shared map.
   */
  private int findNetworkIndex() {
    Map<String, Integer> networkRequestCounter = NetworkRequestCounter.getNetworkRequestCounter(adFormat);

    Integer counterValue = networkRequestCounter.get(network);
    if (counterValue == null) {
      // Initialize the network request counter when this is the network's first time being requested
      networkRequestCounter.put(network, 1);
      return 1;
    } else {
      networkRequestCounter.put(network, counterValue + 1);
      return counterValue + 1;
    }
  }

  /**
   * Takes the text after the last underscore: "group_1.50" gives "1.50", and a name with no
   * underscore is returned whole.
   */
  private String resolveCpm(final String adGroupNameString) {
    String[] cpmAdGroupNameSplit = adGroupNameString.split("_");
    return cpmAdGroupNameSplit[cpmAdGroupNameSplit.length - 1];
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {return true;}
    if (o == null || getClass() != o.getClass()) {return false;}
    LineItem lineItem = (LineItem) o;
    // cpm, adGroupName and the timestamps take no part in equality, matching hashCode below.
    return waterfallIndex == lineItem.waterfallIndex &&
        networkIndex == lineItem.networkIndex &&
        adFormat == lineItem.adFormat &&
        network.equals(lineItem.network);
  }

  public AdFormat getAdFormat() {
    return adFormat;
  }

  public String getAdGroupName() {
    return adGroupName;
  }

  public String getCpm() {
    return cpm;
  }

  public long getEndTime() {
    return endTime;
  }

  public String getNetwork() {
    return network;
  }

  public int getNetworkIndex() {
    return networkIndex;
  }

  public long getStartTime() {
    return startTime;
  }

  public int getWaterfallIndex() {
    return waterfallIndex;
  }

  @Override
  public int hashCode() {
    return Objects.hash(adFormat, network, waterfallIndex, networkIndex);
  }

  public void setEndTime(long endTime) {
    this.endTime = endTime;
  }

  @Override
  public String toString() {
    return "LineItem{" +
        "adFormat=" + adFormat +
        ", network='" + network + '\'' +
        ", waterfallIndex=" + waterfallIndex +
        ", networkIndex=" + networkIndex +
        ", cpm=" + cpm +
        ", adGroupName='" + adGroupName + '\'' +
        '}';
  }
}
