package cn.evledex.pns.net.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import cn.evledex.pns.packet.BasePacket;
import cn.evledex.pns.packet.HeartbeatResponse;
import cn.evledex.pns.packet.PushMessage2;

/**
 * The framing rules: [u16 length][u16 type][payload], length counting the whole frame.
 */
public class PacketReaderTest {

	/** A connection over fixed bytes that keeps what the reader hands on. */
	private static class StreamConnection extends AbstractConnection {
		final List<BasePacket> dispatched = new ArrayList<BasePacket>();
		Exception error;

		StreamConnection(byte[] bytes) {
			input = new ByteArrayInputStream(bytes);
			addCollector(new PacketCollector(null) {
				@Override
				public synchronized BasePacket dispatch(BasePacket packet) {
					dispatched.add(packet);
					return null;
				}
			});
		}

		@Override
		public void send(BasePacket packet) {
		}

		@Override
		public void onError(Exception error) {
			this.error = error;
		}
	}

	private static byte[] frame(int type, byte[] payload) {
		byte[] frame = new byte[payload.length + 4];
		frame[0] = (byte) (frame.length >> 8);
		frame[1] = (byte) frame.length;
		frame[2] = (byte) (type >> 8);
		frame[3] = (byte) type;
		System.arraycopy(payload, 0, frame, 4, payload.length);
		return frame;
	}

	private static byte[] push(String msgId, String content) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (String text : new String[] { msgId, "sjyyt-app", "13800000000", "账单提醒", "" }) {
			out.writeUTF(text);
		}
		out.write(new byte[] { 0, 2, 0 });
		out.writeUTF("");
		byte[] body = content.getBytes("UTF-8");
		out.writeShort(body.length);
		out.write(body);
		return bytes.toByteArray();
	}

	@Test
	public void readsOneFrameAtATimeAndDropsUnknownOrBrokenOnes() throws Exception {
		byte[] message = push("m1", "{\"desc\":\"本月账单\"}");
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(frame(3, message));
		stream.write(frame(0x1234, new byte[] { 1, 2 }));
		stream.write(frame(3, Arrays.copyOf(message, message.length - 3)));
		stream.write(new byte[] { 0, 3, 0 });
		StreamConnection connection = new StreamConnection(stream.toByteArray());
		PacketReader reader = new PacketReader(connection);
		Thread caller = Thread.currentThread();

		reader.readLoop(caller);
		assertEquals(1, connection.dispatched.size());
		PushMessage2 push = (PushMessage2) connection.dispatched.get(0);
		assertEquals("m1", push.getMsgId());
		assertEquals("账单提醒", push.getTopic());
		assertEquals(2, push.getPushMode());
		assertEquals("{\"desc\":\"本月账单\"}", new String(push.getContentBytes(), "UTF-8"));

		reader.readLoop(caller);
		reader.readLoop(caller);
		assertEquals("unknown type and cut body are dropped", 1, connection.dispatched.size());
		assertNull(connection.error);

		reader.readLoop(caller);
		assertTrue("length below 4", connection.error instanceof IOException);
	}

	@Test
	public void streamEndingInsideAFrameIsAnError() {
		StreamConnection connection = new StreamConnection(new byte[] { 0, 10, 0x70, 0x02, 1 });
		new PacketReader(connection).readLoop(Thread.currentThread());
		assertTrue(connection.error instanceof EOFException);
	}

	@Test
	public void parserChecksTheLengthField() {
		assertTrue(PacketParser.parse(frame(0x7002, new byte[0])) instanceof HeartbeatResponse);
		byte[] wrongLength = frame(0x7002, new byte[2]);
		wrongLength[1] = 5;
		assertNull(PacketParser.parse(wrongLength));
	}
}
