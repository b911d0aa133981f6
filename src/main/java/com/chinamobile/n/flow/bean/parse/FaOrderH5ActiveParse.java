/*
 * Turns a JSON string into a FaOrderH5Active using the gson instance inherited from BaseParser.
 */
package com.chinamobile.n.flow.bean.parse;

import com.velnenia.model.parser.BaseParser;
import com.velnenia.utils.MyLogUtil;
import com.chinamobile.n.flow.bean.FaOrderH5Active;
import com.google.gson.JsonParseException;

public class FaOrderH5ActiveParse extends BaseParser<FaOrderH5Active>
{
    @Override
    public FaOrderH5Active parseJSON(String json) throws JsonParseException
    {
        if (json == null)
        {
            return null;
        }
        // Logs the full payload before parsing, so it is passed on even if fromJson then throws a
        // JsonParseException.
        MyLogUtil.LogV("wdx", "FaOrderH5Active:" + json);
        return gson.fromJson(json, FaOrderH5Active.class);
    }
}
