package com.velnenia.activity;

/**
 * 主号界面里的编辑按钮，与成员界面的编辑相同
 */
public class ParentEditClickListener extends MemberEditClickListener {

	public ParentEditClickListener(FamilyNetworkActivity.ParentListAdapter adapter) {
		super(adapter);
	}
}
