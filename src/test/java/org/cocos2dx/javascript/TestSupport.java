/*
 * Drives the app the way the script engine would. startApp builds a fresh AppActivity under
 * Robolectric, call sends a command through BridgeJS.callNativeFunction, and callbacks or
 * lastCallback read back what was printed to System.out for the script. All output from startApp
 * on is kept in one static buffer, so startApp must run first in each test; it is also what
 * empties the buffer. Both call and startApp run the main looper afterwards, so work the app posts
 * is done before callbacks are read.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as Android would and reads back what the engine stand-in was given to evaluate. */
public final class TestSupport {
    /**
     * Kept from class load, before startApp swaps System.out, so captured lines can still be
     * echoed to the console.
     */
    private static final PrintStream realOut = System.out;
    private static final ByteArrayOutputStream captured = new ByteArrayOutputStream();

    /** A fresh AppActivity (create, start, resume) with BridgeJS bound to it, and an empty script log. */
    public static AppActivity startApp() throws Exception {
        // Clearing BridgeJS's static mInstace by reflection keeps an activity from an earlier test
        // from staying bound.
        Field instance = BridgeJS.class.getDeclaredField("mInstace");
        instance.setAccessible(true);
        instance.set(null, null);
        captured.reset();
        // Only println(String) echoes to the console. Other print calls still land in captured,
        // which callbacks reads.
        System.setOut(new PrintStream(captured, true) {
            @Override
            public void println(String line) {
                super.println(line);
                realOut.println(line);
            }
        });
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Runs work posted during startup before the test sends its first command.
        idle();
        return activity;
    }

    /** Runs one script command through BridgeJS.callNativeFunction, then the main looper. */
    public static String call(String cmd, String paramJson) throws Exception {
        // The message is {"cmd":cmd,"param":{...}}, with param left out when paramJson is null. A
        // paramJson that is not a JSON object throws JSONException.
        JSONObject message = new JSONObject().put("cmd", cmd);
        if (paramJson != null) {
            message.put("param", new JSONObject(paramJson));
        }
        String result = BridgeJS.callNativeFunction(message.toString());
        idle();
        return result;
    }

    public static void idle() {
        // Runs the main looper tasks that are due now; tasks delayed past the current clock stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The params of every callback with this cmd that reached the script, oldest first. */
    public static List<JSONObject> callbacks(String cmd) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        String prefix = "window.AviaNativeCallBack?.acceptanceMessage(";
        for (String line : captured.toString("UTF-8").split("\n")) {
            if (line.startsWith(prefix)) {
                // Strips the prefix and the last two characters, so
                // window.AviaNativeCallBack?.acceptanceMessage({"cmd":"x"}); yields {"cmd":"x"}. A
                // line that does not parse throws.
                JSONObject message = new JSONObject(line.substring(prefix.length(), line.length() - 2));
                if (message.getString("cmd").equals(cmd)) {
                    // optJSONObject adds null when a callback has no object param.
                    found.add(message.optJSONObject("param"));
                }
            }
        }
        return found;
    }

    /** The last callback with this cmd; fails when none arrived. */
    public static JSONObject lastCallback(String cmd) throws Exception {
        List<JSONObject> found = callbacks(cmd);
        if (found.isEmpty()) {
            throw new AssertionError("no " + cmd + " callback reached the script");
        }
        return found.get(found.size() - 1);
    }
}
