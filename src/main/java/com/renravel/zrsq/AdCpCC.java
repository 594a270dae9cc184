/*
 * Loads an interstitial ad for the activity stored by init and reports each load's outcome to the
 * game through MessageCC as ad/onPlayCp: "1" once received and shown, "0" when no ad comes.
 */
package com.renravel.zrsq;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.renravel.zrsq.util.ComUtil;

//插屏广告
public class AdCpCC {
	private Activity activity;
	private UnifiedInterstitialAD iad;
	public static AdCpCC instance;
	public static AdCpCC ins() {
		if(instance == null) instance = new AdCpCC();
		return instance;
	}
	public void init(Activity aty) {
		this.activity = aty;
	}
	public void show() {
		// Destroys any ad from an earlier show, so only the newest one is held and can answer.
		close();
		iad = new UnifiedInterstitialAD(activity, LaunchActivity.gdt_cp_id, new UnifiedInterstitialADListener() {
			@Override
			public void onADReceive() {
				iad.show();
				MessageCC.ins().sendMess(enumMessFunType.ad+"", enumMessFunAd.onPlayCp+"", "1");
			}
			@Override
			public void onNoAD(AdError adError) {
				ComUtil.log("插屏广告 " + adError.getErrorCode() + " " + adError.getErrorMsg());
				MessageCC.ins().sendMess(enumMessFunType.ad+"", enumMessFunAd.onPlayCp+"", "0");
			}
		});
		iad.loadAD();
	}
	public void close() {
		if(iad != null) {
			iad.destroy();
			iad = null;
		}
	}
}
