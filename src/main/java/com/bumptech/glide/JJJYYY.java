package com.bumptech.glide;

import java.util.List;

class JJJYYY implements YYJJJJJJJJJJ.YYYYJJJJJJJJJJJ_2 {
    final YYJJJJJJJJJJ YYYYJJJJJJJJJJJ;

    JJJYYY(YYJJJJJJJJJJ registry) {
        this.YYYYJJJJJJJJJJJ = registry;
    }

    @Override
    public List YYYYJJJJJJJJJJJ(int position) {
        // Requests a span of width one: for position 3 the bounds are 3 and 4.
        return YYYYJJJJJJJJJJJ.YYYYJJJJJJJJJJJ(position, position + 1);
    }

    @Override
    public SBSBSBBBB_2 YYYYJJJJJJJJJJJ(Object item) {
        return YYYYJJJJJJJJJJJ.XBXBXBXBXBBXBXBXBXBB(item);
    }
}
