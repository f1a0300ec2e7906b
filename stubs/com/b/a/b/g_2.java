// Stand-in for a shrunk-name class that hands on to Universal Image Loader (loader configuration).
package com.b.a.b;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class g_2 {
    public final ImageLoaderConfiguration a;

    public g_2(ImageLoaderConfiguration a) {
        this.a = a;
    }
}
