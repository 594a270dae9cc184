/*
 * Hosts the Egret native runtime that plays the game from the folder LaunchActivity downloaded
 * into. It then sets up analytics, the MessageCC JavaScript bridge and the ad controllers, using
 * the config values LaunchActivity stored. Pause and resume are forwarded to both the runtime and
 * MobclickAgent.
 */
package com.renravel.zrsq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.qq.e.comm.managers.GDTADManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.renravel.zrsq.util.ComUtil;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;

public class MainActivity extends Activity {

	private final String TAG = "MainActivit-----y";
	public static MainActivity instance;
	/**
	 * Set by LaunchActivity's FPS button and read once in onCreate.
	 */
	public static boolean isShowFps = false;
	public EgretNativeAndroid nativeAndroid;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		nativeAndroid = new EgretNativeAndroid(this);
		// Returning early here or after a failed initialize skips the content view, analytics,
		// bridge and ad setup.
		if (!nativeAndroid.checkGlEsVersion()) {
			Toast.makeText(this, "This device does not support OpenGL ES 2.0.",
					Toast.LENGTH_LONG).show();
			return;
		}
		nativeAndroid.config.showFPS = isShowFps;
		nativeAndroid.config.fpsLogTime = 30;
		nativeAndroid.config.disableNativeRender = false;
		nativeAndroid.config.clearCache = false;
		nativeAndroid.config.loadingTimeout = 0;
		// Points the runtime at PRELOAD_PATH, where LaunchActivity stored index.html,
		// manifest.json and the changed resources.
		nativeAndroid.config.preloadPath = LaunchActivity.PRELOAD_PATH;
		setExternalInterfaces();
		if (!nativeAndroid.initialize("http://native/index.html")) {
			Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG)
					.show();
			return;
		}
		setContentView(nativeAndroid.getRootFrameLayout());
		// The analytics key and ad app id come from LaunchActivity's config reply and are null if
		// that reply lacked them.
		UMConfigure.init(MainActivity.this, LaunchActivity.umeng_appkey, ComUtil.getStringXml(R.string.channel_id), UMConfigure.DEVICE_TYPE_PHONE, null);
		UMConfigure.setProcessEvent(true);
		MessageCC.ins().init(this, nativeAndroid);
		GDTADManager.getInstance().initWith(this, LaunchActivity.gdt_appid);
		AdSpCC.ins().init(this);
		AdHfCC.ins().init(this);
		AdCpCC.ins().init(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		nativeAndroid.pause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		nativeAndroid.resume();
		MobclickAgent.onResume(this);
	}
	private void setExternalInterfaces () {
		// Echoes each message from sendToNative back to JavaScript through sendToJS, with a prefix
		// added.
		nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface(){
			@Override
			public void callback (String message) {

				String str = "Native get message: " + message;
				Log.d(TAG, str);
				nativeAndroid.callExternalInterface("sendToJS", str);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only AdHfCC and AdCpCC are closed; AdSpCC gets no matching call here.
		AdHfCC.ins().close();
		AdCpCC.ins().close();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)  {
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setTitle("提示：");
			builder.setMessage("您确定退出？");
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// Lets the runtime shut down the game before the process is killed.
					nativeAndroid.exitGame();
					System.exit(0);
				}
			});
			builder.setPositiveButton("取消", null);
			builder.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
