// Stand-in for Rory Hool's CommonVideoLibrary com.roryhool.commonvideolibrary.VideoResampler
// (source only, no registry serves it). No re-encoding: start() copies the clip to the output
// file; the output settings are taken but not applied.
package com.roryhool.commonvideolibrary;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoResampler {

    private SamplerClip clip;
    private Uri output;

    /** Every caller gives one clip. */
    public void addSamplerClip(SamplerClip clip) {
        this.clip = clip;
    }

    public void setOutput(Uri output) {
        this.output = output;
    }

    public void setOutputResolution(int width, int height) {
    }

    public void setOutputBitRate(int bitRate) {
    }

    public void setOutputFrameRate(int frameRate) {
    }

    public void setOutputIFrameInterval(int iFrameInterval) {
    }

    public void start() throws Throwable {
        OutputStream out = new FileOutputStream(new File(output.getPath()));
        try {
            InputStream in = new FileInputStream(new File(clip.uri.getPath()));
            try {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
        } finally {
            out.close();
        }
    }
}
