/*
 * Shows a consent layer on first launch and then starts LaunchActivity. The layer appears only
 * while the stored "firstEnter" flag is missing; with the flag present it is skipped. Agreeing,
 * either with the button or from the dialog that follows a decline, stores the flag and then
 * starts LaunchActivity. Confirming the decline ends the process. The static instance has to be
 * assigned before the flag is read, because ComUtil's storage helpers reach preferences through
 * it.
 */
package com.renravel.zrsq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.renravel.zrsq.util.ComUtil;

public class PrivacyActivity extends Activity {

    /**
     * Set in onCreate. ComUtil.saveLocalData and readLocalData read preferences through it, and
     * the decline dialog uses it as its context.
     */
    public static PrivacyActivity instance;
    private Button btn_bu_tongyi;
    private Button btn_tongyi;
    private LinearLayout mainLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        // Must run before the flag check below, since readLocalData dereferences
        // PrivacyActivity.instance.
        instance = this;
        // readLocalData returns "" for a missing key, so the consent layer shows until the user
        // agrees. The flag is written on agreeing, so later launches skip the layer.
        if (ComUtil.readLocalData("firstEnter").equals("")){
            // The views are looked up only in the first-run branch, so these fields stay null when
            // the flag is already stored.
            btn_bu_tongyi = findViewById(R.id.btn_bu_tongyi);
            btn_tongyi = findViewById(R.id.btn_tongyi);
            mainLayer = findViewById(R.id.mainLayer);
            mainLayer.setVisibility(View.VISIBLE);

            //点击不同意挽留一次
            btn_bu_tongyi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining does not exit at once. It opens a dialog that offers either
                    // exiting or agreeing.
                    AlertDialog.Builder builder = new AlertDialog.Builder(instance);
                    builder.setTitle("温馨提示：");
                    builder.setMessage("不同意将退出游戏，你确定吗？");
                    builder.setNegativeButton("退出游戏",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Exiting stores no flag, so the next launch shows the consent
                                    // layer again.
                                    System.exit(0);
                                }
                            });
                    builder.setPositiveButton("同意协议",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Stores the same flag as the agree button, so a user who
                                    // agrees from the dialog is not asked again either.
                                    ComUtil.saveLocalData("firstEnter", "1");
                                    //实现跳转，进入下一个activity
                                    Intent intent = new Intent(PrivacyActivity.this, LaunchActivity.class);
                                    startActivity(intent);
                                }
                            });
                    builder.show();
                }
            });

            //点击同意按钮
            btn_tongyi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is written before the next activity starts, so it is stored even if
                    // LaunchActivity fails early.
                    ComUtil.saveLocalData("firstEnter", "1");
                    //实现跳转，进入下一个activity
                    Intent intent = new Intent(PrivacyActivity.this, LaunchActivity.class);
                    startActivity(intent);
                }
            });

        }else{
            //直接跳转
            //实现跳转，进入下一个activity
            Intent intent = new Intent(PrivacyActivity.this, LaunchActivity.class);
            // A stored flag of any value sends the user straight on without showing the layer.
            startActivity(intent);
        }
    }


}
