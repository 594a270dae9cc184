/*
 * Passes text messages between the game's JavaScript and native code through the Egret runtime.
 * init stores the activity and runtime and registers messFunSendNative. readMess splits each
 * incoming message on ComUtil.sp into a type, a function and optional arguments, then dispatches
 * to toasts, the ad controllers or analytics events. sendMess builds messages in the same format
 * and sends them to JavaScript through messFunSendJs. A single lazily created instance is used.
 */
package com.renravel.zrsq;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.renravel.zrsq.util.ComUtil;

import java.util.HashMap;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;

public class MessageCC {
	private final String TAG = "MessageCC";
	private EgretNativeAndroid nativeAndroid;
	private Activity activity;
	public static MessageCC instance;
	public static MessageCC ins() {
		if(instance == null) instance = new MessageCC();
		return instance;
	}
	public void init(Activity aty, EgretNativeAndroid egretNativeAndroid) {
		this.activity = aty;
		this.nativeAndroid = egretNativeAndroid;
		listenEgret();
	}
	private static String messFunSendNative = "messFunSendNative";
	private static String messFunSendJs = "messFunSendJs";
	private void listenEgret() {
		Log.i(TAG, "listenEgret");
		nativeAndroid.setExternalInterface(messFunSendNative, new INativePlayer.INativeInterface(){
			@Override
			public void callback(String message) {
				ins().readMess(message);
			}
		});
	}
	/**
	 * A null parm gives just type and function joined by ComUtil.sp; otherwise the parameter
	 * becomes a third field.
	 */
	public void sendMess(String type, String function, String parm) {

	    String send ;
	    if(parm == null){
	    	send =type + ComUtil.sp +function;
	    }else{
	    	send =type + ComUtil.sp +function +ComUtil.sp  + parm;
	    }
		ComUtil.log("发送" + "_" +send);
		nativeAndroid.callExternalInterface(messFunSendJs, send );
	}

	/**
	 * Each message needs at least two fields, or mess[1] throws; unknown types and functions are
	 * ignored, and enum constants are compared by their string form.
	 */
	private void readMess(String message) {
		ComUtil.log("接收" + "_" + message);
		String[] mess = message.split(ComUtil.sp);
		String type = mess[0];
		String function = mess[1];

		if(type.equals(enumMessFunType.com+"")){			//普通信息
			if(function.equals(enumMessFunCom.toaster+"")){
				Toast.makeText(activity, mess[2], Toast.LENGTH_LONG).show();
			}
			else if(function.equals(enumMessFunCom.nativeInfo+"")){
				// Replies to JavaScript with the game id, channel id and package name, passed to
				// ComUtil.groupSendStr with ComUtil.sp2 as the separator argument.
				ins().sendMess(enumMessFunType.com+"",enumMessFunCom.nativeInfo+"",ComUtil.groupSendStr(ComUtil.sp2,LaunchActivity.GAME_ID,LaunchActivity.CHANNEL_ID, LaunchActivity.PACKAGE_NAME));
			}
		}
		else if(type.equals(enumMessFunType.ad+"")){		//广告
			if(function.equals(enumMessFunAd.onPlaySp+"")){
				AdSpCC.ins().show();
			}
			else if(function.equals(enumMessFunAd.onPlayHf+"")){
				AdHfCC.ins().show();
			}
			else if(function.equals(enumMessFunAd.onHideHf+"")){
				AdHfCC.ins().hide();
			}
			else if(function.equals(enumMessFunAd.onPlayCp+"")){
				AdCpCC.ins().show();
			}
		}
		else if(type.equals(enumMessFunType.event+"")){		//友盟数据
			if(function.equals(enumMessEvent.event+"")){
				HashMap<String, String> hashMap = new HashMap<String, String>();
				// Field 2 is the event id and field 3 a sp2-separated list of alternating keys and
				// values, so k1, v1, k2, v2 become {k1=v1, k2=v2}; an odd count throws at
				// tjs[i+1].
				String tjs[] = mess[3].split(ComUtil.sp2);
				for(int i=0;i<tjs.length;i+=2)
				{
					hashMap.put(tjs[i], tjs[i+1]);
				}
				MobclickAgent.onEvent(MainActivity.instance,mess[2],hashMap);
			}
		}

	}


}
