// Stand-in for the Smaato core SDK (not rebuilt here): what the publisher tells about the user.
package com.smaato.sdk.core.ad;

import com.smaato.sdk.core.Gender;

public final class UserInfo {
    private final Gender gender;
    private final Integer age;
    private final String keywords;

    public UserInfo(Gender gender, Integer age, String keywords) {
        this.gender = gender;
        this.age = age;
        this.keywords = keywords;
    }

    public Gender getGender() {
        return gender;
    }

    public Integer getAge() {
        return age;
    }

    public String getKeywords() {
        return keywords;
    }
}
