package com.velnenia.activity;

import com.velnenia.base.DefaultActivity;
import com.velnenia.model.Family;
import com.velnenia.utils.Utils;

import java.util.ArrayList;

/**
 * 亲情网查询（OpFamily.do action=0）的回调：保存成员列表与业务介绍，按本人身份显示组网、主号或成员界面
 */
public class FamilyInfoCallback extends DefaultActivity.DataCallback<Family> {
	FamilyNetworkActivity activity;

	public FamilyInfoCallback(FamilyNetworkActivity activity, FamilyNetworkActivity outer) {
		outer.super();
		this.activity = activity;
	}

	@Override
	public void processData(Family data, boolean success) throws Exception {
		if (success && data != null) {
			activity.family = data;
			activity.info = data.getInfo();
			activity.upgradeState = data.getUpgradestate();
			// 未组网时列表为空，组网界面往里添加成员
			activity.familyItems = data.getList() != null ? data.getList()
					: new ArrayList<Family.FamilyItem>();
			// 名字只存在本地，按号码合并进来
			FamilyNetworkActivity.reloadLocalMembers(activity);
			FamilyNetworkActivity.showMemberViews(activity);
			if ("0".equals(activity.currentFlag)) {
				activity.parentAdapter = activity.new ParentListAdapter(activity, activity.familyItems);
				activity.parentList.setAdapter(activity.parentAdapter);
			} else if ("1".equals(activity.currentFlag)) {
				activity.memberAdapter = activity.new MemberListAdapter(activity, activity.familyItems);
				activity.memberList.setAdapter(activity.memberAdapter);
			}
		} else if (data != null) {
			Utils.showToast(activity, "" + data.getMsg());
		}
	}
}
