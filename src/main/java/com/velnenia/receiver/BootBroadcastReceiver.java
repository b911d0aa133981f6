package com.velnenia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velnenia.db.DbFactory;
import com.velnenia.db.DbOperator;
import com.velnenia.utils.MyLogUtil;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * Boot自动启动广播接收者
 */
public class BootBroadcastReceiver extends BroadcastReceiver {
	static final String action_boot = "android.intent.action.BOOT_COMPLETED";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(action_boot)) {
			MyLogUtil.LogD("boot msg", "BOOT_COMPLETED");
			
			//清理本地流量数据
			DbOperator op = DbFactory.NewDbOperator(context);
			// Temporary local flow data is cleared on every boot, and the operator is closed right
			// after.
			op.clearTempLocalFlow();
			op.close();
			
			File f = new File("/mnt/sdcard/", "service.txt");
			try {
				if (!f.exists()) {
					f.createNewFile();
				}
				RandomAccessFile raf = new RandomAccessFile(f, "rw");
				String str = "service start\r\n";
				// Seeking to the current length makes this an append, so each boot adds one line
				// instead of overwriting.
				raf.seek(raf.length());
				raf.writeBytes(str);
				raf.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
