package cn.evledex.pns.packet;

/**
 * 心跳请求，无包体
 */
public class HeartbeatRequest extends BasePacket {

	public HeartbeatRequest() {
		super(0x7001);
	}
}
