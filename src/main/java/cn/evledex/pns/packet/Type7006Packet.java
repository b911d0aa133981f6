package cn.evledex.pns.packet;

/**
 * 未定义处理的服务器包 0x7006
 */
public class Type7006Packet extends BasePacket {

	public Type7006Packet(short type, byte[] data) {
		super(type, data);
	}
}
