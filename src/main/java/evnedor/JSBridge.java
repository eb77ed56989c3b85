/*
 * Static entry points that the game's JavaScript calls, and that send results back to it.
 * Splash-screen methods post work to the main thread and drive MainActivity.mSplashDialog. SDK
 * methods parse JSON strings from JavaScript into JuHeSdk objects. Replies go back through
 * ExportJavaFunction.CallBackToJS, tagged with the JavaScript-side method name, or through
 * ConchJNI.RunJS. mMainActivity must be set before any method that uses it. The game URL is kept
 * in the default SharedPreferences under "gameUrl": switchGame writes it and getGameUrl reads it.
 */
package evnedor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.sjjh.callback.OnPayCallBack;
import com.sjjh.juhesdk.JuHeSdk;
import com.sjjh.utils.JuHeConstants;
import com.sjjh.utils.JuHeGameData;
import com.sjjh.utils.JuHePayInfo;
import com.sjjh.utils.JuHeXmlTools;

import layaair.game.Market.GameEngine;
import layaair.game.browser.ConchJNI;
import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static state, so every caller shares the same handler and activity reference.
 */
public class JSBridge {
    /**
     * Bound to the main looper so that dialog updates, activity calls and JavaScript callbacks run
     * on the UI thread, whichever thread invoked the bridge.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());
    /**
     * Starts as null and is never assigned here; any method that dereferences it throws
     * NullPointerException until it has been set.
     */
    public static MainActivity mMainActivity = null;

/**隐藏启动界面**/
    public static void hideSplash(){
        // Dismissal is posted rather than run inline because the splash dialog is a view owned by
        // the main thread.
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.dismissSplash();
            }
        });
    }

   public static void setFontColor(final String color){
       m_Handler.post(new Runnable(){
           @Override
           public void run() {
               // Color.parseColor accepts forms like "#RRGGBB", "#AARRGGBB" or a named color;
               // other text throws IllegalArgumentException inside this runnable, on the main
               // thread.
               MainActivity.mSplashDialog.setFontColor(Color.parseColor(color));
           }
       });
   }

   public static void setTips(final JSONArray tips){
       m_Handler.post(new Runnable(){
           @Override
           public void run() {
               try {
                   // The array is copied element by element. If any read throws JSONException, the
                   // catch skips setTips, so the dialog keeps its previous tips rather than a
                   // partial list.
                   String[] str = new String[tips.length()];
                   for (int i=0;i<tips.length();i++){
                       str[i] = tips.getString(i);
                   }
                   MainActivity.mSplashDialog.setTips(str);
               } catch (JSONException e) {
                   e.printStackTrace();
               }
           }
       });
   }

    public static void bgColor(final String color){
        m_Handler.post(new Runnable(){
            @Override
            public void run() {
                // Same color parsing rules as setFontColor, applied to the splash background.
                MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(color));
            }
        });
    }

    public static void loading(final double percent){
        m_Handler.post(new Runnable(){
            @Override
            public void run() {
                // The cast truncates toward zero, so 57.9 shows as 57 and a value below 1 shows as
                // 0.
                MainActivity.mSplashDialog.setPercent((int) percent);
            }
        });
    }

    public static void showTextInfo(final boolean isShow){
        m_Handler.post(new Runnable(){
            @Override
            public void run() {
                // Passes the flag straight through to the splash dialog on the main thread.
                MainActivity.mSplashDialog.showTextInfo(isShow);
            }
        });
    }


    public static void send2js(final String param){
        // Builds a call such as window.natvieCallJs({"data":"a\"b"}) for the input a"b. Wrapping
        // param in a JSONObject escapes quotes so the generated script stays valid. Unlike most
        // methods here, it runs on the calling thread without posting.
        StringBuilder sb = new StringBuilder("window.natvieCallJs(");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("data",
                    param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sb.append(jsonObject);
        sb.append(')');
        ConchJNI.RunJS(sb.toString());
    }

    /**获取当前电量并通过回调callback传个js**/
    public static void BatteryPowerAsyncCallback(final String param){
        // param must be JSON with a "value" key; a parse failure is only logged and does not stop
        // the battery reply.
        System.out.println("testBatteryPowerAsyncCallback");
        try {
            JSONObject jsonObject = new JSONObject(param);
            Log.d("JSBridge", "testBatteryPowerAsyncCallback: "+jsonObject.getString("value"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The battery level is read on the calling thread. Only the callback is posted, sending
        // {"batterPower":n}.
        final int currentPower = mMainActivity.getBattery();
        System.out.println("current power"+currentPower);
        m_Handler.post(new Runnable() {
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("batterPower", currentPower);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ExportJavaFunction.CallBackToJS(JSBridge.class, "BatteryPowerAsyncCallback", jsonObject.toString());
            }
        });
    }

    /**获取版本号**/
    public static String getApkVersion(){
        PackageManager packageManager = mMainActivity.getPackageManager();
        String version;
        try {
            // Returns versionName of this app's own package; a NameNotFoundException yields an
            // empty string instead of null.
            version = packageManager.getPackageInfo(mMainActivity.getPackageName(),0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "";
        }
        return version;
    }

    public static void SdkLoginOut(){
        // Only logs. The matching reply is sent separately by SdkLoginOutSendtoJs under this
        // method's name.
        System.out.println("java Bridge------sdk login out init register");
    }

    public static void SdkLoginOutSendtoJs() {
        // Always reports {"result":1} under the callback name "SdkLoginOut", so JavaScript
        // receives it as the answer to SdkLoginOut.
        m_Handler.post(new Runnable() {
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("result", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ExportJavaFunction.CallBackToJS(JSBridge.class, "SdkLoginOut", jsonObject.toString());
            }
        });
    }

    public static void pay(final String data) {
        // Every field defaults to "". getString throws at the first missing key, so fields read
        // before it keep their parsed values, later ones stay "", and the payment is still
        // submitted.
        String productName = "";
        String productId = "";
        String productPrice = "";
        String productNumber = "";
        String productDes = "";
        String extraInfo = "";
        String roleId = "";
        String rolename = "";
        String rolelevel = "";
        String serverId = "";
        String servername = "";
        try {
            JSONObject jsonObject = new JSONObject(data);
            productName = jsonObject.getString("productName");
            productId = jsonObject.getString("id");
            productPrice = jsonObject.getString("productPrice");
            productNumber = jsonObject.getString("productNumber");
            productDes = jsonObject.getString("productDesc");
            extraInfo = jsonObject.getString("extra");
            roleId = jsonObject.getString("roleId");
            rolename = jsonObject.getString("rolename");
            rolelevel = jsonObject.getString("roleLevel");
            serverId = jsonObject.getString("serverId");
            servername = jsonObject.getString("servername");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JuHePayInfo juHePayInfo = new JuHePayInfo();

        juHePayInfo.setProductName(productName);

        juHePayInfo.setProductId(productId);

        // The order id is the current time in whole seconds, e.g. 1234567890123 ms becomes
        // "1234567890"; two payments in the same second share an id.
        juHePayInfo.setCpOrderId(System.currentTimeMillis() / 1000 + "");

        juHePayInfo.setProductDesc(productDes);

        juHePayInfo.setProductPrice(productPrice);

        juHePayInfo.setProductNumber(productNumber);

        juHePayInfo.setExtra(extraInfo);

        juHePayInfo.setRoleId(roleId);

        juHePayInfo.setRoleName(rolename);

        juHePayInfo.setRoleLevel(rolelevel);

        juHePayInfo.setServerId(serverId);

        juHePayInfo.setServerName(servername);

        // The SDK's outcome is reduced to 1 for success and 0 for failure; the failure's error
        // code, message and order id only reach the log.
        JuHeSdk.getInstance().doJuHePay(juHePayInfo, new OnPayCallBack() {
            @Override
            public void onPaySuccess(String msg) {
                Log.d("kxd", "moyu pay success , msg = " + msg);
                payResult(1);
            }

            @Override
            public void onPayFailed(String errorCode, String errorMsg, String orderId) {
                Log.d("kxd", "failed, errorcode = " + errorCode + ", errorMsg = " + errorMsg);
                payResult(0);
            }
        });

    }
    /**
     * Posts {"result":n} to JavaScript under the callback name "pay", so both pay outcomes arrive
     * on the main thread through one channel.
     */
    private static void payResult(final int result){
        m_Handler.post(new Runnable() {
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("result", result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ExportJavaFunction.CallBackToJS(JSBridge.class, "pay", jsonObject.toString());
            }
        });
    }

    public static void getUserVo(final String data){
        // The data argument is ignored; the token is only logged before the user data is sent.
        System.out.println(mMainActivity.userInfoVo.getJuhe_token() + "=====token" );
        sendUserVoToJs();
    }

    public static void sendUserVoToJs() {
        // The package id is read from juhe_config.xml on the calling thread. The user fields are
        // read later inside the runnable, so they reflect userInfoVo as it is when the post runs.
        final String packageId = JuHeXmlTools.readXmlMsg(JuHeSdk.getInstance().getCurrentActivity(), "juhe_config.xml", "JuHe_Package_Id");
        m_Handler.post(new Runnable() {
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userid",mMainActivity.userInfoVo.getJuhe_userid());
                    jsonObject.put("token",mMainActivity.userInfoVo.getJuhe_token());
                    // userName is filled with the user id value, the same as "userid".
                    jsonObject.put("userName",mMainActivity.userInfoVo.getJuhe_userid());
                    jsonObject.put("channelid", mMainActivity.userInfoVo.getChannel_id());
                    jsonObject.put("packageId", packageId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ExportJavaFunction.CallBackToJS(JSBridge.class, "getUserVo", jsonObject.toString());
            }
        });
    }

    public static void adminComparativeFail(){
        System.out.println("游戏toke较验证失败重新初始化sdk");
        // Reports a failed token check to the user, then restarts SDK initialisation through the
        // activity.
        Toast.makeText(mMainActivity, "游戏toke较验证失败重新初始化sdk", Toast.LENGTH_SHORT).show();
        mMainActivity.initSDK();
    }

    public static void createRole(final String data){
        // Parsing follows the same partial-default rule as pay. The role create time is the
        // current time in seconds.
        String roleId = "";
        String rolename = "";
        String roleLevel = "";
        String serverId = "";
        String servername = "";
        try {
            JSONObject jsonObject = new JSONObject(data);
            roleId = jsonObject.getString("roleId");
            rolename = jsonObject.getString("rolename");
            roleLevel = jsonObject.getString("roleLevel");
            serverId = jsonObject.getString("serverId");
            servername = jsonObject.getString("servername");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JuHeGameData juHeGameData = new JuHeGameData();
        juHeGameData.setRoleCreateTime((System.currentTimeMillis() / 1000) + "");
        juHeGameData.setRoleId(roleId);
        juHeGameData.setRoleLevel(roleLevel);
        juHeGameData.setRoleName(rolename);
        juHeGameData.setServerId(serverId);
        juHeGameData.setServerName(servername);
        // Submitted as a create-role event. roleLogin and updateLevel build the same object and
        // differ only in the event constant and logging.
        JuHeSdk.getInstance().doJuHeSubmitGameData(juHeGameData, JuHeConstants.JUHE_DATA_CREATE_ROLE);
        System.out.println("send creat role" + data);
    }
    public static void roleLogin(final String data){
        // Same parsing and object as createRole, submitted as a role-login event.
        String roleId = "";
        String rolename = "";
        String roleLevel = "";
        String serverId = "";
        String servername = "";
        try {
            JSONObject jsonObject = new JSONObject(data);
            roleId = jsonObject.getString("roleId");
            rolename = jsonObject.getString("rolename");
            roleLevel = jsonObject.getString("roleLevel");
            serverId = jsonObject.getString("serverId");
            servername = jsonObject.getString("servername");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JuHeGameData juHeGameData = new JuHeGameData();
        juHeGameData.setRoleCreateTime((System.currentTimeMillis() / 1000) + "");
        juHeGameData.setRoleId(roleId);
        juHeGameData.setRoleLevel(roleLevel);
        juHeGameData.setRoleName(rolename);
        juHeGameData.setServerId(serverId);
        juHeGameData.setServerName(servername);
        // Login event; unlike createRole and updateLevel, nothing is printed.
        JuHeSdk.getInstance().doJuHeSubmitGameData(juHeGameData, JuHeConstants.JUHE_DATA_ROLE_LOGIN);
    }
    public static void updateLevel(final String data){
        // Same parsing and object as createRole, submitted as a level-up event.
        String roleId = "";
        String rolename = "";
        String roleLevel = "";
        String serverId = "";
        String servername = "";
        try {
            JSONObject jsonObject = new JSONObject(data);
            roleId = jsonObject.getString("roleId");
            rolename = jsonObject.getString("rolename");
            roleLevel = jsonObject.getString("roleLevel");
            serverId = jsonObject.getString("serverId");
            servername = jsonObject.getString("servername");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JuHeGameData juHeGameData = new JuHeGameData();
        juHeGameData.setRoleCreateTime((System.currentTimeMillis() / 1000) + "");
        juHeGameData.setRoleId(roleId);
        juHeGameData.setRoleLevel(roleLevel);
        juHeGameData.setRoleName(rolename);
        juHeGameData.setServerId(serverId);
        juHeGameData.setServerName(servername);
        JuHeSdk.getInstance().doJuHeSubmitGameData(juHeGameData, JuHeConstants.JUHE_DATA_ROLE_LEVELUP);
        System.out.println("send updateLevel role" + data);
    }
    public static void reInitSdk(final String data){
        // The data argument is ignored; only SDK initialisation is repeated.
        mMainActivity.initSDK();

    }
    public static void initGameUrl(final String data){
        // The argument is forwarded but not used; the reply carries the stored URL instead.
        sendInitGameUrlToJs(data);
    }

    public static void sendInitGameUrlToJs(final String data) {
        m_Handler.post(new Runnable() {
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    // getGameUrl runs inside the runnable, so the reply reflects the preference at
                    // run time, including a URL saved by a switchGame posted earlier.
                    jsonObject.put("gameUrl", getGameUrl());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ExportJavaFunction.CallBackToJS(JSBridge.class, "initGameUrl", jsonObject.toString());
            }
        });
    }

    public static String getGameUrl(){
        // Reads the same default preferences file that switchGame writes.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mMainActivity);
        // If no URL has been saved, a fixed placeholder message is returned, so callers never get
        // null and must compare against that text.
        return prefs.getString("gameUrl","没有找到数据");
    }

    /**
     * switch game
     */
    public static void switchGame(final String data){
        // 设置地址
        m_Handler.post(new Runnable() {
            public void run() {
                // The engine option and the config URL are both set before the restart command.
                // commit writes synchronously, so the new URL is already stored when the engine
                // restarts and later reads of getGameUrl see it.
                GameEngine.getInstance().game_plugin_set_option("gameUrl", data);
                ConchJNI.configSetURL(data);
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mMainActivity).edit();
                editor.putString("gameUrl", data);
                editor.commit();
                // restart the engine with the new url
                ConchJNI.onRunCmd(4459, 0, 0);
            }
        });
    }

    public static void openNativeBrowser(final String url){
        m_Handler.post(new Runnable() {
            public void run() {
                // An ACTION_VIEW intent on the parsed URL, wrapped in a chooser, so the user picks
                // which app opens it rather than a default being used.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                mMainActivity.startActivity(Intent.createChooser(intent, "请选择一款浏览器"));
            }

        });
    }

    public static void downloadApk(final String data,final String toastTitle){
        m_Handler.post(new Runnable() {
            public void run() {
                // Delegates to MainActivity.downloadApk on the main thread, passing the data and
                // the toast title unchanged.
                mMainActivity.downloadApk(data,toastTitle);
            }
        });
    }

    /**判断游戏开启方式**/
    public static boolean isOpenFromBox(){
        // Returns the activity's flag as it is at call time, so it needs mMainActivity to be set.
        return mMainActivity.isOpenFromBox;
    }
}
