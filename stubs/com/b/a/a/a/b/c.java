// Stand-in for a shrunk-name class that hands on to Universal Image Loader (MD5 disk-cache file names).
package com.b.a.a.a.b;

public class c extends com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator {}
