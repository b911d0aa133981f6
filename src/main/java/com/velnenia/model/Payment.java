/*
 * Models a payment reply as a tree: Payment holds a url and PayMentData, whose AdvPay node splits
 * into PubInfo and BusiData. PubInfo gathers operator, session, transaction and region
 * identifiers; BusiData gathers the order, account, amounts, a notify address and a key pair, all
 * as strings. Nothing is defaulted, so every object and field is null until a setter fills it, and
 * reaching a leaf field needs a null check at each level.
 */
package com.velnenia.model;

/**
 * 套餐首月预存交费
 * 
 */
public class Payment extends Base {

	private static final long serialVersionUID = 1L;
	private String url;
	/**
	 * Reaching a business field takes getData().getAdvPay().getBusiData(), and any link in that
	 * chain may be null.
	 */
	private PayMentData data;
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public PayMentData getData() {
		return data;
	}

	public void setData(PayMentData data) {
		this.data = data;
	}

	public static class PayMentData {
		private DataContent AdvPay;

		public DataContent getAdvPay() {
			return AdvPay;
		}

		public void setAdvPay(DataContent advPay) {
			// No this. is needed because the field starts upper-case and the parameter lower-case;
			// renaming one to match the other would turn this into a self-assignment that leaves
			// the field unchanged.
			AdvPay = advPay;
		}

		/**
		 * 内容
		 * 
		 */
		public static class DataContent {
			/**
			 * Every setter in these inner classes whose field name is capitalised relies on the
			 * same case difference.
			 */
			private PayMentData1 PubInfo;
			private PayMentData2 BusiData;

			public PayMentData1 getPubInfo() {
				return PubInfo;
			}

			public void setPubInfo(PayMentData1 pubInfo) {
				PubInfo = pubInfo;
			}

			public PayMentData2 getBusiData() {
				return BusiData;
			}

			public void setBusiData(PayMentData2 busiData) {
				BusiData = busiData;
			}

			/**
			 * Each value here is a plain string with no format check, so a date or id is kept
			 * exactly as it was set.
			 */
			public static class PayMentData1 {
				private String OperId;
				private String SessionKeyId;
				private String BusiCode;
				private String Version;
				private String TransactionDate;
				private String TransactionId;
				private String RegionId;
				private String CountyId;
				private String OriginId;
				private String OrgId;
				private String VerifyCode;

				public String getBusiCode() {
					return BusiCode;
				}

				public void setBusiCode(String busiCode) {
					BusiCode = busiCode;
				}

				public String getCountyId() {
					return CountyId;
				}

				public void setCountyId(String countyId) {
					CountyId = countyId;
				}

				public String getOperId() {
					return OperId;
				}

				public void setOperId(String operId) {
					OperId = operId;
				}

				public String getOrgId() {
					return OrgId;
				}

				public void setOrgId(String orgId) {
					OrgId = orgId;
				}

				public String getOriginId() {
					return OriginId;
				}

				public void setOriginId(String originId) {
					OriginId = originId;
				}

				public String getRegionId() {
					return RegionId;
				}

				public void setRegionId(String regionId) {
					RegionId = regionId;
				}

				public String getSessionKeyId() {
					return SessionKeyId;
				}

				public void setSessionKeyId(String sessionKeyId) {
					SessionKeyId = sessionKeyId;
				}

				public String getTransactionDate() {
					return TransactionDate;
				}

				public void setTransactionDate(String transactionDate) {
					TransactionDate = transactionDate;
				}

				public String getTransactionId() {
					return TransactionId;
				}

				public void setTransactionId(String transactionId) {
					TransactionId = transactionId;
				}

				public String getVerifyCode() {
					return VerifyCode;
				}

				public void setVerifyCode(String verifyCode) {
					VerifyCode = verifyCode;
				}

				public String getVersion() {
					return Version;
				}

				public void setVersion(String version) {
					Version = version;
				}

			};

			public static class PayMentData2 {
				private String OrderId;
				private String AccountName;
				private String AccountType;
				private String AccountCode;
				/**
				 * Amounts are strings, so no parsing, arithmetic or range check happens in this
				 * class; a caller must convert them before comparing or adding.
				 */
				private String PayAmount;
				private String PayPeriod;
				private String PayNotifyIntURL;
				private String PayItemType;
				private String ChargeAmount;
				/**
				 * The two key fields are the only inner-class fields set through this., since
				 * their names start lower-case like the parameters.
				 */
				private String publicKey;
				private String privateKey;

				public String getPayNotifyIntURL() {
					return PayNotifyIntURL;
				}

				public void setPayNotifyIntURL(String payNotifyIntURL) {
					PayNotifyIntURL = payNotifyIntURL;
				}

				public String getAccountCode() {
					return AccountCode;
				}

				public void setAccountCode(String accountCode) {
					AccountCode = accountCode;
				}

				public String getAccountName() {
					return AccountName;
				}

				public void setAccountName(String accountName) {
					AccountName = accountName;
				}

				public String getAccountType() {
					return AccountType;
				}

				public void setAccountType(String accountType) {
					AccountType = accountType;
				}

				public String getChargeAmount() {
					return ChargeAmount;
				}

				public void setChargeAmount(String chargeAmount) {
					ChargeAmount = chargeAmount;
				}

				public String getOrderId() {
					return OrderId;
				}

				public void setOrderId(String orderId) {
					OrderId = orderId;
				}

				public String getPayAmount() {
					return PayAmount;
				}

				public void setPayAmount(String payAmount) {
					PayAmount = payAmount;
				}

				public String getPayItemType() {
					return PayItemType;
				}

				public void setPayItemType(String payItemType) {
					PayItemType = payItemType;
				}

				public String getPayPeriod() {
					return PayPeriod;
				}

				public void setPayPeriod(String payPeriod) {
					PayPeriod = payPeriod;
				}

				public String getPrivateKey() {
					return privateKey;
				}

				public void setPrivateKey(String privateKey) {
					this.privateKey = privateKey;
				}

				public String getPublicKey() {
					return publicKey;
				}

				public void setPublicKey(String publicKey) {
					this.publicKey = publicKey;
				}

			};
		}

	}
}
