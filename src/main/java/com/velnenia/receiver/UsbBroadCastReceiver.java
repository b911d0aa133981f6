package com.velnenia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.velnenia.base.ApplicationEx;

import java.io.File;

public class UsbBroadCastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// On eject the path becomes null. On mount it is set only if the directory exists or
		// mkdirs succeeds; otherwise it keeps its old value.
		if(intent.getAction().equals(Intent.ACTION_MEDIA_EJECT)){
			ApplicationEx.appSdCardPath=null;
		}else if(intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)){
			File file = new File(Environment.getExternalStorageDirectory().getPath() + "/cmcc");
			if(!file.exists()){
				if(file.mkdirs()){
					ApplicationEx.appSdCardPath = file.getAbsolutePath();
				}
			}else{
				ApplicationEx.appSdCardPath = file.getAbsolutePath();
			}
		}
	}

}
