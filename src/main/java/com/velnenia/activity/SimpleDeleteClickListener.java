package com.velnenia.activity;

import android.view.View;

/**
 * 组网界面待组网列表里的删除按钮：还未组网，只从本地列表去掉
 */
public class SimpleDeleteClickListener implements View.OnClickListener {

	public SimpleDeleteClickListener(FamilyNetworkActivity.SimpleMemberAdapter adapter) {
	}

	@Override
	public void onClick(View v) {
		FamilyNetworkActivity activity = (FamilyNetworkActivity) v.getContext();
		activity.deleteIndex = (String) v.getTag();
		activity.removeSelectedMember();
		activity.refreshMemberCount();
	}
}
