/*
 * Confirmation screen shown after an order. logicDispose reads the order fields from the intent
 * and fills the labels through setupView. initView first blanks the labels and hides button3. For
 * two specific market ids setupView shows an extra line and button3, which reopens
 * BusinessPublicActivity for category "1001" and passes isBack along. Back handling depends on
 * isBack in onKeyDown and on where in onBackPressed, each opening NewMainActivity before
 * finishing.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velnenia.base.ActivityManager;
import com.velnenia.base.DefaultActivity;
import com.velnenia.enterance.NewMainActivity;
import com.brarodor.sjyyt.R;

public class BusinessSuccessActivity extends DefaultActivity implements
        View.OnClickListener {
    private Button button1;
    private Button button2;
    private Button button3;
    private String marketid;
    private String marketname;
    private String displayname;
    private String desc1;
    private String fee;
    private String unit;
    /**
     * Compared with "0" in onBackPressed to decide whether to return to the main screen.
     */
    private String where;
    /**
     * Stays false unless the intent extras carry "isBack"; Bundle.getBoolean returns false for a
     * missing key.
     */
    private boolean isBack = false;
    private TextView textView4, textView6, textView8, textView10, textView11;

    @Override
    public void logicDispose() {
        Intent intent = getIntent();
        if (intent != null) {
            marketname = intent.getStringExtra("marketname");
            displayname = intent.getStringExtra("displayname");
            marketid = intent.getStringExtra("marketid");
            desc1 = intent.getStringExtra("desc1");
            fee = intent.getStringExtra("fee");
            unit = intent.getStringExtra("unit");
            where = intent.getStringExtra("where");
            // Only with extras present is isBack read and this activity pushed onto the
            // ActivityManager screen stack.
            if (intent.getExtras() != null) {
                isBack = intent.getExtras().getBoolean("isBack");
                ActivityManager.getScreenManager().pushActivity(this);
            }

            // Runs only when an intent exists; setupView reads marketid, so a missing "marketid"
            // extra would make it throw.
            setupView();
        }
    }

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_order_success);
    }

    @Override
    public void initView() {
        textView4 = (TextView) findViewById(R.id.textView4);
        textView6 = (TextView) findViewById(R.id.textView6);
        textView8 = (TextView) findViewById(R.id.textView8);
        textView10 = (TextView) findViewById(R.id.textView10);
        textView11 = (TextView) findViewById(R.id.textView11);

        button1 = (Button) findViewById(R.id.button1);
        button2 = (Button) findViewById(R.id.button2);
        button3 = (Button) findViewById(R.id.button3);

        // Labels start blank and button3 hidden until setupView fills them from the intent.
        textView4.setText("");
        textView6.setText("");
        textView8.setText("");
        textView10.setText("");
        textView11.setText("");
        button3.setVisibility(View.GONE);
    }

    @Override
    public void listener() {
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                Intent intent1 = new Intent(this, NewMainActivity.class);
                startActivity(intent1);
                break;
            case R.id.button2:
                finish();
                break;
            case R.id.button3:
                // Button3 is only made visible for these two ids, yet the same check is repeated;
                // the screen finishes whether or not the list is opened.
                if (marketid.equals("6010020140101003")
                        || marketid.equals("6010020140101005")) {
                    Intent intent3 = new Intent(this, BusinessPublicActivity.class);
                    intent3.putExtra("category", "1001");
                    intent3.putExtra("isBack", isBack);
                    startActivity(intent3);
                }
                finish();
                break;
        }
    }

    private void setupView() {
        textView4.setText(marketname);
        textView6.setText(displayname);
        textView8.setText(desc1);
        // Fee and unit are joined with no separator, e.g. "10" and "元" give "10元"; a null part
        // shows as "null".
        textView10.setText(fee + unit);
        // For the two listed ids the extra line and button3 appear; every other id clears the line
        // and hides the button.
        if (marketid.equals("6010020140101003")
                || marketid.equals("6010020140101005")) {
            textView11.setText("流量不够用？办理更高档流量包，资费更优惠");
            button3.setVisibility(View.VISIBLE);
        } else {
            textView11.setText("");
            button3.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBackPressed() {
        // 0 + "" is "0", so only a where extra equal to "0" opens the main screen before
        // finishing.
        if (where.equals((0 + ""))) {

            Intent intent = new Intent(this, NewMainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here and returns true, so this isBack check decides where the
        // key leads; other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isBack) {
                Intent intent = new Intent(this, NewMainActivity.class);
                startActivity(intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
