/*
 * Tests the banner, video and user mappers that build request models. Each test joins several
 * fields into one string, so a single assertion covers them all. Time, consent and key values come
 * from fixed lambdas or instances.
 */
package com.smaato.sdk.ub.prebid.api.model.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.smaato.sdk.core.Gender;
import com.smaato.sdk.core.ad.AdFormat;
import com.smaato.sdk.core.ad.UserInfo;
import com.smaato.sdk.core.gdpr.PiiParam;
import com.smaato.sdk.core.gdpr.SomaGdprData;
import com.smaato.sdk.core.util.CurrentTimeProvider;
import com.smaato.sdk.ub.UBBannerSize;
import com.smaato.sdk.ub.prebid.PrebidRequest;

import org.junit.Test;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RequestMappersTest {
    /**
     * A fixed year of 2000 makes the year of birth predictable: age 30 gives 2000 - 30 = 1970.
     */
    private static final CurrentTimeProvider YEAR_2000 = new CurrentTimeProvider() {
        @Override
        public int getCurrentYear() {
            return 2000;
        }
    };

    @Test
    public void bannerMapperTakesTheBannerSizeAndLeavesVideoMimesOut() {
        Set<AdFormat> formats = EnumSet.of(AdFormat.STATIC_IMAGE, AdFormat.RICH_MEDIA, AdFormat.VIDEO);
        Banner banner = new BannerSizeMapper().map("imp-1", new PrebidRequest(formats, UBBannerSize.MEDIUM_RECTANGLE_300x250));

        // With RICH_MEDIA requested, api is [6, 7]; with only STATIC_IMAGE it is empty, as the
        // second banner shows.
        assertEquals("imp-1 300x250 [6, 7]", banner.id + " " + banner.w + "x" + banner.h + " " + banner.api);
        // Image types followed by HTML and JavaScript. No video types appear, although VIDEO is in
        // the requested formats.
        assertEquals(List.of("image/png", "image/jpeg", "image/gif", "text/html", "application/javascript"), banner.mimes);
        // Confirms the mapper left the caller's format set as it was and did not remove VIDEO from
        // it.
        assertEquals(3, formats.size());

        Banner imageOnly = new BannerSizeMapper().map("imp-2", new PrebidRequest(EnumSet.of(AdFormat.STATIC_IMAGE), UBBannerSize.XX_LARGE_320x50));
        assertEquals(Collections.emptySet(), imageOnly.api);
        // The EMPTY mapper gives null, here for a request that has no banner size.
        assertNull(BannerMapper.EMPTY.map("imp-3", new PrebidRequest(formats, null)));
    }

    @Test
    public void videoMappersSetTheSkipSettingsAndRewardedFlag() {
        // Rewarded: 320x480 with skip and skipmin both 0. The constructor argument true becomes
        // rewarded=1 in ext.
        Video rewarded = new RewardedVideoMapper(true).map();
        assertEquals("320x480 skip=0/0 rewarded={rewarded=1}", rewarded.w + "x" + rewarded.h + " skip=" + rewarded.skip + "/" + rewarded.skipmin + " rewarded=" + rewarded.ext);
        assertEquals(List.of("video/mp4", "video/3gpp", "video/webm"), rewarded.mimes);

        Video interstitial = new InterstitialVideoMapper(false).map();
        // Interstitial: 768x1024, skippable (skip=1) after 5 seconds. The argument false becomes
        // rewarded=0.
        assertEquals("768x1024 skip=1/5 rewarded={rewarded=0}", interstitial.w + "x" + interstitial.h + " skip=" + interstitial.skip + "/" + interstitial.skipmin + " rewarded=" + interstitial.ext);
        assertNull(VideoMapper.EMPTY.map());
    }

    @Test
    public void userMapperGivesPersonalDataOnlyWhereTheConsentAllowsIt() {
        UserInfo userInfo = new UserInfo(Gender.FEMALE, 30, "cars,games");
        User allowed = new UserMapper(() -> new SomaGdprData("consent-1", EnumSet.allOf(PiiParam.class)), YEAR_2000)
                .map(userInfo, () -> Map.of("color", List.of("red", "blue")));
        // Consent allows all personal data. FEMALE gives "F", age 30 gives 1970, key values get a
        // "cs_" prefix with their values comma-joined, and the keywords and consent string pass
        // through.
        assertEquals("F 1970 {cs_color=red,blue} cars,games consent-1",
                allowed.gender + " " + allowed.yob + " " + allowed.keyValues + " " + allowed.keywords + " " + allowed.consentString);

        User ageOnly = new UserMapper(() -> new SomaGdprData("consent-2", EnumSet.of(PiiParam.AGE)), YEAR_2000)
                .map(new UserInfo(Gender.OTHER, null, null), null);
        // Only AGE is allowed, but the age is null, so yob is null. Gender is not allowed, and the
        // null key-value supplier and keywords give nulls. The consent string is still set.
        assertEquals("null null null null consent-2",
                ageOnly.gender + " " + ageOnly.yob + " " + ageOnly.keyValues + " " + ageOnly.keywords + " " + ageOnly.consentString);
        // With GENDER allowed, OTHER maps to "O", and a null consent string does not stop the
        // mapping.
        assertEquals("O", new UserMapper(() -> new SomaGdprData(null, EnumSet.of(PiiParam.GENDER)), YEAR_2000)
                .map(new UserInfo(Gender.OTHER, 20, null), null).gender);
    }
}
