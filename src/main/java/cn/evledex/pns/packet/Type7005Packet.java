package cn.evledex.pns.packet;

/**
 * 未定义处理的服务器包 0x7005
 */
public class Type7005Packet extends BasePacket {

	public Type7005Packet(short type, byte[] data) {
		super(type, data);
	}
}
