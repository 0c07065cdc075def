// Stand-in for the mp3recorder chat library's com.czt.mp3recorder.util.MediaPlayUtil (not served by
// a registry): plays one voice clip at a time through Android's MediaPlayer. file names the clip
// now playing ("" when none); when a clip ends or is stopped, the running animation on the
// registered image stops, file is cleared and the event listener hears onStop.
package com.czt.mp3recorder.util;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

public class MediaPlayUtil {

    public interface EventListener {
        void onStop();
    }

    public static String file = "";

    private static MediaPlayUtil instance;

    private MediaPlayer player;
    private ImageView animImage;
    private EventListener eventListener;

    public static synchronized MediaPlayUtil getInstance() {
        if (instance == null) {
            instance = new MediaPlayUtil();
        }
        return instance;
    }

    public void play(String path) {
        release();
        stopAnimation();
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (Exception e) {
            stop();
        }
    }

    public void stop() {
        release();
        stopAnimation();
        file = "";
        if (eventListener != null) {
            EventListener l = eventListener;
            eventListener = null;
            l.onStop();
        }
    }

    private void stopAnimation() {
        if (animImage != null) {
            Drawable background = animImage.getBackground();
            if (background instanceof AnimationDrawable) {
                ((AnimationDrawable) background).stop();
                ((AnimationDrawable) background).selectDrawable(0);
            }
            animImage = null;
        }
    }

    private void release() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
    }

    public void setAnimImage(ImageView image, boolean isSelf) {
        animImage = image;
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }
}
