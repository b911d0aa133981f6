/*
 * Shows a list of messages, each row giving the message title and its timestamp formatted as a
 * calendar day. getView inflates a fresh row on every call rather than reusing convertView.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnenia.model.Message;
import com.brarodor.sjyyt.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DesktopMsgListAdapter extends BaseAdapter{
	private Context context;
	private List<Message> msgList;
	private LayoutInflater inflater;
	
	public DesktopMsgListAdapter(Context context,List<Message> msgList){
		this.context=context;
		this.msgList=msgList;
		inflater=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
		return (msgList == null) ? 0 : msgList.size();
	}

	@Override
	public Object getItem(int position) {
		if (msgList == null || position < 0 || position >= msgList.size())
			return null;

		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A null message yields a null view, and any exception, such as an index out of range, is
	 * printed and also returns null.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		try{
			Message appFlow = msgList.get(position);
			if(appFlow != null){
				view = LayoutInflater.from(context).inflate(
						R.layout.desktop_msg_item, null);
				Message msg = msgList.get(position);
				TextView tvTitle = (TextView)view.findViewById(R.id.textView_title);
				TextView tvTime = (TextView)view.findViewById(R.id.textView_date);
				
				tvTitle.setText(msg.getMsg_title());
				// The pattern gives year-month-day in the device's default time zone and drops the
				// time of day.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date timestamp = new Date(msg.getTimestamp());
				tvTime.setText(formatter.format(timestamp));
			}
			return view;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}

}
