/*
 * Accumulates report entries as XML fragments appended to one string under the report key in
 * default shared preferences. dispatch picks the formatter for an action id, each formatter wraps
 * its query-style content with buildReportItem and appends it, and a report broadcast follows
 * every dispatch.
 */
package cn.evledex.pns.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.evledex.pns.control.BroadcastSender;

public class ReportStore {

	final String prefKey = "report";
	public Context context = null;

	public ReportStore(Context context) {
		this.context = context;
	}

	public static final int PNS_REPORT_COUNT = 10000;
	public static final int PNS_REPORT_TYPE = 10001;
	public static final int PNS_REPORT_UID = 10002;
	public static final int PNS_REPORT_MESSAGE = 20000;

	private void appendToPrefs(String item){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// Read, append and write back: existing entries stay and the new one is concatenated with
		// no separator; commit writes synchronously.
		StringBuilder builder = new StringBuilder(sp.getString(prefKey, ""));
		builder.append(item);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(prefKey, builder.toString());
		edit.commit();
	}
	
	/**
	 * buildReportItem(10001, "type=2&amp;count=1") gives <object><int
	 * name="actionId">10001</int><string name="content">type=2&amp;count=1</string></object>.
	 * Content is inserted as is, so callers write & as &amp;.
	 */
	public String buildReportItem(int actionId, String content) {
		StringBuilder item = new StringBuilder();
		item.append("<object>").append("<int name=\"actionId\">")
				.append(actionId).append("</int>")
				.append("<string name=\"content\">").append(content)
				.append("</string>").append("</object>");

		return item.toString();
	}

	private void reportUid(String uid) {
		// The content starts with "&amp;uid=" and holds no msgId.
		String extra = "&amp;uid=" + uid;

		String item = buildReportItem(PNS_REPORT_UID, extra);

		appendToPrefs(item);
	}

	private void reportMsgId(String msgId, String uid) {
		// msgId m1 and uid u1 give content msgId=m1&amp;uid=u1 under action 20000.
		String item = buildReportItem(PNS_REPORT_MESSAGE, "msgId=" + msgId
				+ "&amp;uid=" + uid);

		appendToPrefs(item);
	}

	private void reportType(int platform) {
		String item = buildReportItem(PNS_REPORT_TYPE, "type=" + platform
				+ "&amp;count=1");

		appendToPrefs(item);
	}

	private void reportCount(int count) {
		// The count is written into the type field with count fixed at 1, so reportCount(5) stores
		// type=5&amp;count=1.
		String item = buildReportItem(PNS_REPORT_COUNT, "type=" + count
				+ "&amp;count=1");

		appendToPrefs(item);
	}

	protected void dispatch(int actionId, int type, String msgId, String uid) {
		switch (actionId) {
		case PNS_REPORT_COUNT:
			reportCount(type);
			break;
		case PNS_REPORT_TYPE:
			reportType(type);
			break;
		case PNS_REPORT_UID:
			reportUid(uid);
			break;
		case PNS_REPORT_MESSAGE:
			reportMsgId(msgId, uid);
			break;
		}
		// Runs even for an unknown action id, which appends nothing.
		BroadcastSender.broadcastReport(context);
	}
}
