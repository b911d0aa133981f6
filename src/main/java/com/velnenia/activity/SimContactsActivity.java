package com.velnenia.activity;

import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.velnenia.base.DefaultActivity;
import com.velnenia.db.DbFactory;
import com.velnenia.db.DbOperator;
import com.brarodor.sjyyt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已备份的SIM卡号码（SimCardActivity 从SIM卡导入到本地库的联系人）
 */
public class SimContactsActivity extends DefaultActivity implements View.OnClickListener {

	private ImageView tv_commonback;
	private TextView tv_commontitle;
	private ListView list_sim_contacts;

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_sim_contacts);
	}

	@Override
	public void initView() {
		tv_commonback = (ImageView) findViewById(R.id.tv_commonback);
		tv_commontitle = (TextView) findViewById(R.id.tv_commontitle);
		list_sim_contacts = (ListView) findViewById(R.id.list_sim_contacts);
	}

	@Override
	public void listener() {
		tv_commonback.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
		tv_commontitle.setText("已备份号码");
		// 本地库中的联系人：第0列名称，第1列号码
		List<Map<String, String>> contacts = new ArrayList<Map<String, String>>();
		DbOperator db = DbFactory.NewDbOperator(this);
		Cursor cursor = db.getSimQueryCursor();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Map<String, String> contact = new HashMap<String, String>();
				contact.put("name", cursor.getString(0));
				contact.put("number", cursor.getString(1));
				contacts.add(contact);
			}
			cursor.close();
		}
		db.close();
		list_sim_contacts.setAdapter(new SimpleAdapter(this, contacts,
				android.R.layout.simple_list_item_2, new String[] { "name", "number" },
				new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commonback:
			finish();
			break;
		}
	}
}
