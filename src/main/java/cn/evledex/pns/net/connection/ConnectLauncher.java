/*
 * A runnable posted on the connection's Handler that starts a new thread for ConnectTask, so the
 * blocking socket connect runs off the handler's thread.
 */
package cn.evledex.pns.net.connection;

class ConnectLauncher implements Runnable {
    final PushConnection connection;

    ConnectLauncher(PushConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        // 在新线程中建立连接
        new Thread(new ConnectTask(this)).start();
    }
}
