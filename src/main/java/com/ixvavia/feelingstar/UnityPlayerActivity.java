/*
 * Hosts the Unity player and acts as the Java side of a bridge: the game calls the public
 * feelingstar_ methods by name to read device, config and billing values or to drive the ad,
 * billing, analytics, login, web view and offer wall helpers. onCreate builds the player, shows a
 * splash overlay, records launch statistics and starts ads. Lifecycle callbacks forward pause and
 * resume to the player and report each stage to the game through unityOnLifecycle. Methods that
 * touch views or SDKs post their work with runOnUiThread, so it runs on the main thread whatever
 * thread the game calls from.
 */
package com.ixvavia.feelingstar;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.MultiWindowSupport;
import com.unity3d.player.UnityPlayer;

import app.ads.UnityAdsBridge;
import app.util.AppUtils;
import app.util.DurationTracker;
import app.util.EventKeys;
import app.util.PrefsHelper;
import app.util.VibrationHelper;
import billing.ProductRequest;
import context.AppContextHolder;
import keystore.CryptoHelper;
import network.NetworkListener;
import ads3.OfferWallManager;
import codec.StringDecoder;
import app.web.SurfaceHelper;

import java.util.Locale;
import java.util.Map;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents {
	/**
	 * Static, so it is shared by every instance and outlives one activity. It is set true at the
	 * end of onCreate and by feelingstar_directorInitSuccess, and nothing here resets it. The
	 * static UnitySendMessage drops messages while it is false.
	 */
	public static boolean directorInitSuccess;
	/**
	 * Created in onCreate. Every lifecycle, memory and input override dereferences it, so none of
	 * them can run usefully before onCreate has assigned it.
	 */
	protected UnityPlayer mUnityPlayer;
	/**
	 * Created by initNetWork. onDestroy unregisters it only when it is non-null.
	 */
	public NetworkChangedReceiver networkChangedReceiver;
	/**
	 * Log tag shared by the debug and error logging in this class.
	 */
	private String TAG = StringDecoder.decode(new byte[]{}, "");
	/**
	 * Built lazily on the UI thread by the first feelingstar_sendUID call. The open methods for
	 * the offer walls do nothing while it is null, so no offer wall can be shown until the game
	 * has sent a UID.
	 */
	private OfferWallManager mOfferWall;

	/**
	 * The order of steps matters. Window features come first, then super.onCreate, then
	 * command-line rewriting, context setup and the network listener, all before the player is
	 * built. Flags and ads are set up last, once the player exists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to be called before any content is added to the window, so it
		// runs ahead of the setContentView calls below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		  // setSystemUiVisibility replaces the whole flag set, so only the light status bar flag
		  // stays on the decor view.
		  if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			  getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
	        }
	
		  
        super.onCreate(savedInstanceState);

        Intent intent =  getIntent();
		// Runs the launch intent's command-line extra through the overridable hook and writes the
		// result back into the intent. This happens before the UnityPlayer is constructed, so the
		// player is created with the rewritten value in the intent. A null extra passes through as
		// null.
		String cmdLine = updateUnityCommandLineArguments(intent.getStringExtra(StringDecoder.decode(new byte[]{}, "")));
        getIntent().putExtra(StringDecoder.decode(new byte[]{}, ""), cmdLine);

        // Called before any other setup, so its events and timers mark the earliest point of the
        // launch. The only stopTiming call in this class is in feelingstar_hideSplashPage.
        calculateLauncherPage();

        // Must run before initNetWork, which registers its network listener with this same holder.
        AppContextHolder.init(this);

        // Logs any push payload that came with the launch intent. onNewIntent repeats this for
        // intents that arrive later.
        receiverPushMessage(intent);
        
        initNetWork();


        // The activity is passed both as the Context and as the lifecycle listener, so the
        // player's quit and unload events come back to onUnityPlayerQuitted and
        // onUnityPlayerUnloaded.
        mUnityPlayer = new UnityPlayer(this,this);

        // With useFrameLayout set, SurfaceHelper attaches the player inside a FrameLayout, which
        // becomes the content view and can hold other views beside the player. Otherwise the
        // player view is the whole content view.
        if (AppConfig.useFrameLayout) {
            FrameLayout frame = new FrameLayout(this);
            SurfaceHelper.getInstance().attachPlayer(frame, mUnityPlayer);
            setContentView(frame);
        } else {
            setContentView(mUnityPlayer);
        }
        // Gives the player focus so key events reach it.
        mUnityPlayer.requestFocus();
        // Restores the stored UID into App.UID. It is an empty string when nothing has been saved
        // yet. feelingstar_sendUID writes a new value later.
        App.UID = PrefsHelper.getString(this,StringDecoder.decode(new byte[]{}, ""),"");
        // The overlay is hidden by whichever comes first: the 10-second timer below or the game
        // calling feelingstar_hideSplashPage. The later of the two calls hide again.
        SplashOverlay.getInstance().show(this, mUnityPlayer);

        //10 秒后隐藏启动页
        mUnityPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashOverlay.getInstance().hide();
            }
        }, 10000);
        
        //统计系统架构（是否 64 位）及机型
        statisticsOsArch();

        // From here on the static UnitySendMessage forwards messages to the game.
        directorInitSuccess = true;
		// Resets a stored integer to 0 on each creation of the activity.
		PrefsHelper.putInt(App.instance, StringDecoder.decode(new byte[]{}, ""), 0);

        // Ads are initialised with both the activity and the player before Unity messaging is
        // turned on in the bridge.
        UnityAdsBridge.getInstance().initAds(this, mUnityPlayer);
        UnityAdsBridge.getInstance().enableUnityMessages();
    }

	/**
	 * Hook that subclasses may override to edit the command line before it reaches the player.
	 * This version returns its argument unchanged, null included.
	 */
	protected String updateUnityCommandLineArguments(String cmdLine) { return cmdLine; }

	@Override
	public void onUnityPlayerQuitted() {}

	/**
	 * When the player unloads, the task moves to the back instead of the activity finishing, so
	 * the activity instance stays alive.
	 */
	@Override
	public void onUnityPlayerUnloaded() { moveTaskToBack(true); }

	/**
	 * setIntent makes later getIntent calls return the new intent. Any exception is swallowed, so
	 * if newIntent throws, the push payload of that intent is not logged.
	 */
	@Override protected void onNewIntent(Intent intent)
	{
		try{
			setIntent(intent);
			mUnityPlayer.newIntent(intent);
			receiverPushMessage(intent);
		}catch (Exception e){

		}

	}

	/**
	 * The game is told about destruction before the player is destroyed. Any exception stops the
	 * remaining steps, including unregistering the receiver and the ads cleanup, and is only
	 * printed.
	 */
	@Override
	protected void onDestroy() {
        try {
            unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
            mUnityPlayer.destroy();
            super.onDestroy();

            if(networkChangedReceiver!=null){
                unregisterReceiver(networkChangedReceiver);
            }
            UnityAdsBridge.getInstance().onDestroy(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * In resizable (multi-window) mode the player pauses at stop rather than at pause, so it keeps
	 * running while still visible beside another window. onPause and onResume handle the
	 * non-resizable case, so exactly one pair of callbacks pauses and resumes the player.
	 */
	@Override
	protected void onStop() {
		super.onStop();
        if(!MultiWindowSupport.getAllowResizableWindow(this)) return;
		mUnityPlayer.pause();
		unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
	}

	@Override
	protected void onStart() {
		// The ads bridge onStart call is reached only in resizable mode, because the method
		// returns early otherwise.
		super.onStart();
        if(!MultiWindowSupport.getAllowResizableWindow(this)) return;
		mUnityPlayer.resume();
		unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        UnityAdsBridge.getInstance().onStart(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The lifecycle message is sent before the mode check, so the game gets it in both modes.
		// In resizable mode onStop sends another one as well.
		unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        if(MultiWindowSupport.getAllowResizableWindow(this)) return;
		mUnityPlayer.pause();
        UnityAdsBridge.getInstance().onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
        // In resizable mode this returns at once, so resume statistics, the share result check and
        // the ads bridge onResume run only in the non-resizable case.
        if(MultiWindowSupport.getAllowResizableWindow(this)) return;
		mUnityPlayer.resume();
		unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
		calculateOnResume();
		// A finished share is reported to the game as the string form of the completion flag, then
		// ShareUtils.recycle is called.
		if (ShareUtils.isShareCompleted()) {
			UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, ""), String.valueOf(ShareUtils.isShareCompleted()));
			ShareUtils.recycle();
		}
        UnityAdsBridge.getInstance().onResume(this);
	}

	@Override public void onLowMemory() { super.onLowMemory(); mUnityPlayer.lowMemory(); }
	
	/**
	 * Only the RUNNING_CRITICAL level makes the player release memory. Other trim levels go to
	 * super alone.
	 */
	@Override public void onTrimMemory(int i)
	{
		super.onTrimMemory(i);
		if (i == TRIM_MEMORY_RUNNING_CRITICAL) { mUnityPlayer.lowMemory(); }
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override public void onWindowFocusChanged(boolean hasFocus) { super.onWindowFocusChanged(hasFocus); mUnityPlayer.windowFocusChanged(hasFocus); }
	
	/**
	 * ACTION_MULTIPLE key events carry character sequences and are not delivered to onKeyDown or
	 * onKeyUp, so they are injected into the player here. All other key events go through the
	 * normal dispatch.
	 */
	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE) { return mUnityPlayer.injectEvent(event); }
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Key, touch and generic motion events are handed to the player, and its return value decides
	 * whether Android treats the event as handled.
	 */
	@Override public boolean onKeyUp(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onTouchEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }

	/**
	 * The ads bridge sees the result before super does.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UnityAdsBridge.getInstance().onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Chooses one of three decoded architecture labels. The default is used normally, a second
     * label when the API is 21 or higher and the device reports at least one 64-bit ABI, and a
     * third when that check throws. When Build.MODEL is non-empty it is appended directly to the
     * label. One event is reported with the combined value.
     */
    private void statisticsOsArch(){
        String arch = StringDecoder.decode(new byte[]{}, "");
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && Build.SUPPORTED_64_BIT_ABIS.length > 0) {
                arch = StringDecoder.decode(new byte[]{}, "");
            }
        } catch (Exception e) {
            arch = StringDecoder.decode(new byte[]{}, "");
        }
        String model = arch;
        // 获取手机型号
        if (!TextUtils.isEmpty(Build.MODEL)) {
            model = arch + "" + Build.MODEL;
        }

        DurationTracker.onEvent(this, StringDecoder.decode(new byte[]{}, ""), model);

    }

	/**
	 * Logs the payload extra with a decoded prefix when the intent carries it. Intents without it
	 * are ignored.
	 */
	private void receiverPushMessage(Intent intent){
		String data = intent.getStringExtra(StringDecoder.decode(new byte[]{}, ""));
		if (data != null) {
			Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + data);
		}
	}
	
	/**
	 * The receiver is only created here, not registered. The listener forwards every
	 * network-change message string, unchanged, to a fixed method on the game side.
	 */
	private void initNetWork() {
		networkChangedReceiver = new NetworkChangedReceiver(this);

		AppContextHolder.addNetworkListener(new NetworkListener() {
			@Override
			public void onNetworkChanged(String message) {
				UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), message);
			}
		});
	}

	/**
	 * Every cold start logs one event and starts one timer. Users that GameConfig reports as new
	 * get a second event and a second timer, started under separate keys.
	 */
	public void calculateLauncherPage(){
	    // 冷启动 onCreate 统计
		DurationTracker.onEvent(this, StringDecoder.decode(new byte[]{}, ""));
		DurationTracker.startTiming(this, StringDecoder.decode(new byte[]{}, ""));
		if(GameConfig.isNewUser()){
			DurationTracker.onEvent(this, StringDecoder.decode(new byte[]{}, ""));
			DurationTracker.startTiming(this, StringDecoder.decode(new byte[]{}, ""));
		}
	}

	/**
	 * Uses fixed EventKeys keys rather than decoded strings, and adds a second event for new
	 * users. It is called only from onResume, so it runs in non-resizable mode only.
	 */
	public void calculateOnResume(){
		DurationTracker.onEvent(this, EventKeys.RESUME_EVENT_KEY);
		if(GameConfig.isNewUser()){
			DurationTracker.onEvent(this, EventKeys.RESUME_AD_EVENT_KEY);
		}
	}
	
	/**
	 * Sends the action string to a fixed game object and method. Unlike the static
	 * UnitySendMessage, it does not check directorInitSuccess.
	 */
	public void unityOnLifecycle(String action) { UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, ""), action); }

	/**
	 * Static so that code without an activity reference can message the game. The target object is
	 * fixed and the caller picks the method. Calls made before directorInitSuccess is set are
	 * dropped, and exceptions are printed rather than thrown.
	 */
	public static void UnitySendMessage(String method, String message) { try { if (directorInitSuccess) { UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), method, message); } } catch(Exception e) { e.printStackTrace(); } }
	
	public boolean feelingstar_isNetworkAvailable() { return AppUtils.isNetworkAvailable(this); }
	
	//get ver_code
	public int feelingstar_ver_code() { return GameConfig.getVersionCode(); }

    //get pg，计费测试包名时追加标记
	public String feelingstar_pg() {
		// Starts from a decoded base string and appends a decoded suffix when the ads bridge
		// reports a billing test package, so the game can tell such builds apart.
		String pg = StringDecoder.decode(new byte[]{}, "");
		if (UnityAdsBridge.getInstance().isBillingTestPackName(this))
            pg += StringDecoder.decode(new byte[]{}, "");
        return pg;
    }
	
	//get is_debug
	public boolean feelingstar_debug() { return GameConfig.isDebug(); }
	
	//get lang
	public String feelingstar_lang() { return GameConfig.getLanguage(); }
	
	//get get_ver
	public String feelingstar_ver() { Log.e(TAG, GameConfig.getVersionName());return GameConfig.getVersionName(); }
	
	//get dev_fac
	public String feelingstar_dev_fac() { return GameConfig.getDeviceFactory(); }
	
	//get channel
	public String feelingstar_channel() { return GameConfig.getChannel(); }
	
	//get get_sdk_int 
	public int feelingstar_sdk_int() { return GameConfig.getSdkInt(); }
	
	//get getDeviceModel
	public String feelingstar_dev_model() { return GameConfig.getDeviceModel(); }
	
	//get network type
	public String feelingstar_network() { return GameConfig.getNetworkType(); }
	
	//获取rootinfo 
	public boolean feelingstar_isRoot() { return GameConfig.isRoot(); }
	
	//get osVersion
	public String feelingstar_os_ver() { return GameConfig.getOsVersion(); }
	
	//get isProxy
	public boolean feelingstar_isProxy() { return GameConfig.isProxy(); }
	
	//get vpnused
	public boolean feelingstar_isVPN() { return GameConfig.isVpn(); }

	// get umid
	public String feelingstar_umid() { return GameConfig.getUmid(); }

	// get aid
	public String feelingstar_aid() { return GameConfig.getAid(); }

	//get get_hash
	public String feelingstar_hash() {
		// The hash is returned only for a logged-in user. Otherwise the result is an empty string.
		if (GameConfig.isLoggedIn()) { return GameConfig.getHash(); } else { return ""; }
	}

	//getCountry
	public String feelingstar_getCountry() { return Locale.getDefault().getCountry(); }
	
	//firebaseIsLogin
	public boolean feelingstar_firebaseIsLogin(){
        return UnityAdsBridge.getInstance().isLoggedIn();
	}
	
	//googleLogin
	public void feelingstar_googleLogin(){

	}

	//facebookLogin
	public void feelingstar_facebookLogin(){
		UnityAdsBridge.getInstance().facebookLogin(null);
	}

	// firebaseSignOut
	public void feelingstar_firebaseSignOut() { }

	//directorInitSuccess
	public void feelingstar_directorInitSuccess() { 
		// Lets the game set the flag explicitly. onCreate already sets it, so this matters only if
		// it was never set.
		directorInitSuccess = true;
	}

	//getFirebaseToken
	public String feelingstar_getFirebaseToken(){
		// Calls fetchUserInfo first, but the value returned does not come from that call. A
		// logged-in user gets the string stored in preferences (empty if absent), and anyone else
		// gets a decoded default.
		UnityAdsBridge.getInstance().fetchUserInfo();

        if (GameConfig.isLoggedIn()) {
            return PrefsHelper.getString(this, StringDecoder.decode(new byte[]{}, ""), "");
        }else{
			return StringDecoder.decode(new byte[]{}, "");
		}
	}
	
	public String feelingstar_getAdWords() {
	    // Reads the stored ad words, defaulting to an empty string. feelingstar_clearAdWords
	    // resets the same kind of entry by writing an empty string instead of removing it.
	    return PrefsHelper.getString(this, StringDecoder.decode(new byte[]{}, ""), "");
    }

    public void feelingstar_clearAdWords() {
        PrefsHelper.putString(this, StringDecoder.decode(new byte[]{}, ""), "");
    }

	/**
	 * deviceInfo is not used. The feedback is built on the UI thread from app config, string
	 * resources and App.INVITE_CODE, which feelingstar_onProfileSignIn sets.
	 */
	public void feelingstar_feedback(final String deviceInfo) {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
				GameConfig.sendFeedback(UnityPlayerActivity.this, AppConfig.feedbackEmail, R.string.feedback_subject, getString(R.string.feedback_text), App.INVITE_CODE, "");
            }
        });
	}

	//get copy
	public void feelingstar_copy(String key,String value) { GameConfig.copyText(key, value); }
	
	//get share
	public void feelingstar_share(String value) { GameConfig.shareText(value); }
	
	//get toast
	public void feelingstar_toast(String msg) { GameConfig.showToast(msg); }
	
	//onProfileSignIn
	public void feelingstar_onProfileSignIn(String provider) { App.INVITE_CODE = provider; }
	
	//onEvent 统计
	public void feelingstar_onEvent(String key) { DurationTracker.onEvent(this, key); }

	public void feelingstar_onFBEvent(String key) { }

	//onEvent 统计（带参数）
	public void feelingstar_onEventParam(String key, String label) { DurationTracker.onEvent(this, key, label); }

	public void feelingstar_onFBEvent(String eventName, String value) { }

	public void feelingstar_onEvent(String key, Map<String, String> map) { DurationTracker.onEvent(this, key, map); }

	//onEventValue 统计
	public void feelingstar_onEventValue(String key, int value) { DurationTracker.onEventValue(this, key, null, value); }

	public void feelingstar_logAd(String s1, String s2, String s3, String s4, String s5, double d) { }

	public void feelingstar_onFBEvent(String s, double d) { }

	public void feelingstar_onFBEvent(String s, double d, String loginType) { }

	//get openAppInGooglePlay
	public void feelingstar_openAppInGooglePlay() {
		// Opens the store page for this app's own package. feelingstar_rateStar does the same
		// thing.
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	GameConfig.openInGooglePlay(getPackageName());
            }
        });
	}
	
	//get updateApp
	public void feelingstar_updateApp(String url) {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameConfig.openAppUpdate(url);
            }
        });
	}

	//get rateStar
	public void feelingstar_rateStar() {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameConfig.openInGooglePlay(getPackageName());
            }
        });
	}
	
	/**
	 * These three setters only log the value they receive. Nothing is stored.
	 */
	public void feelingstar_setAdConfig(String url) {
		Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + url);
	}
	
	public void feelingstar_setAdLimitConfig(String url) {
		Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + url);
	}
	
	public void feelingstar_setIntstitlAdInterval(int sec) {
		Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + sec);
	}

    public void feelingstar_preLoadInterstitialAd(final String placementId) {
        UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

	//预加载插屏成功，直接返回，不做其他操作；
	public boolean feelingstar_isPreLoadIntersititialAd(String placementId) {
		Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
		// Answered synchronously on the calling thread from the bridge's current state. No load is
		// started here.
		return UnityAdsBridge.getInstance().hasInterstitialAd(placementId);
	}
	
	//展示插屏广告（非预加载）
	public void feelingstar_showInterstitialAd(final String placementId) {
		// Logs on the calling thread, then shows the ad on the UI thread. The call returns before
		// the ad appears.
		Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityAdsBridge.getInstance().showInterstitialAd(placementId);
            }
        });
	}

	//预加载视频广告
    public void feelingstar_preLoadVideoAd(final String placementId) {
        UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The boolean from hasRewardedVideo is discarded.
                // feelingstar_isPreLoadVideoAdSuccess is the call that returns it to the game.
                UnityAdsBridge.getInstance().hasRewardedVideo(placementId);
            }
        });
    }

	//视频广告，是否成功；
	public boolean feelingstar_isPreLoadVideoAdSuccess(String placementId) {
		return UnityAdsBridge.getInstance().hasRewardedVideo(placementId);
	}

	//打点显示视频按钮
	public void feelingstar_logRewardedAdBtnExposure(String placementId) {
		Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
        UnityAdsBridge.getInstance().logRewardedAdBtnExposure(placementId);
	}

	//是否有视频广告可点击&&点击请求展示视频广告
	public boolean feelingstar_touchAndShowRewardedAd(String placementId) {
		Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
        // Unlike the show methods, this runs on the caller's thread and returns the bridge's
        // answer directly.
        return UnityAdsBridge.getInstance().touchAndShowRewardedAd(placementId);
	}

	//展示视频广告
	public void feelingstar_showVideoAd(final String placementId) {
		Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
				UnityAdsBridge.getInstance().showRewardedVideo(placementId);
            }
        });
	}

	/**
	 * All steps run on the UI thread in order: App.UID is set, the bridge is told of the login,
	 * and the UID is saved to preferences. Only the first call builds the offer wall manager;
	 * later UIDs leave the existing one in place.
	 */
	public void feelingstar_sendUID(final String uid) {
		Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + uid);
		UnityPlayerActivity.this.runOnUiThread(() -> {
            App.UID = uid;
            UnityAdsBridge.getInstance().onLoginSuccess(uid);
            PrefsHelper.putString(UnityPlayerActivity.this, StringDecoder.decode(new byte[]{}, ""), uid);
			if(mOfferWall == null) {
				// Inside a lambda, this refers to the enclosing activity, so the manager gets the
				// activity as its argument.
				mOfferWall = new OfferWallManager(this);
				mOfferWall.init();
			}
		});
	}

	public void feelingstar_openFyber() {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Does nothing until feelingstar_sendUID has built the manager. The other two
				// offer wall openers below follow the same rule.
				if (mOfferWall != null) {
					Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
					mOfferWall.showFyber();
				}
			}
		});
	}

	public void feelingstar_openIronsource() {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mOfferWall != null) {
					Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
					mOfferWall.showIronSource();
				}
			}
		});

	}

	public void feelingstar_openTayjor() {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mOfferWall != null) {
					Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
					mOfferWall.showTapjoy();
				}
			}
		});

	}

	//展示banner
	public void feelingstar_showBannerAdView() {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityAdsBridge.getInstance().showBanner();
            }
        });
	}
	
	//隐藏banner
	public void feelingstar_hideBannerAdView() {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityAdsBridge.getInstance().hideBannerAd();
            }
        });
	}
	
	//隐藏启动页
	public void feelingstar_hideSplashPage() {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
				// Stops the launch timer and then hides the splash, possibly before the 10-second
				// fallback from onCreate fires.
				DurationTracker.stopTiming(UnityPlayerActivity.this, StringDecoder.decode(new byte[]{}, ""));
				SplashOverlay.getInstance().hide();
            }
        });
	}

// 查询购买记录
    public void feelingstar_queryPurchaseHistory() {
        // Does the same as feelingstar_queryBillingPurchaseHistory.
        UnityPlayerActivity.this.runOnUiThread(() -> UnityAdsBridge.getInstance().queryPurchaseHistory());
    }

	/**
	 * 默认返回空字符串
	 * @return
	 */
	public String feelingstar_imsi(){
		// Always returns an empty string.
		return "";
	}
	/**
	 * 检查是否安装了特定的应用
	 * @param pg 包名
	 * @return
	 */
    public boolean feelingstar_checkAppInstalled(String pg) {
        return GameConfig.isAppInstalled(pg);
    }

    public void feelingstar_openApp(final String pg){
        UnityPlayerActivity.this.runOnUiThread(() -> GameConfig.openApp(pg));
    }

    public void feelingstar_openAppInGooglePlayByPg(final String pg) {
        UnityPlayerActivity.this.runOnUiThread(() -> GameConfig.openInGooglePlay(pg));
    }

    public void feelingstar_openWebPage(final String url) {
        UnityPlayerActivity.this.runOnUiThread(() -> GameConfig.openWebPage(url));
    }

	/**
	 * 震动
	 * @param time
	 * @param strength
	 */
	public void feelingstar_vibrate(final long time, final int strength) {
		// Each call starts a new thread for the vibration instead of using the UI thread.
		// Cancelling, by contrast, is posted to the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				VibrationHelper.vibrate(UnityPlayerActivity.this, time, strength);
			}
		}).start();
	}

	/**
	 * 停止震动
	 */
	public void feelingstar_virateCancel() {
		UnityPlayerActivity.this.runOnUiThread(() -> VibrationHelper.cancel(UnityPlayerActivity.this));
	}

	/**
	 * 加密字符串方法
	 * @param txt 标识文本（仅用于失败日志）
	 * @param key1 待加密字符串
	 * @param key2 防篡改校验 key
	 */
	public String feelingstar_encryptedString(String txt, String key1, String key2) {
		// Below API 23 nothing is encrypted and an empty string is returned. When key2 is given it
		// is appended after a decoded separator, so abc with key2 k is encrypted as abc,
		// separator, k. feelingstar_decryptedString checks for that suffix. On failure txt is
		// logged and reported, and an empty string is returned.
		String re = "";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				if (!TextUtils.isEmpty(key2)) {
					key1 += StringDecoder.decode(new byte[]{}, "") + key2;
				}
				re = CryptoHelper.getInstance(App.instance).encrypt(key1, null);
			} catch (Exception e) {
				re = "";
				Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + txt);
				UnityAdsBridge.getInstance().reportError(App.instance, StringDecoder.decode(new byte[]{}, "") + txt + StringDecoder.decode(new byte[]{}, "") + e.toString());
				e.printStackTrace();
			}
		}
		return re;
	}

	/**
	 * 解密字符串方法
	 * @param txt 标识文本（仅用于失败日志）
	 * @param key1 待解密字符串
	 * @param key2 防篡改校验 key
	 */
	public String feelingstar_decryptedString(String txt, String key1, String key2) {
		// An empty key1, or an API below 23, gives an empty string. With key2 set, the decrypted
		// text must end with the separator plus key2, and everything before the last occurrence is
		// returned. For example, abc, separator, k with key2 k gives abc, while key2 x gives an
		// empty string. Without key2 the whole decrypted text is returned.
		String re = "";
		if (!TextUtils.isEmpty(key1)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				try {
					re = CryptoHelper.getInstance(App.instance).decrypt(key1, null);
					if (!TextUtils.isEmpty(key2) && !TextUtils.isEmpty(re)) {
						re = re.endsWith(StringDecoder.decode(new byte[]{}, "") + key2) ? re.substring(0, re.lastIndexOf(StringDecoder.decode(new byte[]{}, "") + key2)) : "";
					}
				} catch (Exception e) {
					re = "";
					Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + txt);
					UnityAdsBridge.getInstance().reportError(App.instance, StringDecoder.decode(new byte[]{}, "") + txt + StringDecoder.decode(new byte[]{}, "") + e.toString());
					e.printStackTrace();
				}
			}
		}
		return re;
	}

	/**
	 * 获取 idfa
	 * @return
	 */
	public String feelingstar_idfa() {
		return GameConfig.getIdfa();
	}

	/**
	 * 获取 ids
	 * @return
	 */
	public String feelingstar_ids() {
		return GameConfig.getIds();
	}

	/**
	 * 上报错误，同一版本的相同错误只上报一次
	 * @param e 错误信息
	 */
	public void feelingstar_reportError(String e) {
		Log.v(StringDecoder.decode(new byte[]{}, ""), e);
		// The version code and the message are joined by string concatenation before hashing, so
		// version 12 with message boom hashes 12boom. Only the latest hash is stored. Repeating
		// the same error is therefore suppressed, but alternating errors A, B, A are reported each
		// time.
		int hashCode = (feelingstar_ver_code() + e).hashCode();
		if (hashCode != PrefsHelper.getInt(App.instance,StringDecoder.decode(new byte[]{}, ""),0)) {
			UnityAdsBridge.getInstance().reportError(App.instance,e);
			PrefsHelper.putInt(App.instance,StringDecoder.decode(new byte[]{}, ""),hashCode);
		}
	}

    /**
     * 获取构建类型
     * @return 0、1、2 或 3
     */
    public int feelingstar_buildType() {
        // Logged in on a test channel gives 3, and logged in otherwise leaves 0. Not logged in
        // gives 1 for a dev build and 2 for anything else.
        int code = 0;
        if (GameConfig.isLoggedIn()) {
            if (GameConfig.isTestChannel()) {
                code = 3;
            }
        } else {
            if (GameConfig.isDevBuild()) {
                code = 1;
            } else {
                code = 2;
            }
        }
        return code;
    }

	/**
	 * 查询商品详情
	 * @param json 商品查询请求 json
	 */
	public void feelingstar_queryBillingProductDetails(String json) {
		UnityPlayerActivity.this.runOnUiThread(() -> {
			// Gson parses the request on the UI thread, and only its productIds and productType
			// fields are passed to the bridge.
			ProductRequest request = App.getGson().fromJson(json, ProductRequest.class);
			UnityAdsBridge.getInstance().queryProductDetails(request.productIds, request.productType);
		});
	}

	/**
	 * 查询订单历史
	 */
	public void feelingstar_queryBillingPurchaseHistory() {
		UnityPlayerActivity.this.runOnUiThread(() -> UnityAdsBridge.getInstance().queryPurchaseHistory());
	}

	/**
	 * 判断内购面板是否初始化完成
	 * @return
	 */
	public boolean feelingstar_isBillingInitSuccess() {
		return UnityAdsBridge.getInstance().isBillingInitSuccess();
	}

	/**
	 * 谷歌商店内购接口
	 * @param productId
	 */
	public void feelingstar_launchBillingFlow(String productId) {
		UnityPlayerActivity.this.runOnUiThread(() -> UnityAdsBridge.getInstance().launchBillingFlow(productId));
	}

	/**
	 * 自定义谷歌商店内购
	 * @param productId
	 * @param subTs
	 * @param utm
	 */
	public void feelingstar_launchBillingFlowCustom(String productId, String subTs, String utm) {
		UnityPlayerActivity.this.runOnUiThread(() -> UnityAdsBridge.getInstance().launchBillingFlow(productId, subTs, utm));
	}

	/**
	 * 获取商品价格
	 * @param productId
	 * @return
	 */
	public String feelingstar_getBillingProductPrice(String productId) {
		// The billing getters here run synchronously on the caller's thread and return whatever
		// the bridge holds for that product id.
		return UnityAdsBridge.getInstance().getProductPrice(productId);
	}

	/**
	 * 获取商品原价
	 * @param productId
	 * @return
	 */
	public String feelingstar_getBillingProductOriginalPrice(String productId) {
		return UnityAdsBridge.getInstance().getProductOriginalPrice(productId);
	}

	/**
	 * 获取商品价格（double）
	 * @param productId
	 * @return
	 */
	public double feelingstar_getBillingPriceAmount(String productId) {
		return UnityAdsBridge.getInstance().getBillingPriceAmount(productId);
	}

	/**
	 * 获取商品货币符号
	 * @param productId
	 * @return
	 */
	public String feelingstar_getBillingPriceCurrencyCode(String productId) {
		return UnityAdsBridge.getInstance().getBillingPriceCurrencyCode(productId);
	}

	/**
	 * 获取 cfc 数据
	 * @return
	 */
	public String feelingstar_cfc() {
		return GameConfig.getCfc();
	}

	/**
	 * 设置事件的 event_token 映射表
	 * @param eventTokenMap 映射表 json
	 */
	public void feelingstar_setTrackEventTokenMap(String eventTokenMap) {
		GameConfig.setTrackEventTokenMap(eventTokenMap);
	}

	/**
	 * 上报事件
	 * @param eventName
	 */
	public void feelingstar_trackEventByEventKey(String eventName) {
		UnityAdsBridge.getInstance().trackEventByKey(eventName);
	}

	/**
	 * 获取当前 app 名称
	 * @return
	 */
	public String feelingstar_getAppName() {
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			// labelRes is 0 when the app label is a literal string rather than a resource.
			// getString then throws, the exception is caught, and an empty string is returned.
			int labelRes = packageInfo.applicationInfo.labelRes;
			return getResources().getString(labelRes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 获取用户 uid，邮箱信息
	 * @param uid
	 * @param email
	 */
	public void feelingstar_onLoginSuccess(String uid, String email) {
		UnityAdsBridge.getInstance().onLoginSuccess(uid, email);
	}

	/**
	 * 获取用户 uid，邮箱信息
	 * @param isNewUser
	 * @param uid
	 * @param email
	 */
	public void feelingstar_onLoginSuccess(long isNewUser, String uid, String email) {
		// This overload passes isNewUser as a long, not a boolean. The two-argument version leaves
		// it out.
		UnityAdsBridge.getInstance().onLoginSuccess(isNewUser, uid, email);
	}

	/**
	 * unity 直接上报事件
	 * @param eventName
	 * @param value 事件价值
	 */
	public void feelingstar_logUserEvent(String eventName, int value) {
		UnityAdsBridge.getInstance().logUserEvent(eventName, value);
	}

	/**
	 * unity 直接上报用户不同状态
	 * @param action
	 * @param key
	 */
	public void feelingstar_logUserStatus(String action, String key) {
		UnityAdsBridge.getInstance().logUserStatus(action, key);
	}

	/**
	 * unity 普通日志上报
	 * @param key
	 * @param value
	 */
	public void feelingstar_logNormal(String key, String value) {
		UnityAdsBridge.getInstance().logNormal(key, value);
	}

	/**
	 * unity 普通日志上报（json）
	 * @param key
	 * @param json
	 */
	public void feelingstar_logNormalForJson(String key, String json) {
		UnityAdsBridge.getInstance().logNormalForJson(key, json);
	}

	/**
	 * unity 上报 effective 事件
	 */
	public void feelingstar_logEffective() {
		UnityAdsBridge.getInstance().logEffective();
	}

	/**
	 * unity 展示指定icon
	 * @param placementId icon 广告位
	 * @param width icon view 宽度
	 * @param height icon view 高度
	 * @param x 左上角 x 坐标
	 * @param y 左上角 y 坐标
	 * @param is_ad_mark_left 是否加左边 ‘ad' 标记
	 */
	public void feelingstar_adFlyShowIconAd(final String placementId , final int width, final int height, final int x, final int y, final boolean is_ad_mark_left) {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
				// The parameters are captured by the anonymous Runnable, which is why they are
				// declared final.
				UnityAdsBridge.getInstance().adFlyShowIconAd(placementId, width, height, x, y, is_ad_mark_left);
            }
        });
	}
	/**
	 * unity 隐藏指定icon
	 * @param placementId icon 广告位
	 */
	public void feelingstar_adFlyHideIconAd(final String placementId) {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
				UnityAdsBridge.getInstance().adFlyHideIconAd(placementId);
            }
        });
	}


	/**
	 * unity 加载 okSpinIcon
	 * @param placementId
	 */
	public void feelingstar_okSpinLoadIconAd(final String placementId) {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityAdsBridge.getInstance().okSpinLoadIconAd(placementId);
			}
		});
	}

	/**
	 * 判读 okSpinIcon 图标是否已经加载完成
	 * @param placementId
	 * @return
	 */
	public boolean feelingstar_okSpinIsIconReady(String placementId) {
		return UnityAdsBridge.getInstance().okSpinIsIconReady(placementId);
	}

	/**
	 * unity 展示 okSpinIcon 图标
	 * @param placementId
	 * @param width
	 * @param height
	 * @param x
	 * @param y
	 */
	public void feelingstar_okSpinShowIconAd(final String placementId, final int width, final int height, final int x, final int y) {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityAdsBridge.getInstance().okSpinShowIconAd(placementId, width, height, x, y);
			}
		});
	}

	/**
	 * okSpinIcon 图标隐藏
	 * @param placementId
	 */
	public void feelingstar_okSpinHideIconAd(final String placementId) {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityAdsBridge.getInstance().okSpinHideIconAd(placementId);
			}
		});
	}

	/**
	 * okSpinIcon 交互广告是否加载站好
	 * @param placementId
	 * @return true：可以展示；false：无法展示
	 */
	public boolean feelingstar_okSpinIsInteractiveReady(String placementId) {
		return UnityAdsBridge.getInstance().okSpinIsInteractiveReady(placementId);
	}

	/**
	 * okSpinIcon 展示交互广告
	 * @param placementId
	 */
	public void feelingstar_okSpinOpenInteractive(final String placementId) {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityAdsBridge.getInstance().okSpinOpenInteractive(placementId);
			}
		});
	}

	/**
	 * 设置最新全量广告配置
	 * @param json
	 */
	public void feelingstar_setAdsNewConfig(final String json) {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityAdsBridge.getInstance().setAdsNewConfig(json);
			}
		});
	}

	/**
	 * 设置图标广告配置
	 * @param json
	 */
	public void feelingstar_setAdsIconConfig(final String json) {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityAdsBridge.getInstance().setAdsIconConfig(json);
			}
		});
	}

	/**
	 * 设置插屏广告配置
	 * @param json
	 */
	public void feelingstar_setAdsInterstitialConfig(final String json) {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityAdsBridge.getInstance().setAdsInterstitialConfig(json);
			}
		});
	}

	/**
	 * FlatAds 图标展示
	 * @param placementId
	 * @param width
	 * @param height
	 * @param x
	 * @param y
	 */
	public void feelingstar_flatAdsShowIconAd(final String placementId , final int width, final int height, final int x, final int y) {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityAdsBridge.getInstance().flatAdsShowIconAd(placementId, width, height, x, y);
			}
		});
	}
	/**
	 * FlatAds 图标隐藏
	 * @param placementId
	 */
	public void feelingstar_flatAdsHideIconAd(final String placementId) {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityAdsBridge.getInstance().flatAdsHideIconAd(placementId);
			}
		});
	}

	/**
	 * 引导跳转市场
	 * @param pak 包名
	 * @param refer
	 */
	public void feelingstar_openMarket(String pak , String refer) {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameConfig.openMarket(pak, refer);
			}
		});
	}

	/***
	 * unity 通知网络优化配置
	 * @param openIds
	 * @param from
	 */
	public void feelingstar_setNetOptConfig(String openIds, String from) {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityAdsBridge.getInstance().setNetOptConfig(openIds, from);
			}
		});
	}

	/***
	 * unity 广告 LTV 回调
	 * @param jsonLtv24H
	 */
	public void feelingstar_onUpdateLtv24HJson(String jsonLtv24H) {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityAdsBridge.getInstance().onUpdateLtv24HJson(jsonLtv24H);
			}
		});
	}

	/**
	 * 刷新 sdk 配置
	 * @param openIds
	 */
	public void feelingstar_setSdkConfig(String openIds) {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityAdsBridge.getInstance().setSdkConfig(openIds);
			}
		});
	}


	/***
	 * gameStart 统计某个关卡加载时间
	 * @param gameId
	 */
	public void feelingstar_gameStart(String gameId) {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityAdsBridge.getInstance().logElapsedTime(gameId);
			}
		});
	}

	/**
	 * 设置最新Newbyear广告配置
	 * @param json
	 */
	public void feelingstar_setAdsNewbyearConfig(final String json) {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityAdsBridge.getInstance().setAdsNewbyearConfig(json);
			}
		});
	}

	/**
	 * NewbyearAdFly 图标展示
	 * @param placementId
	 * @param width
	 * @param height
	 * @param x
	 * @param y
	 */
	public void feelingstar_newbyearShowIconAd(final String placementId, final int width, final int height, final int x, final int y) {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// This is the only icon call in this class that also passes the activity to the
				// bridge.
				UnityAdsBridge.getInstance().newbyearShowIconAd(UnityPlayerActivity.this, placementId, width, height, x, y);
			}
		});
	}

	/**
	 * NewbyearAdFly 图标隐藏
	 * @param placementId
	 */
	public void feelingstar_newbyearHideIconAd(final String placementId) {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityAdsBridge.getInstance().newbyearHideIconAd(placementId);
			}
		});
	}

	/**
	 * NewbyearAdFly 展示交互广告
	 * @param placementId
	 */
	public void feelingstar_newbyearOpenInteractive(final String placementId) {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityAdsBridge.getInstance().newbyearOpenInteractive(placementId);
			}
		});
	}

	/**
	 * NewbyearAdFly 隐藏交互广告
	 * @param placementId
	 */
	public void feelingstar_newbyearHideInteractive(final String placementId) {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityAdsBridge.getInstance().newbyearHideInteractive(placementId);
			}
		});
	}
	/**
	 * 初始化配置 WebView 左边距，上边距，右边距，下边距
	 * @param lp
	 * @param tp
	 * @param rp
	 * @param bp
	 */
	public void feelingstar_webViewInit(final int lp, final int tp, final int rp, final int bp) {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Padding is passed in left, top, right, bottom order, as the parameter names
				// show.
				UnityAdsBridge.getInstance().setWebViewPadding(lp, tp, rp, bp);
			}
		});
	}

	/**
	 * webView 加载 url
	 * @param url 可传自己的跳转地址
	 */
	public void feelingstar_webViewLoadUrl(final String url) {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityAdsBridge.getInstance().loadWebUrl(url);
			}
		});
	}

	/**
	 * webView 显示状态
	 * @param visibility 显示状态
	 */
	public void feelingstar_webViewSetVisibility(final int visibility) {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityAdsBridge.getInstance().setWebViewVisibility(visibility);
			}
		});
	}

	/**
	 * 动作交互，是否拦截事件
	 * @param show
	 */
	public void feelingstar_webViewSetEvent(final boolean show) {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// show decides whether the web view handles touch events. It is passed to
				// setWebViewInteractive unchanged.
				UnityAdsBridge.getInstance().setWebViewInteractive(show);
			}
		});
	}

	/**
	 * webView 返回 跳转的域名值
	 */
	public String feelingstar_getRdType() {
		// Read synchronously from the bridge on the caller's thread.
		return UnityAdsBridge.getInstance().getRdType();
	}
	/**
	 * 初始化配置 WebView 盾牌区域
	 * @param enabled
	 * @param width
	 * @param height
	 * @param x
	 * @param y
	 */
	public void feelingstar_webViewShieldEvent(final int enabled, final int width, final int height, final int x, final int y) {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// enabled is an int flag rather than a boolean and is passed on with the
				// rectangle's size and top-left position.
				UnityAdsBridge.getInstance().setWebViewRect(enabled, width, height, x, y);
			}
		});
	}

	/**
	 * CashCat 图标展示
	 * @param placementId
	 * @param width
	 * @param height
	 * @param x
	 * @param y
	 */
	public void feelingstar_cashCatShowIconAd(final String placementId, final int width, final int height, final int x, final int y) {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityAdsBridge.getInstance().cashCatShowIconAd(placementId, width, height, x, y);
			}
		});
	}


	/**
	 * CashCat 图标隐藏
	 * @param placementId
	 */
	public void feelingstar_cashCatHideIconAd(final String placementId) {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityAdsBridge.getInstance().cashCatHideIconAd(placementId);
			}
		});
	}

	/**
	 *  网络优化 是否成功使用了
	 *  @return true:网络优化已经使用成功
	 */
	public boolean feelingstar_netOptIsSuccessUsed() {
		return UnityAdsBridge.getInstance().netOptIsSuccessUsed();
	}

	/**
	 * 消耗 GSpace 订单
	 * @param fullTest
	 */
	public void feelingstar_consumeGSpaceOrder(String fullTest) {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The order text is passed to the bridge on the UI thread unchanged.
				UnityAdsBridge.getInstance().consumeGSpaceOrder(fullTest);
			}
		});
	}



	/**
	 * 聚合自加载图标
	 * @param placementId
	 */
	public void feelingstar_mediationLoadIconAd(final String placementId) {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityAdsBridge.getInstance().mediationLoadIconAd(placementId);
			}
		});
	}

	/**
	 * 聚合自展示图标
	 * @param placementId
	 * @param width
	 * @param height
	 * @param x
	 * @param y
	 */
	public void feelingstar_mediationShowIconAd(final String placementId , final int width, final int height, final int x, final int y) {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityAdsBridge.getInstance().mediationShowIconAd(placementId, width, height, x, y);
			}
		});
	}
	/**
	 * 聚合自隐藏图标
	 * @param placementId
	 */
	public void feelingstar_mediationHideIconAd(final String placementId) {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityAdsBridge.getInstance().mediationHideIconAd(placementId);
			}
		});
	}

	/**
	 * 网络优化
	 * @param mode
	 */
	public void feelingstar_netOpt(int mode) {
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// mode is passed unchanged to the bridge's netOpt on the UI thread.
				UnityAdsBridge.getInstance().netOpt(mode);
			}
		});
	}

    /**
     * 玩家等级更新
     * @param level
     */
    public void feelingstar_setPlayerLevel(int level) { }

	public void feelingstar_accountKitTokenCheck(String ids) { }

	public void feelingstar_clickInAppBtn(String s) { }

	public void feelingstar_clickSubscribeBtn(String s) { }

	public void feelingstar_setNetOptConfig(String config1) { }

	public void feelingstar_finishLevel(String level) { }

	public void feelingstar_firetLevel(String level) { }

	public void feelingstar_failLevel(String level) { }

}
