/*
 * Runs the game's Java side inside one Robolectric test. main passes the arguments in, and run
 * parses them, loads the configuration and replays a CSV waterfall through WaterfallManager for
 * several traversals. It then checks package installs and starts GGIService through
 * GGIServiceHelper. The configuration must be initialised before any line item is judged.
 */
package com.gym.racegame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.mopub.common.AdFormat;
import com.mopub.waterstep.WaterfallManager;
import com.mopub.waterstep.WaterstepConfig;
import com.mopub.waterstep.lineitem.LineItem;
import com.sydarex.service.GGIService;
import com.sydarex.service.GGIServiceHelper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the hosts of the game's Java side under Robolectric: MoPub walking a waterfall, Unity
 * calling GGIServiceHelper, and Android running the service it starts. Options, all optional:
 * --config=FILE --waterfall=FILE --format=BANNER|INTERSTITIAL|REWARDED_VIDEO --traversals=N
 * --packages=A,B --url=URL --data=TEXT
 */
@RunWith(RobolectricTestRunner.class)
public class GameHostsExample {

    public static void main(String[] args) {
        // JUnitCore creates the test instance itself, so the arguments travel through a system
        // property, one per line; an argument that contains a newline would be split in two.
        System.setProperty("example.args", String.join("\n", args));
        Result result = new JUnitCore().run(GameHostsExample.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Map<String, String> options = new HashMap<>();
        for (String arg : System.getProperty("example.args", "").split("\n")) {
            if (arg.startsWith("--") && arg.contains("=")) {
                // The key runs from after "--" to the first '=' and the value is the rest, so
                // "--data=a=b" gives data = "a=b"; arguments without '=' are ignored, and a
                // repeated key keeps its last value.
                options.put(arg.substring(2, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
            }
        }
        ShadowLog.stream = System.out;

        // Unity hands the remote configuration over before MoPub asks about any line item.
        WaterstepConfig.init(Files.readString(Path.of(options.getOrDefault("config", "examples/waterstep.json"))), true);
        AdFormat format = AdFormat.valueOf(options.getOrDefault("format", "INTERSTITIAL"));
        List<String[]> waterfall = new ArrayList<>();
        // Rows are split on bare commas with no quoting; columns 0 and 1 go to the LineItem
        // constructor and column 2 holds the fill result.
        for (String line : Files.readAllLines(Path.of(options.getOrDefault("waterfall", "examples/waterfall.csv")), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                waterfall.add(line.split(","));
            }
        }

        // Zero or a negative count runs no traversal; text that is not a number throws
        // NumberFormatException.
        int traversals = Integer.parseInt(options.getOrDefault("traversals", "3"));
        for (int traversal = 1; traversal <= traversals; traversal++) {
            System.out.println("== " + format + " traversal " + traversal);
            LineItem last = null;
            boolean filled = false;
            // Indexes are 1-based, and the walk stops at the first row that fills.
            for (int index = 1; index <= waterfall.size() && !filled; index++) {
                String[] entry = waterfall.get(index - 1);
                last = new LineItem(format, entry[0], index, entry[1]);
                // A skipped item is neither reported nor able to fill, but it still becomes last.
                if (WaterfallManager.shouldSkipLineItem(last)) {
                    continue;
                }
                // Only "true", in any case, parses as true; anything else counts as no fill.
                filled = Boolean.parseBoolean(entry[2].trim());
                WaterfallManager.sendUnityMessageOnLineItemRequest(last, filled);
            }
            // With rows A false, B true, C false, A and B are reported, C is never built, and
            // reset gets B with filled true; an empty waterfall passes null.
            WaterfallManager.resetWaterfall(last, filled);
        }

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (String packageName : options.getOrDefault("packages", "com.gym.racegame,com.example.notinstalled").split(",")) {
            System.out.println("IsAppInstalled(" + packageName + ") = " + GGIServiceHelper.IsAppInstalled(activity, packageName));
        }

        GGIServiceHelper.Start(activity, options.getOrDefault("url", "http://localhost:8000/ggi"), options.getOrDefault("data", "{\"event\": \"example\"}"));
        // Returns null when the helper started no service.
        Intent intent = shadowOf(activity).getNextStartedService();
        Service service = Robolectric.buildService(GGIService.class, intent).create().startCommand(0, 1).get();
        // The service handles the intent on its own thread; Volley answers on the main looper.
        long deadline = System.currentTimeMillis() + 30_000;
        // Each pass runs the tasks queued on the main looper, then sleeps 10 ms so the service's
        // own thread can progress.
        while (!shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("GGIService " + (shadowOf(service).isStoppedBySelf() ? "finished" : "did not finish in 30 s"));
    }
}
