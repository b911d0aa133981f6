/*
 * Common base for the response parsers. Each subclass implements parseJSON for its own type using
 * the Gson built here, and checkJson and checkResponse check a raw response's "state" and
 * "response" fields with org.json.
 */
package com.velnenia.model.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser<T> {
	/**
	 * Built once per parser instance in the constructor with default GsonBuilder settings;
	 * subclasses read it directly.
	 */
	public Gson gson;
	class UtilDateDeserializer implements JsonDeserializer<Date> {
		  @Override
		  public Date deserialize(JsonElement json, Type typeOfT,
				  JsonDeserializationContext context) throws JsonParseException {
			  return new Date(json.getAsJsonPrimitive().getAsLong());
		  }
	  }
	public BaseParser() {
		GsonBuilder builder = new GsonBuilder();
		gson = builder.create();
	}
	
	public boolean checkJson(String json) throws JSONException{
		int tag;
		boolean flag = true;
		if (json != null && !"".equals(json)) {
			  JSONObject obj=new JSONObject(json);
			  // optInt returns 0 when "state" is absent or not numeric, so {} gives false, just as
			  // {"state":0} does.
			  tag = obj.optInt("state");
			  if(tag!=0){
				  flag = true;  
			  }else{
				  flag = false;
			  }
		}
		// Null or empty input skips parsing and reports true.
		return flag;
	}
	
	public String checkResponse(String json) throws JSONException {
		if(json==null)
			return null;
		JSONObject obj=new JSONObject(json);
		// getString throws JSONException when "response" is missing, so that case propagates
		// rather than returning null.
		String content = obj.getString("response");
		if(content==null || content.equals("error"))
			return null;
		return content;
	}
	public abstract T parseJSON(String json) throws JsonParseException;
}
