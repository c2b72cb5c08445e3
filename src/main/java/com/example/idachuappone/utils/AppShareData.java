package com.example.idachuappone.utils;

/**
 * 界面之间共享的标记
 */
public class AppShareData {

	/** 城市改变后置为 true，厨师列表下次显示时重置筛选并重新加载 */
	public static boolean isRefreshCityCook = false;
}
