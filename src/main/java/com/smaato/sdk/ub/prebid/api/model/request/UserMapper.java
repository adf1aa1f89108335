/*
 * Converts user info and optional key-value targeting into the request's User object, filtering
 * personal data through the GDPR data source. Gender and age are sent only when the consent data
 * allows that PII parameter. Age is turned into a year of birth using the current year. The
 * consent string is passed on unconditionally, and key-value pairs become prefixed, comma-joined
 * strings.
 */
package com.smaato.sdk.ub.prebid.api.model.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smaato.sdk.core.Gender;
import com.smaato.sdk.core.KeyValuePairs;
import com.smaato.sdk.core.ad.UserInfo;
import com.smaato.sdk.core.gdpr.PiiParam;
import com.smaato.sdk.core.gdpr.SomaGdprDataSource;
import com.smaato.sdk.core.util.CurrentTimeProvider;
import com.smaato.sdk.core.util.Joiner;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.collections.Maps;
import com.smaato.sdk.core.util.fi.Function;

import java.util.Collection;
import java.util.Map;

class UserMapper {

    @NonNull
    private final SomaGdprDataSource somaGdprDataSource;
    @NonNull
    private final CurrentTimeProvider currentTimeProvider;

    UserMapper(@NonNull SomaGdprDataSource somaGdprDataSource,
               @NonNull CurrentTimeProvider currentTimeProvider) {
        this.somaGdprDataSource = Objects.requireNonNull(somaGdprDataSource);
        this.currentTimeProvider = Objects.requireNonNull(currentTimeProvider);
    }

    @NonNull
    private Integer calculateYob(int age) {
        return currentTimeProvider.getCurrentYear() - age;
    }

    @NonNull
    private String mapGender(@NonNull Gender gender) {
        switch (Objects.requireNonNull(gender))  {
            case MALE: return "M";
            case FEMALE: return "F";
            case OTHER: return "O";
        }
        // Reached only for a Gender constant other than the three handled above.
        throw new IllegalArgumentException("Unable to parse unknown Gender: %s"  + gender.name());
    }

    @NonNull
    private Map<String, String> mapKeyValuePairs(@NonNull KeyValuePairs keyValuePairs) {
        Map<String, Collection<String>> kvmap = keyValuePairs.getAllKeyValuePairs();

        // Example: key "interest" with values a and b becomes "cs_interest" mapped to "a,b".
        Function<Map.Entry<String, Collection<String>>, String> keyMapper = entry ->
                String.format("cs_%s", entry.getKey());
        Function<Map.Entry<String, Collection<String>>, String> valueMapper = entry ->
                Joiner.join(",", entry.getValue());

        return Maps.toMap(kvmap.entrySet(), keyMapper, valueMapper);
    }

    @NonNull
    public final User map(@NonNull UserInfo userInfo,
                          @Nullable KeyValuePairs keyValuePairs) {
        // Consent is read from the data source on every call, so a change in consent affects the
        // next map. A missing gender or age stays null rather than failing.
        final String gender = somaGdprDataSource.getSomaGdprData().isUsageAllowedFor(PiiParam.GENDER)
                ? Objects.transformOrNull(userInfo.getGender(), this::mapGender)
                : null;

        final Integer yearOfBirth = somaGdprDataSource.getSomaGdprData().isUsageAllowedFor(PiiParam.AGE)
                ? Objects.transformOrNull(userInfo.getAge(), this::calculateYob)
                : null;

        return new User(
                gender,
                yearOfBirth,
                Objects.transformOrNull(keyValuePairs, this::mapKeyValuePairs),
                userInfo.getKeywords(),
                this.somaGdprDataSource.getSomaGdprData().getConsentString()
        );
    }
}
