// Stand-in for a shrunk-name class that hands on to Universal Image Loader (the loader).
package com.b.a.b;

import android.widget.ImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class f_2 extends ImageLoader {
    private static final f_2 one = new f_2();

    public static f_2 a() {
        return one;
    }

    public void a(g_2 config) {
        init(config.a);
    }

    public void a(String uri, ImageView view, d_2 options) {
        displayImage(uri, view, options.a);
    }

    public void b() {
        pause();
    }

    public void c() {
        resume();
    }
}
