/*
 * Background push service whose lifetime follows ServiceManager: onCreate and every onStartCommand
 * start it, and a failed start stops the service at once. A pendingStart flag, set after a
 * successful onCreate, lets only the first following start command report through ReportManager
 * how the service was launched. Stops go through stopSelfSafely, which runs the ServiceStopper
 * either now or one second later on the handler. A new start command removes any delayed stop.
 */
package cn.evledex.pns.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import cn.evledex.pns.control.AuthPrefs;
import cn.evledex.pns.control.Logger;
import cn.evledex.pns.control.PackageStore;
import cn.evledex.pns.control.ServiceManager;
import cn.evledex.pns.report.ReportManager;
import cn.evledex.pns.service.task.ServiceStopper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 后台服务管理
 */
public class RPushService extends Service {
    private final String tag = "RPushService";
    /**
     * Incremented in onBind and decremented in onUnbind; read through getBindCount.
     */
    private int bindCount = 0;
    private boolean initSucceeded = false;
    private AtomicBoolean pendingStart = new AtomicBoolean(false);
    /**
     * Created when the service object is constructed, so it posts to the looper of that thread.
     */
    private Handler handler = new Handler();
    private ServiceStopper stopRunnable = new ServiceStopper(this);

    /**
     * pendingStart is cleared first so no later start command reports. The delayed path removes
     * any queued stopper before posting, so repeated calls leave a single stop pending 1000 ms
     * after the last one.
     */
    private void stopSelfSafely(boolean isDestory,boolean isNow) {
        Logger.debug("PushService", "stopSelf : exitOnDestroy=" + isDestory
                + " --- immediate=" + isNow);
        pendingStart.set(false);
        if (isNow){
            stopRunnable.run();
        }else {
            handler.removeCallbacks(stopRunnable);
            handler.postDelayed(stopRunnable, 1000);
        }
    }

    public int getBindCount() {
        return bindCount;
    }

    @Override
    public IBinder onBind(Intent intent) {
        bindCount++;
        Logger.debug("PushService", "onBind(" + bindCount + "), intent=" + intent
                + " cur: " + getApplicationContext().getPackageName() + " initSuc: " + initSucceeded);
        // No binder is returned, yet the count still changes on each bind and unbind.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        bindCount--;
        Logger.debug("PushService", "onUnbind(" + bindCount + "), intent=" + intent);
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PackageStore.init(getApplicationContext());
        Logger.setDebug(AuthPrefs.isDebug(getApplicationContext()));
        Logger.debug("PushService", "onCreate from : "+getPackageName());
        initSucceeded = ServiceManager.getInstance(this).start();

        // 执行初始化失败
        if (!initSucceeded) {
            stopSelfSafely(true, true);
        } else {
            pendingStart.set(true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cancels a delayed stop queued earlier, so a fresh start keeps the service alive.
        handler.removeCallbacks(stopRunnable);
        int result = Service.START_STICKY;
        initSucceeded = ServiceManager.getInstance(this).start(intent);
        // 执行初始化失败
        if (!initSucceeded) {
            stopSelfSafely(true, true);
            // START_NOT_STICKY keeps the system from recreating a service whose start failed.
            // Success returns START_STICKY, and a sticky restart may deliver a null intent, which
            // handleStartIntent ignores.
            result = Service.START_NOT_STICKY;
        } else {
            // getAndSet makes the report happen at most once per onCreate, even when start
            // commands repeat.
            if (pendingStart.getAndSet(false)) {
                // 执行启动方法
                handleStartIntent(intent);
            }
            Logger.info(tag, "onStartCommand success");
        }
        return result;
    }

    /**
     * 提交埋点
     */
    public void handleStartIntent(Intent intent) {
        // Reports type 1 only when method is "start" and the app PendingIntent targets this
        // package. Any other non-null intent reports type 2, and a null intent reports nothing.
        if (intent != null) {
            String method = intent.getStringExtra("method");
            if (!TextUtils.isEmpty(method) && method.equals("start")) {
                PendingIntent pendingIntent = intent.getParcelableExtra("app");
                if (pendingIntent != null) {
                    if (TextUtils.equals(getPackageName(), pendingIntent.getTargetPackage())) {
                        Logger.info(tag, "Start service initialization");
                        ReportManager.getInstance(this).reportType(1);
                    } else {
                        Logger.info(tag, "other APP start service");
                        ReportManager.getInstance(this).reportType(2);
                    }
                } else {
                    Logger.info(tag, "Unknown startup mode");
                    ReportManager.getInstance(this).reportType(2);
                }
            } else {
                Logger.info(tag, "BroadcastReceiver or other way to recover");
                ReportManager.getInstance(this).reportType(2);
            }
        }
    }

    @Override
    public void onDestroy() {
        Logger.debug(tag, "stop service...");
        super.onDestroy();
        // Clearing pendingStart here means a start command still in flight cannot report after
        // destruction begins.
        pendingStart.set(false);
        ServiceManager.shutdown();
    }
}
