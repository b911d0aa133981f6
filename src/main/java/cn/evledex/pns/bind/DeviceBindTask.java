/*
 * Registers this device and the app-level user id with the push server and records the outcome
 * locally. The superclass constructor calls init(), which loads uid from sync prefs and sets the
 * root tag, and then start(), which builds the signed URL, calls the beforeRequest hook and sets
 * the XML body. Sending happens later through the superclass. A result code of S_OK stores the
 * appId, package and uid record, marks the device bound and broadcasts that record for sync; any
 * other result or HTTP error marks it unbound.
 */
package cn.evledex.pns.bind;

import android.content.Context;
import android.os.Parcelable;
import android.util.Xml;

import cn.evledex.pns.control.AppRecordStore;
import cn.evledex.pns.control.AuthPrefs;
import cn.evledex.pns.control.BroadcastSender;
import cn.evledex.pns.control.Logger;
import cn.evledex.pns.control.PushSyncPrefs;
import cn.evledex.pns.data.PNSApp;
import cn.evledex.pns.util.DeviceUtils;

import java.io.ByteArrayOutputStream;

import org.apache.http.protocol.HTTP;
import org.xmlpull.v1.XmlSerializer;

/**
 * <p>
 * Title: Bind the application and device to the server
 * </p>
 * 
 */
public class DeviceBindTask extends HttpTask {

	/** User Id.(App level) **/
	protected String uid;

	public DeviceBindTask(Context context) {
		super(context);
	}

	@Override
	public void init() {
		// uid has no field initializer, so the value assigned here during the superclass
		// constructor is not overwritten when this class's own field initialization runs
		// afterwards.
		uid = PushSyncPrefs.getU2(context);
		rootTag = "deviceBind";
	}

	/** Hook called after the request url is built and before the body is set **/
	protected void beforeRequest() {
	}

	/**
	 * Build the device bind xml body
	 * 
	 * @return The xml body
	 */
	protected String buildBindXml(String action) {
		XmlSerializer serializer = null;
		String body = null;
		try {
			serializer = Xml.newSerializer();
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			serializer.setOutput(output, HTTP.UTF_8);
			serializer.startDocument(HTTP.UTF_8, true);
			// The action argument becomes the root element, so the unbind subclass reuses this
			// body under its own tag; any serializer exception returns null instead of a body.
			serializer.startTag(null, action);
			serializer.startTag(null, "deviceToken");
			serializer.text(DeviceUtils.getDeviceToken(context));
			serializer.endTag(null, "deviceToken");
			serializer.startTag(null, "uid");
			serializer.text(uid);
			serializer.endTag(null, "uid");
			serializer.startTag(null, "platform");
			serializer.text("Android");
			serializer.endTag(null, "platform");

			serializer.endTag(null, action);
			serializer.endDocument();
			serializer.flush();
			body = output.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return body;
	}

	protected void onBindSuccess() {
		// report uid to syncservice
		PNSApp pnsApp = new PNSApp();
		pnsApp.setAppId(AuthPrefs.getLoginValue(context));
		pnsApp.setPkgName(context.getPackageName());
		pnsApp.setUid(uid);

		// save the relationship between appId,pkgName and uid
		AppRecordStore.getInstance(context).save(pnsApp);
		AuthPrefs.setBindStatus(context, true);
		BroadcastSender.broadcastSync(context, (Parcelable) pnsApp);
		Logger.debug("BindReport","bind uid is success send to sync");
	}

	@Override
	public void start() {
		requestUrl = buildUrl(rootTag);
		beforeRequest();
		setBody(buildBindXml(rootTag));
	}

	@Override
	public void onResponse(String response) {
		String resultCode = parseResultCode(response);

		if ("S_OK".equalsIgnoreCase(resultCode)) {
			onBindSuccess();
		} else {
			AuthPrefs.setBindStatus(context, false);
		}
	}

	@Override
	public void onError(int errorCode, String error) {
		Logger.error("BindReport","Http error code:" + errorCode + "Summary:" + error);
		AuthPrefs.setBindStatus(context, false);
	}
}
