package cn.evledex.pns.packet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 推送消息
 * 
 * <pre>
 * 包体: msgId, appId, uid, topic, reserve (字符串), encrypted(1), pushMode(1), moduleSerial(1),
 * pkgName (字符串), 内容长度(2) + 内容字节
 * </pre>
 */
public class PushMessage2 extends BasePacket {

	private String msgId;
	private String appId;
	private String uid;
	private String topic;
	private String reserve;
	private boolean encrypted;
	private byte pushMode;
	private byte moduleSerial;
	private String pkgName;
	private byte[] contentBytes;
	private boolean parsed = false;
	private boolean acknowledged = false;

	public PushMessage2(short type, byte[] data) {
		super(type, data);
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data, 4, data.length - 4));
			msgId = in.readUTF();
			appId = in.readUTF();
			uid = in.readUTF();
			topic = in.readUTF();
			reserve = in.readUTF();
			encrypted = in.readByte() != 0;
			pushMode = in.readByte();
			moduleSerial = in.readByte();
			pkgName = in.readUTF();
			contentBytes = new byte[in.readUnsignedShort()];
			in.readFully(contentBytes);
			parsed = true;
		} catch (IOException e) {
			// 包体不完整，isValid() 为 false，读线程丢弃此包
			contentBytes = new byte[0];
		}
	}

	@Override
	public boolean isValid() {
		return parsed && super.isValid();
	}

	/** 已回执（回执包由 PacketCollector 生成） */
	public void acknowledge() {
		acknowledged = true;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getAppId() {
		return appId;
	}

	public String getUid() {
		return uid;
	}

	public String getTopic() {
		return topic;
	}

	public String getReserve() {
		return reserve;
	}

	public boolean isEncrypted() {
		return encrypted;
	}

	public byte getPushMode() {
		return pushMode;
	}

	public byte getModuleSerial() {
		return moduleSerial;
	}

	public String getPkgName() {
		return pkgName;
	}

	public byte[] getContentBytes() {
		return contentBytes;
	}
}
