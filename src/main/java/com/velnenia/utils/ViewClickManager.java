/*
 * Guards a view against repeated taps: setClickManager makes it unclickable, and a one-shot
 * TimerTask restores clickability INTERVAL_TIME milliseconds later.
 */
package com.velnenia.utils;

import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class ViewClickManager {
    /**
     * Delay in milliseconds before the view becomes clickable again; 1000 gives one second.
     */
    static int INTERVAL_TIME = 1000;

    public static void setClickManager(View view) {
        view.setClickable(false);
        MyTimerTask myTimerTask = new MyTimerTask(view);
        // Each call starts its own Timer; true makes its thread a daemon, so it does not keep the
        // process alive.
        Timer timer = new Timer(true);
        timer.schedule(myTimerTask, INTERVAL_TIME);
    }

    static class MyTimerTask extends TimerTask {
        View view;

        public View getView() {
            return view;
        }

        public void setView(View v) {
            this.view = v;
        }

        public MyTimerTask(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            MyLogUtil.LogD("clickManager", "run");
            // Runs on the Timer's own thread, so the view is made clickable on the UI thread.
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.setClickable(true);
                }
            });
            this.cancel();
        }

    }
}
