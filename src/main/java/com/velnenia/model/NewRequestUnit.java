/*
 * Bundles a data request, its callback and a repeat count; two units are equal when they hold the
 * very same request and callback objects, whatever their repeatnum.
 */
package com.velnenia.model;

import com.velnenia.base.DefaultActivity;
import com.velnenia.utils.MyLogUtil;

/**
 * 一个请求及其回调，两者都相同即视为同一请求
 */
public class NewRequestUnit {
	
	public DataRequest dataRequest = null;
	public DefaultActivity.DataCallback callback = null;
	public int repeatnum = 0;

	public NewRequestUnit(DataRequest dataRequest, DefaultActivity.DataCallback callback, int repeatnum){
		this.dataRequest = dataRequest;
		this.callback = callback;
		this.repeatnum = repeatnum;
	}
	
	@Override
	public boolean equals(Object o){
		boolean flag = false;
		if(null != o){
			try {
				// An argument of another type throws here and is caught, so equals returns false.
				NewRequestUnit unit = (NewRequestUnit)o;
				if((unit.dataRequest == this.dataRequest) && (unit.callback == this.callback)){
					flag = true;
					MyLogUtil.LogD("NewRequestUnit equals");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return flag;	
	}

}
