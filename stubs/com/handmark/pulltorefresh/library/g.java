// Stand-in for a shrunk-name pull-to-refresh interface: the view handed to p's calls.
package com.handmark.pulltorefresh.library;

public interface g {}
