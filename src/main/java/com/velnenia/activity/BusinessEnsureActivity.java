/*
 * Shows one business product for the user to confirm and then places the order. logicDispose reads
 * the ids from the launching Intent and calls getProduct. Its callback stores the product list and
 * has setProductValues pick the entry whose productshortid matches, filling the fields that
 * setupView displays. The confirm button runs getOrder, which sends those ids plus the matched
 * product's marketlongid and opens BusinessSuccessActivity on success. The cancel button and the
 * back key share one exit path, chosen by isBack.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velnenia.base.ActivityManager;
import com.velnenia.base.DefaultActivity;
import com.velnenia.constans.Constants;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.Base;
import com.velnenia.model.DataRequest;
import com.velnenia.model.ProductService;
import com.velnenia.model.SchemeService;
import com.velnenia.model.parser.BaseDataParse;
import com.velnenia.model.parser.ProductListServiceParse;
import com.velnenia.sync.http.RequestParams;
import com.velnenia.utils.SHAUtil;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.Tools;
import com.velnenia.utils.Utils;
import com.brarodor.sjyyt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class BusinessEnsureActivity extends DefaultActivity implements View.OnClickListener{
	
	private TextView ensure_yewu_title_content;
	private TextView ensure_yewu_danci_content;
	private TextView ensure_yewu_jieshao_content;//— 业务介绍
	private TextView ensure_yewu_zifei_content;//--业务资费
	private Button ensure_bu;//确认办理
	private Button btn_quxiao;
	/**
	 * Replaced by the ProductList.do result on each successful reply, after which setProductValues
	 * scans it.
	 */
	private List<ProductService.ProductItem> pList = new ArrayList<ProductService.ProductItem>();
	private String productshortid;//业务代码
	/**
	 * Stays null until setProductValues finds a matching product; getOrder sends whatever value it
	 * holds.
	 */
	private String marketlongid;//服务代码
	private SchemeService.SchemeItem SItem;
	private boolean isBack=false;//标识取消或返回时是否回到主页
	private String marketname;
	private String displayname;
	private String desc1;
	private String fee;
	private String unit;
	private String code;
	private String mMarketId; //marketid
	private String marketshortid;//marketshortid
	private String serialid;
	private List<SchemeService.SchemeItem> SchemeList1;
	private ProductService.ProductItem pItem;
	
	@Override
	public void logicDispose() {
		Intent intent = getIntent();
		// With a null Intent no ids are read and no product request is made.
		if(intent!=null){
			productshortid = intent.getStringExtra("productshortid");
			mMarketId=intent.getStringExtra("marketid");
			marketshortid=intent.getStringExtra("marketshortid");
			code = intent.getStringExtra("code");
			serialid = intent.getStringExtra("serialid");
			getProduct(mMarketId);
			if(intent.getExtras()!=null){
				// getBoolean returns false when the key is absent, so a caller that omits isBack
				// gets a plain finish on cancel. Registration with ActivityManager happens only
				// when extras exist.
				isBack = intent.getExtras().getBoolean("isBack");
				ActivityManager.getScreenManager().pushActivity(BusinessEnsureActivity.this);
			}
		}
	}

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_two_ensure);
	}
	@Override
	public void initView() {
		ensure_yewu_title_content=(TextView)findViewById(R.id.ensure_yewu_title_content);
		ensure_yewu_danci_content=(TextView)findViewById(R.id.ensure_yewu_danci_content);
		ensure_yewu_jieshao_content=(TextView)findViewById(R.id.ensure_yewu_jieshao_content);
		ensure_yewu_zifei_content=(TextView)findViewById(R.id.ensure_yewu_zifei_content);
		ensure_bu=(Button)findViewById(R.id.ensure_bu);
		btn_quxiao=(Button) findViewById(R.id.btn_quxiao);
		// Blanked so nothing shows until a matching product arrives; if none matches, the labels
		// stay blank.
		ensure_yewu_title_content.setText("");
		ensure_yewu_danci_content.setText("");
		ensure_yewu_jieshao_content.setText("");
		ensure_yewu_zifei_content.setText("");
	}
	@Override
	public void listener() {
		ensure_bu.setOnClickListener(this);
		btn_quxiao.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_quxiao:
			// With isBack set, NewMainActivity is started before finishing; otherwise finishing
			// returns to whatever screen launched this one.
			if(isBack){
				Intent intent = new Intent(this, NewMainActivity.class);
				startActivity(intent);
			}
			finish();
			break;
		case R.id.ensure_bu:
			getOrder();
			break;
		default:
			break;
		}
	}
	
	private void setupView() {
		ensure_yewu_title_content.setText(marketname);
		ensure_yewu_danci_content.setText(displayname);
		ensure_yewu_jieshao_content.setText(desc1);
		// String concatenation: fee "10" and unit "/month" display "10/month", and a missing value
		// appears as the text null.
		ensure_yewu_zifei_content.setText(fee + unit);
		
	}
	
	//获取产品列表
		private void getProduct(String Marketid) {
			TreeMap<String, String> treeMap = new TreeMap<String, String>();
			treeMap.put("marketid", Marketid);
			DataRequest dr = new DataRequest();
			dr.url = Constants.APP_DOMAIN + "ProductList.do";
			dr.showDialgFlag = true;
			dr.jsonParse = new ProductListServiceParse();
			dr.requestParams = new RequestParams(treeMap);
			buildData(dr, new DataCallback<ProductService>() {

				@Override
				public void processData(ProductService result, boolean success)
						throws Exception {
					if (success) {
						pList = result.getList();
						setProductValues();
					}else{
						// The +"" turns a null server message into the text null rather than
						// passing null to the toast.
						Utils.showToast(context, result.getMsg()+"");
					}
				}
			});
		}
		private void setProductValues() {
			// The first match fills the fields and stops the scan. With a null or empty list, or
			// no match, nothing changes and the labels stay blank.
			if (pList!=null&&pList.size()>0) {
				for (int i = 0; i < pList.size(); i++) {
					ProductService.ProductItem item = pList.get(i);
					if (item.getProductshortid().equals(productshortid)) {
						marketlongid= item.getMarketlongid();
						marketname=item.getMarketname();
						displayname=item.getDisplayname();
						desc1=item.getDesc1();
						fee=item.getFee();
						unit=item.getUnit();
						setupView();
						return;
					}
					
				}
				
			}
			
		}

	private void getOrder() {
		TreeMap<String,String> treeMap=new TreeMap<String,String>();
		// num falls back to null when no user name is stored, while session falls back to an empty
		// string.
		treeMap.put("num", SPUtils.getStringPreference(this, "user", "userName", null));//手机号
		treeMap.put("target", productshortid);//产品那边传过来的productshortid
		treeMap.put("marketid", mMarketId);//产品那边传过来的marketid
		treeMap.put("marketshortid", marketshortid);
		treeMap.put("marketlongid", marketlongid);
		treeMap.put("code", code);
		treeMap.put("serialid", serialid);
		treeMap.put("session", SPUtils.getStringPreference(this, "user", "session", ""));
		treeMap.put("action", "1");
		
		// An int plus a String concatenates, so ids P1, M2, S3 and L4 give "1P1M2S3L4". The
		// leading 1 is the same as the action value sent above. If no product matched,
		// marketlongid is null and adds the text null.
		String other=1+productshortid+mMarketId+marketshortid+marketlongid;
		String vcode = Tools.getvcode(context,other);
		// The raw value is stored under the key OpOrder.do before hashing. If shaEncode throws,
		// the catch leaves vcode unchanged and the raw value is sent.
		SPUtils.setStringPreferences(context, "user", "OpOrder.do", vcode); //保存未加密的vcode
		try {
			vcode = SHAUtil.shaEncode(vcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		treeMap.put("vcode",vcode);
		
		DataRequest dr=new DataRequest();
		dr.url=Constants.APP_DOMAIN+"OpOrder.do";
		dr.showDialgFlag=true;
		dr.jsonParse=new BaseDataParse();
		dr.requestParams=new RequestParams(treeMap);
		buildData(dr, new DataCallback<Base>() {
			@Override
			public void processData(Base result, boolean success)
					throws Exception {
				if(success){
					// The success screen receives the display fields directly rather than fetching
					// them again. isBack is forwarded so it can apply the same exit rule, and
					// finish removes this screen from the back stack.
					Intent intent=new Intent(BusinessEnsureActivity.this,BusinessSuccessActivity.class);
					intent.putExtra("marketname", marketname);
					intent.putExtra("marketid", mMarketId);
					intent.putExtra("displayname", displayname);
					intent.putExtra("desc1", desc1);
					intent.putExtra("fee", fee);
					intent.putExtra("unit", unit);
					intent.putExtra("where", "0");
					intent.putExtra("isBack", isBack);
					startActivity(intent);
					finish();
				}else{
					Utils.showToast(context, result.getMsg()+"");
				}
				
			}
		});
	}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
	    // The back key is consumed by returning true and takes the same path as the cancel button;
	    // other keys get the default handling.
	    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	    	if(isBack){
	    		Intent intent = new Intent(this, NewMainActivity.class);
				startActivity(intent);
	    	}
	    	
	    	finish();
	    	result = true;
	    } else {
	        result = super.onKeyDown(keyCode, event);
	    }
	    
	    return result;
	}		
}
