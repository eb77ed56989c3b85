package evnedor;

import android.app.Activity;

import layaair.game.IMarket.IPluginRuntimeProxy;

/** The activity's side of the engine's plug-in proxy: what the engine asks of the app. */
public class RuntimeProxy implements IPluginRuntimeProxy {
    private final Activity mActivity;

    public RuntimeProxy(Activity activity) {
        mActivity = activity;
    }

    @Override
    public String getCacheDir() {
        return mActivity.getCacheDir().getAbsolutePath();
    }
}
