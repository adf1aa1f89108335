/*
 * Checks that NetworkErrorMapper keeps timeout, cancel and no-connection distinct, while I/O,
 * generic and redirect errors all become NETWORK.
 */
package com.smaato.sdk.ub.prebid;

import static org.junit.Assert.assertEquals;

import com.smaato.sdk.core.network.NetworkClient;

import org.junit.Test;

public class NetworkErrorMapperTest {

    @Test
    public void eachNetworkErrorMapsToItsPrebidError() {
        assertEquals(PrebidLoader.Error.TIMEOUT, NetworkErrorMapper.apply(NetworkClient.Error.TIMEOUT));
        assertEquals(PrebidLoader.Error.CANCELLED, NetworkErrorMapper.apply(NetworkClient.Error.CANCELLED));
        assertEquals(PrebidLoader.Error.NO_CONNECTION, NetworkErrorMapper.apply(NetworkClient.Error.NO_NETWORK_CONNECTION));
        assertEquals(PrebidLoader.Error.NETWORK, NetworkErrorMapper.apply(NetworkClient.Error.IO_ERROR));
        assertEquals(PrebidLoader.Error.NETWORK, NetworkErrorMapper.apply(NetworkClient.Error.GENERIC));
        // The cast to Object calls the instance apply that takes an Object, so that entry point is
        // covered beside the static one.
        assertEquals(PrebidLoader.Error.NETWORK, new NetworkErrorMapper().apply((Object) NetworkClient.Error.IO_TOO_MANY_REDIRECTS));
    }
}
