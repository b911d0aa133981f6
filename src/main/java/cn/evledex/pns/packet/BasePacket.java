package cn.evledex.pns.packet;

import cn.evledex.pns.util.StringCodec;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 消息包基类
 * 
 * <pre>
 * 包体 ： 包大小(2) + 包类型(2) + payload，大端字节序
 * 字符串为 2 字节长度 + UTF-8 字节 (DataOutput.writeUTF)
 * </pre>
 */
public class BasePacket {

	/** 完整的包字节（含包头），写包线程原样写出 */
	public byte[] data;

	protected int type;

	private boolean discarded = false;

	/** 待发送的包，data 在发送时由 writePayload 生成 */
	protected BasePacket(int type) {
		this.type = type;
	}

	/** 收到的包 */
	protected BasePacket(int type, byte[] data) {
		this.type = type;
		this.data = data;
	}

	public int getType() {
		return type;
	}

	/**
	 * 包头中的长度必须与实际字节数一致
	 */
	public boolean isValid() {
		return !discarded && data != null && data.length >= 4
				&& StringCodec.readUnsignedShort(data, 0) == data.length;
	}

	public void discard() {
		discarded = true;
	}

	/**
	 * 发送前组包：字段在构造之后才赋值，所以在这里而不是在构造时生成 data
	 */
	public boolean isSendable() {
		if (discarded) {
			return false;
		}
		if (data == null) {
			try {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(body);
				out.writeShort(0);
				out.writeShort(type);
				writePayload(out);
				out.flush();
				byte[] packet = body.toByteArray();
				if (packet.length > 0xFFFF) {
					return false;
				}
				packet[0] = (byte) (packet.length >> 8);
				packet[1] = (byte) packet.length;
				data = packet;
			} catch (IOException e) {
				return false;
			}
		}
		return true;
	}

	/** 子类写入各自的包体 */
	protected void writePayload(DataOutputStream out) throws IOException {
	}

	/** 空字符串代替 null，writeUTF 不接受 null */
	protected static String text(String value) {
		return value == null ? "" : value;
	}
}
