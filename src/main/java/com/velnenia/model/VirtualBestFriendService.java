package com.velnenia.model;

import java.util.List;

/**
 * 虚拟网亲密好友（OpVirtual.do）
 */
public class VirtualBestFriendService extends Base {
	private static final long serialVersionUID = 1L;
	private List<VirtualBestFriend> list;

	public List<VirtualBestFriend> getList() {
		return list;
	}

	/**
	 * 一位好友：level 为 "1"~"5"
	 */
	public static class VirtualBestFriend {
		private String vnphone;// 号码
		private String level;

		public String getVnphone() {
			return vnphone;
		}

		public String getLevel() {
			return level;
		}
	}
}
