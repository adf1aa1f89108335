// Stand-in for the Smaato core SDK (not rebuilt here): the type of what shows a loaded ad.
package com.smaato.sdk.core.ad;

public interface AdPresenter {
}
