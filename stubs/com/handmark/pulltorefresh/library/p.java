// Stand-in for a shrunk-name pull-to-refresh listener: a = pulled down from the start, b = pulled up from the end.
package com.handmark.pulltorefresh.library;

public interface p {
    void a(g refreshView);

    void b(g refreshView);
}
