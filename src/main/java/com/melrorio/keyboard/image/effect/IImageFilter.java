package com.melrorio.keyboard.image.effect;

/**
 * An image effect. Images are modified by filters.
 */
public interface IImageFilter {

    final double LIB_PI = 3.141592653589793;

    /**
     * Processes the image.
     *
     * @param baseImage image to process
     * @return new image with effect
     */
    Image process(Image baseImage);

    static class Function {
        public static int FClamp(int src, int min, int max) {

            // Bounds are inclusive. If min exceeds max, max is returned because it is tested
            // first.
            if (src >= max) {
                return max;
            }
            if (src <= min) {
                return min;
            }
            return src;

        }

        /**
         * Clamp fractional number.
         */
        public static double FClampDouble(double x, double min, double max) {

            // Negated comparisons send NaN to max, since NaN fails every comparison.
            if (!(x < max)) {
                return max;
            }
            if (!(x > min)) {
                return min;
            }
            return x;

        }

        /**
         * Clamp and round to nearest integer.
         */
        public static int FClamp0255(double x) {
            // Adding 0.5 then truncating rounds to nearest, because the value is already
            // non-negative: 127.5 gives 128.
            return (int) (FClampDouble(x, 0.0, 255.0) + 0.5);
        }
    }
}
