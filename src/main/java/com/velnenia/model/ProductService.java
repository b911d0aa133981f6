package com.velnenia.model;

import java.util.List;

/**
 * 业务的产品列表（ProductList.do）
 */
public class ProductService extends Base {
	private static final long serialVersionUID = 1L;
	private List<ProductItem> list;

	public List<ProductItem> getList() {
		return list;
	}

	/**
	 * 一个产品
	 */
	public static class ProductItem {

		private String productshortid;// 业务代码
		private String marketlongid;// 服务代码
		private String marketname;
		private String displayname;
		private String desc1;
		private String fee;
		private String unit;

		public String getProductshortid() {
			return productshortid;
		}

		public String getMarketlongid() {
			return marketlongid;
		}

		public String getMarketname() {
			return marketname;
		}

		public String getDisplayname() {
			return displayname;
		}

		public String getDesc1() {
			return desc1;
		}

		public String getFee() {
			return fee;
		}

		public String getUnit() {
			return unit;
		}
	}
}
