/*
 * Built only through Builder, which takes a name and bid adjustment from the defaults, a JSON
 * object or stored preferences. equals and hashCode compare both fields.
 */
package com.smaato.sdk.ub.config;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * A bidding partner and the factor its bids are adjusted by.
 */
final class Partner {

    static final String DEFAULT_NAME = "default";
    static final double DEFAULT_BID_ADJUSTMENT = 1.0;

    @NonNull
    final String name;
    final double bidAdjustment;

    private Partner(@NonNull String name, double bidAdjustment) {
        this.name = name;
        this.bidAdjustment = bidAdjustment;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {return true;}
        if (!(o instanceof Partner)) {return false;}
        Partner partner = (Partner) o;
        // Double.compare treats NaN as equal to itself and 0.0 as distinct from -0.0, which
        // matches Double.hashCode.
        return name.equals(partner.name) && Double.compare(bidAdjustment, partner.bidAdjustment) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * name.hashCode() + Double.hashCode(bidAdjustment);
    }

    static final class Builder {
        @NonNull
        private final String name;
        private final double bidAdjustment;

        Builder() {
            this(DEFAULT_NAME, DEFAULT_BID_ADJUSTMENT);
        }

        Builder(@NonNull JSONObject json) {
            // Missing keys fall back to the defaults, so {"name": "x"} yields x with adjustment
            // 1.0.
            this(json.optString("name", DEFAULT_NAME), json.optDouble("bidAdjustment", DEFAULT_BID_ADJUSTMENT));
        }

        Builder(@NonNull KeyValuePersistence preferences, @NonNull String partnerPrefKey) {
            // Keys are the prefix plus ".name" and ".bidAdjustment", for example partner0.name;
            // the adjustment is read as long bits through getDouble.
            this(preferences.getString(partnerPrefKey + ".name", DEFAULT_NAME),
                    preferences.getDouble(partnerPrefKey + ".bidAdjustment", DEFAULT_BID_ADJUSTMENT));
        }

        private Builder(@NonNull String name, double bidAdjustment) {
            this.name = name;
            this.bidAdjustment = bidAdjustment;
        }

        @NonNull
        Partner build() {
            return new Partner(name, bidAdjustment);
        }
    }
}
