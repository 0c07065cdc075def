// Stand-in for Rory Hool's CommonVideoLibrary com.roryhool.commonvideolibrary.VideoResampler
// (source only, no registry serves it). No re-encoding: start() copies the clips, one after the
// other, to the output file; the output settings are kept but not applied.
package com.roryhool.commonvideolibrary;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class VideoResampler {

    private final List<SamplerClip> clips = new ArrayList<SamplerClip>();
    private Uri output;
    private int width;
    private int height;
    private int bitRate;
    private int frameRate;
    private int iFrameInterval;

    public void addSamplerClip(SamplerClip clip) {
        clips.add(clip);
    }

    public void setOutput(Uri output) {
        this.output = output;
    }

    public void setOutputResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setOutputBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public void setOutputFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setOutputIFrameInterval(int iFrameInterval) {
        this.iFrameInterval = iFrameInterval;
    }

    public void start() throws Throwable {
        OutputStream out = new FileOutputStream(new File(output.getPath()));
        try {
            byte[] buffer = new byte[64 * 1024];
            for (SamplerClip clip : clips) {
                InputStream in = new FileInputStream(new File(clip.uri.getPath()));
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
            }
        } finally {
            out.close();
        }
    }
}
