/*
 * Loads every line of the calls file before anything else, then creates MainActivity and takes the
 * DartExecutor of its engine. It installs printers for native-to-Dart invocations and for each
 * reported event channel, and only then takes the activity through start to visible. Each
 * non-blank line is parsed and its args converted by plain, then sent with callMethod. The main
 * looper is drained after each call, so replies posted there print before the next line is read. A
 * file that cannot be read fails the run before the activity exists.
 */
import android.os.Looper;

import com.android.omsdriver.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example, not a test: starts MainActivity under Robolectric with the Flutter engine
 * stand-in and plays the Dart side. It reads Dart calls from the file named by -Dcalls, one JSON
 * object a line ({"channel": ..., "method": ..., "args": ...}), sends each through the engine's
 * messenger and prints each reply or error, every event native code sends on an event channel and
 * every invokeMethod native code sends to Dart.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() {
        // The default path is resolved against the directory the test runs in.
        String path = System.getProperty("calls", "example/calls.jsonl");
        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            String message = "Cannot read the calls file " + path + ": " + e;
            System.out.println(message);
            Assert.fail(message);
            // Assert.fail never returns normally, but the compiler cannot see that. This return
            // keeps lines definitely assigned for the code below.
            return;
        }
        // Only create() runs here, so the engine exists but the activity has not started. The
        // later lifecycle steps wait until the handler and the event listeners are in place.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        DartExecutor dart = controller.get().getFlutterEngine().getDartExecutor();
        dart.setDartHandler((channel, method, args, reply) ->
                System.out.println("invokeMethod " + channel + " " + method + " " + args));
        // Each event channel the executor reports at this point gets a listener with null
        // arguments, so native onListen code can hand over its sink.
        for (String channel : dart.getEventChannels()) {
            dart.listen(channel, null, new EventChannel.EventSink() {
                @Override public void success(Object event) {
                    System.out.println("event " + channel + " " + event);
                }
                @Override public void error(String code, String message, Object details) {
                    System.out.println("event error " + channel + " " + code + " " + message);
                }
                @Override public void endOfStream() {
                    System.out.println("event end " + channel);
                }
            });
        }
        // Brings the activity to resumed and visible. The idle that follows runs whatever start-up
        // posted to the main looper before the first call is sent.
        controller.start().postCreate(null).resume().postResume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        int number = 0;
        for (String line : lines) {
            number++;
            // Blank lines are skipped but still counted, so the number printed for an unparsable
            // line matches its place in the file.
            if (line.trim().isEmpty()) continue;
            JSONObject call;
            try {
                call = new JSONObject(line);
            } catch (Exception e) {
                System.out.println("line " + number + ": not a JSON object: " + line);
                continue;
            }
            // A missing channel or method is not rejected here; the line is still sent as it
            // stands.
            String channel = call.optString("channel");
            String method = call.optString("method");
            System.out.println("call " + channel + " " + method + " " + call.opt("args"));
            // A one-element array lets the anonymous Result set the flag, since a captured local
            // must be effectively final.
            boolean[] answered = {false};
            dart.callMethod(channel, method, plain(call.opt("args")), new MethodChannel.Result() {
                @Override public void success(Object result) {
                    answered[0] = true;
                    System.out.println("reply " + method + " " + result);
                }
                @Override public void error(String code, String message, Object details) {
                    answered[0] = true;
                    System.out.println("error " + method + " " + code + " " + message);
                }
                @Override public void notImplemented() {
                    answered[0] = true;
                    System.out.println("not implemented " + method);
                }
            });
            // Draining the main looper delivers any reply that was posted to it. A Result still
            // unanswered afterwards is only reported, and the loop moves on.
            shadowOf(Looper.getMainLooper()).idle();
            if (!answered[0]) System.out.println("no reply yet " + method);
        }
    }

    /** JSON values as the plain maps, lists and numbers Dart's codec gives native code. */
    private static Object plain(Object value) {
        // Nested objects and arrays are converted recursively, so args arrive as HashMap and
        // ArrayList at every depth.
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) value).opt(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(plain(((JSONArray) value).opt(i)));
            }
            return list;
        }
        // JSON null parses to JSONObject.NULL and is turned into Java null; strings, numbers and
        // booleans pass through unchanged. For example {"a":[1,null]} becomes a map holding a ->
        // [1, null].
        return value == JSONObject.NULL ? null : value;
    }
}
