/*
 * Handles packets the reader has parsed. dispatch stores the receive time as the heartbeat
 * timestamp, then acts by packet type, and PacketReader sends back any packet it returns. Push
 * messages are acknowledged, checked against recent ids and passed to MessageDispatcher. Login
 * replies trigger Android broadcasts for heartbeat, bind and authentication.
 */
package cn.evledex.pns.net.connection;

import android.content.Context;

import cn.evledex.pns.packet.BasePacket;
import cn.evledex.pns.packet.PushAck;
import cn.evledex.pns.packet.PushMessage2;
import cn.evledex.pns.control.BroadcastSender;
import cn.evledex.pns.control.Logger;
import cn.evledex.pns.control.MessageIdCache;
import cn.evledex.pns.control.PstPrefs;
import cn.evledex.pns.data.message.OpMessage;
import cn.evledex.pns.dispatch.MessageDispatcher;
import cn.evledex.pns.util.DeviceUtils;

/**
 * 处理推送消息类
 */
public class PacketCollector {
    private final String tag = "PacketCollector";

    private Context context;

    public PacketCollector(Context context) {
        this.context = context;
    }

    private  MessageIdCache recentIds = new MessageIdCache(10); // 设置FIFO长度

    public void onPush(BasePacket packet) {
        PushMessage2 pushobj = (PushMessage2)packet;
        String msgId = pushobj.getMsgId();
        // The message is acknowledged before the duplicate check, so a repeated message is still
        // acknowledged but is not dispatched twice.
        pushobj.acknowledge();

        // 检查此消息是否已响应过。
        // 如果此消息已处理过，则什么也不做。
        if (recentIds.contains(msgId)) {
            Logger.warn(tag, "duplicate Message,msgId = " + msgId);
            return;
        }
        Logger.debug(tag, "Push data is received,put message to cache");
        recentIds.add(msgId);
        MessageDispatcher.dispatch(context, pushobj);
    }

    public void onLoginAuth(BasePacket packet) {
        // 发心跳
        BroadcastSender.sendHeartBeat(context);
        // 广播绑定
        BroadcastSender.broadcastBindAction(context);
        // 广播鉴权回复信息
        BroadcastSender.broadcastMessage(context, new OpMessage(DeviceUtils.getDeviceId(context), packet.getType()));
    }

    public void onLoginSucceed(BasePacket packet) {
        Logger.debug("PNS_SDK", "Logining First PNS Succeed......");
        BroadcastSender.sendHeartBeat(context);
    }

    public synchronized BasePacket dispatch(BasePacket packet) {
        BasePacket response = null;

        int type = packet.getType();
        // Every received packet refreshes this timestamp. PushConnection.heartbeat measures
        // against it to decide whether the link has timed out.
        PstPrefs.setHeartbeat(context, System.currentTimeMillis());
        switch (type) {
            case 3:
                PushMessage2 pushobj = (PushMessage2) packet;
                // The PushAck is built before onPush runs its duplicate check, so the server gets
                // an ack even for a repeated msgId.
                response = new PushAck();
                ((PushAck) response).msgId = pushobj.getMsgId();
                ((PushAck) response).appId = pushobj.getAppId();
                onPush(packet);
                break;
            case 28674:
                Logger.debug("PNS_SDK", "Heart rate response...");
                break;
            case 28676:
                onLoginSucceed(packet);
                break;
            case 28680:
                Logger.debug(tag, "Terminal login authentication response");
                onLoginAuth(packet);
                break;
            // Other types are logged and discarded, and response stays null, so nothing is sent
            // back.
            default:
                Logger.error(tag,"Undefined message category..");
                packet.discard();
                break;
        }
        return response;
    }
}
