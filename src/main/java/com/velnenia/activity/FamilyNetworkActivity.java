/*
 * Runs a screen for building and managing a family phone network. The static helper
 * showMemberViews picks one of three views: a zuwang view for gathering numbers before any network
 * exists, a parent view when the user's own entry has flag "0", or a member view otherwise. Every
 * server call is built the same way: a TreeMap holding an action code, the user number,
 * transaction code, serial id, session and a vcode, sent through buildData with a parser and a
 * callback object built with this activity. familyItems is the shared in-memory list that the
 * three adapters render and that the local database mirrors through saveItem, updateItemLocally
 * and deleteItemLocally. Each view switch sets one of the six included layouts to VISIBLE and the
 * rest to GONE, and inEditMode and inChangeMode tell the back key whether to return to a list or
 * leave the screen.
 */
package com.velnenia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.adapter.SelectShortNumAdapter;
import com.velnenia.base.ActivityManager;
import com.velnenia.base.DefaultActivity;
import com.velnenia.constans.Constants;
import com.velnenia.db.DbFactory;
import com.velnenia.db.DbOperator;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.DataRequest;
import com.velnenia.model.Family;
import com.velnenia.model.Family.FamilyItem;
import com.velnenia.model.FamilyAdd;
import com.velnenia.model.parser.BaseDataParse;
import com.velnenia.model.parser.FamilyAddCheckParse;
import com.velnenia.model.parser.FamilyAddParse;
import com.velnenia.model.parser.FamilyParse;
import com.velnenia.model.parser.FamilyUpgradeParser;
import com.velnenia.sync.http.RequestParams;
import com.velnenia.utils.SHAUtil;
import com.velnenia.utils.InputMethodRelativeLayout;
import com.velnenia.utils.QuickOptionUtil;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.Utils;
import com.velnenia.utils.Tools;
import com.brarodor.sjyyt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * One instance serves as click, grid item click and keyboard size listener for every view, so
 * onClick must tell its sources apart by view id.
 */
public class FamilyNetworkActivity extends DefaultActivity implements View.OnClickListener,AdapterView.OnItemClickListener,
InputMethodRelativeLayout.OnSizeChangedListener{
	
	//name and number of the contact chosen from the address book
	public static String selectedContactName;
	public static String selectedContactNumber;
	
	//flag of the current user in the network: "0" parent, "1" member
	String currentFlag;
	
	//some views in zuwangView
	RelativeLayout titleLayout,familyInfoLayout;
	/**
	 * Shows the member count in the zuwang view and is written by refreshMemberCount.
	 */
	private TextView countText;
	TextView emptyHintText,shortNumText;
	private ImageView titleBackButton,backButton,addMemberIcon;
	private Button zuwangButton;
	private LinearLayout phoneBookLayout;
	//adapter and views to show simple information about family member list
	SimpleMemberAdapter simpleAdapter;
	ListView relationList;
	View zuwangView;
	//edittext to input number
	public static EditText phoneInput;
	
	
	
	//some views in parnetView
	private TextView titleNumberText;
	/**
	 * Number typed in the parent view. addParentMember compares it with selectedContactNumber to
	 * decide whether the picked contact's name applies.
	 */
	public static EditText memberInput;
	private Button changeButton;
	private ImageView memberBackButton,addMemberIcon1,parentBackButton;
	private LinearLayout phoneBookLayout1;
	//adapter and views to show complete information about family member list
	ParentListAdapter parentAdapter; 
	ListView parentList;
	View parentView;
	//result of the last add member request
	FamilyAdd familyAdd;
	
	//some views in memberView
	ListView memberList;
	MemberListAdapter memberAdapter;
	View memberView;
	
	//tapped to choose a short number while editing a member
	private View editNumView; 
	//anchor view of the confirm popup
	private View  popupAnchorView;
	TextView addNumText,titleNumText;
	EditText numberInput, nameInput; 
	private ImageView addBackButton = null;
	private Button saveButton;
	Button deleteButton;
	View addView;
	
	//change and withdraw their familly group mode view is here
	Button upgradeButton1,upgradeButton2;
	private Button withdrawButton;
	private ImageView changeBackButton;
	View changeView;
	//upgrade button states, set from upgradeState
	private int upgradeOption1 = -1,upgradeOption2 = -1;
	/**
	 * Compared with equals in updateUpgradeButtons, so it must be set before an owner presses the
	 * change button. Values "0" to "3" choose the button states.
	 */
	String upgradeState;
	ColorStateList disabledColor, blackColor;
	private ColorStateList whiteColor;
	/**
	 * Both are read from the intent extras "code" and "serialid" in logicDispose and sent
	 * unchanged with every request.
	 */
	private String transactionCode;
	private String serialId;
	//dialog to show some information
	PopupWindow confirmPopup;
	View confirmView,confirmTitleLayout;
	private TextView confirmTitle,confirmMessage;
	private Button confirmButton,cancelButton;
	//phone book / sim card selection layout
	View selectView,selectTitleLayout;
	private Button phoneButton,simButton;
	//comma separated member numbers sent when creating the network
	private String memberPhones;
	//editing a member (include parentmember),we must know member's information such as phone, shortnum
	String userNumber,itemShortNum,itemName,itemPhone,itemFlag;
	//confirm dialog type, index of the current user and index of the edited item
	int confirmType, currentIndex,selectedIndex;
	Family family;
	/**
	 * Source of the four business texts passed to IntroduceBusinessActivity. The two description
	 * rows do nothing while it is null.
	 */
	Family.Info info;
	/**
	 * Row position stored as a string, the same form the adapters use for their button tags.
	 * removeSelectedMember parses it back to an int.
	 */
	String deleteIndex;
	//shortnum to be chosen
	ArrayList<String> availableShortNums = new ArrayList<String>(); 
	//show shortnum to be chosen
	PopupWindow shortNumPopup;
	View shortNumView;
	private GridView shortNumGrid;
	private SelectShortNumAdapter shortNumAdapter;
	//already exit shortnums and group members' info
	ArrayList<String> usedShortNums = new ArrayList<String>();
	List<Family.FamilyItem> familyItems;
	//layouts hidden while the soft keyboard is shown
	private InputMethodRelativeLayout inputLayout;
	/**
	 * Records the last state reported to onKeyboardStateChanged.
	 */
	private boolean keyboardShown = false;
	/**
	 * Read from the "isBack" extra. When true, every exit path starts NewMainActivity before
	 * finishing.
	 */
	private boolean fromBack = false;
    private LinearLayout familyLayout;
    private RelativeLayout linearLayout2,zuwangTextLayout,parentTextLayout;
    
    
	/**
	 * While either flag is true, onKeyDown consumes the back key without finishing and onKeyUp
	 * returns to the parent or member list. Every view switch resets both flags.
	 */
	boolean inEditMode=false,inChangeMode = false;
	/**
	 * Only the short number grid is given this listener, so every call here comes from a tap in
	 * that grid.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the same list the SelectShortNumAdapter was built from, so it must be
		// read before the list is cleared below.
		numberInput.setText(availableShortNums.get(position));
		// The list is cleared only when the popup exists. The edit-number click appends to
		// availableShortNums, so clearing here keeps the next opening from listing numbers twice.
		if (null != shortNumPopup) {
			shortNumPopup.dismiss();
			availableShortNums.clear();
		}
	}
	
	@Override
	public void setupViewLayout() {
		// All the findViewById calls in initView need this layout to be set first.
		setContentView(R.layout.activity_family);
	}
	/** init all views */
	@Override
	public void initView() { 
		/** zuwangview's titleview */
		titleLayout = (RelativeLayout)findViewById(R.id.rl_title_family);
		titleBackButton = (ImageView)findViewById(R.id.btn_title_back_family);
		countText = (TextView)findViewById(R.id.tv_title_info2);
		emptyHintText = (TextView)findViewById(R.id.tv_title_info4);
		
		/** zuwangview's bodyview */
		phoneInput = (EditText)findViewById(R.id.edt_userNum);
		backButton = (ImageView)findViewById(R.id.btn_back);
		zuwangButton = (Button)findViewById(R.id.btn_zuwang_1);
		addMemberIcon = (ImageView)findViewById(R.id.banli_page_add_mem);
		phoneBookLayout = (LinearLayout)findViewById(R.id.line_telephone);
		familyInfoLayout = (RelativeLayout)findViewById(R.id.rela_family_layout5);
		zuwangView = findViewById(R.id.include_family_zuwang);
		relationList = (ListView)findViewById(R.id.banli_relation_net_list);
		// The zuwang texts start empty, and the family info block and the empty hint start hidden.
		countText.setText("");
		phoneInput.setText("");
		emptyHintText.setVisibility(View.GONE);
		familyInfoLayout.setVisibility(View.GONE);
		
		/** parentview's titleview */
		changeButton = (Button)findViewById(R.id.btn_back_biangeng);
		titleNumberText = (TextView)findViewById(R.id.tv_title_num_mumber);
		
		/** parentview's bodyview */
		memberInput = (EditText)findViewById(R.id.edt_userNum_1);
		addMemberIcon1 = (ImageView)findViewById(R.id.banli_page_add_mem_1);
		parentBackButton = (ImageView)findViewById(R.id.btn_back_parent);
		phoneBookLayout1 = (LinearLayout)findViewById(R.id.line_telephone_1);
		parentList = (ListView)findViewById(R.id.banli_relation_net_list_1);
		parentView = findViewById(R.id.include_family_parnet);
		titleNumberText.setText("");
		memberInput.setText("");
		
		/**member list view */
		memberBackButton = (ImageView)findViewById(R.id.btn_back_member);
		shortNumText = (TextView)findViewById(R.id.tv_num_2);
		memberList = (ListView)findViewById(R.id.family_member_list);
		memberView = findViewById(R.id.include_family_member);
		shortNumText.setText("");	

		/**the anchor view of another views */
		popupAnchorView = findViewById(R.id.view_1);
		
		/**add,edit or delete member's information view */
		editNumView = findViewById(R.id.view_edit_num);
		addBackButton = (ImageView)findViewById(R.id.btn_back_add);
		saveButton = (Button)findViewById(R.id.btn_save);
		deleteButton = (Button)findViewById(R.id.btn_delete);
		addNumText = (TextView)findViewById(R.id.tv_num_add);
		titleNumText = (TextView)findViewById(R.id.tv_title_num);
		nameInput = (EditText)findViewById(R.id.edit_name);
		numberInput = (EditText)findViewById(R.id.edit_num);
		addView = findViewById(R.id.include_family_add);
		addNumText.setText("");
		nameInput.setText("");
		numberInput.setText("");
			
		/**change or withdraw group view */
		changeBackButton = (ImageView)findViewById(R.id.btn_back_change);
		withdrawButton = (Button)findViewById(R.id.btn_tui_cai);
		upgradeButton1 = (Button)findViewById(R.id.img_xuanfuchuang_1);
		upgradeButton2 = (Button)findViewById(R.id.img_xuanfuchuang_2);
		changeView = findViewById(R.id.include_family_change);
		disabledColor = this.getResources().getColorStateList(R.color.two_ensure_content);//gray
		whiteColor = this.getResources().getColorStateList(R.color.white);//white
		blackColor = this.getResources().getColorStateList(R.color.bgblack);//black
		
		/**confirm dialog's view */
		confirmView = layoutInflater.inflate(R.layout.pop_ersure_layout,null);
		confirmTitleLayout = confirmView.findViewById(R.id.ersure_layout_title);
		confirmTitle = (TextView)confirmView.findViewById(R.id.ersure_tv_title);
		confirmMessage = (TextView)confirmView.findViewById(R.id.ersure_tv_stands);
		confirmButton = (Button)confirmView.findViewById(R.id.btn_ersure_now);
		cancelButton = (Button)confirmView.findViewById(R.id.btn_ersure_later);

		/**phonebook/simcard dialog's view */
		selectView = layoutInflater.inflate(R.layout.select_phone_or_sim,null);
		selectTitleLayout = selectView.findViewById(R.id.update_layout_title);
		phoneButton = (Button)selectView.findViewById(R.id.btn_phone);
		simButton = (Button)selectView.findViewById(R.id.btn_sim);
		
		/**shorteNum dialog's view */
		shortNumView = layoutInflater.inflate(R.layout.pop_select_shortnum,null);
		shortNumGrid = (GridView)shortNumView.findViewById(R.id.grid_shortnum);
		
		/**dialog titleview's size */
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		ViewGroup.LayoutParams selectParam = selectTitleLayout.getLayoutParams();
		ViewGroup.LayoutParams confirmParam = confirmTitleLayout.getLayoutParams();
		selectParam.width = width*9/10;
		confirmParam.width = width*9/10;
		selectTitleLayout.setLayoutParams(selectParam);
		confirmTitleLayout.setLayoutParams(confirmParam);

		// At first only the title layout is visible. The zuwang, member, parent, add and change
		// views stay hidden until showMemberViews or a click picks one of them.
		titleLayout.setVisibility(View.VISIBLE);	
		zuwangView.setVisibility(View.GONE);
		memberView.setVisibility(View.GONE);
		parentView.setVisibility(View.GONE);
		addView.setVisibility(View.GONE);
		changeView.setVisibility(View.GONE);
		
		//layouts hidden while the soft keyboard is shown
		inputLayout = (InputMethodRelativeLayout)findViewById(R.id.family_layout);
		linearLayout2 = (RelativeLayout)findViewById(R.id.linear_family_layout_2);
		zuwangTextLayout = (RelativeLayout)findViewById(R.id.zuwang_family_layout_text1);
		parentTextLayout = (RelativeLayout)findViewById(R.id.panent_family_layout_text2);
		familyLayout = (LinearLayout)findViewById(R.id.linear_family_layout);
	}
	/** set listener to allviews */
	@Override
	public void listener() {
		// Each button, including those in the inflated popups, routes to onClick. The popup
		// buttons can be wired here only because initView has already inflated their views.
		titleBackButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		zuwangButton.setOnClickListener(this);
		addMemberIcon.setOnClickListener(this);
		phoneBookLayout.setOnClickListener(this);
		parentBackButton.setOnClickListener(this);
		changeButton.setOnClickListener(this);
		addMemberIcon1.setOnClickListener(this);
		phoneBookLayout1.setOnClickListener(this);
		memberBackButton.setOnClickListener(this);
		addBackButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		changeBackButton.setOnClickListener(this);
		withdrawButton.setOnClickListener(this);
		upgradeButton1.setOnClickListener(this);
		upgradeButton2.setOnClickListener(this);
		zuwangTextLayout.setOnClickListener(this);
		parentTextLayout.setOnClickListener(this);
		familyLayout.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		editNumView.setOnClickListener(this);
		// Grid taps go to onItemClick. The root layout reports keyboard show and hide through
		// onKeyboardStateChanged.
		shortNumGrid.setOnItemClickListener(this);	
		inputLayout.setOnSizeChangedListenner(this);
	}
	/** get familyInfo when enter activity */
	@Override
	public void logicDispose() {
		// The extras are read only when an intent exists. Without one, transactionCode and
		// serialId stay null and are still put in the request map.
		Intent intent = getIntent();
		if(intent!=null){
			transactionCode = intent.getStringExtra("code"); // get activity's code
			serialId = intent.getStringExtra("serialid"); // get activity's serialid 
			// The activity is registered with ActivityManager, and fromBack is read, only when the
			// intent carries extras.
			if(intent.getExtras()!=null){
				fromBack = intent.getExtras().getBoolean("isBack");
				ActivityManager.getScreenManager().pushActivity(this);
			}
		}
		// The logged-in number comes from the "user" preferences, with an empty default. It is the
		// key that picks out the user's own entry in familyItems.
		userNumber = SPUtils.getStringPreference(FamilyNetworkActivity.this,"user",
				"userName", "");
		// get familyitems include parentFlag and memberFlag
		TreeMap<String, String> treePrams = new TreeMap<String, String>();
		treePrams.put("action", "0");
		treePrams.put("num", userNumber);
		treePrams.put("code", transactionCode);
		treePrams.put("serialid", serialId);
		treePrams.put("session", SPUtils.getStringPreference(FamilyNetworkActivity.this,
						"user", "session", ""));
		// get vcode
		String originString = Tools.getvcode(context, "0");
		SPUtils.setStringPreferences(context, "user", "OpFamily.do", originString);
		try {
			originString = SHAUtil.shaEncode(originString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		treePrams.put("vcode", originString);
		DataRequest request = new DataRequest();
		request.url = Constants.APP_DOMAIN + "OpFamily.do";
		request.showDialgFlag = true;
		// FamilyParse reads the response, and FamilyInfoCallback, built with this activity,
		// receives the result.
		request.jsonParse = new FamilyParse();
		request.requestParams = new RequestParams(
				treePrams);
		buildData(request,new FamilyInfoCallback(this, this));
	}
	@Override
	public void onClick(View v) {
		// Each case matches a view id from the activity layout or from one of the popups. Any
		// other id falls through and does nothing.
		switch (v.getId()) {
		/**title view back button */
		case R.id.btn_title_back_family:
			if (fromBack) {
				startActivity(new Intent(FamilyNetworkActivity.this,
						NewMainActivity.class));
			}
			finish();
			break;
		/**family member's details view back button */
		case R.id.btn_back_member:
			if (fromBack) {
				startActivity(new Intent(FamilyNetworkActivity.this,
						NewMainActivity.class));
			}
			finish();
			break;
		/**parent member's details view back button */
		case R.id.btn_back_parent:
			if (fromBack) {
				startActivity(new Intent(FamilyNetworkActivity.this,
						NewMainActivity.class));
			}
			finish();
			break;
	
		// Both phone book rows open AddressBookActivity with type "0".
		case R.id.line_telephone:
			Intent zuwang = new Intent(this, AddressBookActivity.class);
			zuwang.putExtra("type", "0");
			startActivity(zuwang);
			break;
		case R.id.line_telephone_1:
			Intent member = new Intent(this, AddressBookActivity.class);
			member.putExtra("type", "0");
			startActivity(member);
			break;
		// A tap on the outer layout only hides the keyboard.
		case R.id.linear_family_layout:
			hideKeyboard();
			break;
		case R.id.btn_back:
			if (fromBack) {
				startActivity(new Intent(FamilyNetworkActivity.this,
						NewMainActivity.class));
			}
			finish();
			break;
		case R.id.btn_save:
			hideKeyboard();
			// The trimmed inputs are compared with the stored values for the row being edited
			// (itemShortNum, itemName), which must be non-null here. The result picks one of three
			// paths.
			String shortNum = numberInput.getText().toString().trim();
			String name = nameInput.getText().toString().trim();
			if (itemShortNum.equals(shortNum)&&itemName.equals(name)) {// name and short number unchanged
				if (currentFlag.equals("0")) {
					// Nothing changed: the list is rebound to a new adapter and the owner's or
					// member's list view is shown again, with a success toast and no request.
					parentAdapter = new ParentListAdapter(FamilyNetworkActivity.this, familyItems);
					parentList.setAdapter(parentAdapter);
					parentAdapter.notifyDataSetChanged();
					inEditMode = false;
					inChangeMode = false;
					parentView.setVisibility(View.VISIBLE);
					titleLayout.setVisibility(View.GONE);
					memberView.setVisibility(View.GONE);
					addView.setVisibility(View.GONE);
					changeView.setVisibility(View.GONE);
					zuwangView.setVisibility(View.GONE);
				} else {
					memberAdapter = new MemberListAdapter(this,
							familyItems);
					memberList.setAdapter(memberAdapter);
					memberAdapter.notifyDataSetChanged();
					inEditMode = false;
					inChangeMode = false;
					memberView.setVisibility(View.VISIBLE);
					titleLayout.setVisibility(View.GONE);
					parentView.setVisibility(View.GONE);
					addView.setVisibility(View.GONE);
					changeView.setVisibility(View.GONE);
					zuwangView.setVisibility(View.GONE);
				}
				Utils.showToast(context, "保存成功", false);	
			}else if(itemShortNum.equals(shortNum)&&!itemName.equals(name)){// only the name changed
				// Only the name changed: the entry at selectedIndex is replaced by a new item that
				// keeps the phone, short number and flag, so its list position stays the same. The
				// database row is then updated. No server request is made.
				familyItems.remove(selectedIndex);
				Family.FamilyItem selectItem = new Family.FamilyItem();
				selectItem.setPhonenum(itemPhone);
				selectItem.setShortnum(itemShortNum);
				selectItem.setName(name);
				selectItem.setFlag(itemFlag);
				familyItems.add(selectedIndex,selectItem);
				//update data in db
				updateItemLocally(selectItem);

				if (currentFlag.equals("0")) {
					parentAdapter = new ParentListAdapter(FamilyNetworkActivity.this, familyItems);
					parentList.setAdapter(parentAdapter);
					parentAdapter.notifyDataSetChanged();
					inEditMode = false;
					inChangeMode = false;
					parentView.setVisibility(View.VISIBLE);
					titleLayout.setVisibility(View.GONE);
					memberView.setVisibility(View.GONE);
					addView.setVisibility(View.GONE);
					changeView.setVisibility(View.GONE);
					zuwangView.setVisibility(View.GONE);
				} else {
					memberAdapter = new MemberListAdapter(this,
							familyItems);
					memberList.setAdapter(memberAdapter);
					memberAdapter.notifyDataSetChanged();
					inEditMode = false;
					inChangeMode = false;
					memberView.setVisibility(View.VISIBLE);
					titleLayout.setVisibility(View.GONE);
					parentView.setVisibility(View.GONE);
					addView.setVisibility(View.GONE);
					changeView.setVisibility(View.GONE);
					zuwangView.setVisibility(View.GONE);
				}
				Utils.showToast(context, "保存成功", false);		
			}else if(!itemShortNum.equals(shortNum)){//shortNum not equals itemShortNum
				// Any change to the short number takes this path, even when the name also changed.
				// A short number already in usedShortNums, for example 663 when another entry
				// holds it, is refused with a toast before any request.
				boolean isUsedShort = false;
				for (int i = 0; i < usedShortNums.size(); i++) {
					if (usedShortNums.get(i).equals(shortNum))
						isUsedShort = true;
				}
				if (isUsedShort){
					Utils.showToast(context, "家庭亲情网短号已被占用,请重新输入", false);
				}else {
					String phone = itemPhone;
					TreeMap<String, String> treePrams = new TreeMap<String, String>();
					treePrams.put("action", "8");
					treePrams.put("num", userNumber);
					treePrams.put("member", phone);
					treePrams.put("shortnum", shortNum);
					treePrams.put("code", transactionCode);
					treePrams.put("serialid", serialId);
					treePrams.put("session", SPUtils.getStringPreference(FamilyNetworkActivity.this,
									"user", "session", ""));
					// get vcode
					String originString = Tools.getvcode(context, "8"
							+ shortNum + phone);
					SPUtils.setStringPreferences(context, "user", "OpFamily.do", originString);
					try {
						originString = SHAUtil.shaEncode(originString);
					} catch (Exception e) {
						e.printStackTrace();
					}
					treePrams.put("vcode", originString);
					DataRequest request = new DataRequest();
					request.url = Constants.APP_DOMAIN + "OpFamily.do";
					request.showDialgFlag = true;
					request.jsonParse = new FamilyAddParse();
					request.requestParams = new RequestParams(treePrams);
					buildData(request,new ShortNumChangeCallback(this, this));
					}
			}
			break;
		case R.id.btn_back_add:
			// Leaving the add view returns to the parent list for flag "0" or the member list for
			// flag "1". Any other flag leaves the views as they are but still hides the keyboard.
			if(currentFlag.equals("0")){
				inEditMode = false;
				inChangeMode = false;
				parentView.setVisibility(View.VISIBLE);
				titleLayout.setVisibility(View.GONE);
				memberView.setVisibility(View.GONE);
				zuwangView.setVisibility(View.GONE);
				addView.setVisibility(View.GONE);
				changeView.setVisibility(View.GONE);
			}else if(currentFlag.equals("1")){
				inEditMode = false;
				inChangeMode = false;
				memberView.setVisibility(View.VISIBLE);
				titleLayout.setVisibility(View.GONE);
				parentView.setVisibility(View.GONE);
				zuwangView.setVisibility(View.GONE);
				addView.setVisibility(View.GONE);
				changeView.setVisibility(View.GONE);
			}
			hideKeyboard();
			break;
		case R.id.view_edit_num:
			// Only the owner, flag "0", gets the picker. It offers 662 to 669 and 680 to 689,
			// which is 18 numbers, minus those the current entries hold: if the entries hold 663
			// and 681, the grid shows 16.
			if (currentFlag.equals("0")) {
				for (int i = 662; i <= 669; i++)
					availableShortNums.add(String.valueOf(i));
				for (int i = 680; i <= 689; i++)
					availableShortNums.add(String.valueOf(i));

				for (int i = 0; i < familyItems.size(); i++) {
					for (int j = 0; j < availableShortNums.size(); j++) {
						if (familyItems.get(i).getShortnum()
								.equals(availableShortNums.get(j))) {
							availableShortNums.remove(j);
						}
					}
				}
				shortNumAdapter = new SelectShortNumAdapter(
						FamilyNetworkActivity.this, availableShortNums);
				shortNumGrid.setAdapter(shortNumAdapter);
				shortNumAdapter.notifyDataSetChanged();					
				// Each opening creates a new PopupWindow around the reused shortNumView and shows
				// it below numberInput. The window is made focusable in the constructor and set
				// non-focusable after it is shown.
				shortNumPopup = new PopupWindow(shortNumView,
						 ViewGroup.LayoutParams.WRAP_CONTENT, 				
						 ViewGroup.LayoutParams.WRAP_CONTENT, true);
				shortNumView.setOnTouchListener(new ShortNumPopupTouchListener(this));
				shortNumPopup.showAsDropDown(numberInput, 0,0);
				shortNumPopup.setOutsideTouchable(false);						
				shortNumPopup.setFocusable(false);
			} 
			break;
		case R.id.btn_delete:	
			// Delete, like withdraw below, only opens the confirm dialog. The request is sent from
			// the confirm button according to confirmType.
			confirmType = 3;
			setConfirmText();
			showConfirmPopup();
			break;
		case R.id.btn_back_change: 
			// Mirrors the add view's back button: it returns to the list that matches the flag,
			// but does not hide the keyboard.
			if(currentFlag.equals("0")){
				inEditMode = false;
				inChangeMode = false;
				parentView.setVisibility(View.VISIBLE);
				titleLayout.setVisibility(View.GONE);
				memberView.setVisibility(View.GONE);
				zuwangView.setVisibility(View.GONE);
				addView.setVisibility(View.GONE);
				changeView.setVisibility(View.GONE);
			}else if(currentFlag.equals("1")){
				inEditMode = false;
				inChangeMode = false;
				memberView.setVisibility(View.VISIBLE);
				titleLayout.setVisibility(View.GONE);
				parentView.setVisibility(View.GONE);
				zuwangView.setVisibility(View.GONE);
				addView.setVisibility(View.GONE);
				changeView.setVisibility(View.GONE);
			}
		
			break;
		case R.id.img_xuanfuchuang_1: 
			// A button sends a request only when updateUpgradeButtons left its option upgradable.
			// Button 1 sends option 1 and button 2 sends option 2.
			if(upgradeOption1==0||upgradeOption1==2){
				sendUpgradeRequest(1);
			}
			break;		
		case R.id.img_xuanfuchuang_2:
			if(upgradeOption2==0||upgradeOption2==1){
				sendUpgradeRequest(2);
			}
			break;
		case R.id.btn_tui_cai:
			confirmType = 2;
			setConfirmText();
			showConfirmPopup();
			break;
		case R.id.btn_zuwang_1:
			// Creating a network needs at least one added member. The dialog's confirm button then
			// sends the comma-joined list.
			if (familyItems != null && familyItems.size() > 0) {
				/** confirm popup */
				confirmType = 0;
				setConfirmText();
				showConfirmPopup();
			} else {
				Utils.showToast(context, "至少添加一个成员", false);
			}

			break;
		case R.id.btn_back_biangeng:  //show the change view with the upgrade options
			// refresh upgrade buttons
			updateUpgradeButtons();
			// Entering the change view sets inChangeMode, so the back key returns to the list
			// instead of closing the screen.
			inEditMode = false;
			inChangeMode = true;
			changeView.setVisibility(View.VISIBLE);
			titleLayout.setVisibility(View.GONE);
			parentView.setVisibility(View.GONE);
			memberView.setVisibility(View.GONE);
			zuwangView.setVisibility(View.GONE);
			addView.setVisibility(View.GONE);
			break;
		case R.id.banli_page_add_mem:
			// A blank input and the user's own number are both refused with a toast before any
			// other check.
			if(phoneInput.getText().toString().trim() == null|| phoneInput.getText().toString().trim().equals(""))
				Utils.showToast(context, "请输入号码", false);
			else if(phoneInput.getText().toString().trim().equals(userNumber))
				Utils.showToast(context, "不能添加自己为成员", false);
			else {
				if (familyItems!=null&&familyItems.size() > 0) {
					// The add stops once the list holds 18 members (the owner is not in it). A phone
					// already in the list is refused next. Both checks run only when the list is
					// non-null and non-empty.
					if(familyItems.size()>=18){			
						Utils.showToast(context, "成员数不得多于18人", false);
						hideKeyboard();
						QuickOptionUtil.hide(v);
						break;
					}
					boolean isStringInList = false;
					for (int i = 0; i < familyItems.size(); i++) {
						if (familyItems.get(i).getPhonenum()
								.equals(phoneInput.getText().toString().trim()))
							isStringInList = true;
					}
					if (isStringInList) {
						Utils.showToast(context, "不能重复添加号码", false);
						hideKeyboard();
						QuickOptionUtil.hide(v);
						break;
					}
				}
				// check inputMember is available
				String phone = phoneInput.getText().toString().trim();
				TreeMap<String, String> treePrams = new TreeMap<String, String>();
				treePrams.put("action", "9");
				treePrams.put("code", transactionCode);
				treePrams.put("serialid", serialId);
				treePrams.put("num", userNumber);
				treePrams.put("member", phone);
				treePrams.put("session", SPUtils.getStringPreference(FamilyNetworkActivity.this,
						"user", "session", ""));
				// get vcode
				String originString = Tools.getvcode(context, "9"
						+ phone);
				SPUtils.setStringPreferences(context, "user", "OpFamily.do", originString);
				try {
					originString = SHAUtil.shaEncode(originString);
				} catch (Exception e) {
					e.printStackTrace();
				}
				treePrams.put("vcode", originString);
				DataRequest request = new DataRequest();
				request.url = Constants.APP_DOMAIN
						+ "OpFamily.do";
				request.showDialgFlag = true;
				request.jsonParse = new FamilyAddCheckParse();
				request.requestParams = new RequestParams(
						treePrams);
				buildData(request,new MemberCheckCallback(this, this));
				// hideKeyboard
				hideKeyboard();
			}
			// Runs on every path, including the toast-only ones.
			QuickOptionUtil.hide(v);
			break;
		case R.id.zuwang_family_layout_text1:
			// Both description rows open IntroduceBusinessActivity with the four texts from info,
			// and do nothing while info is null.
			if (null != info) {
				Intent acIntent = new Intent(FamilyNetworkActivity.this,
						IntroduceBusinessActivity.class);
				acIntent.putExtra("marketname", info.getMarketname());
				acIntent.putExtra("longdesc", info.getLongdesc());
				acIntent.putExtra("feedesc", info.getFeedesc());
				acIntent.putExtra("transactdesc", info.getTransactdesc());
				startActivity(acIntent);
			}
			break;
		case R.id.panent_family_layout_text2:
			if (null != info) {
				Intent acIntent = new Intent(FamilyNetworkActivity.this,
						IntroduceBusinessActivity.class);
				acIntent.putExtra("marketname", info.getMarketname());
				acIntent.putExtra("longdesc", info.getLongdesc());
				acIntent.putExtra("feedesc", info.getFeedesc());
				acIntent.putExtra("transactdesc", info.getTransactdesc());
				startActivity(acIntent);
			}
			break;
		case R.id.banli_page_add_mem_1:
			// familyItems must be non-null here. showMemberViews shows the parent view only when
			// the list holds entries.
			if(memberInput.getText().toString().trim() == null|| memberInput.getText().toString().trim().equals(""))
				Utils.showToast(context, "请输入号码", false);
			else if(memberInput.getText().toString().trim().equals(userNumber))
				Utils.showToast(context, "不能添加自己为成员", false);
			else {
				// The add request goes out only while the list, owner included, has fewer than 19
				// entries, so a successful add leaves at most 19.
				if (familyItems.size() < 19) {
					boolean isNumberExit = false;
					for (int i = 0; i < familyItems.size(); i++) {
						if (familyItems.get(i).getPhonenum()
								.equals(memberInput.getText().toString().trim()))
							isNumberExit = true;
					}
					// A new phone is sent as action 2 with seed "2" plus the phone. A phone
					// already in the list gets a toast and no request.
					if (!isNumberExit) {
						// add the member
						String phone = memberInput.getText().toString().trim();
						TreeMap<String, String> treePrams = new TreeMap<String, String>();
						treePrams.put("action", "2");
						treePrams.put("num", userNumber);
						treePrams.put("member", phone);
						treePrams.put("code", transactionCode);
						treePrams.put("serialid", serialId);
						treePrams.put("session", SPUtils.getStringPreference(FamilyNetworkActivity.this,
										"user", "session", ""));
						// get vcode
						String originString = Tools.getvcode(context, "2"
								+ phone);
						SPUtils.setStringPreferences(context, "user", "OpFamily.do", originString);
						try {
							originString = SHAUtil.shaEncode(originString);
						} catch (Exception e) {
							e.printStackTrace();
						}
						treePrams.put("vcode", originString);
						DataRequest request = new DataRequest();
						request.url = Constants.APP_DOMAIN + "OpFamily.do";
						request.showDialgFlag = true;
						request.jsonParse = new FamilyAddParse();
						request.requestParams = new RequestParams(treePrams);
						buildData(request,new AddMemberCallback(this, this));
					} else {
						Utils.showToast(context, "该号码已加入亲情网", false);
					}
					hideKeyboard();
				} else {

					Utils.showToast(context, "亲情网人数不得多于19人", false);

				}
			}
			QuickOptionUtil.hide(v);
			
			break;
		case R.id.btn_ersure_now:
			// The popup is dismissed first, then confirmType chooses which request to send.
			dismissConfirmPopup();
			if(confirmType==0){	
				// Phones are joined with commas in list order: entries A, B, C give "A,B,C", and
				// the seed becomes "1A,B,C". familyItems must hold at least one entry, which the
				// zuwang button checks before opening the dialog.
				memberPhones = familyItems.get(0).getPhonenum();
				if (familyItems.size() > 0) {
					for (int i = 1; i < familyItems.size(); i++) {
						memberPhones +=	","+ familyItems.get(i).getPhonenum();
					}
				}
				TreeMap<String, String> treePrams = new TreeMap<String, String>();
				treePrams.put("action", "1");
				treePrams.put("member", memberPhones);
				treePrams.put("num", userNumber);
				treePrams.put("code", transactionCode);
				treePrams.put("serialid", serialId);
				treePrams.put("session", SPUtils.getStringPreference(FamilyNetworkActivity.this,
								"user", "session", ""));
				// get vcode
				String originString = Tools.getvcode(context, "1"
						+ memberPhones);
				SPUtils.setStringPreferences(context, "user", "OpFamily.do", originString);
				try {
					originString = SHAUtil.shaEncode(originString);
				} catch (Exception e) {
					e.printStackTrace();
				}
				treePrams.put("vcode", originString);
				DataRequest request = new DataRequest();
				request.url = Constants.APP_DOMAIN + "OpFamily.do";
				request.showDialgFlag = true;
				request.jsonParse = new FamilyParse();
				request.requestParams = new RequestParams(treePrams);
				buildData(request,	new CreateNetworkCallback(this, this));	
			}else if(confirmType==1){
					// Type 1 is set by setQuitConfirmType. The quit request carries no member, and
					// its seed is just "5".
					TreeMap<String, String> paramMap = new TreeMap<String, String>();
					paramMap.put("action", "5");
					paramMap.put("num", userNumber);
					paramMap.put("code", transactionCode);
					paramMap.put("serialid", serialId);
					paramMap.put("session", SPUtils.getStringPreference(FamilyNetworkActivity.this, "user", "session", ""));
					// get vcode
					String originString = Tools.getvcode(context, "5");
					SPUtils.setStringPreferences(context, "user", "OpFamily.do", originString);
					try {
						originString = SHAUtil.shaEncode(originString);
					} catch (Exception e) {
						e.printStackTrace();
					}
					paramMap.put("vcode", originString);
					DataRequest req = new DataRequest();
					req.url = Constants.APP_DOMAIN + "OpFamily.do";
					req.showDialgFlag = true;
					req.jsonParse = new BaseDataParse();
					req.requestParams = new RequestParams(paramMap);
					buildData(req,	new QuitNetworkCallback(this, this));

			}else if(confirmType==2){
				// Type 2 comes from the withdraw button. The request carries only the user's own
				// number and seed "4".
				TreeMap<String, String> paramMap = new TreeMap<String, String>();
				paramMap.put("action", "4");
				paramMap.put("num", userNumber);
				paramMap.put("code", transactionCode);
				paramMap.put("serialid", serialId);
				paramMap.put("session", SPUtils.getStringPreference(FamilyNetworkActivity.this, "user", "session", ""));
				// get vcode
				String originString = Tools.getvcode(context, "4");
				SPUtils.setStringPreferences(context, "user", "OpFamily.do", originString);
				try {
					originString = SHAUtil.shaEncode(originString);
				} catch (Exception e) {
					e.printStackTrace();
				}
				paramMap.put("vcode", originString);
				DataRequest req = new DataRequest();
				req.url = Constants.APP_DOMAIN + "OpFamily.do";
				req.showDialgFlag = true;
				req.jsonParse = new BaseDataParse();
				req.requestParams = new RequestParams(paramMap);
				buildData(req,	new DismantleNetworkCallback(this, this));
			}else if(confirmType==3){
				// Type 3 comes from the add view's delete button and sends itemPhone, the member
				// being edited, with seed "3" plus that phone.
				String phone = itemPhone;
				TreeMap<String, String> paramMap = new TreeMap<String, String>();
				paramMap.put("action", "3");
				paramMap.put("num", userNumber);
				paramMap.put("member", phone);
				paramMap.put("code", transactionCode);
				paramMap.put("serialid", serialId);
				paramMap.put("session", SPUtils.getStringPreference(FamilyNetworkActivity.this, "user", "session", ""));
				// get vcode
				String originString = Tools.getvcode(context, "3"
						+ phone);
				SPUtils.setStringPreferences(context, "user", "OpFamily.do", originString);
				try {
					originString = SHAUtil.shaEncode(originString);
				} catch (Exception e) {
					e.printStackTrace();
				}
				paramMap.put("vcode", originString);
				DataRequest req = new DataRequest();
				req.url = Constants.APP_DOMAIN + "OpFamily.do";
				req.showDialgFlag = true;
				req.jsonParse = new BaseDataParse();
				req.requestParams = new RequestParams(paramMap);
				buildData(req,	new DeleteMemberCallback(this, this));
			}
			break;
		case R.id.btn_ersure_later:
			// Cancel only closes the dialog; confirmType keeps its value until the next button
			// sets it.
			dismissConfirmPopup();
			break;
		}
	}


	
	/**
	 * Renders familyItems for a plain member. Only the user's own row offers delete, and every
	 * other row offers edit. Each button's tag holds the row position as a string for the listener
	 * created for that row.
	 */
	public final class MemberListAdapter extends BaseAdapter {
		List<FamilyItem> items;
		private Context context; // context
		private LayoutInflater inflater; // inflator

		public MemberListAdapter(Context context, List<FamilyItem> list) {
			this.context = context;
			this.items = list;
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			// A null list and an empty list both report zero rows. getItem returns null in those
			// cases, but a position outside a non-empty list still throws from List.get.
			return (items != null && items.size() > 0) ? items.size() : 0;
		}
		@Override
		public Object getItem(int position) {
			return (items != null && items.size() > 0) ? items.get(position)
					: null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			int sizes = getCount();
			// A holder is created once for each inflated row and read back from the tag when the
			// ListView recycles the row.
			MemberViewHolder memberHolder = null;
			if (convertView == null) {
				memberHolder = new MemberViewHolder();
				convertView = inflater.inflate(R.layout.list_item_banli_page,
						null);
				memberHolder.lineBottom = convertView
						.findViewById(R.id.line_bottom);
				memberHolder.nameText = (TextView) convertView
						.findViewById(R.id.name);
				memberHolder.numberText = (TextView) convertView
						.findViewById(R.id.number);
				memberHolder.shortNumText = (TextView) convertView
						.findViewById(R.id.short_num);
				memberHolder.titleShortNumText = (TextView) convertView
						.findViewById(R.id.title_short_num);
				memberHolder.identifyImage = (ImageView) convertView
						.findViewById(R.id.img_family_identify);
				memberHolder.deleteButton = (Button) convertView
						.findViewById(R.id.family_zuwang_delete);
				memberHolder.editButton = (Button) convertView
						.findViewById(R.id.family_editor);
				convertView.setTag(memberHolder);
			} else {
				memberHolder = (MemberViewHolder) convertView.getTag();
			}
			// The user number is read from preferences for every row, not from the activity field,
			// to pick out the row shown as "我".
			String userNumber = SPUtils.getStringPreference(context,
					"user", "userName", "");
			// The last row hides its divider. Other rows must set it visible again, because a
			// recycled row may have hidden it.
			if (position == sizes - 1) {
				memberHolder.lineBottom.setVisibility(View.GONE);
			}else{
				memberHolder.lineBottom.setVisibility(View.VISIBLE);
			}
			// Flag "0" marks the owner's entry and gets the parent icon.
			if (items.get(position).getFlag().equals("0")) {
				memberHolder.identifyImage.setImageResource(R.drawable.img_parent);
			} else {
				memberHolder.identifyImage.setImageResource(R.drawable.img_mumber);
			}
			if (items.get(position).getPhonenum()
					.equals(userNumber)) {
				memberHolder.deleteButton.setVisibility(View.VISIBLE);
				memberHolder.editButton.setVisibility(View.INVISIBLE);				
				memberHolder.nameText.setText("我");
			} else {
				memberHolder.deleteButton.setVisibility(View.INVISIBLE);
				memberHolder.editButton.setVisibility(View.VISIBLE);
				memberHolder.nameText.setText(items.get(position).getName());
			}
			memberHolder.numberText.setText(items.get(position).getPhonenum());
			memberHolder.shortNumText
					.setText(items.get(position).getShortnum());
			memberHolder.titleShortNumText.setText("短号");
			// New listeners are attached on every bind, so a recycled row's buttons act on the
			// current position.
			memberHolder.deleteButton.setTag(String.valueOf(position));
			memberHolder.editButton.setTag(String.valueOf(position));
			memberHolder.deleteButton
					.setOnClickListener(new MemberDeleteClickListener(this));
			memberHolder.editButton.setOnClickListener(new MemberEditClickListener(this));
			return convertView;
		}
		final class MemberViewHolder {
			TextView nameText;
			TextView numberText;
			TextView shortNumText;
			TextView titleShortNumText;
			ImageView identifyImage;
			Button deleteButton;
			Button editButton;
			View lineBottom;
		}
	}
	
	/**
	 * Renders the numbers gathered in the zuwang view before a network exists. Each row shows only
	 * the name and phone, with the short number hidden, and every row has a delete button.
	 */
	public final class SimpleMemberAdapter extends BaseAdapter {
		private List<FamilyItem> items;
		private Context context; // context
		private LayoutInflater inflater; // inflator

		public SimpleMemberAdapter(Context context, List<FamilyItem> list) {
			this.context = context;
			this.items = list;
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return (items != null && items.size() > 0) ? items.size() : 0;
		}
		@Override
		public Object getItem(int position) {
			return (items != null && items.size() > 0) ? items.get(position): null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			int sizes = getCount();
			SimpleViewHolder simpleHolder = null;
			if (convertView == null) {
				simpleHolder = new SimpleViewHolder();
				convertView = inflater.inflate(R.layout.list_item_banli_page,
						null);
				simpleHolder.lineBottom = convertView
						.findViewById(R.id.line_bottom);
				simpleHolder.nameText = (TextView) convertView
						.findViewById(R.id.name);
				simpleHolder.numberText = (TextView) convertView
						.findViewById(R.id.number);
				simpleHolder.phoneText = (TextView) convertView
						.findViewById(R.id.number1);
				simpleHolder.shortNumText = (TextView) convertView
						.findViewById(R.id.short_num);
				simpleHolder.titleShortNumText = (TextView) convertView
						.findViewById(R.id.title_short_num);
				simpleHolder.identifyImage = (ImageView) convertView
						.findViewById(R.id.img_family_identify);
				simpleHolder.deleteButton = (Button) convertView
						.findViewById(R.id.family_zuwang_delete);
				simpleHolder.editButton = (Button) convertView
						.findViewById(R.id.family_editor);
				convertView.setTag(simpleHolder);
			} else {
				simpleHolder = (SimpleViewHolder) convertView.getTag();
			}
			// Every field is reset first because a recycled row keeps the text and visibility of
			// its previous item. Name and phone are then filled only when they are non-null and
			// non-empty.
			simpleHolder.nameText.setText("");
			simpleHolder.numberText.setText("");
			simpleHolder.shortNumText.setText("");
			simpleHolder.titleShortNumText.setText("");
			simpleHolder.deleteButton.setVisibility(View.VISIBLE);
			simpleHolder.shortNumText.setVisibility(View.GONE);
			simpleHolder.titleShortNumText.setVisibility(View.GONE);
			simpleHolder.numberText.setVisibility(View.GONE);
			simpleHolder.phoneText.setVisibility(View.VISIBLE);
			simpleHolder.editButton.setVisibility(View.INVISIBLE);
			simpleHolder.identifyImage
					.setImageResource(R.drawable.img_mumber);
			if (position == sizes - 1) {
				simpleHolder.lineBottom.setVisibility(View.GONE);
			}else{
				simpleHolder.lineBottom.setVisibility(View.VISIBLE);
			}
			if (items.get(position).getName() != null
					&& !items.get(position).getName().equals("")) {
				simpleHolder.nameText.setText(items.get(position)
						.getName());
			}
			if (items.get(position).getPhonenum() != null
					&& !items.get(position).getPhonenum().equals("")) {
				simpleHolder.phoneText.setText(items.get(position).getPhonenum());
			}
			simpleHolder.deleteButton.setTag(String.valueOf(position));
			// The tagged position is what the delete listener passes on, so it must match the list
			// that removeSelectedMember later indexes.
			simpleHolder.deleteButton.setOnClickListener(new SimpleDeleteClickListener(this));
			return convertView;
		}
		final class SimpleViewHolder {
			TextView nameText;
			TextView numberText;
			TextView phoneText;
			TextView shortNumText;
			TextView titleShortNumText;
			ImageView identifyImage;
			Button deleteButton;
			Button editButton;
			View lineBottom;
		}
	}
	
	/**
	 * Renders familyItems for the owner. There are no delete buttons, and every row except the
	 * first has an edit button.
	 */
	public final class ParentListAdapter extends BaseAdapter {

		List<FamilyItem> items;
		private Context context; // context
		private LayoutInflater inflater; // inflator

		public ParentListAdapter(Context context, List<FamilyItem> list) {
			this.context = context;
			this.items = list;	
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return (items != null && items.size() > 0) ? items.size() : 0;
		}
		@Override
		public Object getItem(int position) {
			return (items != null && items.size() > 0) ? items.get(position): null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			int sizes = getCount();
			ParentViewHolder parentViewHolder = null;
			if (convertView == null) {
				parentViewHolder = new ParentViewHolder();
				convertView = inflater.inflate(R.layout.list_item_banli_page,
						null);
				parentViewHolder.lineBottom = convertView
						.findViewById(R.id.line_bottom);
				parentViewHolder.nameText = (TextView) convertView
						.findViewById(R.id.name);
				parentViewHolder.numberText = (TextView) convertView
						.findViewById(R.id.number);
				parentViewHolder.shortNumText = (TextView) convertView
						.findViewById(R.id.short_num);
				parentViewHolder.titleShortNumText = (TextView) convertView
						.findViewById(R.id.title_short_num);
				parentViewHolder.identifyImage = (ImageView) convertView
						.findViewById(R.id.img_family_identify);
				parentViewHolder.deleteButton = (Button) convertView
						.findViewById(R.id.family_zuwang_delete);
				parentViewHolder.editButton = (Button) convertView
						.findViewById(R.id.family_editor);
				convertView.setTag(parentViewHolder);
			} else {
				parentViewHolder = (ParentViewHolder) convertView.getTag();
			}
			parentViewHolder.deleteButton.setVisibility(View.INVISIBLE);
			// Row 0 never gets an edit button, whatever its flag. The entry with flag "0" is
			// labelled "我" instead of showing its name.
			if(position==0){
				parentViewHolder.editButton.setVisibility(View.INVISIBLE);
			}else{
				parentViewHolder.editButton.setVisibility(View.VISIBLE);
			}
			if (position == sizes - 1) {
				parentViewHolder.lineBottom.setVisibility(View.GONE);
			}else{
				parentViewHolder.lineBottom.setVisibility(View.VISIBLE);
			}
			if (items.get(position).getFlag().equals("0")) {
				parentViewHolder.identifyImage
						.setImageResource(R.drawable.img_parent);
				parentViewHolder.nameText.setText("我");
			} else {
				parentViewHolder.identifyImage
						.setImageResource(R.drawable.img_mumber);
				parentViewHolder.nameText.setText(items.get(position)
							.getName());
				}
			parentViewHolder.numberText.setText(items.get(position)
						.getPhonenum());
			parentViewHolder.shortNumText.setText(items.get(position)
						.getShortnum());
			parentViewHolder.titleShortNumText.setText("短号");
			parentViewHolder.editButton.setTag(String.valueOf(position));
			parentViewHolder.editButton
						.setOnClickListener(new ParentEditClickListener(this));
			return convertView;
		}
		final class ParentViewHolder {
			TextView nameText;
			TextView numberText;
			TextView shortNumText;
			TextView titleShortNumText;
			ImageView identifyImage;
			Button deleteButton;
			Button editButton;
			View lineBottom;
		}
	}

	public final void removeSelectedMember(){
		// The stored row is deleted before the item leaves the list, because the item is looked up
		// by deleteIndex and that index would point to a different entry after removal. A new
		// SimpleMemberAdapter is then bound, and once the list is empty the info and hint blocks
		// are hidden.
		deleteItemLocally(familyItems.get(Integer.parseInt(deleteIndex)));
		familyItems.remove(Integer.parseInt(deleteIndex));
		simpleAdapter = new SimpleMemberAdapter(FamilyNetworkActivity.this, familyItems);
		relationList.setAdapter(simpleAdapter);
		if(familyItems.size() == 0||familyItems == null){
			familyInfoLayout.setVisibility(View.GONE);
			emptyHintText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Each call opens its own DbOperator and closes it after the single write.
	 */
	private void saveItem(Family.FamilyItem item){
		DbOperator itemDao = DbFactory.NewDbOperator(FamilyNetworkActivity.this);
		itemDao.addFamilyItem(context, item);
		itemDao.close();
	}
	
	/**
	 * flag is 1 or 2 from the upgrade buttons. It goes both into "option" and into the seed, so
	 * flag 2 gives "62". UpgradeCallback receives the flag as well.
	 */
	private void sendUpgradeRequest(int flag) {
		TreeMap<String, String> treePrams = new TreeMap<String, String>();
		treePrams.put("action", "6");
		treePrams.put("num", userNumber);
		treePrams.put("code", transactionCode);
		treePrams.put("serialid", serialId);
		treePrams.put("option", String.valueOf(flag));
		treePrams.put("session", 
				SPUtils.getStringPreference(FamilyNetworkActivity.this, "user", "session", ""));
		String word = "6" + flag;
		String originString = Tools.getvcode(context, word);
		SPUtils.setStringPreferences(context, "user", "OpFamily.do", originString);
		try {
			originString = SHAUtil.shaEncode(originString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		treePrams.put("vcode", originString);
		DataRequest request = new DataRequest();
		request.url = Constants.APP_DOMAIN + "OpFamily.do";
		request.showDialgFlag = true;
		request.jsonParse = new FamilyUpgradeParser();
		request.requestParams = new RequestParams(treePrams);
		buildData(request,new UpgradeCallback(this, this, flag));
	}

	/**
	 * Only owners, flag "0", see changes here. For members, the withdraw text and both options
	 * stay as they were.
	 */
	final void updateUpgradeButtons(){
		
		if(currentFlag.equals("0")){
			withdrawButton.setText("拆网");
			// Both options take the state number, and the click checks interpret it. State 1
			// blocks button 1, which needs 0 or 2, but allows button 2, which needs 0 or 1. State
			// 3 blocks both, and each finished button turns gray with "已升级".
			if(upgradeState.equals("0")){
				upgradeOption1 = 0;
				upgradeOption2 = 0;	
				upgradeButton1.setBackgroundResource(R.drawable.shape_blue);
				upgradeButton2.setBackgroundResource(R.drawable.shape_blue);
				upgradeButton1.setText("升级");
				upgradeButton2.setText("升级");
				upgradeButton1.setTextColor(whiteColor);
				upgradeButton2.setTextColor(whiteColor);
			}else if(upgradeState.equals("1")){
				upgradeOption1 = 1;
				upgradeOption2 = 1;	
				upgradeButton1.setBackgroundResource(R.drawable.shape_hui_1);
				upgradeButton2.setBackgroundResource(R.drawable.shape_blue);
				upgradeButton1.setText("已升级");
				upgradeButton2.setText("升级");
				upgradeButton1.setTextColor(disabledColor);
				upgradeButton2.setTextColor(whiteColor);
			}else if(upgradeState.equals("2")){
				upgradeOption1 = 2;
				upgradeOption2 = 2;	
				upgradeButton1.setBackgroundResource(R.drawable.shape_blue);
				upgradeButton2.setBackgroundResource(R.drawable.shape_hui_1);
				upgradeButton1.setText("升级");
				upgradeButton2.setText("已升级");
				upgradeButton1.setTextColor(whiteColor);
				upgradeButton2.setTextColor(disabledColor);
			}else if(upgradeState.equals("3")){
				upgradeOption1 = 3;
				upgradeOption2 = 3;	
				upgradeButton1.setBackgroundResource(R.drawable.shape_hui_1);
				upgradeButton2.setBackgroundResource(R.drawable.shape_hui_1);
				upgradeButton1.setText("已升级");
				upgradeButton2.setText("已升级");
				upgradeButton1.setTextColor(disabledColor);
				upgradeButton2.setTextColor(disabledColor);
			}
		}
	}
	
	/**
	 * For quit and delete, a list of two entries or fewer, such as the owner plus one member,
	 * picks the warning that the network will be dismantled. Larger lists get the plain question.
	 */
	final void setConfirmText(){
		if(confirmType==0){
			confirmTitle.setText("组网提示");
			confirmMessage.setText("确定要将以上成员组成亲情网吗？");
		}else if(confirmType==1){	
			if(familyItems.size()<=2){
				confirmTitle.setText("退网提示");
				confirmMessage.setText("您属于亲情网最后一名成员，退网后即拆除亲情网，请确认");	
			}else{
				confirmTitle.setText("退网提示");
				confirmMessage.setText("确定退出家庭亲情网吗？");
			}
		}else if(confirmType==2){
			confirmTitle.setText("拆网提示");
			confirmMessage.setText("确定拆除家庭亲情网吗？");
		}else if(confirmType==3){
			if(familyItems.size()<=2){
				confirmTitle.setText("删除提示");
				confirmMessage.setText("您即将删除最后一名成员，会导致亲情网拆除，请确认");	
			}else{
				confirmTitle.setText("删除提示");
				confirmMessage.setText("确定删除该成员吗？");
			}
		}
	}
	
	/** show popwindow dialog */
	final void showConfirmPopup(){					
		// A new full-screen PopupWindow is made around the shared confirmView each time and
		// centered over popupAnchorView. setConfirmText must run first so the window shows the
		// right text.
		confirmPopup = new PopupWindow(confirmView,ViewGroup.LayoutParams.MATCH_PARENT, 				
				 ViewGroup.LayoutParams.MATCH_PARENT, true);
		confirmView.setOnTouchListener(new ConfirmPopupTouchListener(this));
		confirmPopup.showAtLocation(popupAnchorView,
				android.view.Gravity.CENTER, 0, 0);
		confirmPopup.setOutsideTouchable(false);						
		confirmPopup.setFocusable(false);	
	}
	/** disappear popwindow dialog */
	private void dismissConfirmPopup() {						
		// confirmPopup is null before the first show and after releaseConfirmPopup, and the check
		// lets confirm and cancel run safely in that state.
		if (confirmPopup != null) {
			confirmPopup.dismiss();
		}
	}
	
	final void deleteItemLocally(Family.FamilyItem item) {
		// Same open, write, close pattern as saveItem, here deleting the stored copy of the item.
		DbOperator itemDao = DbFactory.NewDbOperator(FamilyNetworkActivity.this);
		itemDao.deleteFamilyItem(context, item);
		itemDao.close();
	}
	
	final void updateItemLocally(Family.FamilyItem item) {
		// Same pattern again, writing the item's current fields over its stored copy.
		DbOperator itemDao = DbFactory.NewDbOperator(FamilyNetworkActivity.this);
		itemDao.updateFamilyItem(context, item);
		itemDao.close();
	}
	
	final void updateTitleCount(){
		// Used in the parent view, where the owner's own entry is in familyItems, so the size
		// counts everyone: 4 entries read 4 present and 15 more allowed, out of 19.
		titleNumberText
				.setText(Html
						.fromHtml("最多19人，已有<font color='#e20076'>"+ familyItems.size()
								+ "</font>人，还可以加<font color='#e20076'>"+ (19 - familyItems.size())
								+ "</font>人"));
	}
	
	final void refreshMemberCount(){
		if (familyItems.size() == 0) {
			// The owner is counted with the members: no entries show 1 present and 18 left, 5
			// entries show 6 and 13. The input is cleared either way.
			countText
					.setText(Html
							.fromHtml("最多19人，已有<font color='#e20076'>1</font>人，还可以加<font color='#e20076'>18</font>人"));
		} else {
			countText
					.setText(Html
							.fromHtml("最多19人，已有<font color='#e20076'>"+ (familyItems.size() + 1)
									+ "</font>人，还可以加<font color='#e20076'>"+ (18 - familyItems.size())
									+ "</font>人"));
		}
		phoneInput.setText("");
	}
	
	// adds the number typed in the parent view with the short number of the last add result
	static void addParentMember(FamilyNetworkActivity activity) {
		// Phone and short number come from activity.familyAdd, so the add result must be stored
		// before this call. The name is the picked contact's name only when the typed number
		// matches selectedContactNumber; otherwise it is empty and selectedContactName is cleared.
		// The item gets flag "1" and is added to both the list and the database.
		Family.FamilyItem addItem = new Family.FamilyItem();
		if (memberInput.getText().toString().trim().equals(selectedContactNumber)) {
			if (selectedContactName != null) {
				addItem.setName(selectedContactName);
			} else {
				addItem.setName("");
			}
		} else {
			com.velnenia.utils.MyLogUtil.LogD("输出是否运行到这一步", ">>>>>>>>>>>>");
			selectedContactName = "";
			addItem.setName("");
		}
		addItem.setPhonenum(activity.familyAdd.getMember());
		addItem.setShortnum(activity.familyAdd.getShortnum());
		addItem.setFlag("1");
		activity.familyItems.add(addItem);
		activity.saveItem(addItem);
	}
	
	// adds the number typed in the zuwang view
	static void addZuwangMember(FamilyNetworkActivity activity) {
		// Phone comes from the typed input and the short number is left empty. Naming, flag and
		// storage follow addParentMember.
		Family.FamilyItem addItem = new Family.FamilyItem();
		if (phoneInput.getText().toString().trim().equals(selectedContactNumber)) {
			if (selectedContactName != null) {
				addItem.setName(selectedContactName);
			} else {
				addItem.setName("");
			}
		} else {
			com.velnenia.utils.MyLogUtil.LogD("输出是否运行到这一步", ">>>>>>>>>>>>");
			selectedContactName = "";
			addItem.setName("");
		}
		addItem.setPhonenum(phoneInput.getText().toString().trim());
		addItem.setShortnum("");
		addItem.setFlag("1");
		activity.familyItems.add(addItem);
		activity.saveItem(addItem);
	}
	
	static void clearLocalMembers(FamilyNetworkActivity activity) {
		// Removes every stored item through a short-lived DbOperator. The in-memory familyItems is
		// left untouched.
		DbOperator itemDao = DbFactory.NewDbOperator(activity);
		itemDao.clearFamilyItems(activity.context);
		itemDao.close();
	}
	
	static void setQuitConfirmType(FamilyNetworkActivity activity) {
		// setConfirmText and the confirm button both read this type.
		activity.confirmType = 1;
	}
	
	static void exitChangeMode(FamilyNetworkActivity activity) {
		activity.inChangeMode = false;
	}
	
	// fill the edit view with the selected member
	static void fillEditViews(FamilyNetworkActivity activity) {
		// Reads itemPhone, itemShortNum and itemName of the row being edited. Owners see the short
		// number in black and members in gray, matching the edit-number click, which opens the
		// picker only for flag "0".
		activity.addNumText.setText(activity.itemPhone);
		activity.numberInput.setText(activity.itemShortNum);
		activity.nameInput.setText(activity.itemName);
		if (activity.currentFlag.equals("0")) {
			activity.titleNumText.setTextColor(activity.blackColor);
			activity.numberInput.setTextColor(activity.blackColor);
		} else if (activity.currentFlag.equals("1")) {
			activity.titleNumText.setTextColor(activity.disabledColor);
			activity.numberInput.setTextColor(activity.disabledColor);
		}
	}
	
	static void releaseConfirmPopup(FamilyNetworkActivity activity) {
		// With the reference dropped, dismissConfirmPopup skips the dismiss, and the next show
		// creates a fresh window.
		activity.confirmPopup = null;
	}
	
	static void releaseShortNumPopup(FamilyNetworkActivity activity) {
		activity.shortNumPopup = null;
	}
	
	static void reloadLocalMembers(FamilyNetworkActivity activity) {
		// Replaces familyItems with whatever getAllFamilyItem returns, passing the current list
		// in.
		DbOperator itemDao = DbFactory.NewDbOperator(activity);
		activity.familyItems = itemDao.getAllFamilyItem(activity.context, activity.familyItems);
		itemDao.close();
	}
	
	// show the parent or member view for the current user, or the zuwang view when there are no members
	static void showMemberViews(FamilyNetworkActivity activity) {
		// Each entry's short number is appended to usedShortNums, which the save path checks. The
		// entry whose phone equals userNumber sets currentIndex and currentFlag and chooses which
		// list is shown. If no entry matches, currentFlag and the visible view stay as they were.
		if (activity.familyItems != null && activity.familyItems.size() > 0) {
			for (int i = 0; i < activity.familyItems.size(); i++) {
				activity.usedShortNums.add(activity.familyItems.get(i).getShortnum());
				if (activity.familyItems.get(i).getPhonenum().equals(activity.userNumber)) {
					activity.currentIndex = i;
					activity.currentFlag = activity.familyItems.get(i).getFlag();
					if (activity.familyItems.get(i).getFlag().equals("0")) {
						activity.inEditMode = false;
						activity.inChangeMode = false;
						activity.titleLayout.setVisibility(View.GONE);
						activity.zuwangView.setVisibility(View.GONE);
						activity.memberView.setVisibility(View.GONE);
						activity.addView.setVisibility(View.GONE);
						activity.changeView.setVisibility(View.GONE);
						activity.parentView.setVisibility(View.VISIBLE);
						activity.updateTitleCount();
					} else {
						activity.inEditMode = false;
						activity.inChangeMode = false;
						activity.titleLayout.setVisibility(View.GONE);
						activity.zuwangView.setVisibility(View.GONE);
						activity.parentView.setVisibility(View.GONE);
						activity.addView.setVisibility(View.GONE);
						activity.changeView.setVisibility(View.GONE);
						activity.memberView.setVisibility(View.VISIBLE);
						// Members see their own short number in the member view's header.
						activity.shortNumText.setText(activity.familyItems.get(activity.currentIndex).getShortnum());
					}
				}
			}
			// A non-empty list never reaches the zuwang branch below.
			return;
		}
		// A null or empty list shows the zuwang view, with the count reset to one present member
		// and the input cleared.
		activity.refreshMemberCount();
		activity.inEditMode = false;
		activity.inChangeMode = false;
		activity.titleLayout.setVisibility(View.GONE);
		activity.parentView.setVisibility(View.GONE);
		activity.memberView.setVisibility(View.GONE);
		activity.addView.setVisibility(View.GONE);
		activity.changeView.setVisibility(View.GONE);
		activity.zuwangView.setVisibility(View.VISIBLE);
	}
	
	/** hide the bottom layouts while the soft keyboard is shown */
	@Override
	public void onKeyboardStateChanged(boolean isShow) {
		// isShow says whether the keyboard is now up. The three lower layouts are hidden while it
		// is up and shown again when it goes.
		if (isShow) {
			keyboardShown = true;
			linearLayout2.setVisibility(View.GONE);
			zuwangTextLayout.setVisibility(View.GONE);
			parentTextLayout.setVisibility(View.GONE);
		} else {
			keyboardShown = false;
			linearLayout2.setVisibility(View.VISIBLE);
			zuwangTextLayout.setVisibility(View.VISIBLE);
			parentTextLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void hideKeyboard() {
		// Hides the soft keyboard using the focused view's window token. When no view has focus
		// the call throws, and the catch prints the exception.
		InputMethodManager hideIMM = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		com.velnenia.utils.MyLogUtil.LogD("客户端：", "隐藏软件盘："+hideIMM.isActive());
		if (hideIMM.isActive()){
			try{
				hideIMM.hideSoftInputFromWindow(FamilyNetworkActivity.this.getCurrentFocus().getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Outside edit and change mode, back opens the main screen when fromBack is set, then
		// finishes. Other keys go to the superclass.
		boolean consumed = false; 
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// In edit or change mode the key is left to onKeyUp, which returns to the list view.
			if (inEditMode || inChangeMode) {
				consumed = true;
				break;
			}
			if (fromBack) {
				startActivity(new Intent(this, NewMainActivity.class));
			}
			finish();
			consumed = true;
			break;
		}
		if (!consumed) {
			consumed = super.onKeyDown(keyCode, event);
		}
		
		return consumed;
	}
	/** back key leaves edit or change mode */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {// keyCode == 4
			if (!inEditMode && !inChangeMode) {
				finish();
			} else {
				// Returns to the list that matches the user's flag and clears both modes. The back
				// key is consumed in every case.
				if(currentFlag.equals("0")){
					inEditMode = false;
					inChangeMode = false;								
					parentView.setVisibility(View.VISIBLE);
					addView.setVisibility(View.GONE);
					titleLayout.setVisibility(View.GONE);
					zuwangView.setVisibility(View.GONE);
					memberView.setVisibility(View.GONE);
					changeView.setVisibility(View.GONE);
				}else if(currentFlag.equals("1")){
					inEditMode = false;
					inChangeMode = false;								
					memberView.setVisibility(View.VISIBLE);
					parentView.setVisibility(View.GONE);
					addView.setVisibility(View.GONE);
					titleLayout.setVisibility(View.GONE);
					zuwangView.setVisibility(View.GONE);
					changeView.setVisibility(View.GONE);
				}
			}
			consumed = true;
		} else {
			consumed = super.onKeyUp(keyCode, msg);
		}
		return consumed;
	}
}
