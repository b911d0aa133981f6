/*
 * Builds a BaiduMapService by hand with org.json instead of Gson. Each element of the "hall" array
 * becomes a Hall with five string fields copied across, and the list is set on the result; null
 * content returns null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.BaiduMapService;
import com.velnenia.model.Hall;
import com.velnenia.utils.MyLogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaiduMapListParse extends BaseParser<BaiduMapService> {
	@Override
	public BaiduMapService parseJSON(String content)  {
		if (content == null) {
			return null;
		} else {
			MyLogUtil.LogD("营业厅数据返回结果="+ content);
			BaiduMapService b=new BaiduMapService();
			try {
				JSONObject j;
				j = new JSONObject(content);
				JSONArray jj=j.getJSONArray("hall");
				List<Hall> list=new ArrayList<Hall>();
				for(int i=0;i<jj.length();i++){
					Hall h=new Hall();
					// optString returns an empty string for a missing key, so an absent field does
					// not stop the loop.
					h.setDinstance(jj.getJSONObject(i).optString("dinstance"));
					h.setHalladd(jj.getJSONObject(i).optString("halladd"));
					h.setHallname(jj.getJSONObject(i).optString("hallname"));
					h.setLatitude(jj.getJSONObject(i).optString("latitude"));
					h.setLongitude(jj.getJSONObject(i).optString("longitude"));
					list.add(h);			
				}
				b.setHall(list);	
			} catch (JSONException e) {
				// A missing "hall" key or an element that is not an object lands here, and the
				// list built so far is dropped; an empty BaiduMapService is still returned.
				e.printStackTrace();
			}
			
			
			return b;
		}
	}
	
	
}
