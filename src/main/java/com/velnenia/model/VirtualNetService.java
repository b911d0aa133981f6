/*
 * Models virtual-network details as descriptive strings plus a list of member entries, each with
 * bill, member, type and short-number identifiers. None of the fields has a default, so info, the
 * descriptions and the list are null until their setters run.
 */
package com.velnenia.model;

import java.util.List;

/**
 * 虚拟网
 * 
 */
public class VirtualNetService extends Base{
	private static final long serialVersionUID = 2L;

	private String info;
	private String BUSI_DESC;// 办理说明
	private String EFFECT_DESC;// 生效说明
	private String BUSI_FEE_NEW_DESC;// 办理月费
	private String BUSI_FEE_DESC;// 套餐成员限额
	private String QRY_SHORT;// 短信短号说明
	
	public String getBUSI_DESC() {
		return BUSI_DESC;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter, so this bare
	 * assignment writes the field; matching the names would make it assign the parameter to
	 * itself.
	 */
	public void setBUSI_DESC(String bUSI_DESC) {
		BUSI_DESC = bUSI_DESC;
	}

	public String getEFFECT_DESC() {
		return EFFECT_DESC;
	}

	public void setEFFECT_DESC(String eFFECT_DESC) {
		EFFECT_DESC = eFFECT_DESC;
	}

	public String getBUSI_FEE_NEW_DESC() {
		return BUSI_FEE_NEW_DESC;
	}

	public void setBUSI_FEE_NEW_DESC(String bUSI_FEE_NEW_DESC) {
		BUSI_FEE_NEW_DESC = bUSI_FEE_NEW_DESC;
	}

	public String getBUSI_FEE_DESC() {
		return BUSI_FEE_DESC;
	}

	public void setBUSI_FEE_DESC(String bUSI_FEE_DESC) {
		BUSI_FEE_DESC = bUSI_FEE_DESC;
	}


	public String getQRY_SHORT() {
		return QRY_SHORT;
	}

	public void setQRY_SHORT(String qRY_SHORT) {
		QRY_SHORT = qRY_SHORT;
	}

	/**
	 * Unlike NewService's lists this one is not initialised, so getList can return null and
	 * callers iterating it need a check.
	 */
	private List<BanLiMemberItem> list;

	public List<BanLiMemberItem> getList() {
		return list;
	}
	
	public void setList(List<BanLiMemberItem> list) {
		this.list = list;
	}
	
	public String getInfo() {
		return info;
	}
	
	public void setInfo(String info) {
		this.info = info;
	}
	
	public static class BanLiMemberItem {
		private String MEMB_BILL_ID;
		private String MEMB_ID;
		private String MEMB_TYPE;
		/**
		 * All member fields are strings, so ids and numbers are kept exactly as set, with no
		 * parsing.
		 */
		private String SHORT_BILL_ID;
		
		public String getSHORT_BILL_ID() {
			return SHORT_BILL_ID;
		}
		
		public void setSHORT_BILL_ID(String sHORT_BILL_ID) {
			SHORT_BILL_ID = sHORT_BILL_ID;
		}
		
		public String getMEMB_BILL_ID() {
			return MEMB_BILL_ID;
		}
		
		public void setMEMB_BILL_ID(String mEMB_BILL_ID) {
			MEMB_BILL_ID = mEMB_BILL_ID;
		}
		
		public String getMEMB_TYPE() {
			return MEMB_TYPE;
		}
		
		public void setMEMB_TYPE(String mEMB_TYPE) {
			MEMB_TYPE = mEMB_TYPE;
		}
		
		public String getMEMB_ID() {
			return MEMB_ID;
		}
		
		public void setMEMB_ID(String mEMB_ID) {
			MEMB_ID = mEMB_ID;
		}
		
	}
}
