package com.chinamobile.n.flow.bean;

import com.velnenia.model.Base;

/**
 * 流量产品（FlowProduct.do 返回列表中的一项）
 */
public class FlowProduct extends Base {
	private static final long serialVersionUID = 1L;
	private String productName;
	private String fee;// 资费（元）
	private String unit;
	private String desc;
	private String sucesstime;// 生效时间："0"下月，"1"立即
	private boolean ischeck;// 是否可选择生效时间

	public String getProductName() {
		return productName;
	}

	public String getFee() {
		return fee;
	}

	public String getUnit() {
		return unit;
	}

	public String getDesc() {
		return desc;
	}

	public String getSucesstime() {
		return sucesstime;
	}

	public boolean isIscheck() {
		return ischeck;
	}
}
