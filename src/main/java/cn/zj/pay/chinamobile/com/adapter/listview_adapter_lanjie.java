/*
 * Backs a list of saved bank cards shown inside an InnerListView, where each row shows a fixed
 * mask, the card number text, a radio button for choosing the card and a delete button. Checking a
 * row records its index in clickposition and unchecks an optional balance checkbox, and each
 * redraw sets every radio's state from that index. Deleting a card kept only on the device drops
 * it at once; any other card is first unbound on the server through mBankCancelTask, and its row
 * is removed only when the reply succeeds. After each removal, the card store of the screen chosen
 * by flag is kept in step and the list height is recomputed.
 */
package cn.zj.pay.chinamobile.com.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.zj.pay.chinamobile.com.ZJ_CHINAMOBILE_PAY_BankPayNew;
import cn.zj.pay.chinamobile.com.ZJ_CHINAMOBILE_PAY_noterecharge;
import cn.zj.pay.chinamobile.com.view.InnerListView;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_AlertDialogOne;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_AlertDialogTwo;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.uitl.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.uitl.MResource;
import com.jalnovia.zjchinamobile.uitl.PhoneAppPayUtil;
import com.jalnovia.zjchinamobile.uitl.buttonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ListView适配器
 *
 */
public class listview_adapter_lanjie extends BaseAdapter {
    private LayoutInflater mInflater = null;
    /**
     * Rows keyed by view names plus an optional AgreementTypeId. The list passed in is kept, not
     * copied, so deletions here also shrink the caller's list.
     */
    private ArrayList<HashMap<String,Object>> data;
    private Context context;

    private InnerListView listview;
    /**
     * Request template whose AdvPay BusiData and PubInfo sections are filled in before an unbind
     * call; the constructor replaces this default with the caller's object.
     */
    private JSONObject jsonobject = new JSONObject();
    /**
     * Reused by every unbind call: doInBackground writes the request into it and then replaces it
     * with the post result.
     */
    private HttpRequestResultUtil httprequestresult = new HttpRequestResultUtil();
    /**
     * Static, so the mode passed to the most recent constructor governs every adapter and
     * setListViewHeightBasedOnChildren; it is compared against FLAG_BackPayActivity and
     * FLAG_Noter.
     */
    private static int flag;
    /**
     * Set when any row's radio button becomes checked; nothing in this class resets it.
     */
    public static boolean BankSelectFlag = false ;

    public static int FLAG_BackPayActivity = 0;
    public static int FLAG_Noter = 1;
    /**
     * Cleared when a card with AgreementTypeId "7" is unbound on the server.
     */
    public static boolean BindStateflag = false;
    /**
     * Value given to clickposition once the last row is deleted, so no position matches and no
     * radio renders checked.
     */
    public final static int   NONESELECT = -1 ;
    private  ZJ_CHINAMOBILE_PAY_AlertDialogOne adone;
    private  ZJ_CHINAMOBILE_PAY_AlertDialogTwo adtwo;

    /**
     * Index of the selected row. It starts at 0, so the first row shows as chosen, and it returns
     * to 0 after any deletion that leaves rows.
     */
    public   int clickposition = 0;
    /**
     * Optional balance checkbox; it stays null with the five-argument constructor, and then
     * selecting a card changes nothing outside the list.
     */
    private CheckBox checkbox = null;
    public listview_adapter_lanjie(Context context, ArrayList<HashMap<String, Object>> data2, JSONObject jsonobject2, InnerListView listview2,int falg2) {
        this.context = context;
        this.data = data2;
        this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        jsonobject = jsonobject2;
        listview = listview2;
        flag = falg2;
    }

    public listview_adapter_lanjie(Context context, ArrayList<HashMap<String, Object>> data2, JSONObject jsonobject2, InnerListView listview2,CheckBox checkbox2,int falg2) {
        this.context = context;
        this.data = data2;
        this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        jsonobject = jsonobject2;
        listview = listview2;
        checkbox = checkbox2;
        flag = falg2;
    }

    /**
     * ListView Item个数
     */
    public int getCount() {
        return data.size();
    }
    /**
     * ListView Item对象
     */
    public Object getItem(int arg0) {
        return data.get(arg0);
    }
    /**
     * ListView Item位置
     */
    public long getItemId(int arg0) {
        // Positions double as ids, so ids shift when a row above is deleted.
        return arg0;
    }
    /**
     * Returns the live list that deletions modify, not a copy.
     */
    public ArrayList<HashMap<String, Object>> getData(){
        return data;

    }
    /**
     * ListView数据
     */
    public View getView(final int position, View convertview, ViewGroup arg2) {
        final ViewHolder_lanjie holder;
        // Rows are inflated once and their child views cached in the tag; recycled rows reuse the
        // cached holder.
        if (convertview == null) {
            holder=new ViewHolder_lanjie();
            convertview = mInflater.inflate(MResource.getIdByName(context, "layout", "zjchinamobilepay_list_item_01"), null);
            holder.zjchinamobilepay_imageView_01 = (ImageView) convertview.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_imageView_02_01"));
            holder.zjchinamobilepay_textview_01 = (TextView) convertview.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_textview_02_01"));
            holder.zjchinamobilepay_textview_02 = (TextView) convertview.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_textview_02_02"));
            holder.zjchinamobilepay_imageView_03 = (RadioButton) convertview.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_imageView_02_03"));
            holder.ib_delete = (ImageButton) convertview.findViewById(MResource.getIdByName(context, "id", "ib_delete"));
            convertview.setTag(holder);
        } else {
            holder = (ViewHolder_lanjie) convertview.getTag();
        }
        // The row map must hold an Integer resource id under this key, since the value is unboxed
        // for setBackgroundResource.
        holder.zjchinamobilepay_imageView_01.setBackgroundResource((Integer) data.get(position).get("zjchinamobilepay_imageView_01"));
        holder.zjchinamobilepay_textview_01.setText("****  ****  ****  ");
        holder.zjchinamobilepay_textview_02.setText((String) data.get(position).get("zjchinamobilepay_textview_01"));

        // The listener is replaced on every bind and before the checked state is applied below, so
        // a change made by setChecked on a recycled row reports this row's position.
        holder.zjchinamobilepay_imageView_03.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecks are ignored here; other rows lose their check when the redraw compares
                // them with clickposition.
                if(isChecked) {
                    clickposition = position;
                    BankSelectFlag = true;
                    //选中储蓄卡，取消余额选中
                    if(checkbox != null) {
                        checkbox.setChecked(false);
                        checkbox.setClickable(false);
                        listview.setFocusable(true);
                    }
                    // Redraws all rows so only the row at clickposition stays checked.
                    notifyDataSetChanged();
                }
            }
        });

        // Both known modes show the delete button; for any other flag value the layout's own
        // visibility stands.
        if (flag == FLAG_BackPayActivity){
            holder.ib_delete.setVisibility(View.VISIBLE);
        }
        if (flag == FLAG_Noter){
            holder.ib_delete.setVisibility(View.VISIBLE);
        }
        holder.ib_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!buttonUtils.isFastDoubleClick()) {
                    adtwo = new ZJ_CHINAMOBILE_PAY_AlertDialogTwo(context);
                    adtwo.setTitle("是否删除该银行卡信息？");
                    // Cards with AgreementTypeId "7" get a warning title in place of the plain
                    // question, because deleting them also cancels the linked service.
                    if(data.get(position).get("AgreementTypeId") != null  && data.get(position).get("AgreementTypeId").equals("7")){
                        adtwo.setTitle("此银行卡已签约开通\"永不停机\"业务。若删除，\"永不停机\"业务自动取消。");
                    }
                    adtwo.setPositiveButton("确定删除", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            adtwo.dismiss();
                            // A card without AgreementTypeId is removed locally with no server
                            // call; any other card goes through mBankCancelTask.
                            if (data.get(position).get("AgreementTypeId") == null) {
                                if (flag == FLAG_BackPayActivity) {
                                    // Removing the same index from BankPayNew.array relies on it
                                    // listing the cards in the same order as data; the remaining
                                    // array is then written back as BindInfo inside the saved
                                    // remecardinfo JSON.
                                    ZJ_CHINAMOBILE_PAY_BankPayNew.array.remove(position);
                                    JSONArray jsonarray = new JSONArray(ZJ_CHINAMOBILE_PAY_BankPayNew.array);
                                    JSONObject json = JSON.parseObject(ZJ_CHINAMOBILE_PAY_BankPayNew.remecardinfo);
                                    json.getJSONObject("AdvPay").getJSONObject("BusiData").put("BindInfo", jsonarray);
                                    ZJ_CHINAMOBILE_PAY_BankPayNew.remecardinfo = json.toJSONString();
                                }else if(flag == FLAG_Noter){
                                    // The recharge screen holds its saved card as one string, so
                                    // clearing it forgets the card.
                                    ZJ_CHINAMOBILE_PAY_noterecharge.Bankdata = "";
                                }
                                data.remove(position);
                                // Example: deleting the only card leaves size 0, so clickposition
                                // becomes -1 and, in the bank-pay screen, remecardinfo is set to
                                // null; with cards left, the selection moves to the first row.
                                if (data.size() == 0) {
                                    clickposition = NONESELECT;
                                    if (flag == FLAG_BackPayActivity) {
                                        ZJ_CHINAMOBILE_PAY_BankPayNew.remecardinfo = null;
                                    }
                                } else {
                                    clickposition = 0;
                                }
                                notifyDataSetChanged();
                                // Recomputed because the row count changed, which can move the
                                // list across the maxShow limit.
                                setListViewHeightBasedOnChildren(listview);
                            } else {
                                // Builds the unbind request on the shared template: the card
                                // number from the row, account type and card type "1", and
                                // business code "3029".
                                jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("AccountType", "1");
                                jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("BankCardNo", data.get(position).get("zjchinamobilepay_textview_01"));
                                jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("BankCardType", "1");
                                jsonobject.getJSONObject("AdvPay").getJSONObject("PubInfo").put("BusiCode", "3029");
                                try {
                                    // The position is captured now but used only after the server
                                    // replies, when the row is removed.
                                    mBankCancelTask mbankcancleptask = new mBankCancelTask(position);
                                    mbankcancleptask.execute(new String[]{jsonobject.toJSONString()});
                                } catch (Exception e) {
                                    adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(context);
                                    adone.setTitle("网络连接错误");
                                    adone.setPositiveButton(
                                            "确定", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    adone.dismiss();
                                                }
                                            }
                                    );
                                }
                            }
                        }
                    });
                    adtwo.setNegativeButton("关闭窗口", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            adtwo.dismiss();
                        }
                    });
                }
            }
        });

        if(clickposition == position){
            holder.zjchinamobilepay_imageView_03.setChecked(true);
        }else{
            holder.zjchinamobilepay_imageView_03.setChecked(false);
        }

        return convertview;
    }

    /**
     * dp转换为px
     */
    public static float Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The added 0.5 rounds when the caller casts to int. Example: density 2.0 and 10 dp give
        // 20.5, which casts to 20 rather than falling short on fractional results like 19.9.
        return dp * scale + 0.5f;
    }

    /**
     * 根据子项高度设置ListView高度，超出最大显示条数时多显示半项。
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(InnerListView listView) {
        // The first row is measured as a sample, and every row is assumed to share its height.
        listview_adapter_lanjie listAdapter = (listview_adapter_lanjie) listView.getAdapter();

        View listItem = null;
        // Fallback height, used only when the list is empty and no row can be measured.
        int listItemHeight = 50;
        if(listAdapter.getCount()>0){
            listItem = listAdapter.getView(0, null, listView);
        }

        if(listItem != null) {
            // Measuring with unspecified constraints makes the row report its natural height; one
            // divider height is added per row.
            listItem.measure(0, 0);
            listItemHeight = listItem.getMeasuredHeight() +  listView.getDividerHeight();
        }

        if(listAdapter != null) {
            // Rows shown in full: 4 in the bank-pay screen, 2 otherwise.
            int maxShow = 2;
            if (flag == FLAG_BackPayActivity){
                maxShow = 4;
            }
            // Example with maxShow 2: one card gives 1, two give 2, and three or more still give
            // 2.
            int totalCount = (listAdapter.getCount() < maxShow + 1) ? listAdapter.getCount() : maxShow;
            int counts = 0;
            float totalHeight = 0;
            for (counts = 0; counts < totalCount; counts++) {
                totalHeight = (totalHeight + listItemHeight);
            }

            // Beyond maxShow, half a row more is shown so that a partly visible row remains;
            // listItemHeight/2 is integer division. Example: 101 px rows and 3 cards give 2*101 +
            // 50 = 252.
            if (listAdapter.getCount() > maxShow) {
                totalHeight += ( listItemHeight/2);
            }

            // The params object is changed and then passed back through setLayoutParams so the new
            // height is applied.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = (int) (totalHeight);
            listView.setLayoutParams(params);

        }
    }

    /**
     * 解绑定银行卡
     *
     */
    private  class mBankCancelTask extends AsyncTask<String, Void, HttpRequestResultUtil> {
        private ZJ_CHINAMOBILE_PAY_ProgressBar dialog ;
        /**
         * Index of the row to remove on success, fixed when the task is created.
         */
        private  int position ;
        public mBankCancelTask(int flag){
            position = flag;
        }
        protected void onPreExecute() {
            super.onPreExecute();
            // Progress dialog created before the request and dismissed in onPostExecute whatever
            // the outcome.
            dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(context);
            dialog.setTitle("银联解绑,连接中...          ");
        }
        protected HttpRequestResultUtil doInBackground(String... urls) {
            // The request JSON from execute travels to the post helper in the shared result
            // object's rusultdata.
            httprequestresult.rusultdata = urls[0];
            try {
                httprequestresult = PhoneAppPayUtil.HttpPostHelper(httprequestresult,context);
            } catch (Exception e) {
                // A null rusultdata is the failure signal that onPostExecute checks for.
                httprequestresult.rusultdata = null;
                return httprequestresult;
            }
            return httprequestresult;
        }
        protected void onPostExecute(HttpRequestResultUtil result) {
            if(dialog != null) {
                dialog.dismiss();
            }
            if (result.rusultdata == null) {
                adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(context);
                adone.setTitle("服务器未知异常");
                adone.setPositiveButton(
                        "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                adone.dismiss();
                            }
                        }
                );
            } else {
                // Success needs both checkstatus and a ReturnCode containing "0000"; only then is
                // the row removed, with the same bookkeeping as a local delete.
                if (result.checkstatus && JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnCode").contains("0000")) {
                    if (flag == FLAG_BackPayActivity) {
                        ZJ_CHINAMOBILE_PAY_BankPayNew.array.remove(position);
                        JSONArray jsonarray = new JSONArray(ZJ_CHINAMOBILE_PAY_BankPayNew.array);
                        JSONObject json = JSON.parseObject(ZJ_CHINAMOBILE_PAY_BankPayNew.remecardinfo);
                        json.getJSONObject("AdvPay").getJSONObject("BusiData").put("BindInfo", jsonarray);
                        ZJ_CHINAMOBILE_PAY_BankPayNew.remecardinfo = json.toJSONString();
                    }
                    // Read before data.remove below, which would shift another row into this
                    // position.
                    if (data.get(position).get("AgreementTypeId").equals("7")) {
                        BindStateflag = false;
                    }

                    data.remove(position);
                    if (data.size() == 0) {
                        clickposition = NONESELECT;
                        if (flag == FLAG_BackPayActivity) {
                            ZJ_CHINAMOBILE_PAY_BankPayNew.remecardinfo = null;
                        }
                    } else {
                        clickposition = 0;
                    }
                    notifyDataSetChanged();
                    setListViewHeightBasedOnChildren(listview);
                } else {
                    adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(context);
                    // Any other reply shows the server's ReturnMsg, and the row stays in the list.
                    adone.setTitle(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnMsg"));
                    adone.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adone.dismiss();
                        }
                    });
                }
            }

        }
    }
}
