// Stand-in for Transferee's com.hitomi.tilibrary.transfer.TransferConfig (jcenter/jitpack only):
// what the viewer shows (the images, which one first, the placeholder) and how it loads them.
package com.hitomi.tilibrary.transfer;

import android.widget.ImageView;

import com.hitomi.tilibrary.loader.ImageLoader;
import com.hitomi.tilibrary.style.IProgressIndicator;

import java.util.ArrayList;
import java.util.List;

public class TransferConfig {

    int nowThumbnailIndex;
    List<String> sourceImageList = new ArrayList<String>();
    List<ImageView> originImageList = new ArrayList<ImageView>();
    int missPlaceHolder;
    IProgressIndicator progressIndicator;
    ImageLoader imageLoader;

    public static Builder build() {
        return new Builder();
    }

    public static class Builder {
        private final TransferConfig config = new TransferConfig();

        public Builder setNowThumbnailIndex(int index) {
            config.nowThumbnailIndex = index;
            return this;
        }

        public Builder setSourceImageList(List<String> list) {
            config.sourceImageList = list;
            return this;
        }

        public Builder setMissPlaceHolder(int resId) {
            config.missPlaceHolder = resId;
            return this;
        }

        public Builder setOriginImageList(List<ImageView> list) {
            config.originImageList = list;
            return this;
        }

        public Builder setProgressIndicator(IProgressIndicator indicator) {
            config.progressIndicator = indicator;
            return this;
        }

        public Builder setImageLoader(ImageLoader loader) {
            config.imageLoader = loader;
            return this;
        }

        public TransferConfig create() {
            return config;
        }
    }
}
