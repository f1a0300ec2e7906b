/*
 * Holds one shared set of four raw lists that AppDataLoader clears and refills in place.
 */
package com.privetix.android.util;

import java.util.ArrayList;

/**
 * 启动时加载的应用数据: 标签页, 抽屉的主/子条目和菜单列表
 */
public class ChoutiList {
	private static ChoutiList instance = new ChoutiList();

	/**
	 * Public and mutable, so readers see the refilled contents without re-fetching.
	 */
	public ArrayList mainItems = new ArrayList();
	public ArrayList subItems = new ArrayList();
	public ArrayList choutiInfos = new ArrayList();
	public ArrayList tabs = new ArrayList();

	public static ChoutiList getInstance() {
		return instance;
	}
}
