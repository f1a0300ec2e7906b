/*
 * ArrayList whose addAll and clear also run one change listener so the view can refresh; single
 * add calls do not notify.
 */
package com.privetix.android.data;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 列表页显示的数据; 内容变化时通知其适配器
 */
public class InfoList extends ArrayList<Object> {
	private Runnable changeListener;

	public void setChangeListener(Runnable changeListener) {
		this.changeListener = changeListener;
	}

	@Override
	public boolean addAll(Collection<?> items) {
		// A null collection adds nothing and returns false, but the listener still runs.
		boolean changed = items != null && super.addAll(items);
		notifyChanged();
		return changed;
	}

	@Override
	public void clear() {
		super.clear();
		notifyChanged();
	}

	private void notifyChanged() {
		if (changeListener != null)
			changeListener.run();
	}
}
