package com.velnenia.model;

/**
 * 虚拟网成员信息（OpVirtual.do），也由界面手工填写后传给 VirtualConfirmDialog
 */
public class VirtualNewService extends Base {
	private static final long serialVersionUID = 1L;

	private String billid;// 号码
	private String short_no;// 短号
	private String vpmn_name;// 虚拟网名称
	private String vpmn_id;// 虚拟网编号
	private String fee;
	private String city_no;
	private String rent_time;
	private String validcount;// 剩余可邀请数
	private boolean is_white;// 是否白名单

	public String getBillid() {
		return billid;
	}

	public void setBillid(String billid) {
		this.billid = billid;
	}

	public String getShort_no() {
		return short_no;
	}

	public void setShort_no(String short_no) {
		this.short_no = short_no;
	}

	public String getVpmn_name() {
		return vpmn_name;
	}

	public void setVpmn_name(String vpmn_name) {
		this.vpmn_name = vpmn_name;
	}

	public String getVpmn_id() {
		return vpmn_id;
	}

	public void setVpmn_id(String vpmn_id) {
		this.vpmn_id = vpmn_id;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getCity_no() {
		return city_no;
	}

	public void setCity_no(String city_no) {
		this.city_no = city_no;
	}

	public String getRent_time() {
		return rent_time;
	}

	public void setRent_time(String rent_time) {
		this.rent_time = rent_time;
	}

	public String getValidcount() {
		return validcount;
	}

	public void setValidcount(String validcount) {
		this.validcount = validcount;
	}

	public boolean getIs_white() {
		return is_white;
	}

	public void setIs_white(boolean is_white) {
		this.is_white = is_white;
	}
}
