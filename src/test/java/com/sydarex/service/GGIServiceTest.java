/*
 * Tests GGIService and GGIServiceHelper against a local HttpServer. For each request the server
 * records the method, Content-Type and body, and answers with the status the test chose. run
 * creates the service on the main thread and handles the intent on a worker thread. It idles the
 * main looper until the worker ends, so callbacks posted back to the main thread still run. The
 * tests cover a successful post, the logging of an error answer, the shutdown of the request
 * threads, an intent with no extras and the package check.
 */
package com.sydarex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.volley.NetworkDispatcher;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GGIServiceTest {
    /**
     * One entry per request, written by the server handler as "METHOD content-type body".
     */
    private final List<String> received = new ArrayList<>();
    private HttpServer server;
    /**
     * Read by the handler on every request, so a test sets it before calling run.
     */
    private int status = 200;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port, read back by url(); a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Any status other than 200 gets the body "bad data", which the error test expects to
            // find in the log.
            byte[] answer = (status == 200 ? "ok" : "bad data").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // A started activity gives the helper a real context, and its shadow records the services
        // it starts.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/events";
    }

    /** As Android runs it: created on the main thread, the intent handled on a worker thread. */
    private static void run(Intent intent) throws InterruptedException {
        GGIService service = Robolectric.buildService(GGIService.class, intent).create().get();
        Thread worker = new Thread(() -> service.onHandleIntent(intent));
        worker.start();
        // The main looper is idled while the worker runs, so work the worker waits for on the main
        // thread, such as Volley's default delivery of responses, can complete. join(10) waits at
        // most 10 ms each time, so idling goes on until the worker ends.
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(10);
        }
    }

    @Test
    public void startPostsTheDataToTheUrl() throws Exception {
        // The data includes a non-ASCII character, and the server decodes the body as UTF-8, so
        // the text must arrive unchanged.
        GGIServiceHelper.Start(activity, url(), "score=12&name=Zoë");

        // Robolectric only records the started service without running it, hence the explicit run.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(GGIService.class.getName(), started.getComponent().getClassName());
        run(started);
        assertEquals(List.of("POST text/plain score=12&name=Zoë"), received);
    }

    @Test
    public void anErrorAnswerIsLoggedWithItsStatusAndBody() throws Exception {
        status = 400;
        // Builds the intent directly with the url and data extras that the service reads.
        run(new Intent().putExtra("url", url()).putExtra("data", "x"));

        StringBuilder log = new StringBuilder();
        // All messages under this tag are joined into one string, which also serves as the
        // assertion message, so a failure shows the whole log.
        ShadowLog.getLogsForTag("RandomServiceHelper").forEach(entry -> log.append(entry.msg).append('\n'));
        assertTrue(log.toString(), log.toString().contains("ve.networkResponse.statusCode = 400"));
        assertTrue(log.toString(), log.toString().contains("ve.networkResponse.data = bad data"));
    }

    @Test
    public void eachIntentStopsTheThreadsOfItsQueue() throws Exception {
        run(new Intent().putExtra("url", url()).putExtra("data", "x"));

        // Any NetworkDispatcher thread still alive after run must end within 5 seconds; one left
        // running would fail the test.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof NetworkDispatcher) {
                thread.join(5000);
                assertFalse(thread.isAlive());
            }
        }
    }

    @Test
    public void anIntentWithoutUrlAndDataSendsNothing() throws Exception {
        // An intent with neither extra must not reach the server.
        run(new Intent());
        assertTrue(received.isEmpty());
    }

    @Test
    public void isAppInstalledFindsOnlyInstalledPackages() {
        assertTrue(GGIServiceHelper.IsAppInstalled(activity, "com.gym.racegame"));
        // An unknown package name gives false rather than an exception.
        assertFalse(GGIServiceHelper.IsAppInstalled(activity, "com.gym.notinstalled"));
    }
}
