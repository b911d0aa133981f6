package cn.evledex.pns.net.connection;

import java.util.concurrent.ThreadFactory;

/**
 * Threads for the reader's executor, named after the reader thread.
 */
class ReaderThreadFactory implements ThreadFactory {
    final PacketReader reader;

    ReaderThreadFactory(PacketReader packetReader) {
        reader = packetReader;
    }

    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "Rich push Packet Reader executor");
        thread.setDaemon(true);
        return thread;
    }
}
