/*
 * Adds a banner ad along the bottom of the activity stored by init and reports the load's outcome
 * to the game as ad/onPlayHf, with "1" on receipt or "0" when no ad comes. show and hide both go
 * through close, which detaches and destroys the current banner; hide also tells the game with
 * ad/onHideHf and no value.
 */
package com.renravel.zrsq;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.renravel.zrsq.util.ComUtil;

//下半屏横幅广告
public class AdHfCC {
	private Activity activity;
	private UnifiedBannerView bannerView;
	public static AdHfCC instance;
	public static AdHfCC ins() {
		if(instance == null) instance = new AdHfCC();
		return instance;
	}
	public void init(Activity aty) {
		this.activity = aty;
	}
	public void show() {
		close();
		bannerView = new UnifiedBannerView(activity, LaunchActivity.gdt_hf_id, new UnifiedBannerADListener() {
			@Override
			public void onADReceive() {
				MessageCC.ins().sendMess(enumMessFunType.ad+"", enumMessFunAd.onPlayHf+"", "1");
			}
			@Override
			public void onNoAD(AdError adError) {
				ComUtil.log("横幅广告 " + adError.getErrorCode() + " " + adError.getErrorMsg());
				MessageCC.ins().sendMess(enumMessFunType.ad+"", enumMessFunAd.onPlayHf+"", "0");
			}
		});
		// The view is attached before loading, so it stays in the content area even when no ad
		// fills; only close takes it out again.
		activity.addContentView(bannerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		bannerView.loadAD();
	}
	public void hide() {
		close();
		MessageCC.ins().sendMess(enumMessFunType.ad+"", enumMessFunAd.onHideHf+"", null);
	}
	public void close() {
		if(bannerView != null) {
			((ViewGroup) bannerView.getParent()).removeView(bannerView);
			bannerView.destroy();
			bannerView = null;
		}
	}
}
