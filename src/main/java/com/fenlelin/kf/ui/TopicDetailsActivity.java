/*
 * Shows one post: fetches its detail by postId, renders its URL-decoded HTML body in a bridge web
 * view, plays its optional video and lists who rewarded it. onCreate reads the intent extras,
 * registers myReceiver and calls starRegist, whose reply drives initView; initView builds the web
 * view, the reward header and the video gating, and the page-finished callback fills the rest.
 * Rewards go through starPay, which asks the server for an order and hands it to the Alipay or
 * WeChat SDK; a successful payment leads to reflash, which re-queries the detail and rebuilds the
 * avatar grid and count. Picked or captured photos are uploaded to Qiniu and each resulting key is
 * passed to the static listening callback.
 */
package com.fenlelin.kf.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.PayResult;
import com.android.loading_view.SimpleHUD;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.app.APPApplication;
import com.fenlelin.kf.dto.HeandImageDto;
import com.fenlelin.kf.dto.MoneyDto;
import com.fenlelin.kf.item.ItemHeandImageView;
import com.fenlelin.kf.util.ACache;
import com.fenlelin.kf.util.NetUtils;
import com.fenlelin.kf.util.QiniuUtils;
import com.fenlelin.kf.util.ToastUtils;
import com.fenlelin.kf.util.Tools;
import com.fenlelin.kf.view.CustomGridView;
import com.fenlelin.kf.view.DialogPayTopicView;
import com.fenlelin.kf.view.DialogPayView;
import com.superplayer.library.SuperPlayer;

import io.nlopez.smartadapters.SmartAdapter;
import io.nlopez.smartadapters.adapters.MultiAdapter;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.safety.Safelist;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

/**
 * The player field is inherited and comes from the initPlayer hook below; this activity is also
 * the click listener for the back and edit buttons.
 */
public class TopicDetailsActivity extends BaseVideoPlayActivity implements View.OnClickListener {

    private int titleViewHeight = 60;
    RelativeLayout rlBar;
    private TextView numberText;
    private DialogPayView dialog;
    private ContetnView cv;
    /**
     * Post identifier from the "postId" intent extra, 0 when absent; sent with the detail, share,
     * edit and reward order requests.
     */
    private int postId;
    private TextView title;
    private View backLayout;
    private View editLayout;
    private BridgeWebView mWebView;
    /**
     * Video address from the intent; when empty or null, onCreate hides the player and every
     * autoplay path is skipped.
     */
    private String videoUrl;
    private View playView;
    private View isEssenceView;
    private ImageView background;
    /**
     * When true, the page-finished callback calls cv.showShareDialog once the content is in place.
     */
    private boolean isShowShareDialog;
    /**
     * Created only on KitKat and later in initWindow; the full-screen listener switches its status
     * bar tint off and on.
     */
    private SystemBarTintManager tintManager;

    /**
     * Replaces the single static receiver of uploaded image keys; being static it is shared by
     * every instance of this activity, so the last caller wins.
     */
    public static void setOnImageListening(OnImageListening listener) {

        listening = listener;
    }

    public static OnImageListening listening;

    /**
     * Callback that receives the storage key of each image uploadQiniu finishes with HTTP 200.
     */
    public interface OnImageListening {
        void onImageListening(String imageKey);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_topic_details;
    }

    @Override
    protected SuperPlayer initPlayer() {
        // Configures the player as non-live, watching network changes, scaled to fit its parent
        // and without the top control bar; each builder call returns the player, so they chain.
        SuperPlayer player = (SuperPlayer) findViewById(R.id.view_super_player);
        player.setLive(false)
                .setNetChangeListener(true)//设置监听手机网络
                .setScaleType("fitParent")
                .setPlayerWH(0, player.getMeasuredHeight())
                .setShowTopControl(false)
                .onPrepared(new SuperPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared() {

                    }
                })
                .onComplete(new Runnable() {
                    @Override
                    public void run() {
                        // When playback ends the play button and cover image come back, so a tap
                        // on playView starts the video again through the click handler set in
                        // onCreate.
                        playView.setVisibility(View.VISIBLE);
                        background.setVisibility(View.VISIBLE);
                    }
                })
                .onInfo(new SuperPlayer.OnInfoListener() {
                    @Override
                    public void onInfo(int what, int extra) {

                    }
                })
                .onError(new SuperPlayer.OnErrorListener() {

                    @Override
                    public void onError(int what, int extra) {

                    }
                })
                .setChangeScreenListener(new SuperPlayer.ChangeScreenListener() {
                    @Override
                    public void onChangeScreen(boolean isFull) {
                        // Full screen hides the title bar and disables the tinted status bar;
                        // leaving full screen restores both.
                        if (isFull) {
                            rlBar.setVisibility(View.GONE);
                            tintManager.setStatusBarTintEnabled(false);
                        } else {
                            rlBar.setVisibility(View.VISIBLE);
                            tintManager.setStatusBarTintEnabled(true);

                        }

                    }
                });

        return player;
    }

    /**
     * 初始化view
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Extras are read first because initView, the receiver and the click handlers all depend
        // on these fields.
        postId = intent.getIntExtra("postId", 0);
        videoUrl = intent.getStringExtra("videoUrl");
        isShowShareDialog = intent.getBooleanExtra("isShowShareDialog", false);
        dialog = new DialogPayView(this);
        rlBar = (RelativeLayout) findViewById(R.id.rl_bar);
        title = (TextView) findViewById(R.id.title);
        backLayout = (View) findViewById(R.id.backLayout);
        backLayout.setOnClickListener(this);
        editLayout = (View) findViewById(R.id.editLayout);
        editLayout.setOnClickListener(this);
        isEssenceView = findViewById(R.id.isEssenceView);

        numberText = (TextView) findViewById(R.id.numberText);
        background = (ImageView) findViewById(R.id.background);
        playView = findViewById(R.id.playView);
        // Tapping the cover hides it together with the play button and starts videoUrl in the
        // inherited player.
        playView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                background.setVisibility(View.GONE);
                playView.setVisibility(View.GONE);
                player.play(videoUrl);
            }

        });
        Random rand = new Random();

        // The queue count is random, not from the server: 0–999 plus 0–99 gives 0 to 1098, e.g.
        // 640 + 37 shows "677人在排队".
        int i = rand.nextInt(1000) + rand.nextInt(100);
        numberText.setText(i + "人在排队");
        IntentFilter filter = new IntentFilter();
        filter.addAction("VIDEO_PLAY");
        filter.addAction("PAY_RESULT");
        // Registered here and unregistered in onDestroy; VIDEO_PLAY starts playback and reports a
        // share, PAY_RESULT triggers reflash.
        registerReceiver(myReceiver, filter);
        if (!TextUtils.isEmpty(videoUrl)) {
            player.setVisibility(View.VISIBLE);
        } else {
            player.setVisibility(View.GONE);
        }
        // Applies the dark status bar tint, then requests the post detail; every view filled from
        // the server waits on that reply.
        initWindow("#2c2c30");
        starRegist();

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void initWindow(String color) {
        // Older versions skip the translucent flag and the tint entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintColor(Color.parseColor(color));
            tintManager.setStatusBarTintEnabled(true);
        }
    }

    /**
     * Requests QUERYPOSTDETIAL_KF for postId; only a reply Tools.isSuccess accepts reaches
     * initView, carrying the payload from Tools.getReturnCode, and a failed request leaves the
     * screen unfilled.
     */
    private void starRegist() {
        try {
            JSONObject object = new JSONObject();
            object.put("postId", postId);
            NetUtils.getInstance().HttpPost("QUERYPOSTDETIAL_KF", object, false, this,
                    new NetUtils.HttpPostListener() {

                        @Override
                        public void onStar() {

                        }

                        @Override
                        public void onError() {

                        }

                        @Override
                        public void onSuccess(JSONObject result) {
                            boolean isSuccess = Tools.isSuccess(result);
                            if (isSuccess) {
                                System.out.println("result====" + result);
                                JSONObject object = Tools.getReturnCode(result);
                                initView(object);
                            }
                        }
                    });
        } catch (Exception e) {
        }

    }

    /**
     * Builds the screen from the detail payload: postDetail drives the video gating, the edit
     * button, the title and the HTML body, while rewardList feeds the avatar grid; any exception
     * stops the rest of the build and is only printed.
     */
    private void initView(final JSONObject jsonObject) {
        final JSONObject postDetail = jsonObject.optJSONObject("postDetail");
        try {
            int isEssence = postDetail.optInt("isEssence");
            // isEssence 0 hides isEssenceView and autoplays the video if there is one; otherwise
            // isEssenceView stays visible until the viewer turns out to be the author or a
            // VIDEO_PLAY broadcast arrives.
            if (isEssence == 0) {
                isEssenceView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(videoUrl)) {
                    player.play(videoUrl);
                }

            } else {
                isEssenceView.setVisibility(View.VISIBLE);

            }
            final String content = postDetail.optString("postContent");
            // Ownership is a string match of the post's userId against the cached user_id, e.g.
            // userId 42 becomes "42"; only the author of a post with showType 1 gets the edit
            // button.
            if ((postDetail.optInt("userId") + "").equals(ACache.get(this).getAsString("user_id")) && postDetail.optInt("showType") == 1) {
                editLayout.setVisibility(View.VISIBLE);
            }
            if ((postDetail.optInt("userId") + "").equals(ACache.get(this).getAsString("user_id"))) {
                isEssenceView.setVisibility(View.GONE);
                // The author gets playback even when isEssence is set; the isEssence != 0 check
                // avoids a second play call when the branch above already started the video.
                if (isEssence != 0 && !TextUtils.isEmpty(videoUrl)) {
                    player.play(videoUrl);
                }
            }

            cv = (ContetnView) findViewById(R.id.contentPanel);

            // Only the first "~"-separated cover is used: "a.jpg~b.jpg" gives "a.jpg", an empty
            // cover splits to [""] and gives "", and a cover of only "~" splits to an empty array,
            // which the length check turns into "".
            String[] covers = postDetail.optString("cover").split("~");
            cv.setInfos(postId, postDetail.optString("title"), URLDecoder.decode(content, "utf-8"), covers.length == 0 ? "" : covers[0]);

            cv.setUserInfo(postDetail);
            cv.setShareShowVideo(findViewById(R.id.shareShowVido));
            title.setText(postDetail.optString("title"));
            player.setTitle(postDetail.optString("title"));
            mWebView = new BridgeWebView(this);
            cv.addViewInHeandView(mWebView);
            // The content arrives URL-encoded; it is decoded as UTF-8 and passed through
            // Jsoup.clean with the relaxed safelist, which keeps common text, list, table, link
            // and image tags and drops the rest, then wrapped in a minimal page loaded with no
            // base URL.
            mWebView.loadDataWithBaseURL(
                    null,
                    "<!DOCTYPE html><html><head><meta charset='UTF-8'><title>东方赢家</title></head><body>"
                            + Jsoup.clean(URLDecoder.decode(content, "utf-8"), Safelist.relaxed()) + "</body></html>",
                    "text/html", "utf-8", null);

            final WebSettings webSettings = mWebView.getSettings();
            mWebView.setBackgroundColor(Color.WHITE);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            // Network images stay blocked until onPageFinished unblocks them, so the text is laid
            // out before images start downloading.
            webSettings.setBlockNetworkImage(true);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {

                    // The order matters: the image click script needs the finished DOM, the lists
                    // and title go to cv, images are unblocked, and only then do
                    // cv.showContentView and the optional share dialog run.
                    super.onPageFinished(view, url);
                    setWebImageClick(view);
                    JSONArray relationList = jsonObject.optJSONArray("relationList");
                    JSONArray commentList = jsonObject.optJSONArray("commentList");
                    cv.setData(relationList, commentList);

                    cv.setTitle(postDetail.optString("title"));
                    if (!TextUtils.isEmpty(videoUrl)) {
                        cv.setIndex();
                    }
                    webSettings.setBlockNetworkImage(false);
                    cv.showContentView();
                    if (isShowShareDialog) {
                        cv.showShareDialog();
                    }

                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Turns JavaScript on again at each page start, matching the setting applied
                    // above.
                    view.getSettings().setJavaScriptEnabled(true);
                    super.onPageStarted(view, url, favicon);
                }
            });

            // Registered under "jsCallJavaObj", the name the injected script calls as
            // window.jsCallJavaObj.showBigImg; the @JavascriptInterface annotation is what exposes
            // the method to page scripts on API 17 and later.
            mWebView.addJavascriptInterface(new JsCallJavaObj() {
                @Override
                @JavascriptInterface
                public void showBigImg(final String url) {
                    // Opens PhotoBrowserActivity with a one-element array holding the tapped
                    // image, which is also passed as the current image.
                    Intent intent = new Intent();
                    String[] imageUrls = new String[1];
                    imageUrls[0] = url;
                    intent.putExtra("imageUrls", imageUrls);
                    intent.putExtra("curImageUrl", url);
                    intent.setClass(TopicDetailsActivity.this, PhotoBrowserActivity.class);
                    TopicDetailsActivity.this.startActivity(intent);
                }
            }, "jsCallJavaObj");
            // heads view
            View heandsView = View.inflate(this, R.layout.view_money_heands, null);
            numberMoneyText = (TextView) heandsView.findViewById(R.id.numberText);
            TextView tipText = (TextView) heandsView.findViewById(R.id.tipText);
            tipText.setText(Tools.getTips());
            // Reward count label: 3 shows "3人赞赏" and zero hides the label; reflash repeats this
            // rule after a payment.
            int rewardCount = postDetail.optInt("rewardCount");
            if (rewardCount != 0) {
                numberMoneyText.setVisibility(View.VISIBLE);
                numberMoneyText.setText(rewardCount + "人赞赏");
            } else {
                numberMoneyText.setVisibility(View.GONE);
            }
            heandsView.findViewById(R.id.showPayDialog).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogPayTopicView dialog = new DialogPayTopicView(TopicDetailsActivity.this, new DialogPayTopicView.DialogPayListener() {
                        @Override
                        public void payListener(int index, MoneyDto data, boolean isZFBPay) {
                            // Alipay goes ahead only when the Alipay app is installed, and WeChat
                            // always goes ahead; Alipay without the app opens PayInfoActivity with
                            // the chosen amount instead of placing an order.
                            boolean checkAliPayInstalled = Tools.checkAliPayInstalled(TopicDetailsActivity.this);
                            if (checkAliPayInstalled || !isZFBPay) {
                                // Dialog positions are 0-based but payIndex is sent 1-based, so
                                // the first amount goes out as payIndex 1.
                                starPay(index + 1, isZFBPay);
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(getApplicationContext(), PayInfoActivity.class);
                                intent.putExtra("money", data.money);
                                startActivity(intent);
                            }
                        }
                    });
                    dialog.show();
                }
            });
            CustomGridView gridview = (CustomGridView) heandsView.findViewById(R.id.gridview);
            List<HeandImageDto> mixedList = new ArrayList<>();

            JSONArray rewardList = jsonObject.optJSONArray("rewardList");
            // Each reward entry becomes an avatar item built from its userId and avatar URL; the
            // adapter is kept in adMultiAdapter so reflash can swap the items later.
            for (int i = 0; i < rewardList.length(); i++) {
                JSONObject objectJson = rewardList.optJSONObject(i);
                HeandImageDto headimagedto = new HeandImageDto(objectJson.optLong("userId"), objectJson.optString("avatar"));
                mixedList.add(headimagedto);
            }
            adMultiAdapter = SmartAdapter.items(mixedList).map(HeandImageDto.class, ItemHeandImageView.class).into(gridview);
            cv.addViewInHeandView(heandsView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs once per finished page: every img element present at that moment gets an onclick that
     * passes its src to the Java bridge, so images added afterwards by script get no handler.
     */
    private void setWebImageClick(WebView view) {
        // 为网页中的图片添加点击事件，点击时调用 showBigImg
        String js = "javascript:" +
                "(function(){" +
                "var imgs=document.getElementsByTagName(\"img\");" +
                "for(var i=0;i<imgs.length;i++){" +
                "imgs[i].onclick=function(){" +
                "window.jsCallJavaObj.showBigImg(this.src);" +
                "}" +
                "}" +
                "})()";
        mWebView.loadUrl(js);
    }

    /**
     * Local contract for the bridge object; the anonymous implementation in initView supplies the
     * annotated method.
     */
    private interface JsCallJavaObj {
        void showBigImg(String url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK is handled; a gallery pick uploads each selected item separately, and a
        // camera shot uploads the fixed avatar.png file under external storage.
        if (resultCode == RESULT_OK) {
            if (requestCode == Tools.CHOSSE_PHOTO_CODE) {

                ArrayList<MediaItem> mMediaSelectedList = MediaPickerActivity.getMediaItemSelected(data);
                if (mMediaSelectedList != null) {
                    for (MediaItem mediaItem : mMediaSelectedList) {
                        mediaItem.getUriOrigin();
                        // The local path is resolved from each item's original URI.
                        File file = new File(mediaItem.getPathFromUri(this, mediaItem.getUriOrigin()));
                        uploadImage(file, requestCode);
                    }
                }

            } else if (requestCode == Tools.TAKE_PHOTO_CODE) {
                File file = new File(Environment.getExternalStorageDirectory(), "/AppKongfu/image/avatar.png");
                uploadImage(file, requestCode);
            }

        }

    }

    /**
     * Uses the cached upload token when present; otherwise it requests one with type "3", caches
     * it and continues to uploadQiniu. The loading HUD shown here is dismissed on token failure,
     * on request error and when the upload completes.
     */
    private void uploadImage(final File file, final int requestCode) {
        try {
            SimpleHUD.showLoadingMessage(this, "Loading...", true);
            String qiniuToken = ACache.get(this).getAsString("qiniuToken");
            if (qiniuToken == null) {
                JSONObject object = new JSONObject();
                object.put("type", "3");
                NetUtils.getInstance().HttpPost("MobileGetQiniuUpToken", object, false, this,
                        new NetUtils.HttpPostListener() {

                            @Override
                            public void onSuccess(JSONObject result) {
                                boolean isSuccess = Tools.isSuccess(result);
                                if (isSuccess) {
                                    String uploadToken = Tools.getReturnCode(result).optString("uploadToken");
                                    // The token is cached under "qiniuToken" with a lifetime
                                    // argument of 60 * 60 * 2 = 7200, so later uploads skip the
                                    // token request until the cache drops it.
                                    ACache.get(TopicDetailsActivity.this).put("qiniuToken", uploadToken, 60 * 60 * 2);
                                    uploadQiniu(uploadToken, file, requestCode);
                                } else {
                                    ToastUtils.toast(result.optString("errorMsg"), TopicDetailsActivity.this);
                                    SimpleHUD.dismiss();
                                }
                            }

                            @Override
                            public void onStar() {

                            }

                            @Override
                            public void onError() {
                                SimpleHUD.dismiss();
                            }
                        });

            } else {
                uploadQiniu(qiniuToken, file, requestCode);
            }

        } catch (Exception e) {
        }
    }

    private void uploadQiniu(String qiniuToken, File file, int requestCode) {
        try {
            UploadManager uploadManager = QiniuUtils.newUploadManager();
            String data = file.getAbsolutePath();
            // The key is unique per user and millisecond, e.g. user_id 42 at time 1234 gives
            // "Android_42_qiniu_1234.png".
            String key = "Android_" + ACache.get(this).getAsString("user_id") + "_qiniu_" + System.currentTimeMillis() + ".png";
            Map<String, String> params = new HashMap<String, String>();
            // Custom upload variables use the "x:" prefix; p2 carries the token and p1 is empty,
            // and the options mark the file as image/png.
            params.put("x:p1", "");
            params.put("x:p2", qiniuToken);
            UploadOptions options = new UploadOptions(params, "image/png", false, null, null);
            uploadManager.put(data, key, qiniuToken, new UpCompletionHandler() {

                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    System.out.println("statusCod===" + info.statusCode);
                    // Only HTTP 200 counts as success; the listener gets the key that the
                    // completion reports.
                    if (info.statusCode == 200) {
                        SimpleHUD.dismiss();
                        listening.onImageListening(key);
                    } else {
                        // a network failure is answered on the upload service's own thread
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.toast("上传失败，请重试!", TopicDetailsActivity.this);
                                SimpleHUD.dismiss();
                            }
                        });
                    }

                }
            }, options);
        } catch (Exception e) {

        }

    }

    /**
     * Handles the two actions registered in onCreate.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // VIDEO_PLAY hides isEssenceView and plays the video, then reports the share through
            // POSTSHARE_KF with an empty platForm; the reply is only printed.
            if (intent.getAction().equals("VIDEO_PLAY")) {
                if (!TextUtils.isEmpty(videoUrl)) {
                    isEssenceView.setVisibility(View.GONE);
                    player.play(videoUrl);
                }
                try {
                    JSONObject object = new JSONObject();
                    object.put("postId", postId);
                    object.put("platForm", "");
                    NetUtils.getInstance().HttpPost("POSTSHARE_KF", object, false, TopicDetailsActivity.this,
                            new NetUtils.HttpPostListener() {
                                @Override
                                public void onSuccess(JSONObject result) {
                                    System.out.println("POSTSHARE_KF=" + result);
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
            } else if (intent.getAction().equals("PAY_RESULT")) {
                // A missing isSuccess extra counts as success, so reflash re-queries the reward
                // list.
                boolean isSuccess = intent.getBooleanExtra("isSuccess", true);
                reflash(isSuccess);
            }
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Teardown unregisters the receiver, clears session cookies through the com.tencent.smtt
        // CookieManager, clears the web view's cache, history and child views before destroying
        // it, and releases the player; an exception stops the remaining steps and is printed.
        super.onDestroy();
        try {
            unregisterReceiver(myReceiver);
            if (mWebView != null) {
                CookieSyncManager.createInstance(this);  //Create a singleton CookieSyncManager within a context
                CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
                cookieSyncManager.startSync(); // sync the first time you create it
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeSessionCookie();

                mWebView.clearCache(true);
                mWebView.clearHistory();
                mWebView.removeAllViews();
                mWebView.destroy();
                // Clearing the field makes the null check skip this block if teardown runs again.
                mWebView = null;
            }
            if (player != null) {
                player.onDestroy();
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Fetches the editable form of the post with showType "1" and opens TopicAddActivity, passing
     * the returned payload as the "topicJsonDate" string extra; a failed reply leaves the screen
     * as it is.
     */
    private void editTopic() {
        try {
            JSONObject object = new JSONObject();
            object.put("showType", "1");
            object.put("postId", postId);
            NetUtils.getInstance().HttpPost("EDITWEBPOST_KF", object, true, this,
                    new NetUtils.HttpPostListener() {

                        @Override
                        public void onStar() {
                        }

                        @Override
                        public void onError() {

                        }

                        @Override
                        public void onSuccess(JSONObject result) {
                            boolean isSuccess = Tools.isSuccess(result);
                            if (isSuccess) {
                                JSONObject object = Tools.getReturnCode(result);
                                Intent intentTopic = new Intent();
                                intentTopic.setClass(TopicDetailsActivity.this, TopicAddActivity.class);
                                intentTopic.putExtra("topicJsonDate", object.toString());
                                startActivity(intentTopic);
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back and edit buttons registered in onCreate are handled.
        switch (v.getId()) {
            case R.id.backLayout:
                onBackPressed();
                break;
            case R.id.editLayout:
                editTopic();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player follows the activity lifecycle: resume, pause and configuration changes are
        // forwarded to it when it exists.
        if (player != null) {
            player.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.onPause();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            player.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        // The player sees the back press first; when it returns true the activity stays open.
        if (player != null && player.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Reward count label, assigned in initView and updated by reflash.
     */
    private TextView numberMoneyText;
    private MultiAdapter adMultiAdapter;

    /**
     * Requests GENREWARDPAYORDER_KF with payType 1 for Alipay or 2 for WeChat, the 1-based
     * payIndex and deviceType 1. dialog is shown when the request starts and dismissed on error or
     * a failed reply; after a successful reply it stays up until mHandler or reflash dismisses it.
     */
    private void starPay(int index, final boolean isZFBPay) {
        try {
            JSONObject object = new JSONObject();
            object.put("postId", postId);
            object.put("payType", isZFBPay ? 1 : 2);
            object.put("payIndex", index);
            object.put("deviceType", 1);
            NetUtils.getInstance().HttpPost("GENREWARDPAYORDER_KF", object, true, this, new NetUtils.HttpPostListener() {

                @Override
                public void onStar() {
                    dialog.show();
                }

                @Override
                public void onError() {

                    dialog.dismiss();
                }

                @Override
                public void onSuccess(JSONObject result) {
                    boolean isSuccess = Tools.isSuccess(result);
                    try {
                        if (isSuccess) {
                            System.out.println("returnCode==" + result);
                            System.out.println("returnCode==" + result.optString("returnCode"));
                            // For Alipay, returnCode is the order string passed straight to
                            // PayTask.pay; for WeChat it is JSON whose fields are copied into a
                            // PayReq.
                            final String payInfo = result.optString("returnCode");
                            if (isZFBPay) {
                                // PayTask.pay blocks until the user finishes paying, so it runs on
                                // a new thread and posts the result string to mHandler tagged
                                // SDK_PAY_FLAG.
                                Runnable payRunnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(TopicDetailsActivity.this);
                                        String result = alipay.pay(payInfo, true);
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                };


                                Thread payThread = new Thread(payRunnable);
                                payThread.start();

                            } else {
                                JSONObject json = new JSONObject(result.optString("returnCode"));
                                PayReq req = new PayReq();
                                req.appId = json.getString("appid");
                                req.partnerId = json.getString("partnerid");
                                req.prepayId = json.getString("prepayid");
                                req.nonceStr = json.getString("noncestr");
                                req.timeStamp = json.getString("timestamp");
                                req.packageValue = json.getString("package");
                                req.sign = json.getString("sign");
                                req.extData = "app data"; // optional
                                // sendReq hands the request to the WeChat app through the API
                                // object held by APPApplication; nothing here waits for the
                                // outcome.
                                APPApplication.getInstance().getWXApi().sendReq(req);
                            }


                        } else {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                    }

                }

            });
        } catch (Exception e) {
        }

    }

    /**
     * Message tag that marks Alipay results for mHandler.
     */
    public static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Status "9000" shows success and refreshes; "8000" only shows a pending message
                // and leaves dialog open; any other status shows failure and dismisses dialog.
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(TopicDetailsActivity.this, "支付成功",
                                Toast.LENGTH_LONG).show();
                        reflash(true);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(TopicDetailsActivity.this, "支付结果确认中",
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(TopicDetailsActivity.this, "支付失败",
                                Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                    }
                    System.out.println("payResult=" + payResult.toString());
                    break;
                }
            }
        }
    };

    /**
     * Waits 2000 ms on the calling thread's looper, then dismisses dialog; when isSuccess is true
     * it re-queries the detail and replaces the reward avatars and count.
     */
    private void reflash(final boolean isSuccess) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                if (isSuccess) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("postId", postId);
                        NetUtils.getInstance().HttpPost("QUERYPOSTDETIAL_KF", object, false, TopicDetailsActivity.this,
                                new NetUtils.HttpPostListener() {

                                    @Override
                                    public void onStar() {

                                    }

                                    @Override
                                    public void onError() {

                                    }

                                    @Override
                                    public void onSuccess(JSONObject result) {
                                        boolean isSuccess = Tools.isSuccess(result);
                                        if (isSuccess) {
                                            System.out.println("result====" + result);
                                            JSONObject object = Tools.getReturnCode(result);
                                            // Items are cleared and the full list added again, so
                                            // the grid matches the server's rewardList.
                                            adMultiAdapter.clearItems();
                                            List<HeandImageDto> mixedList = new ArrayList<>();

                                            JSONArray rewardList = object.optJSONArray("rewardList");
                                            for (int i = 0; i < rewardList.length(); i++) {
                                                JSONObject objectJson = rewardList.optJSONObject(i);
                                                HeandImageDto headimagedto = new HeandImageDto(objectJson.optLong("userId"), objectJson.optString("avatar"));
                                                mixedList.add(headimagedto);
                                            }
                                            adMultiAdapter.addItems(mixedList);
                                            // Same count rule as initView: 0 hides the label and,
                                            // e.g., 5 shows "5人赞赏".
                                            int rewardCount = object.optJSONObject("postDetail").optInt("rewardCount");
                                            if (rewardCount != 0) {
                                                numberMoneyText.setVisibility(View.VISIBLE);
                                                numberMoneyText.setText(rewardCount + "人赞赏");
                                            } else {
                                                numberMoneyText.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                });
                    } catch (Exception e) {
                    }
                }
            }
        }, 2000);

    }

}
