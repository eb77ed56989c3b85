// Stand-in for the LayaAir native runtime's engine (a game engine, not rebuilt here). It runs no
// JavaScript: it keeps its options, asks its proxy for the cache folder, shows a plain view
// naming the game it would load, and logs under ConchJNI.TAG what reaches it.
package layaair.game.Market;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.browser.ConchJNI;

public class GameEngine implements IPlugin {
    private static GameEngine instance;
    private final Map<String, String> options = new HashMap<>();
    private final TextView view;
    private IPluginRuntimeProxy proxy;

    public GameEngine(Context context) {
        instance = this;
        view = new TextView(context);
        view.setBackgroundColor(Color.BLACK);
        view.setTextColor(Color.WHITE);
    }

    public static GameEngine getInstance() {
        return instance;
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        Log.i(ConchJNI.TAG, "option " + key + "=" + value);
        options.put(key, value);
    }

    @Override
    public void game_plugin_init(int threadMode) {
        Log.i(ConchJNI.TAG, "init cache " + proxy.getCacheDir());
        ConchJNI.configSetURL(options.get("gameUrl"));
        restart();
    }

    /** Loads the game at the configured URL again, as the engine's restart command does. */
    public void restart() {
        Log.i(ConchJNI.TAG, "load " + ConchJNI.url);
        view.setText(ConchJNI.url);
    }

    @Override
    public View game_plugin_get_view() {
        return view;
    }

    @Override
    public void game_plugin_onPause() {
        Log.i(ConchJNI.TAG, "pause");
    }

    @Override
    public void game_plugin_onResume() {
        Log.i(ConchJNI.TAG, "resume");
    }

    @Override
    public void game_plugin_onDestory() {
        Log.i(ConchJNI.TAG, "destroy");
    }
}
