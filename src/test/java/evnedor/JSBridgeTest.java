/*
 * Drives JSBridge's static entry points as the game script would, then checks the effects on the
 * splash dialog, the engine log, preferences, started intents and the download manager. Each check
 * on views, intents or downloads follows idle(), which runs what was posted to the UI thread.
 * Checks on answers to the script go through lastCallback, which idles by itself.
 */
package evnedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.view.View;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

public class JSBridgeTest extends GameTest {

    @Test
    public void splashFollowsScript() throws Exception {
        // MainActivity kept the splash in a static field when startGame set up the activity.
        SplashDialog splash = MainActivity.mSplashDialog;
        JSBridge.setFontColor("#ffcc00");
        JSBridge.bgColor("#203040");
        JSBridge.setTips(new JSONArray("[\"Tip one\",\"Tip two\"]"));
        idle();
        assertEquals(Color.parseColor("#ffcc00"), splash.mTipsView.getCurrentTextColor());
        assertEquals(Color.parseColor("#203040"), ((ColorDrawable) splash.mLayout.getBackground()).getColor());
        assertEquals("Tip one", splash.mTipsView.getText().toString());

        // 42.7 is expected to show as "42%", so the fraction is dropped rather than rounded. The
        // percent update also moves the tip on, from "Tip one" to "Tip two".
        JSBridge.loading(42.7);
        // Hiding uses INVISIBLE rather than GONE, so the hidden lines keep their space in the
        // layout.
        JSBridge.showTextInfo(false);
        idle();
        assertEquals("42%", splash.mPercentView.getText().toString());
        assertEquals("Tip two", splash.mTipsView.getText().toString());
        assertEquals(View.INVISIBLE, splash.mPercentView.getVisibility());

        JSBridge.hideSplash();
        idle();
        assertFalse(splash.isShowing());
    }

    @Test
    public void send2jsRunsNativeCallInEngine() {
        JSBridge.send2js("hello");
        // The script gets the message wrapped in a JSON object under "data". The function name is
        // matched exactly as the engine receives it.
        assertTrue(engineLog().contains("js window.natvieCallJs({\"data\":\"hello\"})"));
    }

    @Test
    public void batteryLevelGoesToScript() {
        BatteryManager battery = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
        // The shadow reports 57 as the battery capacity. The request's "value" field plays no part
        // in the answer.
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 57);
        JSBridge.BatteryPowerAsyncCallback("{\"value\":\"ask\"}");
        assertEquals("{\"batterPower\":57}", lastCallback("BatteryPowerAsyncCallback"));
    }

    @Test
    public void apkVersionIsManifestVersionName() {
        assertEquals("1.0.0", JSBridge.getApkVersion());
    }

    @Test
    public void gameUrlIsReadSentAndSwitched() {
        // With an empty argument, the answer carries the built-in URL. Its slashes are escaped as
        // "\/", as org.json writes them.
        JSBridge.initGameUrl("");
        assertEquals("{\"gameUrl\":\"" + BUILT_IN_URL.replace("/", "\\/") + "\"}", lastCallback("initGameUrl"));

        String next = "http://next.example/index.js";
        JSBridge.switchGame(next);
        idle();
        assertEquals(next, JSBridge.getGameUrl());
        String log = String.join("\n", engineLog());
        // Switching reaches the engine as four messages in this order: set the gameUrl option, set
        // the url, send command 4459, then load. The test asserts them as the tail of the log.
        assertTrue(log, log.endsWith("option gameUrl=" + next + "\nurl " + next + "\ncmd 4459 0 0\nload " + next));

        // A fresh activity loads the switched URL, and that load comes after the earlier command
        // 4459.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(engineLog().lastIndexOf("load " + next) > engineLog().indexOf("cmd 4459 0 0"));

        // Once the preferences are cleared, getGameUrl answers its fixed not-found text instead of
        // a URL.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().commit();
        assertEquals("没有找到数据", JSBridge.getGameUrl());
    }

    @Test
    public void openNativeBrowserOffersChooserForUrl() {
        JSBridge.openNativeBrowser("http://site.example/page");
        idle();
        // The URL is wrapped in a VIEW intent inside a chooser, so the user picks the browser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://site.example/page", view.getDataString());
    }

    @Test
    public void downloadApkReplacesEarlierDownload() {
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        // Android numbers downloads from 1 and the app takes 0 for none; Robolectric starts at 0.
        manager.enqueue(new DownloadManager.Request(Uri.parse("http://other.example/file")));
        // A non-empty tip is shown as a toast.
        JSBridge.downloadApk("http://cdn.example/game-1.apk", "开始下载");
        idle();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        long first = activity.downloadId;

        // An empty tip shows no toast, which is why the toast count stays at 1.
        JSBridge.downloadApk("http://cdn.example/game-2.apk", "");
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        // Starting a second download removes the first one, so its request is gone.
        assertNull(downloads.getRequest(first));
        ShadowDownloadManager.ShadowRequest shadowRequest = shadowOf(downloads.getRequest(activity.downloadId));
        // Title and description are fixed texts. The destination file is named after the URL's
        // last path segment.
        assertEquals("下载中", shadowRequest.getTitle().toString());
        assertEquals("下载完成后，点击安装", shadowRequest.getDescription().toString());
        assertEquals("http://cdn.example/game-2.apk", shadowRequest.getUri().toString());
        assertTrue(shadowRequest.getDestination().toString().endsWith("game-2.apk"));
    }
}
