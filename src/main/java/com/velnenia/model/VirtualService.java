package com.velnenia.model;

import java.io.Serializable;
import java.util.List;

/**
 * 虚拟网信息（OpVirtual.do）
 */
public class VirtualService extends Base {
	private static final long serialVersionUID = 1L;
	private String vpmn_name;// 虚拟网名称
	private String vpmn_id;// 虚拟网编号
	private String short_no;// 短号
	private List<VirtualNetRecordItem> list;// 可选资费

	public String getVpmn_name() {
		return vpmn_name;
	}

	public String getVpmn_id() {
		return vpmn_id;
	}

	public String getShort_no() {
		return short_no;
	}

	public List<VirtualNetRecordItem> getList() {
		return list;
	}

	/**
	 * 一档资费
	 */
	public static class VirtualNetRecordItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private String fee_id;
		private String fee_disc;// 资费说明

		public String getFee_id() {
			return fee_id;
		}

		public String getFee_disc() {
			return fee_disc;
		}
	}
}
