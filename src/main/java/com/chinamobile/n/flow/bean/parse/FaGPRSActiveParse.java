/*
 * Turns a JSON string into a FaGPRSActive, with its nested activity and list, using the inherited
 * gson instance.
 */
package com.chinamobile.n.flow.bean.parse;

import com.velnenia.model.parser.BaseParser;
import com.velnenia.utils.MyLogUtil;
import com.chinamobile.n.flow.bean.FaGPRSActive;
import com.google.gson.JsonParseException;

public class FaGPRSActiveParse extends BaseParser<FaGPRSActive>
{
    @Override
    public FaGPRSActive parseJSON(String json) throws JsonParseException
    {
        // A null input gives null instead of an exception; callers must handle both outcomes.
        if (json == null)
        {
            return null;
        }
        MyLogUtil.LogV("wdx", "FaGPRSActive:" + json);
        return gson.fromJson(json, FaGPRSActive.class);
    }
}
