/*
 * Places an Alipay order through a payment gateway and then reports the outcome back to the
 * gateway, with all state held in static fields. ZhifubaoPayHelper rewrites the caller's request
 * as a 3023 order with bank code AP and posts it on mHttpPosttask. If the reply is usable, its
 * AppSignature goes to Alipay's PayTask on a worker thread, and the raw result string is passed to
 * mHandler. mHandler turns the same body into a 3027 request carrying TransactionId and Status,
 * then posts it through ZhifubaoPayNotice, which shows a dialog based on the stored outcome.
 * ZhifubaoPayHelper must run first, because every later step reads the mactivity, data and
 * httpresult fields it sets.
 */
package com.jalnovia.zjchinamobile.uitl;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_AlertDialogOne;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;

/**
 * <p>Title: 支付宝工具类</p>
 **/
public class ZhiFuBaoUtil extends Activity {

    /**
     * Message codes for mHandler; only SDK_PAY_FLAG is sent in this class, after PayTask.pay
     * returns.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    static Activity mactivity;
    /*加载提示框*/
    static ZJ_CHINAMOBILE_PAY_ProgressBar dialog;
    /*获取到的支付信息*/
    static String payInfo = null;
    /**
     * Read only in the cancel dialog: when true, confirming that dialog also finishes mactivity,
     * while the success dialog finishes it in every case.
     */
    public static boolean isQRpay = false;/*默认否*/

    /**
     * Copy of the caller's request JSON taken before it is rewritten as 3023; the pay handler
     * reads PaySeq from it.
     */
    private static String data = null;
    /**
     * Points at the caller's holder once ZhifubaoPayHelper runs; the pay handler overwrites its
     * rusultdata with the notice request.
     */
    private static HttpRequestResultUtil httpresult = new HttpRequestResultUtil();
    /*默认返回的支付结果为否*/
    private static boolean Payfinalresult = false;

    /**
     * 支付宝支付帮助类
     *
     * @param activity
     * @param result
     */
    public static void ZhifubaoPayHelper(Activity activity, HttpRequestResultUtil result) {
        mactivity = activity;
        data = result.rusultdata;
        // Reset before the order post; the reply is used only if the returned holder has
        // checkstatus true.
        result.checkstatus = false;
        httpresult = result;
//        三方支付总网关下单接口，这个3023接口下单成功会返回一个字符串，透传给支付宝：
//        请求参数：支付通道，这里是支付宝，编码AP，会写在BankCode字段里。
//        客户端收到一个AppSignature字段，将value值解码，传给支付宝安全支付接口
        JSONObject advpay = JSON.parseObject(result.rusultdata).getJSONObject("AdvPay");
        // Assumes rusultdata holds AdvPay with PubInfo and BusiData objects; if one is missing,
        // getJSONObject returns null and the put throws NullPointerException.
        advpay.getJSONObject("PubInfo").put("BusiCode", "3023");
        advpay.getJSONObject("BusiData").put("BankCode", "AP");

        // Re-wraps the edited object, e.g.
        // {"AdvPay":{"PubInfo":{...,"BusiCode":"3023"},"BusiData":{...,"BankCode":"AP"}}}.
        String str = "{\"AdvPay\":" + advpay.toJSONString() + "}";
        result.rusultdata = str;
        // The post runs off the UI thread, and its reply arrives in mHttpPosttask.onPostExecute.
        new mHttpPosttask().execute(result);
    }

    // 支付宝线程
    static Thread payThread;

    // 支付宝支付结果回调
    static Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // Handler() binds to the looper of the thread that loads this class; payThread
            // delivers PayTask's result string here.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    ZFBResult resultObj = new ZFBResult((String) msg.obj);
                    String resultStatus = resultObj.resultStatus;
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    JSONObject json = JSON.parseObject(httpresult.rusultdata).getJSONObject("AdvPay");
                    // TransactionId comes from PaySeq in the original request (data), not from the
                    // order reply.
                    String trasactionid = JSON.parseObject(data).getJSONObject("AdvPay").getJSONObject("BusiData").getString("PaySeq");
                    json.getJSONObject("BusiData").put("TransactionId", trasactionid);
                    // The AdvPay body already in httpresult is reused as the notice request by
                    // switching BusiCode to 3027.
                    json.getJSONObject("PubInfo").put("BusiCode", "3027");
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Only a resultStatus of exactly "9000" counts as paid and sends Status "0";
                    // any other value, including null, sends "1" and leads to the cancel dialog.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        json.getJSONObject("BusiData").put("Status", "0");
                        json.getJSONObject("BusiData").put("AppSignature", null);
                        httpresult.rusultdata = "{\"AdvPay\":" + json.toJSONString() + "}";
                        new ZhifubaoPayNotice().execute(httpresult);
                        // Read later in ZhifubaoPayNotice.onPostExecute to choose between the
                        // success and cancel dialogs.
                        Payfinalresult = true;
                    } else {
                        json.getJSONObject("BusiData").put("Status", "1");
                        json.getJSONObject("BusiData").put("AppSignature", null);
                        httpresult.rusultdata = "{\"AdvPay\":" + json.toJSONString() + "}";
                        new ZhifubaoPayNotice().execute(httpresult);
                        Payfinalresult = false;
                    }
                    break;
                }
                case SDK_CHECK_FLAG:
                    Toast.makeText(mactivity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                // Any other message code just closes the progress dialog.
                default:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
            }
        }

        ;
    };

    // 支付结果通知（支付宝告诉我们的支付结果，透传给支付网关）
    static class ZhifubaoPayNotice extends AsyncTask<HttpRequestResultUtil, Void, HttpRequestResultUtil> {
        private ZhifubaoPayNotice() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the shared dialog reference, so later dismiss calls act on this one.
            dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(mactivity);
            dialog.setTitle("请稍后,连接中...       ");
        }

        @Override
        protected void onPostExecute(HttpRequestResultUtil result) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // The dialog depends only on Payfinalresult; the notice reply in result is not
            // inspected.
            if (Payfinalresult) { /*默认为否*/
                // No alert is built once mactivity is finishing.
                if (!mactivity.isFinishing()) {
                    ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(mactivity);
                    ad.setTitle("支付成功");
                    ad.setPositiveButton("确定", new View.OnClickListener() {
                        public void onClick(View v) {
                            ad.dismiss();
                            mactivity.finish();
                        }
                    });
                }
            } else {
                if (!mactivity.isFinishing()) {
                    ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(mactivity);
                    ad.setTitle("用户取消支付");
                    ad.setPositiveButton("确定", new View.OnClickListener() {
                        public void onClick(View v) {
                            ad.dismiss();
                            if (isQRpay) {
                                mactivity.finish();
                            }
                        }
                    });
                }
            }
        }

        @Override
        protected HttpRequestResultUtil doInBackground(HttpRequestResultUtil... params) {
            // Null is returned if the post throws; the exception is only printed.
            HttpRequestResultUtil result = null;
            try {
                result = PhoneAppPayUtil.HttpPostHelper(params[0], mactivity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /*提示对话框*/
    static ZJ_CHINAMOBILE_PAY_AlertDialogOne ad = null;

    // 三方支付总网关下单（点击提交订单后，发送这个下单接口，返回一个字符串）
    static class mHttpPosttask extends AsyncTask<HttpRequestResultUtil, Void, HttpRequestResultUtil> {
        private mHttpPosttask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(mactivity);
            dialog.setTitle("支付宝支付连接中...     ");
        }

        @Override
        protected void onPostExecute(HttpRequestResultUtil result) {
            // Null means the post threw; here the progress dialog stays up until this alert is
            // confirmed.
            if (result == null) {
                ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(mactivity);
                ad.setTitle("服务器未知异常");
                ad.setPositiveButton("确定", new View.OnClickListener() {
                    public void onClick(View v) {
                        ad.dismiss();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
            } else if (result.checkstatus && result.rusultdata != null && result.rusultdata.length() != 0 && result.checkstatus) {
                if (dialog != null) {
                    dialog.dismiss();
                }if (result.rusultdata.contains("BusiData") && JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("AppSignature") != null){
                String str = JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("AppSignature");
                // Removes every backslash, so a value like key=\"v\" becomes key="v".
                if (str.contains("\\")) {
                    str = str.replaceAll("\\\\", "");
                }
                // 完整的符合支付宝参数规范的订单信息
                payInfo = str;
                /*调起支付宝*/
                Runnable payRunnable = () -> {
                    PayTask alipay = new PayTask(mactivity);
                    String result1 = alipay.pay(payInfo);

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result1;
                    mHandler.sendMessage(msg);
                };
                // 必须异步调用
                payThread = new Thread(payRunnable);
                payThread.start();
                }else{
                    Log.e("支付宝付款接口","String参数有误");
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Assumes the reply still carries AdvPay.PubInfo; its ReturnMsg becomes the
                    // alert title.
                    String message = JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnMsg");
                    ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(mactivity);
                    ad.setTitle(message);
                    ad.setPositiveButton("确定", new View.OnClickListener() {
                        public void onClick(View v) {
                            ad.dismiss();
                        }
                    });
                }
            } else {
                // Reached when checkstatus is false or rusultdata is null or empty.
                if (dialog != null) {
                    dialog.dismiss();
                }
                ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(mactivity);
                ad.setTitle("连接错误");
                ad.setPositiveButton("确定", new View.OnClickListener() {
                    public void onClick(View v) {
                        ad.dismiss();
                    }
                });
            }
        }

        @Override
        protected HttpRequestResultUtil doInBackground(HttpRequestResultUtil... params) {
            // If the post throws, null is returned and onPostExecute shows the unknown server
            // error alert.
            HttpRequestResultUtil result = null;
            try {
                result = PhoneAppPayUtil.HttpPostHelper(params[0], mactivity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }
}
