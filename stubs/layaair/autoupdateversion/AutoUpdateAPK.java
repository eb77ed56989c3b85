// Stand-in for the LayaAir native runtime's APK update check, which asks the game's update
// server (not rebuilt here): it answers 1, no newer APK exists. A test may set another answer.
package layaair.autoupdateversion;

import android.content.Context;
import android.util.Log;
import android.webkit.ValueCallback;

import layaair.game.browser.ConchJNI;

public class AutoUpdateAPK {
    public static int answer = 1;

    public AutoUpdateAPK(Context context, ValueCallback<Integer> callback) {
        Log.i(ConchJNI.TAG, "update check answers " + answer);
        callback.onReceiveValue(answer);
    }
}
