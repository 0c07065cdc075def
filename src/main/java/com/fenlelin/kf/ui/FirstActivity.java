/*
 * Runs as the launch screen. It asks for the count of new customer messages and starts the push
 * SDK with its service classes. It then forwards to an intro video on the very first run, or to
 * the startup screen on later runs, and finishes itself. The first-run choice rests on a boolean
 * in the "FirstActivity" preferences file, which is cleared before the intro starts.
 * beginQueryMessage stores the number of returned messages in MainActivity.messageCount when the
 * reply arrives, which may happen after this activity has finished.
 */
package com.fenlelin.kf.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.app.APPApplication;
import com.fenlelin.kf.getui.DemoIntentService;
import com.fenlelin.kf.getui.DemoPushService;
import com.fenlelin.kf.util.ACache;
import com.fenlelin.kf.util.NetUtils;
import com.fenlelin.kf.util.Tools;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class FirstActivity extends Activity {
    boolean isFirstIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        // isFirstIn defaults to true, so a fresh install sees the intro.
        SharedPreferences pref = getSharedPreferences("FirstActivity", MODE_PRIVATE);
        isFirstIn = pref.getBoolean("isFirstIn", true);

        // The query is asynchronous, so its result reaches MainActivity.messageCount independently
        // of the navigation below.
        beginQueryMessage();
        PackageManager pkgManager = getPackageManager();

        boolean sdCardWritePermission =
                pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        boolean phoneSatePermission =
                pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        // userPushService is set by a field initialiser when the instance is built, so it already
        // holds DemoPushService here even though it is declared further down.
        PushManager.getInstance().initialize(this.getApplicationContext(),
                userPushService);
        PushManager.getInstance().registerPushIntentService(
                this.getApplicationContext(), DemoIntentService.class);
        StringBuilder payloadData = APPApplication.payloadData;
        // 首次启动进入引导视频, 之后进入启动页
        if (isFirstIn) {
            // commit writes the flag synchronously before navigating, so the intro appears only
            // once even if the process ends right after.
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("isFirstIn", false);
            editor.commit();
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), VideoActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), StupActivity.class);
            startActivity(intent);
        }
        // Finishing removes this screen from the back stack, so Back on the next screen does not
        // return here.
        finish();
    }

    private Class userPushService = DemoPushService.class;

    /**
     * The last seen timestamp is kept in an ACache directory on external storage under one key per
     * user id, and a missing or empty value sends 0. A value Long.parseLong cannot read, or any
     * other exception before the post, lands in the outer catch, and then no request is sent.
     */
    private void beginQueryMessage() {
        final File timeFilePath = new File(Environment.getExternalStorageDirectory(),
                "/AppKF/message/");
        String timeFileName = "lastMaxTimestamp_" + Tools.getUserId(this);
        long time = 0;

        try {
            String lastMaxTimestamp = ACache.get(timeFilePath).getAsString(timeFileName);
            if (!TextUtils.isEmpty(lastMaxTimestamp))
                time = Long.parseLong(lastMaxTimestamp);
            JSONObject object = new JSONObject();
            object.put("lastMaxTimestamp", time);
            NetUtils.getInstance().HttpPost("QUERYCUSTOMERMSG_KF", object, false, this,
                    new NetUtils.HttpPostListener() {

                        @Override
                        public void onSuccess(JSONObject result) {
                            System.out.println("chatResult=" + result);
                            if (Tools.isSuccess(result)) {
                                try {
                                    String returnCode = result.optString("returnCode");
                                    // returnCode is read as a string and parsed as an array. A
                                    // missing or non-array value throws, is caught below, and
                                    // leaves messageCount unchanged; an empty array sets it to 0.
                                    JSONArray msgList = new JSONArray(returnCode);
                                    if (msgList != null && msgList.length() != 0) {
                                        MainActivity.messageCount = msgList.length();
                                    } else {
                                        MainActivity.messageCount = 0;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onStar() {
                        }

                        @Override
                        public void onError() {
                        }
                    });
        } catch (Exception e) {
        }

    }
}
