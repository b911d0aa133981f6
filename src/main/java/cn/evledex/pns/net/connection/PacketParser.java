/*
 * Turns one complete packet, as framed by PacketReader, into a typed packet object. The object is
 * chosen by the unsigned 16-bit type at bytes 2 to 3, which follow the 2-byte length. An unknown
 * type, or a packet whose isValid is false, yields null, and PacketReader's dispatch ignores null,
 * so such packets are dropped without notice.
 */
package cn.evledex.pns.net.connection;

import cn.evledex.pns.packet.BasePacket;
import cn.evledex.pns.packet.HeartbeatResponse;
import cn.evledex.pns.packet.LoginAuthPacket;
import cn.evledex.pns.packet.LoginSucceedPacket;
import cn.evledex.pns.packet.PushMessage2;
import cn.evledex.pns.packet.Type7005Packet;
import cn.evledex.pns.packet.Type7006Packet;
import cn.evledex.pns.packet.Type7007Packet;
import cn.evledex.pns.util.StringCodec;

/**
 * 从字节数据流中解析出消息包对象
 */
public class PacketParser {
    public static BasePacket parse(byte[] byteArr) {
        /**
         * 包体 ： 包大小(2) + 包类型(2) + payload
         */
        BasePacket packet = null; // 默认未知包
        try {
            // Needs at least 4 bytes; PacketReader rejects lengths under 4 before calling here.
            // The decimal labels below equal the hex in the class names; for example, 28677 is
            // 0x7005.
            int type = StringCodec.readUnsignedShort(byteArr, 2);

            switch (type) {
                case 3:
                    packet = new PushMessage2((short) type, byteArr); // 推送消息
                    break;
                case 28680:
                    packet = new LoginAuthPacket(byteArr);
                    break;
                case 28676 :
                    packet =new LoginSucceedPacket((short)type,byteArr);
                    break;
                case 28674:
                    packet = new HeartbeatResponse(byteArr);
                    break;
                case 28677:
                    packet = new Type7005Packet((short) type,byteArr);
                    break;
                case 28678:
                    packet = new Type7006Packet((short) type,byteArr);
                    break;
                case 28679:
                    packet = new Type7007Packet((short) type,byteArr);
                    break;
                default:
                    break;
            }

            if (packet == null || !packet.isValid()) {
                packet = null;
            }
        } catch (Exception e) {
            // Any exception here is unchecked. It reaches PacketReader.readLoop, which ends the
            // read loop and reports the error to the connection.
            throw e;
        }
        return packet;
    }
}
