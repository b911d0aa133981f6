/*
 * Drives the main screen: a five-page ViewPager with a hand-built tab strip, a sliding side menu
 * for account and settings entries, a pull-down advert banner, and the server requests that feed
 * the tab fragments. setupViewLayout, initView, listener and logicDispose override DefaultActivity
 * hooks that set the layout, find views, attach listeners and create the tabs, fragments and
 * adapter. Each onResume reads stored preferences and DataManager static flags to apply login
 * changes, restore the tab index and fetch data, then runs any jump queued in
 * DataManager.TargetActivity. Replies reach the fragments through their static instance fields,
 * and the selected tab is kept in the static mMainPageIndex.
 */
package com.velnenia.enterance;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evledex.pns.sdk.PushManager;

import com.velnenia.activity.AboutUsActivity;
import com.velnenia.activity.FAQActivity;
import com.velnenia.activity.MessageSettingActivity;
import com.velnenia.activity.NewLoginActivity;
import com.velnenia.activity.NewLogoActivity;
import com.velnenia.activity.OpinionFeedbackActivity;
import com.velnenia.activity.ShareActivity;
import com.velnenia.activity.VelneNiaActivity;
import com.velnenia.base.ActivityManager;
import com.velnenia.base.ApplicationEx;
import com.velnenia.base.DataManager;
import com.velnenia.base.DefaultActivity;
import com.velnenia.constans.Constants;
import com.velnenia.db.DbFactory;
import com.velnenia.db.DbOperator;
import com.velnenia.enterance.Fragment.AsyncFileImageLoader;
import com.velnenia.enterance.Fragment.NewHandleFragment;
import com.velnenia.enterance.Fragment.NewHomeFragment;
import com.velnenia.enterance.Fragment.NewHotFragment;
import com.velnenia.enterance.Fragment.NewMarketFragment;
import com.velnenia.enterance.Fragment.NewQueryFragment;
import com.velnenia.enterance.Fragment.NodeSUtil;
import com.velnenia.model.AccountBalanceService;
import com.velnenia.model.DataRequest;
import com.velnenia.model.NewAdvertCommon;
import com.velnenia.model.NewHotService;
import com.velnenia.model.NewService;
import com.velnenia.model.Nonce;
import com.velnenia.model.StartService;
import com.velnenia.model.UserFreeresService;
import com.velnenia.model.UserPointService;
import com.velnenia.model.parser.AccountBalanceServiceParser;
import com.velnenia.model.parser.NewAdvertCommonParse;
import com.velnenia.model.parser.NewHotParser;
import com.velnenia.model.parser.NewServiceParser;
import com.velnenia.model.parser.NonceParser;
import com.velnenia.model.parser.StartServiceParser;
import com.velnenia.model.parser.UserFreeresServiceParser;
import com.velnenia.model.parser.UserPointServiceParser;
import com.velnenia.sync.http.RequestParams;
import com.velnenia.utils.AsynImageLoader;
import com.velnenia.utils.MyLogUtil;
import com.velnenia.utils.NetworkUtils;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.UpdateDialog;
import com.velnenia.utils.UpdateManager;
import com.velnenia.utils.Utils;
import com.velnenia.widget.BadgeView;
import com.velnenia.widget.SlidingMenu;
import com.chinamobile.flow.iface.ResultCallBack;
import com.custom.view.MyImageView;
import com.brarodor.sjyyt.PNSSdkMsgReceiver;
import com.brarodor.sjyyt.R;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class NewMainActivity extends DefaultActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Number of pages. It sizes the red point arrays and the offscreen page limit, and it matches
     * the five fragments added in logicDispose and the five titles in setTopTitle. createTabs
     * indexes the red point arrays by TabsValue position, so that enum can have at most this many
     * values.
     */
    public static final int PAGESNUM = 5;
    /**
     * Name of the shared preferences file that holds the advert versions, image URLs, validity
     * dates and pull-down link data; deal345Advert writes it, and isPullDown, initAdvert and
     * advertTouchListener read it.
     */
    public static final String ADVERT_SP = "advert";
    /**
     * Registered in onCreate and unregistered in onDestroy; on a matching broadcast it only
     * refreshes the message badge.
     */
    private PNSSdkMsgBroadcastReciver reciver;
    public ViewPager mViewPager;
    /**
     * Static, so it outlives this instance: setTabSelectedState writes it, logicDispose resets it
     * to 0, and on resume refreshPageIndex moves the pager to it when it differs from
     * currentIndex.
     */
    public static int mMainPageIndex = 0;
    /**
     * Keys into each tabViews map: a tab has a normal layer and a selected layer stacked on each
     * other, and selection is shown only by trading their alpha.
     */
    private static final String ALPHA_NORMAL = "normal";
    private static final String ALPHA_SELECTED = "selected";
    private RelativeLayout rl_advertbg = null;
    private LinearLayout ll_main = null;
    private MyImageView close_ad;
    /**
     * Its visibility is the open state of the side menu as reported by the SlidingMenu callback
     * set in initView; GONE means closed to onKeyDown and hideLeftMenu. It is static, like
     * mLeftMenu, so the static hideLeftMenu can reach it, and it holds the view of the most recent
     * initView.
     */
    private static RelativeLayout rl_leftmenu = null;
    private TextView tv_info = null;
    private TextView tv_apptitle = null;
    private LinearLayout ll_tabs = null;
    /**
     * One map per tab in tab order, so a list index equals a pager position; onPageScrolled and
     * setTabSelectedState fade the layers by that index.
     */
    private List<Map<String, View>> tabViews = new ArrayList<>();
    /**
     * Fragments in page order; the adapter created in logicDispose returns these same instances
     * for each position.
     */
    private List<Fragment> mTabs = new ArrayList<>();
    private long mailsendtime = 0;

    //侧边栏菜单
    private static SlidingMenu mLeftMenu;
    private LinearLayout item_nearby = null;
    private LinearLayout item_set = null;
    private LinearLayout item_aboutus = null;
    private LinearLayout item_icq = null;
    private LinearLayout item_update = null;
    private LinearLayout item_feedback = null;
    private LinearLayout item_share = null;
    private LinearLayout layout_account = null;
    private LinearLayout layout_login_account = null;
    private ImageView image_account = null;
    private TextView textview_account = null;
    private TextView textview_account_num = null;
    private Button btn_logout = null;
    private DbOperator db;

    /**
     * Held in a field because its own listener dismisses it from inside the click callback.
     */
    private UpdateDialog exitDialog = null;
    /**
     * Page selected in this instance; refreshPageIndex compares it with the static mMainPageIndex
     * to see whether another index was stored meanwhile.
     */
    private int currentIndex = 0;

    /**
     * Red dot views of the tabs, filled by createTabs at each tab's index, so they must be
     * allocated before createTabs runs, which logicDispose does. setTabRedPoint changes only
     * red_points; red_points1 is touched only to hide it on tab 0.
     */
    private View[] red_points;
    private View[] red_points1;
    private TextView tv_msgicon;
    /**
     * Created in logicDispose; setBadgeView attaches it to the message icon.
     */
    private BadgeView badgeView;

    @Override
    protected void onResume() {
        // The display metrics are copied into ApplicationEx statics on each resume, so the stored
        // size and density follow the display as it is now.
        try {
            DisplayMetrics dmm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dmm);
            ApplicationEx.density = dmm.density;
            ApplicationEx.widthPixels = dmm.widthPixels;
            ApplicationEx.heightPixels = dmm.heightPixels;
            MyLogUtil.LogD("mainview", "density:" + ApplicationEx.density);
            MyLogUtil.LogD("mainview", "widthPixels:" + ApplicationEx.widthPixels);
            MyLogUtil.LogD("mainview", "heightPixels:" + ApplicationEx.heightPixels);
            MyLogUtil.LogD("mainstate", "NewMainActivity.onResume()");

            // Order matters: refreshInfo consumes the login flag and schedules getData,
            // refreshPageIndex then restores the stored tab, and updateMenuInfo shows the stored
            // account in the header and side menu.
            this.refreshInfo();
            this.refreshPageIndex();
            updateMenuInfo();

            String account = SPUtils.getStringPreference(context, "user", "account", "");
            // The tab fragments build their views only after the first resume, and then show the
            // login state themselves.
            boolean built = NewQueryFragment.instance != null && NewHomeFragment.instance != null;
            // A non-empty stored account counts as logged in here; the four requests below also
            // return without sending unless the preference bsession is 1.
            if (account != null && !account.equals("")) {
                if (built) NewQueryFragment.instance.refreshUI(true);
                if (built) NewHomeFragment.instance.refreshBaseUI(true);
                this.setBadgeView();

                getStars();
                getUserFreeres();
                getAccountBalance();
                getUserPoint();
            } else {
                if (built) NewQueryFragment.instance.refreshUI(false);
                if (built) NewHomeFragment.instance.refreshBaseUI(false);
            }

            // A value of 1 asks for a new hot list: the three cached NewHotFragment lists are
            // dropped and the type currently shown is requested again, and resetting the flag to 0
            // makes this happen once per request.
            if (DataManager.loginRefreshHotList == 1) {
                NewHotFragment.data1 = null;
                NewHotFragment.data2 = null;
                NewHotFragment.data3 = null;
                getHotListData("" + NewHotFragment.type);
                DataManager.loginRefreshHotList = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        SharedPreferences sp = context.getSharedPreferences("user",
                Context.MODE_PRIVATE);
        // 只记录键名，避免把会话和密码写进日志
        MyLogUtil.LogE(sp.getAll().keySet().toString());
        super.onResume();
        // The pending jump runs last, after the tab index and login state have been refreshed, and
        // after DefaultActivity.onResume, so a login that it asks for keeps its follow-up.
        this.skipToTargetActivity();
    }

    /**
     * Picks the message icon from the number of stored push messages for the current account: a
     * count above 0 gives the red point drawable, 0 or less the plain one. It is called from
     * onResume, loginOut, updateRed and the broadcast receiver, and an exception is printed
     * instead of thrown.
     */
    public void setBadgeView() {
        try {
            int count = db.getPnsMessageListCount(SPUtils.getStringPreference(this, "user", "account", ""));
            if (count > 0) {
                tv_msgicon.setBackgroundResource(R.drawable.newmain_icon_redpointmsg);
            } else {
                tv_msgicon.setBackgroundResource(R.drawable.newmain_icon_msg);
            }
            // The badge view is attached again whatever the count.
            badgeView.setTargetView(tv_msgicon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        MyLogUtil.LogD("NewMainActivity.onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);

    }

    /**
     * Registers the badge receiver right after super.onCreate; the action added here must equal
     * the one checked in PNSSdkMsgBroadcastReciver.onReceive, and onDestroy unregisters it,
     * pairing each create with one unregister.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        MyLogUtil.LogD("NewMainActivity.onCreate");
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        reciver = new PNSSdkMsgBroadcastReciver();
        intentFilter.addAction("com.sjyyt.PNSSdkMsgReceiver");
        registerReceiver(reciver, intentFilter);
    }

    @Override
    protected void onStart() {
        MyLogUtil.LogD("NewMainActivity.onStart");
        super.onStart();
    }

    /**
     * Direction of the swipe in progress as tracked by onPageScrolled; IDLE between swipes.
     */
    private enum State {IDLE, GOING_LEFT, GOING_RIGHT}

    private State mState = State.IDLE;

    /**
     * Moves the pager to the index stored in mMainPageIndex when it differs from this instance's
     * page. Only 0 to 3 are accepted, so a stored 4 leaves the pager where it is. Example:
     * currentIndex 0 and a stored 2 select tab 2 and jump to page 2 without animation;
     * setTabSelectedState writes mMainPageIndex again, so both end equal.
     */
    private void refreshPageIndex() {
        if (currentIndex != mMainPageIndex) {
            if (mMainPageIndex >= 0 && mMainPageIndex <= 3) {
                currentIndex = mMainPageIndex;
                MyLogUtil.LogD("refreshPageIndex=" + currentIndex);
                setTabSelectedState(currentIndex);
                mViewPager.setCurrentItem(currentIndex, false);
            }
        }
    }

    /**
     * 根据登录状态的变化刷新首页
     */
    private void refreshInfo() {
        // refreshLoginInfo has an empty body in this class.
        refreshLoginInfo();
        // DataManager.nLoginRefreshNewMain selects one action: 1 calls loginIn, 2 loginOut and 3
        // loginChange. The flag is reset to 0 before acting so the action runs once per change;
        // paths 1 and 3 call clearRequestMap first, path 2 does not.
        if (DataManager.nLoginRefreshNewMain == 1) {
            MyLogUtil.LogD("mainstate", "NewMainActivity.nLoginRefreshNewMain() = 1");
            DataManager.nLoginRefreshNewMain = 0;
            clearRequestMap();
            loginIn();
        } else if (DataManager.nLoginRefreshNewMain == 2) {
            MyLogUtil.LogD("mainstate", "NewMainActivity.nLoginRefreshNewMain() = 2");
            DataManager.nLoginRefreshNewMain = 0;
            loginOut();
        } else if (DataManager.nLoginRefreshNewMain == 3) {
            MyLogUtil.LogD("mainstate", "NewMainActivity.nLoginRefreshNewMain() = 3");
            DataManager.nLoginRefreshNewMain = 0;
            clearRequestMap();
            loginChange();
        }
        // getData runs 10 ms later through mHandler, after the rest of onResume; it does nothing
        // unless DataManager.bNetRefreshNewMain is set.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        }, 10);
    }

    public void refreshLoginInfo() {
    }

    /**
     * Shows or hides the red dot of tab 2 from the preference findtab_hasredpoint: 1 shows it (0
     * is View.VISIBLE), any other value, including the default 2 when the key is missing, hides it
     * (4 is View.INVISIBLE).
     */
    private void refreshFindRedPoint(boolean bclick) {
        try {
            if (SPUtils.getIntPreference(this, "red_point", "findtab_hasredpoint", 2) == 1) {
                // With bclick the flag is stored as 0 but the dot still shows this time; the next
                // call hides it. Example: flag 1 and a tap on tab 2 store 0 and keep the dot, and
                // the next page selection hides it.
                if (bclick) {
                    SPUtils.setIntPreferences(this, "red_point", "findtab_hasredpoint", 0);
                }
                this.setTabRedPoint(2, 0);
            } else {
                this.setTabRedPoint(2, 4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.newmainf);
    }

    @Override
    public void initView() {
        rl_advertbg = (RelativeLayout) findViewById(R.id.rl_advertbg);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        tv_msgicon = (TextView) findViewById(R.id.tv_msgicon);
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_apptitle = (TextView) findViewById(R.id.tv_apptitle);
        ll_tabs = (LinearLayout) findViewById(R.id.ll_tabs);
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        close_ad = (MyImageView) findViewById(R.id.close_ad);
        mLeftMenu = (SlidingMenu) findViewById(R.id.id_menu);
        rl_leftmenu = (RelativeLayout) findViewById(R.id.rl_leftmenu);
        // The menu container starts GONE, which onKeyDown and hideLeftMenu read as a closed menu;
        // the SlidingMenu callback below changes it.
        rl_leftmenu.setVisibility(View.GONE);
        item_nearby = (LinearLayout) findViewById(R.id.item_nearby);
        item_set = (LinearLayout) findViewById(R.id.item_set);
        item_aboutus = (LinearLayout) findViewById(R.id.item_aboutus);
        item_icq = (LinearLayout) findViewById(R.id.item_icq);
        item_update = (LinearLayout) findViewById(R.id.item_update);
        item_feedback = (LinearLayout) findViewById(R.id.item_feedback);
        item_share = (LinearLayout) findViewById(R.id.item_share);
        layout_account = (LinearLayout) findViewById(R.id.layout_account);
        image_account = (ImageView) findViewById(R.id.image_account);
        textview_account = (TextView) findViewById(R.id.textview_account);
        layout_login_account = (LinearLayout) findViewById(R.id.layout_login_account);
        textview_account_num = (TextView) findViewById(R.id.textview_account_num);
        btn_logout = (Button) findViewById(R.id.btn_logout);
        layout_account.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
        // The side menu shows the stored account number when one is stored, otherwise the login
        // prompt with the unlogged logo; updateMenuInfo applies the same rule on each resume.
        String account = SPUtils.getStringPreference(this, "user", "account", "");
        if (account != null && !"".equals(account)) {
            layout_account.setVisibility(View.GONE);
            layout_login_account.setVisibility(View.VISIBLE);
            textview_account_num.setText(account);
        } else {
            layout_account.setVisibility(View.VISIBLE);
            layout_login_account.setVisibility(View.GONE);
            image_account.setBackgroundResource(R.drawable.logo_unlogin);
            textview_account.setText("请点击登录");
            textview_account.setTextSize(15);
        }
        //设置回调接口
        mLeftMenu.setCallBack(new ResultCallBack() {
            @Override
            public void callBackResult(int type, boolean bOk) {
                // Only callback type 2 is handled: true shows the main layout and the menu
                // container, false hides the main layout and removes the menu container from
                // layout.
                if (type == 2) {
                    if (bOk == true) {
                        ll_main.setVisibility(View.VISIBLE);
                        rl_leftmenu.setVisibility(View.VISIBLE);
                    } else {
                        ll_main.setVisibility(View.INVISIBLE);
                        rl_leftmenu.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void listener() {
        // Both the message icon and, below, tv_info and the main layout route to onClick; the main
        // layout and tv_info toggle the side menu there, and this activity also receives the
        // pager's page events.
        tv_msgicon.setOnClickListener(this);//设置信息
        ll_main.setOnClickListener(this);
        item_nearby.setOnClickListener(this);
        tv_info.setOnClickListener(this);//信息图标
        mViewPager.setOnPageChangeListener(this);

        item_set.setOnClickListener(this);
        item_aboutus.setOnClickListener(this);
        item_icq.setOnClickListener(this);
        item_update.setOnClickListener(this);
        item_feedback.setOnClickListener(this);
        item_share.setOnClickListener(this);
    }

    @Override
    public void logicDispose() {
        try {
            // Allocated before createTabs, which stores each tab's red dots into them by index.
            red_points = new View[PAGESNUM];
            red_points1 = new View[PAGESNUM];
            // The static index may still hold a value from an earlier instance, so it is reset;
            // setTabSelectedState(0) below writes 0 again.
            mMainPageIndex = 0;
            db = DbFactory.NewDbOperator(this);

            badgeView = new BadgeView(this);

            // Tabs are built before the adapter so tabViews is full when setTabSelectedState(0)
            // fades them.
            createTabs();

            // Insertion order fixes the page positions: 0 home, 1 query, 2 handle, 3 market, 4
            // hot. It must match the tab order from TabsValue and the titles in setTopTitle, and
            // the index-based code depends on it (the findtab flag drives the dot of tab 2,
            // updateRed the dot of tab 3).
            NewHomeFragment homeFragment = new NewHomeFragment();
            mTabs.add(homeFragment);
            NewQueryFragment queryFragment = new NewQueryFragment();
            mTabs.add(queryFragment);
            NewHandleFragment handleFragment = new NewHandleFragment();
            mTabs.add(handleFragment);
            NewMarketFragment marketFragment = new NewMarketFragment();
            mTabs.add(marketFragment);
            NewHotFragment hotFragment = new NewHotFragment();
            mTabs.add(hotFragment);

            // getItem returns the pre-built instances from mTabs rather than creating new
            // fragments.
            FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(
                    getSupportFragmentManager()) {

                @Override
                public int getCount() {
                    return mTabs.size();
                }

                @Override
                public Fragment getItem(int position) {
                    return mTabs.get(position);
                }
            };
            mViewPager.setAdapter(mAdapter);
            setTabSelectedState(0);
            // A limit of PAGESNUM with five pages keeps all pages alive once created, so none is
            // destroyed when the user moves away from it.
            mViewPager.setOffscreenPageLimit(PAGESNUM);

            // initAdvert schedules the pull-down banner for 2.5 s later, and pushActivity adds
            // this activity to the ActivityManager stack that exit later empties.
            this.initAdvert();
            ActivityManager.getScreenManager().pushActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getData() {
        try {
            // DataManager.bNetRefreshNewMain gates the whole fetch. With no network a toast is
            // shown and the flag stays set, so the next resume tries again; the logged-in path
            // clears it at once and the logged-out path in the login callback.
            if (DataManager.bNetRefreshNewMain) {
                int netstate = NetworkUtils.getNetworkState(context);
                if (netstate == 0) {
                    Utils.showToast(context, "网络君不见了，稍后再试试吧！");
                } else {
                    String account = SPUtils.getStringPreference(context, "user", "account", "");
                    // Logged-in path: the flag is cleared first, then adverts, entrances, the hot
                    // list and the four account requests are sent, an update check runs, and the
                    // header gets the 28 dp info icon with a 9 dp left margin.
                    if (account != null && !account.equals("")) {//session正常
                        //需要检查是否有新版本升级,等等
                        MyLogUtil.LogE("getData=session normal1");

                        DataManager.bNetRefreshNewMain = false;
                        NewQueryFragment.instance.refreshUI(true);
                        getSpAdvert();
                        getSpEnter();
                        getStars();//更新星级等级
                        getUserFreeres();
                        getAccountBalance();
                        getUserPoint();
                        updateMenuInfo();
                        getHotListData("0");
                        NewQueryFragment.instance.refreshIphone();// 刷新我的机型查询项显示
                        UpdateManager.getInstance().checkUpdate(this, this);
                        tv_info.setText("");
                        tv_info.setBackgroundResource(R.drawable.newmain_icon_info);
                        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(dip2px(this, 28), dip2px(this, 28));
                        rlParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_LEFT);
                        rlParams.leftMargin = dip2px(this, 9);
                        tv_info.setLayoutParams(rlParams);
                    } else {
                        // Logged-out path: the header shows a text label at wrap size on a
                        // transparent background (alpha 0 in 0x00FFFFFF), then
                        // DefaultActivity.loginforsession runs.
                        tv_info.setText("登录");
                        tv_info.setTextSize(15);
                        tv_info.setBackgroundColor(0x00FFFFFF);
                        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        rlParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_LEFT);
                        rlParams.leftMargin = dip2px(this, 9);
                        tv_info.setLayoutParams(rlParams);
                        //session错误
                        MyLogUtil.LogD("getData=session unnormal");

                        // The callback requests the same adverts, entrances and hot list as the
                        // logged-in path and refreshes the query tab as logged out, but sends none
                        // of the four account requests.
                        loginforsession(this, new DoAfterLogin() {
                            @Override
                            public void doAfterLogin(boolean bsucess) {//不需要管成功与否，要不就是修复成功，不然自动登录还在继续，否则就是没有自动登录
                                MyLogUtil.LogD("getData=session normal2");

                                DataManager.bNetRefreshNewMain = false;
                                getSpAdvert();
                                getSpEnter();
                                getHotListData("0");
                                NewQueryFragment.instance.refreshUI(false);
                                UpdateManager.getInstance().checkUpdate(NewMainActivity.this, NewMainActivity.this);
                            }
                        }, null, false, 0);
                    }
                }
            }
        } catch (Exception e) {
            // Errors are only logged; if one occurs before the flag is cleared, the next resume
            // tries again.
            MyLogUtil.LogE("getData=" + e.toString());
        }
    }

    /**
     * 第3种广告,第4种广告,第5种广告具体实现
     *
     * @param item
     * @param type
     */
    private void deal345Advert(NewAdvertCommon.NewAdvertListItem item, int type) {
        // Stores advert type 3, 4 or 5 from the server list: type picks the set of preference
        // keys, and only the first list item is read. Any other type leaves the key names empty;
        // toDealAdvert only passes 3, 4 and 5.
        String beingStartVersion = SPUtils.getStringPreference(this, ADVERT_SP, "beingStartVersion", "");//正在使用的开机版本号
        String beingAdvertVersion = SPUtils.getStringPreference(this, ADVERT_SP, "beingAdvertVersion", "");//正在使用的广告版本号
        String beingPDVersion = SPUtils.getStringPreference(this, ADVERT_SP, "beingPDVersion", "");//正在使用的广告版本号
        String being_version = "";//判断是否需要更新的版本号
        String beingVersion = "";//版本号对应的key
        String beingUrl = "";//广告图片地址key
        String beingExpTime = "";//广告过期时间
        String beingEffTime = "";//广告生效时间
        String beingNativeUrl = "beingNativeUrl";
        String beingNativeArgs = "beingNativeArgs";
        String beingWebUrl = "beingWebUrl";
        String beingWebName = "beingWebName";
        String beingWebArgs = "beingWebArgs";
        String beingPDNumber = "beingPDNumber";
        String beingPDLogin = "beingPDLogin";
        String beingGesture = "beingGesture";

        switch (type) {
            case 3:
                being_version = beingAdvertVersion;
                beingVersion = "beingAdvertVersion";
                beingUrl = "beingAdvertUrl";
                beingExpTime = "beingAdvertExpTime";
                beingEffTime = "beingAdvertEffTime";
                break;
            case 4:
                being_version = beingPDVersion;
                beingVersion = "beingPDVersion";
                beingUrl = "beingPDUrl";
                beingExpTime = "beingPDExpTime";
                beingEffTime = "beingPDEffTime";
                break;
            case 5:
                being_version = beingStartVersion;
                beingVersion = "beingStartVersion";
                beingUrl = "beingStartUrl";
                beingExpTime = "beingStartExpTime";
                beingEffTime = "beingStartEffTime";
                break;
        }
        // An absent or empty list, or an empty version, changes nothing.
        List<NewAdvertCommon.NewAdvertCommonItem> list = item.getList();
        if (list != null && list.size() > 0) {
            String version = list.get(0).getVersion();
            String FileUrl = list.get(0).getImage();
            // The begin date is stored under the ExpTime key and the end date under the EffTime
            // key; initAdvert reads them back in that order for NewLogoActivity.judgeIsInExp.
            String expTime = list.get(0).getBegin_date();
            String effTime = list.get(0).getEnd_date();
            int needGesture = list.get(0).need_gesture;

            if (version != null && version.length() > 0) {
                // Keys are rewritten only when the version differs from the stored one, so
                // receiving the same advert again does not reset the remaining pull-down count
                // kept in beingPDNumber.
                if (!version.equals(being_version)) {
                    SPUtils.setStringPreferences(this, ADVERT_SP, beingVersion, version);
                    SPUtils.setStringPreferences(this, ADVERT_SP, beingUrl, FileUrl);
                    SPUtils.setStringPreferences(this, ADVERT_SP, beingExpTime, expTime);
                    SPUtils.setStringPreferences(this, ADVERT_SP, beingEffTime, effTime);
                    // Only the pull-down advert, type 4, also stores its link targets, show count,
                    // login flag and gesture flag, which isPullDown and advertTouchListener read.
                    if (type == 4) {
                        String pullDown = list.get(0).getShow_times();
                        String login = list.get(0).getNeed_login();
                        String nativeArgs = list.get(0).getNative_args();
                        String nativeUrl = list.get(0).getViewname();
                        String webUrl = list.get(0).getUrl();
                        String webName = list.get(0).getName();
                        String webArgs = list.get(0).getWeb_args();
                        SPUtils.setStringPreferences(this, ADVERT_SP, beingNativeUrl, nativeUrl);
                        SPUtils.setStringPreferences(this, ADVERT_SP, beingNativeArgs, nativeArgs);
                        SPUtils.setStringPreferences(this, ADVERT_SP, beingWebUrl, webUrl);
                        SPUtils.setStringPreferences(this, ADVERT_SP, beingWebName, webName);
                        SPUtils.setStringPreferences(this, ADVERT_SP, beingWebArgs, webArgs);
                        SPUtils.setStringPreferences(this, ADVERT_SP, beingPDNumber, pullDown);
                        SPUtils.setStringPreferences(this, ADVERT_SP, beingPDLogin, login);
                        SPUtils.setIntPreferences(this, ADVERT_SP, beingGesture, needGesture);
                    }
                    // The image is requested from AsynImageLoader with an empty callback and the
                    // returned bitmap is not used here; initAdvert requests the same URL when the
                    // banner is due.
                    AsynImageLoader asynImageLoader = AsynImageLoader.getInstance();
                    Bitmap bitmap = asynImageLoader.loadImageAsyn(FileUrl, new AsynImageLoader.ImageCallback() {
                        @Override
                        public void loadImage(String imageUrl, Bitmap bitmap) {
                        }
                    }, 2);
                    if (bitmap != null) {//已经缓存
                    }
                }
            }
        }
    }

    //广告
    private boolean isPullDown() {
        // Uses up one show of the pull-down advert: a stored count above 0 is decremented and true
        // returned. Example: "3" is stored back as "2" and the banner may show; "0" or an empty
        // value returns false and leaves the preference alone.
        String beingPDNumber = SPUtils.getStringPreference(this, ADVERT_SP, "beingPDNumber", "");//下拉广告次数
        if (!"".equals(beingPDNumber)) {
            MyLogUtil.LogD("mainview", "beingPDNumber" + beingPDNumber);
            int number = Integer.valueOf(beingPDNumber);
            if (number > 0) {
                number = number - 1;
                SPUtils.setStringPreferences(this, ADVERT_SP, "beingPDNumber", "" + number);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the main content toggles the side menu.
            case R.id.ll_main://点触恢复
                mLeftMenu.toggle();
                break;

            case R.id.item_share:
                startActivity(new Intent(this, ShareActivity.class));
                break;

            case R.id.item_nearby:
                startActivity(new Intent(this, VelneNiaActivity.class));
                break;

            case R.id.item_feedback:
                startActivity(new Intent(this, OpinionFeedbackActivity.class));
                break;
            //设置
            case R.id.item_set:
                Intent intent = new Intent(context, MessageSettingActivity.class);
                startActivity(intent);
                break;

            //账号
            case R.id.layout_account:
                intent = new Intent(this, NewLoginActivity.class); //跳转到登录页面
                startActivity(intent);
                break;
            //退出登录
            case R.id.btn_logout:
                // The confirmation dialog handles two buttons: the later button only dismisses,
                // the now button logs out.
                exitDialog = new UpdateDialog(context, R.style.update_dialog, "quit", new UpdateDialog.UpdateListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.btn_update_later) {
                            exitDialog.dismiss();
                        } else if (view.getId() == R.id.btn_update_now) {
                            exitDialog.dismiss();
                            // The push alias unbound is the stored account followed by the device
                            // id, so the account must be read before it is cleared below.
                            String account = SPUtils.getStringPreference(NewMainActivity.this, "user", "account", "");
                            PushManager pm = PushManager.getInstance(NewMainActivity.this);
                            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                            pm.unBindUid(account + tm.getDeviceId());
                            PNSSdkMsgReceiver.clearAll();
                            // This path clears account, session, cityid and userPwd only; loginOut
                            // also resets bsession, the remember flags and userName. With the
                            // account empty by now, getHotListData below sends an empty number and
                            // turns off the session check.
                            SPUtils.setStringPreferences(NewMainActivity.this, "user", "account", "");
                            SPUtils.setStringPreferences(NewMainActivity.this, "user", "session", "");
                            SPUtils.setStringPreferences(NewMainActivity.this, "user", "cityid", "");
                            SPUtils.setStringPreferences(NewMainActivity.this, "user", "userPwd", "");
                            updateMenuInfo();
                            NewMainActivity.hideLeftMenu();
                            NewHotFragment.data1 = null;
                            NewHotFragment.data2 = null;
                            NewHotFragment.data3 = null;
                            getHotListData("" + NewHotFragment.type);
                            NewQueryFragment.instance.refreshUI(false);
                            NewHomeFragment.instance.refreshBaseUI(false);
                        }
                    }
                });
                exitDialog.show();

                break;
            //升级
            case R.id.item_update:
                UpdateManager.getInstance().checkUpdate(this, this, 1);
                break;
            //常见问题
            case R.id.item_icq:
                startActivity(new Intent(this, FAQActivity.class));
                break;
            //关于我们
            case R.id.item_aboutus:
                intent = new Intent(context, AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_info://信息图标
                mLeftMenu.toggle();
                break;

            case R.id.tv_msgicon://信息内容
                // The message icon opens the message list through NodeSUtil.afterViewClick.
                NodeSUtil.afterViewClick(this, "1", "1", "com.velnenia.activity.NewMessageListActivity", "", "", "", "", 6, 0);
                break;
        }
    }

    /**
     * Page that was current when the swipe began; onPageScrolled compares position with it to tell
     * the direction.
     */
    private int oldPage;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        try {
            // ViewPager reports position as the left page and positionOffset from 0 to 1 toward
            // position + 1. On the first non-zero offset after IDLE, position equal to the current
            // page means the move is toward the next page, giving GOING_RIGHT, otherwise
            // GOING_LEFT.
            if (mState == State.IDLE) {
                if (positionOffset > 0) {
                    oldPage = mViewPager.getCurrentItem();
                    mState = position == oldPage ? State.GOING_RIGHT : State.GOING_LEFT;
                }
            }

            // The direction flips if the finger reverses during the same swipe.
            boolean goingRight = position == oldPage;
            if (mState == State.GOING_RIGHT && !goingRight) {
                mState = State.GOING_LEFT;
            } else if (mState == State.GOING_LEFT && goingRight) {
                mState = State.GOING_RIGHT;
            }

            float effectOffset = isSmall(positionOffset) ? 0 : positionOffset;
            // The left tab fades out as the offset grows and its right neighbour fades in.
            // Example: position 1 and offset 0.3 give tab 1 selected alpha 0.7 and normal 0.3, and
            // tab 2 selected 0.3 and normal 0.7.
            Map<String, View> map = tabViews.get(position);
            ViewHelper.setAlpha(map.get(ALPHA_SELECTED), 1 - positionOffset);
            ViewHelper.setAlpha(map.get(ALPHA_NORMAL), positionOffset);

            // Both directions apply the same fade to position + 1; the bound check skips the last
            // tab, which has no right neighbour.
            if (mState == State.GOING_LEFT && position >= 0 && position < tabViews.size() - 1) {
                Map<String, View> leftmap = tabViews.get(position + 1);
                ViewHelper.setAlpha(leftmap.get(ALPHA_SELECTED), positionOffset);
                ViewHelper.setAlpha(leftmap.get(ALPHA_NORMAL), 1 - positionOffset);
            } else if (mState == State.GOING_RIGHT && position >= 0 && position < tabViews.size() - 1) {
                Map<String, View> rightmap = tabViews.get(position + 1);
                ViewHelper.setAlpha(rightmap.get(ALPHA_SELECTED), positionOffset);
                ViewHelper.setAlpha(rightmap.get(ALPHA_NORMAL), 1 - positionOffset);
            }

            // An offset under 0.0001 counts as at rest and ends the swipe, so the next movement
            // decides the direction again.
            if (effectOffset == 0) {
                mState = State.IDLE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isSmall(float positionOffset) {
        return Math.abs(positionOffset) < 0.0001;
    }

    @Override
    public void onPageSelected(int position) {
        MyLogUtil.LogD("onPageSelected.position=" + position);
        // Selection sets the alpha layers, title and mMainPageIndex, then refreshes the tab 2 dot;
        // selecting page 2 also marks it read, and that second call stores 0 while the dot still
        // shows.
        setTabSelectedState(position);
        this.refreshFindRedPoint(false);//刷新红点显示
        if (position == 2) {
            this.refreshFindRedPoint(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        MyLogUtil.LogD("onPageScrollStateChanged.state=" + state);
    }

    private void createTabs() {
        // Builds one tab view per TabsValue entry, each with weight 1 so the tabs share the
        // strip's width equally, and records its dots and alpha layers at the same index.
        for (int i = 0; i < TabsValue.values().length; i++) {
            final int pos = i;
            TabsValue tab = TabsValue.values()[i];
            View tabIndicator = LayoutInflater.from(this).inflate(
                    R.layout.item_tab, null);
            LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            tabIndicator.setLayoutParams(childParams);
            // 设置普通状态下的图标、文字
            TextView normal_tv = (TextView) tabIndicator
                    .findViewById(R.id.normal_tv);
            TextView red_point = (TextView) tabIndicator
                    .findViewById(R.id.red_point);
            TextView red_point1 = (TextView) tabIndicator
                    .findViewById(R.id.red_point1);
            // Tab 0 starts with both dots hidden; the other tabs keep the visibility from the
            // layout.
            red_points[i] = red_point;
            red_points1[i] = red_point1;
            if (i == 0) {
                red_point.setVisibility(View.INVISIBLE);
                red_point1.setVisibility(View.INVISIBLE);
            }
            // 设置选中状态下的文字
            TextView selected_tv = (TextView) tabIndicator
                    .findViewById(R.id.selected_tv);
            normal_tv.setText(tab.getResName());
            selected_tv.setText(tab.getResName());

            ImageView normal_iv = (ImageView) tabIndicator
                    .findViewById(R.id.normal_iv);
            ImageView selected_iv = (ImageView) tabIndicator
                    .findViewById(R.id.selected_iv);
            normal_iv.setImageResource(tab.getResIconOfNormal());
            selected_iv.setImageResource(tab.getResIconOfSelected());

            // The normal layer starts opaque and the selected layer transparent, so each tab looks
            // unselected until setTabSelectedState runs.
            View normal_layout = tabIndicator.findViewById(R.id.normal_layout);
            ViewHelper.setAlpha(normal_layout, 1.0f);
            View selected_layout = tabIndicator.findViewById(R.id.selected_layout);
            ViewHelper.setAlpha(selected_layout, 0.0f);
            Map<String, View> map = new HashMap<String, View>();
            map.put(ALPHA_NORMAL, normal_layout);
            map.put(ALPHA_SELECTED, selected_layout);
            tabViews.add(map);

            // A tap updates the tab strip at once and posts the page change to mHandler, which
            // moves the pager without animation after this click returns; onPageSelected then runs
            // if the page changed.
            tabIndicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        MyLogUtil.LogD("tabpos=" + pos);
                        setTabSelectedState(pos);
                        mHandler.post(new Runnable() {
                            public void run() {
                                mViewPager.setCurrentItem(pos, false);
                            }
                        });
                        if (pos == 2) {
                            refreshFindRedPoint(true);// 记录已经被读
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ll_tabs.addView(tabIndicator);
        }
        // Applies the stored tab 2 dot flag once all tabs exist.
        refreshFindRedPoint(false);
    }

    /**
     * visibility is a View constant (0 VISIBLE, 4 INVISIBLE, 8 GONE); index must be below PAGESNUM
     * and createTabs must have filled red_points.
     */
    public void setTabRedPoint(int index, int visibility) {
        red_points[index].setVisibility(visibility);
    }

    private void setTabSelectedState(int index) {
        // Tab 1's dot is only changed when SPUtils.getRedPoints is 0 or less: then a weak count of
        // 0 or less hides the dot, and a positive one shows it and resets the weak count to 0, so
        // it shows once.
        if (index == 1) {
            if (SPUtils.getRedPoints(this) <= 0) {
                if (SPUtils.getRedPointsWeak(this) <= 0) {
                    setTabRedPoint(1, 4);
                } else {//小红点
                    setTabRedPoint(1, 0);
                    SPUtils.setRedPointsWeak(this, 0);
                }
            }
        }

        // The static index is updated too, so refreshPageIndex finds this tab on the next resume.
        currentIndex = index;
        mMainPageIndex = currentIndex;
        // The selected tab gets its selected layer fully opaque and sets the title; the others
        // show only their normal layer.
        for (int i = 0; i < tabViews.size(); i++) {
            if (i == index) {
                ViewHelper.setAlpha(tabViews.get(i).get(ALPHA_NORMAL), 0.0f);
                ViewHelper.setAlpha(tabViews.get(i).get(ALPHA_SELECTED), 1.0f);
                this.setTopTitle(index);
            } else {
                ViewHelper.setAlpha(tabViews.get(i).get(ALPHA_NORMAL), 1.0f);
                ViewHelper.setAlpha(tabViews.get(i).get(ALPHA_SELECTED), 0.0f);
            }
        }
    }

    private void setTopTitle(int index) {
        // An index outside 0 to 4 keeps the default title, the same as index 0.
        String title = "营业厅助手";
        switch (index) {
            case 0://首页
                title = "营业厅助手";
                break;

            case 1://查询
                title = "查询";
                break;

            case 2://办理
                title = "办理";
                break;

            case 3://购机
                title = "购机";
                break;

            case 4://优惠
                title = "优惠";
                break;
        }
        MyLogUtil.LogD("setTopTitle=" + index);
        if (tv_apptitle != null) {
            tv_apptitle.setText("" + title);
        }
    }

    private void initAdvert() {
        try {
            // Runs 2500 ms after logicDispose on mHandler. isPullDown uses up one show before the
            // URL and dates are checked, so a show is counted even when the banner is then not
            // displayed.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (NewMainActivity.this.isPullDown()) {
                        String beingPDUrl = SPUtils.getStringPreference(NewMainActivity.this, ADVERT_SP, "beingPDUrl", "");//广告图片地址key
                        String beingPDExpTime = SPUtils.getStringPreference(NewMainActivity.this, ADVERT_SP, "beingPDExpTime", "");//广告过期时间
                        String beingPDEffTime = SPUtils.getStringPreference(NewMainActivity.this, ADVERT_SP, "beingPDEffTime", "");//广告生效时间
                        if (!"".equals(beingPDUrl)) {
                            MyLogUtil.LogD("mainview", "beingPDUrl" + beingPDUrl);
                            if (NewLogoActivity.judgeIsInExp(beingPDExpTime, beingPDEffTime) == true) {
                                AsynImageLoader asynImageLoader = AsynImageLoader.getInstance();
                                // Only a non-null bitmap returned by this call shows the banner;
                                // the callback is empty, so an image that arrives later is not
                                // shown.
                                Bitmap bitmap = asynImageLoader.loadImageAsyn(beingPDUrl, new AsynImageLoader.ImageCallback() {
                                    @Override
                                    public void loadImage(String imageUrl, Bitmap bitmap) {
                                    }
                                }, 2);
                                if (bitmap != null) {
                                    rl_advertbg.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
                                    NewMainActivity.this.startAdvertAnim(1, R.anim.newpush_down);
                                }
                            }
                        }
                    }
                }
            }, 2500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param action(1:启动，关闭 2：关闭广告)
     */
    private void startAdvertAnim(final int action, int animRes) {
        // action 1 shows the banner and 2 hides it, both animated with animRes; the banner and the
        // close button each get their own Animation instance from the same resource.
        try {
            if (rl_advertbg != null) {
                Animation anim = AnimationUtils.loadAnimation(this, animRes);
                rl_advertbg.startAnimation(anim);
                Animation anim1 = AnimationUtils.loadAnimation(this, animRes);
                close_ad.startAnimation(anim1);
                // Touch and click handling is removed while the animation runs; at the end,
                // showing attaches the swipe-and-tap handler and a click handler, and hiding
                // removes the click handler and the background image.
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        rl_advertbg.setOnClickListener(null);
                        rl_advertbg.setOnTouchListener(null);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (action == 1) {
                            rl_advertbg.setOnTouchListener(advertTouchListener);
                            rl_advertbg.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    // A click records a marker in the "sp" preferences and hides
                                    // the banner.
                                    SPUtils.setStringPreferences(NewMainActivity.this, "sp", "mainadvert", "mainadvert");
                                    NewMainActivity.this.startAdvertAnim(2, R.anim.newpull_up);
                                }
                            });

                        } else if (action == 2) {
                            rl_advertbg.setOnClickListener(null);
                            rl_advertbg.setBackgroundDrawable(null);
                        }
                    }
                });
                // Visibility changes as soon as the animation starts, not when it ends.
                if (action == 1) {
                    rl_advertbg.setVisibility(View.VISIBLE);
                } else if (action == 2) {
                    rl_advertbg.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True during the 2 s after a first back press; the delayed message 20000 resets it.
     */
    private boolean isExit = false;

    /**
     * A first back press shows a toast and arms isExit; a second press before the message arrives
     * pops all other activities from ActivityManager and finishes this one. Example: presses at 0
     * s and 1.5 s exit, presses at 0 s and 2.5 s show the toast twice.
     */
    public void exit() {
        if (!isExit) {
            isExit = true;
            Utils.showToast(context, "再按一次返回键退出营业厅助手", false);
            mHandler.sendEmptyMessageDelayed(20000, 2000);
        } else {
            ActivityManager.getScreenManager().popAllActivityExceptOne();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open side menu, or with the menu closed goes through exit(); either way
        // super.onKeyDown is skipped, so the default back handling that would finish the activity
        // does not run. Other keys go to super.
        boolean back = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (rl_leftmenu.getVisibility() == View.GONE) {
                exit();
            } else {
                mLeftMenu.toggle();
            }
            back = false;
        } else {
            back = super.onKeyDown(keyCode, event);
        }
        return back;
    }

    /**
     * Created on the main thread, so the delayed runnables and message 20000 run there; only
     * message 20000 is handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 20000:
                    isExit = false;
                    break;

            }
        }


    };

    /**
     * Written at ACTION_UP and read only in that same branch.
     */
    private float upY;
    /**
     * Attached to the banner when the show animation ends. It reads the stored link data on each
     * event and returns false, so the view's own handling also runs and a tap reaches the click
     * listener set in startAdvertAnim as well.
     */
    private View.OnTouchListener advertTouchListener = new View.OnTouchListener() {
        private float downY;
        private float downX;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {
                String beingNativeUrl = SPUtils.getStringPreference(NewMainActivity.this, ADVERT_SP, "beingNativeUrl", "");      // 原生页面
                String beingNativeArgs = SPUtils.getStringPreference(NewMainActivity.this, ADVERT_SP, "beingNativeArgs", "");// 原生页面参数
                String beingWebUrl = SPUtils.getStringPreference(NewMainActivity.this, ADVERT_SP, "beingWebUrl", "");            //    网页地址
                String beingWebName = SPUtils.getStringPreference(NewMainActivity.this, ADVERT_SP, "beingWebName", "");          //    网页名称
                String beingWebArgs = SPUtils.getStringPreference(NewMainActivity.this, ADVERT_SP, "beingWebArgs", "");      //    网页参数
                // The login flag defaults to "1" when none was stored.
                String beingPDlogin = SPUtils.getStringPreference(NewMainActivity.this, ADVERT_SP, "beingPDLogin", "1");
                int needGesture = SPUtils.getIntPreference(NewMainActivity.this, ADVERT_SP, "beingGesture", 0);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getY();
                        downX = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        break;
                    case MotionEvent.ACTION_UP:
                        upY = event.getY();
                        int[] out = new int[2];
                        if (close_ad == null) {
                            close_ad = (MyImageView) findViewById(R.id.close_ad);
                        }
                        close_ad.getLocationInWindow(out);
                        int y = v.getBottom();
                        int x = out[0];
                        // A release counts as a close tap when the press was at or right of the
                        // close icon's left edge in the window and at or above the banner's
                        // bottom.
                        if (downX >= x && downY <= y) {//点击关闭图片
                            NewMainActivity.this.startAdvertAnim(2, R.anim.newpull_up);
                        } else {
                            //滑动时关闭广告
                            if ((Math.abs(downY - upY) > ViewConfiguration.get(NewMainActivity.this).getScaledTouchSlop())) {
                                // Otherwise a vertical travel beyond the touch slop hides the
                                // banner; a shorter one opens the stored web URL first, else the
                                // native page, else hides the banner.
                                NewMainActivity.this.startAdvertAnim(2, R.anim.newpull_up);
                            } else if (beingWebUrl != null && !"".equals(beingWebUrl)) {//网页
                                NodeSUtil.afterViewClick(NewMainActivity.this, beingPDlogin, "2", null, null, beingWebUrl, beingWebName, beingWebArgs, Integer.MAX_VALUE, needGesture);
                            } else if (beingNativeUrl != null && !"".equals(beingNativeUrl)) {
                                NodeSUtil.afterViewClick(NewMainActivity.this, beingPDlogin, "1", beingNativeUrl, beingNativeArgs, null, null, null, Integer.MAX_VALUE, needGesture);
                            } else {
                                //点击跳转时，若广告地址为空的情况下关闭广告
                                NewMainActivity.this.startAdvertAnim(2, R.anim.newpull_up);
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    };


    /**
     * Requests the advert list. The number is sent only when bsession is 1, and an empty number
     * turns off the session check of the request; a successful reply goes to toDealAdvert, a
     * failed one is only logged.
     */
    public void getSpAdvert() {
        TreeMap<String, String> treeMap = new TreeMap<>();
        int bsession = SPUtils.getIntPreference(this, "user", "bsession", 0);
        String account = "";
        if (bsession == 1) {
            account = SPUtils.getStringPreference(this, "user", "account", "");
        }
        treeMap.put("num", account);
        treeMap.put("type", String.valueOf(1));
        treeMap.put("channel", "1");
        final DataRequest dr = new DataRequest();
        if (account == null || account.length() == 0) {
            dr.bCheckSession = false;
        }
        dr.url = Constants.APP_DOMAIN + "SpAdvert.do";
        dr.showDialgFlag = false;
        dr.jsonParse = new NewAdvertCommonParse();
        dr.requestParams = new RequestParams(treeMap);

        buildData(dr, new DataCallback<NewAdvertCommon>() {
            @Override
            public void processData(NewAdvertCommon paramObject, boolean paramBoolean) throws Exception {
                if (paramBoolean == true) {
                    MyLogUtil.LogD("客户端: ", "getSpAdvert=" + dr.content);
                    toDealAdvert(paramObject);
                } else {
                    MyLogUtil.LogD("客户端: ", "getSpAdvert error返回=" + paramObject.getMsg());
                }
            }
        });
    }

    /**
     * Handles each advert item by its position: 1 goes to the home banner, 3 to 5 to deal345Advert
     * with the position as type, 6 to the floor file, and other positions are ignored. Each item
     * has its own try, so one bad item does not stop the rest.
     */
    public void toDealAdvert(NewAdvertCommon paramObject) {
        try {
            List<NewAdvertCommon.NewAdvertListItem> advert = paramObject.getAdvert();
            if (advert != null && advert.size() > 0) {
                for (NewAdvertCommon.NewAdvertListItem item : advert) {
                    try {
                        switch (item.getPosition()) {
                            case 1://slector=1
                                if (NewHomeFragment.instance != null) {
                                    NewHomeFragment.instance.toBanerNextStep(item);
                                }
                                break;
                            case 3://第3种广告
                                deal345Advert(item, item.getPosition());
                                break;
                            case 4://第4种广告
                                deal345Advert(item, item.getPosition());
                                break;
                            case 5://第5种广告
                                deal345Advert(item, item.getPosition());
                                break;
                            case 6:
                                List<NewAdvertCommon.NewAdvertCommonItem> list = item.getList();
                                if (list != null && list.size() > 0) {
                                    String version = list.get(0).getVersion();
                                    String floorFileUrl = list.get(0).getUrl();
                                    if (floorFileUrl != null && floorFileUrl.length() > 0) {
                                        if (version != null && version.length() > 0) {
                                            // The default "1" means a server version "1" on a
                                            // first run matches and nothing is downloaded; the
                                            // comparison ignores case.
                                            String currVersion = SPUtils.getStringPreference(this, "newmaindata", "spfloorversion", "1");
                                            MyLogUtil.LogD("currfloorVersion=" + currVersion + ",newfloorversion=" + version);
                                            if (!version.equalsIgnoreCase(currVersion)) {//新版本
                                                AsyncFileImageLoader.loadFloorFileToApp(floorFileUrl, 1, this.getFilesDir().toString() + "/", AsyncFileImageLoader.floorFileName, new AsyncFileImageLoader.FileImageCallback() {
                                                    @Override
                                                    public void imageLoaded(String filePath) {
                                                        MyLogUtil.LogD("本地楼层配置文件路径=" + filePath);
                                                        // The new version is stored only after the download
                                                        // reports a non-empty path, so a failed download is
                                                        // tried again on the next advert reply.
                                                        if (filePath != null && !"".equalsIgnoreCase(filePath)) {
                                                            SPUtils.setStringPreferences(NewMainActivity.this, "newmaindata", "spfloorversion", version);
                                                            if (NewHomeFragment.instance != null) {
                                                                NewHomeFragment.instance.showFloor();
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                                break;
                        }
                    } catch (Exception e) {
                        MyLogUtil.LogE("getSpAdvert.1=" + e.toString());
                    }
                }
            }
        } catch (Exception e) {
            MyLogUtil.LogE("getSpAdvert.2=" + e.toString());
        }
    }

    /**
     * Requests the home entrances with the same number and session rules as getSpAdvert. On
     * success the counters written by SPUtils.setRedPoints and setRedPointsM are zeroed before the
     * reply goes to the home fragment.
     */
    public void getSpEnter() {
        TreeMap<String, String> treeMap = new TreeMap<>();
        int bsession = SPUtils.getIntPreference(this, "user", "bsession", 0);
        String account = "";
        if (bsession == 1) {
            account = SPUtils.getStringPreference(this, "user", "account", "");
        }
        treeMap.put("num", account);
        treeMap.put("channel", "1");
        final DataRequest dr = new DataRequest();
        if (account == null || account.length() == 0) {
            dr.bCheckSession = false;
        }
        dr.url = Constants.APP_DOMAIN + "SpEnter.do";
        dr.showDialgFlag = false;
        dr.jsonParse = new NewServiceParser();
        dr.requestParams = new RequestParams(treeMap);

        buildData(dr, new DataCallback<NewService>() {
            @Override
            public void processData(NewService paramObject, boolean paramBoolean) throws Exception {
                if (paramBoolean == true) {
                    SPUtils.setRedPoints(context, 0);
                    SPUtils.setRedPointsM(context, 0);
                    if (NewHomeFragment.instance != null) {
                        NewHomeFragment.instance.toEntrancesNextStep(paramObject);
                    }
                } else {
                    MyLogUtil.LogD("客户端: ", "getSpEnter error返回=" + paramObject.getMsg());
                }
            }
        });
    }

    /**
     * getStars, getAccountBalance, getUserFreeres and getUserPoint share one guard: they return
     * without a request unless an account is stored and bsession is 1, and each sends that number
     * with the stored session.
     */
    public void getStars() {
        String num = SPUtils.getStringPreference(this, "user", "account", "");
        if (num == null || num.length() == 0) {
            return;
        }
        int bsession = SPUtils.getIntPreference(this, "user", "bsession", 0);
        if (bsession != 1) {
            return;
        }

        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("num", num);
        treeMap.put("session", SPUtils.getStringPreference(this, "user", "session", ""));
        final DataRequest dr = new DataRequest();
        dr.url = Constants.APP_DOMAIN + "StarBase.do";
        MyLogUtil.LogE(dr.url);
        dr.showDialgFlag = false;
        dr.jsonParse = new StartServiceParser();
        dr.requestParams = new RequestParams(treeMap);

        this.buildData(dr, new DataCallback<StartService>() {

            @Override
            public void processData(StartService paramObject, boolean paramBoolean) throws Exception {
                // The star level is passed on whatever the success flag.
                NewQueryFragment.instance.refreshStarLevel(paramObject.getStarlevel());
            }
        });
    }

    public void getAccountBalance() {
        String num = SPUtils.getStringPreference(this, "user", "account", "");
        if (num == null || num.length() == 0) {
            return;
        }
        int bsession = SPUtils.getIntPreference(this, "user", "bsession", 0);
        if (bsession != 1) {
            return;
        }

        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("num", num);
        treeMap.put("session", SPUtils.getStringPreference(this, "user", "session", ""));
        final DataRequest dr = new DataRequest();
        dr.url = Constants.APP_DOMAIN + "AccountBalance.do";
        dr.showDialgFlag = false;
        dr.jsonParse = new AccountBalanceServiceParser();
        dr.requestParams = new RequestParams(treeMap);

        this.buildData(dr, new DataCallback<AccountBalanceService>() {

            @Override
            public void processData(AccountBalanceService paramObject, boolean paramBoolean) throws Exception {
                // On success both the home and the query tab get the real balance and fee; a
                // failure is only logged.
                if (paramBoolean == true) {
                    NewHomeFragment.instance.setAccountBalance(paramObject.getRealbalance(), paramObject.getRealfee());
                    NewQueryFragment.instance.setAccountBalance(paramObject.getRealbalance(), paramObject.getRealfee());
                } else {
                    MyLogUtil.LogE("本月话费、剩余话费" + paramObject);
                }
            }
        });
    }

    /**
     * On success both tabs get the remaining value from getLast; a failure only logs it.
     */
    public void getUserFreeres() {
        String num = SPUtils.getStringPreference(this, "user", "account", "");
        if (num == null || num.length() == 0) {
            return;
        }
        int bsession = SPUtils.getIntPreference(this, "user", "bsession", 0);
        if (bsession != 1) {
            return;
        }

        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("num", num);
        treeMap.put("session", SPUtils.getStringPreference(this, "user", "session", ""));
        final DataRequest dr = new DataRequest();
        dr.url = Constants.APP_DOMAIN + "UserFreeRes.do";
        dr.showDialgFlag = false;
        dr.jsonParse = new UserFreeresServiceParser();
        dr.requestParams = new RequestParams(treeMap);

        this.buildData(dr, new DataCallback<UserFreeresService>() {

            @Override
            public void processData(UserFreeresService paramObject, boolean paramBoolean) throws Exception {
                if (paramBoolean == true) {
                    NewHomeFragment.instance.setUserFreeRes(paramObject.getLast());
                    NewQueryFragment.instance.setUserFreeRes(paramObject.getLast());
                } else {
                    MyLogUtil.LogE("剩余流量" + paramObject.getLast());
                }
            }
        });
    }

    /**
     * Only the query tab gets the total score.
     */
    public void getUserPoint() {
        String num = SPUtils.getStringPreference(this, "user", "account", "");
        if (num == null || num.length() == 0) {
            return;
        }
        int bsession = SPUtils.getIntPreference(this, "user", "bsession", 0);
        if (bsession != 1) {
            return;
        }

        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("num", num);
        treeMap.put("session", SPUtils.getStringPreference(this, "user", "session", ""));
        final DataRequest dr = new DataRequest();
        dr.url = Constants.APP_DOMAIN + "UserPoint.do";
        dr.showDialgFlag = false;
        dr.jsonParse = new UserPointServiceParser();
        dr.requestParams = new RequestParams(treeMap);

        this.buildData(dr, new DataCallback<UserPointService>() {

            @Override
            public void processData(UserPointService paramObject, boolean paramBoolean) throws Exception {
                if (paramBoolean == true) {
                    NewQueryFragment.instance.setUserPoint(paramObject.getTotalscore());
                } else {
                    MyLogUtil.LogE("用户积分" + paramObject.getTotalscore());
                }
            }
        });
    }

    /**
     * Fetches page 0 of the hot list of the given type for the stored city, default "0"; type is
     * handed back to refreshList so the fragment knows which list the reply fills, and the reply
     * is passed on whatever the success flag.
     */
    public void getHotListData(final String type) {
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        int bsession = SPUtils.getIntPreference(context, "user", "bsession", 0);
        String account = "";
        if (bsession == 1) {
            account = SPUtils.getStringPreference(context, "user", "account", "");
        }
        treeMap.put("num", account);
        treeMap.put("type", type);
        treeMap.put("page", "0");
        treeMap.put("area", SPUtils.getStringPreference(context, "user", "cityid", "0"));
        final DataRequest dr = new DataRequest();
        if (account == null || account.length() == 0) {
            dr.bCheckSession = false;
        }
        dr.url = Constants.APP_DOMAIN + "ActivityRequest.do";
        dr.showDialgFlag = false;
        dr.jsonParse = new NewHotParser();
        dr.requestParams = new RequestParams(treeMap);

        buildData(dr, new DataCallback<NewHotService>() {
            @Override
            public void processData(NewHotService paramObject, boolean paramBoolean)
                    throws Exception {
                NewHotFragment.instance.refreshList(paramObject, type);
            }
        });
    }

    /**
     * Reports one read of an activity by id and name; the parsed reply is ignored.
     */
    public void getReadNum(String activityId, String activityName) {
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        int bsession = SPUtils.getIntPreference(context, "user", "bsession", 0);
        String account = "";
        if (bsession == 1) {
            account = SPUtils.getStringPreference(context, "user", "account", "");
        }
        treeMap.put("activityid", activityId);
        treeMap.put("activityname", activityName);
        final DataRequest dr = new DataRequest();
        if (account == null || account.length() == 0) {
            dr.bCheckSession = false;
        }
        dr.url = Constants.APP_DOMAIN + "ActivityReadStat.do";//活动阅读上报
        dr.showDialgFlag = false;
        dr.jsonParse = new NonceParser();
        dr.requestParams = new RequestParams(treeMap);

        buildData(dr, new DataCallback<Nonce>() {
            @Override
            public void processData(Nonce paramObject, boolean paramBoolean)
                    throws Exception {
            }
        });
    }

    /**
     * Runs the jump queued in DataManager.TargetActivity, choosing a web or native target by the
     * stored address.
     */
    private void skipToTargetActivity() {
        try {
            String addr = DataManager.TargetActivity;
            String type = DataManager.TargetType;
            // TargetActivity is cleared before use, so the jump runs once even if it throws;
            // TargetType is not cleared.
            DataManager.TargetActivity = "";
            if (addr != null && addr.length() > 0) {

                // Tab 0 is marked selected in the tab strip, the title and mMainPageIndex.
                this.setTabSelectedState(0);

                MyLogUtil.LogD("maintarget", "TargetActivity=" + addr);

                if ("com.velnenia.activity.WebviewActivity".equals(addr)) {
                    if (type != null && type.length() > 0) {
                        try {
                            MyLogUtil.LogD("skipToTargetActivity.type=" + type);
                            // A web target's type holds fields joined by "_dna_", and field 0 is
                            // not used. Example: "a_dna_u_dna_n_dna_c" opens URL u titled n with
                            // params "channel=007&code=c"; two fields open u with no title; one
                            // field does nothing.
                            String[] parts = type.split("_dna_");
                            if (parts.length >= 3) {
                                String params = "channel=" + "007";
                                if (parts.length >= 4) {
                                    parts[3] = "code=" + parts[3];
                                    if (parts[3] != null && parts[3].length() > 0) {
                                        params += "&" + parts[3];
                                    }
                                }
                                NodeSUtil.afterViewClick(this, "1", "2", "", "", parts[1], parts[2], params);
                            } else if (parts.length == 2) {
                                String params = "channel=" + "007";
                                NodeSUtil.afterViewClick(this, "1", "2", "", "", parts[1], "", params);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (type != null && type.length() > 0) {
                        // Other targets take type as a key and value joined by the text "value":
                        // "idvalue5" becomes the argument "id=5".
                        String[] parts = type.split("value");
                        NodeSUtil.afterViewClick(this, "1", "1", addr, parts[0] + "=" + parts[1], "", "", "");
                    } else {
                        MyLogUtil.LogD("maintarget", "跳转TargetActivity=" + addr);
                        NodeSUtil.afterViewClick(this, "1", "1", addr, "", "", "", "");
                    }
                }
            } else {
                MyLogUtil.LogD("TargetActivity=null");
            }
        } catch (Exception e) {
            MyLogUtil.LogE("skipToTargetActivity=" + e.toString());
        }
    }

    /**
     * 注销退出状态
     */
    public void loginOut() {
        // Clears stored credentials, session and bsession, sets remember_pass and auto_login to
        // true and cityid to "0". The floatdata entry keyed by the stored userName is cleared
        // before userName is blanked, since the key is read from it.
        try {
            SPUtils.setStringPreferences(this, "user", "account", "");
            SPUtils.setStringPreferences(this, "user", "userPwd", "");
            SPUtils.setStringPreferences(this, "user", "session", "");
            SPUtils.setIntPreferences(context, "user", "bsession", 0);
            SPUtils.setBooleanPreferences(this, "user", "remember_pass", true);
            SPUtils.setBooleanPreferences(this, "user", "auto_login", true);
            SPUtils.setStringPreferences(this, "user", "cityid", "0");//添加清除城市标识

            String number = SPUtils.getStringPreference(this, "user", "userName", "");
            if (number != null && number.length() > 0) {
                SPUtils.setStringPreferences(this, "floatdata", number, "");
            }

            SPUtils.setStringPreferences(this, "user", "userName", "");

            if (NewHomeFragment.instance != null) {
                NewHomeFragment.instance.refreshForLoginOut();
            }

            this.setBadgeView();
            UpdateManager.getInstance().checkUpdate(this, this);
        } catch (Exception e) {
            MyLogUtil.LogE("loginOut=" + e.toString());
        }

    }

    /**
     * 登录成功之后
     */
    public void loginIn() {
        // Refreshes the home fragment for the new login when it exists, then runs an update check.
        try {
            if (NewHomeFragment.instance != null) {
                NewHomeFragment.instance.refreshForLoginIn();
            }
            UpdateManager.getInstance().checkUpdate(this, this);
        } catch (Exception e) {
            MyLogUtil.LogE(e.toString());
        }

    }

    /**
     * 切换账号之后
     */
    public void loginChange() {
        // Same as loginIn but with the home fragment's account-change refresh.
        try {
            if (NewHomeFragment.instance != null) {
                NewHomeFragment.instance.refreshForLoginChange();
            }
            UpdateManager.getInstance().checkUpdate(this, this);
        } catch (Exception e) {
            MyLogUtil.LogE(e.toString());
        }

    }

    /**
     * Locale.US fixes the decimal separator as a dot whatever the device locale, which the split
     * on a dot depends on.
     */
    private String[] getFloatStringArray2(float number) {
        // Splits the two-decimal text at the dot, so 3.14159 gives ["3", "14"].
        String result[] = String.format(Locale.US, "%.2f", number).split("\\.");
        return result;
    }

    @Override
    protected void onDestroy() {
        // Shared update and DataManager state is reset, then the receiver registered in onCreate
        // is unregistered before the base class tears down.
        UpdateManager.getInstance().setChecking(false);
        DataManager.releaseAll();
        // 注销广播接收器
        unregisterReceiver(reciver);
        super.onDestroy();
    }


    /**
     * Refreshes the message badge and shows the dot of tab 3 (0 is View.VISIBLE).
     */
    public void updateRed() {
        setBadgeView();
        this.setTabRedPoint(3, 0);
    }

    /**
     * Applies the stored account to the header and side menu: logged in gives the 28 dp info icon
     * and the account number, logged out the text label, the login prompt and the unlogged logo.
     * getData sets the header the same way.
     */
    public void updateMenuInfo() {
        String account = SPUtils.getStringPreference(this, "user", "account", "");
        if (account != null && !account.equals("")) {
            tv_info.setText("");
            tv_info.setBackgroundResource(R.drawable.newmain_icon_info);
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(dip2px(this, 28), dip2px(this, 28));
            rlParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_LEFT);
            rlParams.leftMargin = dip2px(this, 9);
            tv_info.setLayoutParams(rlParams);
            layout_account.setVisibility(View.GONE);
            layout_login_account.setVisibility(View.VISIBLE);
            textview_account_num.setText(account);
        } else {
            layout_account.setVisibility(View.VISIBLE);
            layout_login_account.setVisibility(View.GONE);
            tv_info.setText("登录");
            tv_info.setTextSize(15);
            tv_info.setBackgroundColor(0x00FFFFFF);
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_LEFT);
            rlParams.leftMargin = dip2px(this, 9);
            tv_info.setLayoutParams(rlParams);
            image_account.setBackgroundResource(R.drawable.logo_unlogin);
            textview_account.setText("请点击登录");
            textview_account.setTextSize(15);
        }
    }

    /**
     * Static so callers without an instance can close the menu; it acts on the views of the most
     * recent initView and toggles only when the container is visible, since toggling a closed menu
     * would open it.
     */
    public static void hideLeftMenu() {
        if (rl_leftmenu != null && rl_leftmenu.getVisibility() == View.VISIBLE) {
            mLeftMenu.toggle();
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation. Example: 9 dp at density 1.5 is
     * 13.5, plus 0.5 gives 14; 28 dp at density 2 is 56.5 after the addition, which truncates to
     * 56.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Refreshes the badge when the push receiver broadcasts its action; a receiver registered
     * without a handler runs onReceive on the main thread, so it can touch the views.
     */
    private class PNSSdkMsgBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.sjyyt.PNSSdkMsgReceiver")) {
                NewMainActivity.this.setBadgeView();
            }
        }

    }
}
