/*
 * Shows the user's point exchange records. logicDispose sets the title and sends an
 * OpExchangePoint.do request with action 2 and a hashed vcode. The parsed ScoreQueryService list
 * fills the ListView through ExchangeRecordListAdapter. A null or empty list shows the empty-state
 * layout instead, and a failed request shows the returned message as a toast.
 */
package com.velnenia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velnenia.adapter.ExchangeRecordListAdapter;
import com.velnenia.base.DefaultActivity;
import com.velnenia.constans.Constants;
import com.velnenia.model.DataRequest;
import com.velnenia.model.ScoreQueryService;
import com.velnenia.model.parser.ScoreQueryServiceParse;
import com.velnenia.sync.http.RequestParams;
import com.velnenia.utils.SHAUtil;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.Tools;
import com.velnenia.utils.Utils;
import com.brarodor.sjyyt.R;

import java.util.List;
import java.util.TreeMap;

public class PointChangeRecordActivity extends DefaultActivity implements
		View.OnClickListener {
	private ImageView tv_commonback =  null;
	private TextView tv_commontitle =  null;
	private ListView list_change_record =  null;
	private ExchangeRecordListAdapter pointChangeRecordAdapter;
	/**
	 * Empty-state layout, shown in place of the list when no records come back.
	 */
	private LinearLayout ly_no_list = null; // 没有请求到数据
	private List<ScoreQueryService.ExchangeRecordItem> list;

	@Override
	public void logicDispose() {
		tv_commontitle.setText("兑换记录");
		fetchScoreQuery();
	}

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_score_change_record);
	}

	@Override
	public void initView() {
		tv_commonback = (ImageView) findViewById(R.id.tv_commonback);    //返回
		tv_commontitle = (TextView) findViewById(R.id.tv_commontitle);  //标题
		list_change_record = (ListView) findViewById(R.id.list_change_record);
		ly_no_list = (LinearLayout) findViewById(R.id.ly_no_list);
	}

	@Override
	public void listener() {
		tv_commonback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_commonback:
				this.finish();
				break;
		}
	}

	private void fetchScoreQuery() {
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		// The number comes from the stored userName preference; if none is saved, an empty string
		// is sent.
		treeMap.put("num", SPUtils.getStringPreference(this, "user", "userName", ""));
		treeMap.put("action", "2");
		String other = "2";
		String vcode = Tools.getvcode(context, other);
		// The unhashed vcode is stored under the endpoint name before it is hashed for the
		// request.
		SPUtils.setStringPreferences(context, "user", "OpExchangePoint.do", vcode);
		try {
			// If shaEncode throws, the trace is printed and vcode keeps its unhashed value, which
			// is then sent.
			vcode = SHAUtil.shaEncode(vcode);//字符串加密
		} catch (Exception e) {
			e.printStackTrace();
		}
		treeMap.put("vcode", vcode);
		DataRequest dr = new DataRequest();
		dr.url = Constants.APP_DOMAIN + "OpExchangePoint.do";
		dr.showDialgFlag = true;
		dr.jsonParse = new ScoreQueryServiceParse();
		dr.requestParams = new RequestParams(treeMap);
		buildData(dr, new DataCallback<ScoreQueryService>() {
			@Override
			public void processData(ScoreQueryService paramObject, boolean paramBoolean) throws Exception {
				if (paramBoolean) {
					list = paramObject.getList();
					// A null list and an empty list both take the empty-state branch.
					if (list != null && list.size() > 0) {
						list_change_record.setVisibility(View.VISIBLE);
						ly_no_list.setVisibility(View.GONE);
						// A new adapter is created on each successful response rather than
						// updating the old one.
						pointChangeRecordAdapter = new ExchangeRecordListAdapter(PointChangeRecordActivity.this, list);
						list_change_record.setAdapter(pointChangeRecordAdapter);
						pointChangeRecordAdapter.notifyDataSetChanged();
					} else {
						list_change_record.setVisibility(View.GONE);
						ly_no_list.setVisibility(View.VISIBLE);
					}
				} else {
					// Concatenating with "" turns a null message into the text "null" instead of
					// passing null to the toast.
					Utils.showToast(context, paramObject.getMsg() + "");
				}
			}

		});
	}

}
