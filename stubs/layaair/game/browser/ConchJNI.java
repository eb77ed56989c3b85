// Stand-in for the LayaAir native runtime's JNI entry points (a game engine, not rebuilt here).
// It runs no JavaScript: it logs each script, URL and command under TAG.
package layaair.game.browser;

import android.util.Log;

import layaair.game.Market.GameEngine;

public class ConchJNI {
    public static final String TAG = "LayaEngine";
    /** The engine's command that restarts the game at the configured URL. */
    public static final int CMD_RESTART = 4459;
    public static String url;

    public static void RunJS(String script) {
        Log.i(TAG, "js " + script);
    }

    public static void configSetURL(String url) {
        Log.i(TAG, "url " + url);
        ConchJNI.url = url;
    }

    public static void onRunCmd(int cmd, int param1, int param2) {
        Log.i(TAG, "cmd " + cmd + " " + param1 + " " + param2);
        if (cmd == CMD_RESTART) {
            GameEngine.getInstance().restart();
        }
    }
}
