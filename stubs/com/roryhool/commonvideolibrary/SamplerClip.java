// Stand-in for Rory Hool's CommonVideoLibrary com.roryhool.commonvideolibrary.SamplerClip (source
// only, no registry serves it): one input video for VideoResampler.
package com.roryhool.commonvideolibrary;

import android.net.Uri;

public class SamplerClip {

    final Uri uri;

    public SamplerClip(Uri uri) {
        this.uri = uri;
    }
}
