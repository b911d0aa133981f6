package com.velnenia.model;

import java.util.List;

/**
 * 家庭网信息（OpFamily.do）
 */
public class Family extends Base {
	private static final long serialVersionUID = 1L;
	private Info info;// 业务介绍
	private List<FamilyItem> list;// 成员列表
	private String upgradestate;// 升级状态：0 未升级，1 选项一已升级，2 选项二已升级，3 都已升级

	public Info getInfo() {
		return info;
	}

	public List<FamilyItem> getList() {
		return list;
	}

	public String getUpgradestate() {
		return upgradestate;
	}

	/**
	 * 家庭网业务介绍
	 */
	public static class Info {
		private String marketname;
		private String longdesc;
		private String feedesc;
		private String transactdesc;

		public String getMarketname() {
			return marketname;
		}

		public String getLongdesc() {
			return longdesc;
		}

		public String getFeedesc() {
			return feedesc;
		}

		public String getTransactdesc() {
			return transactdesc;
		}
	}

	/**
	 * 家庭网成员：flag "0"为主号，"1"为成员
	 */
	public static class FamilyItem {
		private String phonenum;
		private String shortnum;
		private String name;
		private String flag;

		public String getPhonenum() {
			return phonenum;
		}

		public void setPhonenum(String phonenum) {
			this.phonenum = phonenum;
		}

		public String getShortnum() {
			return shortnum;
		}

		public void setShortnum(String shortnum) {
			this.shortnum = shortnum;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getFlag() {
			return flag;
		}

		public void setFlag(String flag) {
			this.flag = flag;
		}
	}
}
