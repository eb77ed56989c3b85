/*
 * Checks MainActivity's startup, lifecycle forwarding, back-key handling and the update and
 * network checks, each on the activity that GameTest has just set up. Results are read from the
 * engine log, the stub SDK's call list, preferences, window flags and Robolectric's shadows of
 * dialogs and started activities. Config is switched mid-test by feeding config.init a one-line
 * properties stream, which turns a single check off for the rest of that test.
 */
package evnedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends GameTest {

    @Test
    public void startShowsSplashAndLoadsBuiltInThenSavedGameUrl() {
        // The window carries the FLAG_FULLSCREEN bit.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(MainActivity.mSplashDialog.isShowing());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The engine's view is the first child of the activity's content view.
        assertSame(GameEngine.getInstance().game_plugin_get_view(), content.getChildAt(0));
        assertTrue(engineLog().contains("load " + BUILT_IN_URL));
        assertTrue(engineLog().contains("init cache " + activity.getCacheDir().getAbsolutePath()));
        // On first start the built-in URL is also stored under "gameUrl".
        assertEquals(BUILT_IN_URL, PreferenceManager.getDefaultSharedPreferences(activity).getString("gameUrl", null));
        // SDK onCreate comes before any other SDK call.
        assertEquals("onCreate", sdk.calls.get(0));
        // The default uncaught-exception handler belongs to the Bugly package once the activity
        // starts.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName().startsWith("com.tencent.bugly"));

        // A saved URL takes precedence over the built-in one when the next activity starts.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("gameUrl", "http://saved.example/index.js").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(engineLog().contains("load http://saved.example/index.js"));
    }

    @Test
    public void lifecycleReachesEngineOnceLoadedAndSdk() {
        // A second pause-to-resume cycle after setup.
        controller.pause().stop().restart().start().resume();
        activity.onRequestPermissionsResult(101, new String[0], new int[0]);
        activity.onActivityResult(7, 0, null);
        activity.onBackPressed();
        controller.pause().stop().destroy();
        // Counts: destroy once; pause twice (the cycle and the final one); resume twice (setup and
        // the cycle).
        assertEquals(1, Collections.frequency(engineLog(), "destroy"));
        assertEquals(2, Collections.frequency(engineLog(), "pause"));
        assertEquals(2, Collections.frequency(engineLog(), "resume"));
        for (String call : new String[] {"onStart", "onResume", "onPause", "onStop", "onRestart", "onDestroy",
                "onRequestPermissionsResult 101", "onActivityResult 7 0", "onBackPressed"}) {
            assertTrue(call, sdk.calls.contains(call));
        }
    }

    @Test
    public void backKeyRunsSdkExitFlowOtherKeysDoNot() {
        // Back returns false yet still starts the SDK exit flow; the stub answers GameExit at
        // once.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(sdk.calls.contains("doJuHeAppExit"));
        sdk.calls.clear();
        activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertFalse(sdk.calls.contains("doJuHeAppExit"));
    }

    @Test
    public void updateCheckOnlineStartsOrFinishesByAnswer() {
        // startGame set AutoUpdateAPK.answer to 1, so the check logs answer 1 and the activity
        // keeps running.
        activity.onActivityResult(MainActivity.AR_CHECK_UPDATE, 0, null);
        assertTrue(engineLog().contains("update check answers 1"));
        assertFalse(activity.isFinishing());

        // An answer of 0 finishes the activity.
        AutoUpdateAPK.answer = 0;
        activity.onActivityResult(MainActivity.AR_CHECK_UPDATE, 0, null);
        assertTrue(activity.isFinishing());

        // With IsHandleUpdateAPK=0 the check is skipped: the callback gets 1 directly and nothing
        // new reaches the update log, so "answers 0" still appears once.
        config.GetInstance().init(new ByteArrayInputStream("IsHandleUpdateAPK=0".getBytes()));
        List<Integer> answers = new ArrayList<>();
        activity.checkApkUpdate(activity, answers::add);
        assertEquals(Collections.singletonList(1), answers);
        assertEquals(1, Collections.frequency(engineLog(), "update check answers 0"));
    }

    @Test
    public void updateCheckOfflineAsksToOpenNetworkSettings() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.onActivityResult(MainActivity.AR_CHECK_UPDATE, 0, null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否对网络进行设置?", shadowOf(dialog).getMessage());

        // Yes opens wireless settings for a result under AR_CHECK_UPDATE, so returning from
        // settings runs the check again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
        assertEquals(MainActivity.AR_CHECK_UPDATE, settings.requestCode);
        assertFalse(activity.isFinishing());

        // The same check again, and this time No finishes the activity.
        activity.onActivityResult(MainActivity.AR_CHECK_UPDATE, 0, null);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());

        // CheckNetwork=0 makes isOpenNetwork answer true even with no network.
        config.GetInstance().init(new ByteArrayInputStream("CheckNetwork=0".getBytes()));
        assertTrue(activity.isOpenNetwork(activity));
    }
}
