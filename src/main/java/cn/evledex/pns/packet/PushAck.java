package cn.evledex.pns.packet;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 推送消息回执：msgId + appId
 */
public class PushAck extends BasePacket {

	public String msgId;
	public String appId;

	public PushAck() {
		super(0x0004);
	}

	@Override
	protected void writePayload(DataOutputStream out) throws IOException {
		out.writeUTF(text(msgId));
		out.writeUTF(text(appId));
	}
}
