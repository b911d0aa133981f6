/*
 * Base state for a push-server connection: the socket and its two streams, which PacketReader and
 * PacketWriter copy from these fields when they initialise, a retry counter, and a thread-safe
 * list of PacketCollector handlers that the reader passes each parsed packet to. Subclasses supply
 * send and onError.
 */
package cn.evledex.pns.net.connection;

import cn.evledex.pns.packet.BasePacket;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class AbstractConnection {

    // 连接对象,输入输出流对象
    protected Socket socket;
    protected InputStream input;
    protected OutputStream output;

    // 重试次数
    protected int retryCount = 1;

    // 读取消息集合
    protected final Collection collectors = new ConcurrentLinkedQueue();

    public AbstractConnection() {
    }

    /**
     * These are 180000 ms and 600000 ms; PushConnection.heartbeat uses both to pace pings and
     * detect a dead link.
     */
    final long minHeartbeatInterval = 3 * 60 * 1000; // 心跳最短间隔，3分钟
    final long heartbeatTimeout = 10 * 60 * 1000; // 心跳超时时间，10分钟

    final long retryDelay = 1000;

    protected void addCollector(PacketCollector collector) {
        collectors.add(collector);
    }

    protected Collection getCollectors() {
        return collectors;
    }

    /**
     * 发送包
     * @param packet
     */
    public abstract void send(BasePacket packet);

    /**
     * 错误处理
     * @param error
     */
    public abstract void onError(Exception error);

}
