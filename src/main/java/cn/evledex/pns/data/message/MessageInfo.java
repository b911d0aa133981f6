package cn.evledex.pns.data.message;

/**
 * 消息标记接口
 */
public interface MessageInfo {
}
