/*
 * Lists bound bank cards in a list view, with one radio button per row and, depending on the flag,
 * a delete button. Checking a row stores its index in clickposition, sets the static
 * BankSelectFlag and, when an outside checkbox was given, unchecks it. Deleting asks for
 * confirmation, writes the card into the shared request JSON and runs mBankCancelTask, which posts
 * it off the main thread. On a success code the task drops the row, resets the selection and calls
 * setListViewHeightBasedOnChildren to resize the list to at most two and a half rows.
 */
package cn.zj.pay.chinamobile.com.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import cn.zj.pay.chinamobile.com.view.InnerListView;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.uitl.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.uitl.MResource;
import com.jalnovia.zjchinamobile.uitl.PhoneAppPayUtil;
import com.jalnovia.zjchinamobile.uitl.buttonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class listview_adapter_01 extends BaseAdapter{
	/**
	 * Static, so it is shared by every instance; this class sets it true when a row is checked and
	 * never resets it.
	 */
	public static boolean BankSelectFlag = false ;   //判断银行卡列表是否有选中状态
	/**
	 * Stored in clickposition when the last card is removed, so no row matches and none shows
	 * checked.
	 */
	public static final int  NONESELECT = -1 ;
	
	/**
	 * Replaced by the constructor argument, so the card fields written by the delete dialog stay
	 * in the caller's object between requests.
	 */
	private JSONObject jsonobject = new JSONObject();
	/**
	 * One result holder shared by every unbind task this adapter starts; doInBackground writes the
	 * request into it, then reassigns it to what HttpPostHelper returns.
	 */
	private HttpRequestResultUtil httprequestresult = new HttpRequestResultUtil();

	private LayoutInflater mInflater = null;
	private Context context;
	private ArrayList<HashMap<String,Object>> data ;
	/**点击的位置**/
	public int clickposition = 0 ;
	/**调用界面标识，决定删除按钮是否显示**/
	public static int FLAG_BackPayActivity = 0 ;
	/**
	 * Only these two values are tested; with any other flag the delete button keeps the visibility
	 * its layout or a recycled row gave it.
	 */
	public static int FLAG_Noter = 1 ; 
	
	private InnerListView listview ;
	/**
	 * Null when built with the five-argument constructor, and the radio listener then skips the
	 * checkbox step.
	 */
	private CheckBox checkbox = null ;
	private int flag ;
	
	/**
	 * Static, so every instance sees it; this class only ever sets it to false, when a card whose
	 * AgreementTypeId is "7" is unbound.
	 */
	public static boolean BindStateflag=false;
	
	
	
	/**
	 * 
	 * @param context
	 * @param data
	 * @param jsonobject
	 * @param listview
	 * @param checkbox
	 * @param flag
	 */
	public listview_adapter_01(Context context,ArrayList<HashMap<String,Object>> data,JSONObject jsonobject ,InnerListView listview ,CheckBox checkbox ,int flag){
		this.context = context ;
		this.data = data ;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
		this.jsonobject = jsonobject ; 
		this.listview = listview  ;
		this.checkbox = checkbox ;
		this.flag = flag ;
	}
	
	public listview_adapter_01(Context context,ArrayList<HashMap<String,Object>> data ,JSONObject jsonobject ,InnerListView listview,int flag){
		
		this.context = context ;
		this.data = data ;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
		this.jsonobject = jsonobject ; 
		this.listview = listview  ;
		this.flag = flag ;
	}
	
	
	@Override
	public int getCount(){
		return data.size() ;
	}

	@Override
	public Object getItem(int position){
		return data.get(position) ;
	}

	@Override
	public long getItemId(int position){
		return position;
	}
	
	/**
	 * Returns the live list rather than a copy, so a caller's edits show after
	 * notifyDataSetChanged.
	 */
	public ArrayList<HashMap<String,Object>> getData(){
		return data ;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		ViewHolder_01 holder = null ;
		if(convertView == null){
			holder = new ViewHolder_01() ;
			convertView = mInflater.inflate(MResource.getIdByName(context,"layout", "zjchinamobilepay_list_item_01"), null) ;
			holder.zjchinamobilepay_imageView_01 = (ImageView)convertView.findViewById(MResource.getIdByName(context,"id","zjchinamobilepay_imageView_02_01"));
			holder.zjchinamobilepay_textview_01 =(TextView)convertView.findViewById(MResource.getIdByName(context,"id","zjchinamobilepay_textview_02_01"));
			holder.zjchinamobilepay_textview_02 =(TextView)convertView.findViewById(MResource.getIdByName(context,"id","zjchinamobilepay_textview_02_02"));
			holder.zjchinamobilepay_imageView_03 =(RadioButton)convertView.findViewById(MResource.getIdByName(context,"id","zjchinamobilepay_imageView_02_03"));
			holder.ib_delete = (ImageButton)convertView.findViewById(MResource.getIdByName(context,"id", "ib_delete"));
			convertView.setTag(holder) ;
		}
		else{
			holder = (ViewHolder_01) convertView.getTag() ;
		}
		holder.zjchinamobilepay_imageView_01.setBackgroundResource((Integer)data.get(position).get("zjchinamobilepay_imageView_01"));
		// Prefixes the card text with *, so "1234" displays as "*1234"; the delete prompt uses the
		// same form.
		holder.zjchinamobilepay_textview_01.setText("*"+data.get(position).get("zjchinamobilepay_textview_01"));
		holder.zjchinamobilepay_textview_02.setText((String)data.get(position).get("zjchinamobilepay_textview_02"));
	
		
		/**RadioButton Enent... **/
		holder.zjchinamobilepay_imageView_03.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					clickposition = position ;
					BankSelectFlag = true ;   //判断银行卡列表是否有选中状态为 选中
					
					if(checkbox != null){
						checkbox.setChecked(false);
						checkbox.setClickable(false) ;
						listview.setFocusable(true) ;
					}
					notifyDataSetChanged() ;			
				}
			}
		});
		
		/** 告诉 holder.ib_delete 显示或隐藏 **/
		if(flag == FLAG_BackPayActivity){
			holder.ib_delete.setVisibility(View.VISIBLE);
		}
		
		if(flag == FLAG_Noter){
			holder.ib_delete.setVisibility(View.GONE);
		}
		
		// isFastDoubleClick filters rapid repeat taps. Confirming writes this row's card number, a
		// fixed account type and card type, and the business code into the request, then starts an
		// unbind task for this position.
		holder.ib_delete.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				if(!buttonUtils.isFastDoubleClick()){
					AlertDialog.Builder dialog = new AlertDialog.Builder(context).setMessage("确定解除卡*"+data.get(position).get("zjchinamobilepay_textview_01"))
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface,int i){
							
							jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("AccountType", "1");
							jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("BankCardNo", data.get(position).get("zjchinamobilepay_textview_01"));
							jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("BankCardType", "1");
							
							jsonobject.getJSONObject("AdvPay").getJSONObject("PubInfo").put("BusiCode", "3029");
							// The try only covers building and starting the task; a failed HTTP
							// call is caught in doInBackground and reported in onPostExecute.
							try {
								new mBankCancelTask(position).execute(jsonobject.toJSONString());
							} catch (Exception e) {
								AlertDialog.Builder builder=new AlertDialog.Builder(context);
								builder.setMessage("网络连接错误")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										
									}
								})
								.show();
							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							
						}
					});
					dialog.show();
				}
			}
		});
		

		// Only the row at clickposition shows checked, so NONESELECT leaves every row unchecked.
		if(clickposition == position){
			holder.zjchinamobilepay_imageView_03.setChecked(true);
		}else{
			holder.zjchinamobilepay_imageView_03.setChecked(false);
		}
		return convertView;
	}
	
	
	
	/**
	 * dp转为px
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static float Dp2Px(Context context, float dpValue){  
        // Adds 0.5 so a caller casting the result to int rounds instead of truncating: 7 dp at
        // density 1.5 gives 10.5 + 0.5 = 11.0.
        float scale = context.getResources().getDisplayMetrics().density;  
        return (dpValue * scale + 0.5f);  
	}  
	
	
    /**
     * 银行卡解绑请求   Task
     *
     */
    private class mBankCancelTask extends AsyncTask<String , Void, HttpRequestResultUtil>{
    	private ZJ_CHINAMOBILE_PAY_ProgressBar dialog ;
    	private int position  ;

		/**
		 * The index is fixed when the dialog is confirmed, and onPostExecute removes that index
		 * from data.
		 */
		public mBankCancelTask(int position) {
			super();
			this.position = position;
		}

		@Override
		protected void onPreExecute(){
			super.onPreExecute() ;
				// Created here and dismissed first thing in onPostExecute.
				dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(context) ;
				dialog.setTitle("银联解绑连接中...          ") ;
		}
		
		@Override
		protected void onPostExecute(HttpRequestResultUtil result){
			if (dialog != null) {
				dialog.dismiss(); // 关闭加载状态框
			}
			// A null body means the post threw, since doInBackground nulls it in that case.
			if(result.rusultdata == null){
				new AlertDialog.Builder(context).setMessage("服务器未知异常").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id){
					}
				}).show();
			}else{
					boolean 是否成功 = result.checkstatus;
					// Success needs both checkstatus and a ReturnCode containing 0000. The body
					// must hold AdvPay.PubInfo, or these chained lookups throw.
					if (是否成功 && JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnCode").contains("0000")) {
						/**取消绑定成功刷新显示**/
						/**1. 判断是不是 和包签约 如果是 将标识赋值 告诉下单界面 用户已经取消 和包绑定**/
						if(data.get(position).get("AgreementTypeId").equals("7")){
							BindStateflag = false ;
						}
						/**2. 删除数据list 刷新显示**/
						data.remove(position) ;
						// After a removal the selection resets, to NONESELECT when the list is
						// empty and to the first row otherwise.
						if(data.size() == 0){
							clickposition = NONESELECT ;
						}else{
							/**清空上次选中的位置，默认为0**/
							clickposition =  0 ;
						}
						// Redraw, then recompute the list height for the remaining rows.
						notifyDataSetChanged();
						/** 最佳高度 **/
						listview_adapter_01.setListViewHeightBasedOnChildren(listview);
					}else{
						new AlertDialog.Builder(context).setMessage(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnMsg")).setPositiveButton("确认", null).show();
					}
			}
		}

		@Override
		protected HttpRequestResultUtil doInBackground(String... params) {
			// The request JSON travels in rusultdata, and onPostExecute parses the same field as
			// the response.
			httprequestresult.rusultdata = params[0] ;
			try {
				httprequestresult = PhoneAppPayUtil.HttpPostHelper(httprequestresult, context) ;
			} catch (Exception e) {
				// Any exception becomes a null body, which onPostExecute reports as an unknown
				// server error.
				httprequestresult.rusultdata = null ;
				return httprequestresult;
			}
			return httprequestresult ;
		}
    }
    
    
    
    /**
	 * 已经签约列表最佳高度~
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(InnerListView listView) {
		// The cast requires the list's adapter to be this class.
		listview_adapter_01 listAdapter = (listview_adapter_01) listView.getAdapter();
        View listItem=null;
        // Measures a freshly inflated first row with unspecified bounds and adds the divider to
        // get one row's height. With no rows the 50 default is kept but never used, because zero
        // rows are counted.
        if (listAdapter.getCount()>0) {
        	listItem= listAdapter.getView(0, null, listView); 
		}
        // 获取子item 数据
        int itemHeight=50;
        if (listItem!=null) {
        	 listItem.measure(0, 0);  
	         itemHeight=listItem.getMeasuredHeight();
	         itemHeight=itemHeight+listView.getDividerHeight();
        }
        int ltemSize=0;
        if (listAdapter!=null) {
        	// Shows at most two full rows, plus half a row when more exist. Example: a row of 100
        	// px plus a 2 px divider gives 102, so five cards give 2*102 + 102/2 = 255 px, one
        	// card 102 and none 0.
        	if(listAdapter.getCount()<3){
        		ltemSize=listAdapter.getCount();
        	}else{
        		ltemSize=2;
			}
        	float totalHeight=0;
         	for(int i=0;i<ltemSize;i++){
              totalHeight += itemHeight;  
         	}
         	if(listAdapter.getCount()>2){ //有滚动条
         		totalHeight+=itemHeight/2;
         	}
         	ViewGroup.LayoutParams params=listView.getLayoutParams();  
            params.height = (int) totalHeight;  
            listView.setLayoutParams(params);  
		}
	}
}
