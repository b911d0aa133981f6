/*
 * Public SDK entry point: a lazily created singleton that keeps the application context in a
 * static field and forwards calls to the SDK's stores, broadcast sender and managers. Construction
 * initialises PackageStore and restores the saved user list. init then saves login and device
 * data, enables the push switch, connects, refreshes, broadcasts a bind action and starts the
 * status service. Binding and unbinding clear the stored bind status, record the change and
 * broadcast a bind action.
 */
package cn.evledex.pns.sdk;

import android.content.Context;
import android.util.Log;

import cn.evledex.pns.bind.TagManager;
import cn.evledex.pns.control.AuthPrefs;
import cn.evledex.pns.control.BroadcastSender;
import cn.evledex.pns.control.ConnectionManager;
import cn.evledex.pns.control.DeviceInfoHelper;
import cn.evledex.pns.control.Logger;
import cn.evledex.pns.control.PackageStore;
import cn.evledex.pns.control.PushSyncPrefs;
import cn.evledex.pns.control.PstPrefs;
import cn.evledex.pns.control.SdkInfo;
import cn.evledex.pns.data.config.ServerConfig;
import cn.evledex.pns.progurad.NoProgurad;
import cn.evledex.pns.status.StatusManager;
import cn.evledex.pns.util.AppIdUtil;
import cn.evledex.pns.util.DeviceUtils;
import cn.evledex.pns.util.PackageUtils;

public class PushManager implements NoProgurad {

    private final String tag = "PushManager";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile PushManager instance = null;
    private static Context appContext;

    private PushManager(Context applicationContext) {
        appContext = applicationContext.getApplicationContext();
        PackageStore.init(appContext);
        DeviceInfoHelper.restoreUserList(applicationContext);
    }

    /**
     * Only the first call's context is used; once the instance exists, later arguments are
     * ignored.
     */
    public static PushManager getInstance(Context applicationContext) {
        if (null == instance) {
            synchronized (PushManager.class) {
                if (null == instance) {
                    instance = new PushManager(applicationContext);
                }
            }
        }
        return instance;
    }


    /**
     * initModules runs here and again inside initSdk, so login, device id and rp values are stored
     * before connecting.
     */
    public void init() {
        initModules(appContext);
        initSdk(appContext);
    }

    public int getVersion() {
        return SdkInfo.getVersion();
    }

    public void setDebugMode(boolean isDebug) {
        AuthPrefs.setDebug(appContext, isDebug);
        Logger.setDebug(isDebug);
    }

    public void unBindUid(String appId) {
        unBindUid(new String[]{appId});
    }

    public void unBindUid(String[] appIds) {
        if (!isContextValid(appContext)) {
            return;
        }
        // Unbinding passes status 1 to the shared change path, while bindUid passes 2.
        changeUidBinding(appContext, appIds, 1);
    }

    public void bindUid(String appId) {
        bindUid(new String[]{appId});
    }

    public void bindUid(String[] appIds) {
        if (!isContextValid(appContext)) {
            return;
        }
        changeUidBinding(appContext, appIds, 2);
    }

    public void stopService() {
        if (!isContextValid(appContext)) {
            return;
        }
        BroadcastSender.broadcastStop(appContext);
    }

    public void setTag(String appId, String key) {
        TagManager.getInstance(appContext).setTag(appId, key);
    }

    public void delTag(String appId, String key) {
        TagManager.getInstance(appContext).delTag(appId, key);
    }

    private void initSdk(Context context) {
        // With a null context this returns before touching any store; otherwise the push switch is
        // enabled before connecting.
        if (!isContextValid(context)) return;
        PstPrefs.setSwitchEnabled(context, true);
        ConnectionManager.connect(context, true, true);
        initModules(context);
        ConnectionManager.refresh(context);
        BroadcastSender.broadcastBindAction(context);
        startStatusService();
    }

    public void report() {
        BroadcastSender.broadcastReport(appContext);
    }

    public String getCid() {
        return DeviceUtils.getDeviceId(appContext);
    }

    private void startStatusService() {
        StatusManager.getInstance().start(appContext);
    }

    private void initModules(Context context) {
        AuthPrefs.saveLoginInfo(context);
        PackageStore.setDevice(context, DeviceUtils.getDeviceId(context));
        PushSyncPrefs.getRp(context, PackageUtils.getRpValue(context));
    }

    private void changeUidBinding(Context context, String[] uids, int status) {
        // The steps run in this order: the bind status is cleared, the change is recorded, then a
        // bind action is broadcast. The same broadcast also ends initSdk.
        AuthPrefs.setBindStatus(context, false);
        DeviceInfoHelper.dispatchChange(context, uids, status);
        BroadcastSender.broadcastBindAction(context);
    }

    private boolean isContextValid(Context context) {
        if (context == null) {
            Log.e(tag, "Context is null!");
            return false;
        }
        return true;
    }

    public void test() {
        Log.d(tag, ServerConfig.getInstance(appContext).getConfig().toString());
        // This uses the same module extraction as complex-message dispatch: the record for serial
        // 2, characters 6 to 17, trimmed.
        Log.d(tag, DeviceUtils.getModuleInfo(String.valueOf(2)).substring(6, 18).trim());
        Log.i(tag, AppIdUtil.getAppId(appContext));
        Log.i(tag, AuthPrefs.getLoginValue(appContext));
    }
}
