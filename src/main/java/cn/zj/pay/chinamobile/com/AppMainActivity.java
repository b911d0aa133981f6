/*
 * A test screen that builds payment request JSON from two string templates, a pay request and a QR
 * code request, and hands it to ZJ_CHINAMOBILE_PAY_mainactivity. Each button's handler parses its
 * template, sets a random transaction id, and copies the non-empty text inputs into the parsed
 * objects. It then writes the result back into the template field and starts the payment activity
 * for a result. onActivityResult handles only that request code. Because the templates are
 * rewritten on each click, values from earlier clicks carry into later requests.
 */
package cn.zj.pay.chinamobile.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class AppMainActivity extends Activity {

	/**
	 * Despite their names, button1 to button4 are text inputs, read in the pay handler as charge
	 * amount, account code, transaction id and pay amount.
	 */
	EditText button1;
	EditText button2;
	EditText button3;
	EditText button4;
	EditText et_orgid;
	EditText et_payitemtype;
	EditText et_qrcode;
	EditText et_chargetype;
	EditText et_agentaccount;
	/**
	 * The pay request template: AdvPay wraps BusiData, which holds the charge and goods fields,
	 * and PubInfo, which holds the transaction fields. The pay click handler replaces it with its
	 * edited form.
	 */
	String payJson="	{"+
			"\"AdvPay\": {"+
			"\"BusiData\": {"+
			"\"AgentAccount\":\"\","+
			 "\"ChargeType\":\"0\","+
				 "\"Version\":\"\","+
				 "\"PayNotifyIntURL\":\"http://203.0.113.10/zjapp/CheckPaymentRs.do\","+
				 "\"publicKey\":\"YOUR_PUBLIC_KEY\","+
				 "\"privateKey\": \"YOUR_PRIVATE_KEY\","+
				 "\"AccountCode\": \"13800000000\","+
				 "\"AccountName\": \"王小明\","+
				 "\"AccountType\":\"1\","+
				 "\"ChargeAmount\": \"11\","+
				 "\"OrderId\": \"10202112\","+
				 "\"PayAmount\": \"10\","+
		 "\"PayInfo\": {"+
				 "\"Count\": \"1\","+
				 "\"Freight\": \"3\","+
				 "\"GoodsColor\": \"red\","+
				 "\"GoodsMode\": \"1\","+
				 "\"GoodsName\": \"apple\","+
				 "\"OrderId\": \"102212\","+
				 "\"Price\": \"27\","+
				 "\"TotalFee\": \"30\""+
				 "},"+
				 "\"PayItemType\": \"2\","+
				 "\"PayPeriod\": \"4D\""+
				 "},"+
				 "\"PubInfo\": {"+
				 "\"BusiCode\":\"5003\","+
				 "\"CountyId\": \"5714\","+
				 "\"OperId\": \"1322\","+
				 "\"OrgId\": \"M0\","+
				 "\"OriginId\": \"M0\","+
				 "\"RegionId\": \"571\","+
				 "\"TransactionDate\": \"20150105211\","+
				 "\"TransactionId\": \"873423642\","+

				 "\"VerifyCode\": \"YOUR_VERIFY_CODE\","+
				 "\"Version\": \"1\""+
				 "}"+
				 "}"+
				 "}";

	/**
	 * The QR code request template, with the same AdvPay, BusiData and PubInfo shape, but BusiData
	 * carries QrcodeMsg and the keys only. The QR click handler replaces it with its edited form.
	 */
	String qrstr="	{"+
			"\"AdvPay\": {"+
			"\"BusiData\": {"+
			"\"QrcodeMsg\":\"md5=53025A28D2D0872C428DA719FA518A46&logId=10496\","+
				 "\"publicKey\":\"YOUR_PUBLIC_KEY\","+
				 "\"privateKey\": \"YOUR_PRIVATE_KEY\""+
						 "},"+

	"\"PubInfo\": {"+
					 "\"BusiCode\":\"3028\","+
					 "\"CountyId\": \"5714\","+
					 "\"OperId\": \"1322\","+
					 "\"OrgId\": \"122\","+
					 "\"OriginId\": \"M0\","+
					 "\"RegionId\": \"571\","+
					 "\"TransactionDate\": \"20150105211\","+
					 "\"TransactionId\": \"873423642\","+

					 "\"VerifyCode\": \"YOUR_VERIFY_CODE\","+
					 "\"Version\": \"1\""+
					 "}"+
					 "}"+
					 "}";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zjchinamobilepay_app_main);
		Button button = (Button) findViewById(R.id.button_test);
		Button bt_erweima = (Button) findViewById(R.id.bt_erweima);
		button1=(EditText) findViewById(R.id.button_menoy);
		button2=(EditText) findViewById(R.id.button_phonenum);
		button3=(EditText) findViewById(R.id.button_transcationid);
		button4=(EditText) findViewById(R.id.button_PayAmount);
		et_orgid=(EditText) findViewById(R.id.et_orgid);
		et_payitemtype=(EditText) findViewById(R.id.et_payitemtype);
		et_qrcode=(EditText)findViewById(R.id.et_qrcode);
		et_chargetype=(EditText)findViewById(R.id.et_chargetype);
		et_agentaccount=(EditText)findViewById(R.id.et_agentaccount);

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each of these three parses builds its own objects. pubinfo and busidata are
				// therefore edited apart from advpay and must be put back into it before
				// serializing.
				JSONObject advpay=JSON.parseObject(payJson).getJSONObject("AdvPay");
				JSONObject pubinfo=JSON.parseObject(payJson).getJSONObject("AdvPay").getJSONObject("PubInfo");
				JSONObject busidata=JSON.parseObject(payJson).getJSONObject("AdvPay").getJSONObject("BusiData");

				String res="";

				// transaction id made of 11 random numbers from 1 to 35
				for (int i = 0; i < 11; i++) {
					// Each value is appended as decimal text, so the id is 11 to 22 characters
					// long; for example 7, 23 and 1 start it as "7231".
					int id=(int) Math.ceil((Math.random()*35));
					res=res+id;
				  }

				// The random id is set first, so a non-empty transaction id input further down
				// replaces it.
				pubinfo.put("TransactionId",res);

				// Each input replaces its field only when non-empty. An empty input keeps the
				// current template value, which may come from an earlier click.
				if (button1.getText().toString()!=null && button1.getText().toString().length()!=0) {
					busidata.put("ChargeAmount",button1.getText().toString());
				}
				if (button2.getText().toString()!=null &&button2.getText().toString().length()!=0) {
					busidata.put("AccountCode",button2.getText().toString());
				}
				if (button3.getText().toString()!=null &&button3.getText().toString().length()!=0) {
					pubinfo.put("TransactionId", button3.getText().toString());
				}
				if (button4.getText().toString()!=null &&button4.getText().toString().length()!=0) {
					busidata.put("PayAmount", button4.getText().toString());
				}
				if (et_orgid.getText().toString()!=null &&et_orgid.getText().toString().length()!=0) {
					pubinfo.put("OrgId", et_orgid.getText().toString());
				}
				if (et_payitemtype.getText().toString()!=null &&et_payitemtype.getText().toString().length()!=0) {
					busidata.put("PayItemType", et_payitemtype.getText().toString());
				}
				if (et_chargetype.getText().toString()!=null &&et_chargetype.getText().toString().length()!=0) {
					busidata.put("ChargeType",et_chargetype.getText().toString());
				}
				if (et_agentaccount.getText().toString()!=null &&et_agentaccount.getText().toString().length()!=0) {
					busidata.put("AgentAccount",et_agentaccount.getText().toString());
				}


				// Without these two puts, advpay would still hold its own unedited PubInfo and
				// BusiData, and the edits would be lost.
				advpay.put("PubInfo", pubinfo);
				advpay.put("BusiData", busidata);

				// Rewraps advpay in the outer object and stores it back, so the next click starts
				// from this edited request.
				payJson="{\"AdvPay\":"+advpay.toJSONString()+"}";

				JSON.parseObject(payJson).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("TransactionId");

				Intent intent = new Intent();
				intent.setClass(AppMainActivity.this, ZJ_CHINAMOBILE_PAY_mainactivity.class);
				// The payment activity receives the whole request as one JSON string under the
				// extra key "test".
				intent.putExtra("test",payJson);

				// Request code 100 is the value onActivityResult matches.
				startActivityForResult(intent, 100);
			}
		});

		bt_erweima.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				JSONObject advpay=JSON.parseObject(qrstr).getJSONObject("AdvPay");
				JSONObject pubinfo=JSON.parseObject(qrstr).getJSONObject("AdvPay").getJSONObject("PubInfo");
				JSONObject busidata=JSON.parseObject(qrstr).getJSONObject("AdvPay").getJSONObject("BusiData");

				String res="";

				// transaction id made of 11 random numbers from 1 to 35
				for (int i = 0; i < 11; i++) {
					int id=(int) Math.ceil((Math.random()*35));
					res=res+id;
				  }

				// The QR flow has no input for the transaction id, so this random value is always
				// sent.
				pubinfo.put("TransactionId", res);

				// Unlike the pay flow, the QR text is required. When it is empty a toast is shown,
				// qrstr stays unchanged and nothing is launched.
				if (! (et_qrcode.getText().toString()!=null && et_qrcode.getText().toString().length()!=0)){
					Toast.makeText(AppMainActivity.this,"输入支付二维码信息",Toast.LENGTH_SHORT).show();
					return;
				}
				busidata.put("QrcodeMsg",et_qrcode.getText().toString());

				advpay.put("PubInfo", pubinfo);
				advpay.put("BusiData", busidata);

				// Stored back like payJson, so the next QR click starts from this version.
				qrstr="{\"AdvPay\":"+advpay.toJSONString()+"}";


				Intent intent = new Intent();
				intent.setClass(AppMainActivity.this, ZJ_CHINAMOBILE_PAY_mainactivity.class);
				intent.putExtra("test",qrstr);

				startActivityForResult(intent, 100);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 100 together with result code 20 leads to anything, and then only to a
		// log entry. Every call still reaches the superclass.
		switch (requestCode) {
		case 100:
			if (20==resultCode) {
				Log.e("ceshi", "测试跳转");
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
