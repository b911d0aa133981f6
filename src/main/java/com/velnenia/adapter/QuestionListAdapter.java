/*
 * Lists security questions for a GestureSecurityChooseActivity and highlights the question whose
 * id equals the activity's getCur_pos(). Rows are reused from convertView, and their children are
 * looked up through ViewHolder.getView.
 */
package com.velnenia.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.activity.GestureSecurityChooseActivity;
import com.velnenia.model.PwdProtect;
import com.velnenia.widget.ViewHolder;
import com.brarodor.sjyyt.R;

import java.util.List;

/**
 * 密保问题列表适配器
 */
public class QuestionListAdapter extends BaseAdapter {
	private GestureSecurityChooseActivity context;
	private List<PwdProtect.PwdProtectQuestion> quesion_list;

	public QuestionListAdapter(List<PwdProtect.PwdProtectQuestion> quesion_list,
			GestureSecurityChooseActivity context) {

		this.quesion_list = quesion_list;
		this.context = context;

	}

	@Override
	public int getCount() {
		return quesion_list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the question object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.question_item, parent, false);
		}

		ImageView checkBox = (ImageView) ViewHolder.getView(convertView, R.id.cb);

		TextView question_text = (TextView) ViewHolder.getView(convertView,
				R.id.question_text);
		question_text.setText(quesion_list.get(position).getContent());

		// Both branches set background, text colour and check-mark visibility, so a recycled row
		// never keeps the highlight from a question it showed earlier.
		if( context.getCur_pos() == quesion_list.get(position).getId()){
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.lowdark));
			question_text.setTextColor(Color.parseColor("#40a3dc"));
			checkBox.setVisibility(View.VISIBLE);
		}else{
			checkBox.setVisibility(View.INVISIBLE);
			convertView.setBackgroundColor(Color.TRANSPARENT);
			question_text.setTextColor(context.getResources().getColor(
					R.color.bgblack));
		}
		
		
		return convertView;
	}

}
