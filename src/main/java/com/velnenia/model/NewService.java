/*
 * Models the feature-entry data as five lists of NewServiceItem, each item carrying display text,
 * an icon, integer flags and the target to open, either a native screen or a web page. Every list
 * starts empty rather than null, and each setter stores the caller's list itself, so later edits
 * through that reference show up here.
 */
package com.velnenia.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 新功能入口Model
 * 
 */
public class NewService extends Base{
	/**
	 * Passing null to a setter replaces the empty default, so a getter can return null after that
	 * call.
	 */
	private List<NewServiceItem> querylist = new ArrayList<NewServiceItem>();// 办理查询
	private List<NewServiceItem> handlelist = new ArrayList<NewServiceItem>(); // 有礼有利
	private List<NewServiceItem> entrancelist =  new ArrayList<NewServiceItem>(); // 精彩活动
	private List<NewServiceItem> morequerylist =  new ArrayList<NewServiceItem>();
	private List<NewServiceItem> morehandlelist = new ArrayList<NewServiceItem>();
	
	public List<NewServiceItem> getQuerylist() {
		return querylist;
	}
	public void setQuerylist(List<NewServiceItem> querylist) {
		this.querylist = querylist;
	}
	public List<NewServiceItem> getHandlelist() {
		return handlelist;
	}
	public void setHandlelist(List<NewServiceItem> handlelist) {
		this.handlelist = handlelist;
	}
	public List<NewServiceItem> getEntrancelist() {
		return entrancelist;
	}
	public void setEntrancelist(List<NewServiceItem> entrancelist) {
		this.entrancelist = entrancelist;
	}
	public List<NewServiceItem> getMorequerylist() {
		return morequerylist;
	}
	public void setMorequerylist(List<NewServiceItem> morequerylist) {
		this.morequerylist = morequerylist;
	}
	public List<NewServiceItem> getMorehandlelist() {
		return morehandlelist;
	}
	public void setMorehandlelist(List<NewServiceItem> morehandlelist) {
		this.morehandlelist = morehandlelist;
	}

	/**
	 * 精彩活动、有礼有利用的item结构
	 * 
	 */
	public static class NewServiceItem {
		/**
		 * The int fields default to 0 when never set; this class gives no meaning to any value.
		 */
		private int channel;
		private String name; // 办理查询名称
		private String descr; // 办理查询介绍文字
		private String image; // 办理查询图标
		private int m_id;
		private int type;
		private int enter_pos;
		private int newfunc;// 新功能标识
		/**
		 * need_login, like newfunc, is an int flag that nothing here checks, so callers decide
		 * what a non-zero value means.
		 */
		private int need_login;
		/**
		 * This field is public and has no accessors, unlike its neighbours, so it is read and
		 * written directly on the item.
		 */
		public int need_gesture;

		/*
		 * 原生界面使用的字段：storyboardname、viewname 以及传给界面的参数 native_args
		 */
		private String storyboardname;
		/**
		 * A native target is the pair storyboardname and viewname; these and the web fields below
		 * stay null until set, so an item may carry either group, both or neither.
		 */
		private String viewname;
		private String native_args;
		/*
		 * 跳转网页使用的字段：url 基础页面，web_args 传给页面的参数，url_title 页面标题
		 */
		private String url;
		/**
		 * web_args is kept apart from url, so joining them into a full address is left to whoever
		 * opens the page.
		 */
		private String web_args;
		private String url_title;

		/**
		 * Its switch-type values are not interpreted in this class; it is 0 until set.
		 */
		private int sw_type; // 开关类型
		public int getSw_type() {
			return sw_type;
		}

		public void setSw_type(int sw_type) {
			this.sw_type = sw_type;
		}

		public int getM_id() {
			return m_id;
		}

		public void setM_id(int m_id) {
			this.m_id = m_id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getDescr() {
			return descr;
		}

		public void setDescr(String descr) {
			this.descr = descr;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getWeb_args() {
			return web_args;
		}

		public void setWeb_args(String web_args) {
			this.web_args = web_args;
		}

		public String getUrl_title() {
			return url_title;
		}

		public void setUrl_title(String url_title) {
			this.url_title = url_title;
		}

		public String getStoryboardname() {
			return storyboardname;
		}

		public void setStoryboardname(String storyboardname) {
			this.storyboardname = storyboardname;
		}

		public String getViewname() {
			return viewname;
		}

		public void setViewname(String viewname) {
			this.viewname = viewname;
		}

		public String getNative_args() {
			return native_args;
		}

		public void setNative_args(String native_args) {
			this.native_args = native_args;
		}

		public int getChannel() {
			return channel;
		}

		public void setChannel(int channel) {
			this.channel = channel;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getNeed_login() {
			return need_login;
		}

		public void setNeed_login(int need_login) {
			this.need_login = need_login;
		}

		public int getEnter_pos() {
			return enter_pos;
		}

		public void setEnter_pos(int enter_pos) {
			this.enter_pos = enter_pos;
		}

		public int getNewfunc() {
			return newfunc;
		}

		public void setNewfunc(int newfunc) {
			this.newfunc = newfunc;
		}

	}
}
