/*
 * Runs on its own thread and connects to the configured host and port; isRetry false forces a new
 * socket.
 */
package cn.evledex.pns.net.connection;

/**
 * 建立连接
 */
class ConnectTask implements Runnable {
  final ConnectLauncher starter;

  ConnectTask(ConnectLauncher connectStarter) {
    starter = connectStarter;
  }

  public void run() {
    starter.connection.connect(starter.connection.config.getHost(),
        starter.connection.config.getPort(),false);
  }
}
