package cn.evledex.pns.control;

/**
 * 请求的投递方式：直接交给本进程处理，或经广播
 */
public class DeliveryMode {

	/** 推送服务与应用在同一进程 */
	public static boolean isDirect() {
		return true;
	}
}
