/*
 * Lazily creates one shared ReportManager and turns message and platform reports into ReportStore
 * dispatches. Only the first caller's context builds the store; contexts passed later are ignored.
 */
package cn.evledex.pns.report;

import android.content.Context;

/**
 * <p>
 * Title: Report management class.
 * </p>
 * 
 */
public class ReportManager {

	public static ReportManager getInstance(Context context) {
		if (null == instance) {
			synchronized (ReportManager.class) {
				if (null == instance) {
					instance = new ReportManager(context);
				}
			}
		}
		return instance;
	}

	private static volatile ReportManager instance = null;

	private ReportStore store;

	private ReportManager(Context context) {
		store = new ReportStore(context);
	}

	public void reportMessage(String msgId, String uid) {
		// Message reports carry no type value, so 0 is passed.
		store.dispatch(ReportStore.PNS_REPORT_MESSAGE, 0, msgId, uid);
	}

	public void reportType(int platform) {
		store.dispatch(ReportStore.PNS_REPORT_TYPE, platform, null, null);
	}
}
