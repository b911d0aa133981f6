/*
 * Thread body that runs writeLoop and passes itself, so the writer can tell when it has been
 * replaced.
 */
package cn.evledex.pns.net.connection;

class PacketWriterThread extends Thread {
    final PacketWriter writer;

    PacketWriterThread(PacketWriter packetWriter) {
        writer = packetWriter;
    }

    public void run() {

        writer.writeLoop(this);
    }
}
