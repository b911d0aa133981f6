/*
 * Reads length-prefixed packets from the connection's input stream on a daemon thread. Each packet
 * is parsed with PacketParser and handed to every collector, and any reply is queued through
 * connection.send. A frame starts with a 2-byte unsigned length that counts the whole packet,
 * header included. init copies connection.input, so the streams must be open before construction
 * or re-init. A read failure is reported to onError unless stop() has already set closed.
 */
package cn.evledex.pns.net.connection;

import cn.evledex.pns.packet.BasePacket;
import cn.evledex.pns.util.StringCodec;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * 读取包的线程类
 */
public class PacketReader {

    private Thread readerThread;
    private ExecutorService threadPool;
    private boolean closed;
    private InputStream input;
    private Semaphore startSignal;
    private AbstractConnection connection;

    protected PacketReader(AbstractConnection connection) {
        this.connection = connection;
        this.init();
    }

    /**
     * 初始化读取线程
     */
    protected void init() {
        closed = false;
        input = connection.input;

        readerThread = new PacketReaderThread(this);
        readerThread.setName("Rich push Packet Reader");
        readerThread.setDaemon(true);
        threadPool = Executors
                .newSingleThreadExecutor(new ReaderThreadFactory(this));
    }

    /**
     * 读取包线程启动方法
     */
    public void start() {
        // acquire takes the only initial permit, so tryAcquire waits until readLoop releases one
        // or 15 seconds pass. start returns in either case, and an interrupt is swallowed.
        startSignal = new Semaphore(1);
        readerThread.start();
        try {
            startSignal.acquire();
            startSignal.tryAcquire(15000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
        }
    }

    /**
     * 读取包线程停止方法
     */
    public void stop() {
        // closed is set before the socket is closed. The read exception that follows then ends the
        // loop without calling onError, so a deliberate close does not trigger a retry.
        closed = true;
        threadPool.shutdown();
    }

    void clearCollectors() {
        connection.collectors.clear();
    }

    private void dispatch(BasePacket packet) {
        if (packet == null) {
            return;
        }
        for (PacketCollector collector : (Collection<PacketCollector>) connection.getCollectors()) {
            final BasePacket response = collector.dispatch(packet);
            if (response != null) {
                // Replies go through the writer's bounded queue; if that queue is full, enqueue
                // blocks this reader thread.
                connection.send(response);
            }
        }
    }

    /**
     * 从输入流中读满指定长度的数据
     */
    private void readFully(byte[] buffer, int offset, int length) throws IOException {
        int total = 0;
        while (total < length) {
            int n = input.read(buffer, offset + total, length - total);
            // read returns -1 at end of stream; a short read just loops for the remaining bytes.
            if (n < 0) {
                throw new EOFException("Stream closed");
            }
            total += n;
        }
    }

    /**
     * 读取数据线程循环
     * @param thisThread
     */
    public void readLoop(Thread thisThread) {
        // Lets start() return once the reader thread is running.
        if (startSignal != null) {
            startSignal.release();
        }
        try {
            int sizeShort = 0, readSize = 0; // 包头中的包长度,实际读取大小
            byte[] header = new byte[2]; // 包头 --- 包长度
            while (true) {
                readFully(header, 0, 2); // 读取包的大小，占2个字节
                readSize = 2;
                sizeShort = StringCodec.readUnsignedShort(header, 0);
                // 包体至少包含包大小(2) + 包类型(2)
                if (sizeShort < 4) {
                    throw new IOException("Invalid packet length: " + sizeShort);
                }
                // For a header value of 10, content is 10 bytes: 2 copied from the header and 8
                // more read from the stream.
                byte[] content = new byte[sizeShort]; // 新建一个字节数组
                System.arraycopy(header, 0, content, 0, 2);
                // 读取包大小后，阻塞读取直到读完所有sizeShort字节
                readFully(content, readSize, sizeShort - readSize);

                dispatch(PacketParser.parse(content));

                // init() replaces readerThread, so an older thread still running leaves after its
                // current packet instead of competing with the new one.
                if (thisThread != readerThread) {
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (!closed) {
                connection.onError(e);
            }
        }
    }
}
