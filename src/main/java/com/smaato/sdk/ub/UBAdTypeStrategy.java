/*
 * Holds the presenter class and parameter list of one kind of prebid request, both set once by the
 * package-private constructor and read as fields within the package.
 */
package com.smaato.sdk.ub;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.ad.AdPresenter;
import com.smaato.sdk.core.repository.AdTypeStrategy;

import java.util.List;

/**
 * Tells prebid requests apart by the presenter class and the request parameters.
 */
final class UBAdTypeStrategy implements AdTypeStrategy {

    @NonNull
    final Class<? extends AdPresenter> adPresenterClass;
    @NonNull
    final List<?> params;

    UBAdTypeStrategy(@NonNull Class<? extends AdPresenter> adPresenterClass, @NonNull List<?> params) {
        this.adPresenterClass = adPresenterClass;
        this.params = params;
    }
}
