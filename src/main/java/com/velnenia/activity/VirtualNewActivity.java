/*
 * Lets a user enter or pick a phone number and add it to a virtual group (a VPMN) named in the
 * launching intent. logicDispose reads the group details from the intent, shows them and builds
 * virtualNew. A search tap checks the number and sends action 7 to OpVirtual.do. On success the
 * reply is copied into virtualNewService and a confirm dialog gets both objects; its right button
 * sends action 9 to join the group. Numbers can also come from the system contact picker, with a
 * chooser when a contact has several numbers. logicDispose writes into views that initView looks
 * up, so initView must run first.
 */
package com.velnenia.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.ActivityManager;
import com.velnenia.base.ApplicationEx;
import com.velnenia.base.DefaultActivity;
import com.velnenia.constans.Constants;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.DataRequest;
import com.velnenia.model.VirtualNewService;
import com.velnenia.model.parser.VirtualNewParse;
import com.velnenia.sync.http.RequestParams;
import com.velnenia.utils.MyLogUtil;
import com.velnenia.utils.SHAUtil;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.Tools;
import com.velnenia.utils.Utils;
import com.velnenia.utils.VirtualConfirmDialog;
import com.velnenia.widget.DialogContainerFromXML;
import com.brarodor.sjyyt.R;

import java.util.ArrayList;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 这是个人集团选号界面
 */
public class VirtualNewActivity extends DefaultActivity implements
		View.OnClickListener {
	private LinearLayout ly_virtual_name;
	private TextView virtual_name, short_num, timed, fee_desc;
	private Button friend_search_bt;
	private EditText et_number;
	private RelativeLayout friend_address_search, call_friend_search;
	/**
	 * Request code for the contact picker; onActivityResult only handles results carrying this
	 * code.
	 */
	private int REQUEST_CONTACT = 1;
	private ImageView btn_back;
	/**
	 * When true, leaving by the back arrow or the back key opens NewMainActivity before this
	 * screen finishes. It is only read from the extras in logicDispose and otherwise stays false.
	 */
	private boolean isBack = false;
	private LayoutInflater inflater = null;
	/**
	 * Dialog for choosing among a contact's numbers; kept so that a second one is not built while
	 * one is already showing.
	 */
	private DialogContainerFromXML mDialog = null;
	/**
	 * 搜索按钮输入的手机号
	 */
	private String vpmn_phone, billid, short_no, vpmn_id, vpmn_name, rent_time,
			code, serialid, fee, city_no, validcount;
	/**
	 * Parsed from the "is_white" extra; it is false unless the extra reads "true" in any case,
	 * including when the extra is missing.
	 */
	private Boolean is_white;
	/**
	 * 对话框
	 */
	private VirtualConfirmDialog virtualDialog;
	/**
	 * Group details taken from the launching intent in logicDispose; passed to the confirm dialog
	 * next to the looked-up result.
	 */
	private VirtualNewService virtualNew;
	private LinearLayout virtual_layout_parent_1;
	private LinearLayout family_layout_yes;
	/**
	 * Filled from the action 7 reply in fetchInfoAction2; it stays null until the first successful
	 * lookup.
	 */
	private VirtualNewService virtualNewService;

	@Override
	public void onClick(View v) {
		// Every view registered in listener() reports here. A click from ly_virtual_name matches
		// no case and does nothing.
		switch (v.getId()) {
		case R.id.btn_back:
			if (isBack) {
				Intent intent = new Intent(VirtualNewActivity.this,
						NewMainActivity.class);
				startActivity(intent);
			}
			finish();
			break;

		case R.id.virtual_layout_parent_1:
			closeKeyboard(virtual_layout_parent_1);
			break;
		/*
		 * 点击家庭成员搜索
		 */
		case R.id.friend_search_bt:
			// Kept in a field because the confirm dialog later uses it to send the join request.
			vpmn_phone = et_number.getText().toString().trim();
			int len = vpmn_phone.length();
			if (len == 0) {
				Utils.showToast(VirtualNewActivity.this, "请输入手机号");
				return;
			} else if (11 != len) {
				et_number.setText("");
				Utils.showToast(VirtualNewActivity.this, "请输入正确手机号");
				return;
			}
			// The number must also match the phone_number_filter resource pattern. find() accepts
			// a match anywhere in the text, not only across the whole string.
			String s = getResources().getString(R.string.phone_number_filter);
			Pattern pat = Pattern.compile(s);
			Matcher mat = pat.matcher(vpmn_phone);
			boolean rs = mat.find();
			if (rs) {
				fetchInfoAction2(vpmn_phone);
			} else {
				Utils.showToast(VirtualNewActivity.this, "请输入正确的浙江移动号码");
				et_number.setText("");
			}

			break;
		case R.id.friend_address_search:
			try {
				Intent intent = new Intent();
				// ACTION_PICK on the contacts URI opens the system contact picker; the chosen
				// contact comes back through onActivityResult with REQUEST_CONTACT.
				intent.setAction(Intent.ACTION_PICK);
				intent.setData(ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, REQUEST_CONTACT);

			} catch (Exception e) {
				MyLogUtil.LogE("btn_linkers=" + e.toString());
			}
			break;
		case R.id.call_friend_search:
			// Hands the group context and the is_white flag, as a string, to the address book
			// screen. That screen can only be reached when is_white is true, because logicDispose
			// hides this row otherwise.
			Intent intent1 = new Intent(VirtualNewActivity.this,
					AddressBookNewActivity2.class);
			intent1.putExtra("from_which", "call");
			intent1.putExtra("city_id", city_no);
			intent1.putExtra("vpmn_id", vpmn_id);
			intent1.putExtra("vpmn_name", vpmn_name);
			intent1.putExtra("validcount", validcount);
			intent1.putExtra("short_no", short_no);
			intent1.putExtra("billid", billid);
			intent1.putExtra("code", code);
			intent1.putExtra("serialid", serialid);
			intent1.putExtra("is_white", String.valueOf(is_white));
			MyLogUtil.LogD("输出返回列表内容", "call " + city_no + " " + vpmn_id + " "
					+ vpmn_name + " " + is_white);
			startActivity(intent1);
			break;
		}
	}

	@Override
	public void logicDispose() {
		Intent intent = getIntent();
		billid = intent.getStringExtra("billid");
		short_no = intent.getStringExtra("short_no");
		// The group id is read with the key "Vpmn_id", spelled with a capital V, while the other
		// extras use lower case.
		vpmn_id = intent.getStringExtra("Vpmn_id");
		vpmn_name = intent.getStringExtra("vpmn_name");
		rent_time = intent.getStringExtra("rent_time");
		code = intent.getStringExtra("code");
		serialid = intent.getStringExtra("serialid");
		fee = intent.getStringExtra("fee");
		city_no = intent.getStringExtra("city_no");
		is_white = Boolean.valueOf(intent.getStringExtra("is_white"));
		validcount = intent.getStringExtra("validcount");

		// The isBack flag and registration with the screen manager only happen when the intent has
		// extras at all.
		if (intent.getExtras() != null) {
			isBack = intent.getExtras().getBoolean("isBack");
			ActivityManager.getScreenManager().pushActivity(this);
		}
		virtual_name.setText(vpmn_name);
		short_num.setText(short_no);
		timed.setText(rent_time);
		fee_desc.setText(fee);
		// Unboxes is_white; Boolean.valueOf never returns null, so this cannot throw.
		if (!is_white) {
			call_friend_search.setVisibility(View.GONE);
		}
		virtualNew = new VirtualNewService();
		virtualNew.setBillid(billid);
		virtualNew.setCity_no(city_no);
		virtualNew.setFee(fee);
		virtualNew.setIs_white(is_white);
		virtualNew.setRent_time(rent_time);
		virtualNew.setShort_no(short_no);
		virtualNew.setVpmn_id(vpmn_id);
		virtualNew.setVpmn_name(vpmn_name);
		virtualNew.setValidcount(validcount);

	}

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_new_virtual);
	}

	@Override
	public void initView() {
		ly_virtual_name = (LinearLayout) findViewById(R.id.ly_virtual_name);
		virtual_name = (TextView) findViewById(R.id.virtual_name);
		short_num = (TextView) findViewById(R.id.short_num);
		timed = (TextView) findViewById(R.id.timed);
		fee_desc = (TextView) findViewById(R.id.fee_desc);
		friend_search_bt = (Button) findViewById(R.id.friend_search_bt);
		et_number = (EditText) findViewById(R.id.et_number);
		friend_address_search = (RelativeLayout) findViewById(R.id.friend_address_search);
		call_friend_search = (RelativeLayout) findViewById(R.id.call_friend_search);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		virtual_layout_parent_1 = (LinearLayout) findViewById(R.id.virtual_layout_parent_1);
		family_layout_yes = (LinearLayout) findViewById(R.id.family_layout_yes);
		// mWidth is not read after this. If the measured height is below the screen height stored
		// in ApplicationEx, the layout is stretched to full screen size.
		int mWidth = family_layout_yes.getWidth();
		int mHeight = family_layout_yes.getHeight();
		if (mHeight < ApplicationEx.mScreenHeight) {
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					ApplicationEx.mScreenWidth, ApplicationEx.mScreenHeight);
			family_layout_yes.setLayoutParams(mParams);
		}

	}

	@Override
	public void listener() {
		ly_virtual_name.setOnClickListener(this);
		friend_search_bt.setOnClickListener(this);
		friend_address_search.setOnClickListener(this);
		call_friend_search.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		virtual_layout_parent_1.setOnClickListener(this);
	}

	/**
	 * 点击自动搜索按钮之后弹出的虚拟号码询问对话框
	 */
	public void showVirtualConfirmDialog() {
		virtualDialog = new VirtualConfirmDialog(VirtualNewActivity.this,
				R.style.update_dialog,
				new VirtualConfirmDialog.VirtualConfirmListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						// The confirm button and the left button act the same way: they close the
						// dialog and clear the input without any request.
						case R.id.btn_queren:
						case R.id.btn_left:// 选择取消
							virtualDialog.dismiss();
							et_number.setText("");
							break;
						case R.id.btn_right:// 选择订购
							// Sends the join request for the number that was just looked up. The
							// dialog is closed right away, and the result arrives later as a
							// toast.
							getSearch5(vpmn_phone, vpmn_id, vpmn_name);

							virtualDialog.dismiss();
							et_number.setText("");
							break;
						default:
							break;
						}
					}
				}, virtualNewService, virtualNew);

		// setCancelable(false) runs after show(), so the back key cannot close the dialog and one
		// of its buttons must be used.
		virtualDialog.show();
		virtualDialog.setCancelable(false);

	}

	private void fetchInfoAction2(final String phone) {
		// The request parameters go into a TreeMap, so they are kept in key order.
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.put("action", "7");
		treeMap.put("phone", phone);
		treeMap.put("code", code);
		treeMap.put("serialid", serialid);
		treeMap.put("num",
				SPUtils.getStringPreference(VirtualNewActivity.this, "user",
						"userName", ""));
		treeMap.put("session",
				SPUtils.getStringPreference(VirtualNewActivity.this, "user",
						"session", ""));
		/*
		 * 得到本地加密字段
		 */
		String other = 7 + phone;
		String vcode = Tools.getvcode(context, other);
		// The unhashed vcode is stored in the "user" preferences under the key "OpVirtual.do"
		// before it is hashed.
		SPUtils.setStringPreferences(context, "user",
				"OpVirtual.do", vcode);
		MyLogUtil.LogD("zyf", "未加密vcode字段：" + vcode);
		// If SHA hashing throws, the exception is only printed and the value from getvcode is sent
		// as it is.
		try {
			vcode = SHAUtil.shaEncode(vcode);
			MyLogUtil.LogD("zyf", "加密后vcode字段：" + vcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		treeMap.put("vcode", vcode);
		DataRequest dr = new DataRequest();
		dr.url = Constants.APP_DOMAIN + "OpVirtual.do";
		dr.showDialgFlag = true;
		dr.jsonParse = new VirtualNewParse();
		dr.requestParams = new RequestParams(treeMap);
		buildData(dr, new DataCallback<VirtualNewService>() {

			@Override
			public void processData(VirtualNewService paramObject,
					boolean paramBoolean) throws Exception {
				// A true flag means the reply parsed as a valid lookup. Its fields are copied into
				// a new object, and the dialog shows the looked-up group next to the one from the
				// intent.
				if (paramBoolean) {

					virtualNewService = new VirtualNewService();
					virtualNewService.setBillid(paramObject.getBillid());
					virtualNewService.setShort_no(paramObject.getShort_no());
					virtualNewService.setVpmn_name(paramObject.getVpmn_name());
					virtualNewService.setFee(paramObject.getFee());
					virtualNewService.setCity_no(paramObject.getCity_no());
					virtualNewService.setIs_white(paramObject.getIs_white());
					virtualNewService.setRent_time(paramObject.getRent_time());
					virtualNewService.setVpmn_id(paramObject.getVpmn_id());
					virtualNewService.setValidcount(paramObject
							.getValidcount());

					// Sets the number again from the value that was actually sent, so the join
					// request uses the number that was looked up.
					vpmn_phone = phone;
					showVirtualConfirmDialog();
				} else {
					et_number.setText("");
					Utils.showToast(VirtualNewActivity.this.context, "请输入正确的浙江移动号码");
				}
			}
		});
	}

	/**
	 * 关闭软件盘
	 */
	public void closeKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard only if the input method reports itself active; the window token
		// is taken from the view that was passed in.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
		}
	}

	/**
	 * 加入集团
	 */
	private void getSearch5(String number, String groupid, String groupname) {
		TreeMap<String, String> treeMap = new TreeMap<String, String>();

		treeMap.put("action", "9");
		treeMap.put("code", code);
		treeMap.put("serialid", serialid);
		treeMap.put("num",
				SPUtils.getStringPreference(VirtualNewActivity.this, "user",
						"userName", ""));
		treeMap.put("session",
				SPUtils.getStringPreference(VirtualNewActivity.this, "user",
						"session", ""));
		treeMap.put("phone", number);
		treeMap.put("vpmnid", groupid);
		treeMap.put("vpmname", groupname);

		/*
		 * 得到本地加密字段
		 */
		String other = 9 + number + groupid + groupname;
		String vcode = Tools.getvcode(context, other);
		SPUtils.setStringPreferences(context, "user",
				"OpVirtual.do", vcode);

		MyLogUtil.LogD("zyf", "未加密vcode字段：" + vcode);
		try {
			vcode = SHAUtil.shaEncode(vcode);
			MyLogUtil.LogD("zyf", "加密后vcode字段：" + vcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		treeMap.put("vcode", vcode);
		DataRequest dr = new DataRequest();
		dr.url = Constants.APP_DOMAIN + "OpVirtual.do";

		dr.showDialgFlag = true;
		dr.jsonParse = new VirtualNewParse();
		dr.requestParams = new RequestParams(treeMap);
		buildData(dr, new DataCallback<VirtualNewService>() {

			@Override
			public void processData(VirtualNewService paramObject,
					boolean paramBoolean) throws Exception {
				// Both outcomes show the server's message. Adding "" turns a null message into the
				// text "null" rather than throwing.
				if (paramBoolean) {
					Utils.showToast(VirtualNewActivity.this.context,
							paramObject.getMsg() + "");
				} else {
					Utils.showToast(VirtualNewActivity.this.context,
							paramObject.getMsg() + "");
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CONTACT) {
			// A cancelled pick gives null data; this return skips the call to super below.
			if (data == null)
				return;

			try {
				Uri uri = data.getData();
				StringBuilder nameBuilder = new StringBuilder();
				ArrayList<String> numList = new ArrayList<String>();
				getPhoneContacts(uri, nameBuilder, numList);
				String name = nameBuilder.toString();
				int nCount = numList.size();
				// No numbers gives a failure toast, exactly one fills the field directly, and more
				// than one opens the chooser dialog.
				if (nCount > 0) {
					if (nCount == 1) {
						String simNum = numList.get(0);
						// Strips a leading "+86" and then spaces: "+86 138 0000 0000" becomes
						// "13800000000". The cursor is then placed at the end of the text.
						if (simNum.startsWith("+86"))
							simNum = simNum.substring(3);

						et_number.setText(simNum.trim().replace(" ", ""));
						et_number.setSelection(et_number.getText().toString()
								.length());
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
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 读取所选联系人的姓名和全部电话号码
	 *
	 * @param uri
	 * @param nameBuilder
	 * @param numList
	 */
	private void getPhoneContacts(Uri uri, StringBuilder nameBuilder,
			ArrayList<String> numList) {
		// A null list returns at once and leaves nameBuilder untouched.
		if (numList == null)
			return;
		try {
			ContentResolver cr = getContentResolver();
			Cursor cursor = cr.query(uri, null, null, null, null);
			if (cursor != null) {
				Cursor phone = null;
				try {
				// The picked URI points to one contact, so only its first row is read for the
				// display name and _ID.
				cursor.moveToFirst();

				int nameFieldColumnIndex = cursor
						.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
				nameBuilder.append(cursor.getString(nameFieldColumnIndex));

				String ContactId = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts._ID));
				// The contact id is put straight into the selection string, so only phone rows
				// with this CONTACT_ID are returned, one per stored number.
				phone = cr
						.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID
												+ "=" + ContactId, null,
								null);
				// The do-while reads the first row and then each following row; an empty result
				// adds nothing to the list.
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
				// Both cursors are closed even when reading a column throws; the outer catch then
				// only logs the error, so the caller sees whatever numbers were collected before
				// it.
				if (phone != null) {
					phone.close();
				}
				cursor.close();
				}
			} else {
				MyLogUtil.LogD("pym", "get Contacts is fail");
			}
		} catch (Exception e) {
			MyLogUtil.LogE("onActivityResult.REQUEST_CONTACT=" + e.toString());
		}
	}

	/**
	 * 联系人有多个号码时弹出选择对话框
	 */
	private void showPhoneNumChooseDialog(String name,
			final ArrayList<String> numList) {
		// A new chooser is only built when none is showing, so repeated picks do not stack
		// dialogs.
		if (mDialog == null || !mDialog.isShowing()) {
			inflater = LayoutInflater.from(VirtualNewActivity.this);
			mDialog = new DialogContainerFromXML(VirtualNewActivity.this,
					R.layout.payment_selectchargenum);
			mDialog.show();

			final TextView tv_title = (TextView) mDialog
					.findViewById(R.id.tv_title);
			final LinearLayout parentView = (LinearLayout) mDialog
					.findViewById(R.id.ll_parent);

			MyLogUtil.LogD("name=" + name);
			if (name != null && name.length() > 0) {
				tv_title.setText(name);
			}
			for (int i = 0; i < numList.size(); i++) {
				MyLogUtil.LogD(numList.get(i) + "\n");
				View childView = inflater.inflate(
						R.layout.payment_selectchargenum_item, null);
				RelativeLayout item = (RelativeLayout) childView
						.findViewById(R.id.item);
				TextView tv_phonenum = (TextView) childView
						.findViewById(R.id.tv_phonenum);
				tv_phonenum.setText("" + numList.get(i));
				// A final copy of the loop index lets each row's listener read its own number.
				final int currPos = i;
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ImageView view = (ImageView) v
								.findViewById(R.id.iv_state);
						String simNum = numList.get(currPos);
						// The same "+86" and space cleanup as for a single number, applied to the
						// row that was tapped.
						if (simNum.startsWith("+86"))
							simNum = simNum.substring(3);
						et_number
								.setText(simNum.trim().replace(" ", "") + "");
						et_number.setSelection(et_number.getText().toString()
								.length());
						// The dismissal runs 100 ms later on the inherited handler and checks
						// again that the dialog is still showing.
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
		// Mirrors the back arrow: it opens NewMainActivity only when isBack is set, finishes, and
		// consumes the event. Other keys go to the base class.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (isBack) {
				Intent intent = new Intent(VirtualNewActivity.this,
						NewMainActivity.class);
				startActivity(intent);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
