// Stand-in for a shrunk-name enum that hands on to Universal Image Loader (ImageScaleType).
package com.b.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public enum e {
    EXACTLY_STRETCHED;

    public final ImageScaleType type = ImageScaleType.valueOf(name());
}
