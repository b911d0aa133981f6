/*
 * Holds one recommended flow product entry as a plain data object. FaFlowRecommendParse fills it
 * from JSON through Gson, and FaFlowRecommendList groups these entries into sections. Gson writes
 * the fields directly by reflection, so under its default naming the JSON keys must match the
 * field names, not the getter or setter names. Keys missing from the payload leave Strings null,
 * ints 0 and booleans false.
 */
package com.chinamobile.n.flow.bean;

import com.velnenia.model.Base;

/**
 * Extends Base, so Gson also fills any instance fields Base declares, alongside the ones below.
 */
public class FaFlowRecommend extends Base
{

    /**
     * Static, so Gson skips it during parsing and it never appears as a JSON key.
     */
    private static final long serialVersionUID = 1L;

    private String            marketid;
    private String            productname;
    private String            productshortid;
    private String            desc1;
    private String            desc2;
    private String            desc3;
    /**
     * fee, state and number stay 0 when their keys are missing, so a 0 here cannot be told apart
     * from an absent value.
     */
    private int               fee;
    private String            freesource;
    private int               state;
    private int               number;
    /**
     * Kept as a String, unlike the int starttime and endtime below, so the payload's text is
     * stored as given with no parsing or checking.
     */
    private String            sucesstime;
    /**
     * Read through isIscheck rather than a get accessor, following the boolean accessor
     * convention; the JSON key is still "ischeck".
     */
    private boolean           ischeck;
    private String            displayname;
    private String            marketlongid;
    private String            marketname;
    private String            marketshortid;
    /**
     * These are ints, so Gson needs a value it can read as a number for these keys; a value it
     * cannot convert makes parseJSON throw a JsonParseException.
     */
    private int               starttime;
    private int               endtime;
    private String            picpath;
    private String            unit;

    public String getDesc3()
    {
        return desc3;
    }

    public void setDesc3(String desc3)
    {
        this.desc3 = desc3;
    }

    public String getPicpath()
    {
        return picpath;
    }

    public void setPicpath(String picpath)
    {
        this.picpath = picpath;
    }

    public String getUnit()
    {
        return unit;
    }

    public void setUnit(String unit)
    {
        this.unit = unit;
    }
    /**
     * Reads the can_open field declared further down; where a field sits in the class does not
     * change which key Gson fills.
     */
    public boolean isCan_open()
    {
        return can_open;
    }

    public void setCan_open(boolean can_open)
    {
        this.can_open = can_open;
    }
    private boolean           can_open;

    public String getDesc2()
    {
        return desc2;
    }

    public void setDesc2(String desc2)
    {
        this.desc2 = desc2;
    }

    public String getDisplayname()
    {
        return displayname;
    }

    public void setDisplayname(String displayname)
    {
        this.displayname = displayname;
    }

    public String getMarketlongid()
    {
        return marketlongid;
    }

    public void setMarketlongid(String marketlongid)
    {
        this.marketlongid = marketlongid;
    }

    public String getMarketname()
    {
        return marketname;
    }

    public void setMarketname(String marketname)
    {
        this.marketname = marketname;
    }

    public String getMarketshortid()
    {
        return marketshortid;
    }

    public void setMarketshortid(String marketshortid)
    {
        this.marketshortid = marketshortid;
    }

    public int getStarttime()
    {
        return starttime;
    }

    public void setStarttime(int starttime)
    {
        this.starttime = starttime;
    }

    public int getEndtime()
    {
        return endtime;
    }

    public void setEndtime(int endtime)
    {
        this.endtime = endtime;
    }

    /**
     * Returns the constant 1L; it touches no instance state and plays no part in parsing.
     */
    public static long getSerialversionuid()
    {
        return serialVersionUID;
    }

    public String getMarketid()
    {
        return marketid;
    }

    public void setMarketid(String marketid)
    {
        this.marketid = marketid;
    }

    public String getProductname()
    {
        return productname;
    }

    public void setProductname(String productname)
    {
        this.productname = productname;
    }

    public String getProductshortid()
    {
        return productshortid;
    }

    public void setProductshortid(String productshortid)
    {
        this.productshortid = productshortid;
    }

    public String getDesc1()
    {
        return desc1;
    }

    public void setDesc1(String desc1)
    {
        this.desc1 = desc1;
    }

    public int getFee()
    {
        return fee;
    }

    public void setFee(int fee)
    {
        this.fee = fee;
    }

    public String getFreesource()
    {
        return freesource;
    }

    public void setFreesource(String freesource)
    {
        this.freesource = freesource;
    }

    public int getState()
    {
        return state;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public int getNumber()
    {
        return number;
    }

    public void setNumber(int number)
    {
        this.number = number;
    }

    public String getSucesstime()
    {
        return sucesstime;
    }

    public void setSucesstime(String sucesstime)
    {
        this.sucesstime = sucesstime;
    }
    public boolean isIscheck()
    {
        return ischeck;
    }

    public void setIscheck(boolean ischeck)
    {
        this.ischeck = ischeck;
    }

   
}
