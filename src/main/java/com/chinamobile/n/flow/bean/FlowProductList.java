/*
 * Holds a list of FlowProduct entries filled by FlowProductListParse; the list can be reached
 * directly through the public field or through its accessors.
 */
package com.chinamobile.n.flow.bean;

import com.velnenia.model.Base;

import java.util.List;

public class FlowProductList extends Base{

	public List<FlowProduct> list;

	public List<FlowProduct> getList() {
		return list;
	}

	public void setList(List<FlowProduct> list) {
		this.list = list;
	}

}
