package com.velnenia.model;

import java.util.List;

/**
 * 热门活动列表（ActivityRequest.do），由 NewHotParser 手工填充
 */
public class NewHotService extends Base {
	private static final long serialVersionUID = 1L;

	private String description;
	private String page;
	private String total;
	private String responseCode;
	private List<Activitys> activity;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public List<Activitys> getActivity() {
		return activity;
	}

	public void setActivity(List<Activitys> activity) {
		this.activity = activity;
	}
}
