// Stand-in for a shrunk-name pull-to-refresh mode enum.
package com.handmark.pulltorefresh.library;

public enum l {
    PULL_FROM_START, PULL_FROM_END, BOTH
}
