/*
 * Lets the user query a virtual network service for a mobile number and shows up to five "best
 * friend" numbers returned by the server. logicDispose takes code and serialid from the launching
 * intent, and every request then sends them, together with num and session from the "user"
 * preferences and a vcode built from the action value. getBestFriend fills five fixed rows by
 * level and looks up each name in the call log through the shared num and name fields. A number
 * can be typed, picked from contacts (onActivityResult, getPhoneContacts, then the chooser dialog)
 * or tapped in a row, and getSearch4 then opens VirtualBanliActivity with the server's reply.
 */
package com.velnenia.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.adapter.AddressBookNewAdapter;
import com.velnenia.base.ActivityManager;
import com.velnenia.base.DefaultActivity;
import com.velnenia.constans.Constants;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.AddressBookNewList;
import com.velnenia.model.DataRequest;
import com.velnenia.model.VirtualBestFriendService;
import com.velnenia.model.VirtualService;
import com.velnenia.model.parser.VirtualBestFriendServiceParse;
import com.velnenia.model.parser.VirtualParse;
import com.velnenia.sync.http.AsyncHttpClient;
import com.velnenia.sync.http.AsyncHttpResponseHandler;
import com.velnenia.sync.http.RequestParams;
import com.velnenia.utils.MyLogUtil;
import com.velnenia.utils.SHAUtil;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.Tools;
import com.velnenia.utils.Utils;
import com.velnenia.widget.DialogContainerFromXML;
import com.google.gson.Gson;
import com.brarodor.sjyyt.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class VirtualActivity extends DefaultActivity  implements View.OnClickListener,AdapterView.OnItemClickListener{

	/**
	 * Set in onCreate and cleared in onDestroy only when this object is still the current instance
	 * and is finishing, so an older activity being destroyed cannot clear a newer one.
	 */
	public static VirtualActivity instance = null;
	private EditText et_number;
	private ImageView btn_back_parent,friend_vitual_more;
	private Button friend_add_bt;
	private RelativeLayout friend_address_add;
	private LinearLayout family_layout_yes;
	private ListView add_vitual_net_list;
	/**
	 * Shared scratch state: setBestFriendList writes num before each CallHisteryQuery call, and
	 * that query writes the matching call-log name into name.
	 */
	private String num;
	private String name;
	private String code;
	private String level;
	private String serialid;
    private String phone;
    private ProgressBar pb;
    /**
     * Created empty in initView; getSearch7 reads the "phoneNumber" and "name" keys of each entry.
     */
    private ArrayList<JSONObject> simList;
    /**
     * Row N shows the friend whose level is N; its tv_numberN text is read back when the row is
     * clicked.
     */
    private RelativeLayout rl_best_friend1;
    private RelativeLayout rl_best_friend2;
    private RelativeLayout rl_best_friend3;
    private RelativeLayout rl_best_friend4;
    private RelativeLayout rl_best_friend5;
    private RelativeLayout rl_bestfriend_list;
    private LinearLayout ly_no_list;
    private TextView tv_virtualname1;
    private TextView tv_virtualname2;
    private TextView tv_virtualname3;
    private TextView tv_virtualname4;
    private TextView tv_virtualname5;
    private TextView tv_number1;
    private TextView tv_number2;
    private TextView tv_number3;
    private TextView tv_number4;
    private TextView tv_number5;
    /**
     * Separator line N sits between rows N and N+1 and is hidden together with row N+1 in
     * setBestFriendList.
     */
    private View best_friend_line1;
    private View best_friend_line2;
    private View best_friend_line3;
    private View best_friend_line4;
    private RelativeLayout best_friend_address_add;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		            // Assigned before super.onCreate, so the field is already set while the base
		            // class's onCreate runs.
		            instance = this;
					super.onCreate(savedInstanceState);
	}
	@Override
	protected void onDestroy() {
		if (instance == this && isFinishing()) {
			instance = null;
		}
		super.onDestroy();
	}
	private AddressBookNewAdapter addressbooknewAdapter;
	private List<AddressBookNewList.AddressBookNewListItem> list;
	/**
	 * Request code for the contact picker, matched again in onActivityResult.
	 */
	private int REQUEST_CONTACT = 1;

	/**
	 * Read from the intent extras; when true, leaving by the back button or key first starts
	 * NewMainActivity.
	 */
	private boolean isBack =false;
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// list is the field filled by getSearch7, so taps do nothing until that reply arrives, and
		// entries with a null billid are ignored.
		if(list != null && list.size()>0){
			if(list.get(position).getBillid()!=null){
			String ItemNumber = list.get(position).getBillid();		
			getSearch4(ItemNumber);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.family_layout_yes:
			closeKeyboard(family_layout_yes);
			break;
		case R.id.btn_back_parent:{
			if(isBack){
				Intent intent = new Intent(this, NewMainActivity.class);
	        	startActivity(intent);
			}
			finish();
		}
			break;
		case R.id.friend_add_bt:
			// A trimmed empty input only prompts, while any other length than 11 also clears the
			// field: "1381234" (7 characters) is wiped with an error toast.
			String vpmn_phone = et_number.getText().toString().trim();
			int len = vpmn_phone.length();
			if (len == 0) {
				Utils.showToast(this, "请输入手机号");
				break;
			} else if (11 != len) {
				et_number.setText("");
				Utils.showToast(this, "请输入正确手机号");
				break;
			}
			
			// find() succeeds if the resource pattern matches any part of the 11 characters,
			// unless the pattern is itself anchored.
			String s = getResources().getString(R.string.phone_number_filter);
			Pattern pat = Pattern.compile(s);
			Matcher mat = pat.matcher(vpmn_phone);
			boolean rs = mat.find();
			if (rs) {
				getSearch4(vpmn_phone);
			} else {
				Utils.showToast(this, "请输入正确的浙江移动号码");
				et_number.setText("");
			}
			break;
		case R.id.friend_address_add:
			// Opens the contacts picker; an exception such as a missing picker app is only logged,
			// and the result arrives in onActivityResult.
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setData(ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, REQUEST_CONTACT);
			} catch (Exception e) {
				MyLogUtil.LogE("btn_linkers=" + e.toString());
			}
			break;
		case R.id.rl_best_friend1:
			// Reads back the number setBestFriendList wrote into this row; the phone field keeps
			// the last tapped number.
			phone = (String) tv_number1.getText();
			getSearch4(phone);
			break;
		case R.id.rl_best_friend2:
			phone = (String) tv_number2.getText();
			getSearch4(phone);
			break;
		case R.id.rl_best_friend3:
			phone = (String) tv_number3.getText();
			getSearch4(phone);
			break;
		case R.id.rl_best_friend4:
			phone = (String) tv_number4.getText();
			getSearch4(phone);
			break;
		case R.id.rl_best_friend5:
			phone = (String) tv_number5.getText();
			getSearch4(phone);
			break;
        default:
        	break;
		}
	}

	@Override
	public void logicDispose() {
		Intent intent = getIntent();
		// code and serialid may be null when the extras are missing; they are still put into every
		// request map.
		code = intent.getStringExtra("code");
		serialid = intent.getStringExtra("serialid");
		// isBack is read and the screen is pushed onto ActivityManager only when extras exist.
		if(intent.getExtras()!=null){
			isBack = intent.getExtras().getBoolean("isBack");
			ActivityManager.getScreenManager().pushActivity(this);
		}
		// Starts the best-friend load as soon as the screen opens; the progress bar made visible
		// in initView stays until it succeeds.
		getBestFriend();
	}

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_virtual);
	}

	@Override
	public void initView() {
		btn_back_parent = (ImageView) findViewById(R.id.btn_back_parent);

		friend_add_bt = (Button) findViewById(R.id.friend_add_bt);

		friend_vitual_more = (ImageView) findViewById(R.id.friend_vitual_more);
		
		friend_address_add = (RelativeLayout) findViewById(R.id.friend_address_add);
		et_number = (EditText) findViewById(R.id.et_number);
		family_layout_yes = (LinearLayout) findViewById(R.id.family_layout_yes);
		et_number.setText("");

		pb = (ProgressBar) findViewById(R.id.pb);
		// Stays visible until a successful getBestFriend reply or a getSearch7 reply hides it.
		pb.setVisibility(View.VISIBLE);
		simList = new ArrayList<JSONObject>();
		rl_best_friend1 = (RelativeLayout) findViewById(R.id.rl_best_friend1);
		rl_best_friend2 = (RelativeLayout) findViewById(R.id.rl_best_friend2);
		rl_best_friend3 = (RelativeLayout) findViewById(R.id.rl_best_friend3);
		rl_best_friend4 = (RelativeLayout) findViewById(R.id.rl_best_friend4);
		rl_best_friend5 = (RelativeLayout) findViewById(R.id.rl_best_friend5);
		rl_bestfriend_list = (RelativeLayout) findViewById(R.id.rl_bestfriend_list);
		ly_no_list = (LinearLayout) findViewById(R.id.ly_no_list);
		tv_virtualname1 = (TextView) findViewById(R.id.tv_virtualname1);
		tv_virtualname2 = (TextView) findViewById(R.id.tv_virtualname2);
		tv_virtualname3 = (TextView) findViewById(R.id.tv_virtualname3);
		tv_virtualname4 = (TextView) findViewById(R.id.tv_virtualname4);
		tv_virtualname5 = (TextView) findViewById(R.id.tv_virtualname5);
		tv_number1 = (TextView) findViewById(R.id.tv_number1);
		tv_number2 = (TextView) findViewById(R.id.tv_number2);
		tv_number3 = (TextView) findViewById(R.id.tv_number3);
		tv_number4 = (TextView) findViewById(R.id.tv_number4);
		tv_number5 = (TextView) findViewById(R.id.tv_number5);
		best_friend_line1 = findViewById(R.id.best_friend_line1);
		best_friend_line2 = findViewById(R.id.best_friend_line2);
		best_friend_line3 = findViewById(R.id.best_friend_line3);
		best_friend_line4 = findViewById(R.id.best_friend_line4);
	}

	@Override
	public void listener() {
		btn_back_parent.setOnClickListener(this);
		friend_add_bt.setOnClickListener(this);
		friend_address_add.setOnClickListener(this);
		family_layout_yes.setOnClickListener(this);
		rl_best_friend1.setOnClickListener(this);
		rl_best_friend2.setOnClickListener(this);
		rl_best_friend3.setOnClickListener(this);
		rl_best_friend4.setOnClickListener(this);
		rl_best_friend5.setOnClickListener(this);
	}
	
	/**
	 * 查询虚拟网（action 2）
	 * @param phone
	 */
	private void getSearch4(final String phone) {
		 // TreeMap keeps the request parameters ordered by key name.
		 TreeMap<String, String> treeMap = new TreeMap<String, String>();
		 treeMap.put("vpmn_phone", phone);
		 treeMap.put("action", "2");
		 treeMap.put("code", code);
		 treeMap.put("serialid", serialid);
		 treeMap.put("num", SPUtils.getStringPreference(this, "user", "userName", ""));
		 treeMap.put("session", SPUtils.getStringPreference(this, "user", "session",""));
			//秘钥拼串
			String other="2"+""+phone;
			// The raw vcode is stored in the "user" preferences under "OpVirtual.do" before it is
			// transformed; every request overwrites it, so it holds the latest request's value.
			String vcode = Tools.getvcode(context, other);
			/**
			 * 把该字段临时存储起来
			 */
			SPUtils.setStringPreferences(context, "user", "OpVirtual.do", vcode);
			
			// If SHAUtil.shaEncode throws, the untransformed vcode is sent instead.
			try {
				vcode=SHAUtil.shaEncode(vcode);
				MyLogUtil.LogD("zyf", "加密后vcode字段："+vcode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			 treeMap.put("vcode", vcode);
		 DataRequest dr = new DataRequest();
	        dr.url = Constants.APP_DOMAIN + "OpVirtual.do";
	        // Set to true for this user-triggered query, while the background getBestFriend load
	        // passes false and relies on the progress bar.
	        dr.showDialgFlag = true;
	        dr.jsonParse = new VirtualParse();
	        dr.requestParams = new RequestParams(treeMap);
		 buildData(dr, new DataCallback<VirtualService>() {
	            @Override
	            public void processData(VirtualService paramObject, boolean paramBoolean) throws Exception {
	            	// On success the reply's vpmn_name, vpmn_id and record list go to
	            	// VirtualBanliActivity, along with the queried phone, code and serialid; the
	            	// list is cast to Serializable to fit in the intent.
	            	if (paramBoolean) {
	                    if (paramObject != null) {
             					// This local list shadows the field that onItemClick reads.
             					List<VirtualService.VirtualNetRecordItem> list = paramObject.getList();
             					String vpmn_name = paramObject.getVpmn_name();
	    						String vpmn_id = paramObject.getVpmn_id();
	    						Intent intent = new Intent(VirtualActivity.this, VirtualBanliActivity.class);
	    						intent.putExtra("vpmn_name", vpmn_name);
	    						intent.putExtra("vpmn_id", vpmn_id);
	    						intent.putExtra("list", (Serializable)list);
	    						intent.putExtra("vpmn_phone", phone);
	    						intent.putExtra("code", code);
	    						intent.putExtra("serialid", serialid);
	    						startActivity(intent);
							}
	                    
		            } else {
    					// On failure the input is cleared and the server message is shown.
    					et_number.setText("");
						Utils.showToast(context, ""+ paramObject.getMsg());
					}
	           }
		    });
	}
	
	/**
	 * 查询号码加入虚拟网的情况（action 5）
	 * @param phone
	 */
	public void getSearch7(String phone) {

		// Posts action 5 straight through AsyncHttpClient instead of buildData, parsing the reply
		// with Gson into AddressBookNewList; a result of 0 means success.
		AsyncHttpClient client = new AsyncHttpClient();
		AsyncHttpResponseHandler httpResponseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				MyLogUtil.LogD("HuoDongActivity", "getHuoDong2-请求得到数据\n"
						+ content);
				Gson gson = new Gson();
				AddressBookNewList item = gson.fromJson(content,
						AddressBookNewList.class);
				if (item.getResult() == 0) {
					// Replaces the field that onItemClick indexes by position.
					list = item.getList();
					if(null!=list && list.size()>0){
						
						// For each server entry the first simList entry with an equal
						// "phoneNumber" yields one row that joins the local name with the server's
						// group, short number, group id and city id. count grows per match, and
						// the outer loop stops after the fifth: matches at entries 0, 2, 3, 7 and
						// 9 end the scan at i = 9 with five rows.
						ArrayList<JSONObject> json_list = new ArrayList<JSONObject>();
						int count = 0;
						for (int i = 0; i < list.size(); i++) {
							String num = list.get(i).getBillid();
							for (int j = 0; j < simList.size(); j++) {
								// An entry without "phoneNumber" throws JSONException and is only
								// skipped.
								try {
									String billid = simList.get(j).getString("phoneNumber");
									if (billid.equals(num)) {
										JSONObject jo = new JSONObject();
										jo.put("name", simList.get(j).get("name"));
										jo.put("groupname", list.get(i).getGroupname());
										jo.put("phoneNumber", list.get(i).getBillid());
										jo.put("shortnum", list.get(i).getShortnum());
										jo.put("groupid", list.get(i).getGroupid());
										jo.put("cityid", list.get(i).getCityid());
										json_list.add(jo);
										count = count + 1;
										break;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}
							if(count > 4){
								break;
							}
							
						}
						// Every branch hides the progress bar, so it never stays up after a reply.
						pb.setVisibility(View.GONE);
						addressbooknewAdapter = new AddressBookNewAdapter(VirtualActivity.this, json_list);
						add_vitual_net_list.setAdapter(addressbooknewAdapter);
						addressbooknewAdapter.notifyDataSetChanged();
						
					}else{
						pb.setVisibility(View.GONE);
						Utils.showToast(context, "您通话记录中暂无好友加入虚拟网！");
					}
					
				} else {
					pb.setVisibility(View.GONE);
					Utils.showToast(context, ""
							+ item.getMsg());
				}

			}

		};

		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.put("phones", phone);
		treeMap.put("action", "5");
		treeMap.put("code", code);
		treeMap.put("serialid", serialid);
		treeMap.put("num",
				SPUtils.getStringPreference(this, "user", "userName", ""));
		treeMap.put("session",
				SPUtils.getStringPreference(this, "user", "session", ""));
		
		// Same key scheme as getSearch4 with action "5" and the "phones" value.
		String other = "5" + "" + phone;
		String vcode = Tools.getvcode(context, other);
		/**
		 * 把该字段临时存储起来
		 */
		SPUtils.setStringPreferences(context, "user", "OpVirtual.do", vcode);
		
		try {
			vcode=SHAUtil.shaEncode(vcode);
			MyLogUtil.LogD("zyf", "加密后vcode字段："+vcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		treeMap.put("vcode", vcode);

		String url = Constants.APP_DOMAIN + "OpVirtual.do";
		RequestParams requestParams = new RequestParams(treeMap);
		client.post(this, url, requestParams, httpResponseHandler);

	}

	/**
	 * Scans the call log in its default sort order for rows whose NUMBER equals num and stores
	 * that row's CACHED_NAME in name; num must be set first. With no match, name keeps whatever
	 * the caller left in it.
	 */
	private void CallHisteryQuery() {

		ContentResolver resolver = this.getApplicationContext()
				.getContentResolver();
		Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI, null, null, null,
				CallLog.Calls.DEFAULT_SORT_ORDER);
		if (cursor.moveToFirst()) {
			do {
				String number = cursor.getString(cursor
						.getColumnIndex(CallLog.Calls.NUMBER));

				if (num.equals(number)) {
					// 联系人名称
					name = cursor.getString(cursor
							.getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME));
				}
				// After a matching row the loop stops once the cursor has moved on, so the first
				// match's name wins; reaching the last row also stops the loop.
				if (cursor.moveToNext()) {
					if (num.equals(number)) {
						break;
					}
				} else {
					break;
				}
			} while (true);
		}
		cursor.close();
	}

	/**
	 * Hides the soft keyboard using the window token of v; called when family_layout_yes is
	 * tapped.
	 */
	public void closeKeyboard(View v) {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(
					v.getApplicationWindowToken(), 0);
		}
	}
	private void getBestFriend() {
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		// Action "m" sends no phone, so the vcode is derived from "m" alone.
		treeMap.put("action", "m");
		treeMap.put("num", SPUtils.getStringPreference(this, "user", "userName", ""));
		treeMap.put("code", code);
		treeMap.put("serialid", serialid);
		treeMap.put("session", SPUtils.getStringPreference(this, "user", "session", ""));

		//秘钥拼串
		String other="m";
		String vcode = Tools.getvcode(context, other);
		/**
		 * 把该字段临时存储起来
		 */
		SPUtils.setStringPreferences(context, "user", "OpVirtual.do", vcode);
		
		try {
			vcode=SHAUtil.shaEncode(vcode);
			MyLogUtil.LogD("zyf", "加密后vcode字段："+vcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		treeMap.put("vcode", vcode);
		
		DataRequest dr = new DataRequest();
		dr.url = Constants.APP_DOMAIN + "OpVirtual.do";
		dr.showDialgFlag = false;
		dr.jsonParse = new VirtualBestFriendServiceParse();
		dr.requestParams = new RequestParams(treeMap);
		
		buildData(dr, new DataCallback<VirtualBestFriendService>() {
			@Override
			public void processData(VirtualBestFriendService paramObject, boolean paramBoolean) throws Exception {
				// Only a successful, non-null reply fills the rows and hides the progress bar; on
				// failure the bar stays visible and the message is shown.
				if (paramBoolean) {
					if (paramObject != null) {
						List<VirtualBestFriendService.VirtualBestFriend> list = paramObject.getList();
						setBestFriendList(list);
						pb.setVisibility(View.GONE);
						
					}

				} else {
					
					Utils.showToast(context, ""+ paramObject.getMsg());
					
				}

			}
		});
	}
	
	protected void setBestFriendList(List<VirtualBestFriendService.VirtualBestFriend> list) {
		for (int i = 0; i < list.size(); i++) {
			// Reset for each entry so that a contact with no call-log match gets the fallback name
			// instead of the previous entry's name.
			name = null;
			num = list.get(i).getVnphone();
			CallHisteryQuery();
			level = list.get(i).getLevel();
			if (name == null || "".equals(name)) {
				name = "联系人";
			}
			// level picks the row; a value outside 1 to 5 fills nothing, and non-numeric text
			// makes Integer.valueOf throw NumberFormatException.
			switch (Integer.valueOf(level)) {
			case 1:
				// Names longer than four characters keep the first four plus "...", so a
				// six-character name becomes seven characters.
				if(name.length()>4){
					name = name.substring(0,4)+"...";
				}
				tv_virtualname1.setText(name);
				MyLogUtil.LogD("客户端", "name"+1+name);
				tv_number1.setText(num);
				break;
			case 2:
				if(name.length()>4){
					name = name.substring(0,4)+"...";
				}
				MyLogUtil.LogD("客户端", "name"+2+name);
				tv_virtualname2.setText(name);
				tv_number2.setText(num);
				break;
			case 3:
				if(name.length()>4){
					name = name.substring(0,4)+"...";
				}
				MyLogUtil.LogD("客户端", "name"+3+name);
				tv_virtualname3.setText(name);
				tv_number3.setText(num);
				break;
			case 4:
				if(name.length()>4){
					name = name.substring(0,4)+"...";
				}
				MyLogUtil.LogD("客户端", "name"+4+name);
				tv_virtualname4.setText(name);
				tv_number4.setText(num);
				break;
			case 5:
				if(name.length()>4){
					name = name.substring(0,4)+"...";
				}
				MyLogUtil.LogD("客户端", "name"+5+name);
				tv_virtualname5.setText(name);
				tv_number5.setText(num);
				break;
			}
			
		}
		
		switch(list.size()){
		case 0:
			rl_bestfriend_list.setVisibility(View.GONE);
			ly_no_list.setVisibility(View.VISIBLE);
			break;
		case 1:
			rl_bestfriend_list.setVisibility(View.VISIBLE);
			ly_no_list.setVisibility(View.GONE);
			rl_best_friend5.setVisibility(View.GONE);
			best_friend_line4.setVisibility(View.GONE);
			rl_best_friend4.setVisibility(View.GONE);
			best_friend_line3.setVisibility(View.GONE);
			rl_best_friend3.setVisibility(View.GONE);
			best_friend_line2.setVisibility(View.GONE);
			rl_best_friend2.setVisibility(View.GONE);
			best_friend_line1.setVisibility(View.GONE);
			break;
		case 2:
			rl_bestfriend_list.setVisibility(View.VISIBLE);
			ly_no_list.setVisibility(View.GONE);
			rl_best_friend5.setVisibility(View.GONE);
			best_friend_line4.setVisibility(View.GONE);
			rl_best_friend4.setVisibility(View.GONE);
			best_friend_line3.setVisibility(View.GONE);
			rl_best_friend3.setVisibility(View.GONE);
			best_friend_line2.setVisibility(View.GONE);
			break;
		case 3:
			rl_bestfriend_list.setVisibility(View.VISIBLE);
			ly_no_list.setVisibility(View.GONE);
			rl_best_friend5.setVisibility(View.GONE);
			best_friend_line4.setVisibility(View.GONE);
			rl_best_friend4.setVisibility(View.GONE);
			best_friend_line3.setVisibility(View.GONE);
			break;
		case 4:
			rl_bestfriend_list.setVisibility(View.VISIBLE);
			ly_no_list.setVisibility(View.GONE);
			rl_best_friend5.setVisibility(View.GONE);
			best_friend_line4.setVisibility(View.GONE);
			break;
		case 5:
			rl_bestfriend_list.setVisibility(View.VISIBLE);
			ly_no_list.setVisibility(View.GONE);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The resultCode is not checked; null data, as on a cancelled pick, returns before super
		// is called.
		if (requestCode == REQUEST_CONTACT) {
			if (data == null)
				return;
			try {
				Uri uri = data.getData();
				StringBuilder nameBuilder = new StringBuilder();
				ArrayList<String> numList = new ArrayList<String>();
				getPhoneContacts(uri, nameBuilder, numList);
				String name = nameBuilder.toString();

				int nCount = numList.size();
				// A single number is used directly: "+86 138 0000 0000" loses "+86", then is
				// trimmed and has its spaces removed to "13800000000", with the caret moved to the
				// end. Several numbers open the chooser, and none shows a failure toast.
				if (nCount > 0) {
					if (nCount == 1) {
						// 只有一个号码，则直接获取号码
						String simNum = numList.get(0);
						if(simNum.startsWith("+86")){
							simNum = simNum.substring(3);
						}
						et_number.setText(simNum.trim().replace(" ", ""));
						et_number.setSelection(et_number.getText().toString().length());
					} else {
						showPhoneNumChooseDialog(name, numList);
					}
				} else {
					Utils.showToast(this, "获取联系人号码失败！", true);
				}

			} catch (Exception e) {

				MyLogUtil.LogE("onActivityResult.REQUEST_CONTACT="
						+ e.toString());
			}
		}
		// Reached for every request code except the early return on null data.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Fills the caller's nameBuilder with the picked contact's display name and numList with every
	 * phone number whose CONTACT_ID equals that contact's _ID. Both cursors are closed in the
	 * finally block; an exception is only logged, so numList may be partly filled.
	 */
	private void getPhoneContacts(Uri uri, StringBuilder nameBuilder,
			ArrayList<String> numList) {
		if (numList == null) {
			return;
		}
		try {
			ContentResolver cr = getContentResolver();

			Cursor cursor = cr.query(uri, null, null, null, null);
			if (cursor != null) {
				Cursor phone = null;
				try {
				cursor.moveToFirst();
				int nameFieldColumnIndex = cursor
						.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
				nameBuilder.append(cursor.getString(nameFieldColumnIndex));
				String ContactId = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts._ID));
				phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + ContactId, null, null);
				if (phone != null && phone.getCount() > 0) {
					phone.moveToFirst();
					do {
						String strPhoneNumber = phone
								.getString(phone
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						numList.add(strPhoneNumber);
					} while (phone.moveToNext());
				}
				} finally {
				if (phone != null) {
					phone.close();
				}
				cursor.close();
				}
			} else {
				MyLogUtil.LogD("pym", "get Contacts is fail");
			}

		} catch (Exception e) {
			MyLogUtil
					.LogE("onActivityResult.REQUEST_CONTACT=" + e.toString());
		}

	}
	
	private LayoutInflater inflater=null;
	private DialogContainerFromXML mDialog = null; 
	private void showPhoneNumChooseDialog(final String name,final ArrayList<String> numList){
		// A second call while the dialog is showing does nothing, so number rows are never added
		// twice.
		if(mDialog==null||!mDialog.isShowing()){
			
			inflater = LayoutInflater.from(this);
			mDialog = new DialogContainerFromXML(this, R.layout.payment_selectchargenum);
			mDialog.show();
			
			TextView tv_title = (TextView) mDialog.findViewById(R.id.tv_title);
			LinearLayout parentView = (LinearLayout) mDialog.findViewById(R.id.ll_parent);
			
			MyLogUtil.LogD("name=" + name);
			if (name != null && name.length() > 0) {
				tv_title.setText(name);
			}
			// Each number gets its own inflated row; currPos copies i so the click listener sees
			// that row's index.
			for (int i = 0; i < numList.size(); i++) {
				MyLogUtil.LogD(numList.get(i) + "\n");
				View childView = inflater.inflate(R.layout.payment_selectchargenum_item, null);
				RelativeLayout item = (RelativeLayout) childView.findViewById(R.id.item);
				TextView tv_phonenum = (TextView) childView.findViewById(R.id.tv_phonenum);
				final int currPos = i;
				tv_phonenum.setText(""+numList.get(i));
				item.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
					    @SuppressWarnings("unused")
						ImageView view = (ImageView)v.findViewById(R.id.iv_state);
						// Same +86 stripping, trimming and space removal as a single-number pick
						// in onActivityResult.
						String simNum = numList.get(currPos);
						if(simNum.startsWith("+86")){
							simNum = simNum.substring(3);
						}
						et_number.setText(simNum.trim().replace(" ", ""));
						et_number.setSelection(et_number.getText().toString().length());
						
						// Dismisses the dialog 100 ms after the tap, and only if it is still
						// showing.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (mDialog != null && mDialog.isShowing()) {
									mDialog.dismiss();
								}
							}
						}, 100);
						
						
					}
				});
				parentView.addView(childView);
				
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors btn_back_parent: isBack starts NewMainActivity, the activity finishes, and
		// returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isBack){
				Intent intent = new Intent(this, NewMainActivity.class);
	        	startActivity(intent);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
