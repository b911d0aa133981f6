/*
 * Holds one response about flow activities: a single FaActivity, a list of JingFenSeatItem
 * entries, a status string, and three groups of flow figures. Each group has a remaining, used and
 * total amount plus a claim flag. FaGPRSActiveParse fills every field with Gson by field name,
 * including the fields of the two static nested classes, which Gson can build without an outer
 * instance. The class only stores values: nothing here works out one figure from another or checks
 * that they agree, so callers read exactly what the payload sent.
 */
package com.chinamobile.n.flow.bean;

import com.velnenia.model.Base;

import java.util.List;

/**
 * Extends Base, so Gson also fills any instance fields declared there, alongside these.
 */
public class FaGPRSActive extends Base
{
    /**
     * Static, so Gson neither reads nor writes it and it never comes from the JSON.
     */
    private static final long      serialVersionUID = 1L;
    /**
     * 通信活动
     */
    private FaActivity faActivity;

    /**
     * 其他活动的状态
     */
    private String qitaState;

    /**
     * 精粉右上角活动列表
     */
    private List<JingFenSeatItem>     jingFenSeat;
    
    /**
     * 通用流量余量
     */
    private int surplus_gn;

    /**
     * 通用流量已使用额度
     */
    private int current_gn;
    
    /**
     * 通用流量总额度
     */
    private int total_gn;
    
    /**
     * 专属流量余量
     */
    private int surplus_xs;

    /**
     * 专属流量已使用额度
     */
    private int current_xs;
    
    /**
     * 专属流量总额度
     */
    private int total_xs;
    
    /**
     * 亲听流量余量
     */
    private int surplus_qt;

    /**
     * 亲听流量已使用额度
     */
    private int current_qt;
    
    /**
     * 亲听流量总额度
     */
    private int total_qt;
    /**
     * 通用流量领取状态，0： 未领取(正常)；1：(可领取)
     */
    
    private int      gn_falg;
    
    /**
     * 亲听流量领取状态，0： 未领取(正常)；1：(可领取)
     */
    
    private int      qt_falg;
    /**
     * 专属流量领取状态，0： 未领取(正常)；1：(可领取)
     */
    
    private int      xs_falg;
    
    
    
    /**
     * Returns the remaining general amount as stored. Nothing here keeps it equal to getTotal_gn
     * minus getCurrent_gn (for example, total 100 and used 30 need not give 70), so read each
     * value on its own.
     */
    public int getSurplus_gn()
    {
        return surplus_gn;
    }

    public void setSurplus_gn(int surplus_gn)
    {
        this.surplus_gn = surplus_gn;
    }

    public int getCurrent_gn()
    {
        return current_gn;
    }

    public void setCurrent_gn(int current_gn)
    {
        this.current_gn = current_gn;
    }

    public int getTotal_gn()
    {
        return total_gn;
    }

    public void setTotal_gn(int total_gn)
    {
        this.total_gn = total_gn;
    }

    /**
     * Same as the general group: the remaining, used and total values are three separate stored
     * ints, and each is 0 if its key was missing.
     */
    public int getSurplus_xs()
    {
        return surplus_xs;
    }

    public void setSurplus_xs(int surplus_xs)
    {
        this.surplus_xs = surplus_xs;
    }

    public int getCurrent_xs()
    {
        return current_xs;
    }

    public void setCurrent_xs(int current_xs)
    {
        this.current_xs = current_xs;
    }

    public int getTotal_xs()
    {
        return total_xs;
    }

    public void setTotal_xs(int total_xs)
    {
        this.total_xs = total_xs;
    }

    /**
     * The third group follows the same pattern, with no link kept between its three values.
     */
    public int getSurplus_qt()
    {
        return surplus_qt;
    }

    public void setSurplus_qt(int surplus_qt)
    {
        this.surplus_qt = surplus_qt;
    }

    public int getCurrent_qt()
    {
        return current_qt;
    }

    public void setCurrent_qt(int current_qt)
    {
        this.current_qt = current_qt;
    }

    public int getTotal_qt()
    {
        return total_qt;
    }

    public void setTotal_qt(int total_qt)
    {
        this.total_qt = total_qt;
    }

    /**
     * Returns the raw status text; it is null when the key is absent, and no set of allowed values
     * is checked here.
     */
    public String getQitaState()
    {
        return qitaState;
    }

    public void setQitaState(String qitaState)
    {
        this.qitaState = qitaState;
    }
    /**
     * Returns null when the payload carried no activity object, so callers must test it before
     * reading its fields.
     */
    public FaActivity getFaActivity()
    {
        return faActivity;
    }

    public void setFaActivity(FaActivity faActivity)
    {
        this.faActivity = faActivity;
    }

    /**
     * May be null rather than empty when the key is absent, because Gson builds the list only when
     * the payload contains one.
     */
    public List<JingFenSeatItem> getJingFenSeat()
    {
        return jingFenSeat;
    }

    public void setJingFenSeat(List<JingFenSeatItem> jingFenSeat)
    {
        this.jingFenSeat = jingFenSeat;
    }

    /**
     * Returns 0 both when the payload sent 0 and when the key was missing, because an absent int
     * keeps its default; per the field's comment, 0 is the normal state.
     */
    public int getGn_falg()
    {
        return gn_falg;
    }

    public void setGn_falg(int gn_falg)
    {
        this.gn_falg = gn_falg;
    }

    /**
     * Uses the same 0 and 1 codes as getGn_falg, and also gives 0 for a missing key.
     */
    public int getQt_falg()
    {
        return qt_falg;
    }

    public void setQt_falg(int qt_falg)
    {
        this.qt_falg = qt_falg;
    }

    /**
     * Uses the same codes and missing-key behaviour as the other two flags.
     */
    public int getXs_falg()
    {
        return xs_falg;
    }

    public void setXs_falg(int xs_falg)
    {
        this.xs_falg = xs_falg;
    }
    /**
     * Static nested, so Gson builds it from the activity JSON object with no FaGPRSActive
     * instance; each field is written by name, including type, which is declared below its
     * accessors.
     */
    public static class FaActivity extends Base
    {
        private String              activityid;
        private String              activityname;
        private String              brand;
        /**
         * starttime and endtime are Strings here, unlike the ints of the same name in
         * FaFlowRecommend, so their format is whatever the payload sends.
         */
        private String              endtime;
        /**
         * need_gesture is a String while need_login is an int, so compare each with its own type:
         * "1" against 1.
         */
        private String              need_gesture;
        private String              showpicture;
        /**
         * sort is a String, so any ordering on it compares text unless it is converted first: "10"
         * comes before "2" as text.
         */
        private String              sort;
        private String              starttime;
        private String              url;
        private String              viewname;
        private String              area;
        //位置：1 代表“精粉广场活动”2 代表“精粉分类列表活动” 3 代表“业务动画”
        private String              position;
        /**
         * channel and need_login are ints and become 0 when their keys are missing.
         */
        private int channel;
        private int need_login;

        
        public int getChannel()
        {
            return channel;
        }

        public void setChannel(int channel)
        {
            this.channel = channel;
        }

        public int getNeed_login()
        {
            return need_login;
        }

        public void setNeed_login(int need_login)
        {
            this.need_login = need_login;
        }

        /**
         * Returns an int, while JingFenSeatItem keeps type as a String, so the same key name is
         * read with a different Java type in each class.
         */
        public int getType()
        {
            return type;
        }

        public void setType(int type)
        {
            this.type = type;
        }

        /**
         * Declared after its accessors; field order makes no difference to Gson.
         */
        private int type;
        private String activityshortname;

        public String getActivityid()
        {
            return activityid;
        }

        public void setActivityid(String activityid)
        {
            this.activityid = activityid;
        }

        public String getActivityname()
        {
            return activityname;
        }

        public void setActivityname(String activityname)
        {
            this.activityname = activityname;
        }

        public String getBrand()
        {
            return brand;
        }

        public void setBrand(String brand)
        {
            this.brand = brand;
        }

        public String getEndtime()
        {
            return endtime;
        }

        public void setEndtime(String endtime)
        {
            this.endtime = endtime;
        }

        public String getNeed_gesture()
        {
            return need_gesture;
        }

        public void setNeed_gesture(String need_gesture)
        {
            this.need_gesture = need_gesture;
        }

        public String getShowpicture()
        {
            return showpicture;
        }

        public void setShowpicture(String showpicture)
        {
            this.showpicture = showpicture;
        }

        public String getSort()
        {
            return sort;
        }

        public void setSort(String sort)
        {
            this.sort = sort;
        }

        public String getStarttime()
        {
            return starttime;
        }

        public void setStarttime(String starttime)
        {
            this.starttime = starttime;
        }

        public String getUrl()
        {
            return url;
        }

        public void setUrl(String url)
        {
            this.url = url;
        }

        public String getViewname()
        {
            return viewname;
        }

        public void setViewname(String viewname)
        {
            this.viewname = viewname;
        }

        public String getArea()
        {
            return area;
        }

        public void setArea(String area)
        {
            this.area = area;
        }

        /**
         * The position code is a String, so the values named in the field's comment must be
         * compared as "1", "2" or "3", not as numbers.
         */
        public String getPosition()
        {
            return position;
        }

        public void setPosition(String position)
        {
            this.position = position;
        }

        public String getActivityshortname()
        {
            return activityshortname;
        }

        public void setActivityshortname(String activityshortname)
        {
            this.activityshortname = activityshortname;
        }
    }
    /**
     * Static nested item held in the jingFenSeat list. Every field is a String, so any key missing
     * from the payload leaves null rather than a default value.
     */
    public static class JingFenSeatItem extends Base
    {
        
        private String activityid;
        
        private String activityname;
        private String starttime;
        
        private String endtime;
        
        private String showpicture  ;
        
        private String url ;
        
        private String area;
        
        /**
         * The only camel-case field here, so under default naming its key must be exactly
         * "jingFenId", unlike the all-lowercase keys beside it.
         */
        private String jingFenId;
        
        //1：非竖版活动（保持上版本活动为竖版活动的逻辑），2：竖版活动，3：精粉回收活动
        private String position;
        
        //接收推荐方
        private String recommendedParty;
        
        /**
         * type:1:其他方式,2Android跳转
         */
        private String type;
        
        //android跳转的地址
        private String androidAddress;

        private String activityshortname;
       
        
        
        
        public String getArea()
        {
            return area;
        }

        public void setArea(String area)
        {
            this.area = area;
        }

        public String getActivityid()
        {
            return activityid;
        }

        public void setActivityid(String activityid)
        {
            this.activityid = activityid;
        }

        public String getActivityname()
        {
            return activityname;
        }

        public void setActivityname(String activityname)
        {
            this.activityname = activityname;
        }

        public String getStarttime()
        {
            return starttime;
        }

        public void setStarttime(String starttime)
        {
            this.starttime = starttime;
        }

        public String getEndtime()
        {
            return endtime;
        }

        public void setEndtime(String endtime)
        {
            this.endtime = endtime;
        }

        public String getShowpicture()
        {
            return showpicture;
        }

        public void setShowpicture(String showpicture)
        {
            this.showpicture = showpicture;
        }

        public String getUrl()
        {
            return url;
        }

        public void setUrl(String url)
        {
            this.url = url;
        }

        public String getJingFenId()
        {
            return jingFenId;
        }

        public void setJingFenId(String jingFenId)
        {
            this.jingFenId = jingFenId;
        }

        /**
         * Returns a String code, so compare it as text. The field's comment gives it a different
         * set of meanings from FaActivity's position, even though the key name is the same.
         */
        public String getPosition()
        {
            return position;
        }

        public void setPosition(String position)
        {
            this.position = position;
        }

        public String getRecommendedParty()
        {
            return recommendedParty;
        }

        public void setRecommendedParty(String recommendedParty)
        {
            this.recommendedParty = recommendedParty;
        }

        /**
         * Returns the type code as text, so "2" must be compared as a String; an absent key gives
         * null, which matches neither documented code.
         */
        public String getType()
        {
            return type;
        }

        public void setType(String type)
        {
            this.type = type;
        }

        /**
         * Returns whatever address the payload sent; nothing in this class ties it to type being
         * "2".
         */
        public String getAndroidAddress()
        {
            return androidAddress;
        }

        public void setAndroidAddress(String androidAddress)
        {
            this.androidAddress = androidAddress;
        }

        /**
         * Returns null when the key is absent, like every accessor in this class.
         */
        public String getActivityshortname()
        {
            return activityshortname;
        }

        public void setActivityshortname(String activityshortname)
        {
            this.activityshortname = activityshortname;
        }
        
        
    }
}
