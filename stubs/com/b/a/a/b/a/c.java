// Stand-in for a shrunk-name class that hands on to Universal Image Loader (weak-reference memory cache).
package com.b.a.a.b.a;

public class c extends com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache {}
