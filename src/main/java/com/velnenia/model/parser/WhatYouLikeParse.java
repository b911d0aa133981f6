package com.velnenia.model.parser;

import com.velnenia.model.WhatYouLike;
import com.velnenia.utils.MyLogUtil;
import com.google.gson.JsonParseException;

/**
 * 猜你喜欢数据解析处理器
 */

public class WhatYouLikeParse extends BaseParser<WhatYouLike>{

	@Override
	public WhatYouLike parseJSON(String jsonData) throws JsonParseException {
		// A null payload returns null without parsing; otherwise the raw JSON is logged before
		// Gson maps it.
		if(jsonData == null){
			return null;
		}
		MyLogUtil.LogD("whatyoulike",jsonData);
		return gson.fromJson(jsonData, WhatYouLike.class);
	}
}
