/*
 * Builds and refreshes the home screen: a banner pager of adverts, a grid of entrance buttons,
 * floors rendered from an XML layout, and a panel with balance, fee and remaining data. The
 * hosting NewMainActivity fetches the data and pushes it back through the public methods.
 * toBanerNextStep feeds initBannerView, which starts a Handler loop that advances the pager every
 * 4.5 seconds until onDestroyView removes the pending message. toEntrancesNextStep first updates
 * the per-item red-point state kept in SPUtils preferences through setRedMore, then lays entries
 * out five per row. createEntranceItem reads the same preference flags and counters to decide each
 * button's dot.
 */
package com.velnenia.enterance.Fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.ApplicationEx;
import com.velnenia.base.DataManager;
import com.velnenia.base.DefaultActivity;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.NewAdvertCommon;
import com.velnenia.model.NewService;
import com.velnenia.utils.FunctionUtils;
import com.velnenia.utils.MyLogUtil;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.StringUtils;
import com.custom.view.MyImageView;
import com.custom.view.MyTextView;
import com.custom.view.ViewAdaptation;
import com.brarodor.sjyyt.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.DecimalFormat;
import java.util.List;

public class NewHomeFragment extends Fragment implements View.OnClickListener{

    /**
     * Static, so it is shared by every instance; a pull-to-refresh sets it to true.
     */
    public static boolean isNewHome = false;
 	private View mRootView = null;
 	private LinearLayout ll_floors = null;
 	private LinearLayout ll_entrances = null;//入口部分的容器
	/**
	 * Side length in pixels of one entrance cell: a fifth of the screen width, so five cells fill
	 * a row.
	 */
	private int itemViewW = 0;
 	
   	private MyViewPager mPager = null;
    private RelativeLayout part_banner = null;
    private LinearLayout ll_advert_dots = null;

    private LinearLayout base_query;
    private TextView realbalance_str, realfee_str, last_str;

    /**
     * Read once per view creation so each red dot built in createEntranceItem has the
     * dimension-resource size.
     */
    private int red_point_size;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    	super.setUserVisibleHint(isVisibleToUser);
    	MyLogUtil.LogD("pan", "NewHomeFragment.setUserVisibleHint="+isVisibleToUser);
    }
    
    /**
     * Reassigned on every onCreateView, so it refers to the fragment whose view was created most
     * recently.
     */
    public static NewHomeFragment instance;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	instance = this;
    	red_point_size = (int)getResources().getDimension(R.dimen.red_point);
    	MyLogUtil.LogD("pan", "NewHomeFragment.onCreateView");
    	mRootView = inflater.inflate(R.layout.fragment_home, container, false);
    	// With a 720 px wide screen this gives 144, which is also used as the row height in
    	// createOfferLinearLayout.
    	itemViewW = ViewAdaptation.screenWidth()/5;
        base_query = (LinearLayout)mRootView.findViewById(R.id.base_query);
        // The balance panel is shown only when a stored account is non-empty; refreshBaseUI
        // changes this later.
        String account = SPUtils.getStringPreference((NewMainActivity) getActivity(), "user", "account", "");
        if(account == null || account.equals("")){
            base_query.setVisibility(View.GONE);
        }else{
            base_query.setVisibility(View.VISIBLE);
        }
    	PtrClassicFrameLayout  ptr_frame = (PtrClassicFrameLayout)mRootView.findViewById(R.id.ptr_frame);
    	ptr_frame.setLastUpdateTimeRelateObject(this);
    	// Horizontal moves are left to the banner pager and do not start a pull.
    	ptr_frame.disableWhenHorizontalMove(true);
    	ptr_frame.setResistance(1.7f);
        ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptr_frame.setDurationToClose(200);
        ptr_frame.setDurationToCloseHeader(500);
        ptr_frame.setPullToRefresh(false);
        ptr_frame.setKeepHeaderWhenRefresh(true);
        ptr_frame.setPtrHandler(new PtrHandler() {
        	@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
        		// A pull is allowed only when the content is scrolled to its top.
        		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
        	@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
                try {
                    NewHomeFragment.isNewHome = true;
                    NewQueryFragment.isNewQuery = false;

                    // Whatever sets seconds elsewhere controls this: below 10 the pull just closes
                    // and no request is made.
                    if(seconds < 10){
                        ptr_frame.refreshComplete();
                    }else {
                        ((NewMainActivity) getActivity()).refreshLoginInfo();
                        ((NewMainActivity) getActivity()).getSpAdvert();
                        ((NewMainActivity) getActivity()).getSpEnter();
                        ((NewMainActivity) getActivity()).getAccountBalance();
                        ((NewMainActivity) getActivity()).getUserFreeres();
                        // Called right after the requests are issued, so the header closes without
                        // waiting for any response.
                        ptr_frame.refreshComplete();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

			}
        });
    	initFragment();
    	return mRootView;
    }
    
    @Override
	public void onResume() {
        MyLogUtil.LogD("pan", "NewHomeFragment.onResume()");
        // This view exists only if createEntranceItem built an entry whose name contains "更多",
        // because only that dot gets this id; otherwise nothing changes.
        View more = mRootView.findViewById(R.id.business_public_id);
        if(more != null) {
            if (SPUtils.getRedPointsM(getActivity()) <= 0) {//无本地或者网络消息
                if (SPUtils.getRedPointsMWeak(getActivity()) <= 0) {//无冷启动
                    more.setVisibility(View.INVISIBLE);
                } else {//有冷启动
                    more.setVisibility(View.VISIBLE);
                }
            } else {//红点
                more.setVisibility(View.VISIBLE);
            }
        }
		super.onResume();
	}

    @Override
    public void onDestroyView() {
        // Removes the pending auto-scroll message so the Handler does not move a pager whose view
        // is gone.
        stopHandler(GALLERY_RUN);
        super.onDestroyView();
    }
    
   //登出刷新数据
   	public void refreshForLoginOut()
   	{
   		try {
   			// After logout only the floors are redrawn; the banner and entrances are not reloaded
   			// here.
   			showFloor();  		
   		}catch (Exception e) {
   			MyLogUtil.LogE("home.refreshForLoginOut"+e.toString());
   		}  		
   	}
   	//登入刷新数据
   	public void refreshForLoginIn()
   	{
   		// The activity requests run first, then the floors are redrawn from the cached file or the
   		// bundled asset.
   		try {
   			((NewMainActivity)getActivity()).getSpAdvert();
   			((NewMainActivity)getActivity()).updateMenuInfo();
   		    ((NewMainActivity)getActivity()).getSpEnter();
   			showFloor();
   		}catch (Exception e) {
   			MyLogUtil.LogE("home.refreshForLoginIn"+e.toString());
		}
   	}
  	//地区改变刷新数据
   	public void refreshForLoginChange()
   	{
   		try {
   			((NewMainActivity)getActivity()).getSpAdvert();
            //先取信息  添加红点
            ((NewMainActivity)getActivity()).getSpEnter();
   			// The floors are redrawn right after the activity requests are issued.
   			showFloor();
   		    			   			
   		}catch (Exception e) {
   			MyLogUtil.LogE("home.refreshForLoginChange"+e.toString());
		}
   	}
    private void initFragment(){
    	// Later in this method the banner height is set to screenWidth*224/720; the multiplication
    	// comes first so integer division keeps precision, e.g. 1080*224/720 = 336.
    	part_banner =  (RelativeLayout)mRootView.findViewById(R.id.part_banner);
    	ll_advert_dots =  (LinearLayout)mRootView.findViewById(R.id.ll_advert_dots);

        // The cast requires the layout to declare this pager as MyViewPager, since the gesture
        // detector and simple-click listener used below exist only there.
        mPager = (MyViewPager) mRootView.findViewById(R.id.fragment_view_pager);
        //账户余额显示
        last_str = (TextView)mRootView.findViewById(R.id.last_str);
        realbalance_str = (TextView)mRootView.findViewById(R.id.realbalance_str);
        realfee_str = (TextView)mRootView.findViewById(R.id.realfee_str);
        // 点击流量、余额、消费区域（onClick）
        mRootView.findViewById(R.id.ly_flow).setOnClickListener(this);
        mRootView.findViewById(R.id.ly_balance).setOnClickListener(this);
        mRootView.findViewById(R.id.ly_fee).setOnClickListener(this);
   	    ll_entrances = (LinearLayout) mRootView.findViewById(R.id.ll_entrances);//整个入口的容器
   		ll_floors = (LinearLayout) mRootView.findViewById(R.id.ll_floors);//整个楼层部分的容器
    	//banner根据比例根据屏幕宽度进行适配
    	if(part_banner.getLayoutParams() != null)
    	{
    		//宽=屏幕宽    高=宽*224/720
    		part_banner.getLayoutParams().height = ViewAdaptation.screenWidth() * 224/720;
    	}
    	//先从局部取数据，网络获取到新数据之前显示
    	showBanner();     	

       // Passing null makes toEntrancesNextStep use DataManager's default entrance data, so the
       // grid shows before any network reply.
       toEntrancesNextStep(null);
       showFloor();
    }
    
	//初始化话楼层的数据
    public void showFloor()
    {
    	try {
    	 String xml = "";
    	 boolean bFileExist = false;
    	 // The floor layout is looked up in the app's private files directory under the name
    	 // AsyncFileImageLoader holds.
    	 String filePath = getActivity().getFilesDir().toString() + "/" + AsyncFileImageLoader.floorFileName;
    	 if(filePath!=null && filePath.length()>0){
             bFileExist = AsyncFileImageLoader.fileExist(filePath);
          }
    	 if(bFileExist){
             xml = NodeSUtil.getFileToString(filePath);
             MyLogUtil.LogD("楼层sdcard");
         }
    	 // A missing or empty cached file falls back to the homefloor.xml asset, so there is
    	 // always a layout to render.
    	 if(xml == null || xml.length() == 0){
             xml = NodeSUtil.getFileFromAssets(getActivity(),"homefloor.xml");
             MyLogUtil.LogD("楼层assets");
         }
    	 // Renders into ll_floors; any failure, including a null activity, is only printed.
    	 NodeSUtil.ShowNodeS((DefaultActivity) getActivity(), ll_floors, xml);
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    	
    }   
    //广告部分
    public void showBanner(){
    	try {
    	   // Only default banner data is used here; the activity's toDealAdvert is expected to
    	   // route it back into toBanerNextStep.
    	   NewAdvertCommon adCommon = DataManager.getDefaultBanerData(getActivity());
    	   if (adCommon != null) {
			    ((NewMainActivity)getActivity()).toDealAdvert(adCommon);
			}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

    public void toBanerNextStep(NewAdvertCommon.NewAdvertListItem mData)
    {
    	// A null item or a null list leaves the current banner untouched.
    	if(mData!=null)
    	{
			try {	
				
				List<NewAdvertCommon.NewAdvertCommonItem> blist = mData.getList();				
		   		if(blist != null)
		   		{
	   			    initBannerView(blist);	   		
		   			
		   		}
			}catch (Exception e) {
				MyLogUtil.LogE("AdvertCommon="+e.toString());
			}
    		
    	}
    }
    /**
     * Delay is 4500 ms; each handled message schedules the next, forming the auto-scroll loop.
     */
    public void startHandler(int what) {
		mHandler.sendEmptyMessageDelayed(what,
				4500);
	}
    /**
     * Removes all queued messages with this code, ending the loop until startHandler is called
     * again.
     */
    public void stopHandler(int what) {
		mHandler.removeMessages(what);
	}
    /**
     * Message code for one auto-scroll step; callers also pass the literal 1, which is the same
     * value.
     */
    public static final int GALLERY_RUN = 1;
    
    /**
     * Static and public, so the refresh check in onRefreshBegin depends on whatever code assigns
     * it.
     */
    public static int seconds = 100;
    @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Overrides dispatchMessage rather than handleMessage, so every message to this Handler
		// goes through this switch.
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
				case GALLERY_RUN:{
					// A single advert or no list stops the loop, because startHandler is only
					// called inside this branch.
					if(advertlist!=null && advertlist.size()>1){
						itemPosition += 1;
						// Only lists of one or two wrap here: with two ads the position goes
						// 0→1→0. With three or more it keeps growing and the dots and clicks
						// reduce it modulo the size, e.g. position 6 of 3 ads shows dot 0.
						if(advertlist.size()<=2 && itemPosition>=advertlist.size()) {
							itemPosition = 0;
						}
						mPager.setCurrentItem(itemPosition,false);
						// Reschedules itself, so the banner keeps advancing every 4.5 seconds.
						startHandler(1);
					}
				}break; 
			}
		}; 
	};  
    /**
     * Set just before each setRedMore call because that method builds its preference key from it;
     * it is cleared afterwards.
     */
    private String itemsName = "";
	//私有成员变量
    private List<NewAdvertCommon.NewAdvertCommonItem> advertlist = null;
    /**
     * Current pager position used by the auto-scroll; showBannerDots overwrites it on every page
     * change, so manual swipes and the timer stay in step.
     */
    private int itemPosition = 0;
    private void initBannerView(List<NewAdvertCommon.NewAdvertCommonItem> newlist)
    {
		try {
		    MyLogUtil.LogE("banner count=" + newlist.size());
		    // Kept so the Handler, the dots and the click listener all read the same list as the
		    // adapter.
		    advertlist = newlist;
		    NewBannerAdapter mAdapter = new NewBannerAdapter(getActivity(),newlist);
            mPager.setAdapter(mAdapter);
		    mPager.setCurrentItem(0);
            showBannerDots(0);
            mPager.setOnSimpleClickListener(new MyViewPager.onSimpleClickListener(){
                public void setOnSimpleClickListenr(int position)
                {
                    try {
                        // Pager positions can exceed the list size, so the index is taken modulo
                        // the size before the lookup.
                        int pos = position % advertlist.size();
                        MyLogUtil.LogD("setOnSimpleClickListenr=" + position);
                        NewAdvertCommon.NewAdvertCommonItem item = advertlist.get(pos);
                        bannerItemClicked(item);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageScrollStateChanged(int arg0)
                {

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2)
                {
                }

                @Override
                public void onPageSelected(int arg0)
                {
                    // Redrawing the dots here also resets itemPosition to the page the user chose.
                    showBannerDots(arg0);
                }
            }); 
            //图片手动滑动的部分
            mPager.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event)
                {

                	//是否向左右滑动
                	mPager.getGestureDetector().onTouchEvent(event);
                	// Raw screen coordinates are used, so the distances do not depend on the
                	// pager's own offset.
                	final float x = event.getRawX();
                	final float y = event.getRawY();
                	switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                        	// ACTION_DOWN has no break and falls into ACTION_MOVE; both deltas are
                        	// then 0, so the gesture starts out counted as horizontal.
                        	xDistance = yDistance = 0f;
                            mLastMotionX = x;
                            mLastMotionY = y;
                            //继续按移动处理
                        }
                        case MotionEvent.ACTION_MOVE: {
                            final float xDiff = Math.abs(x - mLastMotionX);
                            final float yDiff = Math.abs(y- mLastMotionY); 
                            xDistance += xDiff;
                            yDistance += yDiff;
             
                            float x_to_y = xDistance - yDistance;
                            // Horizontal wins when the accumulated x distance is at least the y
                            // distance, e.g. 30 px right against 10 px down. The last point only
                            // advances in this branch, so vertical moves are measured from the
                            // last horizontal point.
                            if(xDistance > yDistance || Math.abs(xDistance - yDistance) < 0.00001f)
                            {
                                mIsBeingDragged = true;
                                mLastMotionX = x;
                                mLastMotionY = y;
                        		// Stops the parents, such as the pull-to-refresh frame, from
                        		// taking the gesture while the user swipes the banner.
                        		v.getParent().requestDisallowInterceptTouchEvent(true);
                            	
                            }else
                            {
                                mIsBeingDragged = false;
                        		// Gives vertical gestures back to the parents so the page can
                        		// scroll or pull.
                        		v.getParent().requestDisallowInterceptTouchEvent(false);
                            	
                            }
                            break;
                        }
                        case MotionEvent.ACTION_CANCEL: {                    
                            // The release is only sent when the gesture had counted as horizontal.
                            if(mIsBeingDragged)
                            {
                        		v.getParent().requestDisallowInterceptTouchEvent(false);
                            	
                            }                   
                            break;
                        }
                    }
                	// Returning false lets the pager still handle every event itself; this
                	// listener only steers the parents.
                	return false;
                }
                
            });
		    // Removing first leaves exactly one pending message even when the banner is rebuilt
		    // while a loop is already running.
		    stopHandler(1);
		    startHandler(1);
		}catch(Exception e) {
		 MyLogUtil.LogE("initBannerView=" + e.toString());
		}
    }

    private void showBannerDots(int position)
    {
        try {
			// An empty or null list leaves the old dots in place.
			if(advertlist!=null && advertlist.size()>0)
			{
				ll_advert_dots.removeAllViews();
				itemPosition = position;
				// The selected dot is the position modulo the count, e.g. position 7 with 3 ads
				// highlights the second dot.
				int pos = position % advertlist.size();
				for (int j = 0; j < advertlist.size(); j++) {
				  TextView iv = new TextView(getActivity());
				  // Dots are fixed 16×16 px cells with a 10 px gap, and are not scaled by screen
				  // density.
				  LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(16,16);
				  imageParams.rightMargin = 10;
				  iv.setLayoutParams(imageParams);
				  
				  if (j == pos) {
				    iv.setBackgroundResource(R.drawable.guide_point_selected_shape);
				  } else {
				    iv.setBackgroundResource(R.drawable.guide_point_shape);
				  }
				  ll_advert_dots.addView(iv);
				}
			}
        } catch (Exception e) {
        }

    }

    public void bannerItemClicked(NewAdvertCommon.NewAdvertCommonItem item){
    	try {
        
            // The argument 1 is what distinguishes banner clicks from entrance clicks, which pass
            // 2; all other values come from the advert item.
            NodeSUtil.afterViewClick((NewMainActivity)getActivity(),
                                     item.getNeed_login(),
                                     item.getType(),
                                     item.getViewname(),
                                     item.getNative_args(),
                                     item.getUrl(),
                                     item.getName(),
                                     item.getWeb_args(),
                                     item.getM_id(),
                                     item.getDesc(),
                                     1, item.need_gesture);
        
		} catch (Exception e) {
			e.printStackTrace();
		}
        
    }
    //banner滑动处理事件
    private boolean mIsBeingDragged = true;
	//按下的X坐标
    private float mLastMotionX;
    //按下的Y坐标
    private float mLastMotionY;
    //x轴上累计移动的距离
    private float xDistance;
    //y轴上累计移动的距离
    private float yDistance;  
	
    //入口部分
	public void toEntrancesNextStep(NewService paramObject)
	{	
		try {
			// Returns quietly if called before initFragment has bound the container.
			if(ll_entrances == null) return;
			NewService mData = paramObject;
			if(mData == null){
				// Without pushed data the grid is built from DataManager's default entrance data;
				// if that is null too, nothing changes.
				mData = DataManager.getDefaultEntranceData(getActivity());
			}
			if(mData!=null)
			{
				List<NewService.NewServiceItem> entrancelist = mData.getEntrancelist();
				List<NewService.NewServiceItem> morequerylist = mData.getMorequerylist();
				List<NewService.NewServiceItem> morehandlelist = mData.getMorehandlelist();
                // Each list is processed with itemsName already set, and its "first received" flag
                // is written only after its items are handled. A null list makes setRedMore throw,
                // which the catch below logs.
                itemsName = "morehandlelist";
                setRedMore(morehandlelist);
                // Only data that came from the network marks the list as received, so defaults
                // shown at startup do not count.
                if(isFromNet()){//从网络请求返回的数据需要标记第一次接受
                    SPUtils.setRedPointFI(getActivity(), "FNewMoreR" + itemsName, true);
                }
                itemsName = "morequerylist";
                setRedMore(morequerylist);
                if(isFromNet()){//从网络请求返回的数据需要标记第一次接受
                    SPUtils.setRedPointFI(getActivity(), "FNewMoreR" + itemsName, true);
                }
				itemsName = "";
				
				// An empty list keeps the previous grid, because the old views are removed only
				// inside this block.
				if(entrancelist!=null && entrancelist.size()>0)
				{
				   ll_entrances.removeAllViews();
				   LinearLayout hparentview = null;
				   int count = entrancelist.size();
				   for(int i=0;i<count;i++)
				   {
				   	  // A new row starts at every fifth item and the previous row is attached
				   	  // then, e.g. 12 entries give rows of 5, 5 and 2.
				   	  if(i%5 == 0)
				   	  {
				   	  	  if(hparentview != null)
				   	  	  {
				   	  	  	ll_entrances.addView(hparentview);
				   	  	  }
				   	  	  hparentview = createOfferLinearLayout();
				   	  }
				   	  hparentview.addView(createEntranceItem(entrancelist.get(i)));		
				   }
				   if(hparentview != null)
				   {
				   	  ll_entrances.addView(hparentview);	   	  	  
				   }
					
				}
                // This flag is set after the buttons are built, so createEntranceItem sees it only
                // on later passes.
                if(isFromNet()) {
                    SPUtils.setRedPointFI(getActivity(), "FNewHomeR", true);
                }

			}

		}catch (Exception e) {
		    MyLogUtil.LogE("ShowNodeS="+e.toString());
		}		
		
  	
	}

    //【更多】下各入口的红点标记
    private void setRedMore(List<NewService.NewServiceItem> items){
        // Items move through states 0, 1 and 2 kept by SPUtils.getRedPointM; the two counters it
        // adjusts decide whether the "更多" dot shows.
        for(NewService.NewServiceItem item : items) {
            // Once a list has been received from the network, every item in it is treated as
            // already seen.
            if (SPUtils.getRedPointFI(getActivity(), "FNewMoreR" + itemsName, false)) {//第一次
                SPUtils.setRedPointFI(getActivity(), "NewMoreR" + item.getM_id(), true);//第一次都需要标记
            }
            // A seen new item in state 2 is counted once and moved to state 1, so a later pass
            // does not count it again.
            if (SPUtils.getRedPointFI(getActivity(), "NewMoreR" + item.getM_id(), false)) {//不是第一次解析M
                if(item.getNewfunc() == 1) {//新功能
                    //0不是，1未显示，2新显示
                    if (SPUtils.getRedPointM(getActivity(), item.getM_id()+"") == 2) {//新显示
                        // sw_type 1 adds to the counter for the strong dot, sw_type 0 to the weak
                        // one; other values change no counter, though the state still moves to 1.
                        if (item.getSw_type() == 1) {//红点按钮
                            SPUtils.redPointIncrementM(getActivity());
                        }
                        if (item.getSw_type() == 0) {//新一级或者三级入口，不需要红点按钮
                            SPUtils.redPointIncrementMWeak(getActivity());
                        }
                        SPUtils.setRedPointM(getActivity(), item.getM_id()+"", 1);//更新标记
                    } else if(SPUtils.getRedPointM(getActivity(), item.getM_id()+"") == 1){//已经显示的情况，后台更新了
                        // Already counted when the item moved to state 1.
                    }
                }else{//不是新功能  -1，0，1全都不显示
                    // Only an item with sw_type 1 in state 1 was counted in the strong counter, so
                    // only that item is subtracted back.
                    if(SPUtils.getRedPointM(getActivity(), item.getM_id()+"") == 1){//已经显示就减去
                        if (item.getSw_type() == 1) {//三级：有红点按钮
                            SPUtils.redPointDecrementM(getActivity());
                        }
                    }
                    // Every item that is no longer new ends in state 0, whatever its previous
                    // state.
                    SPUtils.setRedPointM(getActivity(), item.getM_id()+"", 0);
                }
            }else{//第一次解析M
                // An item seen for the first time never shows a dot, and it is marked seen only
                // when the data came from the network.
                SPUtils.setRedPointM(getActivity(), item.getM_id()+"", 0);//预先标记，首次不显示
                if(isFromNet()){//从网络请求返回的数据需要标记其解析过，界面启动到首页时不标记
                    SPUtils.setRedPointFI(getActivity(), "NewMoreR" + item.getM_id(), true);
                }
            }
        }
    }
       //入口部分我用linnerlayout进行布置
		private LinearLayout createOfferLinearLayout()
		{
			// One grid row: full width and itemViewW tall, so rows are square-celled.
			LinearLayout hparentview = new LinearLayout(getActivity());
			hparentview.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, itemViewW);
			hparentview.setLayoutParams(childParams);
			return hparentview;
		}	
	
	private ViewGroup createEntranceItem(final NewService.NewServiceItem item)
	{

		LinearLayout temp = new LinearLayout(getActivity());
		final RelativeLayout hparentview = new RelativeLayout(getActivity());
		try {
			// Each cell is itemViewW square, with the icon, dot and label stacked and centred
			// inside it.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemViewW, itemViewW);
		  	temp.setLayoutParams(params);
		  	temp.setOrientation(LinearLayout.VERTICAL);
		  	temp.setGravity(Gravity.CENTER);
		  	
			LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			hparentview.setLayoutParams(childParams);	
			hparentview.setBackgroundResource(R.drawable.fragment_serveritem);

		    String bg = item.getImage();
		    final String name = item.getName();
		    
			//图标
		    final MyImageView iv = new MyImageView(getActivity());
			RelativeLayout.LayoutParams  ivParams = new RelativeLayout.LayoutParams(
					85, 85);
			ivParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			ivParams.topMargin = 10;
			iv.setId(R.id.image);
			NodeSUtil.setViewImg(iv, bg, R.drawable.app_icon);
			iv.setLayoutParams(ivParams);

            final TextView red_point = new TextView(getActivity());
            RelativeLayout.LayoutParams  red_point_Params = new RelativeLayout.LayoutParams(red_point_size, red_point_size);
            // Negative margins make the dot overlap the icon's top-right corner.
            red_point_Params.leftMargin = -10;
            red_point_Params.topMargin = -10;
            red_point_Params.addRule(RelativeLayout.RIGHT_OF, R.id.image);
            red_point_Params.addRule(RelativeLayout.ALIGN_TOP, R.id.image);
            red_point.setLayoutParams(red_point_Params);
            red_point.setBackgroundResource(R.drawable.red_point_x);//小红点
            // The entry whose name contains "更多" gets the id onResume looks for, and its dot shows
            // when either counter is above zero.
            if(name!=null && name.contains("更多")) {
                red_point.setId(R.id.business_public_id);
                if (SPUtils.getRedPointsM(getActivity()) <= 0) {//无本地或者网络消息
                    if (SPUtils.getRedPointsMWeak(getActivity()) <= 0) {//无冷启动
                        red_point.setVisibility(View.INVISIBLE);
                    } else {//有冷启动
                        red_point.setVisibility(View.VISIBLE);
                    }
                } else {//红点
                    red_point.setVisibility(View.VISIBLE);
                }
            }else{//首页其他的一级入口
                // Same scheme as setRedMore but with "NewHomeR" keys and SPUtils.getRedPoint: a
                // seen new item shows its dot only in state 2.
                if(SPUtils.getRedPointFI(getActivity(), "FNewHomeR", false)){//第一次
                    SPUtils.setRedPointFI(getActivity(), "NewHomeR" + item.getM_id(), true);//每个一级入口都是第一次
                }
                if (SPUtils.getRedPointFI(getActivity(), "NewHomeR" + item.getM_id(), false)) {//不是第一次解析H
                    if(item.getNewfunc() == 1) {//新功能
                        //0不是，1红点，2新启动
                        red_point.setVisibility(SPUtils.getRedPoint(getActivity(), item.getM_id()+"") == 2 ? View.VISIBLE : View.INVISIBLE);
                    }else{//不是新功能  -1，0，1全都不显示
                        red_point.setVisibility(View.INVISIBLE);//首页默认没有红点
                    }
                }else{//第一次解析H
                    red_point.setVisibility(View.INVISIBLE);//首页默认没有红点
                    // First sighting stores state 0 and hides the dot; it is remembered only for
                    // network data.
                    SPUtils.setRedPoint(getActivity(), item.getM_id()+"", 0);//预先标记，首次不显示
                    if(isFromNet()){//从网络请求返回的数据需要标记其解析过
                        SPUtils.setRedPointFI(getActivity(), "NewHomeR" + item.getM_id(), true);
                    }
                }
            }

			// 按钮名称的显示
			MyTextView tv = new MyTextView(getActivity());			
			tv.setText(name);
			tv.setTextColor(getResources().getColor(R.color.menu_text_normal));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 29);
			tv.setSingleLine(true);
			tv.setEllipsize(TextUtils.TruncateAt.END);
			RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			tvParams.topMargin = 14;
			tvParams.addRule(RelativeLayout.BELOW, R.id.image);
			tvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			tv.setLayoutParams(tvParams);
				
			// 整个的layout控件的动作
			hparentview.addView(iv);
			hparentview.addView(red_point);
			hparentview.addView(tv);
			temp.addView(hparentview);

            // The click handler receives a DoAfterLogin callback, so the navigation runs from
            // inside it rather than from a plain listener.
            FunctionUtils.setBgGray(hparentview, iv, new DefaultActivity.DoAfterLogin() {
                @Override
                public void doAfterLogin(boolean bsucess)
                {
                    try {
                        NodeSUtil.afterViewClick((DefaultActivity) getActivity(),
                                                 ""+item.getNeed_login(),
                                                 ""+item.getType(),
                                                 item.getViewname(),
                                                 item.getNative_args(),
                                                 item.getUrl(),
                                                 item.getUrl_title(),
                                                 item.getWeb_args(),
                                                 ""+item.getM_id(),
                                                 item.getDescr(),
                                                 2, item.need_gesture);
                        // Any entry other than "更多" is reset to state 0 and its dot hidden after
                        // the click; "更多" only clears the weak counter, leaving the strong counter
                        // and its dot as they are.
                        if(red_point.getId()!=R.id.business_public_id) {
                            SPUtils.setRedPoint(getActivity(), "" + item.getM_id(), 0);//更新标记
                            red_point.setVisibility(View.INVISIBLE);
                        }else if(red_point.getId()==R.id.business_public_id) {
                            SPUtils.setRedPointsMWeak(getActivity(), 0);
                        }
                    } catch (Exception e) {
                        MyLogUtil.LogE(""+e.toString());
                    }
                }
            }, DataManager.bgray);

		}catch (Exception e) {
			MyLogUtil.LogE("createEntranceItem="+e.toString());
		}
		
		return temp;
	}	
	public View getRootView() {
		return mRootView;
	}

    @Override
    public void onClick(View v) {
        // The three panel areas open fixed targets: a native screen for data, the payment screen
        // for balance, and an HTML5 bill page for fees.
        switch(v.getId()){
            case R.id.ly_flow://流量查询
                NodeSUtil.afterViewClick((NewMainActivity) getActivity(), "1", "1", "com.chinamobile.n.flow.activity.BatteryActivity", "", "", "", "", 9, 0);
                break;
            case R.id.ly_balance://点击余额
                NodeSUtil.afterViewClick((NewMainActivity) getActivity(),"1", "1", "com.velnenia.activity.NewPaymentActivity", "", "", "", "",9, 0);
                break;
            case R.id.ly_fee://消费详单
                // the bill-details page that the query tab's rl_zzxx row opens
                NodeSUtil.afterViewClick((NewMainActivity) getActivity(), "1", "2", "", "", "http://portal.example/shop/service/queryaccount/billquery?channel=007", "账单详单", "html5", 9, 0);
                break;
        }
    }

    //入口数据是否已从网络获取过
    public static boolean isFromNet(){
        // Reads a preference through the application instance, so it works without this fragment's
        // activity; any non-empty stored entrance data counts as fetched.
        String spenter = SPUtils.getStringPreference(ApplicationEx.instance, "newmaindata", "spenter", "");
        return (spenter != null && spenter.length() != 0);
    }

    public void refreshBaseUI(boolean isGone){
        // true shows the panel; false hides it and resets all three values to "..." until new data
        // arrives.
        if(isGone){
            base_query.setVisibility(View.VISIBLE);
        }else{
            base_query.setVisibility(View.GONE);
            realbalance_str.setText("...");
            realfee_str.setText("...");
            last_str.setText("...");
        }
    }

    public void setAccountBalance(String realbalance, String realfee){
        // The views are null before initFragment runs, so early calls are ignored; an empty
        // balance is shown as "0".
        if(realbalance_str != null)
            realbalance_str.setText(StringUtils.isEmpty(realbalance) ? "0" : realbalance);
        if(realfee_str != null)
            realfee_str.setText(realfee);
    }
    public void setUserFreeRes(String last){
        // The ".00" pattern always prints two decimals, e.g. 2048 MB becomes "2.00GB".
        DecimalFormat decimalFormat = new DecimalFormat(".00");
        if(last_str != null) {
            // A non-numeric or null value throws here, and the exception reaches the caller.
            float lastFlow = Float.parseFloat(last);
            // Exactly 1024 is not above the limit, so it stays "1024MB".
            if (lastFlow > 1024) {
                float lastShowFlow = lastFlow / 1024;
                String str = decimalFormat.format(lastShowFlow) + "GB";
                last_str.setText(str);
            } else if (lastFlow < 1) {
                float lastShowFlow = lastFlow * 1024;
                String str = lastShowFlow + "KB";
                last_str.setText(str);
            } else {
                // Between 1 and 1024 MB the original string is shown unchanged with the unit
                // added.
                last_str.setText(last + "MB");
            }
        }
    }
}
