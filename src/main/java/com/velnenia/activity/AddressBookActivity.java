/*
 * Lists the phone's contacts and hands a chosen number back to another screen. PhoneQuery reads
 * display name, number and sort key from the contacts provider, ordered by sort key, into simList
 * as JSON objects with the keys "name", "phoneNumber" and "sortkey". It then binds the list to the
 * view, or shows the empty-state layout when nothing was read. A tap normalises that entry's
 * number and writes it into either ShareDialog's number field or FamilyNetworkActivity's static
 * fields and inputs, depending on the "type" extra, and then closes the screen. SimQuery fills the
 * same list from SIM card entries instead.
 */
package com.velnenia.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velnenia.adapter.AddressBookAdapter;
import com.velnenia.base.DefaultActivity;
import com.velnenia.utils.MyLogUtil;
import com.velnenia.utils.ShareDialog;
import com.brarodor.sjyyt.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressBookActivity extends DefaultActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{
	//返回按钮
	private ImageView btn_back;
	//list列表
	private ListView list_address_book;
	//私有名片适配器
	private AddressBookAdapter addressbookAdapter;
	
	//数据集合
	private ArrayList<JSONObject> simList;
	//无数据界面显示
    private LinearLayout ly_no_list;
    //判断是使用营销助手调用还是试用服务用到的：
    private String type;
    
	//1.显示名称，2.联系人的电话号码，3.排序键
   private String[] PHONES_PROJECTION = new String[] { 
			   Phone.DISPLAY_NAME,Phone.NUMBER,Phone.SORT_KEY_PRIMARY};     
   /**
    * Column positions into PHONES_PROJECTION that must follow that array's order; reordering it
    * also means changing these and the literal 2 used for the sort key in PhoneQuery.
    */
   private int PHONES_DISPLAY_NAME_INDEX = 0;
   private int PHONES_NUMBER_INDEX = 1;
   
   
    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_address_book);
    }

    @Override
    public void initView() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        ly_no_list = (LinearLayout) findViewById(R.id.ly_no_list);
        // simList must exist before either query appends to it; the queries only add, so running
        // one twice would list each contact twice.
        simList = new ArrayList<JSONObject>();
        list_address_book = (ListView) findViewById(R.id.list_address_book);
    }

    @Override
    public void listener() {
        btn_back.setOnClickListener(this);
        list_address_book.setOnItemClickListener(this);
    }

    @Override
    public void logicDispose() {
    	
    	Intent intent = getIntent();
    	if(intent!=null){
    		// Only the value "0" selects the family-network target in onItemClick; a missing or
    		// different value targets the share dialog.
    		type = getIntent().getStringExtra("type");    
    	}
		PhoneQuery();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        try {
            JSONObject obj = simList.get(position);
            String name = obj.getString("name");
            String phoneNumber = obj.getString("phoneNumber");
            // Reduces the number to bare digits: "+86 138-0000 1234" loses the prefix, then its
            // spaces and dashes, giving "13800001234". The prefix is cut only when it is at the
            // very start.
            if (phoneNumber.startsWith("+86")) {
				phoneNumber = phoneNumber.substring(3);
			}
            phoneNumber = phoneNumber.replaceAll(" ", "").replaceAll("-", "");
         // 如果从营销助手进来的则不携带此参数，否则认为是从试用服务进来
			if (type == null || !"0".equals(type)) {
				// Writes straight into static views held by the other screens, so those views must
				// already exist when this list is opened.
				ShareDialog.phoneNumEt.setText(phoneNumber);
			} else {// 亲情网：填入组网或主号界面的号码框
				FamilyNetworkActivity.selectedContactName = name;
				FamilyNetworkActivity.selectedContactNumber = phoneNumber;
				FamilyNetworkActivity.phoneInput.setText(phoneNumber);
				FamilyNetworkActivity.memberInput.setText(phoneNumber);
			}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Finishes even if reading the JSON failed, in which case nothing is written back.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * sim卡中的联系人
     */
    public void SimQuery() {

        // SIM phonebook entries; columns are found by the names "name" and "number" rather than
        // through a projection.
        Uri uri = Uri.parse("content://icc/adn");

        Cursor cursor = getContentResolver().query(uri, null, null, null, null);

        while (cursor.moveToNext()) {

            /** sim卡联系人昵称 */

            String Name = cursor.getString(cursor.getColumnIndex("name"));

            /** sim卡联系人号码 */

            String PhoneNumber =cursor.getString(cursor.getColumnIndex("number"));

            try {
                JSONObject sim_json = new JSONObject();
                sim_json.put("name", Name);
                sim_json.put("phoneNumber", PhoneNumber);
                simList.add(sim_json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        
    	// A new adapter over the whole list, so entries added by an earlier query are shown as
    	// well.
    	addressbookAdapter = new AddressBookAdapter(AddressBookActivity.this,simList);
		list_address_book.setAdapter(addressbookAdapter);
		addressbookAdapter.notifyDataSetChanged();


    }
    /** 手机中的联系人 */
    private void PhoneQuery() {

    	ContentResolver resolver = getApplicationContext().getContentResolver();
    	 // 获取手机联系人  
        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,PHONES_PROJECTION, null, null, Phone.SORT_KEY_PRIMARY);
        // The query can return null, in which case nothing is read and the empty-state layout is
        // shown below.
        if(phoneCursor != null){  
            while(phoneCursor.moveToNext()){  
        		 //得到手机号码  
        		String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);  

    	         //得到联系人名称  
    	         String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
    	         //得到联系人的sort_key加载  
   	             String sortkey = phoneCursor.getString(2);
   	             MyLogUtil.LogD("输出联系人的sort_key", "\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b"+sortkey);
                 MyLogUtil.LogD("输出联系人的contactName", "\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b"+contactName);
               try {
                   JSONObject phone_json = new JSONObject();
                   // A contact with no display name shows its number as the name.
                   if (contactName == null) {
                	   phone_json.put("name", phoneNumber); 
				}else{
                	   phone_json.put("name", contactName);
				}   
                   phone_json.put("phoneNumber", phoneNumber);
                   phone_json.put("sortkey", sortkey);
                   simList.add(phone_json);          
               } catch (JSONException e) {
                   e.printStackTrace();
               }
            }
   
            phoneCursor.close();
        }
       
        // The adapter is attached only when at least one contact was read; otherwise the list
        // stays without an adapter and ly_no_list becomes visible.
        if(simList!=null&&simList.size()>0){
        	addressbookAdapter = new AddressBookAdapter(AddressBookActivity.this,simList);
    		list_address_book.setAdapter(addressbookAdapter);
    		addressbookAdapter.notifyDataSetChanged();
        }else{
    		ly_no_list.setVisibility(View.VISIBLE);
    	}   
    }
}
