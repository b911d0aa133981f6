/*
 * Manages the socket connection to the configured push server and its reconnects. scheduleConnect
 * posts a ConnectLauncher on the Handler, which calls connect on a new thread. connect opens the
 * socket and its streams, then builds or re-initialises the writer and reader and starts both. Any
 * failure goes to onError, which resets the retry count and schedules a reconnect through
 * scheduleRetry while the network is available. heartbeat uses the last-received-packet time to
 * decide whether to ping or report the link dead.
 */
package cn.evledex.pns.net.connection;

import android.content.Context;
import android.os.Handler;

import cn.evledex.pns.packet.BasePacket;
import cn.evledex.pns.packet.HeartbeatRequest;
import cn.evledex.pns.control.BroadcastSender;
import cn.evledex.pns.control.Logger;
import cn.evledex.pns.control.PstPrefs;
import cn.evledex.pns.data.ServerAddress;
import cn.evledex.pns.data.config.ServerConfig;
import cn.evledex.pns.util.DateUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 推送服务连接类
 */

public class PushConnection extends AbstractConnection {

    private final String logTag = "ConnectionBase";

    // 写包线程类
    protected PacketWriter writer;

    // 读包线程类
    protected PacketReader reader;

    // 是否链接
    private boolean connected = false;

    /**
     * new Handler() binds to the Looper of the thread that constructs this object, so that thread
     * must have one; connect and retry tasks are posted there.
     */
    public Handler handler = new Handler();

    /**
     * Set by scheduleConnect; scheduleRetry cancels and reposts this same launcher.
     */
    private Runnable connectTask = null; // 重连任务

    private Object retryLock = new Object(); // 重连锁
    ServerAddress config; // 服务器地址配置
    private Context context;

    public PushConnection(Context context) {
        this.context = context;
        config = ServerConfig.getInstance(this.context).getServerAddress();
        addCollector(new PacketCollector(this.context));
    }

    /**
     * 打开socket IO流
     */
    private void openStreams() {
        try {
            input = socket.getInputStream();
            output = socket.getOutputStream();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 链接操作
     */
    private void connectInternal() {
        boolean isFistConnect = false;
        try {
            // Both are null on the first connect and after closeConnection, so new objects are
            // built. Otherwise init() reuses them with the new streams and fresh threads.
            if (reader == null || writer == null) {
                isFistConnect = true;
            }

            // Streams must be open before the writer and reader are built, because their init
            // reads input and output from this connection.
            openStreams();

            // 设置收发socket和启动读写线程
            if (isFistConnect) {
                writer = new PacketWriter(this);
                reader = new PacketReader(this);
            } else {
                writer.init();
                reader.init();
            }
            writer.start();
            reader.start();
            connected = true;
        } catch (Exception ex) {
            // Tears down whatever was opened, then rethrows so connect reports the failure through
            // onError.
            try {
                if (writer != null) {
                    writer.close();
                    writer = null;
                }
                if (reader != null) {
                    reader.stop();
                    reader = null;
                }
                if (input != null) {
                    input.close();
                    input = null;
                }
                if (output != null) {
                    output.close();
                    output = null;
                }
                if (socket != null) {
                    socket.close();
                    socket = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            connected = false;
            throw ex;
        }
    }

    /**
     * 获取是否链接
     * @return the connected
     */
    public boolean isConnected() {
        boolean res = false;
        Socket s = socket;
        if (s != null) {
            synchronized (s) {
                res = (s.isConnected() && connected);
            }
        }
        return res;
    }

    public void scheduleConnect() {
        connectTask = new ConnectLauncher(this);
        handler.postDelayed(connectTask, 0);
    }

    /**
     * socket建立链接
     * @param hostName
     * @param port
     * @throws IOException
     */
    private void openSocket(String hostName, int port) throws IOException {
        // Connect waits up to 60 seconds, and keep-alive turns on TCP keep-alive probes for the
        // long-lived link.
        InetSocketAddress socaddress = new InetSocketAddress(hostName, port);
        socket = new Socket();
        socket.connect(socaddress, 60000);
        socket.setKeepAlive(true);// 设为长连接
    }

    void connect(String hostname, int port,boolean isRetry) {
        try {
            if(!isRetry){
                openSocket(hostname, port);
                connectInternal();
            }
            if (connected) {
                Logger.debug(logTag, "connect success");
                BroadcastSender.broadcastAuthAction(context);
            } else {
                Logger.debug(logTag, "connect is retry");
                // This path increments the counter, so each failure here lengthens the delay that
                // scheduleRetry picks.
                retryCount++;
                closeConnection();
                scheduleRetry();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Socket and stream failures land here. onError resets retryCount to 1, so with a
            // network available such a failure is retried after 3 seconds.
            onError(e);
        }
    }

    /**
     * 重连任务
     */
    public void scheduleRetry() {
        if (DateUtils.isNetworkAvailable(context)) {
            synchronized (retryLock) {
                if (retryCount <= 3) {
                    handler.removeCallbacks(connectTask);
                    // Delay by count: 1 gives 3000 ms, 2 gives 30000 ms and 3 gives 60000 ms.
                    // Above 3 the count resets to 1 and nothing is scheduled.
                    long delay = (retryCount - 1) * 30 * 1000L;
                    if(retryCount == 1){
                        delay = 3 * 1000;
                    }

                    closeConnection();
                    handler.postDelayed(connectTask, delay);
                    Logger.debug(logTag, "Schedule retry-- retry times: "
                            + retryCount + " time delay: " + delay);
                } else {
                    retryCount = 1;
                }
            }
        } else {
            // Without a network the link is closed and the count reset, but no retry is scheduled
            // here.
            retryCount = 1;
            closeConnection();
        }
    }

    /**
     * 断开链接
     */
    public void disconnect() {
        synchronized (retryLock) {
            if (reader != null && writer != null) {
                closeConnection();
                if (writer != null) {
                    writer.release();
                    writer = null;
                }
                if (writer != null) {
                    reader.clearCollectors();
                    reader = null;
                }
            }
        }
    }


    /**
     * 发送错误处理
     */
    @Override
    public void onError(Exception error) {
        // Called from the reader and writer threads on I/O failure, and from connect.
        connected = false;
        retryCount = 1;
        scheduleRetry();
    }

    public boolean heartbeat() {

        long now = System.currentTimeMillis();
        long diff = now - PstPrefs.getHeartbeat(context);
        // A stored heartbeat of 0 makes diff equal now, and this case is treated as the first
        // beat.
        if (diff == now) { // 第一次启动
            PstPrefs.setHeartbeat(context, now);
            Logger.info(logTag,
                    "The current connection for the first time a heartbeat");
            send(new HeartbeatRequest());
            return true;
        } else if (diff < minHeartbeatInterval) {
            Logger.debug(logTag, "Heart rate too fast, ignore...");
            return true;
        } else {
            // PacketCollector.dispatch refreshes the stored time on every received packet, so diff
            // is the time since the server last sent anything. The limit is 600000 minus 180000
            // times (1 - ratio); for a ratio of 0.5 that is 510000 ms. Returning false tells the
            // caller to treat the link as dead.
            if (diff > (heartbeatTimeout - minHeartbeatInterval
                    * (1 - DateUtils.getRandomRatio()))) {
                PstPrefs.clearHeartbeat(context);
                Logger.warn(logTag, "The heartbeat timeout, reset the heartbeat");
                return false; // 超时未收到心跳响应，认为连接已断开
            }
            send(new HeartbeatRequest());
            return true;
        }
    }

    @Override
    public void send(BasePacket packet) {

        // When not connected, the packet is dropped with only a log line.
        if (isConnected() == false) {
            Logger.error(logTag,"Not connected to server.");
        } else {
            if (packet == null) {
                throw new NullPointerException("Packet is null.");
            }

            PacketWriter w = writer;
            if (w != null) {
                w.enqueue(packet);
            }
        }
    }

    protected void closeConnection() {
        try {
            if (writer != null) {
                writer.close();
                writer = null;
            }
            if (reader != null) {
                reader.stop();
                reader = null;
            }
            connected = false;
            // writer.close and reader.stop set their closed flags before the streams are closed,
            // so the resulting I/O exceptions end their loops without calling onError. The pause
            // gives those threads a moment to run first.
            Thread.sleep(150);
            if (input != null) {
                input.close();
                input = null;
            }
            if (output != null) {
                output.close();
                output = null;
            }
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

}
