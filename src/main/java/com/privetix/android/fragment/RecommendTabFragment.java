/*
 * Tab fragment with no code of its own; all behavior comes from ReloadableFragment.
 */
package com.privetix.android.fragment;

public class RecommendTabFragment extends ReloadableFragment {
}
