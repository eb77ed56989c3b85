package evnedor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sjjh.juhesdk.JuHeSdk;

import java.util.ArrayList;
import java.util.List;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.browser.ConchJNI;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts MainActivity as Android does; the game's script is played by calling JSBridge. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    static final String BUILT_IN_URL = "https://res.example/h5/game/index.js";
    final JuHeSdk sdk = JuHeSdk.getInstance();
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void startGame() {
        sdk.calls.clear();
        sdk.setInitError(null);
        sdk.setPays(false);
        AutoUpdateAPK.answer = 1;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Runs what was posted to the UI thread. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What reached the engine, in order. */
    static List<String> engineLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ConchJNI.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The last value the engine was asked to hand to the script's callback for method. */
    static String lastCallback(String method) {
        idle();
        String found = null;
        String prefix = "callback JSBridge." + method + " ";
        for (String message : engineLog()) {
            if (message.startsWith(prefix)) {
                found = message.substring(prefix.length());
            }
        }
        return found;
    }
}
