// Stand-in for a shrunk-name enum that hands on to Universal Image Loader (QueueProcessingType).
package com.b.a.b.a;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public enum h {
    FIFO, LIFO;

    public final QueueProcessingType type = QueueProcessingType.valueOf(name());
}
