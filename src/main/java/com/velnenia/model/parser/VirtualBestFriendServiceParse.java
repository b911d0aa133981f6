/*
 * Maps a JSON response onto a VirtualBestFriendService using the inherited gson instance,
 * returning null when the input is null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.VirtualBestFriendService;
import com.google.gson.JsonParseException;

public class VirtualBestFriendServiceParse extends BaseParser<VirtualBestFriendService> {

	@Override
	public VirtualBestFriendService parseJSON(String json) throws JsonParseException {
		VirtualBestFriendService virtualBestFriendService;
		if (json == null) {
			virtualBestFriendService = null;
		} else {
			// Field mapping relies on gson matching JSON keys to the fields of
			// VirtualBestFriendService.
			virtualBestFriendService=gson.fromJson(json, VirtualBestFriendService.class);
		}
		return virtualBestFriendService; 
	}

}
