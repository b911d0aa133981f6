/*
 * Handles system and SDK broadcasts for the push client. A package removal unbinds a registered
 * app other than this one. BIND_SYNC copies an app record sent by another package into the local
 * AppRecordStore. Boot, unlock, connectivity and package-added events start PushStartTask on a new
 * thread. Everything else goes to SdkInfo.handleIntent, including removals this receiver does not
 * act on.
 */
package cn.evledex.pns.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import cn.evledex.pns.control.AppRecordStore;
import cn.evledex.pns.control.BroadcastSender;
import cn.evledex.pns.control.Logger;
import cn.evledex.pns.control.PackageStore;
import cn.evledex.pns.control.SdkInfo;
import cn.evledex.pns.data.PNSApp;
import cn.evledex.pns.service.task.PushStartTask;

/**
 * 开机启动
 */

public class PushReceiver extends BroadcastReceiver {
    /**
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
     * android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        PackageStore.init(context.getApplicationContext());
        Log.i("PNS_SDK", "receiver " + action + " broadcast , on appName: " + context.getPackageName());

        // For a removal, the data URI's scheme-specific part is the removed package name.
        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            // 验证是否是卸载广播
            String appName = intent.getData().getSchemeSpecificPart();
            // EXTRA_REPLACING is true when the removal is part of an update, so in that case the
            // app is not unbound.
            if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                // 检测是否是注册过的应用
                AppRecordStore appRecordStore = AppRecordStore
                        .getInstance(context);
                PNSApp pnsApp = appRecordStore.findApp(appName);
                // The receiving package itself is never unbound through this path, even when it
                // has a record.
                if (pnsApp != null
                        && !context.getPackageName().equals(pnsApp.getPkgName())) {
                    Log.i("PNS_SDK", "unregister registered push client : "
                            + appName);
                    BroadcastSender.broadcastUnbindApp(context, pnsApp);
                } else {
                    Log.i("PNS_SDK", "not registered push client : " + appName);
                    SdkInfo.handleIntent(context, intent);
                }
            } else {
                Log.i("PNS_SDK", "replacing or not registered push client : "
                        + appName);
                SdkInfo.handleIntent(context, intent);
            }
        } else if ("cn.evledex.pns.intent.BIND_SYNC".equals(action)) {
            handleBindSync(context, intent);
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)
                || Intent.ACTION_USER_PRESENT.equals(action)
                || ConnectivityManager.CONNECTIVITY_ACTION.equals(action)
                || Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            startBackgroundWork(context);
        } else {
            SdkInfo.handleIntent(context, intent);
        }
    }

    protected void handleBindSync(Context context, Intent intent) {
        try {
            String curProcess = intent
                    .getStringExtra("sync_from");
            Log.i("PNS_SDK", "onReceive syncProcess : " + curProcess);
            // Broadcasts whose sync_from equals this package are skipped, so only records from
            // other packages are synced; a missing sync_status defaults to 0.
            if (!context.getPackageName().equals(curProcess)) {
                PNSApp pnsApp = intent.getParcelableExtra("sync_data");
                int status = intent.getIntExtra("sync_status", 0);
                if (pnsApp != null) {
                    AppRecordStore appRecordStore = AppRecordStore
                            .getInstance(context);
                    appRecordStore.syncApp(status, pnsApp);
                }
            }
        } catch (Exception e) {
            // Any failure while reading extras or syncing is logged and swallowed, so onReceive
            // still returns normally.
            Logger.error("PNS_SDK", e.toString());
        }
    }

    /**
     * 开始后台工作
     */
    private void startBackgroundWork(final Context context) {
        // onReceive runs on the main thread, so the start task runs on its own thread instead.
        new Thread(new PushStartTask(context)).start();
    }
}
