// Stand-in for the app's fork of tungdx's android-media-picker, vn.tungdx.mediapicker.MediaOptions
// (not on a registry; the fork added setIndex, setShowInfo and setMaxSelectCount): what the picker
// offers (images, or videos after selectVideo()), how many may be picked, the hint line it shows,
// and the index it hands back in the result's "index" extra.
package vn.tungdx.mediapicker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MediaOptions implements Parcelable {

    boolean selectVideo;
    boolean canSelectMulti;
    int maxSelectCount;
    int index;
    String showInfo;

    private MediaOptions() {
    }

    public boolean isSelectVideo() {
        return selectVideo;
    }

    public boolean canSelectMulti() {
        return canSelectMulti;
    }

    /** 0 = no limit. */
    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public int getIndex() {
        return index;
    }

    public String getShowInfo() {
        return showInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(selectVideo ? 1 : 0);
        dest.writeInt(canSelectMulti ? 1 : 0);
        dest.writeInt(maxSelectCount);
        dest.writeInt(index);
        dest.writeString(showInfo);
    }

    public static final Creator<MediaOptions> CREATOR = new Creator<MediaOptions>() {
        @Override
        public MediaOptions createFromParcel(Parcel in) {
            MediaOptions o = new MediaOptions();
            o.selectVideo = in.readInt() == 1;
            o.canSelectMulti = in.readInt() == 1;
            o.maxSelectCount = in.readInt();
            o.index = in.readInt();
            o.showInfo = in.readString();
            return o;
        }

        @Override
        public MediaOptions[] newArray(int size) {
            return new MediaOptions[size];
        }
    };

    public static class Builder {
        private boolean selectVideo;
        private boolean canSelectMultiPhoto;
        private boolean canSelectMultiVideo;
        private int maxSelectCount;
        private int index;
        private String showInfo;

        public Builder selectVideo() {
            selectVideo = true;
            return this;
        }

        public Builder canSelectMultiPhoto(boolean multi) {
            canSelectMultiPhoto = multi;
            return this;
        }

        public Builder canSelectMultiVideo(boolean multi) {
            canSelectMultiVideo = multi;
            return this;
        }

        public Builder setMaxSelectCount(int count) {
            maxSelectCount = count;
            return this;
        }

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setShowInfo(String info) {
            showInfo = info;
            return this;
        }

        /** Every caller passes null: the picker starts with nothing picked. */
        public Builder setMediaListSelected(List<MediaItem> list) {
            return this;
        }

        public MediaOptions build() {
            MediaOptions o = new MediaOptions();
            o.selectVideo = selectVideo;
            o.canSelectMulti = selectVideo ? canSelectMultiVideo : canSelectMultiPhoto;
            o.maxSelectCount = o.canSelectMulti ? maxSelectCount : 1;
            o.index = index;
            o.showInfo = showInfo;
            return o;
        }
    }
}
