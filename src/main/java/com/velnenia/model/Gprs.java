/*
 * Holds traffic usage figures, two flags and a list of per-entry items, all with plain accessors
 * and no calculation. The boxed numeric fields start null, while the primitive flags start false
 * and the item fields start at zero, so callers must tell "unset" apart differently for each.
 * Nothing here links total, current and the list sums.
 */
package com.velnenia.model;

import java.util.List;

/**
 * 流量管理实体类
 */
public class Gprs extends Base {
	private static final long serialVersionUID = 1L;

	public boolean isClose() {
		return isClose;
	}

	public void setClose(boolean isClose) {
		this.isClose = isClose;
	}

	public boolean isIs_4g() {
		return is_4g;
	}

	public void setIs_4g(boolean is_4g) {
		this.is_4g = is_4g;
	}

	/**
	 * Primitive flags default to false; their accessors sit above these declarations, and isIs_4g
	 * keeps the field name as is.
	 */
	private boolean isClose;
	private boolean is_4g;

	/**
	 * Transient: if this object goes through Java serialization, result is not written and reads
	 * back as null.
	 */
	private transient String result;

	/**
	 * Boxed numbers start null, so unboxing getCurrent() or getAverage() into a primitive before
	 * it is set throws NullPointerException.
	 */
	private Float gprs_usage;

	private String date;

	private Float current;

	private Float current_xs;

	private Float total;

	private Float total_xs;

	private Integer average;

	private List<GprsItem> list;

	private Integer remind_day;

	public String getresult() {
		return result;
	}

	public void setresult(String result) {
		this.result = result;
	}

	public Float getGprs_usage() {
		return gprs_usage;
	}

	public void setGprs_usage(Float gprs_usage) {
		this.gprs_usage = gprs_usage;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public Float getCurrent() {
		return current;
	}

	public void setCurrent(Float current) {
		this.current = current;
	}

	public Float getCurrent_xs() {
		return current_xs;
	}

	public void setCurrent_xs(Float current_xs) {
		this.current_xs = current_xs;
	}

	public Float getTotal() {
		return total;
	}

	public void setTotal(Float total) {
		this.total = total;
	}

	public Float getTotal_xs() {
		return total_xs;
	}

	public void setTotal_xs(Float total_xs) {
		this.total_xs = total_xs;
	}

	public Integer getAverage() {
		return average;
	}

	public void setAverage(Integer average) {
		this.average = average;
	}

	public List<GprsItem> getList() {
		return list;
	}

	public void setList(List<GprsItem> list) {
		this.list = list;
	}

	public Integer getRemind_day() {
		return remind_day;
	}

	public void setRemind_day(Integer remind_day) {
		this.remind_day = remind_day;
	}

	/**
	 * Items use primitives, so an unset amount reads 0.0 and an unset date reads 0, which is
	 * indistinguishable from a real zero.
	 */
	public static class GprsItem extends Base {
		private static final long serialVersionUID = 1L;
		private float amount;
		private float amount_xs;
		private int date;

		public float getAmount() {
			return amount;
		}

		public void setAmount(float amount) {
			this.amount = amount;
		}

		public float getAmount_xs() {
			return amount_xs;
		}

		public void setAmount_xs(float amount_xs) {
			this.amount_xs = amount_xs;
		}

		public int getDate() {
			return date;
		}

		public void setDate(int date) {
			this.date = date;
		}
	}
}
