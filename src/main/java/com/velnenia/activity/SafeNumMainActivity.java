/*
 * Hosts the safe number screen: it swaps between an apply view and an applied view according to
 * the server's answer, and sends the requests those views trigger. On start it checks the
 * "safenumguide" preference; if empty it runs SafeNumGuideActivity for a result, and the first
 * query with action "1" follows either an existing flag or a RESULT_OK from the guide. Each
 * request is a parameter map signed with a hashed vcode and posted to OpAssistBills.do. The query
 * result is kept in DataManager.safeNumInfo, which both refreshUI and the action "4" toggle read.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velnenia.base.DataManager;
import com.velnenia.base.DefaultActivity;
import com.velnenia.constans.Constants;
import com.velnenia.model.Base;
import com.velnenia.model.DataRequest;
import com.velnenia.model.SafeNumInfo;
import com.velnenia.model.parser.BaseDataParse;
import com.velnenia.model.parser.SafeNumInfoParse;
import com.velnenia.sync.http.RequestParams;
import com.velnenia.utils.MyLogUtil;
import com.velnenia.utils.SHAUtil;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.Tools;
import com.velnenia.utils.Utils;
import com.velnenia.widget.SafeNumAppliedView;
import com.velnenia.widget.SafeNumApplyView;
import com.brarodor.sjyyt.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.util.TreeMap;

public class SafeNumMainActivity extends DefaultActivity implements View.OnClickListener, IWXAPIEventHandler
{
	/**
	 * Set by refreshUI to tell whether the user already has a bill; being static, it keeps the
	 * last value seen across instances.
	 */
	public static boolean isAppliedNum = false;
	/**
	 * Request code that lets onActivityResult tell the guide's result apart from other launched
	 * activities.
	 */
	private static final int Request_SafeNumGuide = 10;
	
	private SafeNumAppliedView appliedView;
	private SafeNumApplyView applyView;
	private RelativeLayout rl_container;
	private ImageView iv_toback;
	
	@Override
	public void setupViewLayout()
	{
		setContentView(R.layout.safenummain);
	}

	@Override
	public void initView()
	{
		rl_container = (RelativeLayout) findViewById(R.id.rl_container);
		iv_toback = (ImageView) findViewById(R.id.iv_toback);
	}

	@Override
	public void listener()
	{
		iv_toback.setOnClickListener(this);
	}

	@Override
	public void logicDispose()
	{
		try
		{
			String safenumguide = SPUtils.getStringPreference(SafeNumMainActivity.this, "sp", "safenumguide", "");
			// The guide stores a non-empty value here when its enter button is pressed, so its
			// presence means the guide can be skipped.
			if(safenumguide != null && safenumguide.length() > 0)
			{
				querySafeNumInfo("1");
			}
			else
			{
				Intent intent = new Intent(SafeNumMainActivity.this, SafeNumGuideActivity.class);
				intent.putExtra("guidetype", "safenumguide");
				startActivityForResult(intent, Request_SafeNumGuide);
			}
		}
		catch(Exception e)
		{
			MyLogUtil.LogE(""+e.toString());
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_toback:
				finish();
				break;

			default:
				break;
		}
	}

	@Override
	public void onReq(BaseReq req)
	{
	}

	@Override
	public void onResp(BaseResp resp)
	{
	}
	
	/**
	 * Action "1" queries the current state, a successful "3" is followed by a fresh "1" query, and
	 * "4" toggles the stop state of the existing bill; the callback dispatches on the same action
	 * string.
	 */
	public void querySafeNumInfo(final String action)
	{
		try
		{
			String num = SPUtils.getStringPreference(SafeNumMainActivity.this, "user", "userName", "");
			String session = SPUtils.getStringPreference(SafeNumMainActivity.this, "user", "session", "");
			String channel = "1";
			
			// A TreeMap keeps the parameters sorted by key.
			TreeMap<String, String> treeMap = new TreeMap<String, String>();
			treeMap.put("num", num);
			treeMap.put("session", session);
			treeMap.put("action", action);
			treeMap.put("channel", channel);
			
			String other = action;
			if("4".equalsIgnoreCase(action))
			{
				// Action "4" flips the stop state: a current stop_state of "1" requests "2",
				// anything else requests "1". It relies on an earlier action "1" query having
				// filled DataManager.safeNumInfo.
				String apply_type = "1".equalsIgnoreCase(DataManager.safeNumInfo.getStop_state()) ? "2" : "1";
				String assist_bill_id = DataManager.safeNumInfo.getAssist_bill();
				String stopstatus = "1".equalsIgnoreCase(DataManager.safeNumInfo.getStop_state()) ? "2" : "1";
				
				treeMap.put("apply_type", apply_type);
				treeMap.put("assist_bill_id", assist_bill_id);
				
				// The vcode input is the action, then the bill id, then the requested state, e.g.
				// "4" + "A1" + "2" gives "4A12".
				other = other + assist_bill_id + stopstatus;
			}
			
			String vcode = Tools.getvcode(context, other);
			// The unhashed vcode is saved under the "OpAssistBills.do" key first; if hashing
			// throws, the unhashed value is what gets sent.
			SPUtils.setStringPreferences(context, "user", "OpAssistBills.do", vcode);
			try
			{
				vcode = SHAUtil.shaEncode(vcode);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			treeMap.put("vcode", vcode);
			
			DataRequest dr = new DataRequest();
			dr.url = Constants.APP_DOMAIN + "OpAssistBills.do";
			dr.showDialgFlag = true;
			dr.jsonParse = new SafeNumInfoParse();
			dr.requestParams = new RequestParams(treeMap);
			
			buildData(dr, new DataCallback<SafeNumInfo>() {
				@Override
				public void processData(SafeNumInfo paramObject,boolean paramBoolean)throws Exception
				{
					if(paramBoolean)
					{
						// Only a result code of 0 leads to any action; other codes pass with no
						// effect.
						if((paramObject != null) && (paramObject.getResult() == 0))
						{
							if("1".equalsIgnoreCase(action))
							{
								DataManager.safeNumInfo = paramObject;
								refreshUI();
							}
							else if("4".equalsIgnoreCase(action))
							{
								// Requires that refreshUI has already created appliedView, which
								// happens only when ishasbill is "1".
								appliedView.openOrClose();
								appliedView.updateStateSwitch();
							}
							else if("3".equalsIgnoreCase(action))
							{
								querySafeNumInfo("1");
							}
						}
					}
					else
					{
						Utils.showToast(context, ""+paramObject.getMsg(), false);
					}
				}
			});
		}
		catch(Exception e)
		{
			MyLogUtil.LogE(""+e.toString());
		}
	}
	
	/**
	 * Action "2" applies for a number with the given offer and apply type; the vcode input is "2"
	 * + offer_id + apply_type, so offer "100" with type "1" gives "21001".
	 */
	public void applySafeNum(String offer_id, String apply_type)
	{
		try
		{
			String num = SPUtils.getStringPreference(context, "user", "userName", "");
			String session = SPUtils.getStringPreference(context, "user", "session", "");
			
			TreeMap<String, String> treeMap = new TreeMap<String, String>();
			treeMap.put("num", num);
			treeMap.put("session", session);
			treeMap.put("action", "2");
			treeMap.put("channel", "1");
			treeMap.put("offer_id", offer_id);
			treeMap.put("apply_type", apply_type);
			
			String other = "2"+offer_id+apply_type;
			
			String vcode = Tools.getvcode(context, other);
			SPUtils.setStringPreferences(context, "user", "OpAssistBills.do", vcode);
			try
			{
				vcode = SHAUtil.shaEncode(vcode);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			treeMap.put("vcode", vcode);
			
			DataRequest dr = new DataRequest();
			dr.url = Constants.APP_DOMAIN + "OpAssistBills.do";
			dr.showDialgFlag = true;
			dr.jsonParse = new BaseDataParse();
			dr.requestParams = new RequestParams(treeMap);
			
			buildData(dr, new DataCallback<Base>() {
				@Override
				public void processData(Base paramObject,boolean paramBoolean)throws Exception
				{
					if(paramBoolean)
					{
						// Any successful response re-queries with action "1" so the screen can
						// switch to the applied view; the result code is not checked here.
						querySafeNumInfo("1");
					}
					else
					{
						Utils.showToast(context, ""+ paramObject.getMsg(), false);
					}
				}
			});
		}
		catch (Exception e)
		{
		}
	}

	private void refreshUI()
	{
		// ishasbill "0" shows the apply view and "1" the applied view; any other value, or no
		// data, leaves the container as it was.
		if(DataManager.safeNumInfo != null && "0".equalsIgnoreCase(DataManager.safeNumInfo.getIshasbill()))
		{
			applyView = new SafeNumApplyView(this);
			// Clearing the container first keeps just one of the two views on screen.
			rl_container.removeAllViews();
			rl_container.addView(applyView);
			isAppliedNum = false;
		}
		else if(DataManager.safeNumInfo != null && "1".equalsIgnoreCase(DataManager.safeNumInfo.getIshasbill()))
		{
			appliedView = new SafeNumAppliedView(this);
			rl_container.removeAllViews();
			rl_container.addView(appliedView);
			isAppliedNum = true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(requestCode == Request_SafeNumGuide)
		{
			switch (resultCode)
			{
				case RESULT_OK :
					querySafeNumInfo("1");
					break;
					
				// Backing out of the guide closes this screen too, so it is never shown without
				// the guide being finished.
				case RESULT_CANCELED :
					finish();
					break;
			}
		}
		else
		{
			// Any other request returning RESULT_OK also triggers a fresh query, refreshing the
			// view after a child screen reports success.
			switch (resultCode)
			{
				case RESULT_OK :
					querySafeNumInfo("1");
					break;
			}
		}
	}
}
