/*
 * Sends one add-or-remove tag request for a user to the push server. The constructor fills its own
 * fields, then init() sets the body root to tagSetting and start() builds the signed URL for the
 * clientTag action and serializes opType, tagName, uid and platform into the body. Sending happens
 * later through the HttpTask run or execute path. Replies are only logged and change no stored
 * state.
 */
package cn.evledex.pns.bind.tag;

import android.content.Context;
import android.util.Xml;

import cn.evledex.pns.bind.HttpTask;
import cn.evledex.pns.control.Logger;
import cn.evledex.pns.data.config.ServerConfig;

import java.io.ByteArrayOutputStream;

import org.apache.http.protocol.HTTP;
import org.xmlpull.v1.XmlSerializer;

public class ClientTagTask extends HttpTask {
	
	/** User Id.(App level) **/
	private String uid;
	
	/** Add or remove tag **/
	private int opType;
	
	private String tagName;
	
	public ClientTagTask(Context context, String tagName, String uid, int opType) {
		
		// The implicit no-arg superclass constructor sets nothing, so context and baseUrl are
		// assigned here, and all three fields must be set before start() reads them.
		this.context = context;
		this.baseUrl = ServerConfig.getInstance(context).getHttpUrl();
		this.opType = opType;
		this.uid = uid;
		this.tagName = tagName;
		
		init();
        start();
	}

	@Override
	public void init() {
		rootTag = "tagSetting";
	}

	@Override
	public void start() {
		requestUrl = buildUrl("clientTag");
		setBody(buildTagXml(rootTag));
	}

	@Override
	public void onResponse(String response) {
		String resultCode = parseResultCode(response);

		if ("S_OK".equalsIgnoreCase(resultCode)) {
			Logger.debug("ClientTagEntity", "ClientTag----onSuccess");
		}
	}

	@Override
	public void onError(int errorCode, String error) {
		Logger.debug("ClientTagEntity","ClientTag----onFailed");
	}

	/**
	 * Build the tag setting xml body
	 * 
	 * @return The xml body
	 */
	protected String buildTagXml(String action) {
		XmlSerializer serializer = null;
		String body = null;
		try {
			serializer = Xml.newSerializer();
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			serializer.setOutput(output, HTTP.UTF_8);
			serializer.startDocument(HTTP.UTF_8, true);
			serializer.startTag(null, action);
			serializer.startTag(null, "opType");
			// opType is written as its decimal text, so opType 1 becomes <opType>1</opType>.
			serializer.text(String.valueOf(opType));
			serializer.endTag(null, "opType");
			serializer.startTag(null, "tagName");
			serializer.text(tagName);
			serializer.endTag(null, "tagName");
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
}
