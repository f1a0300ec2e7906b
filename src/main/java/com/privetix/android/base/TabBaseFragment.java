/*
 * ReloadableFragment subclass that adds nothing, so it behaves exactly like the video grid tab.
 */
package com.privetix.android.base;

import com.privetix.android.fragment.ReloadableFragment;

public class TabBaseFragment extends ReloadableFragment {
}
