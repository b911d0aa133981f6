package com.velnenia.model;

import java.util.List;

/**
 * 营业厅查询结果（QueryHall.do），由 BaiduMapListParse 手工填充
 */
public class BaiduMapService extends Base {
	private static final long serialVersionUID = 1L;
	private List<Hall> hall;

	public List<Hall> getHall() {
		return hall;
	}

	public void setHall(List<Hall> hall) {
		this.hall = hall;
	}
}
