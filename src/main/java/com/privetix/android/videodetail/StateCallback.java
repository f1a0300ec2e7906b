/*
 * Declares two hooks that take and return nothing, so implementers must keep any saved state
 * themselves.
 */
package com.privetix.android.videodetail;

/**
 * 列表数据更新前后保存/恢复列表的滚动状态
 */
public interface StateCallback {
	void onSaveState();

	void onRestoreState();
}
