/*
 * Tracks one ad waterfall pass: where it starts, whether this is the first scan or traversal,
 * which line items were requested, and which one last filled. No method here adds to the
 * requested-item collections. Callers fill them through the live references the getters return,
 * then read counts and last indices back from them. resetWaterfall moves the start to a given line
 * item and ends the first-scan and first-traversal state. It records the item as the last fill
 * only when it was accepted.
 */
package com.mopub.waterstep.waterfall;

import com.mopub.waterstep.lineitem.LineItem;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Waterfall {
    private int startIndex;
    private long traversalStartTime;
    /**
     * Stays 0 until resetWaterfall accepts an item whose network matches the literal checked
     * there.
     */
    private int lastAdmobAcceptedIndex = 0;
    /**
     * Insertion-ordered set, so iteration yields items in the order they were first added;
     * re-adding an existing item does not move it.
     */
    private Set<LineItem> admobRequestedLineItems = new LinkedHashSet<>();
    private List<LineItem> firstRunRequestedLineItems = new ArrayList<>();
    private boolean isFirstScan;
    private boolean isFirstTraversal;

    private LineItem lastFillLineItem;

    public Waterfall(int startIndex) {
        this.startIndex = startIndex;

        // A start index of -1 marks the first scan; a new waterfall always starts on its first traversal.
        this.isFirstScan = (startIndex == -1);
        this.isFirstTraversal = true;
    }

    public boolean containsAdMobRequestedLineItem(LineItem lineItem) {
        return admobRequestedLineItems.contains(lineItem);
    }

    public Set<LineItem> getAdmobRequestedLineItems() {
        return admobRequestedLineItems;
    }

    /**
     * Counts one per list entry, so an item added twice is counted twice.
     */
    public int getFirstRunRequestedAmountForNetwork(String networkName) {
        int sum = 0;
        for (LineItem i : firstRunRequestedLineItems) {
            if (i.getNetwork().equals(networkName)) {
                sum += 1;
            }
        }
        return sum;
    }

    public List<LineItem> getFirstRunRequestedLineItems() {
        return firstRunRequestedLineItems;
    }

    public int getLastAdmobAcceptedIndex() {
        return lastAdmobAcceptedIndex;
    }

    public LineItem getLastFillLineItem() {
        return lastFillLineItem;
    }

    /**
     * Requires at least one first-run item, since on an empty list get(-1) throws
     * IndexOutOfBoundsException. Returns the waterfall index, unlike the per-network variants,
     * which return the network index.
     */
    public int getLastFirstRunRequestedLineItemIndex() {
        int lastIndex = firstRunRequestedLineItems.size() - 1;
        return firstRunRequestedLineItems.get(lastIndex).getWaterfallIndex();
    }

    /**
     * Keeps the last match in list order and returns its network index. Requires at least one item
     * for networkName; otherwise last stays null and the call throws NullPointerException.
     */
    public int getLastFirstRunRequestedLineItemIndexForNetwork(String networkName) {
        LineItem last = null;
        for (LineItem i : firstRunRequestedLineItems) {
            if (i.getNetwork().equals(networkName)) {last = i;}
        }

        //noinspection ConstantConditions
        return last.getNetworkIndex();
    }

    /**
     * Walks the whole set to reach its last-inserted element; requires a non-empty set.
     */
    public int getLastRequestedAdmobLineItemIndex() {
        LineItem last = null;
        for (LineItem lineItem : admobRequestedLineItems) {
            last = lineItem;
        }

        //noinspection ConstantConditions
        return last.getNetworkIndex();
    }

    public int getStartIndex() {
        return startIndex;
    }

    public long getTraversalStartTime() {
        return traversalStartTime;
    }

    public boolean isFirstScan() {
        return isFirstScan;
    }

    public boolean isFirstTraversal() {
        return isFirstTraversal;
    }

    /**
     * Example: an accepted item with waterfall index 7 and network index 2 on the matched network
     * sets startIndex to 7 and lastAdmobAcceptedIndex to 2. A rejected one only moves startIndex
     * to 7 and clears both flags.
     */
    public void resetWaterfall(LineItem lineItem, boolean isAccepted) {
        this.startIndex = lineItem.getWaterfallIndex();
        this.isFirstTraversal = false;
        this.isFirstScan = false;

        if (isAccepted) {
            this.lastFillLineItem = lineItem;
            if (lineItem.getNetwork().equals("admob")) {
                this.lastAdmobAcceptedIndex = lineItem.getNetworkIndex();
            }
        }
    }

    public void setLastFillLineItem(LineItem lineItem) {
        lastFillLineItem = lineItem;
    }

    public void setTraversalStartTime(long traversalStartTime) {
        this.traversalStartTime = traversalStartTime;
    }
}
