// Stand-in for a shrunk-name class that hands on to Universal Image Loader (configuration builder).
package com.b.a.b;

import android.content.Context;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class h {
    private final ImageLoaderConfiguration.Builder b;

    public h(Context c) {
        b = new ImageLoaderConfiguration.Builder(c);
    }

    public h b(int threads) {
        b.threadPoolSize(threads);
        return this;
    }

    public h a() {
        b.denyCacheImageMultipleSizesInMemory();
        return this;
    }

    public h a(MemoryCache cache) {
        b.memoryCache(cache);
        return this;
    }

    public h a(FileNameGenerator names) {
        b.diskCacheFileNameGenerator(names);
        return this;
    }

    public h c(int diskBytes) {
        b.diskCacheSize(diskBytes);
        return this;
    }

    public h a(int maxWidth, int maxHeight) {
        b.memoryCacheExtraOptions(maxWidth, maxHeight);
        return this;
    }

    public h a(int priority) {
        b.threadPriority(priority);
        return this;
    }

    public h a(com.b.a.b.a.h order) {
        b.tasksProcessingOrder(order.type);
        return this;
    }

    public g_2 b() {
        return new g_2(b.build());
    }
}
