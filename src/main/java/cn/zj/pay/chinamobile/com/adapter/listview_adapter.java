/*
 * Feeds a list of payment options to a list view. Each row's HashMap supplies an icon resource id
 * and a label, and getView binds them into a recycled row made of an image, a text and a radio
 * button. The public clickposition field decides which single radio button shows as checked.
 * Checking a row records its position, sends message 0 to the given Handler for the bank-card
 * label and 1 for any other label, then redraws the list so the other rows uncheck.
 */
package cn.zj.pay.chinamobile.com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalnovia.zjchinamobile.uitl.MResource;

import java.util.ArrayList;
import java.util.HashMap;

public class listview_adapter extends BaseAdapter{
	
	private LayoutInflater mInflater = null;
	private Context context;
	private ArrayList<HashMap<String,Object>> data ;
	/**点击的位置**/
	public int clickposition = 0 ;
	/**
	 * Receives only empty messages from the radio listener, so the what code (0 or 1) is the whole
	 * signal.
	 */
	private Handler handler ;

	public listview_adapter(Context context,ArrayList<HashMap<String,Object>> data ,Handler handler){
		this.context = context ;
		this.data = data ;
		this.handler = handler ;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
	}
	
	@Override
	public int getCount() {
		return data.size() ;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null ;
		if(convertView == null){
			holder = new ViewHolder() ;
			// Views are inflated and looked up once per new row and cached in the tag; a recycled
			// convertView gets them back through getTag. Layout and ids are resolved by name
			// through MResource.getIdByName.
			convertView = mInflater.inflate(MResource.getIdByName(context,"layout", "zjchinamobilepay_list_item"), null) ;
			holder.zjchinamobilepay_imageView_01 = (ImageView)convertView.findViewById(MResource.getIdByName(context,"id","zjchinamobilepay_imageView_01"));
			holder.zjchinamobilepay_textview_01 =(TextView)convertView.findViewById(MResource.getIdByName(context,"id","zjchinamobilepay_textview_01"));
			holder.zjchinamobilepay_imageView_03 =(RadioButton)convertView.findViewById(MResource.getIdByName(context,"id","zjchinamobilepay_imageView_03"));
			convertView.setTag(holder) ;
		}
		else{
			holder = (ViewHolder) convertView.getTag() ;
		}
		// Each row's map must hold an Integer under the image key and a String under the text key,
		// or these casts throw.
		holder.zjchinamobilepay_imageView_01.setBackgroundResource((Integer)data.get(position).get("zjchinamobilepay_imageView_01"));
		holder.zjchinamobilepay_textview_01.setText((String)data.get(position).get("zjchinamobilepay_textview_01"));
		
		String str=(String)data.get(position).get("zjchinamobilepay_textview_01");
		
		// Only four exact labels get a colour; any other label keeps the colour the view already
		// had, which on a recycled row is the one set for its previous label.
		if("支付宝支付".equals(str)){
				holder.zjchinamobilepay_textview_01.setTextColor(Color.rgb(242,148,40));//	橙色#F29428
		}else if("和包支付".equals(str)){
			holder.zjchinamobilepay_textview_01.setTextColor(Color.rgb(242,0,121));//	红色#F20079
		}else if("微信支付".equals(str)){
			holder.zjchinamobilepay_textview_01.setTextColor(Color.rgb(61,167,55));//	绿色#3DA737
		}else if("银行卡支付".equals(str)){
			holder.zjchinamobilepay_textview_01.setTextColor(Color.rgb(88,220,251));//	蓝色#58DCFB
		}
		
		
		/**RadioButton Enent... **/
		holder.zjchinamobilepay_imageView_03.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					clickposition = position ;
					Object resourceName = data.get(position).get("zjchinamobilepay_textview_01");
					if("银行卡支付".equals(resourceName)){
						handler.sendEmptyMessage(0);
					}else{
						handler.sendEmptyMessage(1);
					}
					notifyDataSetChanged() ;			
				}
			}
		});
		
		// Only the row at clickposition shows checked; a clickposition outside the list leaves
		// every row unchecked.
		if(clickposition == position){
			holder.zjchinamobilepay_imageView_03.setChecked(true);
		}else{
			holder.zjchinamobilepay_imageView_03.setChecked(false);
		}
		return convertView;
	}

}
