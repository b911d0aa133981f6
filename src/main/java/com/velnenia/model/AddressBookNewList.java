package com.velnenia.model;

import java.util.List;

/**
 * 虚拟网成员查询结果（OpVirtual.do）
 */
public class AddressBookNewList extends Base {
	private static final long serialVersionUID = 1L;
	private List<AddressBookNewListItem> list;

	public List<AddressBookNewListItem> getList() {
		return list;
	}

	public static class AddressBookNewListItem implements java.io.Serializable {
		private static final long serialVersionUID = 1L;
		private String billid;// 号码
		private String groupname;
		private String shortnum;// 短号
		private String groupid;
		private String cityid;

		public String getBillid() {
			return billid;
		}

		public String getGroupname() {
			return groupname;
		}

		public String getShortnum() {
			return shortnum;
		}

		public String getGroupid() {
			return groupid;
		}

		public String getCityid() {
			return cityid;
		}
	}
}
