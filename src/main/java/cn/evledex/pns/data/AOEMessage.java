/*
 * Carries one pushed message. fromPacket copies the raw fields of a PushMessage2 packet. decrypt
 * turns the raw bytes into the inherited content string. writeToParcel and AOEMessageCreator move
 * the twelve fields across a Parcel in one fixed order. fromPacket and decrypt both return this so
 * calls can chain, and preContent must be filled before decrypt or writeToParcel runs.
 */
package cn.evledex.pns.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.evledex.pns.packet.BasePacket;
import cn.evledex.pns.packet.PushMessage2;
import cn.evledex.pns.data.message.PNSMessage;
import cn.evledex.pns.cipher.CipherHelper;
import cn.evledex.pns.util.StringCodec;

import java.util.Arrays;

public class AOEMessage extends PNSMessage {

	protected String msgId;
	/**
	 * Raw message body as received; decrypt derives content from it.
	 */
	protected byte[] preContent;
	protected String reserve;
	/**
	 * Holds 1 when the packet reported encryption, else 0; decrypt only deciphers when it equals
	 * 1.
	 */
	protected int encrypted;
	/**
	 * 消息下发的方式
	 */
	protected byte pushMode;
	protected String pkgName;
	/**
	 * 模块串号
	 */
	protected byte moduleSerial;
	protected byte isBind;
	
	public String getMsgId() {
		return msgId;
	}
	
	public byte getPushMode() {
		return pushMode;
	}

	public void setPushMode(byte pushMode) {
		this.pushMode = pushMode;
	}
	
	public byte getModuleSerial() {
		return moduleSerial;
	}

	public String getPkgName() {
		return pkgName;
	}

	public byte getIsBind() {
		return isBind;
	}

	public void setIsBind(byte isBind) {
		this.isBind = isBind;
	}
	
	public AOEMessage fromPacket(BasePacket packet) {

		// Any other packet type leaves every field untouched and still returns this.
		if (packet instanceof PushMessage2) {
			PushMessage2 msg = (PushMessage2) packet;
			this.encrypted = msg.isEncrypted() ? 1 : 0;
			this.msgId = msg.getMsgId();
			this.uid = msg.getUid();
			this.topic = msg.getTopic();
			this.reserve = msg.getReserve();
			this.preContent = msg.getContentBytes();
			this.pushMode = msg.getPushMode();
			this.moduleSerial = msg.getModuleSerial();
			this.pkgName = msg.getPkgName();
		}
		return this;
	}

	/**
	 * A CipherHelper is built from the key even for plain messages; with encrypted at 0 the bytes
	 * are only converted to a string.
	 */
	public AOEMessage decrypt(String appkey) {
		CipherHelper cipherHelper = new CipherHelper(appkey);
		if (encrypted == 1) {
			content = StringCodec.bytesToString(cipherHelper.decrypt(preContent));
		} else {
			content = StringCodec.bytesToString(preContent);
		}
		return this;
	}

	public static final Parcelable.Creator CREATOR = new AOEMessageCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(msgId);
		out.writeString(uid);
		out.writeString(topic);
		// The extra length lets AOEMessageCreator size the array before readByteArray fills it;
		// this write order must match the creator read for read.
		out.writeInt(preContent.length);
		out.writeByteArray(preContent);
		out.writeString(content);
		out.writeString(reserve);
		out.writeInt(encrypted);
		out.writeByte(pushMode);
		out.writeString(pkgName);
		out.writeByte(moduleSerial);
		out.writeByte(isBind);

	}

	@Override
	public String toString() {
		return "AOEMessage [msgid=" + msgId + ", preContent="
				+ Arrays.toString(preContent) + ", reserve=" + reserve
				+ ", encrpty=" + encrypted + ", pushMode=" + pushMode
				+ ", pkgName=" + pkgName + ", moduleSerial=" + moduleSerial
				+ ", isBind=" + isBind + ", uid=" + uid + ", topic=" + topic
				+ ", content=" + content + "]";
	}
}
