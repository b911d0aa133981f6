/*
 * Central list of SQL column names, table-type codes and column projections, which DB uses to
 * build its tables and callers pass to DB.query. Several names are shared across tables; for
 * example, TITLE appears in the message, PNS and push tables, so a rename here changes every table
 * that uses it. Existing files keep the old column name, since no upgrade step renames columns.
 * Projection arrays fix the column order of a returned cursor, so code that reads by index must
 * follow the array order rather than the CREATE TABLE order.
 */
package com.velnenia.db;

import android.provider.BaseColumns;

public final class DbConfig implements BaseColumns{
	
	/**
	 * Codes accepted by DB.delete; its switch maps 0 to 3 to the local flow, message, balance and
	 * family tables, and no code exists for the push, PNS or SIM-contact tables.
	 */
	public static final class TAB_TYPE {
		public static final int TYPE_TAB_LOCAL_FLOW = 0;
		public static final int TYPE_TAB_MESSAGE = 1;
		public static final int TYPE_TAB_BALANCE = 2;
		public static final int TYPE_TAB_FAMILY = 3;
	}
	
	/**
	 * Same value as BaseColumns._ID, the row id column name that Android cursor adapters expect.
	 */
	public static final String ID = "_id";
	public static final String UID = "uid";
	public static final String APP_NAME = "appName";
	public static final String PACKAGE_NAME = "packageName";
	public static final String RECORD_TYPE = "recordType";
	public static final String FLOW_TYPE = "flowType";
	public static final String DAY = "day";
	public static final String TOTAL_FLOW = "totalFlow";
	public static final String TOTAL_IN_FLOW = "totalInFlow";
	public static final String TOTAL_OUT_FLOW = "totalOutFlow";
	public static final String MOBILE_FLOW = "mobileFlow";
	public static final String MOBILE_IN_FLOW = "mobileInFlow";
	public static final String MOBILE_OUT_FLOW = "mobileOutFlow";
	public static final String WIFI_FLOW = "wifiFlow";
	public static final String WIFI_IN_FLOW = "wifiInFlow";
	public static final String WIFI_OUT_FLOW = "wifiOutFlow";
	public static final String MOBILE_IN_FLOW_NIGHT = "mobileInFlowNight";
	public static final String MOBILE_OUT_FLOW_NIGHT = "mobileOutFlowNight";
	public static final String WIFI_IN_FLOW_NIGHT = "wifiInFlowNight";
	public static final String WIFI_OUT_FLOW_NIGHT = "wifiOutFlowNight";
	
	
	public static final String ACCOUNT = "account";
	public static final String TITLE = "title";
	public static final String BODY = "body";
	public static final String TYPE = "type";
	public static final String MESSAGE_ICON = "messageIcon";
	public static final String TIMESTAMP = "timestamp";
	public static final String RECEIVE_TIMESTAMP = "receiveTimeStamp";
    public static final String MSG_ID = "msgid";
    public static final String SERIAL_NO = "serialno";
    public static final String READED = "readed";
    
    
    public static final String AMOUNT = "amount";
    public static final String NAME = "name";
    public static final String SUBJECT_ID = "subjectId";
    public static final String TOTAL = "total";
    public static final String UNIT = "unit";

    /**
     * Only NEEDLOGIN appears in the push table schema and projection; NEED_LOGIN is a different
     * column name and does not match it.
     */
    public static final String NEEDLOGIN="needlogin";
    public static final String NEED_LOGIN="need_login";
    
    public static final String PHONE_NUM = "phonenum";
    public static final String SHORT_NUM = "shortnum";
    public static final String FLAG = "flag";

    public static final String TYPE_VALUE="type_value";
    
    public static final String DESCRIPTION="description";
    public static final String SUB_TYPE="sub_type";
    public static final String MARKET_ID="market_id";
    public static final String PRODUCT_ID="product_id";
    public static final String URL="url";

    public static final String MOBILE="mobile";
    public static final String IMAGEURL="imageurl";
    public static final String DECS="desc";
    public static final String ISWEB="isweb";
    public static final String PUSHDATE="pushdate";
    public static final String ISREAD="isRead";

    public static final String IW="iw";
    public static final String IV = "iv";
    public static final String ARGS="args";
    public static final String NL="nl";
    
    /**
     * All twenty tab_local_flow columns in CREATE TABLE order, so cursor indexes line up with the
     * schema.
     */
    public static final String[] PROJECTION_LOCAL_FLOW = new String[] { ID, UID, APP_NAME, PACKAGE_NAME, RECORD_TYPE,
        FLOW_TYPE, DAY, TOTAL_FLOW, TOTAL_IN_FLOW, TOTAL_OUT_FLOW, 
        MOBILE_FLOW, MOBILE_IN_FLOW, MOBILE_OUT_FLOW, WIFI_FLOW, WIFI_IN_FLOW,
        WIFI_OUT_FLOW, MOBILE_IN_FLOW_NIGHT, MOBILE_OUT_FLOW_NIGHT, WIFI_IN_FLOW_NIGHT, WIFI_OUT_FLOW_NIGHT };

    /**
     * The aggregate is passed as a column expression, so its cursor column is named by that text.
     * DB.query supplies no GROUP BY, so through that method the result is a single row whose other
     * columns come from one of the summed rows.
     */
    public static final String[] PROJECTION_MONTH_FLOW = new String[] { ID, UID, APP_NAME, PACKAGE_NAME, RECORD_TYPE,
        FLOW_TYPE, DAY, "sum("+MOBILE_FLOW+")"};

    public static final String[] PROJECTION_MESSAGE = new String[] { ID, ACCOUNT, TITLE, BODY, TYPE,
        MESSAGE_ICON, TIMESTAMP, RECEIVE_TIMESTAMP, MSG_ID, SERIAL_NO, READED };
    
    /**
     * Order differs from the CREATE TABLE order: TOTAL and UNIT come before SUBJECT_ID here.
     */
    public static final String[] PROJECTION_BALANCE = new String[] { ID, ACCOUNT, AMOUNT, NAME,
    	TOTAL, UNIT, SUBJECT_ID };
    
    /**
     * Omits ACCOUNT, so cursors built from it carry no account value.
     */
    public static final String[] PROJECTION_FAMILY = new String[] { ID, PHONE_NUM, SHORT_NUM,
    	NAME, FLAG };

    /**
     * The same eighteen columns as the fresh-install push table, in a different order and without
     * type or sub_type, so it works on created and migrated tables alike.
     */
    public static final String[] PROJECTION_PUSH_MESSAGE = new String[] {
            ID, MOBILE, TIMESTAMP, TITLE, DESCRIPTION, IW, IV, MARKET_ID,
            PRODUCT_ID, NAME, URL, ARGS, NL, READED, DECS, ISWEB, PUSHDATE,
            NEEDLOGIN
    };
}
