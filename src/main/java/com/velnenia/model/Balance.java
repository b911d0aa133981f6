package com.velnenia.model;

/**
 * 余量信息（Balance.do）
 */
public class Balance extends Base {
	private static final long serialVersionUID = 1L;

	/**
	 * 一项余量：unit 为 "KB" 时是流量，amount 为已使用量，total 为总量
	 */
	public static class BalanceItem {
		private String name;
		private String unit;
		private Float amount;
		private Float total;
		private int subjectId;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getUnit() {
			return unit;
		}

		public void setUnit(String unit) {
			this.unit = unit;
		}

		public Float getAmount() {
			return amount;
		}

		public void setAmount(Float amount) {
			this.amount = amount;
		}

		public Float getTotal() {
			return total;
		}

		public void setTotal(Float total) {
			this.total = total;
		}

		public int getSubjectId() {
			return subjectId;
		}

		public void setSubjectId(int subjectId) {
			this.subjectId = subjectId;
		}
	}
}
