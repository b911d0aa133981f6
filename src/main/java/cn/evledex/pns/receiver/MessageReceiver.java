/*
 * Decodes push broadcasts for the SDK and routes them either to the subclass callbacks or to
 * MessageDispatcher. onReceive first initialises PackageStore with the application context, then
 * branches on the intent action. The plain MESSAGE action carries an encrypted AOEMessage, which
 * is decrypted with the app key and switched on its push mode. MESSAGE_ACTION carries an
 * OpMessage, which is switched on its op type, and any other action matching the package prefix is
 * passed whole to onComplexMessage. Complex-mode messages also resolve a module id from the device
 * before dispatch.
 */
package cn.evledex.pns.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.evledex.pns.control.Logger;
import cn.evledex.pns.control.PackageStore;
import cn.evledex.pns.data.AOEMessage;
import cn.evledex.pns.data.message.MessageType;
import cn.evledex.pns.data.message.OpMessage;
import cn.evledex.pns.data.message.PNSMessage;
import cn.evledex.pns.dispatch.MessageDispatcher;
import cn.evledex.pns.dispatch.OpType;
import cn.evledex.pns.util.AppIdUtil;
import cn.evledex.pns.util.DeviceUtils;
import cn.evledex.pns.util.PackageUtils;

/**
 * 接收推送
 */

public abstract class MessageReceiver extends BroadcastReceiver {

    private final String tag = "MessageReceiver";

    public abstract void onMessageClicked(Context context, String content);

    /**
     * Called for NORAML messages whose bind flag is non-zero, and for complex messages when the
     * device reports no module.
     */
    public abstract void onMessageReceived(Context context, PNSMessage message);

    public abstract void onComplexMessage(Context context, PNSMessage message);

    /**
     * Within this class it is invoked only for an AUTH op message, and the result code passed
     * there is always 0.
     */
    public abstract void onAuth(Context context, String appId, int resultCode);


    /**
     * PackageStore is initialised before anything else so decrypting and dispatching can use it.
     * The two exact action checks must come before the prefix pattern, because that pattern also
     * matches both of those actions.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        PackageStore.init(context.getApplicationContext());
        Logger.debug(tag, "MessageReceiver action is " + intent.getAction());
        if (intent.getAction().equals("cn.evledex.pns.intent.MESSAGE")) {
            AOEMessage aoeMessage = (AOEMessage) intent.getParcelableExtra("cn.evledex.extra_message");
            // The parcel holds the encrypted form; decrypt, given the key looked up for this app,
            // returns the message that is actually dispatched.
            AOEMessage pushMessage = aoeMessage.decrypt(AppIdUtil.getAppKey(context));
            dispatchMessage(context, pushMessage);
        } else if (intent.getAction().equals("cn.evledex.pns.intent.MESSAGE_ACTION")) {
            dispatchOpMessage(context, (OpMessage) intent.getParcelableExtra("cn.evledex.extra_message"));
        } else if (intent.getAction().matches("^cn.evledex.pns.intent..{1,}")) {
            onComplexMessage(context, (PNSMessage) intent.getParcelableExtra("cn.evledex.extra_message"));
        } else {
            Logger.debug(tag, "MessageReceiver action is invalid ");
        }
    }

    private void dispatchMessage(Context context, AOEMessage message) {
        Logger.debug(tag, "notification Message pushMode is: " + (int) message.getPushMode());
        switch (MessageType.fromCode(message.getPushMode())) {
            case NORAML:
                Logger.debug(tag, "receiver a noraml message");
                // A bind flag of 0 means the message is dropped, with only a log line.
                if (message.getIsBind() != 0) {
                    onMessageReceived(context, message);
                } else {
                    Logger.debug(tag, "this message uid is ignore");
                }
                break;
            case NOTICE:
                Logger.debug(tag, "receiver a notice message");
                // NOTICE and BROADCAST_HANLDED take this same path, each passing the current app
                // version along with the message.
                MessageDispatcher.dispatchNotice(context, PackageUtils.getAppVersion(context), message);
                break;
            case BROADCAST:
                Logger.debug(tag, "receiver a broadcast message");
                MessageDispatcher.dispatchBroadcast(context, message);
                break;
            case COMPLEX:
                Logger.debug(tag, "receiver a complex message");
                dispatchComplexMessage(context, message);
                break;
            case BROADCAST_HANLDED:
                Logger.debug(tag, "receiver need hanlder Broadcast message");
                MessageDispatcher.dispatchNotice(context, PackageUtils.getAppVersion(context), message);
                break;
            default:
                Logger.debug(tag, "receiver a error message,now is not support ");
                break;
        }
    }

    private void dispatchOpMessage(Context context, OpMessage message) {
        // BINDED and UNBIND only log, and op types with no case here do nothing at all.
        switch (OpType.fromCode(message.opType)) {
            case AUTH:
                Logger.debug(tag,"this is a auth message resp");
                onAuth(context, message.appId, 0);
                break;
            case BINDED:
                Logger.debug(tag,"this is a binded message resp");
                break;
            case UNBIND:
                Logger.debug(tag,"this is a unbind message resp");
                break;
            case CLICK:
                Logger.debug(tag,"this is a click message resp");
                MessageDispatcher.dispatchClick(context, message.appId, message.content);
                break;
            case DELETE:
                Logger.debug(tag,"this is a delete message resp");
                MessageDispatcher.dispatchDelete(context, message.appId, message.content);
                break;
        }
    }

    /**
     * There are three outcomes. With no uid, the message goes to dispatchNoUid. With no device
     * module, it goes straight to onMessageReceived. Otherwise the module serial selects a record,
     * which is cut down to a module id, and only ids accepted by isModule are dispatched.
     */
    private void dispatchComplexMessage(Context context, AOEMessage message) {
        if (TextUtils.isEmpty(message.getUid())) {
            MessageDispatcher.dispatchNoUid(context, message);
        } else if (TextUtils.isEmpty(DeviceUtils.getModule())) {
            onMessageReceived(context, message);
            Logger.debug(tag,"this is complexMessage mouldle is null");
        } else {
            byte moduleSerial = message.getModuleSerial();
            Logger.debug(tag,"this complexMessage mouldle ModuleSerial is " + moduleSerial);
            // The serial is looked up as its decimal string, e.g. serial 2 becomes "2". Characters
            // 6 through 17 of the record are kept, so the record must be at least 18 characters
            // long.
            String moduleInfo = DeviceUtils.getModuleInfo(String.valueOf(moduleSerial)).substring(6, 18);
            String moduleId = moduleInfo.trim();
            if (DeviceUtils.isModule(moduleId)) {
                MessageDispatcher.dispatchComplex(context, message, moduleId);
            } else {
                Logger.debug(tag,"no this module id ");
            }
        }
    }

}
