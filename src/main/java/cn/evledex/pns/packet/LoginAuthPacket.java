package cn.evledex.pns.packet;

/**
 * 终端登录鉴权回复
 */
public class LoginAuthPacket extends BasePacket {

	public LoginAuthPacket(byte[] data) {
		super(0x7008, data);
	}
}
