/*
 * Holds a bitmap's pixels as a flat ARGB int array that filters edit in place, then copies the
 * result into its own destination bitmap. The public constructor reads the source pixels, and
 * clone copies the current array into a new Image with a new destination. copyPixelsFromBuffer
 * must be called before getImage shows any edits.
 */
package com.melrorio.keyboard.image.effect;

import android.graphics.Bitmap;

/**
 * A bitmap with its ARGB pixels in colorArray, row by row. Filters work on colorArray;
 * copyPixelsFromBuffer writes it into destImage, which getImage returns.
 */
public class Image {

    /** The source bitmap. */
    public Bitmap image;

    /** The bitmap that copyPixelsFromBuffer fills. */
    public Bitmap destImage;

    /** ARGB pixels, width × height. */
    public int[] colorArray;

    private final int width;
    private final int height;

    public Image(Bitmap img) {
        this(img, null);
        // Runs after the private constructor has allocated colorArray; the stride is width, so
        // pixel (x, y) is at y × width + x.
        img.getPixels(colorArray, 0, width, 0, 0, width, height);
    }

    /** Pixels are copied from pixels, or left for the caller to fill when it is null. */
    private Image(Bitmap img, int[] pixels) {
        this.image = img;
        width = img.getWidth();
        height = img.getHeight();
        // Each Image owns a new destination bitmap, clones included, so writing one never changes
        // another's output.
        destImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        colorArray = pixels == null ? new int[width * height] : pixels.clone();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * A new image on the same source, with a copy of the current pixels.
     */
    @Override
    public Image clone() {
        return new Image(image, colorArray);
    }

    /**
     * Sets every pixel to color.
     */
    public void clearImage(int color) {
        java.util.Arrays.fill(colorArray, color);
    }

    /**
     * Writes colorArray into destImage.
     */
    public void copyPixelsFromBuffer() {
        destImage.setPixels(colorArray, 0, width, 0, 0, width, height);
    }

    public Bitmap getImage() {
        return destImage;
    }
}
