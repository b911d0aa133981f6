/*
 * Lists the kinds of push message with their numeric codes and maps a code back to its kind.
 */
package cn.evledex.pns.data.message;

public enum MessageType {
	/**
	 * 通知消息
	 */
	NOTICE(1),
	/**
	 * 普通消息
	 */
	NORAML(2),
	/**
	 * 广播消息
	 */
	BROADCAST(3),
	/**
	 * 混合消息
	 */
	COMPLEX(4),
	/**
	 * 终端处理过后的广播消息
	 */
	BROADCAST_HANLDED(31);
	
	//用来保存消息类型的值
	final int code;
	
	
	MessageType(int code){
		this.code = code;
	}
	
	public int getCode(){
		return this.code;
	}

	/**
	 * 根据值获取对应的消息类型
	 */
	public static MessageType fromCode(byte code) {
		// Codes not listed, for example 5, yield null, so callers must check the result.
		switch (code) {
		case 1:
			return NOTICE;
		case 2:
			return NORAML;
		case 3:
			return BROADCAST;
		case 4:
			return COMPLEX;
		case 31:
			return BROADCAST_HANLDED;
		default:
			return null;
		}
		
	}
}
