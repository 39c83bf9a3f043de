/*
 * Rewrites an image's pixels in place so that brightness falls off with squared distance from the
 * centre, keeping each pixel's alpha.
 */
package com.melrorio.keyboard.image.effect;

/**
 * Darkens an image toward its edges: a pixel's colour is scaled by 1 - Size × d², where d is its
 * distance from the centre over the distance to a corner.
 */
public class VignetteFilter implements IImageFilter {

    /** How dark the corners get: 0 leaves the image, 1 makes the corners black. */
    public float Size = 0.5f;

    public Image process(Image imageIn) {
        int width = imageIn.getWidth();
        int height = imageIn.getHeight();
        double centreX = (width - 1) / 2.0;
        double centreY = (height - 1) / 2.0;
        // Squared distance from the centre to a corner. On a 9 × 9 image the centre is (4, 4) and
        // this is 32, so pixel (0, 0) gets scale 1 - Size, 0.5 by default, and 128 becomes 64.
        double corner = centreX * centreX + centreY * centreY;
        int[] pixels = imageIn.colorArray;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                double dx = x - centreX;
                double dy = y - centreY;
                // A 1 × 1 image has corner 0, so the scale stays 1 and no division by zero
                // happens.
                double scale = corner == 0 ? 1 : 1 - Size * (dx * dx + dy * dy) / corner;
                int i = y * width + x;
                int r = Function.FClamp0255(((pixels[i] >> 16) & 0xff) * scale);
                int g = Function.FClamp0255(((pixels[i] >> 8) & 0xff) * scale);
                int b = Function.FClamp0255((pixels[i] & 0xff) * scale);
                pixels[i] = (pixels[i] & 0xff000000) | (r << 16) | (g << 8) | b;
            }
        }
        return imageIn;
    }
}
