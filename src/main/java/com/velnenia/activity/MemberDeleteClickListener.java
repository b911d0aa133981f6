package com.velnenia.activity;

import android.view.View;

/**
 * 成员界面本人一行的删除按钮：确认后退出亲情网
 */
public class MemberDeleteClickListener implements View.OnClickListener {

	public MemberDeleteClickListener(FamilyNetworkActivity.MemberListAdapter adapter) {
	}

	@Override
	public void onClick(View v) {
		// 行由界面的 LayoutInflater 生成，按钮的 Context 就是亲情网界面
		FamilyNetworkActivity activity = (FamilyNetworkActivity) v.getContext();
		FamilyNetworkActivity.setQuitConfirmType(activity);
		activity.setConfirmText();
		activity.showConfirmPopup();
	}
}
