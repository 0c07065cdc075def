// Stand-in for Rory Hool's CommonVideoLibrary com.roryhool.commonvideolibrary.Resolution (source
// only, no registry serves it).
package com.roryhool.commonvideolibrary;

public class Resolution {

    private final int width;
    private final int height;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
