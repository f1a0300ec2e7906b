// Stand-in for a shrunk-name class that hands on to Universal Image Loader (display options).
package com.b.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class d_2 {
    public final DisplayImageOptions a;

    public d_2(DisplayImageOptions a) {
        this.a = a;
    }
}
