package com.velnenia.push;

//AOE错误定义类
public class AOEError {
	// 未初始化
	public final static int AOE_ERROR_NONE = 0;
	// 正在初始化
	public final static int AOE_INITALIZING = 1;
	// 已经初始化完成
	public final static int AOE_INITALIZED = 2;

	// 失败返回值
	public final static int AOE_ERROR = -1;
	// 设备与系统不支持推送功能
	public final static int AOE_ERROR_NOT_SUPPORT = -2;
	// 当前网络不可用
	public final static int AOE_ERROR_NO_NETWORK = -3;
	// AOE服务绑定失败
	public final static int AOE_SERVICE_BIND_FAIL = -4;
	// 数栈溢出
	public final static int AOE_ERROR_POST_OVERFLOW = -5;
	// 接口超时
	public final static int AOE_ERROR_TIME_OUT = -6;
	// 投递数据太长
	public final static int  AOE_ERROR_POST_TOO_LONG = -7;
}
