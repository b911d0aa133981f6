package com.velnenia.db;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.velnenia.push.PnsMessage;

@RunWith(RobolectricTestRunner.class)
public class PnsMessageStoreTest {

	private static PnsMessage message(String noticeId, String mobile, String title) {
		PnsMessage m = new PnsMessage();
		m.setId(noticeId);
		m.setDesc("desc " + title);
		m.setIsweb("1");
		m.setPushdate("2026-12-17 09:30:00");
		m.setUrl("http://127.0.0.1/" + title);
		m.setTitle(title);
		m.setMobile(mobile);
		m.setIsread("0");
		return m;
	}

	@Test
	public void messagesAreKeptPerAccountReadAndDeleted() {
		DbOperator op = DbFactory.NewDbOperator(RuntimeEnvironment.getApplication());
		try {
			op.addNewPnsMessage(message("11", "13800000001", "first"));
			op.addNewPnsMessage(message("12", "13800000001", "second"));
			op.addNewPnsMessage(message("13", "13900000002", "other"));

			List<PnsMessage> list = op.getPnsMessageList("13800000001");
			assertEquals(2, list.size());
			assertEquals("second", list.get(0).getTitle());
			assertEquals("desc first", list.get(1).getDesc());
			assertEquals("2026-12-17 09:30:00", list.get(1).getPushdate());
			assertEquals(2, op.getPnsMessageListCount("13800000001"));

			op.updatePnsMessage(list.get(1).getId());
			assertEquals(1, op.getPnsMessageListCount("13800000001"));
			assertEquals("1", op.getPnsMessageList("13800000001").get(1).getIsread());

			op.isDelPnsMessage(list.get(0).getId());
			list = op.getPnsMessageList("13800000001");
			assertEquals(1, list.size());
			assertEquals("first", list.get(0).getTitle());
			assertEquals(1, op.getPnsMessageList("13900000002").size());
		} finally {
			op.close();
		}
	}
}
