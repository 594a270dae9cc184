package com.renravel.zrsq;

/**
 * Ad callbacks: rewarded video, interstitial, splash, bottom-half shown and hidden.
 */
enum enumMessFunAd {
    onReward,//激励视频回调
    onPlayCp,//插屏展开回调
    onPlaySp,//开屏展开回调
    onPlayHf,//下半屏开启
    onHideHf,  //下半屏关闭
}
