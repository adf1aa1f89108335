/*
 * Builds a ConfigurationLoader by hand under Robolectric and asks it for one publisher's
 * configuration. It waits for the asynchronous answer on a queue, then prints either the partners
 * or the error category and message.
 */
package com.smaato.sdk.ub.config;

import com.smaato.sdk.core.network.NetworkClient;
import com.smaato.sdk.core.network.NetworkStateMonitor;
import com.smaato.sdk.core.util.CurrentTimeProvider;
import com.smaato.sdk.core.util.Either;
import com.smaato.sdk.ub.BuildConfig;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Loads a publisher's configuration (the first argument, 1100042 by default) from the server that
 * the ub.configurationUrl system property names, and prints its partners or the error.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationExample {

    public static void main(String[] args) {
        // The test reads the id back from this property because JUnitCore creates the test
        // instance itself.
        System.setProperty("example.publisherId", args.length > 0 ? args[0] : "1100042");
        Result result = new JUnitCore().run(ConfigurationExample.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws InterruptedException {
        String publisherId = System.getProperty("example.publisherId");
        CurrentTimeProvider currentTimeProvider = new CurrentTimeProvider();
        // The network loader and the loader share one time provider; the last argument answers
        // every id with null.
        ConfigurationLoader loader = new ConfigurationLoader(new ConfigurationNetworkLoader(new NetworkClient(),
                new NetworkStateMonitor(RuntimeEnvironment.getApplication()), currentTimeProvider),
                currentTimeProvider, new ConfigurationStorage(), id -> null);
        // The callback may run on another thread, so this blocking queue hands its single result
        // to the test thread.
        BlockingQueue<Either<Configuration, ConfigurationLoadingException>> results = new LinkedBlockingQueue<>();

        System.out.println("Loading " + BuildConfig.CONFIGURATION_URL + "/" + publisherId + ".cfg1");
        loader.loadConfigFromSoma(publisherId, results::add);
        // Returns null if nothing arrives within 60 seconds, which the first branch reports.
        Either<Configuration, ConfigurationLoadingException> result = results.poll(60, TimeUnit.SECONDS);
        if (result == null) {
            System.out.println("No answer in 60 s");
        } else if (result.left() != null) {
            for (Partner partner : result.left().partners.items) {
                System.out.println("partner " + partner.name + ", bid adjustment " + partner.bidAdjustment);
            }
        } else {
            System.out.println(result.right().error + ": " + result.right().getMessage());
        }
    }
}
