// Stand-in for the JuHe SDK (sign-in and payment service, not rebuilt here). Init succeeds,
// login signs in a local guest with no server, and pay answers unpaid. What reaches it is
// logged under TAG and kept. The calls below "For tests" do what the SDK's own screens would.
package com.sjjh.juhesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.sjjh.callback.OnAppExitCallBack;
import com.sjjh.callback.OnBoxOpenListener;
import com.sjjh.callback.OnInitCallBack;
import com.sjjh.callback.OnLoginCallBack;
import com.sjjh.callback.OnPayCallBack;
import com.sjjh.utils.JuHeGameData;
import com.sjjh.utils.JuHePayInfo;
import com.sjjh.utils.JuHeUserInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class JuHeSdk {
    public static final String TAG = "JuHeSdk";
    private static final JuHeSdk instance = new JuHeSdk();

    private Activity currentActivity;
    private OnBoxOpenListener boxOpenListener;
    private OnLoginCallBack loginCallBack;
    private String packageId;
    private String initError;
    private boolean pays;

    /** Every call that reached the SDK, by name, with what it was given. */
    public final List<String> calls = new ArrayList<>();
    public boolean floatShown;
    public JuHeUserInfo user;

    public static JuHeSdk getInstance() {
        return instance;
    }

    private void record(String call) {
        Log.i(TAG, call);
        calls.add(call);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void onCreate(Activity activity) {
        currentActivity = activity;
        record("onCreate");
    }

    public void setJuHeBoxOpenListener(OnBoxOpenListener listener) {
        boxOpenListener = listener;
    }

    public void doJuHeInit(Activity activity, OnInitCallBack callBack) {
        currentActivity = activity;
        record("doJuHeInit");
        if (initError != null) {
            callBack.onInitFailed("-1", initError, "");
        } else {
            callBack.onInitSuccess(new JSONObject());
        }
    }

    public void doJuHeSetNewPackageID(String packageId) {
        record("doJuHeSetNewPackageID " + packageId);
        this.packageId = packageId;
    }

    /** Signs in this device's guest: its id is kept on the device, its token is new each time. */
    public void doJuHeLogin(OnLoginCallBack callBack) {
        record("doJuHeLogin");
        loginCallBack = callBack;
        SharedPreferences prefs = currentActivity.getSharedPreferences(TAG, Activity.MODE_PRIVATE);
        String guestId = prefs.getString("guestId", null);
        if (guestId == null) {
            guestId = "guest-" + UUID.randomUUID();
            prefs.edit().putString("guestId", guestId).apply();
        }
        user = new JuHeUserInfo(guestId, UUID.randomUUID().toString(), packageId);
        callBack.onLoginSuccess(user);
    }

    public void doJuHeShowFloat() {
        record("doJuHeShowFloat");
        floatShown = true;
    }

    public void doJuHePay(JuHePayInfo payInfo, OnPayCallBack callBack) {
        record("doJuHePay " + payInfo);
        if (pays) {
            callBack.onPaySuccess(payInfo.getCpOrderId());
        } else {
            callBack.onPayFailed("-1", "unpaid", payInfo.getCpOrderId());
        }
    }

    public void doJuHeSubmitGameData(JuHeGameData gameData, int dataType) {
        record("doJuHeSubmitGameData " + dataType + " " + gameData);
    }

    public void doJuHeAppExit(OnAppExitCallBack callBack) {
        record("doJuHeAppExit");
        callBack.GameExit();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        record("onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        record("onRequestPermissionsResult " + requestCode);
    }

    public void onStart(Activity activity) {
        record("onStart");
    }

    public void onRestart(Activity activity) {
        record("onRestart");
    }

    public void onResume(Activity activity) {
        record("onResume");
    }

    public void onPause(Activity activity) {
        record("onPause");
    }

    public void onStop(Activity activity) {
        record("onStop");
    }

    public void onDestroy(Activity activity) {
        record("onDestroy");
    }

    public void onBackPressed(Activity activity) {
        record("onBackPressed");
    }

    // For tests: what the SDK's own screens and servers would do.

    /** Init fails with this message from now on; null lets it succeed again. */
    public void setInitError(String message) {
        initError = message;
    }

    /** Payments succeed from now on, or not. */
    public void setPays(boolean pays) {
        this.pays = pays;
    }

    /** The user logs out on the SDK's screen. */
    public void logout() {
        user = null;
        floatShown = false;
        loginCallBack.onLogoutSuccess("logout");
    }

    /** The game was launched from the box. */
    public void openFromBox() {
        boxOpenListener.openFromBox();
    }
}
