/*
 * Builds a NewHotService by hand with org.json rather than gson. Four header strings come from the
 * top-level object, and each element of the "Activity" array becomes one Activitys entry. A
 * JSONException is caught and printed, so the caller gets a partly filled object instead of an
 * exception. Only null input returns null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.Activitys;
import com.velnenia.model.NewHotService;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewHotParser extends BaseParser<NewHotService> {

	@Override
	public NewHotService parseJSON(String json) throws JsonParseException {
		NewHotService newHotService;

		if (json == null) {
			newHotService = null;
		} else {
			newHotService = new NewHotService();
			try {

				// Malformed text throws here, which leaves every field of the returned object
				// unset.
				JSONObject jb = new JSONObject(json);
				// optString yields an empty string for a missing key, so absent header fields
				// never abort the parse.
				newHotService.setDescription(jb.optString("description"));
				newHotService.setPage(jb.optString("page"));
				newHotService.setTotal(jb.optString("total"));
				newHotService.setResponseCode(jb.optString("responseCode"));

				// A missing "Activity" key throws here, unlike the header lookups, and the list is
				// then never set.
				JSONArray jsonArray = new JSONArray(jb.getString("Activity"));
				List<Activitys> Activity = new ArrayList<Activitys>();
				// An element that is not an object throws mid-loop, and entries built so far are
				// lost because setActivity is not reached.
				for (int i = 0; i < jsonArray.length(); i++) {
					Activitys activitys = new Activitys();
					activitys.setActivity_content(jsonArray.getJSONObject(i)
							.optString("activity_content"));
					activitys.setActivity_name(jsonArray.getJSONObject(i)
							.optString("activity_name"));
					activitys.setActivity_weight(jsonArray.getJSONObject(i)
							.optString("activity_weight"));
					activitys.setPhoto_url(jsonArray.getJSONObject(i).optString(
							"photo_url"));
					activitys.setReader_num(jsonArray.getJSONObject(i).optString(
							"reader_num"));
					activitys.setStart_time(jsonArray.getJSONObject(i).optString(
							"start_time"));
					activitys.setUrl(jsonArray.getJSONObject(i).optString("url"));
					activitys.setActivity_num(jsonArray.getJSONObject(i).optString(
							"activity_num"));
					Activity.add(activitys);
				}
				newHotService.setActivity(Activity);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return newHotService;
	}

}
