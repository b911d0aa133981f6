package com.velnenia.activity;

import android.view.View;
import android.widget.BaseAdapter;

import com.velnenia.model.Family;

/**
 * 成员列表里的编辑按钮：把该成员填进编辑界面。主号可以改短号、删除成员，成员只能改名字
 */
public class MemberEditClickListener implements View.OnClickListener {
	private BaseAdapter adapter;

	public MemberEditClickListener(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		FamilyNetworkActivity activity = (FamilyNetworkActivity) v.getContext();
		int position = Integer.parseInt((String) v.getTag());
		Family.FamilyItem item = (Family.FamilyItem) adapter.getItem(position);
		activity.selectedIndex = position;
		activity.itemPhone = item.getPhonenum();
		activity.itemShortNum = item.getShortnum();
		// 保存时直接比较名字，服务端返回的成员没有名字
		activity.itemName = item.getName() != null ? item.getName() : "";
		activity.itemFlag = item.getFlag();
		activity.inEditMode = true;
		FamilyNetworkActivity.fillEditViews(activity);
		if ("0".equals(activity.currentFlag)) {
			activity.deleteButton.setVisibility(View.VISIBLE);
			activity.parentView.setVisibility(View.GONE);
		} else {
			activity.deleteButton.setVisibility(View.GONE);
			activity.memberView.setVisibility(View.GONE);
		}
		activity.addView.setVisibility(View.VISIBLE);
	}
}
