/*
 * Shows one post's detail page inside a LinearLayout. It has a list header with the author and a
 * follow button, then an expandable list whose groups are related posts (types 0–4) followed by
 * comments (type 5) with their replies as children. Buttons collect, share, comment and jump
 * between the two sections. The host passes an Activity and calls setInfos, setUserInfo and
 * setData, then showContentView to leave the loading view. Later comment pages come from
 * pull-to-load, and comments or replies posted through DialogChatView are inserted into the
 * adapter in place. Follow, collect and like change the screen before their requests are sent.
 */
package com.fenlelin.kf.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.adapter_library.BaseAdapterHelper;
import com.android.adapter_library.DoubleAdapter;
import com.android.adapter_library.MultiItemTypeSupportC;
import com.android.adapter_library.MultiItemTypeSupportG;
import com.android.statelayout.StateLayout;
import com.android.statelayout.anim.FadeViewAnimProvider;
import com.android.statelayout.helper.ViewHelper;
import com.bumptech.glide.Glide;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.dto.GroupDto;
import com.fenlelin.kf.dto.TopicDto;
import com.fenlelin.kf.util.NetUtils;
import com.fenlelin.kf.util.ToastUtils;
import com.fenlelin.kf.util.Tools;
import com.fenlelin.kf.view.DialogChatView;
import com.fenlelin.kf.view.DialogShareView;
import com.fenlelin.kf.view.GlideCircleTransform;
import com.xlf.nrl.NsRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContetnView extends LinearLayout implements View.OnClickListener,
        NsRefreshLayout.NsRefreshLayoutController, NsRefreshLayout.NsRefreshLayoutListener {

    /**
     * Type codes stored in each GroupDto: 0 has no cover and no images, 1 has one image, 3 has
     * several images joined by '~', 2 has a cover, 4 is a video (postType 2), 5 is a comment. The
     * same numbers double as adapter view types, so they must stay within 0..5 to match
     * getViewTypeCount.
     */
    private static final int CHILD_VIEW_TYPE0 = 0;
    private static final int GROUP_VIEW_TYPE0 = 0;
    private static final int GROUP_VIEW_TYPE1 = 1;
    private static final int GROUP_VIEW_TYPE2 = 2;
    private static final int GROUP_VIEW_TYPE3 = 3;


    private static final int GROUP_VIEW_TYPE4 = 4;
    private static final int GROUP_VIEW_TYPE5 = 5;
    LayoutInflater mInflater;
    protected ExpandableListView expandableListView;
    protected DoubleAdapter<GroupDto, JSONObject> adapter;
    private NsRefreshLayout refreshLayout;
    private StateLayout stateLayout;
    private TextView titleTextView;
    private View topsView;
    private View footerView;
    private View userLayout;
    private View followLayout;
    private ImageView scImage;

    private LinearLayout heandViewLayout;
    /**
     * True while the changeBtn jump will go down to the comments; each press flips it.
     */
    private boolean isTop = true;
    private boolean isFollow;
    private boolean isCollection;
    /**
     * Sent as lastCommentId by onLoadMore. It starts at 2 because setData supplies the first page,
     * and it advances only after a successful load.
     */
    private int pageNumber = 2;
    private Activity activity;
    private String title;
    private String content;
    private String imageUrl;
    private TextView displayName;
    private Button followBtn;
    /**
     * Set by setInfos. It is read by sharing, the reply dialogs and the collect and load-more
     * requests, which see 0 if they run before that call.
     */
    private int postId;
    /**
     * Author id taken from setUserInfo and sent by followUser; it is 0 if the key is missing.
     */
    private long followedUserId;
    /**
     * Count of related-post groups added by setData, which marks where the comments begin for
     * addReplay and the changeBtn jump. It is never reset, so a second setData call adds to it.
     */
    private int tuijianCount;
    private int replayCount;
    private ImageView avatar;
    private View scBtn;
    private View shareBtn;

    /**
     * The context is cast to Activity, so creating this view from any other kind of context throws
     * ClassCastException. The activity is needed to start screens and show dialogs.
     */
    public ContetnView(Context context) {
        super(context);
        activity = (Activity) context;
        init();

    }

    public ContetnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        init();
    }

    /**
     * Returned by isPullLoadEnable. It is set false once a page comes back with fewer than 10
     * comments, and nothing here sets it back to true.
     */
    private boolean loadMoreEnable = true;


    /**
     * Runs once from each constructor. It inflates the layout, hooks up the buttons and the
     * refresh layout, builds the adapter and its header and footer, and attaches the adapter last.
     */
    private void init() {

        mInflater = LayoutInflater.from(activity);
        mInflater.inflate(R.layout.content_view, this);

        scImage = (ImageView) findViewById(R.id.scImage);
        scBtn = findViewById(R.id.scBtn);
        scBtn.setOnClickListener(this);
        shareBtn = findViewById(R.id.shareBtn);
        shareBtn.setOnClickListener(this);
        // MainActivity.isShowShare is read only here, so changing it later neither shows nor hides
        // these two buttons.
        if (!MainActivity.isShowShare) {
            scBtn.setVisibility(View.GONE);
            shareBtn.setVisibility(View.GONE);
        }

        refreshLayout = (NsRefreshLayout) findViewById(R.id.nrl_test);


        refreshLayout.setRefreshLayoutController(this);
        refreshLayout.setRefreshLayoutListener(this);


        stateLayout = (StateLayout) findViewById(R.id.state_layout);

        stateLayout.setTipText(ViewHelper.EMPTY, "没有数据");

        // The loading view stays up until the host calls showContentView.
        stateLayout.showLoadingView();

        stateLayout.setUseAnimation(true);
        stateLayout.setViewSwitchAnimProvider(new FadeViewAnimProvider());

        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick() {
            }
        });

        topsView = findViewById(R.id.topsView);

        findViewById(R.id.chatBtn).setOnClickListener(this);

        findViewById(R.id.changeBtn).setOnClickListener(this);

        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        // Passing null removes the expand arrow from every group row.
        expandableListView.setGroupIndicator(null);

        //给条目的数据项总点击事件
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        final int groupPosition, long id) {


                // One Intent is filled across the falling-through cases, and putExtra replaces any
                // earlier value under the same key, so the last case that writes imageUrl decides
                // it. Example: a type-1 post with postImages 'a.jpg' puts 'a.jpg'. The empty cover
                // is skipped, the split gives one part, and the extra stays 'a.jpg'.
                Intent intent = new Intent();
                GroupDto dto = adapter.getGroup(groupPosition);
                //postType=2为视频
                switch (adapter.getGroupType(groupPosition)) {
                    case GROUP_VIEW_TYPE0:
                    case GROUP_VIEW_TYPE1:
                        intent.putExtra("imageUrl", dto.getGroup().optString("postImages"));
                    case GROUP_VIEW_TYPE2:
                        // The cases fall through to the opening below; a post without a cover
                        // (types 0, 1 and 3) keeps the image its own case put.
                        if (!TextUtils.isEmpty(dto.getGroup().optString("cover"))) {
                            intent.putExtra("imageUrl", dto.getGroup().optString("cover"));
                        }
                    case GROUP_VIEW_TYPE3:
                        // Splitting on '~' gives a single element when no '~' is present, so only
                        // strings with several images replace the extra here. An empty string also
                        // gives a single, empty element.
                        String[] imgUrls = dto.getGroup().optString("postImages").split("~");
                        if (imgUrls.length > 1) {
                            intent.putExtra("imageUrl", imgUrls[0]);
                        }
                    case GROUP_VIEW_TYPE4:
                        //视频
                        if (!TextUtils.isEmpty(dto.getGroup().optString("cover"))) {
                            intent.putExtra("imageUrl", dto.getGroup().optString("cover"));
                        }

                        // Cases 0–4 all end here and open the detail screen for the related post,
                        // using that post's own postId and videoUrl rather than this view's
                        // postId.
                        intent.setClass(activity, TopicDetailsActivity.class);
                        intent.putExtra("postId", dto.getGroup().optInt("postId"));
                        intent.putExtra("videoUrl", dto.getGroup().optString("videoUrl"));
                        activity.startActivity(intent);
                        break;
                    // Clicking a comment opens the reply dialog for that comment. A reply posted
                    // there is put in front of its children by addReplayChild.
                    case GROUP_VIEW_TYPE5:
                        DialogChatView dialog = new DialogChatView(activity);
                        dialog.setInfos(postId,  dto.getGroup().optInt("commentId"), 1);
                        dialog.show();

                        dialog.setOnReplayListener(new DialogChatView.OnReplayListener() {

                            @Override
                            public void onReplayListener(JSONObject object) {
                                addReplayChild(groupPosition, object);
                            }
                        });
                        break;

                    default:
                        break;
                }


                // Returning true marks the click as handled, so the list does not expand or
                // collapse the group on click.
                return true;
            }
        });


        // Groups are GroupDto objects, and children are the raw reply objects in each group's
        // child list. Counts and children are read straight from that list, so every group must be
        // given a non-null list, as setData, addReplay and onLoadMore do.
        adapter = new DoubleAdapter<GroupDto, JSONObject>(activity, groupUI, childUI, expandableListView) {

            @Override
            public int getChildrenCount(int groupPosition) {
                return getGroup(groupPosition).getChilds().size();
            }

            @Override
            public JSONObject getChild(int groupPosition, int childPosition) {
                return getGroup(groupPosition).getChilds().get(childPosition);
            }

            protected void convertG(BaseAdapterHelper helper, final GroupDto item) {
                //postType=2为视频
                switch (getGroupType(helper.getGroupPosition())) {
                    case GROUP_VIEW_TYPE0:
                        helper.setText(R.id.title, item.getGroup().optString("title"));
                        break;
                    case GROUP_VIEW_TYPE1:
                        helper.setText(R.id.title, item.getGroup().optString("title"));
                        ImageView imageType1 = helper.getView(R.id.image);
                        Glide.with(context).load(Tools.getImageUrl(item.getGroup().optString("postImages"), false)).into(imageType1);
                        break;
                    case GROUP_VIEW_TYPE2:
                        helper.setText(R.id.title, item.getGroup().optString("title"));
                        ImageView imageType2 = helper.getView(R.id.image);
                        Glide.with(context).load(Tools.getImageUrl(item.getGroup().optString("cover"), false)).into(imageType2);
                        break;
                    case GROUP_VIEW_TYPE3:
                        helper.setText(R.id.title, item.getGroup().optString("title"));
                        ImageView imageType3 = helper.getView(R.id.image);
                        String[] imgUrls = item.getGroup().optString("postImages").split("~");
                        // Only the first image of a '~'-joined list is shown in the row.
                        Glide.with(context).load(Tools.getImageUrl(imgUrls[0], false)).into(imageType3);
                        break;
                    case GROUP_VIEW_TYPE4:
                        //视频
                        helper.setText(R.id.title, item.getGroup().optString("title"));
                        ImageView imageType4 = helper.getView(R.id.image);
                        Glide.with(context).load(Tools.getImageUrl(item.getGroup().optString("cover"), false)).into(imageType4);
                        break;
                    case GROUP_VIEW_TYPE5:
                        // The list footer is hidden as soon as any comment row is bound, and
                        // nothing in this view shows it again.
                        footerView.setVisibility(GONE);

                        TextView displayName = helper.getView(R.id.displayName);
                        final TextView commentContent = helper.getView(R.id.commentContent);
                        final TextView zanCount = helper.getView(R.id.zanCount);
                        TextView createdTime = helper.getView(R.id.createdTime);
                        ImageView avatar = helper.getView(R.id.avatar);
                        final ImageView zanImage = helper.getView(R.id.zanImage);
                        ImageView image = helper.getView(R.id.image);

                        displayName.setText(item.getGroup().optString("displayName"));
                        commentContent.setText(item.getGroup().optString("commentContent"));
                        zanCount.setText(item.getGroup().optString("zanCount"));
                        createdTime.setText(item.getGroup().optString("createdTime"));
                        //加载圆形图片
                        Glide.with(context).load(Tools.getImageUrl(item.getGroup().optString("avatar"), true))
                                .transform(new GlideCircleTransform(activity)).placeholder(R.drawable.avatar_user_default).into(avatar);


                        // Rows are recycled, so the VISIBLE branch is needed to restore the image
                        // view in a row that last showed a comment without commentImage.
                        String imageUrl = item.getGroup().optString("commentImage");
                        if (TextUtils.isEmpty(imageUrl)) {
                            image.setVisibility(GONE);
                        } else {
                            image.setVisibility(VISIBLE);

                            Glide.with(context).load(Tools.getImageUrl(imageUrl, true)).into(image);
                        }
                        // Both branches set a drawable because a recycled row may still carry the
                        // other state.
                        if (item.getGroup().optInt("isZan") == 1) {
                            zanImage.setBackgroundResource(R.drawable.is_zan_ed);
                        } else {

                            zanImage.setBackgroundResource(R.drawable.is_zan);
                        }

                        // Opens the commenter's profile, passing userId as a string read with
                        // optString.
                        helper.getView(R.id.userLayout).setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intentUser = new Intent();
                                intentUser.setClass(activity, UserHomeActivity.class);
                                intentUser.putExtra("userId", item.getGroup().optString("userId"));
                                intentUser.putExtra("displayName", item.getGroup().optString("displayName"));
                                intentUser.putExtra("avatar", item.getGroup().optString("avatar"));
                                activity.startActivity(intentUser);
                            }
                        });

                        // Same profile target as the userLayout handler, so tapping the avatar
                        // also works.
                        avatar.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intentUser = new Intent();
                                intentUser.setClass(activity, UserHomeActivity.class);
                                intentUser.putExtra("userId", item.getGroup().optString("userId"));
                                intentUser.putExtra("displayName", item.getGroup().optString("displayName"));
                                intentUser.putExtra("avatar", item.getGroup().optString("avatar"));
                                activity.startActivity(intentUser);
                            }
                        });

                        View zanLayout = helper.getView(R.id.zanLayout);
                        zanLayout.setOnClickListener(new OnClickListener() {


                            @Override
                            public void onClick(View v) {
                                try {
                                    if (item.getGroup().optInt("isZan") != 1) {
                                        String zanCountText = String.valueOf(Integer.parseInt(item.getGroup().optString("zanCount")) + 1);
                                        // Writing into the group JSON keeps the like when the row
                                        // is recycled and bound again.
                                        item.getGroup().put("isZan", "1");
                                        item.getGroup().put("zanCount", zanCountText);
                                        zanImage.setBackgroundResource(R.drawable.is_zan_ed);
                                        zanCount.setText(zanCountText);

                                        JSONObject object = new JSONObject();
                                        object.put("commentId", item.getGroup().optString("commentId"));

                                        NetUtils.getInstance().HttpPost("ZANCOMMENT_KF", object, false, activity, new NetUtils.HttpPostListener() {

                                            @Override
                                            public void onSuccess(JSONObject result) {

                                            }

                                            @Override
                                            public void onStar() {

                                            }

                                            @Override
                                            public void onError() {

                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                }

                            }
                        });
                        break;

                    default:
                        break;
                }
            }


            // Each reply is shown as the name followed by a full-width colon, then the reply text.
            protected void convertC(BaseAdapterHelper helper, JSONObject item) {
                TextView displayName = helper.getView(R.id.displayName);
                TextView commentContent = helper.getView(R.id.commentContent);
                displayName.setText(item.optString("displayName") + "：");
                commentContent.setText(item.optString("commentContent"));
            }
        };

        // The header and footer are added before setAdapter, which older platform versions of
        // ListView require. The header's views are kept in fields for setUserInfo, setTitle and
        // addViewInHeandView.
        final View heand = mInflater.inflate(R.layout.list_heand_view, null);
        titleTextView = (TextView) heand.findViewById(R.id.title);
        heandViewLayout = (LinearLayout) heand.findViewById(R.id.rootView);
        avatar = (ImageView) heand.findViewById(R.id.avatar);
        displayName = (TextView) heand.findViewById(R.id.displayName);
        followBtn = (Button) heand.findViewById(R.id.followBtn);
        followLayout = heand.findViewById(R.id.followLayout);
        followBtn.setOnClickListener(this);
        userLayout = heand.findViewById(R.id.userLayout);
        expandableListView.addHeaderView(heand);
        View footerLayout = mInflater.inflate(R.layout.list_footer_view, null);
        footerView = footerLayout.findViewById(R.id.footerView);
        footerView.setVisibility(View.VISIBLE);
        expandableListView.addFooterView(footerLayout);
        expandableListView.setAdapter(adapter);
    }

    /**
     * Sends an outside view's clicks to onClick. It triggers sharing only if that view's id is
     * R.id.shareShowVido; any other id falls to the default branch.
     */
    public void setShareShowVideo(View view) {
        view.setOnClickListener(this);
    }

    /**
     * Fills the header from the author object and reads isCollection and isFollow, where 0 or a
     * missing key counts as false and any other number as true. It then brings the buttons in line
     * with those flags.
     */
    public void setUserInfo(final JSONObject jsonObject) {

        displayName.setText(jsonObject.optString("displayName"));
        Glide.with(activity).load(Tools.getImageUrl(jsonObject.optString("avatar"), false))
                .transform(new GlideCircleTransform(activity)).placeholder(R.drawable.avatar_user_default).into(avatar);

        userLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intentUser = new Intent();
                intentUser.setClass(activity, UserHomeActivity.class);
                // Here userId is read as a long and turned into a string, while comment rows pass
                // it with optString.
                intentUser.putExtra("userId", String.valueOf(jsonObject.optLong("userId")));
                intentUser.putExtra("displayName", jsonObject.optString("displayName"));
                intentUser.putExtra("avatar", jsonObject.optString("avatar"));
                activity.startActivity(intentUser);
            }
        });

        followedUserId = jsonObject.optLong("userId");


        if (jsonObject.optInt("isCollection") == 0) {
            isCollection = false;
        } else {
            isCollection = true;
        }

        if (jsonObject.optInt("isFollow") == 0) {
            isFollow = false;
        } else {
            isFollow = true;
        }


        initButtons();
    }

    /**
     * Redraws the collect icon and the follow button from the two flags. Every change to those
     * flags in this view is followed by a call to this method.
     */
    private void initButtons() {
        if (!isCollection) {
            scImage.setBackgroundResource(R.drawable.sc_icon);
        } else {
            scImage.setBackgroundResource(R.drawable.sc_ed_icon);
        }

        if (!isFollow) {
            followBtn.setText("加关注");
            followLayout.setBackgroundResource(R.drawable.button_red_bg);
        } else {
            followBtn.setText("取消关注");
            followLayout.setBackgroundResource(R.drawable.button_gray_bg);
        }
    }

    public void addViewInHeandView(View view) {
        heandViewLayout.addView(view);
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }


    /**
     * Builds the groups: related posts first, each typed by its fields and given an empty child
     * list, then comments with their nested commentList as children, all appended with addAll.
     * Nothing is added when relationList is null, even if commentList has entries. When
     * relationList is present, commentList must not be null.
     */
    public void setData(JSONArray relationList, JSONArray commentList) {
        List<TopicDto> list = new ArrayList<TopicDto>();

        if (relationList != null) {

            for (int i = 0; i < relationList.length(); i++) {
                tuijianCount = tuijianCount + 1;
                JSONObject obj = relationList.optJSONObject(i);
                TopicDto dto = new TopicDto();
                dto.postId = obj.optInt("postId");
                dto.postType = obj.optInt("postType");
                dto.title = obj.optString("title");
                dto.videoUrl = obj.optString("videoUrl");
                dto.cover = obj.optString("cover");
                dto.postImages = obj.optString("postImages");
                list.add(dto);
            }
            List<GroupDto> data = new ArrayList<GroupDto>();
            for (int i = 0; i < list.size(); i++) {
                GroupDto groupDto = new GroupDto();
                TopicDto dto = list.get(i);
                // Example: postType 1 with an empty cover and postImages 'a.jpg~b.jpg' gives type
                // 3, and the same post with 'a.jpg' gives type 1. Any non-empty cover gives type 2
                // whatever the images are, and postType 2 gives type 4 whatever the other fields
                // hold.
                if (dto.postType == 2) {
                    groupDto.setType(GROUP_VIEW_TYPE4);
                } else {
                    if (TextUtils.isEmpty(dto.cover) && TextUtils.isEmpty(dto.postImages)) {
                        groupDto.setType(GROUP_VIEW_TYPE0);
                    } else if (TextUtils.isEmpty(dto.cover)) {
                        if (dto.postImages.contains("~")) {
                            groupDto.setType(GROUP_VIEW_TYPE3);
                        } else {
                            groupDto.setType(GROUP_VIEW_TYPE1);
                        }
                    } else {
                        groupDto.setType(GROUP_VIEW_TYPE2);

                    }


                }
                // The group keeps the raw JSON object rather than the TopicDto, so the adapter
                // reads the server's own keys. The TopicDto list only serves to choose the type.
                JSONObject group = relationList.optJSONObject(i);
                groupDto.setGroup(group);
                List<JSONObject> listChild = new ArrayList<JSONObject>();
                groupDto.setChilds(listChild);
                data.add(groupDto);
            }


            for (int j = 0; j < commentList.length(); j++) {
                GroupDto groupDto = new GroupDto();
                groupDto.setType(GROUP_VIEW_TYPE5);
                JSONObject group = commentList.optJSONObject(j);
                groupDto.setGroup(group);
                List<JSONObject> listChild = new ArrayList<JSONObject>();
                // Nested replies sit in the comment's own commentList; a comment without one gets
                // an empty child list.
                JSONArray child = group.optJSONArray("commentList");
                if (child != null) {
                    for (int k = 0; k < child.length(); k++) {
                        listChild.add(child.optJSONObject(k));
                    }
                }
                groupDto.setChilds(listChild);
                data.add(groupDto);
            }
            // A first page with fewer than 10 comments means there is no next page, so
            // pull-to-load is turned off.
            replayCount = commentList.length();
            if (replayCount < 10) {
                loadMoreEnable = false;
            }

            adapter.addAll(data);
        }

    }

    public void showContentView() {
        stateLayout.showContentView();
    }

    /**
     * Puts a newly posted comment at group index tuijianCount, right after the related posts, so
     * it shows first among the comments. Example: with 3 related posts it lands at index 3.
     */
    private void addReplay(JSONObject group) {
        GroupDto groupDto = new GroupDto();
        groupDto.setType(GROUP_VIEW_TYPE5);
        groupDto.setGroup(group);
        List<JSONObject> listChild = new ArrayList<JSONObject>();
        groupDto.setChilds(listChild);
        adapter.insert(tuijianCount, groupDto);
    }

    /**
     * The reply goes to the front of the group's child list. notifyDataSetChanged is needed
     * because the list was changed directly rather than through the adapter.
     */
    private void addReplayChild(int groupPosition, JSONObject object) {
        GroupDto dto = adapter.getGroup(groupPosition);
        dto.getChilds().add(0, object);
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores the values that share, chat, collect and load-more read later. title, content and
     * imageUrl are used only by showShareDialog.
     */
    public void setInfos(int postId, String title, String content, String imageUrl) {

        this.postId = postId;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;


    }

    public void setIndex() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.followBtn:
                followUser();
                break;
            case R.id.shareShowVido:
            case R.id.shareBtn:
                // Sharing hides topsView before opening the dialog.
                topsView.setVisibility(GONE);
                showShareDialog();
                break;


            case R.id.changeBtn:
                // Flat list positions count the header as 0 and the related posts as
                // 1..tuijianCount, and those groups have no children, so tuijianCount+1 is the
                // first comment row. Example: with 3 related posts the jump goes to position 4,
                // and the next press goes back to 0.
                if (isTop) {
                    expandableListView.setSelection(tuijianCount + 1);
                } else {
                    expandableListView.setSelection(0);
                }
                isTop = !isTop;
                break;
            case R.id.chatBtn:
                DialogChatView dialog = new DialogChatView(activity);
                // Opens the dialog with 0 as the comment id; a comment posted there is added to
                // the list by addReplay.
                dialog.setInfos(postId, 0, 0);
                dialog.show();

                dialog.setOnReplayListener(new DialogChatView.OnReplayListener() {

                    @Override
                    public void onReplayListener(JSONObject object) {
                        addReplay(object);
                    }
                });
                break;
            case R.id.scBtn:

                collectionTopic();
                break;

            default:
                break;
        }


    }

    public void showShareDialog() {
        DialogShareView shareView = new DialogShareView(activity);
        shareView.setInfos(postId, title, content, imageUrl);
        shareView.show();
    }

    /**
     * followType 1 asks to follow and 2 to unfollow. onError flips the flag rather than setting a
     * fixed value, so it undoes exactly the one change made above. onSuccess calls it for a
     * non-success result after showing the server's errorMsg.
     */
    private void followUser() {
        int followType = 0;
        // The flag and the button change before the request is sent. A failed or refused request
        // turns them back.
        if (!isFollow) {
            followType = 1;
            isFollow = true;
            initButtons();
        } else {
            followType = 2;
            isFollow = false;
            initButtons();
        }

        try {
            JSONObject object = new JSONObject();
            object.put("followedUserId", followedUserId);
            object.put("followType", followType);

            NetUtils.getInstance().HttpPost("FOLLOWUSER_KF", object, false, activity, new NetUtils.HttpPostListener() {

                @Override
                public void onSuccess(JSONObject result) {
                    if (Tools.isSuccess(result)) {

                    } else {
                        ToastUtils.toast(result.optString("errorMsg"), activity);
                        onError();
                    }

                }

                @Override
                public void onStar() {

                }

                @Override
                public void onError() {
                    isFollow = !isFollow;
                    initButtons();
                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * COLLECTIONPOST_KF adds and DELCOLLECTIONPOST_KF removes, chosen by the current flag. Unlike
     * followUser, each branch's onError sets the flag to a fixed value, the opposite of what its
     * branch set.
     */
    private void collectionTopic() {

        // Same order as followUser: the icon updates first, then the request is sent and its
        // result is shown as a toast; a failed or refused request turns the icon back.
        if (!isCollection) {
            isCollection = true;
            initButtons();
            try {
                JSONObject object = new JSONObject();
                object.put("postId", postId);
                NetUtils.getInstance().HttpPost("COLLECTIONPOST_KF", object, false, activity, new NetUtils.HttpPostListener() {

                    @Override
                    public void onSuccess(JSONObject result) {

                        if (Tools.isSuccess(result)) {
                            ToastUtils.toast("收藏成功", activity);
                        } else {
                            ToastUtils.toast(result.optString("errorMsg"), activity);
                            onError();
                        }
                    }

                    @Override
                    public void onStar() {

                    }

                    @Override
                    public void onError() {
                        isCollection = false;
                        initButtons();
                    }
                });
            } catch (Exception e) {
            }
        } else {
            isCollection = false;
            initButtons();
            try {
                JSONObject object = new JSONObject();
                object.put("postId", postId);
                NetUtils.getInstance().HttpPost("DELCOLLECTIONPOST_KF", object, false, activity, new NetUtils.HttpPostListener() {

                    @Override
                    public void onSuccess(JSONObject result) {

                        if (Tools.isSuccess(result)) {
                            ToastUtils.toast("取消成功", activity);
                        } else {
                            ToastUtils.toast(result.optString("errorMsg"), activity);
                            onError();
                        }
                    }

                    @Override
                    public void onStar() {

                    }

                    @Override
                    public void onError() {
                        isCollection = true;
                        initButtons();
                    }
                });
            } catch (Exception e) {
            }
        }

    }


    /**
     * Type 0 uses item7, types 1–4 share the default item8, and any other type uses
     * item_chat_group.
     */
    MultiItemTypeSupportG<GroupDto> groupUI = new MultiItemTypeSupportG<GroupDto>() {

        @Override
        public int getLayoutId(int groupPosition, GroupDto groupDto) {
            int layoutId = R.layout.item8;
            switch (groupDto.getType()) {
                case GROUP_VIEW_TYPE0:
                    layoutId = R.layout.item7;
                    break;
                case GROUP_VIEW_TYPE1:
                case GROUP_VIEW_TYPE2:
                case GROUP_VIEW_TYPE3:
                case GROUP_VIEW_TYPE4:
                    break;
                default:
                    layoutId = R.layout.item_chat_group;
                    break;
            }

            return layoutId;
        }

        @Override
        public int getViewTypeCount() {
            // Six view types, one per code 0..5, so getItemViewType must never return a value
            // outside that range.
            return 6;
        }

        @Override
        public int getItemViewType(int groupPosition, GroupDto groupDto) {
            // Any unknown type falls to 5, which matches the item_chat_group layout chosen above.
            int viewType = 0;
            switch (groupDto.getType()) {
                case GROUP_VIEW_TYPE0:
                    viewType = GROUP_VIEW_TYPE0;
                    break;
                case GROUP_VIEW_TYPE1:
                    viewType = GROUP_VIEW_TYPE1;
                    break;
                case GROUP_VIEW_TYPE2:
                    viewType = GROUP_VIEW_TYPE2;
                    break;
                case GROUP_VIEW_TYPE3:
                    viewType = GROUP_VIEW_TYPE3;
                    break;
                case GROUP_VIEW_TYPE4:
                    viewType = GROUP_VIEW_TYPE4;
                    break;

                default:
                    viewType = GROUP_VIEW_TYPE5;
                    break;
            }

            return viewType;
        }


    };

    /**
     * Every reply row uses the same layout and view type 0.
     */
    MultiItemTypeSupportC<JSONObject> childUI = new MultiItemTypeSupportC<JSONObject>() {

        @Override
        public int getLayoutId(int groupPosition, int childPosition, JSONObject item) {
            return R.layout.item_chat_child;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int groupPosition, int childPosition, JSONObject item) {
            return CHILD_VIEW_TYPE0;
        }

    };

    /**
     * Pull-to-refresh is off; if onRefresh is ever called, it only closes the indicator after one
     * second.
     */
    @Override
    public boolean isPullRefreshEnable() {
        return false;
    }

    @Override
    public boolean isPullLoadEnable() {
        return loadMoreEnable;
    }

    @Override
    public void onRefresh() {

        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.finishPullRefresh();
            }
        }, 1000);
    }


    /**
     * Asks for the next 10 comments of this post, sending pageNumber under lastCommentId and the
     * page size as the string '10'.
     */
    @Override
    public void onLoadMore() {

        try {
            JSONObject object = new JSONObject();
            object.put("postId", postId);
            object.put("lastCommentId", pageNumber);
            object.put("pageSize", "10");
            NetUtils.getInstance().HttpPost("QUERYPOSTCOMMENT_KF", object, false, activity, new NetUtils.HttpPostListener() {

                @Override
                public void onStar() {

                }

                @Override
                public void onError() {
                    refreshLayout.finishPullLoad();
                }

                @Override
                public void onSuccess(JSONObject json) {
                    // A non-success result neither advances pageNumber nor adds rows, so the next
                    // pull asks for the same page. finishPullLoad still runs after any result, as
                    // it does in onError.
                    if (Tools.isSuccess(json)) {
                        pageNumber++;
                        // The comments sit under the object returned by Tools.getReturnCode, not
                        // at the top level of the response.
                        JSONObject object = Tools.getReturnCode(json);

                        List<GroupDto> data = new ArrayList<GroupDto>();
                        JSONArray commentList = object.optJSONArray("commentList");

                        for (int j = 0; j < commentList.length(); j++) {
                            GroupDto groupDto = new GroupDto();
                            groupDto.setType(GROUP_VIEW_TYPE5);
                            JSONObject group = commentList.optJSONObject(j);
                            groupDto.setGroup(group);
                            List<JSONObject> listChild = new ArrayList<JSONObject>();
                            JSONArray child = group.optJSONArray("commentList");
                            if (child != null) {
                                for (int k = 0; k < child.length(); k++) {
                                    listChild.add(child.optJSONObject(k));
                                }
                            }
                            groupDto.setChilds(listChild);
                            data.add(groupDto);
                        }
                        adapter.addAll(data);

                        // A short page ends paging, the same rule setData applies to the first
                        // page.
                        if (commentList.length() < 10) {
                            loadMoreEnable = false;
                        }
                    }
                    refreshLayout.finishPullLoad();

                }
            });
        } catch (Exception e) {
        }

    }

}
