/*
 * Keeps one process-wide VelneNiaManager holding a Context. getInstance creates it lazily under a
 * lock, and later calls ignore their argument. The public constructor replaces the shared instance
 * directly.
 */
package com.velnenia.base;

import android.content.Context;

/**
 * @ClassName: VelneNiaManager
 * @Description: 全局单例管理类
 */
public class VelneNiaManager {
	public static int notyficationId = 100;// 通知编号

	public static VelneNiaManager velneNiaManager = null;
	public Context context;

	private VelneNiaManager() {

	}

	public VelneNiaManager(Context mContext) {
		this.context = mContext;
		velneNiaManager = this;
	}

	public static synchronized VelneNiaManager getInstance(Context mContext) {
		if (velneNiaManager == null) {
			velneNiaManager = new VelneNiaManager(mContext);
		}
		return velneNiaManager;
	}

}
