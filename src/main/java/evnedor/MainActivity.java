/*
 * Hosts a LayaAir GameEngine plugin in a full-screen activity and connects it to the JuHeSdk
 * channel SDK for init, login, exit and lifecycle forwarding. onCreate shows a splash, hides the
 * system bars and calls initEngine, which builds the engine, resolves the game URL through
 * SharedPreferences and sets the engine view as the content. initSDK leads to login on success,
 * and a logout runs initSDK again, so the init and login cycle repeats. The update check waits for
 * a network, showing a settings dialog whose result re-runs the check, then either starts the
 * engine or finishes the activity. The isLoad flag keeps the engine lifecycle calls in step with
 * whether an engine exists.
 */
package evnedor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.sjjh.callback.OnAppExitCallBack;
import com.sjjh.callback.OnBoxOpenListener;
import com.sjjh.callback.OnInitCallBack;
import com.sjjh.callback.OnLoginCallBack;
import com.sjjh.juhesdk.JuHeSdk;
import com.sjjh.utils.JuHeUserInfo;
import com.sjjh.utils.JuHeXmlTools;
import com.tencent.bugly.crashreport.CrashReport;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

import org.json.JSONObject;

public class MainActivity extends Activity{

    private IPlugin mPlugin = null;
	private IPluginRuntimeProxy mProxy = null;
	/**
	 * True only between a completed initEngine and destroyGamePlugin; it gates every engine call
	 * so none reaches mPlugin before it exists or after it is destroyed.
	 */
	boolean isLoad = false;
	boolean isExit = false;
    private boolean initSuccess = false;
	public JuHeUserInfo userInfoVo = null;
	public static final int AR_CHECK_UPDATE = 1;
	private Activity activity;
	/**
	 * Static, so the splash created in onCreate stays reachable through the class rather than an
	 * instance.
	 */
	public static SplashDialog mSplashDialog;
	/**
	 * Set only by the box-open listener registered in onCreate; nothing in this class reads it.
	 */
	public boolean isOpenFromBox = false;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // JuHeSdk receives onCreate before the window is set up, matching the forwarding done in
        // every other lifecycle callback.
        activity = this;
        JuHeSdk.getInstance().onCreate(this);
	    // requestFeature must run before setContentView, which initEngine calls a few lines later.
	    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕常亮
		// Gives JSBridge a reference to this activity; login later calls JSBridge.sendUserVoToJs
		// after storing userInfoVo here.
		JSBridge.mMainActivity = this;
		mSplashDialog = new SplashDialog(this);
		mSplashDialog.showSplash();
		hideSystemUI();
		initEngine();
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false, new CrashReport.UserStrategy(this));
        downloadManagerUtil = new DownloadManagerUtil(MainActivity.this);

        JuHeSdk.getInstance().setJuHeBoxOpenListener(new OnBoxOpenListener() {
            @Override
            public void openFromBox() {
                Log.e("kxd", "本次打开游戏是从盒子中启动的");
                isOpenFromBox = true;
            }
        });

    }
	
    /**
    *
    *
    * 详解：系统UI隐藏
    */
    private void hideSystemUI(){
	   View decorView = getWindow().getDecorView();

       int uiOption = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION// 隐藏导航栏
               | View.SYSTEM_UI_FLAG_FULLSCREEN
               | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
               | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
               | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION//防止系统栏隐藏时内容区域大小发生变化。
               | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;//防止系统栏隐藏时内容区域大小发生变化

       decorView.setSystemUiVisibility(uiOption);
	   // Cutout mode exists only from Android 9; the short-edges mode lets content extend into a
	   // notch on the short edges.
	   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
		   WindowManager.LayoutParams lp = getWindow().getAttributes();
		   lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
	   }
  }
	
	
	//安卓6.0动态权限获取
    private void requestRuntimePermissions() 
   {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        String[] permissions = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAPTURE_AUDIO_OUTPUT,
                    Manifest.permission.MODIFY_AUDIO_SETTINGS
            };
			// Each permission is checked; any one that is not granted sends the whole array in a
			// request with code 101, whose result reaches onRequestPermissionsResult.
			for (int i = 0;i<permissions.length;i++){
				if (checkSelfPermission(permissions[i])
						!= PackageManager.PERMISSION_GRANTED) {
					requestPermissions(permissions, 101);
				}
			}
    }
   }


	public void initSDK() {
		System.out.println("=====start initsdk=====");
		JuHeSdk.getInstance().doJuHeInit(this, new OnInitCallBack() {
			@Override
			public void onInitSuccess(JSONObject initResult) {
				Log.d("kxd", "Demo init result = " + initResult.toString());
				// login runs only from this success path or from a logout, so login never starts
				// before the SDK reports init.
				initSuccess = true;
				login();
			}

			@Override
			public void onInitFailed(String errorCode, final String errorMsg, final String errorExt) {
				Log.d("kxd", "Demo init failed, errorCode= " + errorCode + ", errorMsg = " + errorMsg + ", errorExt = " + errorExt);
				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
						builder.setTitle("初始化失败");
						builder.setMessage(errorMsg);
						builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});

						// Retry calls initSDK again, which can bring back this same dialog on
						// another failure; the other button only dismisses.
						builder.setNegativeButton("重试", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								initSDK();
							}
						});

						builder.setCancelable(true);
						builder.show();
					}
				});

			}
		});
	}

    //加载所有资源，启动游戏
    public void initEngine()
	{
		// Makes initEngine idempotent: the update-check path can call it after onCreate already
		// loaded the engine, and this return keeps a second GameEngine from being built.
		if (isLoad)
		{
			return;
		}


		mProxy = new RuntimeProxy(this);
		//产生游戏对象
		mPlugin = new GameEngine(this);
		//设置插件代理，GameEngine中通过代理的callBack函数与游戏逻辑交互
		mPlugin.game_plugin_set_runtime_proxy(mProxy);
		mPlugin.game_plugin_set_option("localize", "false");//"true":本地文件，"false":远程地址
		String engineUrl = "https://res.example/h5/game/index.js";

		mPlugin.game_plugin_set_option("gameUrl",engineUrl);//gameUrl

		//Share Preferences
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// An empty string means no URL is stored yet: the first run saves the constant URL, and
		// later runs use the stored value, so a different saved URL overrides the constant.
		String sp_engineUrl = sp.getString("gameUrl","");
		//获得缓存中的版本地址
	    if("".equals(sp_engineUrl)){ 	
	    	SharedPreferences.Editor ed = sp.edit();
	    	ed.putString("gameUrl", engineUrl);
	    	// commit writes synchronously, so the URL is saved before the engine starts.
	    	ed.commit();
	    //启动游戏时加载的js文件地址
	    }else{
	    	engineUrl=sp_engineUrl;
	    }
		
		// Set a second time so the engine receives the URL resolved from preferences rather than
		// the default set above.
		mPlugin.game_plugin_set_option("gameUrl",engineUrl);// --启动游戏的地址
		mPlugin.game_plugin_init(10);

		//获得引擎的view
		View gameview = mPlugin.game_plugin_get_view();
		setContentView(gameview);

		// Set only after the view is attached, so a failure above leaves the engine counted as not
		// loaded.
		isLoad = true;
	}
    
    public boolean isOpenNetwork(Context context) 
    {
    	// When the config disables network checking this always reports online; the config must be
    	// initialised first, as checkApkUpdate(Context) does.
    	if(!config.GetInstance().m_bCheckNetwork)
    	{
    		return true;
    	}
    	
    	ConnectivityManager connMgr = 
    			(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	
    	// Online only when an active network exists and is both available and connected; no active
    	// network gives false.
    	if (connMgr.getActiveNetworkInfo() != null && connMgr.getActiveNetworkInfo().isAvailable() && connMgr.getActiveNetworkInfo().isConnected())
    	{
    		return true;
    	}
		return false;
    }
    
    /**
     * context is cast to Activity in both buttons, so it must be an Activity; requestCode comes
     * back through onActivityResult.
     */
    public void settingNetwork(final Context context,final int requestCode)
    {
    	 AlertDialog.Builder builder = new AlertDialog.Builder(context);
         builder.setTitle("连接失败，请检查网络或与开发商联系")
                .setMessage("是否对网络进行设置?");
         builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try
                        {
                        	Intent intent;
                            // From API 11 the public wireless-settings action is used; older
                            // versions target the settings component directly.
                            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 )
                            {
                            	intent =new Intent( android.provider.Settings.ACTION_WIRELESS_SETTINGS );

                            }
                            else
                            {
                            	intent=new Intent();
                                ComponentName comp = new ComponentName( "com.android.settings","com.android.settings.WirelessSettings");
                                intent .setComponent(comp);
                                intent .setAction("android.intent.action.VIEW");
                            }
                            
                            ((Activity)context).startActivityForResult(intent,requestCode);
                        } catch(Exception e) {
                        	e.printStackTrace();
                        }
                    }
                });
         builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        ((Activity)context).finish();
                    }
                });
         // Touches outside are ignored so the user must choose to open settings or quit.
         AlertDialog dialog=builder.create();
         dialog.setCanceledOnTouchOutside(false);
         dialog.show();
    }

    public void checkApkUpdate(final Context context, final ValueCallback<Integer> callback) {
        if (isOpenNetwork(context)) {
            // Any value other than "0" hands the check to AutoUpdateAPK; a missing key defaults to
            // "0", which reports 1 at once, meaning no update needed.
            if (!"0".equals(config.GetInstance().getProperty("IsHandleUpdateAPK", "0"))) {
                Log.e("0", "==============Java流程 checkApkUpdate");
                new AutoUpdateAPK(context, new ValueCallback<Integer>() {
                    @Override
                    public void onReceiveValue(Integer val) {
                        Log.e("", "checkApkUpdate >>>>>>>>>>>>>>>>>>" + val);
                        callback.onReceiveValue(val);
                    }
                });
            } else {
                Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");
                callback.onReceiveValue(1);
            }

        } else {
            // With no network nothing is reported to the callback; the check restarts from
            // onActivityResult after the settings screen returns.
            settingNetwork(context, AR_CHECK_UPDATE);
        }

    }

    public void checkApkUpdate(final Context context) {
        // Loads config.ini before the check, since isOpenNetwork and the update flag both read
        // this config.
        config.GetInstance().init(getClass().getResourceAsStream("/assets/config.ini"));
        checkApkUpdate(context, new ValueCallback<Integer>() {
            @Override
            public void onReceiveValue(Integer value) {

                // Example: with IsHandleUpdateAPK at "0" the value is 1, so initEngine runs,
                // returning at once if the engine is already loaded; any other value ends the
                // activity.
                if (value == 1) {//检测更新成功无需更新，则启动游戏
                    initEngine();
                } else {//检测安装失败[si的检测更新安装]或者 检测取消更新 ，则退出应用
                    finish();
                }
            }
        });
    }
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		
	    // Only the settings screen opened by settingNetwork uses this code, so returning from it
	    // re-runs the whole update check whatever the result code.
	    if (requestCode == AR_CHECK_UPDATE)
	    {
	    	checkApkUpdate(this);
	    }

		JuHeSdk.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	
	@Override
	protected void onPause()
	{
		super.onPause();
	
		// Engine pause and resume are skipped while no engine exists.
		if( isLoad ) mPlugin.game_plugin_onPause();
		// System UI flags are reapplied here and in onResume so the bars stay hidden when the
		// activity returns.
		hideSystemUI();
		JuHeSdk.getInstance().onPause(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		if( isLoad ) mPlugin.game_plugin_onResume();
		hideSystemUI();
		JuHeSdk.getInstance().onResume(this);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		destroyGamePlugin();
		JuHeSdk.getInstance().onDestroy(this);
	}
	
	private void destroyGamePlugin()
	{
		if( isLoad ) 
		{
			Log.d("qykings", "====destroyGamePlugin=================");

			mPlugin.game_plugin_onDestory();
			// Clearing the flag lets a later initEngine build a fresh engine.
			isLoad = false;
		}
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
      Log.d("kxd", "onKeyDown======2021-12-29=1544, keyCode = " + keyCode);
      if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
          Log.d("kxd", "onKeyDown, KEYCODE_BACK = " + keyCode);
          // The back key starts JuHeSdk's exit flow; both exit callbacks only log, so the activity
          // is not finished here.
          JuHeSdk.getInstance().doJuHeAppExit(new OnAppExitCallBack() {
              @Override
              public void GameExit() {
                  Log.d("myqy","clear sdk tip ");
              }

              @Override
              public void ChannelSDKExit() {
                  Log.d("kxd", "ChannelSDKExit");
              }
          });
          return false;
      } else {
          return super.onKeyDown(keyCode, event);
      }
  }

	public int getBattery() {
		//适用于Android 5.0以上的版本  
		BatteryManager manager = (BatteryManager) this.getSystemService(BATTERY_SERVICE);
		// The capacity property is a percentage from 0 to 100 and needs API 21.
		return manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
	}

	public void login() {
		// The package id from juhe_config.xml is passed to JuHeSdk before login starts.
		String package_id = JuHeXmlTools.readXmlMsg(JuHeSdk.getInstance().getCurrentActivity(), "juhe_config.xml", "JuHe_Package_Id");
		JuHeSdk.getInstance().doJuHeSetNewPackageID(package_id);
		JuHeSdk.getInstance().doJuHeLogin(new OnLoginCallBack() {
			@Override
			public void onLoginSuccess(final JuHeUserInfo userInfoVo) {
				JuHeSdk.getInstance().doJuHeShowFloat();
				// Stored before notifying JavaScript, so the user info is on the activity when
				// JSBridge.sendUserVoToJs runs.
				MainActivity.this.userInfoVo = userInfoVo;
				JSBridge.sendUserVoToJs();
			}

			@Override
			public void onLoginFailed(String errorCode, String errorMsg, String errorExt) {
				Log.d("kxd", "onLoginFailed, errorCode = " + errorCode + ", errorMsg = " + errorMsg);
			}

			@Override
			public void onLogoutSuccess(final String msg) {
				JSBridge.SdkLoginOutSendtoJs();
				Log.d("kxd", "onLogoutSuccess, msg = " + msg);
				// After a logout, JavaScript is told and init runs again; its success calls login,
				// showing the login flow once more.
				initSDK();
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		JuHeSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void downloadApk(String url,String msg){
		// Zero means no download was started; otherwise the previous task is cleared so only one
		// download is tracked.
		if(downloadId!=0){
			downloadManagerUtil.clearCurrentTask(downloadId);
		}
		// An empty message skips the toast.
		if(!"".equals(msg)){
			Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
		}
		downloadId = downloadManagerUtil.download(url, "下载中", "下载完成后，点击安装");
	}
	/**
	 * Holds the id returned by the latest download; it stays 0 until downloadApk first runs.
	 */
	long downloadId = 0L;
	private DownloadManagerUtil downloadManagerUtil = null;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        JuHeSdk.getInstance().onBackPressed(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        JuHeSdk.getInstance().onRestart(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        JuHeSdk.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        JuHeSdk.getInstance().onStop(this);
    }
}
