// Stand-in for Qiniu PLDroid ShortVideo's com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder
// (that SDK ships native code from Qiniu's own site, not a registry). No re-encoding: transcode
// copies the source file to the destination on a worker thread, reporting progress; the listener
// is called on the main thread.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PLShortVideoTranscoder {

    public static final int ERROR_IO = 13;

    private final String srcFilePath;
    private final String dstFilePath;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    public PLShortVideoTranscoder(Context context, String srcFilePath, String dstFilePath) {
        this.srcFilePath = srcFilePath;
        this.dstFilePath = dstFilePath;
    }

    public int getSrcWidth() {
        return metadataInt(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
    }

    public int getSrcHeight() {
        return metadataInt(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    }

    private int metadataInt(int key) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(srcFilePath);
            String value = retriever.extractMetadata(key);
            return value == null ? 0 : Integer.parseInt(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Width, height and bitrate are ignored and the file is copied byte for byte, whereas the SDK
     * re-encodes the video to them.
     */
    public boolean transcode(int width, int height, int bitrate, final PLVideoSaveListener listener) {
        cancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File src = new File(srcFilePath);
                File dst = new File(dstFilePath);
                try {
                    copy(src, dst, listener);
                } catch (IOException e) {
                    dst.delete();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSaveVideoFailed(ERROR_IO);
                        }
                    });
                    return;
                }
                if (cancelled) {
                    dst.delete();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSaveVideoCanceled();
                        }
                    });
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSaveVideoSuccess(dstFilePath);
                        }
                    });
                }
            }
        }).start();
        return true;
    }

    private void copy(File src, File dst, final PLVideoSaveListener listener) throws IOException {
        File parent = dst.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        long total = src.length();
        long done = 0;
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while (!cancelled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    final float percentage = total == 0 ? 1f : (float) done / total;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgressUpdate(percentage);
                        }
                    });
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    public void cancelTranscode() {
        cancelled = true;
    }
}
