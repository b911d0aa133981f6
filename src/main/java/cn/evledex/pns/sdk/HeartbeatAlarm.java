/*
 * Keeps one repeating wakeup alarm that starts RPushService with an AlarmAlert extra, acting as a
 * heartbeat. The singleton holds the first context it receives. setInterval stores the repeat
 * period and then reschedules. scheduleAlarm cancels the matching pending intent before setting a
 * new one.
 */
package cn.evledex.pns.sdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.evledex.pns.service.RPushService;
import cn.evledex.pns.util.DateUtils;

/**
 * 心跳管理
 */

public class HeartbeatAlarm {

    /**
     * This is the first-trigger offset, 240000 ms (four minutes), and also the base for the random
     * jitter.
     */
    private static int     defaultInterval = 240000;
    private static HeartbeatAlarm instance = null;
    private Context                context = null;
    private int                    intervalMillis;

    public HeartbeatAlarm() {
    }

    private HeartbeatAlarm(Context context) {
        this.context = context;
    }

    public final static synchronized HeartbeatAlarm getInstance(Context context) {
        if (instance == null)
            instance = new HeartbeatAlarm(context);
        return instance;
    }

    public void setInterval(int intervalSeconds) {
        if (intervalSeconds > 0) {
            // Seconds become milliseconds scaled by the time factor, e.g. 300 s with a factor of 1
            // gives 300000. A value of 0 or less keeps the previous period (0 if never set) but
            // still reschedules.
            intervalMillis = (int) (intervalSeconds * 1000 * DateUtils.getTimeFactor());
        }

        scheduleAlarm();
    }

    public void cancelAlarm(){
        Intent intent = new Intent();
        intent.putExtra("AlarmAlert", "OK");
        intent.setClass(context, RPushService.class);

        PendingIntent sender = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);

    }

    private void scheduleAlarm() {
        //防止创建多个pendingIintent
        cancelAlarm();

        Intent intent = new Intent();
        intent.putExtra("AlarmAlert", "OK");
        intent.setClass(context, RPushService.class);

        PendingIntent sender = PendingIntent.getService(
                context.getApplicationContext(), 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        long triggerAtTime = System.currentTimeMillis() + defaultInterval;
        // This branch runs when 100*random is below 80, i.e. about 80% of the time. When it runs,
        // the first trigger moves by up to ±120000 ms, e.g. a random value of 0.25 gives -60000.
        if (100 * Math.random() - 80 < 0) {
            triggerAtTime += (long) ((Math.random() - 0.5) * defaultInterval);
        }

        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);

        am.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtTime,
                intervalMillis, sender);

    }
}
