/*
 * Shows a single contact's name and number, passed in the "name" and "phoneNumber" extras, and
 * offers two actions: opening SafeNumMessageActivity with the same values, or placing a direct
 * call through the 12590209 prefix. logicDispose copies the extras into the fields that onClick
 * later reads, so both buttons use whatever it stored.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.base.DefaultActivity;
import com.brarodor.sjyyt.R;

/**
 * @类名：SafeNumSingleActivity
 * @描述：安全号码专用
 *
 */
public class SafeNumSingleActivity extends DefaultActivity implements View.OnClickListener{
     private TextView singlename;
     private TextView singlenum;
     private LinearLayout ly_msg,ly_call;
     private String name, num;

    /** 返回 */
    private ImageView iv_back = null;

    /** 标题 */
    private TextView page_title = null;

    /** MA头部信息 */
    private View ll_safe_num_head = null;

    /** MA信息中间部分 */
    private LinearLayout ll_num_head = null;



    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.ly_msg:
                // The message screen receives the same name and number, with isResult set to
                // false.
                intent = new Intent(this,SafeNumMessageActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("phoneNumber", num);
                intent.putExtra("isResult", false);
                startActivity(intent);
                break;
            case R.id.ly_call:

                Uri uri;
                // The prefix is added only when it is missing; for example, "123" dials
                // "tel:12590209123", while "12590209123" is dialled unchanged. ACTION_CALL places
                // the call without showing the dialler, which Android allows only with the
                // CALL_PHONE permission.
                if(num.startsWith("12590209")){
                    uri = Uri.parse("tel:"+num);
                }else{
                    uri = Uri.parse("tel:"+"12590209"+num);
                }
                Intent it = new Intent(Intent.ACTION_CALL, uri);
                startActivity(it);

                break;
            default:
                break;
        }
    }

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_safenum_single);
    }

    @Override
    public void initView() {
        singlename = (TextView) findViewById(R.id.singlename);
        singlenum = (TextView) findViewById(R.id.singlenum);
        ly_msg = (LinearLayout) findViewById(R.id.ly_msg);
        ly_call = (LinearLayout) findViewById(R.id.ly_call);

        ll_safe_num_head = findViewById(R.id.in_safe_num_head);
        iv_back = (ImageView) ll_safe_num_head.findViewById(R.id.iv_back);
        page_title = (TextView) ll_safe_num_head.findViewById(R.id.page_title);
        // The shared header is reused with a fixed title and with its number block hidden.
        page_title.setText("通话详情");
        ll_num_head = (LinearLayout) ll_safe_num_head.findViewById(R.id.ll_num_head);
        ll_num_head.setVisibility(View.GONE);
    }

    @Override
    public void listener() {
        ly_call.setOnClickListener(this);
        ly_msg.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }


    @Override
    public void logicDispose() {
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        num = intent.getStringExtra("phoneNumber");
        // Empty or absent extras leave the layout's default text in place, while the fields still
        // hold the raw values, which may be null.
        if( name != null && !"".equals(name))
            singlename.setText(name);
        if( num != null && !"".equals(num))
            singlenum.setText(num);
    }
}
