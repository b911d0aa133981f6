package cn.evledex.pns.packet;

/**
 * 首次登录成功
 */
public class LoginSucceedPacket extends BasePacket {

	public LoginSucceedPacket(short type, byte[] data) {
		super(type, data);
	}
}
