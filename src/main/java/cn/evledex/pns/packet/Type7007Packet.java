package cn.evledex.pns.packet;

/**
 * 未定义处理的服务器包 0x7007
 */
public class Type7007Packet extends BasePacket {

	public Type7007Packet(short type, byte[] data) {
		super(type, data);
	}
}
