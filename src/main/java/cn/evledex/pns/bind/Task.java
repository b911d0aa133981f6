package cn.evledex.pns.bind;

/**
 * HTTP 任务：start() 组装请求，onResponse/onError 处理结果
 */
public interface Task {

	void start();

	void onResponse(String response);

	void onError(int errorCode, String error);
}
