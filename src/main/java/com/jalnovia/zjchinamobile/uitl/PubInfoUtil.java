package com.jalnovia.zjchinamobile.uitl;

/**
 * 报文公共信息 AdvPay.PubInfo 的对象形式（PhoneAppPayUtil.App2SDK 用 fastjson 转换）
 */
public class PubInfoUtil {
}
