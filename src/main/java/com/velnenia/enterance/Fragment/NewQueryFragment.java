/*
 * Shows the signed-in user's account summary (phone number, star rating, balance, remaining data,
 * points) and a set of shortcuts that open service pages. The view is built once in onCreateView;
 * onResume and pull-to-refresh then choose between a signed-in and a signed-out layout, based on
 * whether a non-empty "account" string is stored in the "user" preferences. A pull-to-refresh asks
 * the hosting NewMainActivity to fetch stars, balance, free resources and points. The public
 * setters (refreshStarLevel, setAccountBalance, setUserFreeRes, setUserPoint, refreshIphone) write
 * those values into the views. Most of those setters check their views for null, so calls that
 * arrive before the view exists do nothing.
 */
package com.velnenia.enterance.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.activity.VelneNiaActivity;
import com.velnenia.activity.NewLoginActivity;
import com.velnenia.base.DefaultActivity;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.utils.NetworkUtils;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.StringUtils;
import com.velnenia.utils.Utils;
import com.brarodor.sjyyt.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.DecimalFormat;

/**
 * 查询页面
 */
public class NewQueryFragment extends BaseFragement implements View.OnClickListener {
    /**
     * Inflated once per onCreateView; every findViewById in this class searches this view, so
     * intiView must run after it is set.
     */
    private View mRootView;//缓存Fragment view
    /**
     * Set only when the attached activity is a NewMainActivity, otherwise it stays null. It is the
     * Context used for toasts, preference reads, star images and the VelneNiaActivity intent.
     */
    private NewMainActivity context;
    /**
     * Static reference that onCreateView sets to this, so it points at the fragment whose view was
     * created most recently.
     */
    public static NewQueryFragment instance = null;
    private LinearLayout star_linear;
    private RelativeLayout rl_velnenia;
    private RelativeLayout rl_layout;
    private RelativeLayout rl_tcyl;
    private RelativeLayout rl_zzxx;
    private RelativeLayout rl_gsdcx;
    private RelativeLayout yiding_layout;
    private RelativeLayout rechargehistory_layout;
    private RelativeLayout myorder_layout;
    private RelativeLayout integralexchanged_layout;
    private RelativeLayout remonthactivite_layout;

    private TextView netage_str;
    private TextView iphone;
    private TextView realbalance_str;
    private TextView realfee_str;
    private TextView last_str;
    private TextView totalscore_str;

    private RelativeLayout relativeLayoutLogin;
    private ImageView btn_login;

    private ImageView image_line;
    private ImageView image_backround;

    private LinearLayout linearLayout;
    private RelativeLayout relativeLayoutUnLogin;

    private String urlTitle = "";
    /**
     * Static gate for pull-to-refresh: while it is below 10, a pull closes the header without
     * fetching anything. It starts at 100, so refresh is allowed until other code lowers it.
     */
    public static int seconds = 100;//秒数

    /**
     * Static flag set to true at the start of each pull-to-refresh, at the same moment
     * NewHomeFragment.isNewHome is set to false.
     */
    public static boolean isNewQuery = false;//重新获取

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("qlog", "NewQueryFragment.setUserVisibleHint=" + isVisibleToUser);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof NewMainActivity) {
            this.context = (NewMainActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        instance = this;
        Log.e("qlog", "NewQueryFragment.onCreateView");
        mRootView = inflater.inflate(R.layout.activity_seach_main, container, false);

        linearLayout = (LinearLayout) mRootView.findViewById(R.id.linearLayout);

        final PtrClassicFrameLayout ptr_frame = (PtrClassicFrameLayout) mRootView.findViewById(R.id.ptr_frame);
        // Overwritten by the later call that sets 1000, so the header closes after 1000 ms.
        ptr_frame.setDurationToCloseHeader(1500);
        ptr_frame.setLastUpdateTimeRelateObject(this);
        ptr_frame.disableWhenHorizontalMove(true);
        ptr_frame.setResistance(1.7f);
        ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptr_frame.setDurationToClose(200);
        ptr_frame.setDurationToCloseHeader(1000);
        // False makes the refresh start only when the user releases the pull, not as soon as the
        // pull threshold is passed.
        ptr_frame.setPullToRefresh(false);
        // Keeps the header visible while the refresh runs, until refreshComplete is called.
        ptr_frame.setKeepHeaderWhenRefresh(true);
        ptr_frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the content cannot scroll further up, so pulling while
                // scrolled down just scrolls the list.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                try {
                    isNewQuery = true;
                    NewHomeFragment.isNewHome = false;
                    // A network state of 0 is taken to mean no connection: a toast is shown and
                    // the header is closed at once.
                    int netstate = NetworkUtils.getNetworkState(context);
                    if (netstate == 0) {
                        Utils.showToast(context, "网络君不见了，稍后再试试吧！");
                        ptr_frame.refreshComplete();
                    } else {
                        // With seconds below 10, for example 5, the header is closed immediately
                        // and no request is made.
                        if (seconds < 10) {
                            ptr_frame.refreshComplete();
                        } else {
                            String account = SPUtils.getStringPreference(NewQueryFragment.this.context, "user", "account", "");
                            SPUtils.getIntPreference(NewQueryFragment.this.context, "user", "bsession", 0);
                            // Treated as signed in only when the stored account is non-empty. The
                            // four calls cast getActivity() to NewMainActivity, and any exception
                            // thrown in this block is caught and printed below.
                            if (account != null && !account.equals("")) {
                                ((NewMainActivity) getActivity()).getStars();
                                ((NewMainActivity) getActivity()).getAccountBalance();
                                ((NewMainActivity) getActivity()).getUserFreeres();
                                ((NewMainActivity) getActivity()).getUserPoint();
                                // Switches to the signed-in layout right away, before the
                                // requested values arrive, and copies the stored account into the
                                // phone field.
                                refreshUI(true);
                                refreshIphone();
                            } else {
                                refreshUI(false);
                            }
                            // Each branch that finishes without an exception calls
                            // refreshComplete, so the header is released.
                            ptr_frame.refreshComplete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        this.initFragment();

        return mRootView;
    }

    /**
     * resume
     */
    @Override
    public void onResume() {
        // Sets the signed-in or signed-out layout on every resume, so a login or logout done in
        // another screen shows up when the user returns.
        Log.e("qlog", "NewQueryFragment.onResume()");
        String account = SPUtils.getStringPreference(context, "user", "account", "");
        if (account != null && !account.equals("")) {
            refreshUI(true);
        } else {
            refreshUI(false);
        }
        super.onResume();
    }

    private void initFragment() {
        this.intiView();

    }

    /**
     * 初始化视图
     */
    private void intiView() {

        // Only rl_velnenia and the nine entries below get this fragment as their click
        // listener.
        star_linear = (LinearLayout) mRootView.findViewById(R.id.star_linear);
        // rl_velnenia is the only entry whose click opens a native activity, VelneNiaActivity; the
        // others open web pages from onClick.
        rl_velnenia = (RelativeLayout) mRootView.findViewById(R.id.rl_velnenia);
        rl_velnenia.setOnClickListener(this);
        rl_layout = (RelativeLayout) mRootView.findViewById(R.id.rl_layout);
        rl_zzxx = (RelativeLayout) mRootView.findViewById(R.id.rl_zzxx);
        rl_tcyl = (RelativeLayout) mRootView.findViewById(R.id.rl_tcyl);
        rl_gsdcx = (RelativeLayout) mRootView.findViewById(R.id.rl_gsdcx);
        yiding_layout = (RelativeLayout) mRootView.findViewById(R.id.yiding_layout);
        rechargehistory_layout = (RelativeLayout) mRootView.findViewById(R.id.rechargehistory_layout);
        myorder_layout = (RelativeLayout) mRootView.findViewById(R.id.myorder_layout);
        integralexchanged_layout = (RelativeLayout) mRootView.findViewById(R.id.integralexchanged_layout);
        remonthactivite_layout = (RelativeLayout) mRootView.findViewById(R.id.remonthactivite_layout);
        image_line = (ImageView) mRootView.findViewById(R.id.image_line);
        image_backround = (ImageView) mRootView.findViewById(R.id.image_backround);

        rl_zzxx.setOnClickListener(this);
        rl_tcyl.setOnClickListener(this);
        rl_layout.setOnClickListener(this);
        rl_gsdcx.setOnClickListener(this);
        yiding_layout.setOnClickListener(this);
        rechargehistory_layout.setOnClickListener(this);
        myorder_layout.setOnClickListener(this);
        integralexchanged_layout.setOnClickListener(this);
        remonthactivite_layout.setOnClickListener(this);

        netage_str = (TextView) mRootView.findViewById(R.id.netage_str);
        iphone = (TextView) mRootView.findViewById(R.id.iphone);
        realbalance_str = (TextView) mRootView.findViewById(R.id.realbalance_str);
        realfee_str = (TextView) mRootView.findViewById(R.id.realfee_str);
        last_str = (TextView) mRootView.findViewById(R.id.last_str);
        totalscore_str = (TextView) mRootView.findViewById(R.id.totalscore_str);

        relativeLayoutLogin = (RelativeLayout) mRootView.findViewById(R.id.relativeLayoutLogin);
        relativeLayoutUnLogin = (RelativeLayout) mRootView.findViewById(R.id.relativeLayoutUnLogin);
        btn_login = (ImageView) mRootView.findViewById(R.id.btn_login);

        // The signed-in panel opens the customer-information page. It passes its URL and title to
        // NodeSUtil.afterViewClick with the same fixed arguments as the entries in onClick.
        relativeLayoutLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://portal.example/shop/query/query1?channel=007";
                NodeSUtil.afterViewClick(((DefaultActivity) getActivity()), "1", "2", "", "", url, "客户信息", "html5", 8, 0);
            }
        });

        // The login button opens NewLoginActivity. Once the account has been stored, the next
        // onResume shows the signed-in layout.
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                startActivity(intent);
            }
        });

    }

    public View getRootView() {
        return mRootView;
    }


    /*
     * 设置星级评价
     */
    public void refreshStarLevel(String starlevel) {
        // A null level becomes "0". "0" matches no branch, so the current stars are left
        // unchanged.
        if (null == starlevel)
            starlevel = "0";

        // Codes run in reverse: "7" gives 1 star and "3" gives 5 stars. For example, "5" draws
        // three star_1 icons.
        if (starlevel.equals("7")) {// 1星
            showStar(1);
        } else if (starlevel.equals("6")) {// 2星
            showStar(2);
        } else if (starlevel.equals("5")) {// 3星
            showStar(3);
        } else if (starlevel.equals("4")) {// 4星
            showStar(4);
        } else if (starlevel.equals("3")) {// 5星
            showStar(5);
        } else if (starlevel.equals("2")) {
            // Level "2" draws five star_2 icons instead of star_1 icons. Level "1" below draws
            // five star_3 icons.
            star_linear.removeAllViews();
            for (int i = 0; i < 5; i++) {
                ImageView image = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.rightMargin = 10;
                params.bottomMargin = 1;
                params.topMargin = 1;
                image.setLayoutParams(params);
                image.setBackgroundResource(R.drawable.star_2);
                star_linear.addView(image);
            }
        } else if (starlevel.equals("1")) {
            star_linear.removeAllViews();
            for (int i = 0; i < 5; i++) {
                ImageView image = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.rightMargin = 10;
                params.bottomMargin = 1;
                params.topMargin = 1;
                image.setLayoutParams(params);
                image.setBackgroundResource(R.drawable.star_3);
                star_linear.addView(image);
            }
        }
    }

    /**
     * 显示星级
     *
     * @param postions
     */
    private void showStar(int postions) {
        // Clears the old stars first so repeated calls do not stack icons. A count of 0 or less
        // leaves the row empty.
        star_linear.removeAllViews();
        for (int i = 0; i < postions; i++) {
            ImageView image = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Same margins as the star icons in refreshStarLevel, so every level lines up the same
            // way.
            params.rightMargin = 10;
            params.bottomMargin = 1;
            params.topMargin = 1;
            image.setLayoutParams(params);
            image.setBackgroundResource(R.drawable.star_1);
            star_linear.addView(image);
        }
    }

    /**
     * 设置网龄
     *
     * @param netage
     */
    public void setNetAge(String netage) {
    }

    /**
     * 设置话费/余额
     *
     * @param realfee
     */
    public void setAccountBalance(String realbalance, String realfee) {
        if (realbalance_str != null) {
            // An empty balance is shown as "0", while realfee is shown exactly as passed.
            realbalance_str.setText(StringUtils.isEmpty(realbalance) ? "0" : realbalance);
        }
        if (realfee_str != null) {
            realfee_str.setText(realfee);
        }
    }

    //只显示剩余流量
    public void setUserFreeRes(String last) {
        // The ".00" pattern always gives two decimals; it is only used for values above 1024, so a
        // leading zero is never needed.
        DecimalFormat decimalFormat = new DecimalFormat(".00");
        if (last_str != null) {
            // A non-numeric string throws NumberFormatException and a null string throws
            // NullPointerException; neither is caught here.
            float lastFlow = Float.parseFloat(last);//剩余流量
            float lastShowFlow = 0;//需要显示的流量数
            // The input is taken as MB. For example, 1536 becomes 1.5 and is shown as "1.50GB".
            // Exactly 1024 falls through to the MB branch and is shown as "1024MB".
            if (lastFlow > 1024) {
                lastShowFlow = lastFlow / 1024;
                last_str.setText(decimalFormat.format(lastShowFlow) + "GB");
            } else if (lastFlow < 1) {
                // Values below 1 are scaled up to KB and shown with Float's default formatting,
                // for example 0.5 becomes "512.0KB".
                lastShowFlow = lastFlow * 1024;
                last_str.setText(lastShowFlow + "KB");
            } else {
                last_str.setText(last + "MB");
            }
        }
    }

    /**
     * 我的积分
     *
     * @param totalscore
     */
    public void setUserPoint(String totalscore) {
        if (netage_str != null) {
            // The points, followed by "分", are written into netage_str, the same view that
            // refreshUI(false) resets to "...".
            netage_str.setText(totalscore + "分");
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id, so only the ten views registered in intiView do
        // anything. Each web entry differs only in its URL and title, and casts getActivity() to
        // DefaultActivity.
        if (v.getId() == R.id.rl_velnenia) {
            Intent intent = new Intent(context, VelneNiaActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_tcyl) {
            String url = "http://portal.example/shop/service/queryaccount/mealsurplus?channel=007";
            NodeSUtil.afterViewClick(((DefaultActivity) getActivity()), "1", "2", "", "", url, "套餐余量", "html5", 8, 0);
        } else if (v.getId() == R.id.rl_zzxx) {
            String url = "http://portal.example/shop/service/queryaccount/billquery?channel=007";
            NodeSUtil.afterViewClick(((DefaultActivity) getActivity()), "1", "2", "", "", url, "账单详单", "html5", 8, 0);
        } else if (v.getId() == R.id.rl_layout) {
            String url = "http://portal.example/shop/service/flowIndex?channel=007";
            NodeSUtil.afterViewClick(((DefaultActivity) getActivity()), "1", "2", "", "", url, "流量专区", "html5", 8, 0);
        } else if (v.getId() == R.id.rl_gsdcx) {
            String url = "http://portal.example/shop/service/queryother/AttributionQuery?channel=007";
            NodeSUtil.afterViewClick(((DefaultActivity) getActivity()), "1", "2", "", "", url, "归属地查询", "html5", 8, 0);
        } else if (v.getId() == R.id.yiding_layout) {
            String url = "http://portal.example/shop/service/queryother/sermgt?channel=007";
            NodeSUtil.afterViewClick(((DefaultActivity) getActivity()), "1", "2", "", "", url, "已订业务", "html5", 8, 0);
        } else if (v.getId() == R.id.rechargehistory_layout) {
            String url = "http://portal.example/shop/service/queryother/RechargeHistory?channel=007";
            NodeSUtil.afterViewClick(((DefaultActivity) getActivity()), "1", "2", "", "", url, "交费历史", "html5", 8, 0);
        } else if (v.getId() == R.id.myorder_layout) {
            String url = "http://portal.example/shop/myorder/myorder?queryOrderTypeInfo=4&channel=007";
            NodeSUtil.afterViewClick(((DefaultActivity) getActivity()), "1", "2", "", "", url, "我的订单", "html5", 8, 0);
        } else if (v.getId() == R.id.integralexchanged_layout) {
            String url = "http://portal.example/shop/service/operateother/IntegralExchanged?channel=007";
            NodeSUtil.afterViewClick(((DefaultActivity) getActivity()), "1", "2", "", "", url, "积分专区", "html5", 8, 0);
        } else if (v.getId() == R.id.remonthactivite_layout) {
            String url = "http://portal.example/shop/service/queryother/RemonthActivite?channel=007";
            NodeSUtil.afterViewClick(((DefaultActivity) getActivity()), "1", "2", "", "", url, "我参加的活动", "html5", 8, 0);
        }
    }


    /*
     * 判断是否登陆，更新界面
     */
    public void refreshUI(boolean flag) {
        if (flag) {
            // In both branches linearLayout is hidden. The signed-in branch shows the login panel,
            // the divider and the background image.
            linearLayout.setVisibility(View.GONE);
            image_line.setVisibility(View.VISIBLE);
            image_backround.setVisibility(View.VISIBLE);
            relativeLayoutUnLogin.setVisibility(View.GONE);
            relativeLayoutLogin.setVisibility(View.VISIBLE);
            // Reads the account again from preferences instead of taking it as a parameter, so it
            // always matches what onResume checked.
            iphone.setText(SPUtils.getStringPreference(context, "user", "account", ""));
        } else {
            // Signed out hides both the signed-in and the signed-out panels, so none of the
            // account-summary containers handled here stays visible.
            image_line.setVisibility(View.GONE);
            image_backround.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            relativeLayoutUnLogin.setVisibility(View.GONE);
            relativeLayoutLogin.setVisibility(View.GONE);
            // Puts placeholders back and clears the stars so a later login does not briefly show
            // the previous user's values. totalscore_str and iphone are not reset here.
            netage_str.setText("...");
            last_str.setText("...");
            realbalance_str.setText("...");
            realfee_str.setText("...");
            star_linear.removeAllViews();
        }

    }

    /**
     * 刷新登陆的手机号
     */
    public void refreshIphone() {
        // Does nothing until intiView has found the phone field. After that, it shows the same
        // stored account that refreshUI uses.
        if (iphone != null) {
            iphone.setText(SPUtils.getStringPreference(context, "user", "account", ""));
        }
    }

}
