package com.velnenia.model;

import java.util.List;

/**
 * 副号信息（OpAssistBills.do）
 */
public class SafeNumInfo extends Base {
	private static final long serialVersionUID = 1L;

	private String assist_bill;// 副号
	private String detail;
	private String picture_url;
	private String stop_state;// "1"为开启
	private String ishasbill;// "0"未申请，"1"已申请
	private String ishasoffer;
	private String price_detail;
	private String charge_status;
	private String is_set_timing;// "1"已设定时开关机
	private String open_time;// HHmm
	private String close_time;// HHmm
	private String remaind_time;
	private List<SafeNumOfferInfo> list;// 可办理的套餐

	public String getAssist_bill() {
		return assist_bill;
	}

	public String getDetail() {
		return detail;
	}

	public String getPicture_url() {
		return picture_url;
	}

	public String getStop_state() {
		return stop_state;
	}

	public void setStop_state(String stop_state) {
		this.stop_state = stop_state;
	}

	public String getIshasbill() {
		return ishasbill;
	}

	public String getIshasoffer() {
		return ishasoffer;
	}

	public String getPrice_detail() {
		return price_detail;
	}

	public String getCharge_status() {
		return charge_status;
	}

	public String getIs_set_timing() {
		return is_set_timing;
	}

	public String getOpen_time() {
		return open_time;
	}

	public String getClose_time() {
		return close_time;
	}

	public String getRemaind_time() {
		return remaind_time;
	}

	public List<SafeNumOfferInfo> getList() {
		return list;
	}

	/**
	 * 副号套餐：chargetype "1"免费，"2"收费
	 */
	public static class SafeNumOfferInfo {
		private String chargetype;
		private String offerdays;// 天数
		private String price;
		private String offerid;


		public String getChargetype() {
			return chargetype;
		}

		public String getOfferdays() {
			return offerdays;
		}

		public String getPrice() {
			return price;
		}

		public String getOfferid() {
			return offerid;
		}
	}
}
