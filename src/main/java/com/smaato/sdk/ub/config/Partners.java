/*
 * Holds an immutable set of Partner entries, read from JSON or from key-value persistence through
 * Builder and written back by toPrefs. Builder.build always yields at least one partner, adding a
 * default one when none were read.
 */
package com.smaato.sdk.ub.config;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.collections.Sets;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

final class Partners {

    @NonNull
    final Set<Partner> items;

    Partners(@NonNull Set<Partner> items) {
        this.items = Sets.toImmutableSet(items);
    }

    /**
     * Writes the count under rootPrefKey, then each partner under an index suffix in set iteration
     * order. Example: root "p" with two partners gives keys "p", "p.0.name", "p.0.bidAdjustment",
     * "p.1.name" and "p.1.bidAdjustment".
     */
    final void toPrefs(@NonNull KeyValuePersistence.Editor editor, @NonNull String rootPrefKey) {
        editor.putInt(rootPrefKey, items.size());
        int index = 0;
        for (Partner partner : items) {
            final String partnerPrefKey = rootPrefKey + "." + index;
            editor.putString(partnerPrefKey + ".name", partner.name);
            editor.putDouble(partnerPrefKey + ".bidAdjustment", partner.bidAdjustment);
            index++;
        }
    }

    static final class Builder {

        @NonNull
        private Set<Partner.Builder> items;

        Builder() {
            items = Collections.singleton(new Partner.Builder());
        }

        /**
         * Array entries that are not JSON objects are skipped.
         */
        Builder(@NonNull JSONArray itemsJson) {
            items = new HashSet<>(itemsJson.length());
            for (int i = 0, size = itemsJson.length(); i < size; i++) {
                final JSONObject item = itemsJson.optJSONObject(i);
                if (item != null) {
                    items.add(new Partner.Builder(item));
                }
            }
        }

        /**
         * A missing count reads as 0, giving no partners, which build then replaces with a default
         * one. Each partner reads from the "root.i" prefix that toPrefs writes.
         */
        Builder(@NonNull KeyValuePersistence preferencesManager, @NonNull String rootPrefKey) {
            final int size = preferencesManager.getInt(rootPrefKey, 0);
            items = new HashSet<>(size);
            for (int i = 0; i < size; i++) {
                items.add(new Partner.Builder(preferencesManager, rootPrefKey + "." + i));
            }
        }

        @NonNull
        final Partners build() {
            final Set<Partner> newItems = new HashSet<>(items.size());
            for (Partner.Builder item : items) {
                newItems.add(item.build());
            }
            // Guarantees a non-empty set, for example when the JSON array held no objects.
            if (newItems.isEmpty()) {
                newItems.add(new Partner.Builder().build());
            }
            return new Partners(newItems);
        }
    }
}
