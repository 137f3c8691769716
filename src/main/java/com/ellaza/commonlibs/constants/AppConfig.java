/*
 * Integer codes that tell list-completion handlers which kind of load has just finished.
 */
package com.ellaza.commonlibs.constants;

public class AppConfig {
	
	//listview状态 刷新：第1次刷新；加载更多；下拉刷新
	public static final int ON_FIRST_REFRESH = 0; 
	public static final int ON_REFRESH = 1;
	public static final int ON_LOAD = 2;
}
