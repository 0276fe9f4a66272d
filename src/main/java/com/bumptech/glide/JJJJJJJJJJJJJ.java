package com.bumptech.glide;

class JJJJJJJJJJJJJ implements YYJJJJJJJJJJ.XBXBXBXBXBBXBXBXBXBB {
    final YYJJJJJJJJJJ YYYYJJJJJJJJJJJ;

    JJJJJJJJJJJJJ(YYJJJJJJJJJJ registry) {
        this.YYYYJJJJJJJJJJJ = registry;
    }

    @Override
    public int[] YYYYJJJJJJJJJJJ(Object item, int width, int height) {
        // Width and height are ignored; the result depends on the item alone.
        return YYYYJJJJJJJJJJJ.YYYYJJJJJJJJJJJ(item);
    }
}
