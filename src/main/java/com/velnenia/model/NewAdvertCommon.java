package com.velnenia.model;

import java.util.List;

/**
 * 广告（SpAdvert.do），按位置分组
 */
public class NewAdvertCommon extends Base {
	private static final long serialVersionUID = 1L;
	private List<NewAdvertListItem> advert;

	public List<NewAdvertListItem> getAdvert() {
		return advert;
	}

	/**
	 * 一个广告位：position 1首页轮播，3、4、5其他广告位，6楼层配置文件
	 */
	public static class NewAdvertListItem {
		private int position;
		private List<NewAdvertCommonItem> list;

		public int getPosition() {
			return position;
		}

		public List<NewAdvertCommonItem> getList() {
			return list;
		}
	}

	/**
	 * 一条广告
	 */
	public static class NewAdvertCommonItem {

		private String version;
		private String image;
		private String begin_date;
		private String end_date;
		private String show_times;// 剩余展示次数
		private String need_login;
		private String native_args;
		private String viewname;
		private String url;
		private String name;
		private String web_args;
		private String type;// "1"原生界面，"2"网页
		private String desc;
		private String m_id;// 广告编号
		public int need_gesture;

		public String getVersion() {
			return version;
		}

		public String getImage() {
			return image;
		}

		public String getBegin_date() {
			return begin_date;
		}

		public String getEnd_date() {
			return end_date;
		}

		public String getShow_times() {
			return show_times;
		}

		public String getNeed_login() {
			return need_login;
		}

		public String getNative_args() {
			return native_args;
		}

		public String getViewname() {
			return viewname;
		}

		public String getUrl() {
			return url;
		}

		public String getName() {
			return name;
		}

		public String getWeb_args() {
			return web_args;
		}

		public String getType() {
			return type;
		}

		public String getDesc() {
			return desc;
		}

		public String getM_id() {
			return m_id;
		}
	}
}
