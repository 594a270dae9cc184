package com.renravel.zrsq.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import com.renravel.zrsq.LaunchActivity;

public class PermissionsUtil {

    //单例模式
    public static PermissionsUtil instance;

    public LaunchActivity activity;

    /**
     * Lazy singleton. init must run before get or any result callback uses activity.
     */
    public static PermissionsUtil ins() {
        if (instance==null)
            instance= new PermissionsUtil();
        return instance;
    }

    public void init(LaunchActivity activity){
        this.activity=activity;
    }

    //权限
    private static int[] reCode={111,222};
    private static  String permissions[][]={
            {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }
    };

    public int count=0;

    //权限返回
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults){
        for (int i=0;i<reCode.length;i++){
            if (requestCode==reCode[i]){
                // Only the first result is checked; an interrupted request, with no results, counts as
                // a denial. A denial asks again with the same code unless the user chose not to be
                // asked again, so get only advances once the group is granted.
                if (grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    //申请一个权限被接受
                    count++;
                    get();
                    ComUtil.log("接受-----");
                }else{
                    //申请一个权限拒绝
                    //重新申请
                    if (activity.shouldShowRequestPermissionRationale(PermissionsUtil.permissions[i][0]))
                        activity.requestPermissions(PermissionsUtil.permissions[i],reCode[i]);
                    ComUtil.log("拒绝-----");
                }
                return;
            }
        }
        //没有就走默认
        activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //申请
    public void get(){
        //6.0以下无需动态申请
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
            activity.onSuccessPermissions();
            return;
        }

        // count is the number of groups granted so far.
        if (count>=permissions.length){
            activity.onSuccessPermissions();
            ComUtil.log("onSuccessPermissions-----");
        }else{
            //申请下一个权限
            activity.requestPermissions(PermissionsUtil.permissions[count],reCode[count]);
        }

    }

}
