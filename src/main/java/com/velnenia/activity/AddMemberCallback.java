package com.velnenia.activity;

import com.velnenia.base.DefaultActivity;
import com.velnenia.model.FamilyAdd;
import com.velnenia.utils.Utils;

/**
 * 主号添加成员（OpFamily.do action=2）的回调：按返回的号码和短号加入列表
 */
public class AddMemberCallback extends DefaultActivity.DataCallback<FamilyAdd> {
	private FamilyNetworkActivity activity;

	public AddMemberCallback(FamilyNetworkActivity activity, FamilyNetworkActivity outer) {
		outer.super();
		this.activity = activity;
	}

	@Override
	public void processData(FamilyAdd data, boolean success) throws Exception {
		if (success && data != null) {
			activity.familyAdd = data;
			FamilyNetworkActivity.addParentMember(activity);
			activity.usedShortNums.add(data.getShortnum());
			activity.parentAdapter = activity.new ParentListAdapter(activity, activity.familyItems);
			activity.parentList.setAdapter(activity.parentAdapter);
			activity.updateTitleCount();
			FamilyNetworkActivity.memberInput.setText("");
			Utils.showToast(activity, "" + data.getMsg());
		} else if (data != null) {
			Utils.showToast(activity, "" + data.getMsg());
		}
	}
}
