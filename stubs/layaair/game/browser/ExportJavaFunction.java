// Stand-in for the LayaAir native runtime's bridge back to the game's script (a game engine,
// not rebuilt here). It runs no JavaScript: it logs each callback under ConchJNI.TAG.
package layaair.game.browser;

import android.util.Log;

public class ExportJavaFunction {
    public static void CallBackToJS(Class<?> cls, String method, Object value) {
        Log.i(ConchJNI.TAG, "callback " + cls.getSimpleName() + "." + method + " " + value);
    }
}
