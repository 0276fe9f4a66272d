/*
 * Adapts ListPreloader to the size-provider interface.
 */
package com.bumptech.glide;

class PreloaderSizeProvider implements ListPreloader.PreloadSizeProvider {
    final ListPreloader preloader;

    PreloaderSizeProvider(ListPreloader preloader) {
        this.preloader = preloader;
    }

    @Override
    public int[] getPreloadSize(Object item, int width, int height) {
        // The width and height passed in are ignored; only getDimensions for the item decides.
        return preloader.getDimensions(item);
    }
}
