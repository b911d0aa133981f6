package cn.evledex.pns.bind;

import android.content.Context;

import cn.evledex.pns.bind.tag.ClientTagTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 用户标签：opType 2 添加，1 删除（与用户列表的增删一致）
 */
public class TagManager {

	private static TagManager instance = null;

	private final Context context;

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	private TagManager(Context context) {
		this.context = context;
	}

	public static synchronized TagManager getInstance(Context context) {
		if (instance == null) {
			instance = new TagManager(context.getApplicationContext());
		}
		return instance;
	}

	public void setTag(String uid, String tagName) {
		executor.execute(new ClientTagTask(context, tagName, uid, 2));
	}

	public void delTag(String uid, String tagName) {
		executor.execute(new ClientTagTask(context, tagName, uid, 1));
	}
}
