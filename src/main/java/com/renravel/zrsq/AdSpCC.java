/*
 * Shows a splash ad in a full-screen container laid over the activity stored by init, and reports
 * ad/onPlaySp to the game with "1" when the ad appears or "0" when none comes. The container is
 * taken out again on no ad or on dismissal, and any earlier one is removed before a new show.
 */
package com.renravel.zrsq;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.renravel.zrsq.util.ComUtil;

//开屏广告
public class AdSpCC {
	private Activity activity;
	private FrameLayout container;
	public static AdSpCC instance;
	public static AdSpCC ins() {
		if(instance == null) instance = new AdSpCC();
		return instance;
	}
	public void init(Activity aty) {
		this.activity = aty;
	}
	public void show() {
		remove();
		container = new FrameLayout(activity);
		activity.addContentView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The SplashAD itself is not kept; only the container field ties a show to the later
		// remove calls.
		new SplashAD(activity, LaunchActivity.gdt_sp_id, new SplashADListener() {
			@Override
			public void onADPresent() {
				MessageCC.ins().sendMess(enumMessFunType.ad+"", enumMessFunAd.onPlaySp+"", "1");
			}
			@Override
			public void onNoAD(AdError adError) {
				ComUtil.log("开屏广告 " + adError.getErrorCode() + " " + adError.getErrorMsg());
				remove();
				MessageCC.ins().sendMess(enumMessFunType.ad+"", enumMessFunAd.onPlaySp+"", "0");
			}
			@Override
			public void onADDismissed() {
				remove();
			}
		}, 0).fetchAndShowIn(container);
	}
	private void remove() {
		if(container != null) {
			((ViewGroup) container.getParent()).removeView(container);
			container = null;
		}
	}
}
