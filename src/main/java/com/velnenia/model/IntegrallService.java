/*
 * Holds a points summary as three uppercase-named strings plus a list of exchange records, all
 * null until set. The record class is static, so records can be built without an outer instance.
 * Each record is six strings, so POINT_NUM and MAX_SECTION get no numeric parsing here.
 */
package com.velnenia.model;

import java.util.List;

public class IntegrallService extends Base {

	private static final long serialVersionUID = 2L;
	private String POINT_NAME;
	
	private String POINT_REC;
	
	private String TRADE_MARK_NAME;
	//兑换记录列表
    private List<IntegrallchangeRecordItem> list;
    
    
	/**
	 * getList returns the stored list and setList keeps the caller's list, so both sides share one
	 * list; it is null until set.
	 */
	public List<IntegrallchangeRecordItem> getList() {
		return list;
	}
	public void setList(List<IntegrallchangeRecordItem> list) {
		this.list = list;
	}
		
	public String getPOINT_NAME() {
		return POINT_NAME;
	}
	public void setPOINT_NAME(String pOINT_NAME) {
		POINT_NAME = pOINT_NAME;
	}
	public String getPOINT_REC() {
		return POINT_REC;
	}
	public void setPOINT_REC(String pOINT_REC) {
		POINT_REC = pOINT_REC;
	}
	public String getTRADE_MARK_NAME() {
		return TRADE_MARK_NAME;
	}
	public void setTRADE_MARK_NAME(String tRADE_MARK_NAME) {
		TRADE_MARK_NAME = tRADE_MARK_NAME;
	}




	/**
	 * 兑换记录
	 */
	public static class IntegrallchangeRecordItem{		
	    
		/**
		 * Unlike the outer class, the record does not extend Base and declares no
		 * serialVersionUID.
		 */
		private String BUSI_TYPE;
		
		private String CURRENT_STATUS;
		
		private String MAX_SECTION;
	
		private String POINT_NUM;
		
		private String RES_ID;
		
		private String RES_NAME;

		

		public String getBUSI_TYPE() {
			return BUSI_TYPE;
		}

		public void setBUSI_TYPE(String bUSI_TYPE) {
			BUSI_TYPE = bUSI_TYPE;
		}

		public String getCURRENT_STATUS() {
			return CURRENT_STATUS;
		}

		public void setCURRENT_STATUS(String cURRENT_STATUS) {
			CURRENT_STATUS = cURRENT_STATUS;
		}

		public String getMAX_SECTION() {
			return MAX_SECTION;
		}

		public void setMAX_SECTION(String mAX_SECTION) {
			MAX_SECTION = mAX_SECTION;
		}

		public String getPOINT_NUM() {
			return POINT_NUM;
		}

		public void setPOINT_NUM(String pOINT_NUM) {
			POINT_NUM = pOINT_NUM;
		}

		public String getRES_ID() {
			return RES_ID;
		}

		public void setRES_ID(String rES_ID) {
			RES_ID = rES_ID;
		}

		public String getRES_NAME() {
			return RES_NAME;
		}

		public void setRES_NAME(String rES_NAME) {
			RES_NAME = rES_NAME;
		}
		
		
	}
	
}
