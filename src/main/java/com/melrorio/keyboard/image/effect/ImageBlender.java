/*
 * Applies an overlay blend of one image's pixels onto another's in place, with Mixture fading
 * between the lower image and the full blend.
 */
package com.melrorio.keyboard.image.effect;

/**
 * Blends one image over another of the same size.
 */
public class ImageBlender {

    public enum BlendMode {
        /** Multiplies dark tones and screens light ones, by the lower layer's value. */
        Overlay
    }

    /** How much of the blend shows: 0 keeps the lower image, 1 shows the blend whole. */
    public float Mixture = 1.0f;

    public BlendMode Mode = BlendMode.Overlay;

    /**
     * Blends layer over baseImage by Mode and Mixture, writing into baseImage, which it returns.
     * Alpha stays that of baseImage.
     */
    public Image Blend(Image baseImage, Image layer) {
        int[] base = baseImage.colorArray;
        int[] top = layer.colorArray;
        // The loop walks base.length, so layer must have at least as many pixels as baseImage, as
        // an image of the same size does.
        for (int i = 0; i < base.length; i++) {
            int r = mix((base[i] >> 16) & 0xff, (top[i] >> 16) & 0xff);
            int g = mix((base[i] >> 8) & 0xff, (top[i] >> 8) & 0xff);
            int b = mix(base[i] & 0xff, top[i] & 0xff);
            base[i] = (base[i] & 0xff000000) | (r << 16) | (g << 8) | b;
        }
        return baseImage;
    }

    private int mix(int lower, int upper) {
        // Lower 192 and upper 64 give 255 - 2 × 63 × 191 / 255 = 161 in integer steps; at Mixture
        // 0.5 that becomes 176.5, which EffectsTest expects as 177.
        int blended = lower < 128 ? 2 * lower * upper / 255
                : 255 - 2 * (255 - lower) * (255 - upper) / 255;
        return IImageFilter.Function.FClamp0255(lower + (blended - lower) * Mixture);
    }
}
