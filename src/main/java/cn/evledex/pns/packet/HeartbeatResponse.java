package cn.evledex.pns.packet;

/**
 * 心跳回复
 */
public class HeartbeatResponse extends BasePacket {

	public HeartbeatResponse(byte[] data) {
		super(0x7002, data);
	}
}
