/*
 * Runs ConfigurationLoader against a local HTTP server whose answer each test sets: the status,
 * the body, whether the connection is dropped, and a latch that can hold the answer back. The
 * network loader gets a fixed clock, so the request URL and load time are predictable. Results
 * come through a callback into a blocking queue that the test polls. The tests cover the URL and
 * parsing, retries and error classification, waiting for the network when offline, dropping a call
 * made while a fetch runs, and the Partners round trip through preferences.
 */
package com.smaato.sdk.ub.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.smaato.sdk.core.network.NetworkClient;
import com.smaato.sdk.core.network.NetworkStateMonitor;
import com.smaato.sdk.core.util.CurrentTimeProvider;
import com.smaato.sdk.core.util.Either;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationLoaderTest {
    /**
     * The fixed clock value, from which both the request's tv parameter and loadedAtMillis derive.
     */
    private static final long NOW = 1_700_000_050_000L;
    private static HttpServer server;
    private static final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * The handler runs on the server's threads, so the answer settings are volatile and the
     * handler sees what a test has just set.
     */
    private static volatile int status;
    private static volatile String body;
    private static volatile boolean dropConnections;
    /**
     * A count of 0 lets the handler answer at once; a count of 1 holds every answer until the test
     * counts down, for at most 10 s.
     */
    private static volatile CountDownLatch answerGate;

    private final BlockingQueue<Either<Configuration, ConfigurationLoadingException>> results = new LinkedBlockingQueue<>();
    private NetworkStateMonitor networkStateMonitor;
    private ConfigurationLoader loader;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 takes a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            try {
                // The wait ends after 10 s even if the gate never opens, and an interrupt simply
                // makes the answer early.
                answerGate.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            // Closing without response headers makes the request fail on the connection itself
            // rather than with an HTTP status.
            if (dropConnections) {
                exchange.close();
                return;
            }
            byte[] answer = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        // Being in @BeforeClass puts the property in place before any test's loader runs.
        server.start();
        // Read once, when BuildConfig loads.
        System.setProperty("ub.configurationUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/config");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void setUp() {
        requests.clear();
        status = 200;
        // Three entries: 7 is not an object and is dropped, and beta has no bidAdjustment, so two
        // partners result and beta gets 1.0.
        body = "{\"partners\": [{\"name\": \"alpha\", \"bidAdjustment\": 0.9}, 7, {\"name\": \"beta\"}]}";
        dropConnections = false;
        answerGate = new CountDownLatch(0);
        // Built on the Robolectric application, so tests can change connectivity through the
        // shadow ConnectivityManager.
        networkStateMonitor = new NetworkStateMonitor(RuntimeEnvironment.getApplication());
        CurrentTimeProvider clock = new CurrentTimeProvider() {
            @Override
            public long currentMillisUtc() {
                return NOW;
            }
        };
        // The last argument returns null for every publisher id.
        loader = new ConfigurationLoader(new ConfigurationNetworkLoader(new NetworkClient(), networkStateMonitor, clock),
                clock, new ConfigurationStorage(), publisherId -> null);
    }

    /**
     * Returns null if no result arrives within 10 s, which makes the caller's following left() or
     * right() throw.
     */
    private Either<Configuration, ConfigurationLoadingException> load(String publisherId) throws InterruptedException {
        loader.loadConfigFromSoma(publisherId, results::add);
        return results.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void loadsAndParsesThePublishersConfigurationOfTheDay() throws Exception {
        Configuration configuration = load("1100042").left();

        // tv is NOW in seconds, 1700000050, rounded down to a multiple of 86400: 19675 × 86400 =
        // 1699920000. The publisher id forms the file name.
        assertEquals(List.of("/config/1100042.cfg1?tv=1699920000"), requests);
        assertEquals(NOW, configuration.loadedAtMillis);
        // The comparisons are exact: 0.9 is parsed from the body, and 1.0 is beta's default.
        assertEquals(1, configuration.partners.items.stream().filter(p -> p.name.equals("alpha") && p.bidAdjustment == 0.9).count());
        assertEquals(1, configuration.partners.items.stream().filter(p -> p.name.equals("beta") && p.bidAdjustment == 1.0).count());
        assertEquals(2, configuration.partners.items.size());
    }

    @Test
    public void failedAnswersAreRetriedFiveTimesThenClassified() throws Exception {
        status = 404;
        assertEquals(Error.CONFIG_BAD_SERVER_SETTINGS, load("p").right().error);
        // One attempt plus five retries gives six requests.
        assertEquals(6, requests.size());

        // A 503 is classified as CONFIG_SERVER_UNAVAILABLE instead; the request list keeps the
        // earlier six, so its size is not checked again.
        status = 503;
        assertEquals(Error.CONFIG_SERVER_UNAVAILABLE, load("p").right().error);
    }

    @Test
    public void anUnparsableOrPartnerlessBodyCannotBeParsed() throws Exception {
        body = "<html>";
        // Neither body parses: <html> is not JSON, and {} has no partners.
        assertEquals(Error.CONFIG_CANNOT_PARSE, load("p").right().error);
        body = "{}";
        assertEquals(Error.CONFIG_CANNOT_PARSE, load("p").right().error);
        // One request per load, so a successful answer that fails to parse is not retried.
        assertEquals(2, requests.size());
    }

    @Test
    public void aFailedConnectionWaitsForTheNetworkWhenOffline() throws Exception {
        ConnectivityManager connectivityManager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo online = connectivityManager.getActiveNetworkInfo();
        // With no active network and dropped connections, every attempt fails.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        dropConnections = true;

        loader.loadConfigFromSoma("p", results::add);
        // No result within 1 s: while offline the loader keeps waiting for the network instead of
        // reporting an error.
        assertNull(results.poll(1, TimeUnit.SECONDS));
        int tried = requests.size();
        assertTrue(tried > 0);

        dropConnections = false;
        shadowOf(connectivityManager).setActiveNetworkInfo(online);
        // Firing onAvailable on every registered network callback restarts the fetch, which now
        // succeeds.
        shadowOf(connectivityManager).getNetworkCallbacks().forEach(callback -> callback.onAvailable(null));
        assertEquals(2, results.poll(10, TimeUnit.SECONDS).left().partners.items.size());
        // Exactly one more request was made after the network returned.
        assertEquals(tried + 1, requests.size());
    }

    @Test
    public void aCallMadeWhileAFetchRunsIsDropped() throws Exception {
        // Holds back the first answer so the first fetch is still running when the second call
        // arrives.
        answerGate = new CountDownLatch(1);
        BlockingQueue<Object> second = new LinkedBlockingQueue<>();
        loader.loadConfigFromSoma("first", results::add);
        // Waits, for up to about 10 s, until the server has received the first request.
        for (int wait = 0; requests.isEmpty() && wait < 1000; wait++) {
            Thread.sleep(10);
        }
        loader.loadConfigFromSoma("second", second::add);
        answerGate.countDown();

        assertEquals(2, results.poll(10, TimeUnit.SECONDS).left().partners.items.size());
        // The second call never gets a callback, and the server saw only the first request.
        assertNull(second.poll(500, TimeUnit.MILLISECONDS));
        assertEquals(1, requests.size());
    }

    @Test
    public void partnersRoundTripThroughPreferencesAndDefaultWhenEmpty() throws Exception {
        KeyValuePersistence persistence = new KeyValuePersistence(
                RuntimeEnvironment.getApplication().getSharedPreferences("ub", Context.MODE_PRIVATE));
        // "x" is not an object and is skipped; beta has no bidAdjustment of its own.
        Partners stored = new Partners.Builder(new JSONArray("[{\"name\": \"alpha\", \"bidAdjustment\": 0.75}, \"x\", {\"name\": \"beta\"}]")).build();
        // toPrefs writes through the persistence's editor under the given key.
        stored.toPrefs(persistence.edit(), "partners");

        // Reading the same key back gives an equal set of partners.
        assertEquals(stored.items, new Partners.Builder(persistence, "partners").build().items);
        Set<Partner> defaultPartner = Set.of(new Partner.Builder().build());
        // A missing key, like an array without objects below, falls back to a set holding one
        // Partner built with default values.
        assertEquals(defaultPartner, new Partners.Builder(persistence, "absent").build().items);
        assertEquals(defaultPartner, new Partners.Builder(new JSONArray("[1, 2]")).build().items);
    }
}
