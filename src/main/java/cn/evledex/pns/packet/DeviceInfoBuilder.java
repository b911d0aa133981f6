package cn.evledex.pns.packet;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 终端鉴权包：deviceId + deviceDetail + appId
 */
public class DeviceInfoBuilder extends BasePacket {

	private String deviceId;
	private String deviceDetail;
	private String appId;

	public DeviceInfoBuilder() {
		super(0x7003);
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceDetail(String deviceDetail) {
		this.deviceDetail = deviceDetail;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	@Override
	protected void writePayload(DataOutputStream out) throws IOException {
		out.writeUTF(text(deviceId));
		out.writeUTF(text(deviceDetail));
		out.writeUTF(text(appId));
	}
}
