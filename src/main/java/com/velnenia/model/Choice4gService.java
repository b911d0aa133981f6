package com.velnenia.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 4G自选套餐（OpFreePackage.do）
 */
public class Choice4gService extends Base {
	private static final long serialVersionUID = 1L;
	private ArrayList<List4g> list;
	private String marketid;
	private String marketshortid;

	public ArrayList<List4g> getList() {
		return list;
	}

	public String getMarketid() {
		return marketid;
	}

	public String getMarketshortid() {
		return marketshortid;
	}

	/**
	 * 一类套餐：position "1"语音 "2"流量 "3"短信 "4"彩信
	 */
	public static class List4g implements Serializable {
		private static final long serialVersionUID = 1L;
		private String position;
		private String introduction;// 介绍
		private String picture;// 图片地址
		private List<ProductList> productlist;

		public String getPosition() {
			return position;
		}

		public String getIntroduction() {
			return introduction;
		}

		public String getPicture() {
			return picture;
		}

		public List<ProductList> getProductlist() {
			return productlist;
		}

		/**
		 * 一档产品：state "0"未办理 "1"当月生效 "2"下月生效
		 */
		public static class ProductList implements Serializable {
			private static final long serialVersionUID = 1L;
			private String fee;
			private String productname;
			private String productshortid;
			private String state;
			private String displayname;

			public String getFee() {
				return fee;
			}

			public String getProductname() {
				return productname;
			}

			public String getProductshortid() {
				return productshortid;
			}

			public String getState() {
				return state;
			}

			public String getDisplayname() {
				return displayname;
			}
		}
	}
}
