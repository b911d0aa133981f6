/*
 * Wraps a list of sections for FaFlowRecommendListParse to fill, where each section pairs a
 * description with its own list of FaFlowRecommend entries.
 */
package com.chinamobile.n.flow.bean;

import com.velnenia.model.Base;

import java.util.List;

public class FaFlowRecommendList extends Base {
	private List<FaFlowRecommendAreaItem> maplist;
	public List<FaFlowRecommendAreaItem> getMaplist() {
		return maplist;
	}

	public void setMaplist(List<FaFlowRecommendAreaItem> maplist) {
		this.maplist = maplist;
	}

	/**
	 * Static nested, so Gson can build it without an outer instance. Its JSON keys are "desc" and
	 * "item", because Gson maps fields, not the getListDesc or getList names.
	 */
	public static class FaFlowRecommendAreaItem
    {
        private String                          desc;
        private List<FaFlowRecommend>           item;

        public String getListDesc()
        {
            return desc;
        }

        public void setListDesc(String listDesc)
        {
            this.desc = listDesc;
        }

        public List<FaFlowRecommend> getList()
        {
            return item;
        }

        public void setList(List<FaFlowRecommend> list)
        {
            this.item = list;
        }
         
    }

}
