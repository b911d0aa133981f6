/*
 * Lists stored push messages for the saved account and lets the user open or delete them.
 * getDataList reads the messages from the database through DbOperator and rebuilds
 * MessageListAdapter. It runs on every onResume, after a delete, and when the receiver registered
 * in initView gets the "com.sjyyt.PNSSdkMsgReceiver" action. Tapping a row marks an unread message
 * as read, then opens it through NodeSUtil or as an activity. The receiver is unregistered in
 * onDestroy.
 */
package com.velnenia.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnenia.base.DefaultActivity;
import com.velnenia.db.DbFactory;
import com.velnenia.db.DbOperator;
import com.velnenia.enterance.Fragment.NodeSUtil;
import com.velnenia.push.PnsMessage;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.StringUtils;
import com.velnenia.utils.Tools;
import com.brarodor.sjyyt.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewMessageListActivity extends DefaultActivity {

	private ListView listview;
	private static MessageListAdapter adapter;
	/**
	 * Holds the list last read by getDataList. Item clicks index into it by position, which
	 * matches the adapter rows because the adapter gets a copy in the same order.
	 */
	private List<PnsMessage> addMsgList;
	private LinearLayout ll_no_message;
	private ImageView tv_commonback;
	private TextView tv_commontitle;
	/**
	 * Registered in initView and unregistered in onDestroy; the two calls must stay paired.
	 */
	private PNSSdkMsgBroadcastReciver reciver;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(reciver);

	}

	@Override
	protected void onResume() {
		super.onResume();
		getDataList();
	}

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_message_list);
	}

	@Override
	public void initView() {
		tv_commonback = (ImageView) findViewById(R.id.tv_commonback);
		tv_commontitle = (TextView) findViewById(R.id.tv_commontitle);
		tv_commonback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ll_no_message = (LinearLayout) findViewById(R.id.ll_no_message);
		String title = "消息";
		tv_commontitle.setText(title);
		listview = (ListView) findViewById(R.id.listview_message_listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// An unread row ("0") is marked read in the database but not redrawn here; its
				// marker updates the next time getDataList runs, for example in onResume after the
				// opened screen closes.
				if (addMsgList.get(position).getIsread().equals("0")) {
					DbOperator db = DbFactory.NewDbOperator(NewMessageListActivity.this);
					db.updatePnsMessage(addMsgList.get(position).getId());
					db.close();
				}
				// isweb "0" hands the URL to NodeSUtil. Any other value treats the url field as an
				// activity class name inside com.brarodor.sjyyt and also passes it as the "url"
				// extra.
				if (addMsgList.get(position).getIsweb().equals("0")) {
					String url = addMsgList.get(position).getUrl();
					NodeSUtil.afterViewClick(NewMessageListActivity.this, "1", "2", "", "", url,
							addMsgList.get(position).getTitle(), "", 8, 0);
				} else {
					Intent intent = new Intent();
					intent.setClassName("com.brarodor.sjyyt",
							addMsgList.get(position).getUrl());
					intent.putExtra("url", addMsgList.get(position).getUrl());
					intent.putExtra("title", addMsgList.get(position).getTitle());
					intent.putExtra("desc", addMsgList.get(position).getDesc());
					startActivity(intent);
				}


			}
		});
		IntentFilter intentFilter = new IntentFilter();
		reciver = new PNSSdkMsgBroadcastReciver();
		intentFilter.addAction("com.sjyyt.PNSSdkMsgReceiver");
		registerReceiver(reciver, intentFilter);
	}

	private void getDataList() {
		List<PnsMessage> messageList = new ArrayList<>();
		// The account saved in the "user" preferences is passed to getPnsMessageList; an empty
		// string is used when none is saved.
		String account = SPUtils.getStringPreference(context, "user", "account", "");
		DbOperator db = DbFactory.NewDbOperator(NewMessageListActivity.this);

		addMsgList = db.getPnsMessageList(account);
		db.close();

		messageList.addAll(addMsgList);

		// An empty result shows the ll_no_message placeholder and hides the list. Otherwise a new
		// adapter replaces the old one, so every row is rebuilt.
		if (null == messageList || messageList.size() == 0) {
			ll_no_message.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		} else {
			adapter = new MessageListAdapter(context, messageList);
			listview.setAdapter(adapter);
			ll_no_message.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void listener() {
		// Sets the same back-button action as initView, replacing that listener.
		tv_commonback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void logicDispose() {
	}

	class MessageListAdapter extends BaseAdapter {
		private Context context;
		private List<PnsMessage> msgList = new ArrayList<>();
		/**
		 * Overwritten on every getView call, so it only holds the row rendered last; the delete
		 * button relies on its own tag instead.
		 */
		private PnsMessage msg;

		public MessageListAdapter(Context context, List<PnsMessage> msgList) {
			this.context = context;
			this.msgList = msgList;
		}

		@Override
		public int getCount() {
			return msgList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the Integer 0 instead of a message when the list is empty.
			return (msgList != null && msgList.size() > 0 ? msgList.get(position) : 0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call and convertView is not reused, which is
			// what the ViewHolder lint suppression covers.
			convertView = LayoutInflater.from(context).inflate(R.layout.message_list_item, null);
			TextView date_time = (TextView) convertView.findViewById(R.id.date_time);
			TextView message_title = (TextView) convertView.findViewById(R.id.message_title);
			TextView message_content = (TextView) convertView.findViewById(R.id.message_content);
			final ImageView img_isread = (ImageView) convertView.findViewById(R.id.img_isread);
			final ImageView img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
			if (msgList != null && msgList.size() > 0) {
				msg = msgList.get(position);
				Log.e("", msg.getId());
				Log.e("", msg.getIsread());
				message_title.setText(msg.getTitle());
				message_content.setText(msg.getDesc());
				if (msg.getIsread().equals("0")) {
					img_isread.setVisibility(View.VISIBLE);
				} else {
					img_isread.setVisibility(View.GONE);
				}
				// A pushdate from today at 14:05:00 shows "14:05", one from yesterday shows "昨天",
				// and any other shows "MM月dd日". An empty pushdate is replaced by the current time
				// and so shows as today. A pushdate not matching yyyy-MM-dd HH:mm:ss leaves the
				// date text as inflated.
				String msgDateStr = msg.getPushdate();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
				SimpleDateFormat sdf2 = new SimpleDateFormat("MM月dd日");
				SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm");
				if(StringUtils.isEmpty(msgDateStr)){
					msgDateStr = sdf.format(new Date());
				}
				try {
					Date msgDate = sdf.parse(msgDateStr);
					if (Tools.getTodayStr().equals(sdf1.format(msgDate))) {
						date_time.setText(sdf3.format(msgDate));
					}
					else  if (Tools.getYestodayStr().equals(sdf1.format(msgDate))) {
						date_time.setText("昨天");
					} else {
						date_time.setText(sdf2.format(msgDate));
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// The tag ties the button to this row's message, because by the time it is clicked
				// the shared msg field holds whichever row was rendered last.
				img_delete.setTag(msg);
				img_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PnsMessage msg = (PnsMessage) img_delete.getTag();
						DbOperator db = DbFactory.NewDbOperator(context);
						db.isDelPnsMessage(msg.getId());
						db.close();
						// Shows a toast and reloads from the database, so the deleted row
						// disappears when the adapter is rebuilt.
						notifyData();
					}
				});
			}

			return convertView;
		}
	}

	private void notifyData() {
		Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
		getDataList();
	}

	private class PNSSdkMsgBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast with this action reloads the list from the database, so newly stored
			// push messages appear while the screen is open.
			if(intent.getAction().equals("com.sjyyt.PNSSdkMsgReceiver")){
				getDataList();
			}
		}

	}
}
