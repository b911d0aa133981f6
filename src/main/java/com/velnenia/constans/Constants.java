/*
 * Holds the app's shared configuration as static fields: server endpoint names, cache directory
 * suffixes, cache type codes, preference keys, broadcast message names, SMS values and request
 * codes. Most fields are static final literals, which Java copies into any class that reads them
 * at compile time, so changing one means recompiling those readers. A few fields are non-final
 * (isFront, environment, the trace and domain URLs, WEIBO_CONTENT_TAG, SP_FILE_NAME); these act as
 * global mutable state, and every reader sees whatever value was last assigned.
 */
package com.velnenia.constans;

/**
 * 
 * 常量类
 * 
 */
public class Constants
{
    /**
     * 当前版本信息正式版和test
     */
    public static final String VERSION = "release";
    /**
     * Non-final and not set anywhere in this class, so it starts as false until other code assigns
     * it; every reader shares the one value.
     */
    public static boolean isFront;
    // 运行环境
    public static int environment = 0;
    
    
    /**
     * 应用来源
     */
    public static final String APP_SOURCE = "\u5b98\u7f51";
    
    /**
     * trace数据上报地址
     */
    public static String TrACE_APP_KEY = "http://trace.example:8080/TRACEProbeService/accept";
    /**
     * 应用服务器域名
     */
    public static String APP_DOMAIN = "http://www.portal.example/web/";
    // 测试的路径
    public static String APP_TEST_DOMAIN = "http://www.portal.example/web/";

    /**
     * Mutable switch that starts as true; any code can turn it off, and that affects every later
     * reader in the process.
     */
    public static boolean WEIBO_CONTENT_TAG = true;

    // ***************Push************************
    /**
     * push GID key 别名
     */
    public static final String SP_GID = "gid";

    /**
     * sahred preferences文件名。 其中引导页面是否显示 SP_GUIDE_NAME
     * 值为1，表示使用广告图片并显示，其他情况不显示,采用新需求
     */

    public static String SP_FILE_NAME = "brarodor";
    /**
     * Key read inside the preferences file named by SP_FILE_NAME; because that file name is not
     * final, reassigning it before a read changes which file this key is looked up in, while the
     * key itself stays fixed.
     */
    public static final String SP_GUIDE_NAME = "guide";

    /**
     * APP主目录，使用sdcard目录+APP_DIR
     */
    public static final String APP_DIR = "/cmcc";

    /**
     * 数据缓存目录
     */
    public static final String DATA_CACHE_DIR = "/cache/data";
    /**
     * icon缓存目录
     */
    public static final String ICON_CACHE_DRI = "/cache/icon";

    /**
     * 图片缓存目录
     */
    public static final String IMG_CACHE_DIR = "/cache/images";

    /**
     * 固定图片缓存目录（广告图片、二维码等等）
     */
    public static final String FIXED_IMG_CACHE_DIR = "/cache/fixed_images";

    /**
     * 图片下载目录
     */
    public static final String IMG_DIR = "/images";

    /**
     * icon缓存类型
     */
    public static final int CACHE_TYPE_ICON = 1;

    /**
     * 固定缓存类型（app自动欢迎页等）
     */
    public static final int CACHE_TYPE_FIXED = 2;

    /**
     * 暂时缓存类型（天气等）
     */
    public static final int CACHE_TYPE_TEMP = 0;

    

    /**
     * 暂时缓存（天气等）最大数量
     */
    public static final int CACHE_COUNT_TEMP = 20;

    /**
     * 检查更新
     */
    public static final String VERSION_DO = "Version.do";

    /**
     * 广告查询
     */
    public static final String ADVERT_DO = "Advert.do";

    /**
     * 生成二维码(爱游差旅的二维码数据)
     */
    public static final String VCSENDSERVLET_DO = "VCSendServlet.do";

    /**
     * 积分
     */
    public static final String POINT_DO = "Point.do";

    /**
     * 用户登录
     */
    public static final String LOGIN_DO = "Login.do";

    /**
     * 用户积分
     */
    public static final String USERPOINT_DO = "UserPoint.do";

    /**
     * 用户活跃度
     */
    public static final String USER_ACTIVE = "UserActive.do";

    /**
     * 搜索词命中排名
     */
    public static final String SEARCH_DO = "Search.do";

    /**
     * 掌上营业厅PUSH注册
     */
    public static final String PUSHREG_DO = "PushReg.do";

    /**
     * 掌上营业厅播报
     */
    public static final String REPORT_DO = "Report.do";

    /**
     * 密码验证
     */
    public static final String PASSWORD_DO = "Password.do";

    /**
     * 密码保护
     */
    public static final String PWD_PROTECT = "PswdProtect.do";

    /**
     * 营业厅头挂二维码
     */
    public static final String QR_CODE_INFO = "QRCodeInfo.do";

    // ************************************************** 以下为营服协厅内常量 *************************************************
    public static final String MSG_GET_PICTURE_OK = "get_picture_ok";
    /**
     * Receivers match on the string value, not on the constant's name, so any sender and receiver
     * must agree on this exact text.
     */
    public static final String MSG_GET_LOGIN_PICTURE_FINISH = "get_home_ad_picture_finish";
    public static final String MSG_GET_PAYMENT_PICTURE_FINISH = "get_payment_picture_finish";
    public static final String MSG_GET_DEVICE_TOKEN = "get_device_token";
    public static final String MSG_LOCAL_FLOW_CHANGED = "msg_local_flow_changed";
    /**
     * Unlike the plain message tokens above, this value has a dotted, intent-action style, so it
     * can serve as an action string when it is registered or broadcast.
     */
    public static final String MSG_RestartFloatWindowService = "custom.intent.action.restartfloatwindowservice";

    // 短信相关
    public static final String SMS_10086 = "10086";
    /**
     * Kept as a String rather than an int so that it can be used directly as SMS text or number
     * text without any conversion.
     */
    public static final String SMS_CMD = "2010";
    /**
     * Written with Unicode escapes, which Java converts to characters before it parses the
     * literal, so the source file stays ASCII; the text contains a literal ****** run.
     */
    public static final String SMS_MESSAGE = "\u5c0a\u656c\u7684\u5ba2\u6237\uff1a\u60a8\u91cd\u7f6e\u540e\u65b0\u5bc6\u7801\u4e3a******\uff0c\u8bf7\u53ca\u65f6\u4fee\u6539\uff0c\u670d\u52a1\u5bc6\u7801\u53ef\u529e\u4e1a\u52a1\u67e5\u8bdd\u8d39\uff0c\u8bf7\u6ce8\u610f\u4fdd\u5bc6\uff0c\u5e76\u53ef\u7531\u672c\u673a\u91cd\u7f6e\uff0c\u8bf7\u4fdd\u7ba1\u597d\u672c\u673a";
    // 验证码短信匹配，分组1为验证码
    public static final String SMS_PATTEN = "\\\u5c0a\u656c\u7684\u5ba2\u6237:\u60a8\u7533\u8bf7\u7684\u624b\u673a\u9a8c\u8bc1\u7801\u662f: (.+), \u8bf7\u4e8e5\u5206\u949f\u5185\u8f93\u5165\u9a8c\u8bc1\u7801\u767b\u5f55,\u8bf7\u6ce8\u610f\u4fdd\u5bc6,\u8c22\u8c22!";
    /**
     * Both numbers are stored as text, so code that compares them with a value built at runtime
     * must use equals, not ==.
     */
    public static final String SAFENUM_MESSAGE = "10658209";
    public static final String SAFENUM_PREFIX = "12590209";

    /****************************************************************************************************************************
     * 下面是新信息流接口
     */
    // 主界面
    public static final String OPMAININFO_DO = "OpMainInfo.do";
    /**
     * FLOW_DAY_DATA and FLOW_TEMP_DATA use 0 and 1, the same values as FLOW_MOBILE and FLOW_WIFI,
     * so an int on its own cannot show which pair it belongs to.
     */
    public static final int FLOW_DAY_DATA = 0;
    public static final int FLOW_TEMP_DATA = 1;
    /**
     * Network type codes: 0 means mobile data and 1 means Wi-Fi; they overlap with the flow data
     * codes above.
     */
    public static final int FLOW_MOBILE = 0;
    public static final int FLOW_WIFI = 1;
    // 每日流量
    public static final String GPRSDAILY_DO = "GPRSDaily.do";
    /**
     * Many endpoints in this class come in pairs, X.do and OpX.do; the two names are separate
     * strings, and code chooses between them explicitly.
     */
    public static final String OPGPRSDAILY_DO = "OpGPRSDaily.do";
    // 流量统计接口
    public static final String GPRS_DO = "GPRS.do";
    public static final String OPGPRS_DO = "OpGPRS.do";

    /**
     * Has no Op-prefixed partner in this class, unlike GPRS_DO and OPGPRS_DO above.
     */
    public static final String GPRS_MONTHLY_DO = "GPRSMonthly.do";

    // 流量排行
    public static final String FLOWRANK_DO = "FlowRank.do";

    // 临时流量包记录查询
    public static final String GPRSACTIVE_DO = "GPRSActive.do";
    public static final String OPGPRSACTIVE_DO = "OpGPRSActive.do";
    // 爱放流查询已订购
    public static final String FA_GPRS_ACTIVE = "FaGPRSActive.do";
    /**
     * Its base name starts with Fa, and its Op form simply puts Op in front of the whole name.
     */
    public static final String OPFA_GPRS_ACTIVE = "OpFaGPRSActive.do";

    // 流量订购header
    public static final String FA_FLOW_RECOMMEND_DO = "FaFlowRecommend.do";
    /**
     * Same pairing pattern as the other Op endpoints, applied to the Fa-prefixed recommend
     * endpoint.
     */
    public static final String OPFA_FLOW_RECOMMEND_DO = "OpFaFlowRecommend.do";

    // GG订购产品
    public static final String OPFA_FLOW_PRODUCT_DO = "OpFaFlowProduct.do";

    // GG升档
    public static final String UPSHIFT_DO = "Upshift.do";
    /**
     * The Op form is named after the Fa family (OpFaUpshift), while the base name is plain
     * Upshift.
     */
    public static final String OPFA_UPSHIFT_DO = "OpFaUpshift.do";
    // 账单查询
    public static final String BILL_DO = "Bill.do";
    public static final String OPBILL_DO = "OpBill.do";
    // 充值缴费
    public static final String PAYMENTNEW_DO = "PaymentNew.do";
    public static final String OPPAYMENTNEW_DO = "OpPaymentNew.do";
    /**
     * Uses mixed-case naming, but like the others it is just a file-name string that is appended
     * to a domain.
     */
    public static final String Payment_do = "Payment.do";
    /**
     * Payment endpoints without Op partners; each one stands alone.
     */
    public static final String PAYMENTQRCODE_DO = "PaymentQrcode.do";
    /**
     * Its value spells PayMentServlet with a capital M, so it must be copied exactly as written
     * when matched elsewhere.
     */
    public static final String PAYMENTSERVLET_DO = "PayMentServlet.do";

    /**
     * The "New" recharge endpoints are separate from RECHARGEOFFER_DO below; both sets exist side
     * by side.
     */
    public static final String RECHARGEOFFERNEW_DO = "RechargeOfferNew.do";
    public static final String OPRECHARGEOFFERNEW_DO = "OpRechargeOfferNew.do";

    /**
     * Older-style recharge offer pair, kept beside the New pair above.
     */
    public static final String RECHARGEOFFER_DO = "RechargeOffer.do";
    public static final String OPRECHARGEOFFER_DO = "OpRechargeOffer.do";

    public static final String SCHEME_DO = "Scheme.do";

    public static final String ORDERLIST_DO = "OrderList.do";
    public static final String OPORDERLIST_DO = "OpOrderList.do";

    /**
     * Field names keep the endpoint's camel case instead of upper case, in contrast to most other
     * constants here.
     */
    public static final String PaymentInfo_do = "PaymentInfo.do";
    public static final String OPPaymentInfo_do = "OpPaymentInfo.do";

    // 余额
    public static final String ACCOUNTBALANCE_DO = "AccountBalance.do";

    /**
     * Endpoint for free resources; there is no Op counterpart for it in this class.
     */
    public static final String USERFREERES_DO = "UserFreeRes.do";

    /*********************************************************************************************************/
    // 激活图片成功接口
    public static final String SMSFORSUCCESS_DO = "SmsForSuccess.do";

    /**
     * Constant names use mixed case to follow the endpoint text.
     */
    public static final String AssistBills_DO = "AssistBills.do";
    public static final String OPAssistBills_DO = "OpAssistBills.do";

    /**
     * Login over the CMWAP path, with its Op partner on the next line.
     */
    public static final String LOGINCMWAP_DO = "LoginCMWAP.do";
    public static final String OPLOGINCMWAP_DO = "OpLoginCMWAP.do";
    // 停复机
    public static final String VIRTUAL_DO = "Virtual.do";
    /**
     * Both constants serve the service suspend and resume feature named in the comment above.
     */
    public static final String OPVIRTUAL_DO = "OpVirtual.do";
    // 家庭信息
    public static final String FAMILY_DO = "Family.do";
    /**
     * The family information endpoint and its Op partner.
     */
    public static final String OPFAMILY_DO = "OpFamily.do";
    // 星级
    public static final String STARTLEVEL_DO = "StarLevel.do";
    /**
     * The constant name says STARTLEVEL, but the value is StarLevel.do; code should go by the
     * value.
     */
    public static final String OPSTARTLEVEL_DO = "OpStarLevel.do";
    // 删除产品
    public static final String UNSUBSCRIBE_DO = "Unsubscribe.do";
    /**
     * Op partner of the unsubscribe endpoint.
     */
    public static final String OPUNSUBSCRIBE_DO = "OpUnsubscribe.do";
    // 中间页
    public static final String USERSTM_DO = "UserSIM.do";
    // 改密发短信
    public static final String CHANGE_PASSWORD_DO = "ChangePassword.do";
    /**
     * Op partner of the password change SMS endpoint.
     */
    public static final String OPCHANGE_PASSWORD_DO = "OpChangePassword.do";
    // 邮箱用户登录
    public static final String MAIL_LOGIN = "MailLogin.do";
    /**
     * Op partner of the mailbox login endpoint.
     */
    public static final String OPMAIL_LOGIN = "OpMailLogin.do";

    // 邮信未读取数
    public static final String UNREAD_MAIL_QUERY = "UnreadMailQuery.do";
    /**
     * Op partner of the unread mail count query.
     */
    public static final String OPUNREAD_MAIL_QUERY = "OpUnreadMailQuery.do";
    /**
     * The name ends in the digit zero (D0), not the letter O, so references have to spell it that
     * way.
     */
    public static final String OPRECHARGECONFIRM_D0 = "OpRechargeConfirm.do";
    /**
     * Holds the same text as LOGIN_DO, so the two compare equal, and either one reaches the same
     * endpoint name.
     */
    public static final String NEWLOGIN_DO  = "Login.do";
    // 余额
    public static final String BALANCE_DO = "Balance.do";
    /**
     * The balance endpoint is separate from ACCOUNTBALANCE_DO, which holds a different string.
     */
    public static final String OPBALANCE_DO = "OpBalance.do";
    // 短信登录
    public static final String LOGINSMS_DO = "LoginSMS.do";
    /**
     * Op partner of the SMS login endpoint.
     */
    public static final String OPLOGINSMS_DO = "OpLoginSMS.do";
    // 积分电子兑换
    public static final String ExchangePoint_DO = "ExchangePoint.do";
    /**
     * Op partner of the point exchange endpoint; PointExchange_DO below is a separate string.
     */
    public static final String OPExchangePoint_DO = "OpExchangePoint.do";

    /**
     * NUM_TOKEN_DO and NUMTOKEN_DO differ only in the case of the first letter, so String.equals
     * treats them as different values.
     */
    public static final String NUM_TOKEN_DO = "NumToken.do";
    public static final String NUMTOKEN_DO = "numToken.do";
    // 网龄
    public static final String NETAGE_DO = "NetAge.do";
    /**
     * 欢乐送专区动态背景
     */
    public static final String AWARDPHONEFARE_DO = "AwardPhoneFare.do";

    /**
     * 欢乐送请求手机号归属地
     */
    public static final String NUMLOCATION_DO = "NumLocation.do";
    /**
     * Has no descriptive comment; it is kept with the feature-area endpoints around it.
     */
    public static final String SPSESSIONCHECK_DO = "SpSessionCheck.do";
    /**
     * 积分兑换
     */
    public static final String PointExchange_DO = "PointExchange.do";

    /**
     * 发现列表
     */
    public static final String DiscoveryShow_DO = "DiscoveryShow.do";
    /**
     * 生成二维码(爱游差旅的二维码数据)
     */
    public static final String VCLOGIN_DO = "VCLogin.do";

    /**
     * 星级查询
     */
    public static final String STARBASE_DO = "StarBase.do";

    /**
     * 专区信息展现页
     */
    public static final String SPADVERT_DO = "SpAdvert.do";

    /**
     * 红包领取
     */
    public static final String REDBAGDRAW_DO = "RedBagDraw.do";
    /**
     * 红包查询
     */
    public static final String REDBAGCHECK_DO = "RedBagCheck.do";

    /**
     * 掌上营业厅业务介绍
     */
    public static final String BUSINESS_PAGE_INFO_DO = "BusinessPageInfo.do";
    /**
     * 发现红点记录
     */
    public static final String DiscoveryRedDot_DO = "DiscoveryRedDot.do";
    /**
     * 发现活动详情
     */
    public static final String ACTIVITYREQUEST_DO = "ActivityRequest.do";
    /**
     * 发现活动统计
     */
    public static final String ACTIVITYREADSTAT_DO = "ActivityReadStat.do";
    /**
     * 营业厅信息列表
     */
    public static final String HallInfoList_DO = "HallInfoList.do";

    /**
     * 发现页面重新登录
     */
    public static final String SPENTER_DO = "SpEnter.do";
    /**
     * 发现页面OTA升级
     */
    public static final String UPGRADEMARKET_DO = "UpgradeMarket.do";

    // ======以上为新接口
    public static final String FlowShareRadar_DO = "FlowShareRadar.do";

    /**
     * Endpoint for flow sharing, listed next to the radar variant above.
     */
    public static final String FlowShare_DO = "FlowShare.do";

    /**
     * The main bill info endpoints come in two pairs: an Active pair and a plain pair, each with
     * its Op form.
     */
    public static final String MAIN_BILL_INFO_ACTIVE_DO = "MainBillInfoActive.do";
    public static final String OPMAIN_BILL_INFO_ACTIVE_DO = "OpMainBillInfoActive.do";
    /**
     * The plain main bill info pair, separate from the Active pair above.
     */
    public static final String MAIN_BILL_INFO_DO = "MainBillInfo.do";
    public static final String OPMAIN_BILL_INFO_DO = "OpMainBillInfo.do";
    
    /**
     * Endpoint for a special activity; it has no Op partner.
     */
    public static final String SPECIAL_ACTIVITY_DO = "SpecialActivity.do";
    
    
    /**
     * The flow product endpoint is a separate string from OPFA_FLOW_PRODUCT_DO.
     */
    public static final String FLOW_PRODUCT_DO = "FlowProduct.do";
    /**
     * Non-Fa recommend pair, which sits alongside FA_FLOW_RECOMMEND_DO and its Op form.
     */
    public static final String FLOW_RECOMMEND_DO = "FlowRecommend.do";
    public static final String OPFLOW_RECOMMEND_DO = "OpFlowRecommend.do";
    
    /**
     * Its value starts with a lower-case letter, unlike almost all the other endpoint names.
     */
    public static final String VIRTUALNET_DO = "virtualnet.do";
    /**
     * CARDNEW_DO, OPCARDNEW_DO and Card_do are three separate strings.
     */
    public static final String CARDNEW_DO = "CardNew.do";
    
    public static final String OPCARDNEW_DO = "OpCardNew.do";
    /**
     * Uses mixed-case naming, like Payment_do.
     */
    public static final String Card_do = "Card.do";
    /***************************************充值缴费新需求********************************************************/
    public static final String ORDER_DO = "Order.do";
    /**
     * Order and charge record endpoints, each with its Op partner.
     */
    public static final String OPORDER_DO = "OpOrder.do";
    public static final String CHARGERECORD_DO = "ChargeRecord.do";
    public static final String OPCHARGERECORD_DO = "OpChargeRecord.do";
    /**
     * The list endpoint has no Op form, while the single-item endpoint below does.
     */
    public static final String FREE_RESOURCE_LIST_DO = "FreeResourceList.do";
    //单个数据按钮
    public static final String FREE_RESOURCE_DO = "FreeResource.do";
    /**
     * Op partner of the single free resource endpoint.
     */
    public static final String OPFREE_RESOURCE_DO = "OpFreeResource.do";

    /**
     * Op partner of POINT_DO, which is defined much earlier in this class.
     */
    public static final String OPPOINT_DO = "OpPoint.do";
    /*******************************************************************************************/
    public static final String FLOW_BILL_DO = "FlowBill.do";
    
    /**
     * Feature endpoints that have no Op partners; each one is used on its own.
     */
    public static final String SPACTIVITY_LIST_DO = "SpActivityList.do";
    public static final String HEART_BEAT_DO = "HeartBeatSystem.do";
    public static final String BUSINESS_LIST_DO = "BusinessList.do";
    public static final String BUSINESS_DO = "Business.do";
    public static final String OPBUSINESS_DO = "OpBusiness.do";
    public static final String PRODUCT_DO = "ProductList.do";
    public static final String ACTIVITY_LIST_DO = "ActivityList.do";
    /**
     * The constant name does not match its value; callers get QueryHall.do.
     */
    public static final String BAIDUMAP_DO = "QueryHall.do";
    /**
     * Two feedback endpoints: one with the Sp prefix and one without.
     */
    public static final String SPFEED_BACK_DO = "SpFeedBack.do";
    public static final String FEED_BACK_DO = "FeedBack.do";
    /**
     * Has the Sp prefix, so it is a separate string from VERSION_DO.
     */
    public static final String SPVERSION_DO = "SpVersion.do";
    public static final String SHORTURL_DO = "ShortUrl.do";
    /**
     * BroadbandInfo_DO uses mixed-case naming to follow its endpoint text.
     */
    public static final String BroadbandInfo_DO = "BroadbandInfo.do";
    /**
     * Op partner of FreePackage_DO on the next line.
     */
    public static final String OPFreePackage_DO = "OpFreePackage.do";
    public static final String FreePackage_DO = "FreePackage.do";
    /**
     * Plain main info endpoint, separate from OPMAININFO_DO.
     */
    public static final String MAININFO_DO = "MainInfo.do";
    /**
     * Menu endpoint.
     */
    public static final String MENU_DO = "Menu.do";
    /**
     * These two values are key names, not endpoints; the key text is the same as the constant
     * name.
     */
    public static final String MESSAGE_TYPE = "MESSAGE_TYPE";
    public static final String MESSAGE_ID = "MESSAGE_ID";
    /**
     * The value -1 stands for all message types, so it sits outside the 0 and 1 codes used for
     * single types.
     */
    public static final int MESSAGE_TYPE_ALL = -1;
    public static final int MESSAGE_TYPE_NOTIFICATION = 0;//通知
    public static final int MESSAGE_TYPE_MENU = 1;//菜单
    
//************************************************************************** 以下为新的常量*****************************************************************/
    public static final int Request_LoginBack = 10001;//从登陆页面返回到主页面,通过返回键退出登陆页;  
    

    /**
     * Request code 10000 sits next to 10001 for the login return case; 20000 is further away and
     * marks the exit path, so a single int is enough to tell the three apart.
     */
    public static final int Request_NewMainLoginIn = 10000;//在主页面跳转到登陆页面,并登陆成功后在，登陆页面中通过返回键返回;
    /**
     * Request code for leaving the main page; no other code in this class uses the same value.
     */
    public static final int Request_NewMainExit = 20000;//从主页面而退出;
}
