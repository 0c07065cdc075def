/*
 * The constructor inflates the layout, inserts a VideoView at the bottom of the video box and
 * wires the buttons and the MediaPlayer callbacks, which show or hide the loading spinner and tip
 * box and keep the play icon in step before calling the user listeners. Chained setters store
 * flags or listeners, or resize. play(url) starts playback, and a non-empty url is what lets the
 * play button start. fullScreen changes only in setFullScreen, which the button, back and
 * orientation changes all reach. The network receiver is registered once the view is attached with
 * netChangeListener set, and unregistered on detach or onDestroy.
 */
package com.superplayer.library;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.superplayer.library.utils.NetUtils;

import tv.danmaku.ijk.media.player.R;

/**
 * A video player view on Android's VideoView/MediaPlayer, set up with chained calls:
 * setLive(..).setScaleType(..).onPrepared(..).onComplete(..)... then play(url). It has a top bar
 * (back, title) and a bottom bar (play/pause, full screen); full screen turns the activity to
 * landscape. Its activity forwards onPause/onResume/onDestroy/onConfigurationChanged/onBackPressed.
 */
public class SuperPlayer extends RelativeLayout {

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    public interface ChangeScreenListener {
        void onChangeScreen(boolean isFullScreen);
    }

    private final VideoView videoView;
    private final View topBox;
    private final View bottomBox;
    private final View loading;
    private final View tipBox;
    private final TextView tipText;
    private final TextView titleText;
    private final ImageView playButton;
    private final ImageView fullScreenButton;

    private boolean fillParent;
    private boolean showTopControl = true;
    private boolean alwaysHideControl;
    /**
     * receiverRegistered tracks whether netReceiver is currently registered, so registering and
     * unregistering each happen at most once in turn.
     */
    private boolean netChangeListener;
    private boolean receiverRegistered;
    private boolean fullScreen;
    /**
     * Set by onPause only when it actually paused playback, with pausedPosition to seek back to; a
     * video the user paused stays paused through onResume.
     */
    private boolean pausedByLifecycle;
    private int pausedPosition;
    private String url;
    /**
     * Width and height from before full screen, restored when it ends.
     */
    private ViewGroup.LayoutParams normalParams;

    private OnPreparedListener preparedListener;
    private Runnable completeListener;
    private OnInfoListener infoListener;
    private OnErrorListener errorListener;
    private ChangeScreenListener changeScreenListener;

    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 4 = a mobile network: pause and ask before spending mobile data.
            if (NetUtils.getNetworkType(context) == 4 && videoView.isPlaying()) {
                // Pausing rather than stopping lets the tip's continue button resume from the same
                // point.
                videoView.pause();
                updatePlayButton();
                showTip(R.string.IjkPlayer_player_not_wifi, true);
            }
        }
    };

    public SuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true puts the layout's views straight into this RelativeLayout, where the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_super_player, this, true);
        // "fillParent" stretches the picture over the whole box; otherwise VideoView keeps the
        // video's aspect ratio inside it.
        videoView = new VideoView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                if (fillParent) {
                    // getDefaultSize(0, spec) takes the spec's size whenever the parent gives one
                    // (exact or at most), so the view fills the box and the picture is scaled to
                    // it; 0 is used only for an unspecified spec.
                    setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        };
        videoView.setId(R.id.video_view);
        FrameLayout box = (FrameLayout) findViewById(R.id.app_video_box);
        // Index 0 puts the video beneath the box's other children, so those overlays draw over it.
        box.addView(videoView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));

        topBox = findViewById(R.id.app_video_top_box);
        bottomBox = findViewById(R.id.app_video_bottom_box);
        loading = findViewById(R.id.app_video_loading);
        tipBox = findViewById(R.id.view_jky_player_tip_control);
        tipText = (TextView) findViewById(R.id.view_jky_player_tip_text);
        titleText = (TextView) findViewById(R.id.app_video_title);
        playButton = (ImageView) findViewById(R.id.app_video_play);
        fullScreenButton = (ImageView) findViewById(R.id.view_jky_player_fullscreen);

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else if (!TextUtils.isEmpty(url)) {
                    videoView.start();
                }
                updatePlayButton();
            }
        });
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = activity();
                if (activity != null) {
                    // The requested rotation later reaches onConfigurationChanged, when the
                    // activity forwards it, with the same state; setFullScreen's guard makes that
                    // second call do nothing.
                    activity.setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                setFullScreen(!fullScreen);
            }
        });
        findViewById(R.id.app_video_finish).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In full screen the first tap only leaves it; in the normal view it acts as the
                // activity's back.
                if (!onBackPressed()) {
                    Activity activity = activity();
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                }
            }
        });
        findViewById(R.id.view_jky_player_tv_continue).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue after the mobile-network tip: hides the tip and resumes from the paused
                // point.
                tipBox.setVisibility(GONE);
                videoView.start();
                updatePlayButton();
            }
        });

        // Prepared clears the spinner shown by play(), then tells the caller.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                loading.setVisibility(GONE);
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                updatePlayButton();
                if (completeListener != null) {
                    completeListener.run();
                }
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Buffering start shows the spinner; buffering end or the first rendered frame
                // hides it. Every code is passed on to infoListener either way.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    loading.setVisibility(VISIBLE);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END
                        || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    loading.setVisibility(GONE);
                }
                if (infoListener != null) {
                    infoListener.onInfo(what, extra);
                }
                return true;
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                loading.setVisibility(GONE);
                showTip(R.string.IjkPlayer_can_not_play, false);
                updatePlayButton();
                if (errorListener != null) {
                    errorListener.onError(what, extra);
                }
                // Returning true marks the error handled; MediaPlayer calls OnCompletionListener
                // after an error only when this returns false, so completeListener does not run on
                // failure.
                return true;
            }
        });
        // Sets the bars from the defaults: both shown until setters change them.
        updateControls();
    }

    private Activity activity() {
        // The view may sit in a non-Activity context; callers then skip orientation, window and
        // back handling.
        return getContext() instanceof Activity ? (Activity) getContext() : null;
    }

    /** Every caller plays recorded video (false); a live stream would be played the same way. */
    public SuperPlayer setLive(boolean isLive) {
        return this;
    }

    /**
     * true: when the device switches to a mobile network while playing, pause and ask first.
     */
    public SuperPlayer setNetChangeListener(boolean listen) {
        this.netChangeListener = listen;
        // If not yet attached, onAttachedToWindow registers it later.
        if (listen && isAttachedToWindow()) {
            registerNetReceiver();
        }
        return this;
    }

    /** "fillParent" stretches the video over the view; "fitParent" keeps its aspect ratio. */
    public SuperPlayer setScaleType(String scaleType) {
        this.fillParent = "fillParent".equals(scaleType);
        // requestLayout makes the VideoView measure again with the new fillParent value.
        videoView.requestLayout();
        return this;
    }

    public SuperPlayer setShowTopControl(boolean show) {
        this.showTopControl = show;
        updateControls();
        return this;
    }

    /** Hides the top and bottom bars for good (the screen has its own play control). */
    public SuperPlayer setAlwaysHideControl() {
        this.alwaysHideControl = true;
        updateControls();
        return this;
    }

    /** Sets the view's size in pixels; 0 keeps the size given by the layout. */
    public SuperPlayer setPlayerWH(int width, int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Example: (720, 0) sets width 720 and keeps the height; with no layout parameters yet, as
        // before the view has a parent, nothing changes.
        if (lp != null && (width > 0 || height > 0)) {
            if (width > 0) {
                lp.width = width;
            }
            if (height > 0) {
                lp.height = height;
            }
            setLayoutParams(lp);
        }
        return this;
    }

    public SuperPlayer onPrepared(OnPreparedListener listener) {
        this.preparedListener = listener;
        return this;
    }

    public SuperPlayer onComplete(Runnable listener) {
        this.completeListener = listener;
        return this;
    }

    public SuperPlayer onInfo(OnInfoListener listener) {
        this.infoListener = listener;
        return this;
    }

    public SuperPlayer onError(OnErrorListener listener) {
        this.errorListener = listener;
        return this;
    }

    public SuperPlayer setChangeScreenListener(ChangeScreenListener listener) {
        this.changeScreenListener = listener;
        return this;
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Plays url (a local path or a web address) from the start.
     */
    public void play(String url) {
        this.url = url;
        tipBox.setVisibility(GONE);
        // The tip is hidden first so an earlier tip does not cover the new video; an empty url
        // shows the empty-address tip and leaves url empty, so the play button stays inert.
        if (TextUtils.isEmpty(url)) {
            showTip(R.string.IjkPlayer_giraffe_player_url_empty, false);
            return;
        }
        loading.setVisibility(VISIBLE);
        videoView.setVideoPath(url);
        // start() right after setVideoPath asks VideoView to begin once the media is prepared; the
        // spinner stays until onPrepared or the first frame.
        videoView.start();
        updatePlayButton();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void stop() {
        videoView.stopPlayback();
        loading.setVisibility(GONE);
        updatePlayButton();
    }

    /** Stops and forgets the video, so the play button does nothing until the next play(url). */
    public void release() {
        stop();
        // Clearing url blocks the play button, and clearing pausedByLifecycle stops a later
        // onResume from restarting playback.
        url = null;
        pausedByLifecycle = false;
    }

    public void onPause() {
        if (videoView.isPlaying()) {
            // The position is saved before pausing, so onResume can seek back to it.
            pausedPosition = videoView.getCurrentPosition();
            videoView.pause();
            pausedByLifecycle = true;
            updatePlayButton();
        }
    }

    public void onResume() {
        if (pausedByLifecycle) {
            pausedByLifecycle = false;
            // Seeking first resumes at the saved position instead of wherever the player now
            // stands.
            videoView.seekTo(pausedPosition);
            videoView.start();
            updatePlayButton();
        }
    }

    public void onDestroy() {
        // Unregistering here keeps the receiver from staying registered on the finished activity.
        videoView.stopPlayback();
        unregisterNetReceiver();
    }

    /** Follows the activity's orientation: landscape is full screen. */
    public void onConfigurationChanged(Configuration newConfig) {
        setFullScreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * In full screen, back returns to the normal view and is consumed (true); otherwise false.
     */
    public boolean onBackPressed() {
        if (!fullScreen) {
            return false;
        }
        Activity activity = activity();
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setFullScreen(false);
        return true;
    }

    private void setFullScreen(boolean full) {
        // The button and onConfigurationChanged both reach here for one switch; without this guard
        // the second entry into full screen would save MATCH_PARENT as the normal size.
        if (full == fullScreen) {
            return;
        }
        fullScreen = full;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            if (full) {
                // Example: a normal size of MATCH_PARENT × 600 is saved, the view becomes
                // MATCH_PARENT × MATCH_PARENT, and leaving restores × 600.
                normalParams = new ViewGroup.LayoutParams(lp.width, lp.height);
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (normalParams != null) {
                lp.width = normalParams.width;
                lp.height = normalParams.height;
            }
            setLayoutParams(lp);
        }
        Activity activity = activity();
        if (activity != null) {
            if (full) {
                // FLAG_FULLSCREEN hides the status bar for as long as full screen lasts.
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        fullScreenButton.setImageResource(full ? R.drawable.superplayer_ic_not_fullscreen : R.drawable.superplayer_ic_enlarge);
        updateControls();
        if (changeScreenListener != null) {
            changeScreenListener.onChangeScreen(full);
        }
    }

    private void updateControls() {
        // alwaysHideControl hides both bars; otherwise the bottom bar shows, and the top bar shows
        // when showTopControl is on or in full screen, so setShowTopControl(false) hides it only
        // in the normal view.
        topBox.setVisibility(!alwaysHideControl && (showTopControl || fullScreen) ? VISIBLE : GONE);
        bottomBox.setVisibility(alwaysHideControl ? GONE : VISIBLE);
    }

    private void updatePlayButton() {
        // isPlaying is read at call time, so the icon follows the player's state after each
        // action.
        playButton.setImageResource(videoView.isPlaying() ? R.drawable.superplayer_ic_pause : R.drawable.superplayer_ic_play);
    }

    private void showTip(int textRes, boolean canContinue) {
        tipText.setText(textRes);
        // The continue button is shown only for the mobile-network pause; error and empty-address
        // tips hide it.
        findViewById(R.id.view_jky_player_tv_continue).setVisibility(canContinue ? VISIBLE : GONE);
        tipBox.setVisibility(VISIBLE);
    }

    private void registerNetReceiver() {
        if (!receiverRegistered) {
            getContext().registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            receiverRegistered = true;
        }
    }

    private void unregisterNetReceiver() {
        if (receiverRegistered) {
            getContext().unregisterReceiver(netReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (netChangeListener) {
            registerNetReceiver();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pairs with onAttachedToWindow; attaching again registers the receiver again if
        // netChangeListener is still set.
        unregisterNetReceiver();
        super.onDetachedFromWindow();
    }
}
