package cn.evledex.pns.bind;

import android.content.Context;

import cn.evledex.pns.control.AuthPrefs;

/**
 * <p>
 * Title: Unbind the application and device from the server
 * </p>
 * 
 */
public class UnDeviceBindTask extends DeviceBindTask {

	public UnDeviceBindTask(Context context) {
		super(context);
	}

	@Override
	public void start() {
		// Uses the literal "unDeviceBind" because init() leaves rootTag as "deviceBind".
		requestUrl = buildUrl("unDeviceBind");
		beforeRequest();
		setBody(buildBindXml("unDeviceBind"));
	}

	@Override
	public void onResponse(String response) {
		String resultCode = parseResultCode(response);

		if ("S_OK".equalsIgnoreCase(resultCode)) {
			// A successful unbind clears the bind flag.
			AuthPrefs.setBindStatus(context, false);
		} else {
			AuthPrefs.setBindStatus(context, false);
		}
	}

	@Override
	public void onError(int errorCode, String error) {
		
		// Clears the bind flag without logging.
		AuthPrefs.setBindStatus(context, false);
	}
}
