/*
 * Debug panel for three upload times, stored as seconds in the "HeartBeat" preferences UploadTime1
 * to UploadTime3 and shown as HH:mm:ss. Choose_time cycles count through 0, 1 and 2 to pick a
 * slot. reset reads hours, minutes and seconds from the three fields into that slot. set clears
 * two "ViewAdaptation" guide flags, and btn_setLastUploadTime stores a LastUploadTime one day in
 * the past.
 */
package com.velnenia.activity;

import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velnenia.base.DefaultActivity;
import com.velnenia.utils.SPUtils;
import com.brarodor.sjyyt.R;

public class TestActivity extends DefaultActivity implements View.OnClickListener {
	private TextView time1;
	private TextView time2;
	private TextView time3;
	private Button Choose_time;
	private Button reset;
	private Button btn_setLastUploadTime;
	private Button set;
	
	
	private EditText set_time1, set_time2, set_time3;

	/**
	 * Chooses which slot reset writes: 0, 1 or 2.
	 */
	private int count = 0;
	private int randowtime1;
	private int randowtime2;
	private int randowtime3;
	// 调试面板二级时间
	
	private int h2;
	private int m2;
	private int s2;
	private String formattedTime1;
	private String formattedTime2;
	private String formattedTime3;
	/**
	 * Scratch values overwritten by each getContent call.
	 */
	private int hours, minutes, seconds;
	
	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_text);
	}

	@Override
	public void initView() {

		time1 = (TextView) findViewById(R.id.time1);
		time2 = (TextView) findViewById(R.id.time2);
		time3 = (TextView) findViewById(R.id.time3);
		set = (Button) findViewById(R.id.set);
		Choose_time = (Button) findViewById(R.id.Choose_time);
		reset = (Button) findViewById(R.id.reset);
		btn_setLastUploadTime = (Button) findViewById(R.id.btn_setLastUploadTime);
		set_time1 = (EditText) findViewById(R.id.set_time1);
		set_time2 = (EditText) findViewById(R.id.set_time2);
		set_time3 = (EditText) findViewById(R.id.set_time3);

		randowtime1 = SPUtils.getIntPreference(context, "HeartBeat",
				"UploadTime1", 0);
		randowtime2= SPUtils.getIntPreference(context, "HeartBeat",
				"UploadTime2", 0);
		randowtime3 = SPUtils.getIntPreference(context, "HeartBeat",
				"UploadTime3", 0);
		formattedTime1 = getContent(randowtime1);
		formattedTime2 = getContent(randowtime2);
		formattedTime3 = getContent(randowtime3);

		time1.setText(formattedTime1);
		time2.setText(formattedTime2);
		time3.setText(formattedTime3);
	}
	
	// 将秒数格式化为 HH:mm:ss
	private String getContent(int time) {
		String h = null;
		String m = null;
		String s = null;
		String content = "";
		hours = time / 3600;
		minutes = time % 3600 / 60;
		seconds = time % 3600 % 60;
		if (hours < 10) {
			h = "0" + hours;
			content += (h + ":");
		} else {
			content += (hours + ":");
		}
		if (minutes < 10) {
			m = "0" + minutes;
			content += (m + ":");
		} else {
			content += (minutes + ":");
		}
		if (seconds < 10) {
			s = "0" + seconds;
			content += s;
		} else {
			content += seconds;
		}
		return content;
	}

	@Override
	public void listener() {
		set.setOnClickListener(this);
		Choose_time.setOnClickListener(this);
		reset.setOnClickListener(this);
		btn_setLastUploadTime.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
	}

	@Override
	public void onClick(View arg0) {
		
		
		switch (arg0.getId()) {
		case R.id.Choose_time:
			// Cycles 0 to 1 to 2 and back to 0, relabelling the button to match.
			if (count == 0) {
				count++;
				Choose_time.setText("时间二");
			} else if (count == 1) {
				count++;
				Choose_time.setText("时间三");
			} else {
				count = 0;
				Choose_time.setText("时间一");
			}

			break;
		case R.id.reset:
			try {
				if (count == 0) {
					// A field that is empty or too long leaves the stored time as it is. Parts are not
					// range-checked: 0 h 75 m 0 s stores 4500, which shows as 01:15:00.
					h2 = Integer.parseInt(set_time1.getText().toString());
					m2 = Integer.parseInt(set_time2.getText().toString());
					s2 = Integer.parseInt(set_time3.getText().toString());
					randowtime1 = getsettime(h2, m2, s2);
					SPUtils.setIntPreferences(context, "HeartBeat",
							"UploadTime1", randowtime1);
					formattedTime1 = getContent(randowtime1);
					time1.setText(formattedTime1);
				} else if (count == 1) {
					// Same parse, store and display as slot one, for UploadTime2.
					h2 = Integer.parseInt(set_time1.getText().toString());
					m2 = Integer.parseInt(set_time2.getText().toString());
					s2 = Integer.parseInt(set_time3.getText().toString());
					randowtime2 = getsettime(h2, m2, s2);
					SPUtils.setIntPreferences(context, "HeartBeat",
							"UploadTime2", randowtime2);
					formattedTime2 = getContent(randowtime2);
					time2.setText(formattedTime2);
				} else {
					h2 = Integer.parseInt(set_time1.getText().toString());
					m2 = Integer.parseInt(set_time2.getText().toString());
					s2 = Integer.parseInt(set_time3.getText().toString());
					randowtime3 = getsettime(h2, m2, s2);
					SPUtils.setIntPreferences(context, "HeartBeat",
							"UploadTime3", randowtime3);
					formattedTime3 = getContent(randowtime3);
					time3.setText(formattedTime3);
				}
			} catch (NumberFormatException e) {
				// 时间框为空或超出范围时不改动已存的时间
			}

			break;
		case R.id.set:
			// Sets both flags to false; nothing else in this panel reads them.
			SPUtils.setBooleanPreferences(context, "ViewAdaptation", "showguide",
					false);
			SPUtils.setBooleanPreferences(context, "ViewAdaptation", "showarrow",
					false);
			break;
		case R.id.btn_setLastUploadTime:
			// Builds a time one day back by lowering monthDay. normalize(false) turns day 0 into
			// the last day of the previous month and returns epoch milliseconds, which are stored.
			Time mTime = new Time();
			mTime.setToNow();
			Time videoTime = new Time();
			videoTime.set(mTime.second, mTime.minute, mTime.hour,
					mTime.monthDay - 1, mTime.month, mTime.year);
			SPUtils.setLongPreference(this, "HeartBeat","LastUploadTime",videoTime.normalize(false));
			break;
		}
	}

	private int getsettime(int h2, int m2, int s2) {
		// 1 h, 2 m, 5 s gives 3600 + 120 + 5 = 3725.
		return h2 * 3600 + m2 * 60 + s2;
	}
}
