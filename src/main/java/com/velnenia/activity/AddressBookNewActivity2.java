/*
 * Shows the user's phone contacts or recent calls, asks a server which of those numbers already
 * belong to a virtual network, and lets a whitelisted user invite eligible numbers into their own
 * network. The "from_which" extra picks the mode: "address" reads contacts and queries them in
 * windows of LOADING_NUM rows each time scrolling stops, while any other value reads the call log,
 * queries it all at once and keeps up to five invitable numbers. Both modes load JSONObject
 * entries into address_book_list. Server replies fill in each entry's "groupname", "cityid",
 * "shortnum", "groupid" and "visited" keys, and the list adapter and click handlers read them. An
 * invite runs as action 7 lookup, then the confirm dialog, then action 9, and each success lowers
 * the daily invite count fetched by action "a".
 */
package com.velnenia.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.DefaultActivity;
import com.velnenia.constans.Constants;
import com.velnenia.model.AddressBookNewList;
import com.velnenia.model.DataRequest;
import com.velnenia.model.Invite;
import com.velnenia.model.VirtualNewService;
import com.velnenia.model.parser.AddressBookNewListParse;
import com.velnenia.model.parser.VirtualNewParse;
import com.velnenia.sync.http.AsyncHttpClient;
import com.velnenia.sync.http.AsyncHttpResponseHandler;
import com.velnenia.sync.http.RequestParams;
import com.velnenia.utils.MyLogUtil;
import com.velnenia.utils.SHAUtil;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.Tools;
import com.velnenia.utils.Utils;
import com.velnenia.utils.VirtualConfirmDialog;
import com.google.gson.Gson;
import com.brarodor.sjyyt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressBookNewActivity2 extends DefaultActivity implements View.OnClickListener,AbsListView.OnScrollListener {

	private ImageView iv_back;
	
	/**
	 * Every entry loaded from contacts or the call log, in cursor order. Address mode shows this
	 * list directly, and call mode filters it into call_invite_list. Entries are changed in place
	 * as server replies arrive.
	 */
	private ArrayList<JSONObject> address_book_list;
	/**
	 * Used only in call-log mode: up to five distinct numbers in the user's city that have no
	 * group. copy_call_invite_list rebuilds it from scratch after each query reply.
	 */
	private ArrayList<JSONObject> call_invite_list;
	private ListView lv_address_book;
	private LinearLayout ly_no_list;
	private RelativeLayout rela_layout_alert;
	private TextView no_list, no_list1;
	/**
	 * Adapters are rebuilt rather than refreshed whenever the invite count matters, because each
	 * one copies my_invite_count when it is constructed.
	 */
	private AddressBookNewAdapter3 address_book_adapter;
	private AddressBookNewAdapter3 call_invite_adapter;
	private String my_from_which;
	private String my_city_id;
	private String my_city_name;
	private String my_vpmn_id;
	private String my_vpmn_name;
	/**
	 * Invites left for today. It is set from the action "a" reply and lowered by one after each
	 * successful invite. Values of zero or below block onButtonClick, and exactly zero hides the
	 * invite buttons once the adapter is rebuilt.
	 */
	private int my_invite_count;
	/**
	 * Taken from the "is_white" extra. When false, the alert banner is hidden, every invite button
	 * is hidden and onButtonClick does nothing.
	 */
	private boolean my_is_white;
	/**
	 * Both code and serialid go into every OpVirtual.do request, together with the stored user
	 * name and session.
	 */
	private String code;
	private String serialid;
	private String short_no, billid,validcount;
	private VirtualConfirmDialog virtualDialog;
	/**
	 * Describes the user's own network, built from the intent extras, and is passed to the confirm
	 * dialog together with the looked-up number's details.
	 */
	private VirtualNewService virtualNew;
	/**
	 * Bounds [first, last) of the address_book_list window most recently sent to the server.
	 * addressRequestBack matches replies only against entries in this window, and
	 * updateAddressInvite scrolls back to first.
	 */
	private int first = 0, last = 0; 
	/**
	 * Window size: the number of rows queried on first load and after each idle scroll in contact
	 * mode.
	 */
	private int LOADING_NUM = 50;
	
	/**
	 * Depends on my_from_which, code and serialid having been set by initView. The invite count is
	 * requested first. Its reply rebuilds whichever adapter exists at that moment, so the buttons
	 * reflect the count whichever reply lands first.
	 */
	@Override
	public void logicDispose() {
		//查询邀请通知
		getSearch6();
		if("address".equals(my_from_which)){
			AddressQuery();
		}else{
			CallQuery();
		}
	}

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_address_book_new_2);
	}

	/**
	 * Reads every setting from the launching Intent; any extra that is not supplied stays null.
	 */
	@Override
	public void initView() {
		//获取字符串、关联控件
		Intent intent = this.getIntent();
		my_from_which = intent.getStringExtra("from_which");
		MyLogUtil.LogD("输出返回列表内容", ">>>>>>>>from_which " + my_from_which);
		my_vpmn_id = intent.getStringExtra("vpmn_id");
		my_vpmn_name = intent.getStringExtra("vpmn_name");
		// Boolean.valueOf gives true only for "true" in any letter case, so a missing or different
		// value means not whitelisted.
		my_is_white = Boolean.valueOf(intent.getStringExtra("is_white"));
		my_city_id = intent.getStringExtra("city_id");
		short_no = intent.getStringExtra("short_no");
		billid = intent.getStringExtra("billid");
		validcount = intent.getStringExtra("validcount");
		code = intent.getStringExtra("code");
		serialid = intent.getStringExtra("serialid");
		// virtualNew describes the user's own network and is handed to the confirm dialog
		// alongside the details looked up for the chosen number.
		virtualNew = new VirtualNewService();
		virtualNew.setCity_no(my_city_id);
		virtualNew.setIs_white(my_is_white);
		virtualNew.setShort_no(short_no);
		virtualNew.setVpmn_id(my_vpmn_id);
		virtualNew.setVpmn_name(my_vpmn_name);
		
		// Must run before any alert text or "non-local" label is built, because both read
		// my_city_name.
		setCityName(my_city_id);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		if("address".equals(my_from_which)){
			tv_title.setText("查询通讯录好友的虚拟网");
		}else{
			tv_title.setText("邀请最近通话的人加虚拟网");
		}
		iv_back = (ImageView) findViewById(R.id.iv_back);
		lv_address_book = (ListView) findViewById(R.id.lv_address_book);
		ly_no_list = (LinearLayout) findViewById(R.id.ly_no_list);
		rela_layout_alert = (RelativeLayout) findViewById(R.id.rela_layout_alert);
		// The invite alert banner only matters to whitelisted users.
		if (!my_is_white){
			rela_layout_alert.setVisibility(View.GONE);
		}
		no_list = (TextView) findViewById(R.id.no_list);
		no_list1 = (TextView) findViewById(R.id.no_list1);

		// Created here so both loaders can append to it. call_invite_list is only created after
		// the first call-mode reply.
		address_book_list = new ArrayList<JSONObject>();

	}

	@Override
	public void listener() {
		iv_back.setOnClickListener(this);
		// Scroll-state changes drive the paged contact queries.
		lv_address_book.setOnScrollListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:

			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Fills address_book_list from contacts sorted by sort_key. It keeps only numbers that
	 * normalize to 11 characters, do not start with 0 and differ from the user's own number.
	 * Example: "+86 139-0000-1111" loses "+86", then its spaces and dashes, giving "13900001111",
	 * which is kept. The same number saved under two contacts produces two entries.
	 */
	private void getAddressInfo() {
		//得到手机通讯录联系人信息   
        ContentResolver resolver = getApplicationContext().getContentResolver();   
       
        // 获取手机联系人   
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,PHONES_PROJECTION, null, null, "sort_key"); 
        
        // The user's own number is excluded only when this stored value exactly equals the
        // normalized string.
        String my_number = SPUtils.getStringPreference(this, "user", "userName","");
        if(phoneCursor != null){   
	        while (phoneCursor.moveToNext()) {
	            //得到手机号码   
	            String number = phoneCursor.getString(PHONES_NUMBER_INDEX);
	            //得到联系人名称   
	            String name = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
	            //去掉手机号码的+86
	            if (number.startsWith("+86")) {
	            	number = number.substring(3);
	            }
	            number = number.replaceAll(" ", "");
	            number = number.replaceAll("-", "");
	            //只保留11位且不以0开头的手机号码，并排除本机号码
	            if (11 == number.length() &&
	            	!number.startsWith("0") &&
		        	!number.equals(my_number)){
		            JSONObject phone_json;
		            try {
		            	phone_json = new JSONObject();
		            	// A null or empty display name falls back to the number, so the row still
		            	// has a label.
		            	if (name == null || "".equals(name)) {
		            		phone_json.put("name", number);
					    }else{
					    	phone_json.put("name", name);
					    }
					    phone_json.put("number", number);
					    // Group fields start empty, and an empty groupname is the state the
					    // adapter and onButtonClick treat as invitable. Contact entries get no
					    // "visited" key, and isItemVisited reads a missing key as not yet queried.
					    phone_json.put("shortnum", "");
					    phone_json.put("cityid","");
					    phone_json.put("groupname", "");
					    phone_json.put("groupid", "");
					    address_book_list.add(phone_json);
					} catch (JSONException e) {
						e.printStackTrace();
					}    
	            }
	        }   
	        phoneCursor.close(); 
        }
        // An empty result shows the empty-state panel and hides the banner. Later window queries
        // then send nothing, because getItemsVirtualNet skips an empty list.
        if(address_book_list == null || address_book_list.size() <= 0) {   
	        ly_no_list.setVisibility(View.VISIBLE);
	        no_list.setText("您的手机通讯录中");
	        no_list1.setText("暂无好友");
	        rela_layout_alert.setVisibility(View.GONE);
        }

	}
	
	/**
	 * Applies the same filtering as getAddressInfo, but over the call log, newest first. A number
	 * called several times appears once per call, and copy_call_invite_list removes the repeats
	 * later. Unlike contacts, each entry starts with "visited" set to "false".
	 */
	private void getCallInfo(){
		//得到手机通话记录信息   
        ContentResolver resolver = getApplicationContext().getContentResolver();   
       
        // 获取通话记录
        Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI,null, null, null, "date DESC"); 
        
        String my_number = SPUtils.getStringPreference(this, "user", "userName","");
        // An empty cursor fails moveToFirst, so the loop is skipped, but the cursor is still
        // closed below.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // 通话记录的电话号码
                String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                MyLogUtil.LogD("number", ""+number);
                // 通话记录的联系人
                String name = cursor.getString(cursor
                        .getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME));
                MyLogUtil.LogD("name", ""+name);
              //去掉手机号码的+86
	            if (number.startsWith("+86")) {
	            	number = number.substring(3);
	            }
	            number = number.replaceAll(" ", "");
	            number = number.replaceAll("-", "");
	            //只保留11位且不以0开头的手机号码，并排除本机号码
	            if (11 == number.length() &&
	            	!number.startsWith("0") &&
		        	!number.equals(my_number)){
		            JSONObject phone_json;
		            try {
		            	phone_json = new JSONObject();
		            	// Call entries with no cached contact name get a fixed placeholder name
		            	// instead of the number.
		            	if (name == null) {
		            		phone_json.put("name", "未知");
					    }else{
					    	phone_json.put("name", name);
					    }
					    phone_json.put("number", number);
					    phone_json.put("shortnum", "");
					    phone_json.put("cityid","");
					    phone_json.put("groupname", "");
					    phone_json.put("groupid", "");
					    phone_json.put("visited", "false");
					    address_book_list.add(phone_json);
					} catch (JSONException e) {
						e.printStackTrace();
					} 
		            
            	} 
            } while (cursor.moveToNext());   
	    } 
        if (cursor != null) {
        	cursor.close();
	    } 
        
		// Unlike the contact path, no texts are set here, so the empty panel shows whatever
		// no_list holds from the layout.
		if(address_book_list == null || address_book_list.size() <= 0) {   
	        ly_no_list.setVisibility(View.VISIBLE);
	        rela_layout_alert.setVisibility(View.GONE);
        }
	}

	/**
	 * Maps the city id to a display name using a fixed table of eleven ids, 570 through 580. Any
	 * other id, including null, only logs and leaves my_city_name unchanged.
	 */
	private void setCityName(String city_id){
		if("570".equals(city_id)){
			my_city_name = "衢州";
		}else if("571".equals(city_id)){
			my_city_name = "杭州";
		}else if("572".equals(city_id)){
			my_city_name = "湖州";
		}else if("573".equals(city_id)){
			my_city_name = "嘉兴";
		}else if("574".equals(city_id)){
			my_city_name = "宁波";
		}else if("575".equals(city_id)){
			my_city_name = "绍兴";
		}else if("576".equals(city_id)){
			my_city_name = "台州";
		}else if("577".equals(city_id)){
			my_city_name = "温州";
		}else if("578".equals(city_id)){
			my_city_name = "丽水";
		}else if("579".equals(city_id)){
			my_city_name = "金华";
		}else if("580".equals(city_id)){
			my_city_name = "舟山";
		}else{
			MyLogUtil.LogD("输出返回列表内容", ">>>>>>>> you kidding me... in 2014_05_26 2");
		}
	}

	/**
	 * Picks the alert text from my_invite_count. A positive count shows the daily-invite message
	 * with the city and network names; zero or below shows the limit-reached message. It is called
	 * each time the count changes.
	 */
	private void setAlertTVText(){
		TextView tv_alert = (TextView) this.findViewById(R.id.tv_alert);
		if (my_invite_count > 0){
			String str = "您每日可邀请2位" + my_city_name + "仍未加入虚拟网的好友加入" +my_vpmn_name +"！";
			tv_alert.setText(str);
		}else{
			String str = "您今日邀请的好友数已达到限额，明天可继续邀请！";
			tv_alert.setText(str);
		}
	}

	//读取通讯录并查询虚拟网信息
	private void AddressQuery(){
		// The list must be fully loaded first, because getItemsVirtualNet reads it synchronously.
		// Only the first LOADING_NUM rows are queried now, and later windows follow scroll stops.
		getAddressInfo();
		getItemsVirtualNet(0, LOADING_NUM);
	}
	
	//读取通话记录并查询虚拟网信息
	private void CallQuery(){
		getCallInfo();
		// Call mode queries every loaded entry in a single request, so copy_call_invite_list can
		// pick from the whole list.
		getItemsVirtualNet(0, address_book_list.size());
	}
	
	/**
	 * Merges a query reply into the window [first, last). For each entry it scans the reply for
	 * the first item whose billid equals the entry's number, copies groupname, groupid, cityid and
	 * shortnum, and marks the entry visited. The cost is window size times reply size. Entries
	 * missing from the reply keep empty fields and their earlier visited state, so a later query
	 * over the same window sends them again. An empty reply changes nothing.
	 */
	private void addressRequestBack(List<AddressBookNewList.AddressBookNewListItem> list){
		MyLogUtil.LogD("输出返回列表内容", ">>>>>>>>first " + first + "last " + last);
		if (list.size() > 0){
			for(int j = first; j < last; j++){
				String number = "";
				try {
					number = (String) address_book_list.get(j).get("number");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				MyLogUtil.LogD("输出返回列表内容", ">>>>>>>>number " + number);
		        for(int i = 0; i < list.size(); i++){
		        	String backNumber = list.get(i).getBillid();
		        	MyLogUtil.LogD("输出返回列表内容", ">>>>>>>>backNumber " + backNumber);
		        	// Requires an exact string match, so numbers in the reply must use the same
		        	// 11-digit form as the normalized local ones.
		        	if (0 == number.compareTo(backNumber)){
		        		JSONObject jo;
		        		try {
		        			jo = address_book_list.get(j);
		        			jo.put("groupname", list.get(i).getGroupname());
		        			jo.put("groupid", list.get(i).getGroupid());
		        			jo.put("cityid", list.get(i).getCityid());
		        			jo.put("shortnum", list.get(i).getShortnum());
		        			jo.put("visited", "true");
		        			address_book_list.set(j, jo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
		        		
		        		break;
		        	}
		        	
				}
		        try {
		        	MyLogUtil.LogD("addrbook 2", ">>>>>>>>["+ j + "]["
		        			                                      + address_book_list.get(j).get("number")
		        			                                      + "]["
		        			                                      + address_book_list.get(j).get("groupname")
		        			                                      + "]["
		        			                                      + address_book_list.get(j).get("cityid")
		        			                                      + "]["
		        			                                      + address_book_list.get(j).get("shortnum") + "]");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	//拷贝最近通话选项
	private void copy_call_invite_list(){
    	// Walks address_book_list in call-log order (newest first) and takes entries whose cityid
    	// equals my_city_id and whose groupname is empty. It skips numbers already taken and stops
    	// after five. Example: calls to A, A, B give the list [A, B]. Entries the server never
    	// returned keep an empty cityid and are not picked. The JSONObjects are shared with
    	// address_book_list, not copied.
    	call_invite_list = new ArrayList<JSONObject>();
    	
    	int count = 0;
    	for(int i = 0;i < address_book_list.size();i++){
    		String name, number, cityid, groupname;
    		try {
    			name = (String) address_book_list.get(i).get("name");
    			number = (String) address_book_list.get(i).get("number");
    			cityid = (String) address_book_list.get(i).get("cityid");
    			groupname = (String) address_book_list.get(i).get("groupname");
    			MyLogUtil.LogD("addrbook 4", name + " " + number + " " + cityid + " " + groupname);
				if (cityid.equals(my_city_id) &&
					groupname.equals("")){
					//查重
					boolean ret = false;
					// The scan keeps going after a hit; ret only has to become true once.
					for(int j = 0; j < call_invite_list.size();j++){
						if (call_invite_list.get(j).getString("number").equals(number)){
							ret = true;
						}
					}					
					if (ret == false){
						JSONObject jo = address_book_list.get(i);			
						call_invite_list.add(jo);
						count++;
						// count rises only when a number is added, so the cap is five distinct
						// numbers.
						if(count >= 5){
							break;
						}
					}
				}
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    	}
	}

	//更新加入列表内容
	private void updateAddressInvite(){
		// A new adapter is built each time because it copies my_invite_count. setSelection(first)
		// keeps the view on the window just queried, since setting a new adapter otherwise shows
		// the top of the list.
		address_book_adapter = new AddressBookNewAdapter3(this, address_book_list, my_city_id, my_city_name, my_vpmn_id, my_is_white,my_invite_count);
		lv_address_book.setAdapter(address_book_adapter);
		lv_address_book.setSelection(first);
		address_book_adapter.notifyDataSetChanged();
	}
	
	/**
	 * There is no setSelection here because the call list holds at most five rows.
	 */
	private void updateCallInvite(){
		call_invite_adapter = new AddressBookNewAdapter3(this, call_invite_list, my_city_id, my_city_name, my_vpmn_id, my_is_white,my_invite_count);
		lv_address_book.setAdapter(call_invite_adapter);
		call_invite_adapter.notifyDataSetChanged();
	}
	
	//返回各个编码号码对应的虚拟网信息
	private void getSearch4(String phone){
		
		
		// 需要提交的参数
		TreeMap<String, String> treeMap = new TreeMap<String, String>();	
		// Looks up network membership for a comma-joined string of numbers (action "8"). The vcode
		// is derived from the action plus the exact phones string, stored unhashed in preferences
		// under "OpVirtual.do", then SHA-encoded before sending. The reply is merged into the
		// current window. Then either the contact adapter is rebuilt or the five-row call list is
		// recomputed and shown, with the empty panel shown when no number qualifies.
		treeMap.put("phones", phone);//电话号码用英文","号隔开
		treeMap.put("action", "8");
		treeMap.put("code", code);
		treeMap.put("serialid", serialid);
		treeMap.put("num", SPUtils.getStringPreference(this, "user", "userName",""));
		treeMap.put("session", SPUtils.getStringPreference(this, "user", "session",""));
		// The signing input is the action followed by the phones string, so it must be exactly the
		// string placed under "phones".
		String other = "8"+phone;
		String vcode=Tools.getvcode(context, other);
		SPUtils.setStringPreferences(context, "user","OpVirtual.do", vcode);//将加密前的vcode存起来
		try {
			vcode=SHAUtil.shaEncode(vcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		treeMap.put("vcode", vcode);
		
		DataRequest dr=new DataRequest();
		dr.url = Constants.APP_DOMAIN + "OpVirtual.do";
		//虚拟网信息
		dr.showDialgFlag=true;//显示loading框;true表示显示，false不显示
		AddressBookNewListParse bp=new AddressBookNewListParse();
		dr.jsonParse = bp;
		dr.requestParams = new RequestParams(treeMap);
		
		buildData(dr,  new DataCallback<AddressBookNewList>() {
			
			@Override
			public void processData(AddressBookNewList paramObject, boolean paramBoolean)
					throws Exception {
				// On failure only the server message is shown. The entries that were sent stay
				// unvisited and will be included in a later query.
				if (paramBoolean) {
					//查询该用户是否加入虚拟网
					if("address".equals(my_from_which)){
						addressRequestBack(paramObject.getList());
						//更新列表
						updateAddressInvite();
					}else{
						addressRequestBack(paramObject.getList());
						//生成邀请最近通话的数组
						copy_call_invite_list();
						if(call_invite_list != null && call_invite_list.size() > 0){
							//更新列表
							updateCallInvite();
						}else{
							ly_no_list.setVisibility(View.VISIBLE);
					        rela_layout_alert.setVisibility(View.GONE);
						}	
					}
					
				} else {
					//显示错误信息
					Utils.showToast(context, ""+ paramObject.getMsg());
				}
			}
		});
	}
	
	//邀请号码加入虚拟网
	private void getSearch5(String number, String vpmn_id, String vpmn_name){
		// 需要提交的参数
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		// Sends an invite for one number into the given network (action "9"). The signing input is
		// the action, number, network id and network name joined in that order.
		treeMap.put("code", code);
		treeMap.put("serialid", serialid);
		treeMap.put("action", "9");
		treeMap.put("num", SPUtils.getStringPreference(this, "user", "userName",""));
		treeMap.put("session", SPUtils.getStringPreference(this, "user", "session",""));
		//11位手机号码
		treeMap.put("phone", number);
		//所在集团虚拟网ID.
		treeMap.put("vpmnid", vpmn_id);
		//所在集团虚拟网名称.
		treeMap.put("vpmname", vpmn_name);
		String other = "9"+number+vpmn_id+vpmn_name;
		String vcode=Tools.getvcode(context, other);
		SPUtils.setStringPreferences(context, "user","OpVirtual.do", vcode);//将加密前的vcode存起来
		try {
			vcode=SHAUtil.shaEncode(vcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		treeMap.put("vcode", vcode);		

		DataRequest dr=new DataRequest();
		dr.url = Constants.APP_DOMAIN + "OpVirtual.do";
		dr.showDialgFlag=true;//显示loading框;true表示显示，false不显示
		VirtualNewParse bp=new VirtualNewParse();
		dr.jsonParse = bp;
		dr.requestParams = new RequestParams(treeMap);//将参数传递

		buildData(dr,  new DataCallback<VirtualNewService>() {
			
			@Override
			public void processData(VirtualNewService paramObject, boolean paramBoolean)
					throws Exception {
				if (paramBoolean) {
					// The adapter's copy of the count only matters once it reaches zero. So the
					// list is rebuilt only then, which hides every invite button; until that point
					// the existing adapter is kept.
					my_invite_count--;
					//更新标语
					setAlertTVText();
					if (my_invite_count == 0){
						//更新列表
						if("address".equals(my_from_which)){
							updateAddressInvite();
						}else{
							updateCallInvite();
						}
					}
					// Both success and failure show the server's message.
					Utils.showToast(context, ""+ paramObject.getMsg());
				} else {
					//显示错误信息
					Utils.showToast(context, ""+ paramObject.getMsg());
				}
			}
		});
	}
	
	//查询当日邀请条数及其他通知信息
	public   void  getSearch6(){  
	    // Fetches today's remaining invite count (action "a") directly through AsyncHttpClient
	    // rather than buildData. The reply is parsed with Gson here instead of through a parser
	    // object. onStart, onFailure and onFinish add nothing beyond their super calls.
	    AsyncHttpClient client = new AsyncHttpClient();  
	    AsyncHttpResponseHandler httpResponseHandler = new AsyncHttpResponseHandler() {  
	  
	          
	        @Override  
	        public   void  onSuccess(String content){ 
	        	MyLogUtil.LogD("HuoDongActivity","getHuoDong2-请求得到数据\n"+content);  
	        	Gson gson = new Gson();
	        	Invite item;
	            // Gson maps the JSON body onto Invite; the full body is logged just above.
	            item = gson.fromJson(content, Invite.class);
	            // A result of 0 is treated as success. Integer.valueOf throws
	            // NumberFormatException if validcount is not numeric. An adapter built before this
	            // response is rebuilt with the new count.
	            if(item.getResult() == 0){
	            	my_invite_count = Integer.valueOf(item.getValidcount());
	            	setAlertTVText();
	            	// A null adapter means the list reply has not arrived yet. That reply will
	            	// build its adapter with the count set here.
	            	if (lv_address_book.getAdapter() != null) {
	            		if("address".equals(my_from_which)){
	            			updateAddressInvite();
	            		}else{
	            			updateCallInvite();
	            		}
	            	}
	            }else{
	    			Utils.showToast(context, "" + item.getMsg());
	            }
	        }  
	  
	        @Override 
	        public void onStart() {  
	            super.onStart();  
	  
	        }  
	  
	  
	        @Override     
	        public void onFailure(Throwable error, String content) {  
	           super.onFailure(error, content);  
	        }  
	  
	        @Override  
	        public void onFinish() {  
	         super.onFinish();  
	        }  
	    };  
	    // 需要提交的参数
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.put("code", code);
		treeMap.put("serialid", serialid);
		treeMap.put("action", "a");
		treeMap.put("num", SPUtils.getStringPreference(this, "user", "userName",""));
		treeMap.put("session", SPUtils.getStringPreference(this, "user", "session",""));
		// Only the action letter is signed, because this request carries no phone data.
		String other = "a";
		String vcode=Tools.getvcode(context, other);
		SPUtils.setStringPreferences(context, "user","OpVirtual.do", vcode);//将加密前的vcode存起来
		try {
			vcode=SHAUtil.shaEncode(vcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		treeMap.put("vcode", vcode);
		
		String url = Constants.APP_DOMAIN + "OpVirtual.do";
		RequestParams requestParams = new RequestParams(treeMap);
	    client.post(this, url, requestParams, httpResponseHandler);   
	}  
	
	/**
	 * Paging is driven only by scroll-state changes, so the per-frame scroll callback does
	 * nothing.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only SCROLL_STATE_IDLE triggers work; touch and fling states just log. This sends at
		// most one query per stop rather than during motion.
		switch (scrollState) {  
        // 当不滚动时  
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:  
            final int firstVisiblePosition = view.getFirstVisiblePosition();
            // In the contact list, each time scrolling stops, queries up to LOADING_NUM entries
            // from the first visible row. Entries already visited are skipped. Nothing is sent,
            // and the list is not rebuilt, if no unvisited matching number is in range.
            if("address".equals(my_from_which)){
            	getItemsVirtualNet(firstVisiblePosition, LOADING_NUM);
            }
            MyLogUtil.LogD("输出加入的顺序", ">>>>>>>>>>Idle");
            break;  
        // 滚动时  
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:  
        	MyLogUtil.LogD("输出加入的顺序", ">>>>>>>>>>Touch Scroll");
            break;   
        // 手指离开后列表仍在惯性滚动  
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:  
        	MyLogUtil.LogD("输出加入的顺序", ">>>>>>>>>>Fling");
            break;   
        default:
        	MyLogUtil.LogD("kidding", ">>>>>>>>>>Are you kidding me");
            break;  
        }  
	}
	
	//判断该项是否已经加入虚拟网
	private boolean isItemHaveVirtualNet(int pos){
		// Returns true when the entry's groupname is non-empty, which includes the non-local label
		// set by getItemsVirtualNet. A missing key gives false.
		String groupname = "";
		try {
			groupname = address_book_list.get(pos).getString("groupname");
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		int v;
		v = groupname.compareTo("");
		if(v != 0){
			return true;
		}else{
			return false;
		}
	}
	
	//判断该项是否已经查询过了
	private boolean isItemVisited(int pos){
		// Any "visited" value other than the exact string "false" counts as visited. A missing key
		// counts as not visited, which is how contact entries start.
		String visited = "";
		try {
			visited = address_book_list.get(pos).getString("visited");
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		int v;
		v = visited.compareTo("false");
		if(v != 0){
			return true;
		}else{
			return false;
		}
	}
	
	//判断号码是否匹配移动号码规则
	private boolean isItemIsCMCCNumber(int pos){
		// Returns true only for a non-empty number that is 11 characters long after an optional
		// "+86" is removed and in which the R.string.phone_number_filter pattern is found. find()
		// succeeds on a match anywhere in the number unless the pattern anchors itself.
		boolean ret = false;
		String sNumberRegular = "";
		String str = "";
		sNumberRegular = getResources().getString(R.string.phone_number_filter);
		try {
			str = address_book_list.get(pos).getString("number");
		} catch (JSONException e) {
			e.printStackTrace();
			return ret;
		}
		if (0 == str.compareTo("")){
			return ret;
		}
        //去掉手机号码的+86
        if (str.startsWith("+86")) {
        	str = str.substring(3);
        }
        //只匹配11位号码
        if (11 == str.length()){
        	// The pattern is compiled again on every call, once per entry checked by
        	// getItemsVirtualNet.
        	Pattern pat = Pattern.compile(sNumberRegular);
        	Matcher mat = pat.matcher(str);
        	boolean rs = mat.find();
        	if (rs == true){
        		ret = true;
        	}
        }
		return ret;
	}
	
	//查询指定区间内未查询号码的虚拟网信息
	private boolean getItemsVirtualNet(int beginPos,int num){
		// Scans the range [beginPos, min(beginPos + num, size)) for unvisited entries. Numbers
		// that pass isItemIsCMCCNumber are joined with commas into one query. Others are labelled
		// as non-local and marked visited without any request. Example: size 120, beginPos 100,
		// num 50 gives endPos 120. The method returns true only when a request was sent, after
		// recording the window in first and last.
		int endPos = 0;
		String numberGroup = "";
		try {
			if (address_book_list != null && address_book_list.size() > 0){
				// The strict comparison keeps endPos no larger than size; when the sum equals
				// size, the else branch gives the same value.
				if (address_book_list.size() > (beginPos + num)){
					endPos = beginPos + num;
				}else{
					endPos = address_book_list.size();
				}
				for(int i = beginPos; i < endPos; i++) {
					if (isItemVisited(i) == false){//如果此项没被查询过
						if(true == isItemIsCMCCNumber(i)){
							String str = address_book_list.get(i).getString("number");
							if (0 == numberGroup.compareTo("")){
								numberGroup = str;
							}else{
								numberGroup = numberGroup + "," + str;
							}
						}else{
							//如果非移动号码，则不用查询
							JSONObject jo;
	            			jo = address_book_list.get(i);
			        		// cityid stays empty for these entries, so the adapter draws the label
			        		// in grey.
			        		jo.put("groupname", "非" + my_city_name + "移动号");
			        		jo.put("visited", "true");
			        		address_book_list.set(i, jo);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		// An empty numberGroup means every entry in range was already visited or did not match, so
		// nothing is sent. Labels just set here then appear only as those rows are redrawn,
		// because no notifyDataSetChanged follows.
		if (0 != numberGroup.compareTo("") && 
			beginPos < endPos){
			MyLogUtil.LogD("输出返回列表内容", ">>>>>>>>numberGroup " + numberGroup);
			getSearch4(numberGroup);
			first = beginPos;
			last = endPos;
			return true;
		}
		return false;
	}
	
	// 获取号码的虚拟网信息并弹出确认框
	private void fetchInfoAction2(final String phone) {
		// Looks up one number's service details (action "7"). On success it stores them in
		// virtualNewService and the number in phone1, where the confirm dialog's accept button
		// later reads them, and then opens the dialog. On failure it shows a fixed error toast
		// rather than the server message.
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.put("action", "7");
		treeMap.put("phone", phone);
		treeMap.put("code", code);
		treeMap.put("serialid", serialid);
		treeMap.put("num",
				SPUtils.getStringPreference(this, "user", "userName", ""));
		treeMap.put("session",
				SPUtils.getStringPreference(this, "user", "session", ""));
		String other = "7" + phone;
		String vcode = Tools.getvcode(context, other);
		SPUtils.setStringPreferences(context, "user",
				"OpVirtual.do", vcode);// 将加密前的vcode存起来
		try {
			vcode = SHAUtil.shaEncode(vcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		treeMap.put("vcode", vcode);

		DataRequest dr = new DataRequest();
		dr.url = Constants.APP_DOMAIN + "OpVirtual.do";
		dr.showDialgFlag = true;// 显示loading框;true表示显示，false不显示
		VirtualNewParse bp = new VirtualNewParse();
		dr.jsonParse = bp;
		dr.requestParams = new RequestParams(treeMap);

		buildData(dr, new DataCallback<VirtualNewService>() {
			@Override
			public void processData(VirtualNewService paramObject,
					boolean paramBoolean) throws Exception {
				if (paramBoolean) {
					// A new object is built for each lookup, replacing the one from any earlier
					// lookup.
					virtualNewService = new VirtualNewService();
					virtualNewService.setBillid(paramObject.getBillid());
					virtualNewService.setShort_no(paramObject.getShort_no());
					virtualNewService.setVpmn_name(paramObject.getVpmn_name());
					virtualNewService.setFee(paramObject.getFee());
					virtualNewService.setCity_no(paramObject.getCity_no());
					virtualNewService.setIs_white(paramObject.getIs_white());
					virtualNewService.setRent_time(paramObject.getRent_time());
					virtualNewService.setVpmn_id(paramObject.getVpmn_id());
					virtualNewService.setValidcount(paramObject.getValidcount());
					phone1 = phone;
					showVirtualConfirmDialog();
				} else {
					Utils.showToast(context, "请输入正确的浙江移动号码");
				}
			}
		});
	}
	

	/**
	 * Columns for the contacts query. The two index fields below must match these positions, and
	 * "data1" is the phone-number column of the Phone data kind.
	 */
	private String[] PHONES_PROJECTION = new String[] {   
		"display_name", "data1", "sort_key" };   
	private int PHONES_DISPLAY_NAME_INDEX = 0;   
	private int PHONES_NUMBER_INDEX = 1; 
	
	/**
	 * Set by fetchInfoAction2 and read by showVirtualConfirmDialog; together with phone1 it
	 * carries the state from lookup to confirm.
	 */
	private VirtualNewService virtualNewService;
	/**
	 * The number awaiting confirmation; getSearch5 receives it when the accept button is pressed.
	 */
	private String phone1;
	// 虚拟网订购提示框
	public void showVirtualConfirmDialog() {
		// btn_queren and btn_left only close the dialog. btn_right sends the invite for phone1
		// into the user's own network and then closes it. setCancelable(false) stops back presses
		// and outside taps from closing it, so one of the buttons has to.
		virtualDialog = new VirtualConfirmDialog(this,
				R.style.update_dialog,
				new VirtualConfirmDialog.VirtualConfirmListener() {

					@Override
					public void onClick(View v) {

						switch (v.getId()) {
						// 暂不开通
						case R.id.btn_queren:
						case R.id.btn_left:
							virtualDialog.dismiss();
							break;
						// 马上开通
						case R.id.btn_right:
							getSearch5(phone1, my_vpmn_id, my_vpmn_name);
							virtualDialog.dismiss();
							break;
						default:
							break;
						}
					}
				}, virtualNewService,virtualNew);

		virtualDialog.show();
		virtualDialog.setCancelable(false);
	}

	/**
	 * Called from a row's invite button with its adapter position. It does nothing unless invites
	 * remain and the user is whitelisted. The position indexes address_book_list in address mode
	 * and call_invite_list otherwise, matching the adapter each mode installs. Only an entry with
	 * no group in the user's city starts the lookup. If reading the fields fails they stay empty,
	 * and the empty cityid then fails the city check unless my_city_id is empty too.
	 */
	private void onButtonClick(int position){
		MyLogUtil.LogD("kidding", ">>>>>>>>>>onItemClick + position " + position);
    	if (my_invite_count > 0 && my_is_white){
			String number = "";
			String groupname = "";
			String cityid = "";
			try {
				if("address".equals(my_from_which)){
					number = (String) address_book_list.get(position).getString("number");
					groupname = address_book_list.get(position).getString("groupname");
					cityid = address_book_list.get(position).getString("cityid");
				}else{
					number = (String) call_invite_list.get(position).getString("number");
					groupname = call_invite_list.get(position).getString("groupname");
					cityid = call_invite_list.get(position).getString("cityid");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(groupname.equals("") && cityid.equals(my_city_id)){
				MyLogUtil.LogD("kidding", ">>>>>>>>>> " + number);
				fetchInfoAction2(number);
			}
		}
	}	
    
    
    /**
     * List adapter over entry JSONObjects. It holds a reference to the list but copies the city,
     * network, whitelist and invite-count values passed at construction, so a count change needs a
     * new adapter.
     */
    public class AddressBookNewAdapter3 extends BaseAdapter {
		private Context context;
		private ArrayList<JSONObject> address_json;
		private String my_city_id;
		private String my_city_name;
		private String my_vpmn_id;
		private boolean my_is_white;
		private int my_invite_count;

		public AddressBookNewAdapter3(Context context, ArrayList<JSONObject> address_json, String city_id, String city_name, String vpmn_id, boolean is_white,int invite_count) {
			this.context = context;
			this.address_json = address_json;
			this.my_city_id = city_id;
			this.my_city_name = city_name;
			this.my_vpmn_id = vpmn_id;
			this.my_is_white = is_white;
			this.my_invite_count = invite_count;
			MyLogUtil.LogD("addrbook 3", "my_city_id= " + my_city_id + "my_vpmn_id= " + my_vpmn_id);
		}

		@Override
		public int getCount() {
			// A null or empty list reports zero rows.
			if (address_json != null && address_json.size() > 0) {
				return address_json.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (address_json != null && address_json.size() > 0) {
				return address_json.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a ViewHolder is created only when a new row is inflated, and
			// reused rows get it back from their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.address_book_list_item_2, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.ly_num = (LinearLayout) convertView.findViewById(R.id.ly_num);
				holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
				holder.ly_num_s = (LinearLayout) convertView.findViewById(R.id.ly_num_s);
				holder.tv_num_s = (TextView) convertView.findViewById(R.id.tv_num_s);
				holder.tv_invite = (TextView) convertView.findViewById(R.id.tv_invite);
				holder.ly_invite = (LinearLayout) convertView.findViewById(R.id.ly_invite);
				holder.tv_virtual = (TextView) convertView.findViewById(R.id.tv_virtual);
				holder.ly_virtual = (LinearLayout) convertView.findViewById(R.id.ly_virtual);
				
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			JSONObject jo = address_json.get(position);
			MyLogUtil.LogD("addrbook 3", "position= " + position);
			try {
				String name = jo.getString("name");// 姓名
				MyLogUtil.LogD("addrbook 3", "name= " + name);
				// Names of five or more characters show their first four plus "...", so
				// "Alexander" becomes "Alex...".
				if (name.length() < 5){
					holder.tv_name.setText(name);
				}else{
					name = name.substring(0, 4);
					holder.tv_name.setText(name + "...");
				}
				String number = jo.getString("number");// 号码
				String shortnum = jo.getString("shortnum");// 短号
				String groupid = jo.getString("groupid");// 虚拟网编号
				MyLogUtil.LogD("addrbook 3", "groupid= " + groupid);
				// Members of the user's own network, whose groupid equals the user's vpmn id, show
				// the short number instead of the full one.
				if (groupid.equals(my_vpmn_id)) {
					holder.ly_num.setVisibility(View.GONE);
					holder.ly_num_s.setVisibility(View.VISIBLE);
					holder.tv_num_s.setText(shortnum);
				} else {
					holder.ly_num_s.setVisibility(View.GONE);
					holder.ly_num.setVisibility(View.VISIBLE);
					holder.tv_num.setText(number);
				}
				//设置虚拟网信息
				String groupname = jo.getString("groupname");//虚拟网名
				String cityid = jo.getString("cityid");//虚拟网城市
				MyLogUtil.LogD("addrbook 3", "groupname= " + groupname + "cityid= " + cityid);
				// With an empty groupname, whitelisted users see an invite button for same-city
				// numbers while the count is non-zero, nothing once it is zero, and a grey
				// non-local label for other cities. Users who are not whitelisted always see a
				// grey label, which reads "not a virtual network user" for same-city numbers.
				if(groupname.equals("")){
					if (my_is_white){
						if(cityid.equals(my_city_id)){
							if (my_invite_count != 0){
								holder.ly_virtual.setVisibility(View.GONE);
								holder.ly_invite.setVisibility(View.VISIBLE);
							}else{
								holder.ly_virtual.setVisibility(View.GONE);
								holder.ly_invite.setVisibility(View.GONE);
							}
						}else{
							holder.ly_invite.setVisibility(View.GONE);
							holder.ly_virtual.setVisibility(View.VISIBLE);
							holder.tv_virtual.setTextColor(0xffcccccc);
							holder.tv_virtual.setText("非" + my_city_name + "移动号");
						}
					}else{
						if(cityid.equals(my_city_id)){
							holder.ly_invite.setVisibility(View.GONE);
							holder.ly_virtual.setVisibility(View.VISIBLE);
							holder.tv_virtual.setTextColor(0xffcccccc);
							holder.tv_virtual.setText("非虚拟网用户");
						}else{
							holder.ly_invite.setVisibility(View.GONE);
							holder.ly_virtual.setVisibility(View.VISIBLE);
							holder.tv_virtual.setTextColor(0xffcccccc);
							holder.tv_virtual.setText("非" + my_city_name + "移动号");
						}
					}
				}else{
					// A non-empty groupname is shown as the label, grey when cityid is empty (as
					// with the non-local label from getItemsVirtualNet) and green otherwise. Both
					// colors are opaque ARGB.
					holder.ly_invite.setVisibility(View.GONE);
					holder.ly_virtual.setVisibility(View.VISIBLE);
					if(cityid.equals("")){
						holder.tv_virtual.setTextColor(0xffcccccc);
					}else{
						holder.tv_virtual.setTextColor(0xff7eb80e);
					}
					holder.tv_virtual.setText(groupname);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
			// Each bind attaches a new listener, so a recycled row's button is tied to its current
			// position rather than an earlier one.
			holder.tv_invite.setOnClickListener(new layoutListener(position));
			return convertView;
		}
		
		/**
		 * Caches a row's child views so findViewById runs only once per inflated row.
		 */
		class ViewHolder {
			TextView tv_name,tv_num,tv_num_s,tv_invite,tv_virtual;
			LinearLayout ly_num, ly_num_s, ly_invite, ly_virtual;
		}
		
		/**
		 * 邀请按钮点击监听
		 */
		class layoutListener implements View.OnClickListener {
			/**
			 * The row position captured at bind time; onButtonClick reads the entry at this index.
			 */
			private int position;
			
			layoutListener(int pos) {
				position = pos;
			}

			@Override
			public void onClick(View v) {		
				onButtonClick(position);
			}
		}
		
	}
		
}
