package com.bumptech.glide;

class JJJJJJJJJJJJJ implements ListPreloader.PreloadSizeProvider {
    final ListPreloader YYYYJJJJJJJJJJJ;

    JJJJJJJJJJJJJ(ListPreloader registry) {
        this.YYYYJJJJJJJJJJJ = registry;
    }

    @Override
    public int[] getPreloadSize(Object item, int width, int height) {
        // Width and height are ignored; the result depends on the item alone.
        return YYYYJJJJJJJJJJJ.getDimensions(item);
    }
}
