// Stand-in for a shrunk-name class that hands on to Universal Image Loader (display options builder).
package com.b.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class e_2 {
    private final DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();

    public e_2 a(int loadingRes) {
        b.showImageOnLoading(loadingRes);
        return this;
    }

    public e_2 b(int emptyUriRes) {
        b.showImageForEmptyUri(emptyUriRes);
        return this;
    }

    public e_2 c(int failRes) {
        b.showImageOnFail(failRes);
        return this;
    }

    public e_2 a(com.b.a.b.a.e scale) {
        b.imageScaleType(scale.type);
        return this;
    }

    public e_2 a(boolean inMemory) {
        b.cacheInMemory(inMemory);
        return this;
    }

    public e_2 b(boolean onDisk) {
        b.cacheOnDisk(onDisk);
        return this;
    }

    public d_2 a() {
        return new d_2(b.build());
    }
}
