/*
 * Dial pad that places calls with the 12590209 prefix and lists recent calls filtered by the typed
 * digits. logicDispose loads the phone contacts into the static contactList and starts an async
 * call-log query through ContactQueryHandler. Its onQueryComplete hands the cursor to
 * ContactAsyncTask, which groups entries by number with the prefix removed and installs the result
 * in the adapter on the UI thread. CallLogObserver reruns the same query on every call-log change
 * until onDestroy unregisters it. Keypad buttons insert their tag text at the cursor, every text
 * change filters the adapter, and the dial button starts ACTION_CALL.
 */
package com.velnenia.activity;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnenia.adapter.SafeNumAdapter;
import com.velnenia.base.DefaultActivity;
import com.velnenia.model.Person;
import com.custom.view.MyButton;
import com.custom.view.MyEditText;
import com.custom.view.MyImageView;
import com.brarodor.sjyyt.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SafeNumDialActivity extends DefaultActivity implements OnClickListener {
	
	/**
	 * Digit buttons and dialx/dialy reach the default branch of onClick, which inserts each
	 * button's tag text, so each of them needs a tag.
	 */
	private MyButton dialx,dialy,num1,num2,num3,num4,num5,num6,num7,num8,num9,num0,dial;
	private MyImageView delete;
	private MyEditText phone;
	private ListView contacts;
	private SafeNumAdapter adapter;
	/**
	 * Call-log entries keyed by number with the prefix removed; insertion order is newest first
	 * because the query sorts by date DESC.
	 */
	private Map<String, Person> contactMap;//联系人hash表
	/**
	 * Rebuilt on each logicDispose; being static, it outlives this activity instance.
	 */
	public static List<Person> contactList;//联系人表
	private ContactQueryHandler queryHandler;
	private CallLogObserver observer; //观察通话记录表
	/**
	 * Column order matters: doInBackground reads index 0 as date, 1 as number, 2 as type and 3 as
	 * cached name.
	 */
	private String[] projection;
	private ImageView iv_back = null;
	private TextView page_title = null;
	private View ll_safe_num_head = null;
	private LinearLayout ll_num_head = null;
	
	@Override
	public void setupViewLayout() {
		setContentView(R.layout.safenum_dial);
	}

	@Override
	public void initView() {
		contacts = (ListView) findViewById(R.id.contactsList);
		ll_safe_num_head = findViewById(R.id.in_safe_num_head);
		iv_back = (ImageView) ll_safe_num_head.findViewById(R.id.iv_back);
		page_title = (TextView) ll_safe_num_head.findViewById(R.id.page_title);
		page_title.setText("拨打电话");
		ll_num_head = (LinearLayout) ll_safe_num_head.findViewById(R.id.ll_num_head);
		ll_num_head.setVisibility(View.GONE);
		phone = (MyEditText) findViewById(R.id.phone);
		num0 = (MyButton) findViewById(R.id.num0);
		num1 = (MyButton) findViewById(R.id.num1);
		num2 = (MyButton) findViewById(R.id.num2);
		num3 = (MyButton) findViewById(R.id.num3);
		num4 = (MyButton) findViewById(R.id.num4);
		num5 = (MyButton) findViewById(R.id.num5);
		num6 = (MyButton) findViewById(R.id.num6);
		num7 = (MyButton) findViewById(R.id.num7);
		num8 = (MyButton) findViewById(R.id.num8);
		num9 = (MyButton) findViewById(R.id.num9);
		dialx = (MyButton) findViewById(R.id.dialx);
		dialy = (MyButton) findViewById(R.id.dialy);
		delete = (MyImageView) findViewById(R.id.delete);
		dial = (MyButton) findViewById(R.id.dial);
	}

	@Override
	public void listener() {
		iv_back.setOnClickListener(this);
		num0.setOnClickListener(this);
		num1.setOnClickListener(this);
		num2.setOnClickListener(this);
		num3.setOnClickListener(this);
		num4.setOnClickListener(this);
		num5.setOnClickListener(this);
		num6.setOnClickListener(this);
		num7.setOnClickListener(this);
		num8.setOnClickListener(this);
		num9.setOnClickListener(this);
		dialx.setOnClickListener(this);
		dialy.setOnClickListener(this);
		delete.setOnClickListener(this);
		dial.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
		contactMap = new LinkedHashMap<String, Person>();
		//获取本手机通话记录
		projection = new String[] {    
			CallLog.Calls.DATE,
			CallLog.Calls.NUMBER,
			CallLog.Calls.TYPE, 
			CallLog.Calls.CACHED_NAME,
			CallLog.Calls._ID
		};
		//读取手机通讯录，拨号页补充显示，通讯录页按拼音分组
		contactList = new ArrayList<Person>();
		// Index 0 is the display name and index 1 the number.
		Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] {"display_name", "data1"}, null, null, null);
		while (phones != null && phones.moveToNext()) {
			Person person = new Person();
			// 没有名字的联系人以号码为名，通讯录页把它归入"#"
			person.setName(phones.getString(0) == null ? phones.getString(1) : phones.getString(0));
			person.setPhoneNumber(phones.getString(1));
			contactList.add(person);
		}
		if (phones != null) {
			phones.close();
		}
		// The weak reference keeps pending queries and tasks from holding a finished activity;
		// onPostExecute returns early once it is cleared.
		queryHandler = new ContactQueryHandler(this.getContentResolver(), new WeakReference<SafeNumDialActivity>(SafeNumDialActivity.this));
		// Token 0 and no cookie; onQueryComplete ignores both.
		queryHandler.startQuery(0, null, CallLog.Calls.CONTENT_URI, projection, null, null, "date DESC");
		//禁止系统弹出软键盘
		if (Build.VERSION.SDK_INT > 11) {
		    // Reflection turns off the keyboard while the field keeps its cursor; if the method is
		    // missing, TYPE_NULL is the fallback.
		    Class<EditText> cls = EditText.class;
		    Method  methodSetShowSoftInputOnFocus;
		    try {
		        methodSetShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",boolean.class);
		        methodSetShowSoftInputOnFocus.setAccessible(true);
		        methodSetShowSoftInputOnFocus.invoke(phone, false);
		    } catch (Exception e) {
		        e.printStackTrace();
		        phone.setInputType(InputType.TYPE_NULL);
		    }
		} else {
		    phone.setInputType(InputType.TYPE_NULL);
		}
		phone.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				adapter.getFilter().filter(s);
			}
			public void afterTextChanged(Editable s) {
				
			}
		});
		adapter = new SafeNumAdapter(this);
		//监听通话记录表变化
		observer = new CallLogObserver(new CallHandler());
		// Passing true also reports changes under sub-URIs of the call log.
		getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, observer);
	}
	
	//通话记录观察者使用的Handler
	private class CallHandler extends Handler {
		/**
		 * Does no work itself; it only gives the observer a looper, the one in use when
		 * logicDispose runs, on which onChange is delivered.
		 */
		@Override
		public void handleMessage(Message msg) {
		}
	}
	//通话记录表ContentObserver
	private class CallLogObserver extends ContentObserver {
		public CallLogObserver(Handler handler) {
			super(handler);
		}
		public void onChange(boolean selfChange) {
			// Re-queries through the same path, so a fresh map replaces contactMap.
			queryHandler.startQuery(0, null, CallLog.Calls.CONTENT_URI, projection, null, null, "date DESC");
		}
	}
	//整理通话记录的异步任务
	private static class ContactAsyncTask extends AsyncTask<Cursor, Void, Map<String, Person>> {
		private WeakReference<SafeNumDialActivity> weak;
		public ContactAsyncTask(WeakReference<SafeNumDialActivity> weak) {
			this.weak = weak;
		}
		protected Map<String, Person> doInBackground(Cursor... params) {
			Map<String, Person> map = new LinkedHashMap<String, Person>();
			// Formats times as month-day hour:minute, for example "03-15 09:05".
			SimpleDateFormat sfd = new SimpleDateFormat("MM-dd HH:mm");
			Cursor cursor = params[0];
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String name = cursor.getString(3);
					Date date = new Date(cursor.getLong(0));
					int type = cursor.getInt(2);
					String number = cursor.getString(1);
					Person person = new Person();
					person.setName(name == null ? "" : name);
					person.setPhoneNumber(number);
					person.setDial_date(sfd.format(date));
					person.setDial_type(type);
					// Rows arrive newest first, so the first row for a stripped number supplies
					// the shown entry; a later row with the prefix only sets calledSafely on it,
					// and a later row without the prefix changes nothing.
					if(map.containsKey(number.replaceAll("12590209", ""))){
						if(number.contains("12590209")){
							map.get(number.replaceAll("12590209", "")).setCalledSafely(true);
						}
					}else{
						if(number.contains("12590209")){//根据号码判断是否曾经拨打过安心小号
							person.setCalledSafely(true);
						}
						map.put(number.replaceAll("12590209", ""), person);
					}
				}
			}
			// The cursor is closed whether or not it held rows.
			if (cursor != null) {
				cursor.close();
			}
			return map;
		}
		protected void onPostExecute(Map<String, Person> map) {
			// Null once the activity has been collected, in which case the result is dropped.
			SafeNumDialActivity activity = weak.get();
			if (activity == null) {
				return;
			}
			activity.contactMap = map;
			activity.adapter.setContacts(activity.contactMap);
			activity.contacts.setAdapter(activity.adapter);
			activity.contacts.setTextFilterEnabled(true);
			//若搜索框有数据重新搜索
			String s = activity.phone.getText().toString();
			// Reapplies the current input so the new data is not shown unfiltered.
			if(s.length() > 0){
				activity.adapter.getFilter().filter(s);
			}
		}
	}
	//查询通话记录的异步query
	private static class ContactQueryHandler extends AsyncQueryHandler {
		private WeakReference<SafeNumDialActivity> weak;
		public ContactQueryHandler(ContentResolver cr, WeakReference<SafeNumDialActivity> weak) {
			super(cr);
			this.weak = weak;
		}
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// Every completed query starts its own task, which closes the cursor when it finishes.
			ContactAsyncTask task = new ContactAsyncTask(weak);
			task.execute(cursor);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the observer from starting queries after the screen is gone.
		getContentResolver().unregisterContentObserver(observer);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.iv_back:
				finish();
				break;
			case R.id.delete:
				delete();
				break;
			case R.id.dial:
				if(phone.getText().toString().length() <= 0){
					Toast.makeText(this, "请输入拨打号码", Toast.LENGTH_SHORT).show();
					return;
				}
				String num = phone.getText().toString();
				Uri uri = null;
				// A number already starting with the prefix is dialed as typed; otherwise the
				// prefix is prepended, so "123" becomes "tel:12590209123".
				if(num.startsWith("12590209")){
					uri = Uri.parse("tel:" +num);
				}else{
					uri = Uri.parse("tel:12590209"+num);
				}
				// ACTION_CALL places the call directly instead of opening the dialer, which needs
				// the CALL_PHONE permission.
				Intent it = new Intent(Intent.ACTION_CALL,uri);  
				startActivity(it);  
				break;
			default:
				// Keypad input is accepted only while the text is shorter than 12 characters.
				if(phone.getText().length() < 12){
					input(v.getTag().toString());
				}
				break;
		}
	}
	
	private void input(String str){
		// Inserts at the selection start and moves the cursor one place; with "135" and the cursor
		// at 1, inserting "8" gives "1835" with the cursor at 2.
		int c = phone.getSelectionStart();
		String p = phone.getText().toString();
		StringBuilder builder = new StringBuilder(p);
		builder.insert(c, str);
		phone.setText(builder);
		phone.setSelection(c+1,c+1);
	}
	
	/**
	 * Removes the character before the cursor; with "1835" and the cursor at 2, the result is
	 * "135" with the cursor at 1, and nothing happens at position 0.
	 */
	private void delete(){
		int c = phone.getSelectionStart();
		System.out.println(c);
		if(c > 0){
			String p = phone.getText().toString();
			phone.setText(p.substring(0,c-1)+p.substring(phone.getSelectionStart(), p.length()));
			phone.setSelection(c-1,c-1);
		}
	}
}
