package cn.evledex.pns.dispatch;

/**
 * MESSAGE_ACTION 广播中的操作类型
 */
public enum OpType {
	/** 终端登录鉴权回复，取包类型 0x7008 */
	AUTH(0x7008),
	BINDED(1),
	UNBIND(2),
	CLICK(3),
	DELETE(4),
	UNKNOWN(-1);

	final int code;

	OpType(int code) {
		this.code = code;
	}

	/**
	 * 未知的值返回 UNKNOWN，不返回 null
	 */
	public static OpType fromCode(int code) {
		for (OpType type : values()) {
			if (type.code == code) {
				return type;
			}
		}
		return UNKNOWN;
	}
}
