/*
 * Sends packets on a dedicated daemon thread. Callers enqueue into a fair queue bounded at 100,
 * and writeLoop writes each sendable packet's data to the connection's output stream, flushing
 * after every packet. Waiting uses the queue's own monitor with wait and notifyAll instead of
 * take, so close() can wake the thread. After close the loop writes what is left and flushes once;
 * a write failure marks the writer closed and reports to onError.
 */
package cn.evledex.pns.net.connection;

import cn.evledex.pns.packet.BasePacket;

import java.io.OutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * 写包线程类
 */
public class PacketWriter {
    private Thread writerThread;
    private OutputStream output;
    private boolean closed;
    private final BlockingQueue outQueue = new ArrayBlockingQueue<Object>(100,
            true);
    private AbstractConnection connection;

    protected PacketWriter(AbstractConnection connection) {
        this.connection = connection;
        this.init();
    }

    protected void init() {
        output = connection.output;
        this.closed = false;
        this.writerThread = new PacketWriterThread(this);
        writerThread.setName("Rich push Packet Writer ");
        writerThread.setDaemon(true);
    }

    public void enqueue(BasePacket packet) {
        if (closed) {
            return;
        }
        try {
            // put blocks the caller while 100 packets are already waiting.
            outQueue.put(packet);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return;
        }
        synchronized (outQueue) {
            outQueue.notifyAll();
        }
    }

    public void start() {
        writerThread.start();
    }

    void release() {
    }

    /**
     * Returns null only after closed is set; notifyAll from enqueue or close wakes the wait.
     */
    private BasePacket takePacket() {
        BasePacket packet = null;
        while (!closed) {
            try {
                synchronized (outQueue) {
                    packet = (BasePacket) outQueue.poll();
                    if (packet != null) {
                        return packet;
                    }
                    if (!closed) {
                        outQueue.wait();
                    }
                }
            } catch (InterruptedException ie) {
            }
        }
        return packet;
    }

    public void close() {
        this.closed = true;
        synchronized (outQueue) {
            outQueue.notifyAll();
        }
    }

    void writeLoop(Thread thisThread) {
        try {
            while (!this.closed) {
                // init() swaps in a new thread, so an older writer thread exits here instead of
                // sharing the queue.
                if (writerThread != thisThread) {
                    break;
                }
                BasePacket packet = this.takePacket();
                if ((packet != null) && (packet.isSendable())) {
                    synchronized (output) {
                        output.write(packet.data);
                        output.flush();
                    }
                }
            }
            try {
                synchronized (output) {
                    // Packets still queued when close() ran are written here. If that fails, the
                    // queue is cleared and the error is only printed.
                    while (!outQueue.isEmpty()) {
                        BasePacket packet = (BasePacket) outQueue.remove();
                        if ((packet != null) && (packet.isSendable())) {
                            output.write(packet.data);
                        }
                    }
                    output.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
                outQueue.clear();
            }
        } catch (Exception e) {
            // Marking closed first makes enqueue drop later packets, and a later exception in this
            // thread cannot call onError again.
            if (!this.closed) {
                this.closed = true;
                connection.onError(e);
            }
        }
    }

}
