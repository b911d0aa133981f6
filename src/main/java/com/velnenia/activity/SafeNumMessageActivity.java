/*
 * Composes a text message to a typed number or to a contact picked from the address book screen,
 * sends it through SmsManager, and reports the outcome in one reused dialog. A send click
 * validates both fields, settles which phone number to use, then sendMessage hands the text to the
 * radio and starts a TimeThread while a progress panel shows. The receiver registered in onResume
 * hears either the radio's sent result or the thread's own timeout broadcast. It then closes the
 * panel and shows the matching dialog section, and initTime resets the timing fields that the
 * thread and receiver share. Height changes of the scroll view are posted to MyHandler, which
 * hides or shows SafeNumActivity.ll_host.
 */
package com.velnenia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnenia.base.DefaultActivity;
import com.velnenia.model.Person;
import com.velnenia.utils.FunctionUtils;
import com.velnenia.utils.MyLogUtil;
import com.velnenia.utils.PanelManager;
import com.velnenia.widget.MyScrollView;
import com.brarodor.sjyyt.R;

import java.util.List;

/**
 * <p>
 * 功能 安全号码，发送消息
 */
public class SafeNumMessageActivity extends DefaultActivity implements View.OnClickListener, View.OnTouchListener {
	// 顶部布局包含的控件
	private ImageView iv_back = null; // 返回按钮
	private TextView page_title = null; // 界面名称
	private View ll_safe_num_head = null;
	private LinearLayout ll_num_head = null;
	
	// 消息发送结果，判断使用
	private String SENT_SMS_ACTION = "SENT_SMS_ACTION"; 
	
	private RelativeLayout ll_main = null;
	private EditText et_contact = null; // 联系人
	private EditText et_message = null; // 消息内容
	private ImageView iv_contact = null; // 选择联系人
	private Button bt_send = null; // 发送
	private MyScrollView sv_mid = null;
	
	private SmsManager smsManager = null;

	// dialog
	private View confirm_message_dialog = null;
	private Dialog dialog = null;

	private RelativeLayout rl_back = null;
	private RelativeLayout rl_send_success = null;
	private RelativeLayout rl_send_failed = null;
	private RelativeLayout rl_send_before=null;
	
	private TextView tv_dialog = null;
	private Button bt_back_cancel = null;
	private Button bt_back_confirm = null;
	private Button bt_success_confirm = null;
	
	private Button bt_failed_cancel = null;
	private Button bt_failed_confirm = null;
	private Button bt_before_cancel=null;
	private Button bt_before_confirm=null;
	
	private BroadcastReceiver receiver = null;
	private MyHandler inputHandler = null;
	public static final int REQUSET = 1;
	/**
	 * Inside this class an unqualified RESULT_OK means this value 1, not Activity.RESULT_OK, so
	 * onActivityResult accepts only a picker that returns resultCode 1.
	 */
	public static final int RESULT_OK = 1;
	private String contact = "";		//电话号码
	private String message = "";		//短信内容
	private Person person = null;		//电话号码，姓名
	private Intent intent = null;		//上个界面传过来
	/**
	 * True while et_contact shows a picked contact's name instead of a typed number; the delete
	 * key and the text watcher then treat the name as one block.
	 */
	private boolean isFromContact = false;	//true:选择通讯录的联系人号码
	
	// 计时
	private long currentTime = 0;
	private long startTime = 0;
	private long time = 0;
	private TimeThread mTimeThread = null;
	/**
	 * Written on the UI thread and read by TimeThread, hence volatile; isSend15 marks that the
	 * timeout broadcast has already gone out.
	 */
	private volatile boolean isSend15 = false; // 是否已发出超时广播
	private volatile boolean isDoing = true;
	private static final int MSG_SIZE = 1; // 界面大小改变

	private static final int BIGGER = 1;
	private static final int SMALLER = 2;
	/**
	 * Always this activity, so showProgressDialog's instanceof test takes the isFinishing branch.
	 */
	public Context context = this;
	
	@Override
	protected void onResume() {
		super.onResume();
		// A new handler each resume, bound to the main looper because onResume runs on the main
		// thread.
		inputHandler = new MyHandler();

		// The launching intent is consumed once: with isResult false the caller prefills a
		// contact, and the field is cleared so later resumes skip this; a missing name extra would
		// throw at setSelection.
		if (this.intent != null) {
			boolean boo = this.intent.getBooleanExtra("isResult", true);
			if (!boo) {
				String name = this.intent.getStringExtra("name");
				String phoneNumber = this.intent.getStringExtra("phoneNumber");
				this.person.setName(name);
				this.person.setPhoneNumber(phoneNumber);
				this.et_contact.setText(name);
				this.et_contact.setSelection(name.length());
				this.isFromContact = true;
				this.intent = null;
			}
		}

		// Drops the receiver from an earlier resume so receivers do not pile up; onDestroy
		// unregisters the last one.
		if (receiver != null) {
			this.unregisterReceiver(receiver);
		}
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {				
				// The timeout broadcast carries isGo true and is shown as a failure whatever the
				// result code, returning before the switch; the radio's broadcast has no isGo and
				// falls through.
				if (intent.getAction() != null && intent.getAction().equals(SENT_SMS_ACTION)) {
					boolean boo = intent.getBooleanExtra("isGo", false);
					if (boo) {
						PanelManager.getInstance().close();
						tv_dialog.setText("短信发送失败！是否重新发送！");
						rl_back.setVisibility(View.GONE);
						rl_send_before.setVisibility(View.GONE);
						rl_send_success.setVisibility(View.GONE);
						rl_send_failed.setVisibility(View.VISIBLE);
						dialog.show();
						initTime();
						return;
					}
				}

				// Only success and generic failure are handled; any other code leaves the panel
				// open, and the still-running TimeThread later sends the timeout broadcast, which
				// shows the failure section.
				switch (this.getResultCode()) {
				
				case Activity.RESULT_OK:
					PanelManager.getInstance().close();
					tv_dialog.setText("短信发送成功！小号收发的短信，都可以到系统自带应用中查看。");
					rl_back.setVisibility(View.GONE);
					rl_send_before.setVisibility(View.GONE);
					rl_send_success.setVisibility(View.VISIBLE);
					rl_send_failed.setVisibility(View.GONE);
					dialog.show();
					// Clearing the name makes the next send treat whatever is typed as the number.
					et_contact.setText("");
					et_message.setText("");
					person.setName(null);
					initTime();
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					PanelManager.getInstance().close();
					tv_dialog.setText("短信发送失败！是否重新发送！");
					rl_back.setVisibility(View.GONE);
					rl_send_before.setVisibility(View.GONE);
					rl_send_success.setVisibility(View.GONE);
					rl_send_failed.setVisibility(View.VISIBLE);
					dialog.show();
					initTime();
					break;
				}
			}
		};

		this.registerReceiver(receiver, new IntentFilter(this.SENT_SMS_ACTION));
	}

	/**
	 * 描述：设置试图布局
	 */
	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_safe_num_message);
	}

	/**
	 * 描述：初始化控件
	 */
	@Override
	public void initView() {
		// The shared header's number strip is hidden on this screen.
		ll_safe_num_head = findViewById(R.id.in_safe_num_head);
		iv_back = (ImageView) ll_safe_num_head.findViewById(R.id.iv_back);
		page_title = (TextView) ll_safe_num_head.findViewById(R.id.page_title);
		page_title.setText("发送短信");
		ll_num_head = (LinearLayout) ll_safe_num_head.findViewById(R.id.ll_num_head);
		ll_num_head.setVisibility(View.GONE);
		
		ll_main=(RelativeLayout) findViewById(R.id.ll_main);
		et_contact = (EditText) findViewById(R.id.et_contact);
		et_message = (EditText) findViewById(R.id.et_message);
		iv_contact = (ImageView) findViewById(R.id.iv_contact);
		bt_send = (Button) findViewById(R.id.bt_send);
		sv_mid = (MyScrollView) findViewById(R.id.sv_mid);

		// One dialog holds four sections; every caller sets all four visibilities so exactly one
		// shows, then sets tv_dialog's text.
		dialog = new Dialog(this, R.style.update_dialog);

		confirm_message_dialog = LayoutInflater.from(this).inflate(R.layout.confirm_message_dialog, null);

		rl_back = (RelativeLayout) confirm_message_dialog.findViewById(R.id.rl_back);
		rl_send_success = (RelativeLayout) confirm_message_dialog.findViewById(R.id.rl_send_success);
		rl_send_failed = (RelativeLayout) confirm_message_dialog.findViewById(R.id.rl_send_failed);
		rl_send_before = (RelativeLayout) confirm_message_dialog.findViewById(R.id.rl_send_before);
		
		tv_dialog = (TextView) confirm_message_dialog.findViewById(R.id.tv_dialog);
		bt_back_cancel = (Button) confirm_message_dialog.findViewById(R.id.bt_back_cancel);
		bt_back_confirm = (Button) confirm_message_dialog.findViewById(R.id.bt_back_confirm);
		bt_success_confirm = (Button) confirm_message_dialog.findViewById(R.id.bt_success_confirm);
		bt_failed_cancel = (Button) confirm_message_dialog.findViewById(R.id.bt_failed_cancel);
		bt_failed_confirm = (Button) confirm_message_dialog.findViewById(R.id.bt_failed_confirm);
		bt_before_cancel=(Button) confirm_message_dialog.findViewById(R.id.bt_before_cancel);
		bt_before_confirm=(Button) confirm_message_dialog.findViewById(R.id.bt_before_confirm);

		dialog.setContentView(confirm_message_dialog);
	}

	/**
	 * 描述：监听对象
	 */
	@Override
	public void listener() {
		iv_back.setOnClickListener(this);
		ll_main.setOnClickListener(this);
		iv_contact.setOnClickListener(this);
		bt_send.setOnClickListener(this);

		bt_back_cancel.setOnClickListener(this);
		bt_back_confirm.setOnClickListener(this);
		bt_success_confirm.setOnClickListener(this);
		bt_failed_cancel.setOnClickListener(this);
		bt_failed_confirm.setOnClickListener(this);
		bt_before_cancel.setOnClickListener(this);
		bt_before_confirm.setOnClickListener(this);
		
		et_contact.setOnClickListener(this);
		et_contact.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// On key-up of delete while a picked name is shown, the whole name is cleared and
				// true consumes the key; otherwise false lets the EditText delete one character.
				boolean deleteChar = false;
				if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
					if (isFromContact == true) {
						et_contact.setText("");
						person.setName(null);
						isFromContact = false;
						deleteChar = true;
					}
				}
				return deleteChar;
			}
		});
		et_contact.addTextChangedListener(new TextWatcher() {
			int start_num = 0;
			int end_num = 0;
			String contact="";
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Keeps the pre-edit text so afterTextChanged can tell whether the edit was made
				// on an intact picked name.
				contact=s.toString();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (person.getName() != null) {
					start_num = et_contact.getSelectionStart();
					end_num = et_contact.getSelectionEnd();
					// Undoes a character typed into a picked name: with name "Li", typing x at the
					// end gives "Lix", cursor 3, pre-edit length 2 equals the name's 2, so
					// delete(2,3) restores "Li". The nested change this triggers has pre-edit
					// length 3, so it stops there.
					if (isFromContact == true && person.getName().length() == contact.length()) {
						// Skips a cursor at 0, as after setText(""), where start_num - 1 would be
						// -1.
						if (end_num != 0) {
							s.delete(start_num - 1, end_num);
						}
					}
				}
			}
		});

		et_message.setOnClickListener(this);
		sv_mid.setOnSizeListener(new MyScrollView.OnSizeListener() {
			@Override
			public void OnSize(int w, int h, int oldw, int oldh) {
				Message msg = new Message();
				msg.what = MSG_SIZE;
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				int screenHeight = dm.heightPixels;
				// With a 1920-pixel screen, h 900 posts SMALLER at once and h 1000 posts BIGGER
				// after 150 ms; h exactly 960 posts nothing.
				if (h < screenHeight / 2) {
					msg.arg1 = SMALLER;
					inputHandler.sendMessage(msg);
				}
				if (h > screenHeight / 2) {
					msg.arg1 = BIGGER;
					inputHandler.sendMessageDelayed(msg, 150);
				}
			}
		});


	}

	/**
	 * 描述：逻辑处理
	 */
	@Override
	public void logicDispose() {
		// onResume and onClick dereference person and read intent, so this has to run before them.
		smsManager = SmsManager.getDefault();
		person = new Person();
		intent = getIntent();
	}

	/**
	 * 描述：监听方法
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// A non-empty message asks for confirmation before leaving; an empty one finishes at
			// once. onKeyDown repeats this for the back key.
			if (!"".equals(et_message.getText().toString())) {
				tv_dialog.setText("是否确定取消编辑短信");
				rl_back.setVisibility(View.VISIBLE);
				rl_send_before.setVisibility(View.GONE);
				rl_send_success.setVisibility(View.GONE);
				rl_send_failed.setVisibility(View.GONE);
				dialog.show();
			} else {
				finish();
			}
			break;
		case R.id.ll_main:
			FunctionUtils.HideInputMethod();
			break;	
		case R.id.iv_contact:
			// Clearing person first means a cancelled pick leaves the name null, so the typed text
			// is used as the number.
			person.setName(null);
			person.setPhoneNumber(null);
			Intent intent = new Intent(SafeNumMessageActivity.this, SafeNumAddressBookActivity.class);
			intent.putExtra("type", "1");
			startActivityForResult(intent, REQUSET);
			break;
			
		case R.id.bt_send:
			FunctionUtils.HideInputMethod();
			contact = et_contact.getText().toString();
			message = et_message.getText().toString();
			if (contact.length() <= 0) {
				Toast.makeText(SafeNumMessageActivity.this, "请添加联系人", Toast.LENGTH_SHORT).show();
				return;
			}
			if (message.length() <= 0) {
				Toast.makeText(SafeNumMessageActivity.this, "请输入内容再发送", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The field text becomes the number when nothing was picked or the field no longer
			// equals the picked name; if the field still reads exactly the picked name, the picked
			// number is kept.
			if(person.getName()==null){
				person.setPhoneNumber(contact);
				isFromContact=false;
			}else{
				if(!person.getName().equals(contact)){
					person.setPhoneNumber(contact);
					isFromContact=false;
				}
			}
						
			sendMessage();
			// The panel opens after the send call; the receiver closes it when a result or the
			// timeout arrives.
			showProgressDialog();
			break;

		case R.id.bt_back_cancel:
			dialog.dismiss();
			break;
		case R.id.bt_back_confirm:
			dialog.dismiss();
			finish();
			break;

		case R.id.bt_success_confirm:
			dialog.dismiss();
			break;

		case R.id.bt_failed_cancel:
			mTimeThread = null;
			initTime();
			dialog.dismiss();
			break;

		case R.id.bt_failed_confirm:
			// Resetting first clears isSend15 so the new thread can fire its own timeout; the
			// retry resends the contact, message and person kept from the last click.
			initTime();
			sendMessage();
			dialog.dismiss();
			showProgressDialog();
			break;

		default:
			break;
		}
	}

	// 需要短信权限
	private void sendMessage() {
		Intent sentIntent = new Intent(SENT_SMS_ACTION);
		// Same action and request code 0 on every send, so each send yields an equal
		// PendingIntent.
		PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, sentIntent, PendingIntent.FLAG_IMMUTABLE);

		// Long text is split by divideMessage and each part is sent on its own; only the last part
		// carries sentPI, so the receiver reacts once, to that part's result. The destination is
		// the fixed digit prefix followed by person's phone number.
		if (message.length() >= 70) {
			List<String> messages = smsManager.divideMessage(message);
			for (int i = 0; i < messages.size(); i++) {
				smsManager.sendTextMessage("10658209" + person.getPhoneNumber(), null, messages.get(i),
						i == messages.size() - 1 ? sentPI : null, null);
			}
			startTime = System.currentTimeMillis();
			isDoing = true;
			mTimeThread = new TimeThread();
			mTimeThread.setTime(startTime);
			mTimeThread.start();

		} else {
			smsManager.sendTextMessage("10658209" + person.getPhoneNumber(), null, message, sentPI, null);
			startTime = System.currentTimeMillis();
			isDoing = true;
			mTimeThread = new TimeThread();
			mTimeThread.setTime(startTime);
			mTimeThread.start();
		}
	}

	class TimeThread extends Thread {
		/**
		 * Copied from isDoing when the thread is built, which sendMessage has just set true, so
		 * the loop always starts; each pass re-reads isDoing before sleeping.
		 */
		boolean isDoingin = isDoing;
		long startTime = 0;

		public void setTime(long startTime) {
			this.startTime = startTime;
		}

		public void run() {
			while (isDoingin) {
				if (isSend15 == true) {
					continue;
				}
				try {

					isDoingin = isDoing;
					Thread.sleep(1000);
					currentTime = System.currentTimeMillis();
					time = currentTime - startTime;

					// Checked about once a second after each sleep: started at time t, the check
					// near t+16000 ms exceeds 15000 and sends the isGo broadcast to this
					// activity's own receiver, then the thread ends.
					if (time > 15000) {
						// 超过15秒未收到结果，按发送失败处理
						Intent intent = new Intent();
						intent.setAction(SENT_SMS_ACTION);
						intent.putExtra("isGo", true);
						sendBroadcast(intent);
						isSend15 = true;
						return;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// ll_host is a static field of another activity; when it is null, size messages are
			// dropped.
			if (SafeNumActivity.ll_host == null) {
				return;
			}
			switch (msg.what) {
			case MSG_SIZE:

				if (msg.arg1 == BIGGER) {
					SafeNumActivity.ll_host.setVisibility(View.VISIBLE);
				}
				if (msg.arg1 == SMALLER) {
					SafeNumActivity.ll_host.setVisibility(View.GONE);
				}
				break;
			}
		}
	}

	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		if (receiver != null) {
			this.unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}

	@Override
	protected void showProgressDialog() {
		// While the activity is finishing the panel is not shown and only a log line is written.
		if(context instanceof Activity) {
			if(((Activity)context).isFinishing()) {
				MyLogUtil.LogD("输出是否有运行到显示对话框", ">>>>>>>>>>>>>>>>>");
			}else {
				PanelManager.getInstance().show(context);
			}
		}else
			PanelManager.getInstance().show(context);		
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	// 初始化定时器
	private void initTime() {
		try {
			// Clearing isDoing lets a running TimeThread leave its loop at its next pass.
			isDoing = false;
			isSend15 = false;
			currentTime = 0;
			startTime = 0;
			time = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if (!"".equals(et_message.getText().toString())) {
				tv_dialog.setText("是否确定取消编辑短信");
				rl_back.setVisibility(View.VISIBLE);
				rl_send_before.setVisibility(View.GONE);
				rl_send_success.setVisibility(View.GONE);
				rl_send_failed.setVisibility(View.GONE);
				dialog.show();
			} else {
				finish();
			}
		}
		
		// The back key is always consumed here, so the default back handling never runs; other
		// keys go to super.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data and its name extra must be non-null here, since both are dereferenced, the name by
		// setSelection.
		if (requestCode == REQUSET && resultCode == RESULT_OK) {
			String name = data.getStringExtra("name");
			String phoneNumber = data.getStringExtra("phoneNumber");
			person.setName(name);
			person.setPhoneNumber(phoneNumber);
			et_contact.setText(name);
			isFromContact = true;
			et_contact.setSelection(name.length());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
