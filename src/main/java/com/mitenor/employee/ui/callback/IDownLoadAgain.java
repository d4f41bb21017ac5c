/*
 * A no-argument callback one class can invoke on an implementing class.
 */
package com.mitenor.employee.ui.callback;

/**
 * 跨类获取一些操作方法
 */
public interface IDownLoadAgain {

	void clickDownAgain();
}
