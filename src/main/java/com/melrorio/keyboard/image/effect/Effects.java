/*
 * Groups effects that are built by chaining other filters. VintageFilter maps the image through
 * Gradient.BlackSepia with 0.15 contrast, overlay-blends the result at 0.7 mixture with a clone of
 * the original, and then applies a vignette of size 0.7.
 */
package com.melrorio.keyboard.image.effect;

/**
 * Image effects based on gradient maps.
 */
public class Effects {

    /**
     * Vintage effect. It makes old photo.
     */
    public static class VintageFilter implements IImageFilter {

        public VintageFilter() {

        }

        public Image process(Image baseImage) {
            GradientMapFilter gradientFilter = new GradientMapFilter(Gradient.BlackSepia());
            gradientFilter.ContrastFactor = 0.15f;
            ImageBlender blender = new ImageBlender();
            blender.Mixture = 0.7f;
            blender.Mode = ImageBlender.BlendMode.Overlay;
            Image result = blender.Blend(baseImage.clone(), gradientFilter.process(baseImage));
            VignetteFilter vignette = new VignetteFilter();
            vignette.Size = 0.7f;

            return vignette.process(result);
        }
    }

}
