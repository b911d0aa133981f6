/*
 * Turns a JSON string into a FaFlowRecommendList using the gson instance inherited from
 * BaseParser.
 */
package com.chinamobile.n.flow.bean.parse;

import com.velnenia.model.parser.BaseParser;
import com.velnenia.utils.MyLogUtil;
import com.chinamobile.n.flow.bean.FaFlowRecommendList;
import com.google.gson.JsonParseException;

public class FaFlowRecommendListParse extends  BaseParser<FaFlowRecommendList>
{
	
	@Override
    public FaFlowRecommendList parseJSON(String json)
            throws JsonParseException
    {
        // A null input returns null before any logging or parsing; malformed JSON instead comes
        // out of fromJson as a JsonParseException.
        if (json == null)
        {
            return null;
        }
        MyLogUtil.LogV("wdx", "FaFlowRecommendList:" + json);
        return gson.fromJson(json, FaFlowRecommendList.class);
    }
}
