/*
 * Declares the full data-access surface over the tables DB creates: per-app network flow records,
 * account messages, push and PNS messages, balance items, family numbers and SIM contacts. These
 * are exchanged as the model classes imported above. DbFactory.NewDbOperator returns a DbModel as
 * this type, so callers depend only on the interface. isOpen and close sit alongside the data
 * methods, so an operator carries an open or closed state of its own.
 */
package com.velnenia.db;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.velnenia.model.AppFlow;
import com.velnenia.model.Balance;
import com.velnenia.model.Family;
import com.velnenia.model.Message;
import com.velnenia.model.MessagePush;
import com.velnenia.model.PushMessage;
import com.velnenia.push.PnsMessage;

import java.util.List;

public interface DbOperator {
	
	public List<AppFlow> getLocalFlow(String packageName);
	
	public List<AppFlow> getDayLocalFlow();
	
	public List<AppFlow> getAppLocalFlow();
	
	public int getFlowDataCount();
	
	public List<AppFlow> getMonthAppFlow(String date);
	
	public long getTodyGprsFlow();
	
	public long getDayGprsFlow(String date);
	
	public long getMonthGprsFlow(String date);
	
	/**
	 * Flow counts are longs, matching the LONG flow columns of tab_local_flow.
	 */
	public void updateLocalFlow(final boolean isWifi, final int uid, final String appName, final String packageName, 
			final String date, final int flowType, final long mobileInFlow, final long mobileOutFlow);
	
	public void dumpFlowData();
	
	public void clearTempLocalFlow();
	
	/**
	 * The long returned here is the same type that getPushMessageById and readPushMessage take as
	 * an id.
	 */
	public long addNewPushMessage(PushMessage msg);

    public PushMessage getPushMessageById(long id);
	
	public List<MessagePush> getPushMessageList(String mobile, boolean readed, int serialNo);
	
	public String getPrevAndNextPushMessage(String mobile, long messageId);
	
	public void readPushMessage(long id);
	
	public int getUnreadPushMessageCount(String account);
	
	public int getTotalPushMessageCount(int language, String account);
	
	public void addNewMessage(String account, Message newMessage);
	
	public Message getMessageById(int serialNo);
	
	public void updateMessageToReaded(String account, int type);
	
	public void updateMessageToReaded(int serialNo);
	
	public List<Message> getMessageList(String account, int type, int id, int count);
	
	public List<Message> getMessageListByReadFlag(String account, int flag, int id, int count);
	
	public List<Balance.BalanceItem> getBalance(String account);
	
	public void updateBalance(String account, List<Balance.BalanceItem> items);
	
	public void addFamilyItem(Context context, Family.FamilyItem family);
	
	public void addFamilyItemList(Context context, List<Family.FamilyItem> familys);
	
	public void updateFamilyItem(Context context, Family.FamilyItem family);
	
	public void deleteFamilyItem(Context context, Family.FamilyItem family);
	
	public void clearFamilyItems(Context context);
	
	public List<Family.FamilyItem> getAllFamilyItem(Context context, List<Family.FamilyItem> familys);
	
	public Family.FamilyItem getFamilyItemByNum(Context context, String phone);
	
	public void refreshFamilyItems(Context context, List<Family.FamilyItem> familys);
	
	public int getUnreadMessageCount(String account, int type);
	
	public int getTotalMessageCount(String account, int type);
	
	public String getPrevAndNext(String account, int type);

    public List<PnsMessage> getPnsMessageList(String mobile);

    public long addNewPnsMessage(PnsMessage message);

    /**
     * PNS message ids are passed as String here and in isDelPnsMessage, while push message ids are
     * longs.
     */
    public boolean updatePnsMessage(String id);

    public int getPnsMessageListCount(String mobile);

    public boolean isDelPnsMessage(String mId);

	public boolean isOpen();

	public void close();

    /**
     * Returns a content Uri rather than a row id, unlike importSimContacts, which returns a long.
     */
    public Uri exportSimContacts(Context context,String name,String phonenum);

    public long importSimContacts(Context context, String name,String number);

    /**
     * Returns a raw Cursor, which the caller owns and must close.
     */
    public Cursor getSimQueryCursor();

    public void delAllContacts(Context context);

}
