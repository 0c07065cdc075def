/*
 * Share sheet for a course. setCourseId supplies the id, title, HTML content and optional image,
 * and initView turns them into one ShareEntity used by all three share buttons. The description is
 * the plain text of the content as parsed by Jsoup, replaced by a fixed phrase when empty and cut
 * to 100 characters. Each button shows a toast, calls ShareUtil.startShare with its own channel
 * number and request code 20112, then dismisses; tapping the background or cancel only dismisses.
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

/**
 * 分享
 */
public class DialogShareCourseView extends BaseDialog implements DialogInterface.OnDismissListener {
    private Activity activity;
    private int courseId;
    private String title;
    private String content;
    private String imageUrl ;

    public DialogShareCourseView(Activity activity) {
        super(activity);
        this.activity = activity;
        this.setOnDismissListener(DialogShareCourseView.this);
    }

    public void setCourseId(int courseId, String title, String content, String imageUrl) {
        this.courseId = courseId;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl ;
    }

    /**
     * 获取设置内容的layout 资源id
     */
    public int getContentLayoutId() {
        return R.layout.dialog_share_view;
    }

    /**
     * 初始化view ，在这里添加事件
     */
    public void initView(View root) {
        root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                DialogShareCourseView.this.dismiss();
            }
        });
        root.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                DialogShareCourseView.this.dismiss();
            }
        });

        // content, title, courseId and imageUrl are read only here, so setCourseId needs to be
        // called before initView runs.
        Document document = Jsoup.parse(content);
        //通过text()获取文档内容
        String momentDetail = document.text();
        if (momentDetail.length() == 0) {
            momentDetail = "功夫，是练出来的。";
        }
        // For example, a text of 150 characters keeps only its first 100.
        if (momentDetail.length() > 100) {
            momentDetail = momentDetail.substring(0, 100);
        }
        // shareEntity is built when initView runs, so later setCourseId calls do not change what the
        // buttons share.
        final ShareEntity shareEntity = new ShareEntity(title, momentDetail);
        // The link carries courseId, a millisecond timestamp as v and the cached user_id; the
        // timestamp makes each built link differ.
        shareEntity.setUrl("http://web.app.example/kungfu/CourseSubscribe.html?courseId=" + courseId + "&v=" + System.currentTimeMillis() + "&userId=" + ACache.get(activity).getAsString("user_id"));
        // With no image URL a fixed icon is shared; otherwise Tools.getImageUrl builds the image
        // link from imageUrl.
        if (TextUtils.isEmpty(imageUrl)) {
            shareEntity.setImgUrl("http://img.app.example/kongfu_icon.png");
        } else {
            shareEntity.setImgUrl(Tools.getImageUrl(imageUrl , true));
        }

        root.findViewById(R.id.wechatShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ToastUtils.toast("正在启动微信", activity);
                ShareUtil.startShare(activity, 1, shareEntity, 20112);
                DialogShareCourseView.this.dismiss();
            }
        });

        // 微信分享
        root.findViewById(R.id.wechatShareLine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ToastUtils.toast("正在启动微信", activity);
                ShareUtil.startShare(activity, 2, shareEntity, 20112);
                DialogShareCourseView.this.dismiss();
            }
        });
        // Qq分享
        root.findViewById(R.id.qqShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.toast("正在启动QQ", activity);
                ShareUtil.startShare(activity, 8, shareEntity, 20112);
                DialogShareCourseView.this.dismiss();
            }
        });


    }

    public float heightPercent() {
        return 0.4f;
    }

    /**
     * Nothing is released on dismiss; the method only satisfies the listener registered in the
     * constructor.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
