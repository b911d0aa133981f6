/*
 * Runs a card quick-pay screen in two network rounds. First, onCreate takes the "qianyue" JSON
 * from the intent, sets BusiCode 3026 and AccountType 1, and posts it through mBankQueryTask; only
 * a successful reply calls new_02_02Init to wire the form and, if the reply holds "BindInfo", a
 * list of bound cards. Second, the pay button builds a BusiCode 3023 request from the "tongyi"
 * JSON for a bound card, a new debit card or a new credit card, and posts it through mBankPayTask.
 * Both tasks share httprequestresult, whose rusultdata holds the outgoing request and then the
 * reply. The static flags on listview_adapter_01 decide which payment path and which success
 * dialog are used.
 */
package cn.zj.pay.chinamobile.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zj.pay.chinamobile.com.adapter.listview_adapter_01;
import cn.zj.pay.chinamobile.com.view.InnerListView;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_AlertDialog;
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

public class ZJ_CHINAMOBILE_PAY_BankPay extends Activity {

	/**
	 *银联快捷支付
	 */
	private View view1 = null;// 补充协议视图
    /**
     * Reused scratch object: the parsed query request in onCreate, the parsed "tongyi" pay request
     * in the pay handler, and the query reply's BusiData in updatalistview.
     */
    private JSONObject jsonobject= new JSONObject();
    /**
     * Card details from the last new-card payment. They are handed on as "bankdata" only when the
     * checkbox is unchecked and no bound card is selected.
     */
    JSONObject  Json_bankdata = new JSONObject();

	/**
	 * Raw JSON from the intent. It is parsed again for the list adapter and passed unchanged to
	 * the next activity.
	 */
	private String qianyue;
	private String text1;
	private String text2;
	private String text3;
	private String pay_button;
	/**
	 * Raw "tongyi" JSON. Each pay click parses it afresh, so edits made by an earlier click never
	 * carry over.
	 */
	private String TongyiStr;
	private CheckBox checkbox;
	private InnerListView listview;
	/**
	 * Static. Holds the BindInfo array from the latest query reply, set by updatalistview.
	 */
	public static JSONArray array = new JSONArray();
	private listview_adapter_01 listItemAdapter;

	private EditText CreditNum;
	private EditText ExpireDate;
	private EditText SafeCode;
	private EditText BankCardNum;
	private RadioButton BankCard;
	private RadioButton CreditCard;
	private ScrollView bankpay_scrollview;

	/**
	 * 0 means the debit layout is shown and 1 means the credit layout; the radio group sets it. It
	 * is separate from the three Paymethod constants below.
	 */
	private int CardTypeFlag = 0;
	/**
	 * One of these three values is stored in httprequestresult.Paymethod just before a pay request
	 * is posted.
	 */
	public final static int OLDBANKCARD_PAY_FLAG = 1;
    public final static int NEWBANKCARD_PAYF_LAG = 2;
    public final static int NEWCREDITCARD_PAY_FLAG = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stays "unclick" until the pay button passes its fast-click guard once. onKeyDown uses it
		// to choose between returning to the main screen and simply finishing.
		pay_button = "unclick";

        // A custom title must be requested before setContentView, and its layout can only be set
        // after the content view exists.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(MResource.getIdByName(getApplication(), "layout", "zjchinamobilepay_bankpay"));		
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, MResource.getIdByName(getApplication(), "layout", "zjchinamobilepay_theme"));
        TextView txTitle = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_titleCenterView"));
        txTitle.setText("浙江移动统一支付");
		// The title's left button returns to the main activity with kuaijiecheck as the "test"
		// extra, then finishes. The back key does the same before any pay click.
		PAY_Bankbutton = (ImageButton) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_titleLeftButton"));
		PAY_Bankbutton.setOnClickListener(new  OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ZJ_CHINAMOBILE_PAY_BankPay.this,
						ZJ_CHINAMOBILE_PAY_mainactivity.class);
				intent.putExtra("test", ZJ_CHINAMOBILE_PAY_mainactivity.kuaijiecheck);
				startActivity(intent);
				ZJ_CHINAMOBILE_PAY_BankPay.this.finish();
			}
		});
		//补充协议初始化
		view1 = new View(this);
		// 8 is View.GONE. The view is not placed in any layout here; a successful query sets it to
		// 0, View.VISIBLE.
		view1.setVisibility(8);

		qianyue = getIntent().getStringExtra("qianyue");
		TongyiStr = getIntent().getStringExtra("tongyi");
		// The parsed request must contain AdvPay with BusiData and PubInfo objects; both are
		// edited in place before serialising.
		jsonobject = JSON.parseObject(qianyue);
		
		jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("AccountType", "1");
		jsonobject.getJSONObject("AdvPay").getJSONObject("PubInfo").put("BusiCode","3026");
		try
		{
			// The query runs in the background. The form's views and listeners (checkbox, list,
			// edit fields) stay unset until onPostExecute calls new_02_02Init.
			new mBankQueryTask().execute(jsonobject.toJSONString());

		}catch(Exception e1){
			new AlertDialog.Builder(this)
			.setMessage("网络连接错误")
			.setPositiveButton("确定",new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface arg0,int arg1) 
				{
					ZJ_CHINAMOBILE_PAY_BankPay.this.finish();
				}
			}).show();
		}
			
	}

	private ImageButton PAY_Bankbutton;
	private Button button1;
	private Button button2;
	private Resources res;
	private Drawable image;
	private Drawable image2;
	private LinearLayout item;
	/**
	 * 0 means the expandable panel under the first watch button is absent and 1 means it is added.
	 * clicknum2 does the same for the second button.
	 */
	private int clicknum1 = 0;
	private int clicknum2 = 0;
	/**
	 * Shared by both tasks. Each doInBackground writes its request into rusultdata and then
	 * replaces this field with the helper's return value. After the query, the "BindInfo"
	 * substring checks below read the query reply from it.
	 */
	private HttpRequestResultUtil httprequestresult = new HttpRequestResultUtil();

	@SuppressWarnings("deprecation")
	private void new_02_02Init() {
		res = getResources();
		image = res.getDrawable(MResource.getIdByName(getApplication(), "drawable", "zjchinamobilepay_icon_more_up"));
		image2 = res.getDrawable(MResource.getIdByName(getApplication(), "drawable", "zjchinamobilepay_icon_more_down"));
		button1 = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_watch_button1"));
		button2 = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_watch_button2"));
		Button button_Pay = (Button) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilepay_yinlianpay_button2"));
		checkbox = (CheckBox) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_checkBox1"));
		listview = (InnerListView) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilepay_listview_yinhangka"));
		CreditNum = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_credit_edit"));
		 // The credit-card number field gets the initial focus.
		 CreditNum.setFocusable(true);
		 CreditNum.setFocusableInTouchMode(true);
		 CreditNum.requestFocus();
		ExpireDate = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_expiredate_edit"));
		SafeCode = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_safecode_edit"));
		BankCardNum = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_bank_edit"));
		RadioGroup CardType = (RadioGroup) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_radiogroup"));
		BankCard = (RadioButton) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_bankcard_radiobutton"));
		CreditCard = (RadioButton) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_credit_radiobutton"));
		bankpay_scrollview = (ScrollView) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_bankpay_scrollview"));
		
		// Focusing any of the four card fields calls Edittextcheck, which switches payment away
		// from a bound card. The click listeners repeat this because tapping a field that already
		// has focus fires no focus change.
		BankCardNum.setOnFocusChangeListener(new OnFocusChangeListener()
        {
            public void onFocusChange(View v, boolean hasFocus)
            {
                Edittextcheck(hasFocus, 16, "");
            }
        });
		BankCardNum.setOnClickListener(new edittext_onclicklisetner());
		SafeCode.setOnClickListener(new edittext_onclicklisetner());
		SafeCode.setOnFocusChangeListener(new OnFocusChangeListener()
        {
            public void onFocusChange(View v, boolean hasFocus)
            {
                Edittextcheck(hasFocus, 16, "");
            }
        });
		ExpireDate.setOnClickListener(new edittext_onclicklisetner());
		ExpireDate.setOnFocusChangeListener(new OnFocusChangeListener()
        {
            public void onFocusChange(View v, boolean hasFocus)
            {
                Edittextcheck(hasFocus, 16, "");
            }
        });
		CreditNum.setOnClickListener(new edittext_onclicklisetner());
		CreditNum.setOnFocusChangeListener(new OnFocusChangeListener()
        {
            public void onFocusChange(View v, boolean hasFocus)
            {
                Edittextcheck(hasFocus, 16, "");
            }
        });
        // Changing card type clears the fields of the hidden layout. The pay handler then reads
        // only what the visible layout holds.
        CardType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            	System.out.println("Checkedid"+checkedId);
            	if(BankCard.getId()==checkedId) 
            	{
            		CardTypeFlag = 0;
            		findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_crditlayout")).setVisibility(View.GONE);
                    findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_banklayout")).setVisibility(View.VISIBLE);
                    CreditNum.setText(null);
                    ExpireDate.setText(null);
                    SafeCode.setText(null);
            	}
            	else if(CreditCard.getId()==checkedId)
            	{
            		CardTypeFlag = 1;
            		findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_banklayout")).setVisibility(View.GONE);
                    findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_crditlayout")).setVisibility(View.VISIBLE);
                    BankCardNum.setText(null);
            	}
                   
            }
        });
       

		// Toggles the pay_part panel into zjchinamobilepay_liner. The arrow icon is chosen from
		// selected, which flips only when a click passes the fast-click guard, so icon and panel
		// stay in step. Removal uses removeAllViews, which clears every child of that container.
		button1.setOnClickListener(new OnClickListener() {
			private boolean selected;

			public void onClick(View v) {
				if (selected) {
					image2.setBounds(0, 0, image2.getMinimumWidth(),
							image2.getMinimumHeight());
					button1.setCompoundDrawables(null, null, image2, null);
				} else {
					image.setBounds(0, 0, image.getMinimumWidth(),
							image.getMinimumHeight());
					button1.setCompoundDrawables(null, null, image, null);
				}
				if (!buttonUtils.isFastDoubleClick()) {
					LinearLayout linear = (LinearLayout) findViewById(MResource
							.getIdByName(getApplication(), "id", "zjchinamobilepay_liner"));
					item = (LinearLayout) View.inflate(getBaseContext(),
							MResource.getIdByName(getApplication(), "layout","zjchinamobilepay_pay_part"), null);

					if (clicknum1 == 0) {
						linear.addView(item);
						clicknum1 = 1;
					} else {
						linear.removeAllViews();
						clicknum1 = 0;
					}
					selected = !selected;
				}
			}
		});

		// Same toggle for the alert_part panel inside zjchinamobilepay_liner1, with its own
		// selected state and clicknum2.
		button2.setOnClickListener(new OnClickListener() {
			private boolean selected;

			public void onClick(View v) {
				if (selected) {
					image2.setBounds(0, 0, image2.getMinimumWidth(),
							image2.getMinimumHeight());
					button2.setCompoundDrawables(null, null, image2, null);
				} else {
					image.setBounds(0, 0, image.getMinimumWidth(),
							image.getMinimumHeight());
					button2.setCompoundDrawables(null, null, image, null);
				}
				if (!buttonUtils.isFastDoubleClick()) {
					LinearLayout linear = (LinearLayout) findViewById(MResource
							.getIdByName(getApplication(), "id","zjchinamobilepay_liner1"));
					item = (LinearLayout) View.inflate(getBaseContext(),
							MResource.getIdByName(getApplication(), "layout","zjchinamobilepay_alert_part"), null);

					if (clicknum2 == 0) {
						linear.addView(item);
						clicknum2 = 1;
					} else {
						linear.removeAllViews();
						clicknum2 = 0;
					}
					selected = !selected;
				}
			}
		});

		button_Pay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!buttonUtils.isFastDoubleClick()) {
					// The request starts from a fresh parse of "tongyi" with BusiCode forced to
					// 3023. The new busidata replaces the whole BusiData, so only PaySeq, BankCode
					// and the path's own keys are sent.
					jsonobject = JSON.parseObject(TongyiStr);
					jsonobject.getJSONObject("AdvPay").getJSONObject("PubInfo").put("BusiCode", "3023");
					JSONObject paybusiinfo = jsonobject.getJSONObject("AdvPay");
					
					JSONObject busidata = new JSONObject();
					busidata.put("PaySeq", paybusiinfo.getJSONObject("BusiData").getString("PaySeq"));
			        busidata.put("BankCode", "10");

				    // A selected bound card is checked first, so it wins over anything typed into
				    // the card fields.
				    if(listview_adapter_01.BankSelectFlag)
					{
						// 绑定卡的支付
						httprequestresult.Paymethod = OLDBANKCARD_PAY_FLAG;
						// Takes ContractNo from the adapter row at clickposition. That position
						// must be a valid index into the adapter data.
						busidata.put("ContractNo", ((HashMap)listItemAdapter.getData().get(listItemAdapter.clickposition)).get("ContractNo"));
						paybusiinfo.put("BusiData", busidata);
						jsonobject.put("AdvPay", paybusiinfo);
						// The body is wrapped as {"AdvPay":...}, keeping the PubInfo from "tongyi"
						// with the new BusiCode.
						String finalstr = "{\"AdvPay\":" + paybusiinfo.toJSONString() + "}";
						try{
							new mBankPayTask().execute(finalstr);
							}catch(Exception e1){
									AlertDialog ad = new AlertDialog.Builder(ZJ_CHINAMOBILE_PAY_BankPay.this)
									.setMessage("网络连接错误")
									.setPositiveButton("确定",new DialogInterface.OnClickListener() 
									{
										@Override
										public void onClick(DialogInterface arg0,int arg1) 
										{
											ZJ_CHINAMOBILE_PAY_BankPay.this.finish();
										}
									}).show();
						  }
					}
				    else if(CardTypeFlag == 0 && BankCardNum != null && BankCardNum.getText().toString()!= null && BankCardNum.getText().toString().length() !=0)
				    {
				    	if(BankCardNum.getText().length()<16)
					    	Toast.makeText(ZJ_CHINAMOBILE_PAY_BankPay.this,"请输入银行卡号", Toast.LENGTH_LONG).show();
						else
					    {
							httprequestresult.Paymethod = NEWBANKCARD_PAYF_LAG;
							busidata.put("BankCardNo", BankCardNum.getText().toString());
							busidata.put("BankCardType", "1");
							
							Json_bankdata.put("BankCardType", "1");
				            Json_bankdata.put("BankCardNo", BankCardNum.getText().toString());
				            // ExpireDate and SafeCode are removed so credit-card values from an
				            // earlier attempt are not handed on with a debit card.
				            Json_bankdata.remove("ExpireDate");
				            Json_bankdata.remove("SafeCode");
						    // A checked box sends HandleQuicklyPay "0" and an unchecked box sends
						    // "1". The same value is kept in Json_bankdata.
						    if (checkbox.isChecked()){
						    	busidata.put("HandleQuicklyPay","0");
						    	Json_bankdata.put("HandleQuicklyPay","0");
						    }
						    else{
						    	busidata.put("HandleQuicklyPay","1");
						    	Json_bankdata.put("HandleQuicklyPay","1");
						    }
						    paybusiinfo.put("BusiData", busidata);
							String finalstr = "{\"AdvPay\":" + paybusiinfo.toJSONString() + "}";
							try{
								new mBankPayTask().execute(finalstr);
								}catch(Exception e1){
										AlertDialog ad = new AlertDialog.Builder(ZJ_CHINAMOBILE_PAY_BankPay.this)
										.setMessage("网络连接错误")
										.setPositiveButton("确定",new DialogInterface.OnClickListener() 
										{
											@Override
											public void onClick(DialogInterface arg0,int arg1) 
											{
												ZJ_CHINAMOBILE_PAY_BankPay.this.finish();
											}
										}).show();
							  }
					    }
				     }
				    else if(CardTypeFlag == 1 && CreditNum.getText().toString()!= null && ExpireDate.getText().toString() != null && SafeCode.getText().toString() != null)
				    {
				    	if(CreditNum.getText().length()<16)
					    	Toast.makeText(ZJ_CHINAMOBILE_PAY_BankPay.this,"请正确输入信用卡号", Toast.LENGTH_LONG).show();
				    	else if(ExpireDate.getText().length()<4)
					    	Toast.makeText(ZJ_CHINAMOBILE_PAY_BankPay.this,"请正确输入日期", Toast.LENGTH_LONG).show();
				    	else if(SafeCode.getText().length()<3)
					    	Toast.makeText(ZJ_CHINAMOBILE_PAY_BankPay.this,"请正确输入CCV2码", Toast.LENGTH_LONG).show();
				    	else
				    	{
				    		httprequestresult.Paymethod = NEWCREDITCARD_PAY_FLAG;
							busidata.put("BankCardNo", CreditNum.getText().toString());
					    	busidata.put("ExpireDate", ExpireDate.getText().toString());
					    	busidata.put("SafeCode", SafeCode.getText().toString());
					    	busidata.put("BankCardType", "2");
					    	
					    	Json_bankdata.put("BankCardType", "2");
				    		Json_bankdata.put("BankCardNo", CreditNum.getText().toString());
				    		Json_bankdata.put("ExpireDate", ExpireDate.getText().toString());
				    		Json_bankdata.put("SafeCode", SafeCode.getText().toString());
				            if (checkbox.isChecked()){
				            	busidata.put("HandleQuicklyPay","0");
				            	Json_bankdata.put("HandleQuicklyPay","0");
				            }
				            else{
				            	busidata.put("HandleQuicklyPay","1");
				            	Json_bankdata.put("HandleQuicklyPay","1");
				            }
				            paybusiinfo.put("BusiData", busidata);
							String finalstr = "{\"AdvPay\":" + paybusiinfo.toJSONString() + "}";
							try{
								new mBankPayTask().execute(finalstr);
								}catch(Exception e1){
										AlertDialog ad = new AlertDialog.Builder(ZJ_CHINAMOBILE_PAY_BankPay.this)
										.setMessage("网络连接错误")
										.setPositiveButton("确定",new DialogInterface.OnClickListener() 
										{
											@Override
											public void onClick(DialogInterface arg0,int arg1) 
											{
												ZJ_CHINAMOBILE_PAY_BankPay.this.finish();
											}
										}).show();
							  }
				     }       
				    }
				    else
					    Toast.makeText(ZJ_CHINAMOBILE_PAY_BankPay.this,"请输入银行卡号", Toast.LENGTH_LONG).show();	
					// Set after every guarded pay click, including ones that failed validation.
					// From then on, the back key just finishes.
					pay_button = "click";
				}
			}
		});

		// The flags are static, so they are reset here before this instance decides from its own
		// query reply.
		listview_adapter_01.BankSelectFlag = false;
		listview_adapter_01.BindStateflag = false;
		// A "BindInfo" substring in the query reply makes a bound card the default path. The
		// checkbox is unchecked and locked, and the list is filled through updatalistview.
		if (httprequestresult.rusultdata.contains("BindInfo")) {
			 listview_adapter_01.BankSelectFlag = true;
			 checkbox.setChecked(false);
			 checkbox.setClickable(false);
			 listview.setAdapter(updatalistview());
			 listview_adapter_01.setListViewHeightBasedOnChildren(listview);
		}
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// While a finger is down or moving, the outer scroll view is told not to intercept, so the
		// inner list can scroll. ACTION_UP releases this. Returning false lets the list still
		// handle the event.
		listview.setOnTouchListener(new OnTouchListener() 
        {
            @Override
            public boolean onTouch(View v, MotionEvent event) 
            {
                if (event.getAction() == MotionEvent.ACTION_UP) 
                {
                    bankpay_scrollview.requestDisallowInterceptTouchEvent(false);
                } else {
                	bankpay_scrollview.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
		// Picking a different row makes that card the payment path and locks the checkbox
		// unchecked. Picking the same row keeps it. notifyDataSetChanged redraws the choice mark
		// either way.
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (listItemAdapter.clickposition != arg2) {
					listItemAdapter.clickposition = arg2;
                    
					listview_adapter_01.BankSelectFlag = true;
					checkbox.setChecked(false);
					checkbox.setClickable(false);
				} else {
					listItemAdapter.clickposition = listItemAdapter.clickposition;
				}
				listItemAdapter.notifyDataSetChanged();
			}
		});
		
	}

	
	/**
	 * Tapping a card field moves payment to typed card data: the bound-card flag is cleared, the
	 * checkbox is checked and enabled, and when a bound list exists its selection is cleared with
	 * -1.
	 */
	class edittext_onclicklisetner implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            listview_adapter_01.BankSelectFlag = false;
            checkbox.setChecked(true);
            checkbox.setClickable(true);
            if (httprequestresult.rusultdata.contains("BindInfo"))
            {
                listItemAdapter.clickposition = -1;
                listItemAdapter.notifyDataSetChanged();
            }
        }
    }
	/**
	 * Turns BindInfo in the query reply's BusiData into one row map per card, keyed by row view
	 * names plus ContractNo and AgreementTypeId. BankCardType "1" is labelled 借记卡 and any other
	 * value 信用卡; for example, types "1" and "2" give one row of each. Any card with
	 * AgreementTypeId "7" sets BindStateflag, which later picks the plain success dialog. It also
	 * overwrites jsonobject and the static array.
	 */
	public listview_adapter_01 updatalistview() {
		listview_adapter_01.BindStateflag = false;
		jsonobject = JSON.parseObject(httprequestresult.rusultdata);
		jsonobject = jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData");
		array = jsonobject.getJSONArray("BindInfo");
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < array.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("zjchinamobilepay_imageView_01",
					MResource.getIdByName(getApplication(), "drawable", "zjchinamobilepay_unionpay"));

			map.put("zjchinamobilepay_textview_01", array.getJSONObject(i).getString("BankCardNo"));
			map.put("ContractNo", array.getJSONObject(i).getString("ContractNo"));
			map.put("AgreementTypeId", array.getJSONObject(i).getString("AgreementTypeId"));

			String bankcardtypt_str;
			if (array.getJSONObject(i).getString("BankCardType").equals("1"))
				bankcardtypt_str = "(借记卡)";
			else
				bankcardtypt_str = "(信用卡)";
			map.put("zjchinamobilepay_textview_02", bankcardtypt_str);
			map.put("zjchinamobilepay_imageView_03",
					MResource.getIdByName(getApplication(), "drawable", "zjchinamobilepay_choose"));
			if (array.getJSONObject(i).getString("AgreementTypeId").equals("7")) {
				listview_adapter_01.BindStateflag = true;
			}
			listItem.add(map);
		}
		// The adapter receives a fresh parse of "qianyue" together with the list and checkbox it
		// works on.
		listItemAdapter = new listview_adapter_01(this, listItem,
				JSON.parseObject(qianyue), listview, checkbox,
				listview_adapter_01.FLAG_BackPayActivity);
		return listItemAdapter;
	}

	
	/**
	 * On gaining focus it does what edittext_onclicklisetner does. Losing focus changes nothing.
	 */
	private void Edittextcheck(boolean flag,int num,String str)
	{
		if(flag)
        {
            listview_adapter_01.BankSelectFlag = false;
            checkbox.setChecked(true);
            checkbox.setClickable(true);

            if (httprequestresult.rusultdata.contains("BindInfo"))
            {
                listItemAdapter.clickposition = -1;
                listItemAdapter.notifyDataSetChanged();
            }
            else
            {
                if(BankCardNum.getText().length()<num)
                {
                	
                }
            }
        }
	}
	/**
	 * Whatever the started activity returns, whatever the request or result code, is passed up
	 * with result code 20, and this screen finishes.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		setResult(20, data);
		finish();
	}

	/**
	 * Back is always consumed: before any pay click it returns to the main activity, and after one
	 * it only finishes. Other keys return false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (pay_button == "unclick") {
				Intent buttonintent = new Intent();
				buttonintent.setClass(this, ZJ_CHINAMOBILE_PAY_mainactivity.class);
				buttonintent.putExtra("test", ZJ_CHINAMOBILE_PAY_mainactivity.kuaijiecheck);
				startActivity(buttonintent);
				finish();
			} else if (pay_button == "click") {
				finish();
			}
			return true;
		}
		return false;

	}

	/**
	 * Posts the query request. A null rusultdata after posting shows a non-cancelable error and
	 * finishes. A true checkstatus builds the form; otherwise an error dialog finishes the screen.
	 */
	private class mBankQueryTask extends
    AsyncTask<String, Void, HttpRequestResultUtil> {
		private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(ZJ_CHINAMOBILE_PAY_BankPay.this);
            dialog.setTitle("银联支付,连接中...         ");
        }
		
		@Override
		protected void onPostExecute(HttpRequestResultUtil result) {
			if (dialog != null)
                dialog.dismiss();
			if(result.rusultdata == null){
                        AlertDialog ad = new AlertDialog.Builder(
                        		ZJ_CHINAMOBILE_PAY_BankPay.this).setMessage("服务器未知异常")
                        		.setCancelable(false).setPositiveButton("确定",
                		new DialogInterface.OnClickListener()
                		{
                            public void onClick(
                                    DialogInterface dialog, int id)
                            {
                            	ZJ_CHINAMOBILE_PAY_BankPay.this.finish();
                            }
                        }).show();
            }
            else{
			if (result.checkstatus) {

				//银联快捷-补充协议
				view1.setVisibility(0);

				new_02_02Init();
			}
			else {
				AlertDialog ad = new AlertDialog.Builder(
						ZJ_CHINAMOBILE_PAY_BankPay.this).setMessage("错误")
						.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										ZJ_CHINAMOBILE_PAY_BankPay.this.finish();
									}
								}).show();

				}
			}
		}

		@Override
		protected HttpRequestResultUtil doInBackground(String... params) {
			// The request text goes into the shared object before posting. Any exception sets
			// rusultdata to null, which onPostExecute takes as a failed connection.
			httprequestresult.rusultdata = params[0];
			try {
				httprequestresult = PhoneAppPayUtil
						.HttpPostHelper(httprequestresult,
								ZJ_CHINAMOBILE_PAY_BankPay.this);
			} catch (Exception e) {
				e.printStackTrace();
				httprequestresult.rusultdata = null;
				return httprequestresult;
			}
			return httprequestresult;
		}
	}
	/**
	 * Posts a pay request and acts on the reply's ReturnCode, then BusiData.Status.
	 */
	private class mBankPayTask extends
			AsyncTask<String, Void, HttpRequestResultUtil> {

		private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;
		private SpannableString msp;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(ZJ_CHINAMOBILE_PAY_BankPay.this);
			dialog.setTitle("快捷支付,连接中...       ");
		}

		@Override
		protected void onPostExecute(HttpRequestResultUtil result) {
			if (dialog != null)
				dialog.dismiss();


            if(result.rusultdata == null){
                AlertDialog ad = new AlertDialog.Builder(
                		ZJ_CHINAMOBILE_PAY_BankPay.this).setMessage("服务器未知异常")
                		.setCancelable(false).setPositiveButton("确定",
        		new DialogInterface.OnClickListener()
        		{
                    public void onClick(DialogInterface dialog, int id)
                    {
                    	ZJ_CHINAMOBILE_PAY_BankPay.this.finish();
                    }
                }).show();
			}else{
					
			// A ReturnCode without "0000" shows ReturnMsg with a button that leaves the screen
			// open, so the user can try again. Missing BusiData shows an unknown-error dialog and
			// finishes.
			if (JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnCode").contains("0000")) {
				if (JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData") != null) {
					System.out.println(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("Status"));
					if (JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("Status").equals("0")) {
						// For Status "0", the reply's AdvPay becomes a 3027 message. TransactionId
						// is the PaySeq from "tongyi", AppSignature is set to null, and the result
						// is stored in httprequestresult.rusultdata.
						JSONObject json = JSON.parseObject(result.rusultdata).getJSONObject("AdvPay");
						String trasactionid = JSON.parseObject(TongyiStr).getJSONObject("AdvPay").getJSONObject("BusiData").getString("PaySeq");
						json.getJSONObject("BusiData").put("TransactionId", trasactionid);
						json.getJSONObject("BusiData").put("Status",JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("Status"));
						json.getJSONObject("PubInfo").put("BusiCode", "3027");
						json.getJSONObject("BusiData").put("AppSignature",null);
						
					    httprequestresult.rusultdata = "{\"AdvPay\":" + json.toJSONString() + "}";

						// Without an AgreementTypeId "7" card, the confirm button opens the next
						// activity with "tongyi", "qianyue" and bankdata under request code 103.
						// bankdata is empty when the box is checked or a bound card paid;
						// otherwise it is Json_bankdata, for example BankCardType "1", the number
						// and HandleQuicklyPay "1". The close button finishes.
						if (!listview_adapter_01.BindStateflag) 
						{
							ZJ_CHINAMOBILE_PAY_AlertDialog ad = new ZJ_CHINAMOBILE_PAY_AlertDialog(ZJ_CHINAMOBILE_PAY_BankPay.this);
						    ad.setTitle("支付成功");
						    ad.setPositiveButton("",MResource.getIdByName(getApplication(), "drawable", "zjchinamobilepay_sure_icon"),new View.OnClickListener()
						    {
						    	public void onClick(View arg1)
						    	{
						    		Intent intent = new Intent();
									intent.setClass(ZJ_CHINAMOBILE_PAY_BankPay.this,ZJ_CHINAMOBILE_PAY_noterecharge.class);
									intent.putExtra("tongyi", TongyiStr);
								    intent.putExtra("qianyue", getIntent().getStringExtra("qianyue"));
								    
								    if(checkbox.isChecked()||listview_adapter_01.BankSelectFlag)
								    	intent.putExtra("bankdata", "");
								    else
								    {
								    	String bankdata = Json_bankdata.toJSONString();
										intent.putExtra("bankdata", bankdata);
								    }
									startActivityForResult(intent, 103);
						   		}
						    });
						 ad.setNegativeButton("", MResource.getIdByName(getApplication(), "drawable", "zjchinamobilepay_close_icon"),new View.OnClickListener() 
						  { 
			                @Override 
			                public void onClick(View v) 
			                { 
			                	ZJ_CHINAMOBILE_PAY_BankPay.this.finish();
			                } 
			             });
						} else {
								// 不跳
								new AlertDialog.Builder(ZJ_CHINAMOBILE_PAY_BankPay.this)
								.setMessage("支付成功")
								.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					                @Override
					                public void onClick(DialogInterface arg0,int arg1) {
					                	ZJ_CHINAMOBILE_PAY_BankPay.this.finish();
					                }
					            }).show();
						}
					} else if (JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("Status").equals("1")) {
						new AlertDialog.Builder(ZJ_CHINAMOBILE_PAY_BankPay.this)
						.setMessage(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("StatusInfo"))
						.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0,int arg1) {
								ZJ_CHINAMOBILE_PAY_BankPay.this.finish();
							}
						}).show();
					} else if (JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("Status").equals("2")) {
						new AlertDialog.Builder(ZJ_CHINAMOBILE_PAY_BankPay.this)
						.setMessage(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("StatusInfo"))
						.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0,int arg1) {
								ZJ_CHINAMOBILE_PAY_BankPay.this.finish();
							}
						}).show();
					} else if (JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("Status").equals("3")) {
						new AlertDialog.Builder(ZJ_CHINAMOBILE_PAY_BankPay.this)
						.setMessage(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("StatusInfo"))
						.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0,int arg1) {
								ZJ_CHINAMOBILE_PAY_BankPay.this.finish();
							}
						}).show();
					} 
				} else{
					new AlertDialog.Builder(ZJ_CHINAMOBILE_PAY_BankPay.this)
					.setMessage("系统未知异常")
					.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0,int arg1) {
							ZJ_CHINAMOBILE_PAY_BankPay.this.finish();
						}
					}).show();
				}
			
			} else {
				new AlertDialog.Builder(ZJ_CHINAMOBILE_PAY_BankPay.this)
						.setMessage(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnMsg"))
						.setPositiveButton("确认", null).show();
			}
		}

		}

		@Override
		protected HttpRequestResultUtil doInBackground(String... params) {
			// Same posting as the query task: the shared object carries the request in, and an
			// exception leaves rusultdata null for onPostExecute.
			httprequestresult.rusultdata = params[0];
			try {
				httprequestresult = PhoneAppPayUtil.HttpPostHelper(
						httprequestresult, ZJ_CHINAMOBILE_PAY_BankPay.this);
			} catch (Exception e) {
				try {
					throw e;
				} catch (Exception e1) {
					e1.printStackTrace();
					httprequestresult.rusultdata = null;
					return httprequestresult;

				}
			}
			return httprequestresult;
		}
	}

}
