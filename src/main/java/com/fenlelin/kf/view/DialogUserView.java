/*
 * Profile dialog that shows the cached display name and avatar and lets the user rename
 * themselves, take a new picture, or log in through WeChat or QQ. A ViewFlipper holds the panes:
 * child 0 is the main pane, avatarBtn switches to child 1 and nameBtn switches to child 2. The
 * cancel button's label doubles as the pane state: it reads 取消 on the main pane and 返回 on the
 * others, and its click either dismisses the dialog or returns to child 0 depending on that text.
 * A rename goes to the server through NetUtils and, on success, updates the label, the ACache
 * entry and the pane.
 */
package com.fenlelin.kf.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.misator.dialog_view.BaseDialog;
import com.android.button_view.CustomButton;
import com.android.loading_view.SimpleHUD;
import com.bumptech.glide.Glide;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.app.APPApplication;
import com.fenlelin.kf.util.ACache;
import com.fenlelin.kf.util.KeyBoardUtils;
import com.fenlelin.kf.util.NetUtils;
import com.fenlelin.kf.util.ToastUtils;
import com.fenlelin.kf.util.Tools;

import cpm.fenlelin.kf.login.QQLogin;

import java.io.File;
import java.net.URLEncoder;

import org.json.JSONObject;

public class DialogUserView extends BaseDialog implements DialogInterface.OnDismissListener {

    private Activity activity;
    private ViewFlipper flipper;
    private CustomButton cancel;
    private EditText updateName;
    private CustomButton yes;

    public DialogUserView(Activity activity) {
        super(activity);
        this.activity = activity;
        this.setOnDismissListener(this);
        // Clears the not-focusable and alternate-input flags so the name EditText can take focus
        // and bring up the keyboard. The keyboard starts hidden, and the window resizes when it
        // appears.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_user_view;
    }


    @Override
    public float heightPercent() {
        return 0.8f;
    }

    @Override
    public void initView(View mContentView) {
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUserView.this.dismiss();
            }
        });



        final TextView displayName = (TextView) mContentView.findViewById(R.id.displayName);
        final ImageView avatar = (ImageView) mContentView.findViewById(R.id.avatar);
        // The name and avatar come from the ACache keys user_display and user_avatar, and the
        // rename below keeps user_display in step. The avatar is cropped by GlideCircleTransform
        // and shows the default drawable until it loads.
        displayName.setText(ACache.get(activity).getAsString("user_display"));
        Glide.with(activity).load(Tools.getImageUrl(ACache.get(activity).getAsString("user_avatar"), true))
            .transform(new GlideCircleTransform(activity)).placeholder(R.drawable.avatar_user_default).into(avatar);

        updateName = (EditText) mContentView.findViewById(R.id.updateName);
        yes = (CustomButton) mContentView.findViewById(R.id.yes);
        // flipper and cancel are assigned further down in initView, but this handler reads them
        // only on click, after initView has finished.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = updateName.getText().toString();
                // An empty field stops here with a toast, and no request is sent.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.toast("请输入昵称！！！", activity);
                    return;
                }
                try {
                    JSONObject params = new JSONObject();
                    // The name is URL-encoded as UTF-8 before it goes into the JSON body; the
                    // cache and label below get the raw text.
                    params.put("displayName", URLEncoder.encode(name, "utf-8"));
                    // Posts under the MODIFYDISPLAYNAME_KF key. Encoding or JSON exceptions are
                    // caught below and end the click with no message.
                    NetUtils.getInstance().HttpPost("MODIFYDISPLAYNAME_KF", params, false, activity, new NetUtils.HttpPostListener() {
                        @Override
                        public void onSuccess(JSONObject respose) {
                            // The SimpleHUD loading indicator is hidden on both success and error.
                            SimpleHUD.dismiss();
                            // On success the label and cached name change, the keyboard closes and
                            // the pane returns to child 0, so a later initView reads the new name
                            // from the cache. On failure the server's errorMsg is shown and the
                            // user stays on the rename pane.
                            if (Tools.isSuccess(respose)) {
                                ToastUtils.toast("修改成功！！！", activity);
                                displayName.setText(name);
                                ACache.get(activity).put("user_display", name);
                                KeyBoardUtils.closeKeybord(updateName, mActivity);
                                flipper.setDisplayedChild(0);
                                cancel.setText("取消");
                            } else {
                                ToastUtils.toast(respose.optString("errorMsg"), activity);
                            }
                        }

                        @Override
                        public void onError() {
                            SimpleHUD.dismiss();
                        }

                        @Override
                        public void onStar() {

                        }
                    });
                } catch (Exception e) {

                }
            }
        });

        cancel = (CustomButton) mContentView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is the only pane state. 取消 means the main pane is showing, so the
                // dialog closes; any other label means a sub-pane is showing, so it goes back to
                // child 0.
                if (cancel.getText().toString().equals("取消")) {
                    DialogUserView.this.dismiss();
                } else {
                    flipper.setDisplayedChild(0);
                    cancel.setText("取消");
                }
            }
        });

        flipper = (ViewFlipper) mContentView.findViewById(R.id.flipper);
        mContentView.findViewById(R.id.avatarBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeShow(1);
            }
        });

        mContentView.findViewById(R.id.nameBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeShow(2);
            }
        });

        mContentView.findViewById(R.id.typeTakePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button only closes the dialog and starts nothing.
                DialogUserView.this.dismiss();
            }
        });
        mContentView.findViewById(R.id.typeCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUserView.this.dismiss();
                //拍照
                File path = new File(Environment.getExternalStorageDirectory(), "/AppKongfu/image/");
                if (!path.exists()) {
                    try {
                        path.mkdirs();
                    } catch (Exception e) {
                    }
                }
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                    Uri imageUri = Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory(),
                        "/AppKongfu/image/avatar.png"));
                    // The camera writes straight to the fixed avatar.png path, and the result
                    // returns to the host activity with request code 19.
                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    activity.startActivityForResult(getImageByCamera, 19);
                } else {
                    ToastUtils.toast("请确认已经插入SD卡!!!", activity);
                }
            }
        });

        mContentView.findViewById(R.id.wechatShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.toast("正在启动微信",activity);
                // The wechatShare button starts a WeChat login. It sends an authorization request
                // with the snsapi_userinfo scope and a state string through the app-wide WeChat
                // API.
                final SendAuth.Req re = new SendAuth.Req();
                re.scope = "snsapi_userinfo";
                re.state = "fenlelin_login_weixin";
                APPApplication.getInstance().getWXApi().sendReq(re);
                DialogUserView.this.dismiss();
            }
        });

        mContentView.findViewById(R.id.qqShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.toast("正在启动QQ",activity);
                // Starts a QQ login with the shared static Tencent instance, asks for all
                // permissions and passes the new QQLogin as the callback. The dialog closes right
                // after, so the result is handled by that callback, not here.
                QQLogin QQlogin = new QQLogin(activity);
                QQLogin.mTencent.login(activity, "all", QQlogin);
                DialogUserView.this.dismiss();
            }
        });
    }

    /**
     * Switches to pane i and relabels cancel as 返回, which makes the next cancel click go back
     * instead of dismissing.
     */
    private void changeShow(int i) {
        flipper.setDisplayedChild(i);
        cancel.setText("返回");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
