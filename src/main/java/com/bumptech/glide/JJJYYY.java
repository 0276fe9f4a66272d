package com.bumptech.glide;

import java.util.List;

class JJJYYY implements ListPreloader.PreloadModelProvider {
    final ListPreloader YYYYJJJJJJJJJJJ;

    JJJYYY(ListPreloader registry) {
        this.YYYYJJJJJJJJJJJ = registry;
    }

    @Override
    public List getPreloadItems(int position) {
        // Requests a span of width one: for position 3 the bounds are 3 and 4.
        return YYYYJJJJJJJJJJJ.getItems(position, position + 1);
    }

    @Override
    public GenericRequestBuilder getPreloadRequestBuilder(Object item) {
        return YYYYJJJJJJJJJJJ.getRequestBuilder(item);
    }
}
