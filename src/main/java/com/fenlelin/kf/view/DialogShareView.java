/*
 * Bottom-sheet dialog that turns one post into a share payload and hands it to a share library for
 * one of three targets. The caller stores the post id, title, HTML body and image through
 * setInfos. initView, the BaseDialog hook that builds the content, then strips the HTML to plain
 * text, builds one ShareEntity with a link and an image, and wires the three target buttons to
 * that entity. Every button ends in dismiss, and the dismiss listener does nothing.
 */
package com.fenlelin.kf.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.misator.dialog_view.BaseDialog;
import com.share.library.bean.ShareEntity;
import com.share.library.util.ShareUtil;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.util.ACache;
import com.fenlelin.kf.util.ToastUtils;
import com.fenlelin.kf.util.Tools;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class DialogShareView extends BaseDialog implements DialogInterface.OnDismissListener {

    private Activity activity;
    private int postId;
    private String title;
    private String content;
    private String imageUrl;

    public DialogShareView(Activity activity) {
        super(activity);
        this.activity = activity;
        this.setOnDismissListener(this);
    }

    /**
     * initView reads all four fields, so they must be set before it runs; values set afterward do
     * not reach the ShareEntity that initView has already built.
     */
    public void setInfos(int postId, String title, String content, String imageUrl) {
        this.postId = postId;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_share_view;
    }

    @Override
    public float heightPercent() {
        return 0.4f;
    }

    @Override
    public void initView(View mContentView) {
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogShareView.this.dismiss();
            }
        });
        mContentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogShareView.this.dismiss();
            }
        });
        // Jsoup parses the body as HTML, and text() keeps only the visible text, so tags are
        // dropped and only their contents remain.
        Document doc = Jsoup.parse(content);
        String momentDetail = doc.text();
        // An empty or tag-only body falls back to a fixed sentence, so the share never carries
        // blank text.
        if (momentDetail.length() == 0) {
            momentDetail = "功夫，是练出来的。";
        }

        // Caps the text at 100 Java chars: a 250-char body keeps chars 0 to 99, and a body of
        // exactly 100 chars is kept whole.
        if (momentDetail.length() > 100) {
            momentDetail = momentDetail.substring(0, 100);
        }
        final ShareEntity shareEntity = new ShareEntity(title, momentDetail);
        // The link carries the post id, the current time in milliseconds and the cached user id,
        // so two shares of the same post get different links.
        shareEntity.setUrl("http://app.example/kfshare.html?postId=" + postId + "&v=" + System.currentTimeMillis() + "&userId=" + ACache.get(activity).getAsString("user_id"));
        // A null or empty imageUrl falls back to a fixed icon; otherwise the stored value is
        // passed through Tools.getImageUrl.
        if (TextUtils.isEmpty(imageUrl)) {
            shareEntity.setImgUrl("http://img.example/kongfu_icon.png");
        } else {
            shareEntity.setImgUrl(Tools.getImageUrl(imageUrl, true));
        }
        // All three buttons share shareEntity and the last argument. Only the second argument
        // differs: 1, 2 or 8. Each button dismisses the sheet after starting the share.
        mContentView.findViewById(R.id.wechatShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.toast("正在启动微信", activity);
                ShareUtil.startShare(activity, 1, shareEntity, 20112);
                DialogShareView.this.dismiss();
            }
        });

        mContentView.findViewById(R.id.wechatShareLine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.toast("正在启动微信", activity);
                ShareUtil.startShare(activity, 2, shareEntity, 20112);
                DialogShareView.this.dismiss();
            }
        });

        mContentView.findViewById(R.id.qqShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.toast("正在启动QQ", activity);
                ShareUtil.startShare(activity, 8, shareEntity, 20112);
                DialogShareView.this.dismiss();
            }
        });

    }

    /**
     * The dialog registers itself as its own dismiss listener in the constructor, and this empty
     * body means dismissal runs no extra work.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
