package cn.evledex.pns.net.connection;

/**
 * Passes itself to readLoop so that the loop ends once init() has replaced the reader's thread.
 */
class PacketReaderThread extends Thread {
    final PacketReader reader;

    PacketReaderThread(PacketReader packetReader) {
        reader = packetReader;
    }

    public void run() {
        reader.readLoop(this);
    }
}
