/*
 * Shows the new_02 layout, with resources found by name through MResource. A radio group shows or
 * hides the xinyonka_linearlayout panel, and a button returns result code 20 to the caller.
 */
package com.jalnovia.zjchinamobile.uitl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

public class new_02  extends Activity{
	private LinearLayout  item;
    private int clicknum = 0;
  protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(MResource.getIdByName(getApplication(), "layout", "new_02"));
	Button button = (Button)findViewById(MResource.getIdByName(getApplication(), "id", "kuaijie_button"));
   RadioGroup radiogroup = (RadioGroup)findViewById(MResource.getIdByName(getApplication(), "id", "radiogroup"));
   button.setOnClickListener(new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		LinearLayout linear = (LinearLayout)findViewById(MResource.getIdByName(getApplication(), "id", "yinhangka"));
		 // A fresh pay_part view is inflated on each click, so the clicknum toggle either adds a
		 // new copy or clears every child of yinhangka.
		 item = (LinearLayout) View.inflate(getBaseContext(), MResource.getIdByName(getApplication(), "layout", "pay_part"), null);
       if (clicknum == 0) {
    	   linear.addView(item);  
    	   clicknum = 1;
       }else {
			linear.removeAllViews();
			clicknum = 0;
		}
		// Whichever branch ran, the activity returns result code 20 with bookname set, then
		// closes.
		Intent intent = new Intent();
		intent.putExtra("bookname", "tianshi");
       	setResult(20, intent);
		
		finish();
	}
});

radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		 // Views are looked up by name on every change; a checkedId that matches neither button
		 // leaves the panel unchanged.
		 if(checkedId == findViewById(MResource.getIdByName(getApplication(), "id", "xinyongka_radiobutton")).getId() ){
			 
	            LinearLayout llayHide = ((LinearLayout)findViewById(MResource.getIdByName(getApplication(), "id", "xinyonka_linearlayout")));  
	            llayHide.setVisibility(View.VISIBLE);
		}else if(checkedId == findViewById(MResource.getIdByName(getApplication(), "id", "jiejika_radiobutton")).getId() ) {
			LinearLayout llayHide = ((LinearLayout)findViewById(MResource.getIdByName(getApplication(), "id", "xinyonka_linearlayout")));  
	        // GONE hides the panel and removes its space, unlike INVISIBLE.
	        llayHide.setVisibility(View.GONE);
		} 
	}
});
}
}
