/*
 * Builds a view tree from a layout XML string and sends taps on those views to web or native
 * screens. ShowNodeS parses the string, clears the target container and walks the nodes
 * recursively with printValues, which makes a FloorLinearLayout for each LinearLayout node and a
 * FloorTextView for each TextView node, and skips LinearLayout nodes whose cityid names another
 * city. Backgrounds go through setViewBg, which picks a color, a bundled drawable or a remote
 * image sized by the setTextImg helpers. A tap calls an afterViewClick overload, which may first
 * ask DefaultActivity for a login or a session refresh and then re-enter itself from the callback,
 * before handing off to skipWebPage, skipNativePage or, when a gesture password applies,
 * skipUnlockGesture. sendtotrace reports a click unless its position is Integer.MAX_VALUE, which
 * every post-login re-entry and every overload without a position argument passes; two helpers
 * read a whole asset or file into a UTF-8 string.
 */
package com.velnenia.enterance.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;

import cmcc.ueprob.agent.UEProbAgent;

import com.velnenia.activity.NewLoginActivity;
import com.velnenia.activity.TransmitFloatActivity;
import com.velnenia.activity.CreateGesturePasswordActivity;
import com.velnenia.activity.UnlockGesturePasswordActivity;
import com.velnenia.activity.WebviewActivity;
import com.velnenia.base.DefaultActivity;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.utils.AsynImageLoader;
import com.velnenia.utils.FunctionUtils;
import com.velnenia.utils.HanziToPinyin;
import com.velnenia.utils.MyLogUtil;
import com.velnenia.utils.NetworkUtils;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.Tools;
import com.velnenia.utils.Utils;
import com.chinaMobile.MobileAgent;
import com.talnevel.view.FloorLinearLayout;
import com.talnevel.view.FloorTextView;
import com.talnevel.view.FloorViewAdaptation;
import com.brarodor.sjyyt.R;
import com.zbar.lib.CaptureActivity;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;

import org.apache.http.util.EncodingUtils;

/**
 * 布局解析后，点击事件处理
 */
@SuppressLint("NewApi")
public class NodeSUtil {

    ///////////////////////////////////////////
    /**
     * 显示xml节点信息
     * @param context
     * @param ll_floors
     * @param xml
     */
    public static void ShowNodeS(final DefaultActivity context,LinearLayout ll_floors,String xml) {
        // Any parse or view error is only logged, so a bad layout string never reaches the caller
        // as an exception.
        try{
            // A null or empty xml leaves ll_floors untouched.
            if(xml!=null&&xml.length()>0){
                // A bare '&' is not allowed in well-formed XML, so every '&' is escaped before
                // parsing; an attribute value 'a=1&b=2' becomes 'a=1&amp;b=2' in the text handed
                // to the parser.
                if(xml.contains("&")){
                    xml = xml.replaceAll("&","&amp;");
                }

                // Parsing happens before the container is cleared, so a parse exception leaves the
                // views already shown in place.
                xmlNodeS nodeS = xmlNodeS.ParserXML(xml);
                if(ll_floors!=null){
                    ll_floors.removeAllViews();
                    // The user's city comes from the 'user' preferences and defaults to '0'.
                    // printValues compares each LinearLayout node's cityid attribute against this
                    // value.
                    String cityid = SPUtils.getStringPreference(context,"user","cityid","0");
                    printValues(context,nodeS,ll_floors,cityid);
                }
            }
        }catch (Exception e){
            MyLogUtil.LogE("ShowNodeS="+e.toString());
        }
    }

    /**
     * Depth-first walk: it builds a view for the current node, attaches it to ll_parent, then
     * recurses into the children with ll_nextparent as their container. Only a LinearLayout node
     * opens a new container. Children of Root, of a TextView or of an unknown tag are attached to
     * ll_parent itself, so unknown tags act as transparent wrappers around their children.
     */
    private static void printValues(final DefaultActivity context,xmlNodeS nodeS,LinearLayout ll_parent,String cityid)
    {
        LinearLayout ll_nextparent = ll_parent;
        String tag = nodeS.GetTag();
        if(tag!=null&&tag.equalsIgnoreCase("Root")){
            // 根节点本身不生成视图，只处理子节点
        }else if(tag!=null&&tag.equalsIgnoreCase("LinearLayout")){
            try{
                // An empty or '0' cityid shows the node for every city; any other value must equal
                // the user's cityid, ignoring case. With node '12' and user '0' the method returns
                // here, before the child loop runs, so the whole subtree is dropped.
                String tcityid = nodeS.GetAttrValue("cityid");
                if(tcityid.length()>0&&!"0".equalsIgnoreCase(tcityid)&&!tcityid.equalsIgnoreCase(cityid))
                    return;

                // The layout is built with a null AttributeSet; all of its styling comes from the
                // node attributes read below.
                final FloorLinearLayout ll_child = new FloorLinearLayout(context,null);
                // From here on the children of this node attach to the new layout instead of to
                // ll_parent.
                ll_nextparent = ll_child;

                // Attributes are tested with length() rather than with null checks; an empty value
                // means the attribute is not set.
                String width = nodeS.GetAttrValue("width");
                String height = nodeS.GetAttrValue("height");
                String weight = nodeS.GetAttrValue("weight");
                String weightpercent = nodeS.GetAttrValue("weightpercent");
                String dwidth = nodeS.GetAttrValue("dwidth");
                String gravity = nodeS.GetAttrValue("gravity");
                String gravityparent = nodeS.GetAttrValue("gravityparent");
                String marginleft = nodeS.GetAttrValue("marginleft");
                String marginright = nodeS.GetAttrValue("marginright");
                String margintop = nodeS.GetAttrValue("margintop");
                String marginbottom = nodeS.GetAttrValue("marginbottom");
                String padleft = nodeS.GetAttrValue("padleft");
                String padright = nodeS.GetAttrValue("padright");
                String padtop = nodeS.GetAttrValue("padtop");
                String padbottom = nodeS.GetAttrValue("padbottom");
                String direction = nodeS.GetAttrValue("direction");
                String viewbg = nodeS.GetAttrValue("bg");
                final String type = nodeS.GetAttrValue("type");
                final String params = nodeS.GetAttrValue("params");
                final String login = nodeS.GetAttrValue("login");
                final String url = nodeS.GetAttrValue("url");
                final String urltitle = nodeS.GetAttrValue("urltitle");
                final String needGesture = nodeS.GetAttrValue("need_gesture");
                // direction '1' gives a vertical layout; any other value, including empty, gives a
                // horizontal one.
                if(direction.length()>0&&"1".equalsIgnoreCase(direction))
                    ll_child.setOrientation(LinearLayout.VERTICAL);
                else
                    ll_child.setOrientation(LinearLayout.HORIZONTAL);
                // gravity is a raw integer of Android Gravity flags: '17' is Gravity.CENTER, that
                // is CENTER_VERTICAL (16) plus CENTER_HORIZONTAL (1).
                if(gravity.length()>0){
                    ll_child.setGravity(Integer.valueOf(gravity));
                }
                // Layout params are built only when both width and height are given, either in
                // pixels or as the LayoutParams constants -1 (MATCH_PARENT) and -2 (WRAP_CONTENT).
                // Without them the margins and gravityparent are ignored, because those values
                // live on the params object.
                if(width.length()>0 && height.length()>0){
                    LinearLayout.LayoutParams llparams = null;
                    // weight becomes the LinearLayout weight; with width '0' and weight '1' on
                    // each of two siblings, they split the remaining space evenly.
                    if(weight.length()>0){
                        llparams = new LinearLayout.LayoutParams( Integer.valueOf(width),Integer.valueOf(height),Integer.valueOf(weight) );
                    }else{
                        llparams = new LinearLayout.LayoutParams( Integer.valueOf(width),Integer.valueOf(height) );
                    }

                    if(gravityparent.length()>0){
                        // gravityparent is the layout gravity, which places this view inside its
                        // parent. The separate gravity attribute places this view's own children.
                        llparams.gravity = Integer.valueOf(gravityparent);
                    }

                    if(marginleft.length()>0)
                        llparams.leftMargin = Integer.valueOf(marginleft);
                    if(margintop.length()>0)
                        llparams.topMargin = Integer.valueOf(margintop);
                    if(marginright.length()>0)
                        llparams.rightMargin = Integer.valueOf(marginright);
                    if(marginbottom.length()>0)
                        llparams.bottomMargin = Integer.valueOf(marginbottom);

                    ll_child.setLayoutParams(llparams);
                }

                // Missing paddings default to '0' so that the single setPadding call below can
                // parse all four values.
                if(padleft.length()==0)
                    padleft = "0";
                if(padright.length()==0)
                    padright = "0";
                if(padtop.length()==0)
                    padtop = "0";
                if(padbottom.length()==0)
                    padbottom = "0";
                ll_child.setPadding(Integer.valueOf(padleft), Integer.valueOf(padtop), Integer.valueOf(padright),Integer.valueOf(padbottom) );

                // Runs after the layout params are set, because image sizing in setTextImg writes
                // getLayoutParams().height, and the params are null when width or height was
                // missing.
                setViewBg(context,ll_child,viewbg,width,weight,weightpercent,dwidth);

                // A type of '0' or empty leaves the view without a click listener. The 'url'
                // attribute is passed both as the native class name and as the web address, and
                // 'params' both as native and as web params; afterViewClick uses the pair that
                // matches type ('1' native, '2' web). The 5 is the position that sendtotrace
                // reports.
                if(type!=null&&type.length()>0&&!"0".equalsIgnoreCase(type)){
                    ll_child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty need_gesture counts as 0, and only the value 1 turns on the
                            // gesture check in afterViewClick.
                            afterViewClick(context,login,type,url,params,url,urltitle,params,5,"".equals(needGesture)?0:Integer.parseInt(needGesture));
                        }
                    });
                }

                // The child is added only after every attribute has parsed; an exception above
                // skips the add.
                ll_parent.addView(ll_child);

            }catch (Exception e){
                MyLogUtil.LogD("pym","ll auto error:"+e.toString());
            }

        }else if(tag!=null&&tag.equalsIgnoreCase("TextView")){
            // A TextView node does not open a container, so any children it has are attached to
            // the same ll_parent.
            dealTextView(context,nodeS,ll_parent);
        }

        // Children are visited in document order, so their views are appended in that order.
        int nCount = nodeS.GetChildCount();
        for(int i=0;i<nCount;i++){
            xmlNodeS cnode = nodeS.GetChildNode(i);
            printValues(context,cnode,ll_nextparent,cityid);
        }
    }

    /**
     * Applies the same size, margin, padding, gravity, background and click handling as the
     * LinearLayout branch of printValues, plus text, textcolor and textsize. Text nodes have no
     * cityid filter. Any parse error is logged and the view is not added.
     */
    private static void dealTextView(final DefaultActivity context,xmlNodeS nodeS,LinearLayout ll_parent){
        try{

            final FloorTextView tv_child = new FloorTextView(context,null);

            String width = nodeS.GetAttrValue("width");//宽度
            String height = nodeS.GetAttrValue("height");//高度
            String weight = nodeS.GetAttrValue("weight");//权重
            String weightpercent = nodeS.GetAttrValue("weightpercent");//宽度百分比
            String dwidth = nodeS.GetAttrValue("dwidth");
            String marginleft = nodeS.GetAttrValue("marginleft");
            String marginright = nodeS.GetAttrValue("marginright");
            String margintop = nodeS.GetAttrValue("margintop");
            String marginbottom = nodeS.GetAttrValue("marginbottom");
            String padleft = nodeS.GetAttrValue("padleft");
            String padright = nodeS.GetAttrValue("padright");
            String padtop = nodeS.GetAttrValue("padtop");
            String padbottom = nodeS.GetAttrValue("padbottom");
            String gravity = nodeS.GetAttrValue("gravity");
            String gravityparent = nodeS.GetAttrValue("gravityparent");
            String text = nodeS.GetAttrValue("text");//显示内容
            String textcolor = nodeS.GetAttrValue("textcolor");//字体颜色
            String textsize = nodeS.GetAttrValue("textsize");//字体大小
            String viewbg = nodeS.GetAttrValue("bg");//背景
            final String type = nodeS.GetAttrValue("type");//跳转类型，0 不跳转
            final String params = nodeS.GetAttrValue("params");//参数
            final String url = nodeS.GetAttrValue("url");//跳转地址
            final String login = nodeS.GetAttrValue("login");
            final String urltitle = nodeS.GetAttrValue("urltitle");
            final String needGesture = nodeS.GetAttrValue("need_gesture");

            if(gravity.length()>0){
                tv_child.setGravity(Integer.valueOf(gravity));
            }

            // The text is set as read, so an empty attribute gives an empty label.
            tv_child.setText(text);
            if(textsize.length()>0){
                // textsize is in raw pixels (COMPLEX_UNIT_PX), not in sp, so '28' is 28 screen
                // pixels whatever the user's font scale.
                tv_child.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,Float.valueOf(textsize));
            }

            if(textcolor.length()>0){
                // textcolor takes Color.parseColor formats such as '#RRGGBB' or '#AARRGGBB'; an
                // invalid value throws and the text view is not added.
                tv_child.setTextColor(Color.parseColor(textcolor));
            }

            if(padleft.length()==0)
                padleft = "0";
            if(padright.length()==0)
                padright = "0";
            if(padtop.length()==0)
                padtop = "0";
            if(padbottom.length()==0)
                padbottom = "0";
            tv_child.setPadding(Integer.valueOf(padleft),Integer.valueOf(padtop),Integer.valueOf(padright),Integer.valueOf(padbottom));

            // As in printValues, margins and gravityparent apply only when both width and height
            // are set.
            if(width.length()>0 && height.length()>0){
                LinearLayout.LayoutParams tvparams = null;
                if(weight.length()>0){
                    tvparams = new LinearLayout.LayoutParams( Integer.valueOf(width),Integer.valueOf(height),Integer.valueOf(weight) );
                }else{
                    tvparams = new LinearLayout.LayoutParams( Integer.valueOf(width),Integer.valueOf(height) );
                }

                if(gravityparent.length()>0){
                    tvparams.gravity = Integer.valueOf(gravityparent);
                }

                if(marginleft.length()>0)
                    tvparams.leftMargin = Integer.valueOf(marginleft);
                if(margintop.length()>0)
                    tvparams.topMargin = Integer.valueOf(margintop);
                if(marginright.length()>0)
                    tvparams.rightMargin = Integer.valueOf(marginright);
                if(marginbottom.length()>0)
                    tvparams.bottomMargin = Integer.valueOf(marginbottom);

                tv_child.setLayoutParams(tvparams);
            }

            // The background comes after the layout params, for the same sizing reason as in
            // printValues.
            setViewBg(context,tv_child,viewbg,width,weight,weightpercent,dwidth);

            // The click wiring mirrors the LinearLayout branch, with the same doubling of url and
            // params and the same position 5.
            if(type!=null&&type.length()>0&&!"0".equalsIgnoreCase(type)){
                tv_child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        afterViewClick(context,login,type,url,params,url,urltitle,params,5,"".equals(needGesture)?0:Integer.parseInt(needGesture));
                    }
                });
            }

            ll_parent.addView(tv_child);
        }catch (Exception e){
            MyLogUtil.LogD("pym","tv auto error:"+e.toString());

        }
    }


    /**
     * bg picks one of three sources. A value starting with 'http' is an image address, one
     * starting with '#' is a color, and anything else is a drawable resource name. width, weight,
     * weightpercent and dwidth are the node's raw strings and matter only for image backgrounds,
     * where setTextImg may derive a height. A null or empty bg leaves the background alone.
     */
    public static void setViewBg(final DefaultActivity context,final View view,String bg,final String width,final String weight,
                                 final String weightpercent,final String dwidth){

        try{
            if(bg!=null&&bg.length()>0){
                if(bg.startsWith("http")){
                    try{
                        // Before downloading, the address is turned into a local drawable name
                        // through FunctionUtils; if R.drawable has a field of that name, the
                        // bundled image is used and nothing is fetched.
                        String fileName = FunctionUtils.getFileName(bg);
                        String drawname = FunctionUtils.getDrawName(fileName);
                        // A null drawname, or one that still starts with 'http', is not looked up
                        // as a resource.
                        if(drawname!=null&&!drawname.startsWith("http")){
                            int drawId = getDrawIdByDrawName(drawname);
                            MyLogUtil.LogD("drawId="+drawId+",bg="+bg);
                            if(drawId>0){
                                setTextImg(context,view,drawId,width,weight,weightpercent,dwidth);
                                return;
                            }
                        }
                        // A drawable lookup that found nothing (id 0) falls through to the
                        // asynchronous download.
                        MyLogUtil.LogD("bg="+bg);
                        showPhoto(context,view,bg,width,weight,weightpercent,dwidth);
                    }catch (Exception e){
                        // A failure while resolving the local name still falls back to loading the
                        // image by its address.
                        e.printStackTrace();
                        MyLogUtil.LogD("bg="+bg);
                        showPhoto(context,view,bg,width,weight,weightpercent,dwidth);
                    }
                }else if(bg.startsWith("#")){
                    // A '#' color goes straight to setBackgroundColor, with no image sizing.
                    view.setBackgroundColor(Color.parseColor(bg));
                }else{
                    // A plain name is looked up in R.drawable by reflection; an unknown name gives
                    // 0 and leaves the background unchanged.
                    int drawId = getDrawIdByDrawName(bg);
                    if(drawId>0){
                        setTextImg(context,view,drawId,width,weight,weightpercent,dwidth);
                    }
                }
            }
        }catch (Exception e){
            MyLogUtil.LogE("setViewBg="+e.toString());
        }
    }


    /**
     * A simpler form of setViewBg. A remote image keeps the view's layout width and scales the
     * height, and defaultDrawId is shown when no bitmap is returned at once. A local drawable is
     * set with setBackgroundResource and is not resized.
     */
    public static void setViewImg(final View view,String bg,int defaultDrawId){

        try{
            if(bg!=null&&bg.length()>0){
                if(bg.startsWith("http")){
                    showPhoto(view,bg,defaultDrawId);
                }else if(bg.startsWith("#")){
                    view.setBackgroundColor(Color.parseColor(bg));
                }else{
                    int drawId = getDrawIdByDrawName(bg);
                    if(drawId>0){
                        view.setBackgroundResource(drawId);
                    }
                }
            }
        }catch (Exception e){
            MyLogUtil.LogE("setViewBg="+e.toString());
        }
    }

    ////////////////////////////////////////////////点击事件处理

    public static void afterViewClick(final DefaultActivity context,String login,final String skiptype,final String nativeActivity,
                                      final String nativeParams,final String url,final String urltitle,final String urlParams,
                                      final String id,final String desc,final int needGesture){

        // The overload with id and desc but no position forwards Integer.MAX_VALUE, so sendtotrace
        // records nothing for it.
        afterViewClick(context,login,skiptype,nativeActivity,nativeParams,url,urltitle,urlParams,id,desc,Integer.MAX_VALUE,needGesture);


    }
    public static void afterViewClick(final DefaultActivity context,String login,final String skiptype,final String nativeActivity,
                                      final String nativeParams,final String url,final String urltitle,final String urlParams){

        // The shortest form has no position and no gesture check (needGesture 0), and it reaches
        // the ten-argument overload below.
        afterViewClick(context,login,skiptype,nativeActivity,nativeParams,url,urltitle,urlParams,Integer.MAX_VALUE,0);


    }
    public static void afterViewClick(final DefaultActivity context,String login,final String skiptype,final String nativeActivity,
                                      final String nativeParams,final String url,final String urltitle,final String urlParams,
                                      final String id,final String desc,final int needGesture,final boolean isBcak){

        // Forwards Integer.MAX_VALUE as the position, so no trace is sent.
        afterViewClick(context,login,skiptype,nativeActivity,nativeParams,url,urltitle,urlParams,id,desc,Integer.MAX_VALUE,needGesture);


    }
    public static void afterViewClick(final DefaultActivity context,String login,final String skiptype,final String nativeActivity,
                                      final String nativeParams,final String url,final String urltitle,final String urlParams,final boolean isBack){

        // The isBack form without position or gesture reaches the eleven-argument overload with
        // Integer.MAX_VALUE and needGesture 0.
        afterViewClick(context,login,skiptype,nativeActivity,nativeParams,url,urltitle,urlParams,Integer.MAX_VALUE,0,isBack);


    }
    /**
     * Routes a tap by skiptype: '1' starts the activity class named in nativeActivity with
     * nativeParams, and '2' opens url with urlParams and urltitle. When login is '1' the user must
     * hold a stored session; without one, the target is packed into an Intent and handed to
     * DefaultActivity.login, whose callback re-enters this method. orginalPos is the position sent
     * to sendtotrace.
     */
    public static void afterViewClick(final DefaultActivity context,String login,final String skiptype,final String nativeActivity,
                                      final String nativeParams,final String url,final String urltitle,final String urlParams,final int orginalPos,final int needGesture){
        try{
            // With nothing to open, a TransmitFloatActivity is closed and any other activity is
            // left as it is.
            if(context==null||skiptype==null||skiptype.length()<=0||"0".equalsIgnoreCase(skiptype)){
                finishTransmitFloatActivity(context);
                return;
            }
            // 需要手势密码且已设置时，先验证手势，验证后再跳转
            boolean gesture = needGesture==1&&CreateGesturePasswordActivity.getGesture(context).length()>0;

            if("1".equalsIgnoreCase(login)){
                // The login test is whether the 'session' preference is empty; empty means the
                // user is not logged in.
                String session = SPUtils.getStringPreference(context, "user","session","");
                if(session==null||session.length()==0){
                    MyLogUtil.LogD("pym","先登录");
                    // The target is stored in the Intent because the success callback rebuilds the
                    // call from these extras; the keys here match the getStringExtra calls below.
                    Intent it = new Intent();
                    it.putExtra("skiptype",skiptype);
                    it.putExtra("nativeActivity",nativeActivity);
                    it.putExtra("nativeParams",nativeParams);
                    it.putExtra("url",url);
                    it.putExtra("urltitle",urltitle);
                    it.putExtra("urlParams",urlParams);
                    it.putExtra("need_gesture",needGesture);
                    // On success the callback re-enters with login '1' and orginalPos
                    // Integer.MAX_VALUE. This first pass still reaches sendtotrace at the end of
                    // the method, so the tap is reported once.
                    context.login(context, it, new DefaultActivity.DoAfterLogin() {
                        @Override
                        public void doAfterLogin(boolean bsucess) {
                            if(bsucess){
                                MyLogUtil.LogD("pym", "" + orginalPos);

                                // For discount links the re-entered call, now logged in,
                                // counts the read.
                                if(urlParams.contains("&discount")){
                                    // Both branches re-enter in the same way. url was stored as
                                    // passed, so a null url here means the first call had none,
                                    // and the flow then ends without navigating.
                                    String url = it.getStringExtra("url");

                                    if(url!=null){
                                        String urltitle = it.getStringExtra("urltitle");
                                        String params = it.getStringExtra("urlParams");
                                        afterViewClick(context,
                                                "1",
                                                it.getStringExtra("skiptype"),
                                                it.getStringExtra("nativeActivity"),
                                                it.getStringExtra("nativeParams"),
                                                url,
                                                urltitle,
                                                params,
                                                Integer.MAX_VALUE,
                                                needGesture);
                                    }
                                }else{
                                    String url = it.getStringExtra("url");

                                    if(url!=null){
                                        String urltitle = it.getStringExtra("urltitle");
                                        String params = it.getStringExtra("urlParams");
                                        afterViewClick(context,
                                                "1",
                                                it.getStringExtra("skiptype"),
                                                it.getStringExtra("nativeActivity"),
                                                it.getStringExtra("nativeParams"),
                                                url,
                                                urltitle,
                                                params,
                                                Integer.MAX_VALUE,
                                                needGesture);
                                    }
                                }
                            }
                        }
                    });
                }else{
                    // A bsession of 1 means the stored session is usable. Any other value,
                    // including the default 0, first sends the user through loginforsession.
                    int bsession = SPUtils.getIntPreference(context,"user","bsession",0);
                    if(bsession==1){
                        if(urlParams.contains("&discount")){
                            // The contains check guarantees at least one '&', so index 1 exists:
                            // '&discount=9' splits into '' and 'discount=9', and 'a=1&discount=9'
                            // gives 'discount=9'.
                            String activity_num = urlParams.split("&")[1];
                            // The read count is requested from the hosting screen:
                            // NewLoginActivity when that is the context, otherwise the context is
                            // cast to NewMainActivity.
                            if(context instanceof NewLoginActivity){
                                ((NewLoginActivity)context).getReadNum(activity_num,urltitle);
                            }else{
                                ((NewMainActivity)context).getReadNum(activity_num,urltitle);
                            }
                        }
                        // Only skiptype '2' (web) and '1' (native) open anything; with a stored
                        // gesture, each goes through the unlock screen first.
                        if("2".equalsIgnoreCase(skiptype)){
                            if(gesture) skipUnlockGesture(context,url,urlParams,urltitle); else
                            skipWebPage(context,url,urlParams,urltitle);
                        }else if("1".equalsIgnoreCase(skiptype)){
                            if(gesture) skipUnlockGesture(context,nativeActivity,nativeParams); else
                            skipNativePage(context,nativeActivity,nativeParams);
                        }
                    }else{
                        // A session exists but is not confirmed, so the target is stored for
                        // loginforsession, which also receives the Intent and true as its trailing
                        // arguments.
                        Intent it = new Intent();
                        it.putExtra("skiptype",skiptype);
                        it.putExtra("nativeActivity",nativeActivity);
                        it.putExtra("nativeParams",nativeParams);
                        it.putExtra("url",url);
                        it.putExtra("urltitle",urltitle);
                        it.putExtra("urlParams",urlParams);
                        it.putExtra("need_gesture",needGesture);
                        context.loginforsession(context, new DefaultActivity.DoAfterLogin() {
                            @Override
                            public void doAfterLogin(boolean bsucess) {
                                // On success the same arguments are replayed with
                                // Integer.MAX_VALUE. login is still '1', so the session checks run
                                // again on the new state.
                                if(bsucess){
                                    if(urlParams.contains("&discount")){
                                        // The re-entered call counts the read. It uses
                                        // Integer.MAX_VALUE so the retry is not
                                        // reported again.
                                        afterViewClick(context,login,skiptype,nativeActivity,nativeParams,url,urltitle,urlParams,Integer.MAX_VALUE,needGesture);
                                    }else{
                                        afterViewClick(context,login,skiptype,nativeActivity,nativeParams,url,urltitle,urlParams,Integer.MAX_VALUE,needGesture);
                                    }
                                }else{
                                    // If the session refresh fails, the full login screen opens
                                    // with not_mobile true and carries the target and the gesture
                                    // flag as extras.
                                    Intent it = new Intent();
                                    it.putExtra("skiptype",skiptype);
                                    it.putExtra("nativeActivity",nativeActivity);
                                    it.putExtra("nativeParams",nativeParams);
                                    it.putExtra("url",url);
                                    it.putExtra("urltitle",urltitle);
                                    it.putExtra("urlParams",urlParams);
                                    it.setClass(context, NewLoginActivity.class);
                                    it.putExtra("not_mobile", true);
                                    it.putExtra("need_gesture",needGesture);
                                    context.startActivity(it);
                                    // A TransmitFloatActivity or CaptureActivity is finished
                                    // behind the new screen. Any other activity stays in place and
                                    // gets the slide transition, which Android applies only when
                                    // overridePendingTransition directly follows startActivity.
                                    if ((context instanceof TransmitFloatActivity)||(context instanceof CaptureActivity)) {
                                        context.finish();
                                    } else {
                                        context.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                                    }
                                }
                            }
                        },it,true);
                    }

                }

            }else{
                // Pages that do not need login open at once.
                MyLogUtil.LogD("pym","点击跳转到"+url);
                if("2".equalsIgnoreCase(skiptype)){
                    if(gesture) skipUnlockGesture(context,url,urlParams,urltitle); else
                    skipWebPage(context,url,urlParams,urltitle);
                }else if("1".equalsIgnoreCase(skiptype)){
                    if(gesture) skipUnlockGesture(context,nativeActivity,nativeParams); else
                    skipNativePage(context,nativeActivity,nativeParams);
                }
            }

            // Reached on every path that does not throw, including while a login is still pending,
            // so each tap is reported with orginalPos once, and the re-entries pass
            // Integer.MAX_VALUE.
            sendtotrace(context,skiptype,nativeActivity,url,urltitle,urlParams,orginalPos);
        }catch (Exception e){
            // Any exception, such as a failed cast or a null urlParams, closes a
            // TransmitFloatActivity and otherwise leaves the screen as it is.
            e.printStackTrace();
            finishTransmitFloatActivity(context);
        }
    }

    /**
     * Follows the same flow as the overload above, but carries isBack into every stored Intent and
     * every skip call. This form does not request the discount read count.
     */
    public static void afterViewClick(final DefaultActivity context,String login,final String skiptype,final String nativeActivity,
                                      final String nativeParams,final String url,final String urltitle,final String urlParams,final int orginalPos,final int needGesture,final boolean isBack){
        try{
            if(context==null||skiptype==null||skiptype.length()<=0||"0".equalsIgnoreCase(skiptype)){
                finishTransmitFloatActivity(context);
                return;
            }
            boolean gesture = needGesture==1&&CreateGesturePasswordActivity.getGesture(context).length()>0;

            if("1".equalsIgnoreCase(login)){
                String session = SPUtils.getStringPreference(context, "user","session","");
                if(session==null||session.length()==0){
                    MyLogUtil.LogD("pym","先登录");
                    Intent it = new Intent();
                    it.putExtra("skiptype",skiptype);
                    it.putExtra("nativeActivity",nativeActivity);
                    it.putExtra("nativeParams",nativeParams);
                    it.putExtra("url",url);
                    it.putExtra("urltitle",urltitle);
                    it.putExtra("urlParams",urlParams);
                    it.putExtra("need_gesture",needGesture);
                    it.putExtra("isBack",isBack);
                    context.login(context, it, new DefaultActivity.DoAfterLogin() {
                        @Override
                        public void doAfterLogin(boolean bsucess) {
                            if(bsucess){
                                String url = it.getStringExtra("url");

                                if(url!=null){
                                    String urltitle = it.getStringExtra("urltitle");
                                    String params = it.getStringExtra("urlParams");
                                    // The re-entry keeps isBack and passes Integer.MAX_VALUE, so
                                    // only the first pass is traced.
                                    afterViewClick(context,
                                            "1",
                                            it.getStringExtra("skiptype"),
                                            it.getStringExtra("nativeActivity"),
                                            it.getStringExtra("nativeParams"),
                                            url,
                                            urltitle,
                                            params,
                                            Integer.MAX_VALUE,
                                            needGesture,
                                            isBack);
                                }
                            }
                        }
                    });
                }else{
                    int bsession = SPUtils.getIntPreference(context,"user","bsession",0);
                    // With a usable session the target opens directly, through the unlock screen
                    // when a gesture applies.
                    if(bsession==1){
                        if("2".equalsIgnoreCase(skiptype)){
                            if(gesture) skipUnlockGesture(context,url,urlParams,urltitle,isBack); else
                            skipWebPage(context,url,urlParams,urltitle,isBack);
                        }else if("1".equalsIgnoreCase(skiptype)){
                            if(gesture) skipUnlockGesture(context,nativeActivity,nativeParams,isBack); else
                            skipNativePage(context,nativeActivity,nativeParams,isBack);
                        }
                    }else{
                        Intent it = new Intent();
                        it.putExtra("skiptype",skiptype);
                        it.putExtra("nativeActivity",nativeActivity);
                        it.putExtra("nativeParams",nativeParams);
                        it.putExtra("url",url);
                        it.putExtra("urltitle",urltitle);
                        it.putExtra("urlParams",urlParams);
                        it.putExtra("need_gesture",needGesture);
                        it.putExtra("isBack",isBack);
                        context.loginforsession(context, new DefaultActivity.DoAfterLogin() {
                            @Override
                            public void doAfterLogin(boolean bsucess) {
                                if(bsucess){
                                    // On a successful refresh the original arguments are replayed
                                    // with isBack and Integer.MAX_VALUE.
                                    afterViewClick(context,login,skiptype,nativeActivity,nativeParams,url,urltitle,urlParams,Integer.MAX_VALUE,needGesture,isBack);
                                }else{
                                    Intent it = new Intent();
                                    it.putExtra("skiptype",skiptype);
                                    it.putExtra("nativeActivity",nativeActivity);
                                    it.putExtra("nativeParams",nativeParams);
                                    it.putExtra("url",url);
                                    it.putExtra("urltitle",urltitle);
                                    it.putExtra("urlParams",urlParams);
                                    it.setClass(context, NewLoginActivity.class);
                                    it.putExtra("not_mobile", true);
                                    it.putExtra("need_gesture",needGesture);
                                    it.putExtra("isBack",isBack);
                                    context.startActivity(it);
                                    if ((context instanceof TransmitFloatActivity)||(context instanceof CaptureActivity)) {
                                        context.finish();
                                    } else {
                                        context.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                                    }
                                }
                            }
                        },it,true);
                    }

                }

            }else{
                MyLogUtil.LogD("pym","点击跳转到"+url);
                if("2".equalsIgnoreCase(skiptype)){
                    if(gesture) skipUnlockGesture(context,url,urlParams,urltitle,isBack); else
                    skipWebPage(context,url,urlParams,urltitle,isBack);
                }else if("1".equalsIgnoreCase(skiptype)){
                    if(gesture) skipUnlockGesture(context,nativeActivity,nativeParams,isBack); else
                    skipNativePage(context,nativeActivity,nativeParams,isBack);
                }
            }

            // As in the overload above, this runs once for the first pass, even while a login is
            // pending.
            sendtotrace(context,skiptype,nativeActivity,url,urltitle,urlParams,orginalPos);
        }catch (Exception e){
            e.printStackTrace();
            finishTransmitFloatActivity(context);
        }
    }
    /**
     * A variant that carries id and desc to the web page; native targets do not receive them. The
     * flow matches the ten-argument overload, without the discount step.
     */
    public static void afterViewClick(final DefaultActivity context,String login,final String skiptype,final String nativeActivity,
                                      final String nativeParams,final String url,final String urltitle,final String urlParams,
                                      final String id,final String desc,final int orginalPos,final int needGesture){
        try{
            if(context==null||skiptype==null||skiptype.length()<=0||"0".equalsIgnoreCase(skiptype)){
                finishTransmitFloatActivity(context);
                return;
            }
            boolean gesture = needGesture==1&&CreateGesturePasswordActivity.getGesture(context).length()>0;

            if("1".equalsIgnoreCase(login)){
                String session = SPUtils.getStringPreference(context, "user","session","");
                if(session==null||session.length()==0){
                    MyLogUtil.LogD("pym","先登录");
                    Intent it = new Intent();
                    it.putExtra("skiptype",skiptype);
                    it.putExtra("nativeActivity",nativeActivity);
                    it.putExtra("nativeParams",nativeParams);
                    // Because of this '' default, the callback's null check on url never stops the
                    // re-entry in this overload.
                    it.putExtra("url",url==null?"":url);
                    it.putExtra("urltitle",urltitle);
                    it.putExtra("urlParams",urlParams);
                    // url, id and desc are stored as "" when null, so getStringExtra in the callback
                    // does not return null for them.
                    it.putExtra("id",id==null?"":id);
                    it.putExtra("desc",desc==null?"":desc);
                    it.putExtra("need_gesture",needGesture);
                    context.login(context, it, new DefaultActivity.DoAfterLogin() {
                        @Override
                        public void doAfterLogin(boolean bsucess) {
                            if(bsucess){
                                String url = it.getStringExtra("url");

                                if(url!=null){
                                    String urltitle = it.getStringExtra("urltitle");
                                    String params = it.getStringExtra("urlParams");
                                    String id = it.getStringExtra("id");
                                    String desc = it.getStringExtra("desc");
                                    // The re-entry goes through the id/desc overload without a
                                    // position, which supplies Integer.MAX_VALUE.
                                    afterViewClick(context,
                                            "1",
                                            it.getStringExtra("skiptype"),
                                            it.getStringExtra("nativeActivity"),
                                            it.getStringExtra("nativeParams"),
                                            url,
                                            urltitle,
                                            params,
                                            id,
                                            desc,
                                            needGesture);
                                }
                            }
                        }
                    });
                }else{
                    int bsession = SPUtils.getIntPreference(context,"user","bsession",0);
                    if(bsession==1){
                        if("2".equalsIgnoreCase(skiptype)){
                            if(gesture) skipUnlockGesture(context,url,urlParams,urltitle,id,desc); else
                            skipWebPage(context,url,urlParams,urltitle,id,desc);
                        }else if("1".equalsIgnoreCase(skiptype)){
                            if(gesture) skipUnlockGesture(context,nativeActivity,nativeParams); else
                            skipNativePage(context,nativeActivity,nativeParams);
                        }
                    }else{
                        Intent it = new Intent();
                        it.putExtra("skiptype",skiptype);
                        it.putExtra("nativeActivity",nativeActivity);
                        it.putExtra("nativeParams",nativeParams);
                        it.putExtra("url",url);
                        it.putExtra("urltitle",urltitle);
                        it.putExtra("urlParams",urlParams);
                        it.putExtra("id",id==null?"":id);
                        it.putExtra("desc",desc==null?"":desc);
                        it.putExtra("need_gesture",needGesture);
                        final String s = id;
                        final String s1 = desc;
                        context.loginforsession(context, new DefaultActivity.DoAfterLogin() {
                            @Override
                            public void doAfterLogin(boolean bsucess) {
                                if(bsucess){
                                    // On a successful refresh the call is replayed through the
                                    // id/desc overload, so the retry is not traced.
                                    afterViewClick(context,login,skiptype,nativeActivity,nativeParams,url,urltitle,urlParams,s,s1,needGesture);
                                }else{
                                    Intent it = new Intent();
                                    it.putExtra("skiptype",skiptype);
                                    it.putExtra("nativeActivity",nativeActivity);
                                    it.putExtra("nativeParams",nativeParams);
                                    it.putExtra("url",url);
                                    it.putExtra("urltitle",urltitle);
                                    it.putExtra("urlParams",urlParams);
                                    it.putExtra("id",s==null?"":s);
                                    it.putExtra("desc",s1==null?"":s1);
                                    it.setClass(context, NewLoginActivity.class);
                                    it.putExtra("not_mobile", true);
                                    it.putExtra("need_gesture",needGesture);
                                    context.startActivity(it);
                                    if ((context instanceof TransmitFloatActivity)||(context instanceof CaptureActivity)) {
                                        context.finish();
                                    } else {
                                        context.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                                    }
                                }
                            }
                        },it,true);
                    }

                }

            }else{
                MyLogUtil.LogD("pym","点击跳转到"+url);
                if("2".equalsIgnoreCase(skiptype)){
                    // Only web targets get id and desc; the native branch uses the three-argument
                    // skip methods.
                    if(gesture) skipUnlockGesture(context,url,urlParams,urltitle,id,desc); else
                    skipWebPage(context,url,urlParams,urltitle,id,desc);
                }else if("1".equalsIgnoreCase(skiptype)){
                    if(gesture) skipUnlockGesture(context,nativeActivity,nativeParams); else
                    skipNativePage(context,nativeActivity,nativeParams);
                }
            }

            sendtotrace(context,skiptype,nativeActivity,url,urltitle,urlParams,orginalPos);

        }catch (Exception e){
            e.printStackTrace();
            finishTransmitFloatActivity(context);
        }
    }

    /**
     * Opens WebviewActivity with an address built from url and urlParams, and passes id and desc
     * with null turned into ''. With no network it shows a toast and stops.
     */
    public static void skipWebPage(final DefaultActivity context,final String url,final String urlParams,final String urltitle,final String id,final String desc){
        try{
            int netstate = NetworkUtils.getNetworkState(context);
            // A network state of 0 is treated as offline.
            if(netstate==0){
                Utils.showToast(context,"网络君不见了，稍后再试试吧！");
                finishTransmitFloatActivity(context);
                return;
            }

            Intent it = new Intent(context, WebviewActivity.class);
            String allurl = "";
            // urlParams decides how the address is built, checked in this order. 'session' appends
            // the params; 'html5' ignores them and passes url to Tools.createNewUrl; 'channel=007'
            // appends them and then passes the result through Tools.createNewUrl; anything else
            // drops them. Params that contain both 'session' and 'html5' take the first branch.
            if(urlParams!=null&&urlParams.length()>0){
                if(urlParams.contains("session")){
                    // The params are joined with '&' when url already has a query: 'p?a=1' plus
                    // 'session=x' gives 'p?a=1&session=x', while 'p' gives 'p?session=x'.
                    if(url.contains("?")){
                        allurl = url+"&"+urlParams;
                    }else{
                        allurl = url+"?"+urlParams;
                    }
                }else if(urlParams.contains("html5")){
                    allurl = Tools.createNewUrl(context,url);
                }else if(urlParams.contains("channel=007")){
                    if(url.contains("?")){
                        allurl = url+"&"+urlParams;
                    }else{
                        allurl = url+"?"+urlParams;
                    }
                    allurl = Tools.createNewUrl(context,allurl);
                }else{
                    allurl = url;
                }
            }else{
                allurl = url;
            }
            MyLogUtil.LogD("allurl="+allurl);
            // The built address goes under 'url' and urltitle under 'title'.
            it.putExtra("url", allurl);
            it.putExtra("title", urltitle);
            it.putExtra("id", id==null?"":id);
            it.putExtra("desc", desc==null?"":desc);
            context.startActivity(it);
            // Same finish-or-animate rule as after the login screen in afterViewClick.
            if ((context instanceof TransmitFloatActivity)||(context instanceof CaptureActivity)) {
                context.finish();
            } else {
                context.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        }catch (Exception e){
            MyLogUtil.LogE("skipWebPage="+e.toString());
            finishTransmitFloatActivity(context);
        }

    }

    /**
     * Same as the id/desc form, plus an 'isBack' boolean extra for the web page.
     */
    public static void skipWebPage(final DefaultActivity context,final String url,final String urlParams,final String urltitle,final String id,
                                   final String desc,final boolean isBack){
        try{
            int netstate = NetworkUtils.getNetworkState(context);
            if(netstate==0){
                Utils.showToast(context,"网络君不见了，稍后再试试吧！");
                finishTransmitFloatActivity(context);
                return;
            }

            Intent it = new Intent(context, WebviewActivity.class);
            String allurl = "";
            if(urlParams!=null&&urlParams.length()>0){
                if(urlParams.contains("session")){
                    if(url.contains("?")){
                        allurl = url+"&"+urlParams;
                    }else{
                        allurl = url+"?"+urlParams;
                    }
                }else if(urlParams.contains("html5")){
                    allurl = Tools.createNewUrl(context, url);
                }else if(urlParams.contains("channel=007")){
                    if(url.contains("?")){
                        allurl = url+"&"+urlParams;
                    }else{
                        allurl = url+"?"+urlParams;
                    }
                    allurl = Tools.createNewUrl(context, allurl);
                }else{
                    allurl = url;
                }
            }else{
                allurl = url;
            }
            MyLogUtil.LogD("allurl="+allurl);
            it.putExtra("url", allurl);
            it.putExtra("title", urltitle);
            it.putExtra("id", id==null?"":id);
            it.putExtra("desc", desc==null?"":desc);
            it.putExtra("isBack", isBack);
            context.startActivity(it);
            if ((context instanceof TransmitFloatActivity)||(context instanceof CaptureActivity)) {
                context.finish();
            } else {
                context.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        }catch (Exception e){
            MyLogUtil.LogE("skipWebPage="+e.toString());
            finishTransmitFloatActivity(context);
        }
    }

    /**
     * The form without id and desc gives the web page only the 'url' and 'title' extras.
     */
    public static void skipWebPage(final DefaultActivity context,final String url,final String urlParams,final String urltitle){
        try{
            int netstate = NetworkUtils.getNetworkState(context);
            if(netstate==0){
                Utils.showToast(context,"网络君不见了，稍后再试试吧！");
                finishTransmitFloatActivity(context);
                return;
            }

            Intent it = new Intent(context, WebviewActivity.class);
            String allurl = "";
            if(urlParams!=null&&urlParams.length()>0){
                if(urlParams.contains("session")){
                    if(url.contains("?")){
                        allurl = url+"&"+urlParams;
                    }else{
                        allurl = url+"?"+urlParams;
                    }
                }else if(urlParams.contains("html5")){
                    allurl = Tools.createNewUrl(context, url);
                }else if(urlParams.contains("channel=007")){
                    if(url.contains("?")){
                        allurl = url+"&"+urlParams;
                    }else{
                        allurl = url+"?"+urlParams;
                    }
                    allurl = Tools.createNewUrl(context, allurl);
                }else{
                    allurl = url;
                }
            }else{
                allurl = url;
            }
            MyLogUtil.LogD("allurl="+allurl);
            it.putExtra("url", allurl);
            it.putExtra("title", urltitle);
            context.startActivity(it);
            if ((context instanceof TransmitFloatActivity)||(context instanceof CaptureActivity)) {
                context.finish();
            } else {
                context.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        }catch (Exception e){
            MyLogUtil.LogE("skipWebPage="+e.toString());
            finishTransmitFloatActivity(context);
        }
    }

    /**
     * The form without id and desc but with isBack; the address building matches the forms above.
     */
    public static void skipWebPage(final DefaultActivity context,final String url,final String urlParams,final String urltitle,final boolean isBack){
        try{
            int netstate = NetworkUtils.getNetworkState(context);
            if(netstate==0){
                Utils.showToast(context,"网络君不见了，稍后再试试吧！");
                finishTransmitFloatActivity(context);
                return;
            }

            Intent it = new Intent(context, WebviewActivity.class);
            String allurl = "";
            if(urlParams!=null&&urlParams.length()>0){
                if(urlParams.contains("session")){
                    if(url.contains("?")){
                        allurl = url+"&"+urlParams;
                    }else{
                        allurl = url+"?"+urlParams;
                    }
                }else if(urlParams.contains("html5")){
                    allurl = Tools.createNewUrl(context, url);
                }else if(urlParams.contains("channel=007")){
                    if(url.contains("?")){
                        allurl = url+"&"+urlParams;
                    }else{
                        allurl = url+"?"+urlParams;
                    }
                    allurl = Tools.createNewUrl(context, allurl);
                }else{
                    allurl = url;
                }
            }else{
                allurl = url;
            }
            MyLogUtil.LogD("allurl="+allurl);
            it.putExtra("url", allurl);
            it.putExtra("title", urltitle);
            it.putExtra("isBack", isBack);
            context.startActivity(it);
            if ((context instanceof TransmitFloatActivity)||(context instanceof CaptureActivity)) {
                context.finish();
            } else {
                context.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        }catch (Exception e){
            MyLogUtil.LogE("skipWebPage="+e.toString());
            finishTransmitFloatActivity(context);
        }
    }

    /**
     * Only a TransmitFloatActivity is closed. The navigation methods call this on their early
     * returns and in their catch blocks.
     */
    public static void finishTransmitFloatActivity(final DefaultActivity context){
        if(context!=null&&context instanceof TransmitFloatActivity){
            context.finish();
        }
    }

    /**
     * 验证手势密码,验证完成后跳转到nativeactivity
     * @param context
     * @param nativeActivity
     * @param navtiveParams
     */
    public static void skipUnlockGesture(Context context, String nativeActivity, String navtiveParams){
        // skip_type NATIVE is used by the native-page variants and WEB by the web-page variants. The
        // target travels to UnlockGesturePasswordActivity in extras.
        Intent intent = new Intent(context,UnlockGesturePasswordActivity.class);
        // Unlike skipNativePage, this makes no network check and neither finishes nor animates the
        // calling activity.
        intent.putExtra("type", "skip");
        intent.putExtra("skip_type", UnlockGesturePasswordActivity.NATIVE);
        intent.putExtra("target",nativeActivity);
        intent.putExtra("params",navtiveParams);
        context.startActivity(intent);
    }

    /**
     * 验证手势密码,验证完成后跳转到nativeactivity
     * @param context
     * @param nativeActivity
     * @param navtiveParams
     */
    public static void skipUnlockGesture(Context context, String nativeActivity, String navtiveParams,boolean isBack){
        // Adds isBack to the extras of the form above.
        Intent intent = new Intent(context,UnlockGesturePasswordActivity.class);
        intent.putExtra("type", "skip");
        intent.putExtra("skip_type", UnlockGesturePasswordActivity.NATIVE);
        intent.putExtra("target",nativeActivity);
        intent.putExtra("params",navtiveParams);
        intent.putExtra("isBack",isBack);
        context.startActivity(intent);
    }

    /**
     * 验证手势密码,验证完成后跳转到webview
     * @param context
     * @param url
     * @param urlParams
     * @param urltitle
     */
    public static void skipUnlockGesture(DefaultActivity context,String url,String urlParams,String urltitle){
        Intent intent = new Intent(context,UnlockGesturePasswordActivity.class);
        intent.putExtra("type", "skip");
        intent.putExtra("skip_type", UnlockGesturePasswordActivity.WEB);
        intent.putExtra("url",url);
        intent.putExtra("params", urlParams);
        intent.putExtra("title", urltitle);
        // id and desc are always '' here, so the unlock screen receives the same keys as from the
        // id/desc form.
        intent.putExtra("id", "");
        intent.putExtra("desc", "");
        context.startActivity(intent);
    }

    /**
     * 验证手势密码,验证完成后跳转到webview
     * @param context
     * @param url
     * @param urlParams
     * @param urltitle
     */
    public static void skipUnlockGesture(DefaultActivity context,String url,String urlParams,String urltitle,boolean isBack){
        Intent intent = new Intent(context,UnlockGesturePasswordActivity.class);
        intent.putExtra("type", "skip");
        intent.putExtra("skip_type", UnlockGesturePasswordActivity.WEB);
        intent.putExtra("url",url);
        intent.putExtra("params", urlParams);
        intent.putExtra("title", urltitle);
        intent.putExtra("id", "");
        intent.putExtra("desc", "");
        intent.putExtra("isBack", isBack);
        context.startActivity(intent);
    }

    /**
     * 验证手势密码，验证正确后跳转到webview页
     * @param context
     * @param url
     * @param urlParams
     * @param urltitle
     * @param id
     * @param desc
     */
    public static void skipUnlockGesture(DefaultActivity context,String url,String urlParams,String urltitle,String id,String desc){
        // id and desc are passed as given, without the '' default that skipWebPage applies.
        Intent it = new Intent(context,UnlockGesturePasswordActivity.class);
        it.putExtra("type", "skip");
        it.putExtra("skip_type", UnlockGesturePasswordActivity.WEB);
        it.putExtra("url", url);
        it.putExtra("params", urlParams);
        it.putExtra("title", urltitle);
        it.putExtra("id", id);
        it.putExtra("desc", desc);
        context.startActivity(it);
    }

    /**
     * 验证手势密码，验证正确后跳转到webview页
     * @param context
     * @param url
     * @param urlParams
     * @param urltitle
     * @param id
     * @param desc
     */
    public static void skipUnlockGesture(DefaultActivity context,String url,String urlParams,String urltitle,String id,String desc,boolean isBack){
        // Adds isBack to the extras of the id/desc form.
        Intent it = new Intent(context,UnlockGesturePasswordActivity.class);
        it.putExtra("type", "skip");
        it.putExtra("skip_type", UnlockGesturePasswordActivity.WEB);
        it.putExtra("url", url);
        it.putExtra("params", urlParams);
        it.putExtra("title", urltitle);
        it.putExtra("id", id);
        it.putExtra("desc", desc);
        it.putExtra("isBack", isBack);
        context.startActivity(it);
    }




    /**
     * Starts an activity of this app by class name, so nativeActivity must be a fully qualified
     * class such as 'com.x.FooActivity' inside the package given to setClassName. With no network
     * it shows a toast and stops.
     */
    public static void skipNativePage(final DefaultActivity context,final String nativeActivity,final String nativeParams){
        try{
            int netstate = NetworkUtils.getNetworkState(context);
            if(netstate==0){
                Utils.showToast(context, "网络君不见了，稍后再试试吧！");
                finishTransmitFloatActivity(context);
                return;
            }

            Intent it = new Intent();
            it.setClassName("com.brarodor.sjyyt",nativeActivity);
            if(nativeParams!=null&&nativeParams.length()>0){
                // "&apos;" is removed before splitting because it contains "&". Each pair becomes
                // a String extra, so "a=1&b=2" gives a="1" and b="2". A pair without "=" throws,
                // and the catch then skips navigation. For "k=a=b" only "a" is kept.
                String[] keyvalueArray = nativeParams.replaceAll("&apos;","").split("&");
                for(int i=0;i<keyvalueArray.length;i++){
                    String keyvalue = keyvalueArray[i];
                    if(keyvalue!=null&&keyvalue.length()>0){
                        String[] array = keyvalue.split("=");
                        it.putExtra(array[0], array[1]);
                    }
                }
            }
            // A class that cannot be started throws here, and the catch closes a
            // TransmitFloatActivity.
            context.startActivity(it);
            if ((context instanceof TransmitFloatActivity)||(context instanceof CaptureActivity)) {
                context.finish();
            } else {
                context.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        }catch (Exception e){
            MyLogUtil.LogE("skipNativePage="+e.toString());
            finishTransmitFloatActivity(context);
        }

    }


    public static void skipNativePage(final DefaultActivity context,final String nativeActivity,final String nativeParams,final boolean isBack){
        try{
            int netstate = NetworkUtils.getNetworkState(context);
            if(netstate==0){
                Utils.showToast(context, "网络君不见了，稍后再试试吧！");
                finishTransmitFloatActivity(context);
                return;
            }

            Intent it = new Intent();
            it.setClassName("com.brarodor.sjyyt",nativeActivity);
            // isBack is put before the params, so an 'isBack=...' pair in nativeParams replaces it
            // with a String extra.
            it.putExtra("isBack", isBack);
            if(nativeParams!=null&&nativeParams.length()>0){
                String[] keyvalueArray = nativeParams.replaceAll("&apos;","").split("&");
                for(int i=0;i<keyvalueArray.length;i++){
                    String keyvalue = keyvalueArray[i];
                    if(keyvalue!=null&&keyvalue.length()>0){
                        String[] array = keyvalue.split("=");
                        it.putExtra(array[0], array[1]);
                    }
                }
            }
            context.startActivity(it);
            if ((context instanceof TransmitFloatActivity)||(context instanceof CaptureActivity)) {
                context.finish();
            } else {
                context.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        }catch (Exception e){
            MyLogUtil.LogE("skipNativePage="+e.toString());
            finishTransmitFloatActivity(context);
        }

    }



    ////////////////////////////////////////////////////////////////////////
    /**
     * 通过图片名字，得到图片id
     */
    private static int getDrawIdByDrawName(String drawName){
        // Returns 0 when R.drawable has no field of that name or the lookup fails; callers treat
        // only ids above 0 as found.
        int drawId = 0;
        try {
            Class drawable = R.drawable.class;
            Field field = drawable.getDeclaredField(drawName);
            // The field is static, so getInt ignores the object it is given and returns the
            // resource id.
            drawId = field.getInt(drawName);
        } catch (Exception e) {
            MyLogUtil.LogD("getDrawIdByDrawName."+drawName+".error="+e.toString());
        }
        return drawId;
    }


    @SuppressLint("NewApi")
    private static void setTextImg(final DefaultActivity context,View view,int drawId,String width,String weight,String weightpercent,String dwidth){
        if(drawId!=0){
            try{
                int nWdith = Integer.valueOf(width);
                float fweightpercent = -1,fdwidth = -1;
                if(weightpercent.length()>0)
                    fweightpercent = Float.valueOf(weightpercent);
                if(dwidth.length()>0)
                    fdwidth = Float.valueOf(dwidth);
                if(nWdith<0&&weight.length()>0&&fweightpercent>0&&fdwidth>=0){
                    Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), drawId);
                    if(bmp!=null){
                        // The displayed width is a share of the screen minus dwidth: with a screen
                        // width of 1080, dwidth 40 and weightpercent 0.5, vw = (1080 - 40) * 0.5 =
                        // 520.
                        int vw = (int) ((FloorViewAdaptation.screenWidth()-fdwidth)*fweightpercent);
                        // The height keeps the bitmap's aspect ratio, using integer division after
                        // the multiplication: a 200x100 bitmap at vw 520 gives 100 * 520 / 200 =
                        // 260. The width is left to the weight.
                        int vh = bmp.getHeight()*vw/bmp.getWidth();
                        if(view!=null){
                            if(view.getLayoutParams()!=null){
                                // The height changes only when the view already has layout params;
                                // the background is set either way.
                                view.getLayoutParams().height = vh;
                            }
                        }
                        view.setBackgroundDrawable(new BitmapDrawable(bmp));
                    }
                }else
                    view.setBackgroundResource(drawId);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @SuppressLint("NewApi")
    private static void setTextImg(View view,Bitmap bmp,String width,String weight,String weightpercent,String dwidth){
        try{
            int nWdith = Integer.valueOf(width);
            float fweightpercent = -1,fdwidth = -1;
            if(weightpercent.length()>0)
                fweightpercent = Float.valueOf(weightpercent);
            if(dwidth.length()>0)
                fdwidth = Float.valueOf(dwidth);
            if(nWdith<0&&weight.length()>0&&fweightpercent>0&&fdwidth>=0) {
                if (bmp != null) {
                    int vw = (int) ((FloorViewAdaptation.screenWidth() - fdwidth) * fweightpercent);
                    int vh = bmp.getHeight() * vw / bmp.getWidth();
                    if (view != null) {
                        if (view.getLayoutParams() != null) {
                            view.getLayoutParams().height = vh;
                        }
                    }
                    view.setBackgroundDrawable(new BitmapDrawable(bmp));
                }
            }else{
                setTextImg(view,bmp);
            }
        }catch (Exception e){
            MyLogUtil.LogE(""+e.toString());
        }


    }

    @SuppressLint("NewApi")
    public static void setTextImg(View view,Bitmap bmp){
        try{
            if(view==null||bmp==null)
                return;

            if(view.getLayoutParams()!=null&&view.getLayoutParams().width>0){
                int vw = view.getLayoutParams().width;
                int vh = bmp.getHeight()*vw/bmp.getWidth();
                if(view.getLayoutParams()!=null){
                    view.getLayoutParams().width = vw;
                    view.getLayoutParams().height = vh;
                }
                view.setBackgroundDrawable(new BitmapDrawable(bmp));
            }else{
                view.setBackgroundDrawable(new BitmapDrawable(bmp));
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    @SuppressLint("NewApi")
    public static void setTextImg(View view,Bitmap bmp,int viewWidth){
        try{
            if(view==null||bmp==null||viewWidth<=0)
                return;

            int vw = viewWidth;
            int vh = bmp.getHeight()*vw/bmp.getWidth();
            if(view.getLayoutParams()!=null){
                view.getLayoutParams().width = vw;
                view.getLayoutParams().height = vh;
            }
            view.setBackgroundDrawable(new BitmapDrawable(bmp));
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Loads a remote image for setViewBg and sizes it with the node's raw width strings.
     */
    public static void showPhoto(final DefaultActivity context, final View view , String url, final String width, final String weight,
                                 final String weightpercent, final String dwidth){
        try {
            if(url==null||url.length()==0||view==null)
                return;

            // A non-null return value is applied now. A bitmap delivered to the callback is
            // applied when it arrives, with the same sizing arguments, so both paths can set the
            // background.
            AsynImageLoader asynImageLoader = AsynImageLoader.getInstance();
            Bitmap bitmap = asynImageLoader.loadImageAsyn(url, new AsynImageLoader.ImageCallback() {

                @Override
                public void loadImage(String mImageUrl, Bitmap mBitmap) {
                    if (null != mBitmap) {
                        setTextImg(view,mBitmap,width,weight,weightpercent,dwidth);
                    }
                }
            },2);
            if (null != bitmap) {
                setTextImg(view,bitmap,width,weight,weightpercent,dwidth);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * 显示线上图片
     * @param view
     * @param url
     */
    public static void showPhoto(final View view,String url,final int defaultDrawId){
        // Does nothing for an empty url or a null view.
        if(url==null||url.length()==0||view==null)
            return;

        AsynImageLoader asynImageLoader = AsynImageLoader.getInstance();
        Bitmap bitmap = asynImageLoader.loadImageAsyn(url, new AsynImageLoader.ImageCallback() {

            @Override
            public void loadImage(String mImageUrl, Bitmap mBitmap) {
                if (null != mBitmap) {
                    setTextImg(view,mBitmap);
                }
            }
        },2);
        if (null != bitmap) {
            setTextImg(view,bitmap);
        } else {
            // A non-zero defaultDrawId fills the view until a bitmap arrives through the callback.
            if(defaultDrawId!=0)
                view.setBackgroundResource(defaultDrawId);
        }

    }

    /**
     * Reads a whole asset into a UTF-8 string and returns '' when opening or reading fails. The
     * buffer is sized by available() and filled by a single read() call.
     */
    public static String getFileFromAssets(Context context, String fileName) {
        String result = "";
        try {
            InputStream in = null;
            try {
                in = context.getResources().getAssets().open(fileName);
                // get the size of the file.
                int length = in.available();
                byte[] buffer = new byte[length];
                // read buffer data
                in.read(buffer);
                // Set final result
                result = EncodingUtils.getString(buffer, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Same as getFileFromAssets, but reads from a file system path.
     */
    public static String getFileToString(String fileName) {
        String result = "";
        try {
            FileInputStream in = null;
            try {
                in = new FileInputStream(fileName);
                // get the size of the file.
                int length = in.available();
                byte[] buffer = new byte[length];
                // read buffer data
                in.read(buffer);
                // Set final result
                result = EncodingUtils.getString(buffer, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Throwable e) {
        }
        return result;
    }


    /**
     * 点击事件数据上传
     * @param context 当前页面
     * @param skiptype 跳转类型，1 原生页面，2 网页
     * @param nativeActivity 原生页面类名
     */
    private static void sendtotrace(final DefaultActivity context, String skiptype, String nativeActivity, String url, String urltitle, String urlparms, int pos){

        // Integer.MAX_VALUE marks calls that must not be reported: the post-login re-entries and
        // the overloads without a position.
        if(pos==Integer.MAX_VALUE)
            return;

        try{
            // A native jump is reported as '<class>_<pos>': nativeActivity 'a.b.Foo' and pos 5
            // give 'a.b.Foo_5'. The same id goes to both trackers.
            if(null!=skiptype&&"1".equals(skiptype)&&null!=nativeActivity&&!"".equals(nativeActivity)){
                //上传页面跳转的活动activity
                //UEProb数据上传
                UEProbAgent.onEvent(context, nativeActivity+"_"+pos, null, 1);
                //中移动上传
                try {
                    MobileAgent.onEvent(context, nativeActivity+"_"+pos);
                }catch (Exception e){
                    e.printStackTrace();
                }

            } else if(null!=skiptype&&"2".equals(skiptype)&&null!=url&&!"".equals(url)){
                //上传h5的全路径
                String title = null;
                try {
                    // A title equal to this exact literal is replaced by '' before conversion.
                    if(urltitle != null && "浙江移动手机营业厅".equals(urltitle)){
                        urltitle = "";
                    }
                    // Text from '_sv_' onward is cut before the pinyin conversion, so 'News_sv_3'
                    // becomes 'News'. A null urltitle throws inside this try and leaves title
                    // null, which the next check turns into ''.
                    title = HanziToPinyin.getPinYin(urltitle.contains("_sv_")?urltitle.substring(0,urltitle.indexOf("_sv_")):urltitle);
                }catch (Exception e){
                }
                if(title == null){
                    title = "";
                }
                //中移动
                try {
                    // The web event id is title_pos_url?params: title 'abc', pos 5, url 'p' and
                    // params 'x=1' give 'abc_5_p?x=1'. The '?' is added even when url already has
                    // a query or params is empty.
                    MobileAgent.onEvent(context,title+"_"+pos+"_"+url+"?"+urlparms);
                }catch (Exception e){
                    e.printStackTrace();
                }
                //UEProb数据上传
                UEProbAgent.onEvent(context, title+"_"+pos+"_"+url+"?"+urlparms, null, 1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
