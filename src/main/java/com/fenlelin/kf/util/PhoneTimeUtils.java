/*
 * Runs a 60-second countdown on a button. A Timer thread decrements time once a second and posts a
 * message, and the handler updates the button text, the layout's enabled state and its background.
 * When time reaches zero, the handler cancels the timer and restores the original text and the red
 * background.
 */
package com.fenlelin.kf.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.fenlelin.kf.android.R;

import java.util.Timer;
import java.util.TimerTask;

public class PhoneTimeUtils {
    private int time = 60;
    private Timer timer;
    private View layout;
    private String btnText;
    private Button btnSure;  //控件

    public PhoneTimeUtils(Button btnSure, String btnText, View layout) {
        this.btnSure = btnSure;
        this.btnText = btnText;
        this.layout = layout;
    }

    /**
     * The handler is built with the object on the constructing thread, so that thread needs a
     * Looper, and every view change runs on it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (time > 0) {
                        layout.setEnabled(false);
                        btnSure.setText(time + "秒后发送");
                        btnSure.setTextSize(14);
                        layout.setBackgroundResource(R.drawable.button_gray_bg);
                    } else {
                        // 倒计时结束，停止计时并恢复按钮
                        timer.cancel();
                        layout.setEnabled(true);
                        btnSure.setText(btnText);
                        btnSure.setTextSize(14);
                        layout.setBackgroundResource(R.drawable.button_red_bg);
                    }
                    break;
            }
        }
    };

    public void RunTimer() {
        timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                time--;
                Message message = handler.obtainMessage();
                message.what = 1;      /**消息的标识*/
                handler.sendMessage(message);
            }
        };
        // The first tick comes after 100 ms and then every 1000 ms: time goes from 60 to 59 and
        // shows 59秒后发送, and the 60th tick brings it to 0 and ends the countdown.
        timer.schedule(task, 100, 1000);
    }
}
