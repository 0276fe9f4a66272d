/*
 * Adapts ListPreloader to the model-provider interface by passing each call on to the preloader's
 * own methods.
 */
package com.bumptech.glide;

import java.util.List;

class PreloaderModelProvider implements ListPreloader.PreloadModelProvider {
    final ListPreloader preloader;

    PreloaderModelProvider(ListPreloader preloader) {
        this.preloader = preloader;
    }

    @Override
    public List getPreloadItems(int position) {
        // Asks the preloader for the range from position to position + 1, one step wide.
        return preloader.getItems(position, position + 1);
    }

    @Override
    public GenericRequestBuilder getPreloadRequestBuilder(Object item) {
        return preloader.getRequestBuilder(item);
    }
}
