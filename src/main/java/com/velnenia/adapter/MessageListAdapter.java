/*
 * Lists push messages, inflating a fresh message_list_item row on every getView call. Each row
 * shows the title and description, and an unread mark when the read flag is "0". Its date label is
 * chosen by comparing the push date's yyyyMMdd form with Tools' today and yesterday strings. The
 * delete icon's click handler removes the message from the database through a DbOperator that it
 * opens and closes on each click.
 */
package com.velnenia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnenia.db.DbFactory;
import com.velnenia.db.DbOperator;
import com.velnenia.push.PnsMessage;
import com.velnenia.utils.StringUtils;
import com.velnenia.utils.Tools;
import com.brarodor.sjyyt.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 推送消息列表的适配器
 */
public class MessageListAdapter extends BaseAdapter {

	private Context context;
	private PnsMessage msg;
	private List<PnsMessage> msgList = new ArrayList<PnsMessage>();
	protected static ImageView img_delete;

	public MessageListAdapter(Context c, List<PnsMessage> msgList) {
		super();
		this.context = c;
		this.msgList = msgList;
	}

	@Override
	public int getCount() {
		return msgList.size();
	}

	@Override
	public Object getItem(int position) {
		return (msgList != null && msgList.size() > 0) ? msgList.get(position)
				: 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("ViewHolder")
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.message_list_item, null);
		TextView date_time = (TextView) view.findViewById(R.id.date_time);
		TextView message_title = (TextView) view
				.findViewById(R.id.message_title);
		TextView message_content = (TextView) view
				.findViewById(R.id.message_content);
		ImageView img_isread = (ImageView) view.findViewById(R.id.img_isread);
		img_delete = (ImageView) view.findViewById(R.id.img_delete);
		if (msgList != null && msgList.size() > 0) {
			// msg is a field shared across calls and points at whichever row was bound last.
			msg = msgList.get(position);
			Log.e("", msg.getId());
			Log.e("", msg.getIsread());
			// 设置它的官方标题
			message_title.setText(msg.getTitle());
			// 设置它的内容
			message_content.setText(msg.getDesc());

			// 设置是否已读
			if (msg.getIsread().equals("0")) {
				img_isread.setVisibility(View.VISIBLE);
			} else {
				img_isread.setVisibility(View.GONE);
			}
			// 设置时间
			String msgDateStr = msg.getPushdate();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
			SimpleDateFormat sdf2 = new SimpleDateFormat("MM月dd日");
			SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm");
			// A missing push date is replaced by the current time, so such a message is labelled
			// with today's HH:mm.
			if (StringUtils.isEmpty(msgDateStr)) {
				msgDateStr = sdf.format(new Date());
			}

			try {
				Date msgDate = sdf.parse(msgDateStr);
				// Today gives hour and minute, yesterday gives a fixed label, and any other day
				// gives month and day. A string that does not match yyyy-MM-dd HH:mm:ss throws
				// ParseException, and the date view keeps the layout's text.
				if (Tools.getTodayStr().equals(sdf1.format(msgDate))) {
					date_time.setText(sdf3.format(msgDate));
				} else if (Tools.getYestodayStr().equals(sdf1.format(msgDate))) {
					// 昨天
					date_time.setText("昨天");
				} else {
					date_time.setText(sdf2.format(msgDate));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			//删除图标的点击事件
			final String msgId = msg.getId();
			img_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
					DbOperator d = DbFactory.NewDbOperator(context);
					d.isDelPnsMessage(msgId);
					d.close();
				}
			});
		}
		return view;
	}
}
