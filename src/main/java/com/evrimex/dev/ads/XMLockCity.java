/*
 * Supplies ALockCity with eight fixed city names held in one static list.
 */
package com.evrimex.dev.ads;

import com.evrimex.base.proxy.ALockCity;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区列表
 */
public final class XMLockCity extends ALockCity {

	private static final List<String> cityList = new ArrayList<>();

	/**
	 * 注册需要锁定的地区列表
	 *
	 * @return 地区列表
	 */
	@Override
	public List<String> lockCities() {
		// The list is filled only while it is empty, so repeated calls add no duplicates. The
		// shared list itself is returned.
		if (cityList.isEmpty()) {
			cityList.add("北京");
			cityList.add("上海");
			cityList.add("武汉");
			cityList.add("南京");
			cityList.add("深圳");
			cityList.add("西安");
			cityList.add("苏州");
			cityList.add("广州");
		}
		return cityList;
	}
}
