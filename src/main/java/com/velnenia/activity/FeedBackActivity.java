/*
 * Feedback screen where the user picks a feedback type from a popup list, taps one of five stars
 * and writes a description, then posts it to the FeedBack.do endpoint. Every click, including
 * clicks on the popup rows, goes through onClick, which dispatches by view id. The star rating,
 * the chosen type text and the description stay in fields and widgets until toCommit reads them. A
 * successful reply resets all three to their defaults. Touching empty areas hides the soft
 * keyboard.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velnenia.base.DefaultActivity;
import com.velnenia.constans.Constants;
import com.velnenia.model.Base;
import com.velnenia.model.DataRequest;
import com.velnenia.model.parser.BaseDataParse;
import com.velnenia.sync.http.RequestParams;
import com.velnenia.utils.FunctionUtils;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.Utils;
import com.velnenia.widget.DialogContainerFromXML;
import com.brarodor.sjyyt.R;

import java.util.TreeMap;

/*
* 反馈类型显示及意见填写
*/
public class FeedBackActivity extends DefaultActivity implements View.OnClickListener 
{
	private RelativeLayout feedback_parentview = null;
	
	private ScrollView feedback_scrollview = null;
	
	private ImageView tv_commonback = null;
	private TextView tv_commontitle = null;
	private Button btn_commit = null;
	
	private Button btn_test = null;
	
	private boolean mInProcessing = false;
	
	private EditText et_desc = null;
	
	private TextView attitude_star1,attitude_star2,attitude_star3,attitude_star4,attitude_star5;
	/**
	 * Last tapped star, from 1 to 5. It starts at 5 and returns to 5 after a successful submit, so
	 * a user who never taps a star sends 5.
	 */
	private int laststarnum = 5;
	private TextView tv_type;
	
	/**
	 * Rows of the type popup; showTypeChooseDialog reassigns them each time it builds a new
	 * dialog.
	 */
	private RelativeLayout item1,item2,item3,item4;
	private ImageView iv_state1,iv_state2,iv_state3,iv_state4;
	/**
	 * Current type popup. It is null until first shown, is checked to avoid stacking a second
	 * dialog over a visible one, and is dismissed when a row is picked.
	 */
	private DialogContainerFromXML mDialog = null;
	/**
	 * App version name sent as versionid; toCommit1 fills it before each request.
	 */
	private String version;
	
	@Override
	public void logicDispose() 
	{
		// 触摸空白处时收起输入法
		feedback_parentview.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if (event.getAction()==MotionEvent.ACTION_DOWN)
				{
					FunctionUtils.HideInputMethod();
				}
				return false;
			}
			
		});
		
		// Touches inside the scroll view get the same handling, and the false return keeps
		// scrolling working.
		feedback_scrollview.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if (event.getAction()==MotionEvent.ACTION_DOWN)
				{
					FunctionUtils.HideInputMethod();
				}
				return false;
			}
			
		});
		
	}

	@Override
	public void setupViewLayout() 
	{
		setContentView(R.layout.feedback);
		
	}

	@Override
	public void initView() 
	{
		// These lookups must happen before listener and logicDispose, which dereference the fields
		// without null checks.
		feedback_parentview = (RelativeLayout)findViewById(R.id.feedback_parentview);
		feedback_scrollview = (ScrollView)findViewById(R.id.feedback_scrollview);
		tv_commonback = (ImageView)findViewById(R.id.tv_commonback);
		tv_commontitle = (TextView)findViewById(R.id.tv_commontitle);
		btn_test = (Button)findViewById(R.id.btn_test);
		btn_commit = (Button)findViewById(R.id.btn_commit);
		tv_type = (TextView)findViewById(R.id.tv_type);
		//att 1-5星
		attitude_star1 = (TextView)findViewById(R.id.attitude_star1);
		attitude_star2 = (TextView)findViewById(R.id.attitude_star2);
		attitude_star3 = (TextView)findViewById(R.id.attitude_star3);
		attitude_star4 = (TextView)findViewById(R.id.attitude_star4);
		attitude_star5 = (TextView)findViewById(R.id.attitude_star5);
		et_desc = (EditText)findViewById(R.id.et_desc);
	}

	@Override
	public void listener() 
	{
		tv_commonback.setOnClickListener(this);
		tv_commontitle.setText("建议反馈");
		btn_commit.setOnClickListener(this);
		
		btn_test.setOnClickListener(this); //测试按钮
		
		tv_type.setOnClickListener(this);
		
		attitude_star1.setOnClickListener(this);
		attitude_star2.setOnClickListener(this);
		attitude_star3.setOnClickListener(this);
		attitude_star4.setOnClickListener(this);
		attitude_star5.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) 
	{
		// One listener serves the page buttons, the star views and the popup rows, so each id must
		// be unique across the activity layout and feedback_type.
		switch (v.getId())
		{
		
			case R.id.btn_commit:
            {
            	toCommit();
            }
			break;
			
			case R.id.tv_commonback:
			{
				finish();
			}
			break;
			
			case R.id.attitude_star1:
			{
				click_attitudestar(1);
			}
			break;
			
			case R.id.attitude_star2:
			{
				click_attitudestar(2);
			}
			break;
			
			case R.id.attitude_star3:
			{
				click_attitudestar(3);
			}
			break;
			
			case R.id.attitude_star4:
			{
				click_attitudestar(4);
			}
			break;
			
			case R.id.attitude_star5:
			{
				click_attitudestar(5);
			}
			break;
			
			case R.id.tv_type:
			{
				showTypeChooseDialog();
			}
			break;
			
			case R.id.item1:
			case R.id.item2:
			case R.id.item3:
			case R.id.item4: //选择反馈类型
			{
				// Copies the label of the row's first child into tv_type, e.g. picking the second
				// row shows that row's text and closes the popup. Each row must be a
				// RelativeLayout whose child 0 is a TextView, or the casts throw.
				tv_type.setText(((TextView)((RelativeLayout)v).getChildAt(0)).getText());
				mDialog.dismiss();
			}
			break;
			
			case R.id.btn_test: //测试按钮
			{
				// intent is not declared in this class, so this assigns the field inherited from
				// DefaultActivity.
				intent = new Intent(FeedBackActivity.this,TestActivity.class);
				startActivity(intent);
			}
			break;
			
			default:
			break;
			
		}
		
	}
	
	private void showTypeChooseDialog()
	{
		// A new dialog is inflated only when none is showing, so repeated taps while it is open do
		// nothing and the item fields always point at the visible dialog's rows.
		if (mDialog==null || !mDialog.isShowing())
		{
			mDialog = new DialogContainerFromXML(this,R.layout.feedback_type);
			mDialog.show();
			LinearLayout parentView = (LinearLayout) mDialog.findViewById(R.id.feedback_typedialogparent);
			item1 = (RelativeLayout)parentView.findViewById(R.id.item1);
			item2 = (RelativeLayout)parentView.findViewById(R.id.item2);
			item3 = (RelativeLayout)parentView.findViewById(R.id.item3); 
			item4 = (RelativeLayout)parentView.findViewById(R.id.item4);
		
			item1.setOnClickListener(this);
			item2.setOnClickListener(this);
			item3.setOnClickListener(this);
			item4.setOnClickListener(this);
		
			iv_state1 = (ImageView)parentView.findViewById(R.id.iv_state1);
			iv_state2 = (ImageView)parentView.findViewById(R.id.iv_state2);
			iv_state3 = (ImageView)parentView.findViewById(R.id.iv_state3);
			iv_state4 = (ImageView)parentView.findViewById(R.id.iv_state4);
			
			tv_type.getText().toString();
			
		}
	}
	
	private void click_attitudestar(int starnum)
	{
		// Stores the rating that toCommit sends, e.g. tapping the third star makes the request
		// carry star=3.
		laststarnum = starnum;
	}

	private void toCommit()
	{
		if (laststarnum>0)
		{
			String type = tv_type.getText().toString();
			// Content is trimmed, so text made only of spaces counts as empty and shows the toast
			// instead of sending a request.
			String content = et_desc.getText().toString().trim();
			String imei = FunctionUtils.getIMEI(this);
			
			if(content.length()>0){
				// The rating goes out as its decimal string, e.g. 4 becomes "4".
				toCommit1(laststarnum+"", type, content, imei);
			}
			else{
				Utils.showToast(context, "请输入反馈内容！",false);
			}
		}
	}

	@Override
	public void callBackNetData(String connectionType, String strResponseData) {
		// The endpoint name is matched case-insensitively, and a match resets the form as the
		// toCommit1 callback does. The base class still runs afterwards for every connection type.
		if ("FeedBack.do".equalsIgnoreCase(connectionType))
		{
			Utils.showToast(context, "您的建议已经提交成功！感谢您的支持！", false);
			et_desc.setText("");
			tv_type.setText("产品建议");
			click_attitudestar(5);
		}
		super.callBackNetData(connectionType, strResponseData);
	}
	
	private void toCommit1(String star, String type, String content, String imei)
	{
		// Account and session are read from the "user" preferences and default to empty strings,
		// so the request is still sent when none are stored.
		String num = SPUtils.getStringPreference(this, "user", "account", "");
		String session = SPUtils.getStringPreference(this, "user", "session", "");
		// TreeMap keeps the parameters ordered by key name, e.g. channelid before content before
		// imei.
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.put("num", num);
		treeMap.put("session", session);
		treeMap.put("star", star);
		treeMap.put("type", type);
		treeMap.put("content", content);
		treeMap.put("imei", imei); 
		treeMap.put("channelid", "android");
		//获取版本号
        try {
			PackageManager packageManager = getPackageManager();
            // getPackageName()是你当前类的包名，0代表是获取版本信息
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
            version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        // If the package lookup throws, version keeps whatever it held before; this check turns a
        // never-set value into an empty string.
        if(version == null){
			version = "";
		}
        treeMap.put("versionid",version);
		
		DataRequest dr = new DataRequest();
		dr.url = Constants.APP_DOMAIN + "FeedBack.do";
		dr.showDialgFlag = true;
		dr.jsonParse = new BaseDataParse();
		dr.requestParams = new RequestParams(treeMap);
		buildData(dr, new DataCallback<Base>() {

			@Override
			public void processData(Base paramObject, boolean paramBoolean)
					throws Exception 
			{
				// Only a successful result resets the form; on failure the description and choices
				// stay so the user can send again.
				if (paramBoolean) 
				{
					Utils.showToast(context, "您的建议已经提交成功！感谢您的支持！", false);
					et_desc.setText("");
					tv_type.setText("产品建议");
					click_attitudestar(5);
				}
			}
		});
	}
}
