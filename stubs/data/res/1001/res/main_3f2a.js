var Main = function () {
    egret.ExternalInterface.call("messFunSendNative", "com---nativeInfo");
};
