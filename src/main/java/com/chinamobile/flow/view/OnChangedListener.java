package com.chinamobile.flow.view;

/**
 * 自定义开关改变事件，接口
 */
public interface OnChangedListener {

	/**
	 * 自定义开关改变事件
	 * 
	 * @param CheckState
	 *            true or false
	 */
	public void OnChanged(boolean CheckState);
}
