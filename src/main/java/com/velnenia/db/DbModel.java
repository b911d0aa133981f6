/*
 * Stores and reads per-app network traffic, inbox messages, balance items, family numbers, push
 * and pns messages and SIM contacts through one mDb handle opened in the constructor. Data methods
 * check mOpened before touching mDb, except clearFamilyItems and the delete in refreshFamilyItems,
 * which check mDb instead; a failed open therefore turns writes into no-ops and reads into empty
 * or default results. Traffic enters through updateLocalFlow, which keeps one recordType 1
 * snapshot row per uid and folds counter deltas into recordType 0 day rows. The listing and sum
 * queries then read only those day rows. Each method closes its own cursors, apart from
 * getSimQueryCursor.
 */
package com.velnenia.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.velnenia.model.AppFlow;
import com.velnenia.model.Balance;
import com.velnenia.model.Family;
import com.velnenia.model.Message;
import com.velnenia.model.MessagePush;
import com.velnenia.model.PushMessage;
import com.velnenia.push.PnsMessage;
import com.velnenia.utils.MyLogUtil;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Within tab_local_flow, flowType 0 is handled as mobile and any other value as wifi. uid 0 rows
 * are kept out of the app listings and mobile sums and are read only by getDayLocalFlow. uid -100
 * marks the hotspot entry, which getLocalFlow lists without an icon lookup and getMonthAppFlow
 * builds from a stored preference rather than from the table.
 */
public class DbModel implements DbOperator {

    /**
     * Used for the PackageManager icon lookups in the app listings and for the hotspot preference
     * read; the family and SIM methods use their own context argument instead.
     */
    private Context mContext = null;
    private DB mDb = null;
    /**
     * The gate checked by the data methods. It becomes true only after a DB is built in
     * openDatabase, and close clears it while leaving mDb in place.
     */
    private boolean mOpened = false;

    /**
     * Opens the database at once, so the object is ready when construction returns unless every
     * open attempt failed; callers can check isOpen.
     */
    public DbModel(Context context) {
        mContext = context;
        openDatabase();
    }

    /**
     * Makes up to three attempts to build the DB and stops as soon as mDb is non-null. Each
     * failure is printed and then retried, and failing all three leaves mOpened false.
     */
    private void openDatabase() {
        try {
            int count = 0;
            while (mDb == null && count < 3) {
                try {
                    mDb = new DB(mContext);
                    mOpened = true;
                    // DB.mCreateDb is static, so clearing it here keeps any DbModel built later
                    // from running initDefaultValue again for the same creation.
                    if (DB.mCreateDb) {
                        DB.mCreateDb = false;
                        initDefaultValue();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                count++;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public boolean isOpen() {
        return mOpened;
    }

    @Override
    public void close() {
        try {
            if (mDb != null) {
                mDb.close();
            }
            mOpened = false;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void initDefaultValue() {
    }

    @Override
    public void updateLocalFlow(boolean isInit, int uid, String day, String appName, String packageName, int flowType, long recv, long sent) {
        ContentValues valuesTempDayFlow = new ContentValues();
        ContentValues valuesDayFlow = null;
        Cursor cursor = null;
        Cursor cursorDayFlow = null;
        Integer.parseInt(day.substring(day.length() - 2, day.length()));
        String todayStr = day.substring(0, 8);
        valuesTempDayFlow.put("uid", uid);
        valuesTempDayFlow.put("day", todayStr);
        valuesTempDayFlow.put("appName", appName);
        valuesTempDayFlow.put("packageName", packageName);
        // recordType 1 marks the snapshot row; the day rows built further down carry recordType 0.
        valuesTempDayFlow.put("recordType", 1);
        valuesTempDayFlow.put("flowType", flowType);
        valuesTempDayFlow.put("totalFlow", recv + sent);
        valuesTempDayFlow.put("totalInFlow", recv);
        valuesTempDayFlow.put("totalOutFlow", sent);
        // For uid -100 the snapshot's mobile and wifi columns are filled up front with the same
        // values that the insert and update branches below also put.
        if (uid == -100) {
            valuesTempDayFlow.put("mobileFlow", recv + sent);
            valuesTempDayFlow.put("mobileInFlow", recv);
            valuesTempDayFlow.put("mobileOutFlow", sent);
            valuesTempDayFlow.put("wifiFlow", recv + sent);
            valuesTempDayFlow.put("wifiInFlow", recv);
            valuesTempDayFlow.put("wifiOutFlow", sent);
        }
        if (mOpened) {
            // On init the snapshot is inserted as given. No existing snapshot is looked up and no
            // day row is written, so later calls measure their deltas from these counters.
            if (isInit) {
                valuesTempDayFlow.put("mobileFlow", recv + sent);
                valuesTempDayFlow.put("mobileInFlow", recv);
                valuesTempDayFlow.put("mobileOutFlow", sent);
                valuesTempDayFlow.put("wifiFlow", recv + sent);
                valuesTempDayFlow.put("wifiInFlow", recv);
                valuesTempDayFlow.put("wifiOutFlow", sent);
                mDb.insert("tab_local_flow", valuesTempDayFlow);
            } else {
                // The snapshot is found by uid alone. Its stored counters, day and flowType drive
                // all the delta arithmetic that follows.
                cursor = mDb.query("tab_local_flow", DbConfig.PROJECTION_LOCAL_FLOW, "uid=" + uid + " and recordType=1", null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    boolean isFirst = cursor.moveToFirst();
                    if (isFirst) {
                        cursor.getLong(cursor.getColumnIndex("totalFlow"));
                        cursor.getLong(cursor.getColumnIndex("totalInFlow"));
                        cursor.getLong(cursor.getColumnIndex("totalOutFlow"));
                        cursor.getLong(cursor.getColumnIndex("mobileFlow"));
                        long lastMobileInFlow = cursor.getLong(cursor.getColumnIndex("mobileInFlow"));
                        long lastMobileOutFlow = cursor.getLong(cursor.getColumnIndex("mobileOutFlow"));
                        cursor.getLong(cursor.getColumnIndex("wifiFlow"));
                        long lastWifiInFlow = cursor.getLong(cursor.getColumnIndex("wifiInFlow"));
                        long lastWifiOutFlow = cursor.getLong(cursor.getColumnIndex("wifiOutFlow"));
                        cursor.getLong(cursor.getColumnIndex("mobileFlow"));
                        cursor.getLong(cursor.getColumnIndex("mobileInFlow"));
                        cursor.getLong(cursor.getColumnIndex("wifiInFlow"));
                        cursor.getLong(cursor.getColumnIndex("wifiOutFlow"));
                        // lastDay is the day the snapshot was last written under, and it decides
                        // which day row receives this call's delta.
                        String lastDay = cursor.getString(cursor.getColumnIndex("day"));
                        int lastFlowType = cursor.getInt(cursor.getColumnIndex("flowType"));
                        cursor.close();
                        cursor = null;
                        // In the branches below, only one pair, mobile or wifi, receives a delta
                        // on each call; the other pair keeps its 0.
                        long addMobileRecv = 0L;
                        long addMobileSent = 0L;
                        long addMobileRecvNight = 0L;
                        long addMobileSentNight = 0L;
                        long addWifiRecv = 0L;
                        long addWifiSent = 0L;
                        long addWifiRecvNight = 0L;
                        long addWifiSentNight = 0L;

                        //temp data
                        valuesTempDayFlow.put("mobileFlow", recv + sent);
                        valuesTempDayFlow.put("mobileInFlow", recv);
                        valuesTempDayFlow.put("mobileOutFlow", sent);
                        valuesTempDayFlow.put("wifiFlow", recv + sent);
                        valuesTempDayFlow.put("wifiInFlow", recv);
                        valuesTempDayFlow.put("wifiOutFlow", sent);

                        // The bucket follows the stored flowType rather than the new one. With the
                        // same type the delta goes to that type. When the types differ, the delta
                        // is taken against and credited to the snapshot's previous type. The
                        // snapshot rows written here hold the same counters in both column sets,
                        // so either subtraction yields the same number. Example: the snapshot says
                        // wifi, the call passes flowType 0, the stored counter is 1000 and recv is
                        // 1500, which gives addWifiRecv 500.
                        if (flowType == lastFlowType) {
                            //the same flow type
                            if (flowType == 0) {
                                addMobileRecv = recv - lastMobileInFlow;
                                addMobileSent = sent - lastMobileOutFlow;
                                if (addMobileRecv > 0 || addMobileSent > 0) {
                                    MyLogUtil.LogD("flow_debug", "input type:" + (flowType == 1 ? "wifi---" : "mobile---") + ", last store type: " + (lastFlowType == 1 ? "wifi---" : "mobile---"));
                                    MyLogUtil.LogD("flow_debug", appName + " : " + todayStr + "," + recv + "," + sent + "," + addMobileRecv + "," + addMobileSent);
                                }
                            } else {
                                addWifiRecv = recv - lastWifiInFlow;
                                addWifiSent = sent - lastWifiOutFlow;
                                if (addWifiRecv > 0 || addWifiSent > 0) {
                                    MyLogUtil.LogD("flow_debug", "input type:" + (flowType == 1 ? "wifi---" : "mobile---") + ", last store type: " + (lastFlowType == 1 ? "wifi---" : "mobile---"));
                                    MyLogUtil.LogD("flow_debug", appName + " : " + todayStr + "," + recv + "," + sent + "," + addWifiRecv + "," + addWifiSent);
                                }
                            }
                        } else {
                            //not equal, will add flow to store type
                            if (flowType == 0) {
                                addWifiRecv = recv - lastWifiInFlow;
                                addWifiSent = sent - lastWifiOutFlow;
                                if (addWifiRecv > 0 || addWifiSent > 0) {
                                    MyLogUtil.LogD("flow_debug", "input type:" + (flowType == 1 ? "wifi---" : "mobile---") + ", last store type: " + (lastFlowType == 1 ? "wifi---" : "mobile---"));
                                    MyLogUtil.LogD("flow_debug", "not equal , add to  " + (lastFlowType == 1 ? "wifi---" : "mobile---") + appName + " : " + todayStr + "," + recv + "," + sent + "," + addWifiRecv + "," + addWifiSent);
                                }
                            } else {
                                addMobileRecv = recv - lastMobileInFlow;
                                addMobileSent = sent - lastMobileOutFlow;
                                if (addMobileRecv > 0 || addMobileSent > 0) {
                                    MyLogUtil.LogD("flow_debug", "input type:" + (flowType == 1 ? "wifi---" : "mobile---") + ", last store type: " + (lastFlowType == 1 ? "wifi---" : "mobile---"));
                                    MyLogUtil.LogD("flow_debug", "not equal , add to  " + (lastFlowType == 1 ? "wifi---" : "mobile---") + appName + " : " + todayStr + "," + recv + "," + sent + "," + addMobileRecv + "," + addMobileSent);
                                }
                            }
                        }

                        // A negative delta means the counter is now below the snapshot, so the
                        // whole new counter is taken as the delta. Example: snapshot 1000 and recv
                        // 300 give 300 instead of -700. The unused pair is 0 and passes these
                        // checks unchanged.
                        if (addMobileRecv < 0) {
                            addMobileRecv = recv;
                        }
                        if (addMobileSent < 0) {
                            addMobileSent = sent;
                        }
                        if (addWifiRecv < 0) {
                            addWifiRecv = recv;
                        }
                        if (addWifiSent < 0) {
                            addWifiSent = sent;
                        }

                        // Per-type totals are the in plus out deltas. Example: addWifiRecv 500 and
                        // addWifiSent 200 give addWifiTotal 700.
                        long addWifiTotal = addWifiRecv + addWifiSent;
                        long addMobileTotal = addMobileRecv + addMobileSent;
                        // night flow stays 0 here
                        long addTotalInFlowNight = addWifiRecvNight + addMobileRecvNight;
                        long addTotalOutFlowNight = addWifiSentNight + addMobileSentNight;
                        long addTotalFlowNight = addTotalInFlowNight + addTotalOutFlowNight;


                        //day data
                        valuesDayFlow = new ContentValues();
                        valuesDayFlow.put("uid", uid);
                        valuesDayFlow.put("day", todayStr);
                        valuesDayFlow.put("appName", appName);
                        valuesDayFlow.put("packageName", packageName);
                        // The day row records the flowType of this latest call, whichever bucket
                        // actually received the delta.
                        valuesDayFlow.put("recordType", 0);
                        valuesDayFlow.put("flowType", flowType);

                        MyLogUtil.LogD("flow_debug", appName + " : addMobileRecv:" + addMobileRecv + " , addMobileSent:" + addMobileSent + " , addWifiRecv:" + addWifiRecv + " , addWifiSent : " + addWifiSent);

                        // The day row is looked up by the snapshot's day, not todayStr. Traffic
                        // gathered since the previous call is therefore credited to the day the
                        // snapshot was taken, even when todayStr has already moved on.
                        cursorDayFlow = mDb.query("tab_local_flow", DbConfig.PROJECTION_LOCAL_FLOW, "uid=" + uid + " and recordType=0 and day=?", new String[]{lastDay}, null);
                        if (cursorDayFlow != null && cursorDayFlow.getCount() > 0) {
                            boolean isDFirst = cursorDayFlow.moveToFirst();
                            if (isDFirst) {
                                long lastmobileFlow = cursorDayFlow.getLong(cursorDayFlow.getColumnIndex("mobileFlow"));
                                lastMobileInFlow = cursorDayFlow.getLong(cursorDayFlow.getColumnIndex("mobileInFlow"));
                                lastMobileOutFlow = cursorDayFlow.getLong(cursorDayFlow.getColumnIndex("mobileOutFlow"));

                                long lastwifiFlow = cursorDayFlow.getLong(cursorDayFlow.getColumnIndex("wifiFlow"));
                                lastWifiInFlow = cursorDayFlow.getLong(cursorDayFlow.getColumnIndex("wifiInFlow"));
                                lastWifiOutFlow = cursorDayFlow.getLong(cursorDayFlow.getColumnIndex("wifiOutFlow"));

                                // Each column becomes its stored value plus this call's delta.
                                // Example: stored mobileFlow 2000 plus addMobileTotal 700 gives
                                // 2700. The total columns are rebuilt from the stored mobile and
                                // wifi figures plus the deltas, not from the stored totals.
                                valuesDayFlow.put("mobileFlow", lastmobileFlow + addMobileTotal);
                                valuesDayFlow.put("mobileInFlow", lastMobileInFlow + addMobileRecv);
                                valuesDayFlow.put("mobileOutFlow", lastMobileOutFlow + addMobileSent);

                                valuesDayFlow.put("wifiFlow", lastwifiFlow + addWifiTotal);
                                valuesDayFlow.put("wifiInFlow", lastWifiInFlow + addWifiRecv);
                                valuesDayFlow.put("wifiOutFlow", lastWifiOutFlow + addWifiSent);

                                MyLogUtil.LogD("flow_debug", appName + " : lastMobileInFlow:" + lastMobileInFlow + " , addMobileRecv:" + addMobileRecv + " , lastMobileOutFlow:" + lastMobileOutFlow + " , addMobileSent : " + addMobileSent + " ; " + (lastMobileInFlow + addMobileRecv) + " | " + (lastMobileOutFlow + addMobileSent));

                                valuesDayFlow.put("totalFlow", lastmobileFlow + addMobileTotal + lastwifiFlow + addWifiTotal + addTotalFlowNight);
                                valuesDayFlow.put("totalInFlow", lastMobileInFlow + addMobileRecv + lastWifiInFlow + addWifiRecv + addTotalInFlowNight);
                                valuesDayFlow.put("totalOutFlow", lastMobileOutFlow + addMobileSent + lastWifiOutFlow + addWifiSent + addTotalOutFlowNight);
                                // Both branches write to the row for lastDay. The else branch
                                // first puts lastDay back into the day column, so that row keeps
                                // its own day instead of taking todayStr.
                                if (lastDay.equals(todayStr)) {
                                    mDb.update("tab_local_flow", valuesDayFlow, "uid=" + uid + " and recordType=0 and day=?", new String[]{lastDay});
                                } else {
                                    valuesDayFlow.put("day", lastDay);
                                    mDb.update("tab_local_flow", valuesDayFlow, "uid=" + uid + " and recordType=0 and day=?", new String[]{lastDay});
                                }
                            }
                        } else {
                            // When no day row exists for lastDay, a new row is inserted with
                            // todayStr and only this call's delta. No row is created for the
                            // earlier snapshot day.
                            valuesDayFlow.put("mobileFlow", addMobileTotal);
                            valuesDayFlow.put("mobileInFlow", addMobileRecv);
                            valuesDayFlow.put("mobileOutFlow", addMobileSent);

                            valuesDayFlow.put("wifiFlow", addWifiTotal);
                            valuesDayFlow.put("wifiInFlow", addWifiRecv);
                            valuesDayFlow.put("wifiOutFlow", addWifiSent);
                            valuesDayFlow.put("totalFlow", addMobileTotal + addWifiTotal + addTotalFlowNight);
                            valuesDayFlow.put("totalInFlow", addMobileRecv + addWifiRecv + addTotalInFlowNight);
                            valuesDayFlow.put("totalOutFlow", addMobileSent + addWifiSent + addTotalOutFlowNight);
                            mDb.insert("tab_local_flow", valuesDayFlow);
                        }

                        if (cursorDayFlow != null) {
                            cursorDayFlow.close();
                            cursorDayFlow = null;
                        }

                        // The snapshot is rewritten last with the new counters, flowType and
                        // todayStr, so the next call diffs from here. This step runs even when no
                        // delta was positive.
                        mDb.update("tab_local_flow", valuesTempDayFlow, "uid=" + uid + " and recordType=1", null);
                    }
                } else {
                    //temp data
                    valuesTempDayFlow.put("mobileFlow", recv + sent);
                    valuesTempDayFlow.put("mobileInFlow", recv);
                    valuesTempDayFlow.put("mobileOutFlow", sent);
                    valuesTempDayFlow.put("wifiFlow", recv + sent);
                    valuesTempDayFlow.put("wifiInFlow", recv);
                    valuesTempDayFlow.put("wifiOutFlow", sent);
                    mDb.insert("tab_local_flow", valuesTempDayFlow);

                    // With no snapshot yet for this uid, the snapshot above starts from the given
                    // counters. Today's day row gets the full counters as its first figures, in
                    // the current flowType's columns only, with that type's night columns set to
                    // 0.
                    valuesDayFlow = new ContentValues();
                    valuesDayFlow.put("uid", uid);
                    valuesDayFlow.put("day", todayStr);
                    valuesDayFlow.put("appName", appName);
                    valuesDayFlow.put("packageName", packageName);
                    valuesDayFlow.put("recordType", 0);
                    valuesDayFlow.put("flowType", flowType);

                    if (flowType == 0) {
                        valuesDayFlow.put("mobileFlow", recv + sent);
                        valuesDayFlow.put("mobileInFlow", recv);
                        valuesDayFlow.put("mobileOutFlow", sent);
                        valuesDayFlow.put("mobileInFlowNight", 0);
                        valuesDayFlow.put("mobileOutFlowNight", 0);
                    } else {
                        valuesDayFlow.put("wifiFlow", recv + sent);
                        valuesDayFlow.put("wifiInFlow", recv);
                        valuesDayFlow.put("wifiOutFlow", sent);
                        valuesDayFlow.put("wifiInFlowNight", 0);
                        valuesDayFlow.put("wifiOutFlowNight", 0);
                    }
                    valuesDayFlow.put("totalFlow", recv + sent);
                    valuesDayFlow.put("totalInFlow", recv);
                    valuesDayFlow.put("totalOutFlow", sent);
                    mDb.insert("tab_local_flow", valuesDayFlow);
                }
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
        }
    }


    @Override
    public long getTodyGprsFlow() {
        long flow = 0;
        Cursor cursor = null;
        if (mOpened) {
            String todayStr = Tools.getTodayStr();
            cursor = mDb.query("tab_local_flow", new String[]{"sum(mobileFlow)"}, "recordType=0 and day=? and uid<>0", new String[]{todayStr}, null);
            if (cursor != null && cursor.getCount() > 0) {
                for (boolean isFirst = cursor.moveToFirst(); isFirst; isFirst = cursor.moveToNext()) {
                    flow = cursor.getLong(0);
                }
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return flow;
    }

    @Override
    public int getFlowDataCount() {
        int count = 0;
        Cursor cursor = null;
        if (mOpened) {
            Tools.getTodayStr();
            cursor = mDb.query("tab_local_flow", new String[]{"count(1)"}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                boolean isFirst = cursor.moveToFirst();
                if (isFirst) {
                    count = cursor.getInt(0);
                }
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return count;
    }

    @Override
    public List<AppFlow> getAppLocalFlow() {
        List<AppFlow> list = new ArrayList<AppFlow>();
        Cursor cursor = null;
        if (mOpened) {
            String todayStr = Tools.getTodayStr();
            cursor = mDb.query("tab_local_flow", DbConfig.PROJECTION_LOCAL_FLOW, "recordType=0 and day=?", new String[]{todayStr}, "mobileFlow desc");
            if (cursor != null && cursor.getCount() > 0) {
                boolean isFirst = cursor.moveToFirst();
                AppFlow appFlow = null;
                PackageManager packageManager = mContext.getPackageManager();
                while (isFirst) {
                    int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                    String appName = cursor.getString(cursor.getColumnIndex("appName"));
                    String packageName = cursor.getString(cursor.getColumnIndex("packageName"));
                    long lastTotalFlow = cursor.getLong(cursor.getColumnIndex("totalFlow"));
                    long lastTotalInFlow = cursor.getLong(cursor.getColumnIndex("totalInFlow"));
                    long lastTotalOutFlow = cursor.getLong(cursor.getColumnIndex("totalOutFlow"));
                    long lastMobileFlow = cursor.getLong(cursor.getColumnIndex("mobileFlow"));
                    long lastMobileInFlow = cursor.getLong(cursor.getColumnIndex("mobileInFlow"));
                    long lastMobileOutFlow = cursor.getLong(cursor.getColumnIndex("mobileOutFlow"));
                    long lastWifiFlow = cursor.getLong(cursor.getColumnIndex("wifiFlow"));
                    long lastWifiInFlow = cursor.getLong(cursor.getColumnIndex("wifiInFlow"));
                    long lastWifiOutFlow = cursor.getLong(cursor.getColumnIndex("wifiOutFlow"));
                    long lastMobileInFlowNight = cursor.getLong(cursor.getColumnIndex("mobileInFlowNight"));
                    long lastMobileOutFlowNight = cursor.getLong(cursor.getColumnIndex("mobileOutFlowNight"));
                    long lastWifiInFlowNight = cursor.getLong(cursor.getColumnIndex("wifiInFlowNight"));
                    long lastWifiOutFlowNight = cursor.getLong(cursor.getColumnIndex("wifiOutFlowNight"));
                    if (uid != 0 && appName != null && appName.length() != 0) {
                        appFlow = new AppFlow();
                        appFlow.setUid(uid);
                        appFlow.setAppName(appName);

                        try {
                            Drawable drawable = packageManager.getApplicationIcon(packageName);
                            appFlow.setAppIcon(drawable);
                        } catch (PackageManager.NameNotFoundException e) {
                            // The cursor has to advance before continue, because continue skips
                            // the advance at the bottom of the loop and the same row would
                            // otherwise be read again endlessly.
                            isFirst = cursor.moveToNext();
                            continue;
                        }

                        appFlow.setTotalFlow(lastTotalFlow);
                        appFlow.setTotalInFlow(lastTotalInFlow);
                        appFlow.setTotalOutFlow(lastTotalOutFlow);
                        appFlow.setMobileFlow(lastMobileFlow);
                        appFlow.setMobileInFlow(lastMobileInFlow);
                        appFlow.setMobileOutFlow(lastMobileOutFlow);
                        appFlow.setWifiFlow(lastWifiFlow);
                        appFlow.setWifiInFlow(lastWifiInFlow);
                        appFlow.setWifiOutFlow(lastWifiOutFlow);
                        appFlow.setMobileInFlowNight(lastMobileInFlowNight);
                        appFlow.setMobileOutFlowNight(lastMobileOutFlowNight);
                        appFlow.setWifiInFlowNight(lastWifiInFlowNight);
                        appFlow.setWifiOutFlowNight(lastWifiOutFlowNight);
                        list.add(appFlow);
                    }

                    isFirst = cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return list;
    }

    @Override
    public List<AppFlow> getDayLocalFlow() {
        List<AppFlow> list = new ArrayList<AppFlow>();
        Cursor cursor = null;
        if (mOpened) {
            cursor = mDb.query("tab_local_flow", DbConfig.PROJECTION_LOCAL_FLOW, "uid=0 and recordType=0", null, "day");
            if (cursor != null && cursor.getCount() > 0) {
                for (boolean isFirst = cursor.moveToFirst(); isFirst; isFirst = cursor.moveToNext()) {
                    int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                    String appName = cursor.getString(cursor.getColumnIndex("appName"));
                    long lastTotalFlow = cursor.getLong(cursor.getColumnIndex("totalFlow"));
                    long lastTotalInFlow = cursor.getLong(cursor.getColumnIndex("totalInFlow"));
                    long lastTotalOutFlow = cursor.getLong(cursor.getColumnIndex("totalOutFlow"));
                    long lastMobileFlow = cursor.getLong(cursor.getColumnIndex("mobileFlow"));
                    long lastMobileInFlow = cursor.getLong(cursor.getColumnIndex("mobileInFlow"));
                    long lastMobileOutFlow = cursor.getLong(cursor.getColumnIndex("mobileOutFlow"));
                    long lastWifiFlow = cursor.getLong(cursor.getColumnIndex("wifiFlow"));
                    long lastWifiInFlow = cursor.getLong(cursor.getColumnIndex("wifiInFlow"));
                    long lastWifiOutFlow = cursor.getLong(cursor.getColumnIndex("wifiOutFlow"));
                    long lastMobileInFlowNight = cursor.getLong(cursor.getColumnIndex("mobileInFlowNight"));
                    long lastMobileOutFlowNight = cursor.getLong(cursor.getColumnIndex("mobileOutFlowNight"));
                    long lastWifiInFlowNight = cursor.getLong(cursor.getColumnIndex("wifiInFlowNight"));
                    long lastWifiOutFlowNight = cursor.getLong(cursor.getColumnIndex("wifiOutFlowNight"));

                    AppFlow appFlow = new AppFlow();
                    appFlow.setUid(uid);
                    appFlow.setAppName(appName);
                    appFlow.setTotalFlow(lastTotalFlow);
                    appFlow.setTotalInFlow(lastTotalInFlow);
                    appFlow.setTotalOutFlow(lastTotalOutFlow);
                    appFlow.setMobileFlow(lastMobileFlow);
                    appFlow.setMobileInFlow(lastMobileInFlow);
                    appFlow.setMobileOutFlow(lastMobileOutFlow);
                    appFlow.setWifiFlow(lastWifiFlow);
                    appFlow.setWifiInFlow(lastWifiInFlow);
                    appFlow.setWifiOutFlow(lastWifiOutFlow);
                    appFlow.setMobileInFlowNight(lastMobileInFlowNight);
                    appFlow.setMobileOutFlowNight(lastMobileOutFlowNight);
                    appFlow.setWifiInFlowNight(lastWifiInFlowNight);
                    appFlow.setWifiOutFlowNight(lastWifiOutFlowNight);
                    list.add(appFlow);
                }
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return list;
    }

    @Override
    public long getDayGprsFlow(String dayStr) {
        long flow = 0;
        Cursor cursor = null;
        if (mOpened) {
            cursor = mDb.query("tab_local_flow", new String[]{"sum(mobileFlow)"}, "recordType=0 and day=? and uid<>0", new String[]{dayStr}, null);
            if (cursor != null && cursor.getCount() > 0) {
                boolean isFirst = cursor.moveToFirst();
                while (isFirst) {
                    flow = cursor.getLong(0);
                    isFirst = cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return flow;
    }

    @Override
    public long getMonthGprsFlow(String monthStr) {
        long flow = 0;
        Cursor cursor = null;
        if (mOpened) {
            cursor = mDb.query("tab_local_flow", new String[]{"sum(mobileFlow)"}, "recordType=0 and day>? and day<? and uid<>0", new String[]{monthStr + "00", monthStr + "32"}, null);
            if (cursor != null && cursor.getCount() > 0) {
                boolean isFirst = cursor.moveToFirst();
                while (isFirst) {
                    flow = cursor.getLong(0);
                    isFirst = cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return flow;
    }

    @Override
    public List<AppFlow> getMonthAppFlow(String monthStr) {
        List<AppFlow> list = new ArrayList<AppFlow>();
        Cursor cursor = null;
        if (mOpened) {
            // The group by clause is appended to the selection text, so the query yields one row
            // per uid over the month window.
            cursor = mDb.query("tab_local_flow", DbConfig.PROJECTION_MONTH_FLOW, "recordType=0 and day>? and day<? group by uid", new String[]{monthStr + "00", monthStr + "32"}, "mobileFlow desc");
            if (cursor != null && cursor.getCount() > 0) {
                boolean isFirst = cursor.moveToFirst();
                AppFlow appFlow = null;
                PackageManager packageManager = mContext.getPackageManager();
                while (isFirst) {
                    int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                    String appName = cursor.getString(cursor.getColumnIndex("appName"));
                    String packageName = cursor.getString(cursor.getColumnIndex("packageName"));
                    // The mobile figure is read by position 7 of DbConfig.PROJECTION_MONTH_FLOW,
                    // so reordering that projection changes which value lands here.
                    long lastMobileFlow = cursor.getLong(7);
                    if (uid != 0 && appName != null && appName.length() != 0) {
                        appFlow = new AppFlow();
                        appFlow.setUid(uid);
                        appFlow.setAppName(appName);

                        try {
                            Drawable drawable = packageManager.getApplicationIcon(packageName);
                            appFlow.setAppIcon(drawable);

                        } catch (PackageManager.NameNotFoundException e) {
                            isFirst = cursor.moveToNext();
                            continue;
                        }

                        appFlow.setClassName(packageName);
                        appFlow.setMobileFlow(lastMobileFlow);
                        list.add(appFlow);
                    }

                    isFirst = cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        // resultList gets the hotspot entry only when at least one app row survived. With no apps
        // the method returns an empty list, and the hotspot figure is not shown.
        List<AppFlow> resultList = new ArrayList<AppFlow>();
        // 添加热点消耗
        if(list.size()>0){
            resultList.add(getMonthHotSpotFlow());
        }

        // 排序后返回
        for(int i=0;i<list.size();i++){
            // Each app is inserted before the first entry with a smaller mobile flow, or appended
            // once it reaches the last entry without finding one, so an app with a value equal to
            // an existing entry lands after it. Example: hotspot 50, apps 80 then 30. 80 beats 50
            // and goes to index 0, giving 80, 50. 30 beats neither and is appended, giving 80, 50,
            // 30. resultList is not empty whenever this loop runs, so every app gets placed.
            for(int j=0;j<resultList.size();j++){
                AppFlow af = resultList.get(j);
                if(af.getMobileFlow()<list.get(i).getMobileFlow()){
                    resultList.add(j,list.get(i));
                    break;
                }
                else if(j==resultList.size()-1){
                    resultList.add(list.get(i));
                    break;
                }
            }
        }

        return resultList;
    }

    // 月报查询获取热点消耗
    private AppFlow getMonthHotSpotFlow(){
        AppFlow appFlow = new AppFlow();
        appFlow.setUid(-100);
        appFlow.setAppName("热点消耗");

        appFlow.setClassName("android.hotspot");

        long lflow = SPUtils.getLongPreference(mContext, "HotSpotFlow", "lastHotSpotFlow", 0L);
        MyLogUtil.LogD("pym","当前流量---"+lflow);
        appFlow.setMobileFlow(lflow);

        return appFlow;
    }

    @Override
    public void dumpFlowData() {
        Cursor cursor = null;
        if (mOpened) {
            cursor = mDb.query("tab_local_flow", DbConfig.PROJECTION_LOCAL_FLOW, "uid<>0 and recordType=0", null, "day desc");
            if (cursor != null && cursor.getCount() > 0) {
                boolean isFirst = cursor.moveToFirst();
                AppFlow appFlow = null;
                while (isFirst) {
                    int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                    String appName = cursor.getString(cursor.getColumnIndex("appName"));
                    cursor.getLong(cursor.getColumnIndex("totalFlow"));
                    cursor.getLong(cursor.getColumnIndex("totalInFlow"));
                    cursor.getLong(cursor.getColumnIndex("totalOutFlow"));
                    long lastMobileFlow = cursor.getLong(cursor.getColumnIndex("mobileFlow"));
                    cursor.getLong(cursor.getColumnIndex("mobileInFlow"));
                    cursor.getLong(cursor.getColumnIndex("mobileOutFlow"));
                    long lastWifiFlow = cursor.getLong(cursor.getColumnIndex("wifiFlow"));
                    cursor.getLong(cursor.getColumnIndex("wifiInFlow"));
                    cursor.getLong(cursor.getColumnIndex("wifiOutFlow"));
                    cursor.getLong(cursor.getColumnIndex("mobileFlow"));
                    cursor.getLong(cursor.getColumnIndex("mobileInFlow"));
                    cursor.getLong(cursor.getColumnIndex("wifiInFlow"));
                    cursor.getLong(cursor.getColumnIndex("wifiOutFlow"));
                    String day = cursor.getString(cursor.getColumnIndex("day"));

                    appFlow = new AppFlow();
                    appFlow.setUid(uid);
                    appFlow.setAppName(appName);
                    MyLogUtil.LogD("dump local flow", day + " : " + appName + " , 2g/3g:" + lastMobileFlow + " , wifi:" + lastWifiFlow);

                    isFirst = cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
    }

    @Override
    public void clearTempLocalFlow() {
        if (mOpened) {
            String todayStr = Tools.getTodayStr();
            if (mDb != null && mDb.getDbImpl() != null) {
                mDb.getDbImpl().execSQL("update tab_local_flow set day=?,totalFlow=0,totalInFlow=0,totalOutFlow=0,mobileFlow=0,mobileInFlow=0,mobileOutFlow=0,wifiFlow=0,wifiInFlow=0,wifiOutFlow=0,mobileInFlowNight=0,mobileOutFlowNight=0,wifiInFlowNight=0,wifiOutFlowNight=0 where recordType=1", new Object[]{todayStr});
            }
        }
    }

    @Override
    public List<AppFlow> getLocalFlow(String dayStr) {
        MyLogUtil.LogD("getLocalFlow input date:", dayStr);
        List<AppFlow> list = new ArrayList<AppFlow>();
        Cursor cursor = null;
        if (mOpened) {
            cursor = mDb.query("tab_local_flow", DbConfig.PROJECTION_LOCAL_FLOW, "recordType=0 and day=?", new String[]{dayStr}, "mobileFlow desc");
            if (cursor != null && cursor.getCount() > 0) {
                boolean isFirst = cursor.moveToFirst();
                AppFlow appFlow = null;
                PackageManager packageManager = mContext.getPackageManager();
                while (isFirst) {
                    int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                    String appName = cursor.getString(cursor.getColumnIndex("appName"));
                    String packageName = cursor.getString(cursor.getColumnIndex("packageName"));
                    long lastTotalFlow = cursor.getLong(cursor.getColumnIndex("totalFlow"));
                    long lastTotalInFlow = cursor.getLong(cursor.getColumnIndex("totalInFlow"));
                    long lastTotalOutFlow = cursor.getLong(cursor.getColumnIndex("totalOutFlow"));
                    long lastMobileFlow = cursor.getLong(cursor.getColumnIndex("mobileFlow"));
                    long lastMobileInFlow = cursor.getLong(cursor.getColumnIndex("mobileInFlow"));
                    long lastMobileOutFlow = cursor.getLong(cursor.getColumnIndex("mobileOutFlow"));
                    long lastWifiFlow = cursor.getLong(cursor.getColumnIndex("wifiFlow"));
                    long lastWifiInFlow = cursor.getLong(cursor.getColumnIndex("wifiInFlow"));
                    long lastWifiOutFlow = cursor.getLong(cursor.getColumnIndex("wifiOutFlow"));
                    long lastMobileInFlowNight = cursor.getLong(cursor.getColumnIndex("mobileInFlowNight"));
                    long lastMobileOutFlowNight = cursor.getLong(cursor.getColumnIndex("mobileOutFlowNight"));
                    long lastWifiInFlowNight = cursor.getLong(cursor.getColumnIndex("wifiInFlowNight"));
                    long lastWifiOutFlowNight = cursor.getLong(cursor.getColumnIndex("wifiOutFlowNight"));
                    String dbDayValue = cursor.getString(cursor.getColumnIndex("day"));
                    MyLogUtil.LogD("getLocalFlow db date:", dbDayValue + " : " + appName + " : " + lastMobileFlow);
                    if (uid != 0 && appName != null && appName.length() != 0) {
                        appFlow = new AppFlow();
                        appFlow.setUid(uid);
                        appFlow.setAppName(appName);
                        // 热点(uid=-100)不查应用图标
                        if(uid!=-100){
                            try {MyLogUtil.LogD("pym","有热点消耗");

                                Drawable drawable = packageManager.getApplicationIcon(packageName);
                                appFlow.setAppIcon(drawable);

                            } catch (PackageManager.NameNotFoundException e) {
                                MyLogUtil.LogD("getLocalFlow find app icon", appName + " : not found...");
                                // As in getAppLocalFlow, the cursor advances before continue so
                                // that the loop keeps moving past the skipped row.
                                isFirst = cursor.moveToNext();
                                continue;
                            }
                        }
                        appFlow.setTotalFlow(lastTotalFlow);
                        appFlow.setTotalInFlow(lastTotalInFlow);
                        appFlow.setTotalOutFlow(lastTotalOutFlow);
                        appFlow.setMobileFlow(lastMobileFlow);
                        appFlow.setMobileInFlow(lastMobileInFlow);
                        appFlow.setMobileOutFlow(lastMobileOutFlow);
                        appFlow.setWifiFlow(lastWifiFlow);
                        appFlow.setWifiInFlow(lastWifiInFlow);
                        appFlow.setWifiOutFlow(lastWifiOutFlow);
                        appFlow.setMobileInFlowNight(lastMobileInFlowNight);
                        appFlow.setMobileOutFlowNight(lastMobileOutFlowNight);
                        appFlow.setWifiInFlowNight(lastWifiInFlowNight);
                        appFlow.setWifiOutFlowNight(lastWifiOutFlowNight);
                        list.add(appFlow);
                    }

                    isFirst = cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return list;
    }

    @Override
    public void addNewMessage(String account, Message message) {
        if (mOpened) {
            ContentValues msgValues = new ContentValues();
            msgValues.put("account", account);
            msgValues.put("messageIcon", message.getMsg_icon());
            msgValues.put("title", message.getMsg_title());
            msgValues.put("readed", message.isRead_flag());
            msgValues.put("body", message.getMsg_content());
            msgValues.put("timestamp", message.getTimestamp());
            msgValues.put("receiveTimeStamp", message.getReceiveTimeStamp());
            msgValues.put("type", message.getMsgType());
            mDb.insert("tab_message", msgValues);
        }
    }

    @Override
    public void updateMessageToReaded(String account, int msgType) {
        if (mOpened) {
            if (mDb != null && mDb.getDbImpl() != null) {
                mDb.getDbImpl().execSQL("update tab_message set readed=1 where account=? and type=" + msgType, new Object[]{account});
            }
        }
    }

    @SuppressWarnings("resource")
    @Override
    public List<Message> getMessageList(String account, int msgType, int start, int count) {
        List<Message> messageList = new ArrayList<Message>();
        Cursor cursor = null;
        if (mOpened) {
            if (msgType == -1) {
                cursor = mDb.query("tab_message", DbConfig.PROJECTION_MESSAGE, "account=?", new String[]{account}, "timestamp desc");
            } else {
                cursor = mDb.query("tab_message", DbConfig.PROJECTION_MESSAGE, "account=? and type=" + msgType, new String[]{account}, "timestamp desc");
            }
            if (cursor != null && cursor.getCount() > 0) {
                boolean isFirst = cursor.moveToFirst();
                Message msg = null;
                int index = 0;
                while (isFirst) {
                    if (index >= start && index < (start + count)) {
                        msg = new Message();
                        String msgIcon = cursor.getString(cursor.getColumnIndex("messageIcon"));
                        String msgTitle = cursor.getString(cursor.getColumnIndex("title"));
                        String msgBody = cursor.getString(cursor.getColumnIndex("body"));
                        boolean hasReaded = cursor.getInt(cursor.getColumnIndex("readed")) > 0 ? true : false;
                        long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                        long receiveTimestamp = cursor.getLong(cursor.getColumnIndex("receiveTimeStamp"));
                        int msg_id = cursor.getInt(cursor.getColumnIndex("_id"));
                        msg.setMsg_icon(msgIcon);
                        msg.setMsg_title(msgTitle);
                        msg.setMsg_content(msgBody);
                        msg.setRead_flag(hasReaded);
                        msg.setTimestamp(timestamp);
                        msg.setReceiveTimeStamp(receiveTimestamp);
                        msg.setMsgType(msgType);
                        msg.setId(msg_id);
                        messageList.add(msg);
                    }

                    if (index >= (start + count)) {
                        break;
                    }

                    isFirst = cursor.moveToNext();
                    index++;
                }
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return messageList;
    }

    @SuppressWarnings("resource")
    @Override
    public List<Message> getMessageListByReadFlag(String account, int readFlag, int start, int count) {
        List<Message> messageList = new ArrayList<Message>();
        Cursor cursor = null;
        if (mOpened) {
            cursor = mDb.query("tab_message", DbConfig.PROJECTION_MESSAGE, "account=? and readed=" + readFlag, new String[]{account}, "timestamp desc");
            if (cursor != null && cursor.getCount() > 0) {
                boolean isFirst = cursor.moveToFirst();
                Message msg = null;
                int index = 0;
                while (isFirst) {
                    if (index >= start && index < (start + count)) {
                        msg = new Message();
                        String msgIcon = cursor.getString(cursor.getColumnIndex("messageIcon"));
                        String msgTitle = cursor.getString(cursor.getColumnIndex("title"));
                        String msgBody = cursor.getString(cursor.getColumnIndex("body"));
                        boolean hasReaded = (cursor.getInt(cursor.getColumnIndex("readed")) > 0) ? true : false;
                        long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                        long receiveTimestamp = cursor.getLong(cursor.getColumnIndex("receiveTimeStamp"));
                        int msg_id = cursor.getInt(cursor.getColumnIndex("_id"));
                        int msgType = cursor.getInt(cursor.getColumnIndex("type"));
                        msg.setMsg_icon(msgIcon);
                        msg.setMsg_title(msgTitle);
                        msg.setMsg_content(msgBody);
                        msg.setRead_flag(hasReaded);
                        msg.setTimestamp(timestamp);
                        msg.setReceiveTimeStamp(receiveTimestamp);
                        msg.setMsgType(msgType);
                        msg.setId(msg_id);
                        messageList.add(msg);
                    }

                    if (index >= (start + count)) {
                        break;
                    }

                    isFirst = cursor.moveToNext();
                    index++;
                }
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return messageList;
    }

    @SuppressWarnings("resource")
    @Override
    public int getTotalMessageCount(String account, int msgType) {
        int count = 0;
        Cursor cursor = null;
        if (mOpened) {
            if (msgType == -1) {
                cursor = mDb.query("tab_message", DbConfig.PROJECTION_MESSAGE, "account=?", new String[]{account}, null);
            } else {
                cursor = mDb.query("tab_message", DbConfig.PROJECTION_MESSAGE, "account=? and type=" + msgType, new String[]{account}, null);
            }
            if (cursor != null && cursor.getCount() > 0) {
                count = cursor.getCount();
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return count;
    }

    @SuppressWarnings("resource")
    @Override
    public int getUnreadMessageCount(String account, int msgType) {
        int count = 0;
        Cursor cursor = null;
        if (mOpened) {
            if (msgType == -1) {
                cursor = mDb.query("tab_message", DbConfig.PROJECTION_MESSAGE, "account=? and readed=0", new String[]{account}, null);
            } else {
                cursor = mDb.query("tab_message", DbConfig.PROJECTION_MESSAGE, "account=? and type=" + msgType + " and readed=0", new String[]{account}, null);
            }
            if (cursor != null && cursor.getCount() > 0) {
                count = cursor.getCount();
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return count;
    }

    @Override
    public Message getMessageById(int id) {
        Message msg = null;
        Cursor cursor = null;
        if (mOpened) {
            cursor = mDb.query("tab_message", DbConfig.PROJECTION_MESSAGE, "_id=" + id, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                boolean isFirst = cursor.moveToFirst();
                while (isFirst) {
                    msg = new Message();
                    String msgIcon = cursor.getString(cursor.getColumnIndex("messageIcon"));
                    String msgTitle = cursor.getString(cursor.getColumnIndex("title"));
                    String msgBody = cursor.getString(cursor.getColumnIndex("body"));
                    boolean hasReaded = (cursor.getInt(cursor.getColumnIndex("readed")) > 0) ? true : false;
                    long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                    long receiveTimestamp = cursor.getLong(cursor.getColumnIndex("receiveTimeStamp"));
                    int msgType = cursor.getInt(cursor.getColumnIndex("type"));
                    msg.setMsg_icon(msgIcon);
                    msg.setMsg_title(msgTitle);
                    msg.setMsg_content(msgBody);
                    msg.setRead_flag(hasReaded);
                    msg.setTimestamp(timestamp);
                    msg.setReceiveTimeStamp(receiveTimestamp);
                    msg.setMsgType(msgType);
                    msg.setId(id);
                    msg.setMsgType(msgType);
                    break;
                }
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return msg;
    }

    @Override
    public String getPrevAndNext(String account, int id) {
        int prev = -1;
        int next = -1;
        boolean findCur = false;
        Cursor cursor = null;
        if (mOpened) {
            cursor = mDb.query("tab_message", DbConfig.PROJECTION_MESSAGE, "account=?", new String[]{account}, "timestamp desc");
            if (cursor != null && cursor.getCount() > 0) {
                boolean isFirst = cursor.moveToFirst();
                while (isFirst) {
                    int cId = cursor.getInt(cursor.getColumnIndex("_id"));
                    if (cId != id && !findCur) {
                        prev = cId;
                    } else {
                        if (cId == id) {
                            findCur = true;
                        } else if (findCur) {
                            if (next == -1) {
                                next = cId;
                                break;
                            }
                        }
                    }
                    isFirst = cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return prev + "|" + next;
    }

    @Override
    public void updateMessageToReaded(int id) {
        if (mOpened) {
            if (mDb != null && mDb.getDbImpl() != null) {
                mDb.getDbImpl().execSQL("update tab_message set readed=1 where _id=" + id);
            }
        }
    }

    @Override
    public void updateBalance(String account, List<Balance.BalanceItem> balances) {
        if (mOpened) {
            if (mDb != null && mDb.getDbImpl() != null) {
                mDb.getDbImpl().execSQL("delete from tab_balance where account=?", new Object[]{account});
            }
            if (balances != null && balances.size() > 0) {
                ContentValues values = null;
                Balance.BalanceItem item = null;
                for (int i = 0; i < balances.size(); i++) {
                    item = balances.get(i);
                    values = new ContentValues();
                    values.put("name", item.getName());
                    values.put("unit", item.getUnit());
                    values.put("amount", item.getAmount());
                    values.put("total", item.getTotal());
                    values.put("account", account);
                    values.put("subjectId", item.getSubjectId());
                    mDb.insert("tab_balance", values);
                }
            }
        }
    }

    /**
     * Returns account's balance items in query order. An account with no rows, or a closed
     * database, gives an empty list.
     */
    @Override
    public List<Balance.BalanceItem> getBalance(String account) {
        // Amount and total are read with their decimals and handed to the item as Float.
        List<Balance.BalanceItem> itemList = new ArrayList<Balance.BalanceItem>();
        Cursor cursor = null;
        if (mOpened) {
            cursor = mDb.query("tab_balance", DbConfig.PROJECTION_BALANCE, "account=?", new String[]{account}, null);
            if (cursor != null && cursor.getCount() > 0) {
                boolean isFirst = cursor.moveToFirst();
                Balance.BalanceItem item = null;
                while (isFirst) {
                    item = new Balance.BalanceItem();
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String unit = cursor.getString(cursor.getColumnIndex("unit"));
                    float total = cursor.getFloat(cursor.getColumnIndex("total"));
                    float amount = cursor.getFloat(cursor.getColumnIndex("amount"));
                    int subjectId = cursor.getInt(cursor.getColumnIndex("subjectId"));
                    item.setName(name);
                    item.setUnit(unit);
                    item.setTotal(new Float(total));
                    item.setAmount(new Float(amount));
                    item.setSubjectId(subjectId);
                    itemList.add(item);
                    isFirst = cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return itemList;
    }

    @Override
    public void addFamilyItemList(Context context, List<Family.FamilyItem> items) {
        if (mOpened) {
            Family.FamilyItem item = null;
            for (int i = 0; i < items.size(); i++) {
                item = items.get(i);
                addFamilyItem(context, item);
            }
        }
    }

    @Override
    public void addFamilyItem(Context context, Family.FamilyItem item) {
        if (mOpened) {
            String account = Tools.getLoginAccount(context);
            if (account != null && account.length() > 0) {
                ContentValues msgValues = new ContentValues();
                msgValues.put("account", account);
                msgValues.put("phonenum", item.getPhonenum());
                msgValues.put("shortnum", item.getShortnum());
                msgValues.put("name", item.getName());
                msgValues.put("flag", item.getFlag());
                mDb.insert("tab_family", msgValues);
            }
        }
    }

    @Override
    public void deleteFamilyItem(Context context, Family.FamilyItem item) {
        if (mOpened) {
            if (mDb != null && mDb.getDbImpl() != null) {
                String account = Tools.getLoginAccount(context);
                if (account != null && account.length() > 0) {
                    mDb.getDbImpl().execSQL("delete from tab_family where account=? and phonenum=?", new Object[]{account, item.getPhonenum()});
                }
            }
        }
    }

    @Override
    public void updateFamilyItem(Context context, Family.FamilyItem item) {
        Cursor cursor = null;
        String account = Tools.getLoginAccount(context);
        if (mOpened && account != null && account.length() > 0) {
            ContentValues msgValues = new ContentValues();
            msgValues.put("account", account);
            msgValues.put("phonenum", item.getPhonenum());
            msgValues.put("shortnum", item.getShortnum());
            msgValues.put("name", item.getName());
            msgValues.put("flag", item.getFlag());
            cursor = mDb.query("tab_family", DbConfig.PROJECTION_FAMILY, "account=? and phonenum=?", new String[]{account, item.getPhonenum()}, null);
            if (cursor != null && cursor.getCount() > 0) {
                boolean isFirst = cursor.moveToFirst();
                if (isFirst) {
                    mDb.update("tab_family", msgValues, "account=? and phonenum=?", new String[]{account, item.getPhonenum()});
                }
            } else {
                mDb.insert("tab_family", msgValues);
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
    }

    @Override
    public List<Family.FamilyItem> getAllFamilyItem(Context context, List<Family.FamilyItem> list) {
        String account = Tools.getLoginAccount(context);
        Cursor cursor = null;
        if (mOpened && account != null && account.length() > 0) {
            cursor = mDb.query("tab_family", DbConfig.PROJECTION_FAMILY, "account=?", new String[]{account}, null);
            if (cursor != null && cursor.getCount() > 0) {
                boolean isFirst = cursor.moveToFirst();
                List<Family.FamilyItem> itemList = list;
                Family.FamilyItem item = null;
                int index_name = cursor.getColumnIndex("name");
                int index_phonenum = cursor.getColumnIndex("phonenum");
                int index_flag = cursor.getColumnIndex("flag");
                String phonenum = null;
                while (isFirst) {
                    phonenum = cursor.getString(index_phonenum);
                    for (int i = 0; i < itemList.size(); i++) {
                        item = itemList.get(i);
                        if (item.getPhonenum().equals(phonenum)) {
                            item.setName(cursor.getString(index_name));
                            item.setPhonenum(cursor.getString(index_phonenum));
                            item.setFlag(cursor.getString(index_flag));
                        }
                    }
                    isFirst = cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return list;
    }

    @Override
    public Family.FamilyItem getFamilyItemByNum(Context context, String number) {
        Family.FamilyItem item = null;
        Cursor cursor = null;
        String account = Tools.getLoginAccount(context);
        if (mOpened && account != null && account.length() > 0) {
            cursor = mDb.query("tab_family", DbConfig.PROJECTION_FAMILY, "account=? and phonenum=?", new String[]{account, number}, null);
            if (cursor != null && cursor.getCount() > 0) {
                boolean isFirst = cursor.moveToFirst();
                while (isFirst) {
                    item = new Family.FamilyItem();
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String ft_phonenum = cursor.getString(cursor.getColumnIndex("phonenum"));
                    String shortnum = cursor.getString(cursor.getColumnIndex("shortnum"));
                    String flag = cursor.getString(cursor.getColumnIndex("flag"));
                    item.setName(name);
                    item.setPhonenum(ft_phonenum);
                    item.setShortnum(shortnum);
                    item.setFlag(flag);
                    break;
                }
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return item;
    }

    @Override
    public void clearFamilyItems(Context context) {
        String account = Tools.getLoginAccount(context);
        if (mDb != null && mDb.getDbImpl() != null && account != null && account.length() > 0) {
            mDb.getDbImpl().execSQL("delete from tab_family where account=?", new Object[]{account});
        }
    }

    @Override
    public void refreshFamilyItems(Context context, List<Family.FamilyItem> items) {
        String account = Tools.getLoginAccount(context);
        if (mDb != null && mDb.getDbImpl() != null && account != null && account.length() > 0) {
            mDb.getDbImpl().execSQL("delete from tab_family where account=?", new Object[]{account});
        }
        addFamilyItemList(context, items);
    }

    @Override
    public long addNewPushMessage(PushMessage message) {
        long ret = 0;
        if (mOpened) {
            ContentValues msgValues = new ContentValues();
            msgValues.put("mobile", message.getMobile());
            msgValues.put("title", message.getTitle());
            msgValues.put("description", message.getDescription());
            msgValues.put("market_id", message.getMarket_id());
            msgValues.put("product_id", message.getProduct_id());
            msgValues.put("url", message.getUrl());
            msgValues.put("readed", 0);
            msgValues.put("timestamp", message.getTimeStamp());
            msgValues.put("name", message.getName());
            msgValues.put("iw", message.getIw());
            msgValues.put("iv", message.getIv());
            msgValues.put("args", message.getArgs());
            msgValues.put("nl", message.getNl());
            ret = mDb.insert("tab_push_message", msgValues);
        }
        return ret;
    }

    @Override
    public void readPushMessage(long id) {
        if (mOpened) {
            if (mDb != null && mDb.getDbImpl() != null) {
                mDb.getDbImpl().execSQL("update tab_push_message set readed=1 where _id=" + id);
            }
        }
    }

    @SuppressWarnings("resource")
    @Override
    public List<MessagePush> getPushMessageList(String account, boolean isHistory, int count) {
        List<MessagePush> messageList = new ArrayList<MessagePush>();
        Cursor cursor = null;
        if (mOpened) {
            if (!isHistory) {
                cursor = mDb.query("tab_push_message", DbConfig.PROJECTION_PUSH_MESSAGE, "mobile=? and readed=0", new String[]{account}, "timestamp desc");
            } else {
                cursor = mDb.query("tab_push_message", DbConfig.PROJECTION_PUSH_MESSAGE, "mobile=? and readed=1", new String[]{account}, "timestamp desc");
            }
            if (cursor != null && cursor.getCount() > 0) {
                int index = 0;
                while (cursor.moveToNext()) {
                    if (index >= count) {
                        break;
                    }

                    MessagePush msg = new MessagePush();

                    cursor.getLong(0);
                    String mobile = cursor.getString(1);
                    String title = cursor.getString(3);
                    String url = cursor.getString(10);
                    cursor.getInt(12);
                    String isweb = cursor.getString(15);
                    String decs = cursor.getString(14);
                    String pushdate = cursor.getString(16);
                    String needlogin = cursor.getString(17);

                    msg.setNeedlogin(needlogin);
                    msg.setDesc(decs);
                    msg.setPushdate(pushdate);
                    msg.setIsweb(isweb);
                    msg.setMobile(mobile);
                    msg.setTitle(title);
                    msg.setUrl(url);
                    messageList.add(msg);
                    index++;
                }
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }

        }
        return messageList;
    }

    @SuppressWarnings("resource")
    @Override
    public int getTotalPushMessageCount(int msgType, String account) {
        int count = 0;
        Cursor cursor = null;
        if (mOpened) {
            cursor = mDb.query(
                "tab_push_message",
                new String[] { "_id" },
                "type= ? and mobile= ?",
                new String[] { "" + msgType, account }, null);
            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
                cursor = null;
            }

        }
        return count;
    }

    @SuppressWarnings("resource")
    @Override
    public int getUnreadPushMessageCount(String account) {
        int count = 0;
        Cursor cursor = null;
        if (mOpened) {
            cursor = mDb.query("tab_push_message", new String[] { "_id" }, "readed = ? and mobile= ?", new String[] { "0", account },
                null);
            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
                cursor = null;
            }

        }
        return count;
    }

    @Override
    public PushMessage getPushMessageById(long id) {
        PushMessage msg = null;
        Cursor cursor = null;
        if (mOpened) {
            cursor = mDb.query("tab_push_message", DbConfig.PROJECTION_PUSH_MESSAGE, "_id=" + id, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                boolean isFirst = cursor.moveToFirst();
                while (isFirst) {
                    msg = new PushMessage();
                    String mobile = cursor.getString(1);
                    String title = cursor.getString(3);
                    String description = cursor.getString(4);
                    String market_id = cursor.getString(7);
                    String product_id = cursor.getString(8);
                    String name = cursor.getString(9);
                    String url = cursor.getString(10);
                    String args = cursor.getString(11);
                    int need_login = cursor.getInt(12);
                    boolean readed = (cursor.getInt(13) > 0) ? true : false;
                    long timestamp = cursor.getLong(2);

                    int iw = cursor.getInt(5);
                    String iv = cursor.getString(6);

                    msg.setMobile(mobile);
                    msg.setTitle(title);
                    msg.setDescription(description);
                    msg.setMarket_id(market_id);
                    msg.setProduct_id(product_id);
                    msg.setUrl(url);
                    msg.setReaded(readed);
                    msg.setTimeStamp(timestamp);
                    msg.setId(id);
                    msg.setIw(iw);
                    msg.setIv(iv);
                    msg.setName(name);
                    msg.setArgs(args);
                    msg.setNl(need_login);
                    
                    MyLogUtil.LogD("push","push:getmessage"+title);
                    break;
                }
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return msg;
    }

    @SuppressWarnings("resource")
    @Override
    public String getPrevAndNextPushMessage(String account, long id) {
        long prev = -1;
        long next = -1;
        boolean findCur = false;
        Cursor cursor = null;
        if (mOpened) {
            cursor = mDb.query("tab_push_message", DbConfig.PROJECTION_PUSH_MESSAGE, "mobile=?", new String[]{account}, "timestamp desc");
            if (cursor != null && cursor.getCount() > 0) {
                while(cursor.moveToNext()){
                    long cId = cursor.getLong(cursor.getColumnIndex("_id"));
                    int iw = cursor.getInt(5);
                    String iv = cursor.getString(6);
                    
                    if(iw==1 && iv.contains("MessageDetail"))
                    {
                    	if (cId != id && !findCur) {
	                        prev = cId;
	                    } else {
	                        if (cId == id) {
	                            findCur = true;
	                        } else if (findCur) {
	                            if (next == -1) {
	                                next = cId;
	                                break;
	                            }
	                        }
	                    }
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return prev + "|" + next;
    }





    /**
     * 删除数据库中所有sim卡联系人
     *
     * @param context    上下文
     */
    @Override
    public void delAllContacts(Context context) {
        // Runs only while open. It is not limited by account, since the rows importSimContacts
        // writes carry only a name and a number.
        if(mOpened){
            mDb.deleteAll("tab_sim_contacts");
        }
    }

    /**
     * 添加联系人到数据库
     *
     * @param context    上下文
     * @param name        名称
     * @param phone_no    号码
     * @return            插入id
     */
    @Override
    public long importSimContacts(Context context, String name, String phone_no) {
        // Returns -1 while closed; otherwise returns the value from mDb.insert.
        long result = -1;
        if(mOpened){
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("phonenum", phone_no);
            result = mDb.insert("tab_sim_contacts", values);
        }
        return result;
    }

    /**
     * 导入联系人到sim卡
     *
     * @param context    上下文
     * @param name        名称
     * @param phone       号码
     * @return            返回uri
     */
    @Override
    public Uri exportSimContacts(Context context, String name, String phone) {
        Uri result = null;
        // Writes to the SIM's adn records through the icc content provider and the caller's
        // context, not through mDb, yet still only while mOpened is true. The returned Uri is
        // whatever the resolver gives, null included.
        if(mOpened) {
            Uri uri = Uri.parse("content://icc/adn");
            ContentValues values = new ContentValues();
            values.put("tag", name);
            values.put("number", phone);
            result = context.getContentResolver().insert(uri, values);

        }
        return result;
    }

    /**
     * 获取数据库中联系人查询cursor
     *
     * @return    返回cursor
     */
    @Override
    public Cursor getSimQueryCursor() {
        // The cursor is handed back open, so the caller owns it and must close it. Returns null
        // while closed.
        Cursor result = null;
        if(mOpened){
            result = mDb.query("tab_sim_contacts", new String[]{"name", "phonenum"}, null, null, null);
        }
        return result;
    }

    @Override
    public long addNewPnsMessage(PnsMessage message) {
        long ret = 0;
        if (mOpened) {
            ContentValues msgValues = new ContentValues();
            msgValues.put("desc", message.getDesc());
            msgValues.put("isweb", message.getIsweb());
            msgValues.put("pushdate", message.getPushdate());
            msgValues.put("url", message.getUrl());
            msgValues.put("title", message.getTitle());
            msgValues.put("mobile", message.getMobile());
            msgValues.put("uid", message.getId());
            msgValues.put("isRead", message.getIsread());
            ret = mDb.insert("tab_pns_message", msgValues);
        }
        return ret;
    }

    @Override
    public List<PnsMessage> getPnsMessageList(String account) {
        List<PnsMessage> messageList = new ArrayList<PnsMessage>();
        Cursor cursor = null;
        if (mOpened) {
            cursor = mDb.query(
                    "tab_pns_message",
                    new String[]{"_id", "uid",
                            "desc", "isweb",
                            "pushdate", "url",
                            "title", "mobile",
                            "isRead"},
                    "mobile=?",
                    new String[]{account}, "_id desc");
            if (cursor != null && cursor.getCount() > 0) {
                while(cursor.moveToNext()){
                    PnsMessage msg = new PnsMessage();
                    String _id = cursor.getString(0);
                    String uid = cursor.getString(1);
                    String desc = cursor.getString(2);
                    String isweb = cursor.getString(3);
                    String pushdate = cursor.getString(4);
                    String url = cursor.getString(5);
                    String title = cursor.getString(6);
                    String mobile = cursor.getString(7);
                    String isRead = cursor.getString(8);


                    msg.setId(_id);
                    msg.setUuid(uid);
                    msg.setDesc(desc);
                    msg.setIsweb(isweb);
                    msg.setPushdate(pushdate);
                    msg.setUrl(url);
                    msg.setTitle(title);
                    msg.setMobile(mobile);
                    msg.setIsread(isRead);
                    messageList.add(msg);
                }
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }

        }
        return messageList;
    }

    @Override
    public boolean isDelPnsMessage(String id) {
        boolean ret = false;
        if(mOpened) {
            String sql = "delete from tab_pns_message where _id=?";
            mDb.getDbImpl().execSQL(sql, new Object[]{id});
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean updatePnsMessage(String id) {
        boolean ret = true;
        if(mOpened) {
            ContentValues values = new ContentValues();
            values.put("isRead", "1");
            String whereClause = "_id=?";//更新的条件
            String[] whereArgs = {id};//更新的条件参数

            mDb.update("tab_pns_message", values, whereClause, whereArgs);
        } else {
            ret = false;
        }
        return ret;
    }

    @Override
    public int getPnsMessageListCount(String account) {
        int count = 0;
        Cursor cursor = null;
        if(mOpened) {
            cursor = mDb.query("tab_pns_message",
                    new String[]{"_id", "isRead"},
                    "mobile=? and isRead = 0",
                    new String[]{account}, null);
            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
                cursor = null;
            }
            if(cursor!=null){
                cursor.close();
            }
        }
        return count;
    }

}
