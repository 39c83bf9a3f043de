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
        this.image = img;
        width = img.getWidth();
        height = img.getHeight();
        destImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        colorArray = new int[width * height];
        img.getPixels(colorArray, 0, width, 0, 0, width, height);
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
        Image copy = new Image(image);
        System.arraycopy(colorArray, 0, copy.colorArray, 0, colorArray.length);
        return copy;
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
