/*
 * Turns a JSON string into one FaFlowRecommend using the gson instance inherited from BaseParser.
 */
package com.chinamobile.n.flow.bean.parse;

import com.velnenia.model.parser.BaseParser;
import com.velnenia.utils.MyLogUtil;
import com.chinamobile.n.flow.bean.FaFlowRecommend;
import com.google.gson.JsonParseException;

public class FaFlowRecommendParse extends BaseParser<FaFlowRecommend>
{
    @Override
    public FaFlowRecommend parseJSON(String json) throws JsonParseException
    {
        if (json == null)
        {
            return null;
        }
        // The raw payload goes to the log call before parsing, so it is passed on even when
        // fromJson then throws.
        MyLogUtil.LogV("wdx", "FaFlowRecommend:" + json);
        return gson.fromJson(json, FaFlowRecommend.class);
    }

}
