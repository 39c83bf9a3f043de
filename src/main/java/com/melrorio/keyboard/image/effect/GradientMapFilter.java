/*
 * Recolours an image by reducing each pixel to a 0–255 level, adjusting that level for brightness
 * and contrast, and looking it up in a 256-entry palette built from the gradient. The result is a
 * clone whose every pixel is rewritten as fully opaque.
 */
package com.melrorio.keyboard.image.effect;

/**
 * Gradient map image filter.
 */
public class GradientMapFilter implements IImageFilter {

    /**
     * Gradient.
     */
    public Gradient Map;

    /**
     * Contrast factor. 0 - no changes.
     */
    public float ContrastFactor;

    /**
     * Brightness factor. 0 - no changes.
     */
    public float BrightnessFactor;

    /**
     * Creates a new filter with an empty gradient.
     */
    public GradientMapFilter() {
        // Contrast and brightness keep Java's default of 0, so no adjustment is applied.
        this.Map = new Gradient();
    }

    /**
     * Creates a new filter with specified gradient.
     */
    public GradientMapFilter(Gradient gradient) {
        this.Map = gradient;
        ContrastFactor = 0.0f;
        BrightnessFactor = 0.0f;
    }

    /**
     * Processes the image.
     *
     * @param baseImage image to process
     * @return new image with effect
     */
    public Image process(Image baseImage) {

        Palette pal = this.Map.CreatePalette(256);
        int redPalette[] = pal.Red;
        int greenPalette[] = pal.Green;
        int bluePalette[] = pal.Blue;

        Image result = baseImage.clone();
        result.clearImage(-1);

        int OffsetR = (int) (BrightnessFactor * 255.0f);
        float CF = ContrastFactor + 1.0f;
        // Squared factor in 1/32768 fixed point. ContrastFactor 0.15 gives (int)(1.3225·32768)+1 =
        // 43336, and 32769 means no change.
        int CF0 = (int) (CF * CF * 32768) + 1;
        for (int i = 0; i < baseImage.colorArray.length; i++) {

            int R = (baseImage.colorArray[i] & 0xff0000) >>> 16;
            int G = (baseImage.colorArray[i] & 0xff00) >>> 8;
            int B = baseImage.colorArray[i] & 0xff;
            // The weights sum to 32768, so the shift by 15 yields a weighted average within 0–255
            // that is a valid palette index.
            int ColorValue = (R * 6966 + G * 23436 + B * 2366) >> 15;

            // brightness
            if (OffsetR != 0) {
                ColorValue += OffsetR;
                if (ColorValue > 255) {
                    ColorValue = 255;
                } else if (ColorValue < 0) {
                    ColorValue = 0;
                }
            }

            // contrast
            if (CF0 != (32768 + 1)) {
                ColorValue -= 128;
                // Scales the distance from 128: with factor 0.15, level 200 gives 72·43336>>15 =
                // 95, so 223.
                ColorValue = ((ColorValue * CF0) >> 15) + 128;
                if (ColorValue > 255) {
                    ColorValue = 255;
                } else if (ColorValue < 0) {
                    ColorValue = 0;
                }
            }


            // -16777216 is 0xFF000000, an opaque alpha, with the palette colours packed below it.
            result.colorArray[i] = -16777216 + (redPalette[ColorValue] << 16) +
                    (greenPalette[ColorValue] << 8) +
                    (bluePalette[ColorValue]);
        }
        return result;
    }
}
