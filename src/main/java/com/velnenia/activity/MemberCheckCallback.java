package com.velnenia.activity;

import android.view.View;

import com.velnenia.base.DefaultActivity;
import com.velnenia.model.FamilyAddCheck;
import com.velnenia.utils.Utils;

/**
 * 组网前校验号码（OpFamily.do action=9）的回调：号码可加入时放进待组网列表
 */
public class MemberCheckCallback extends DefaultActivity.DataCallback<FamilyAddCheck> {
	private FamilyNetworkActivity activity;

	public MemberCheckCallback(FamilyNetworkActivity activity, FamilyNetworkActivity outer) {
		outer.super();
		this.activity = activity;
	}

	@Override
	public void processData(FamilyAddCheck data, boolean success) throws Exception {
		if (success) {
			FamilyNetworkActivity.addZuwangMember(activity);
			activity.simpleAdapter = activity.new SimpleMemberAdapter(activity, activity.familyItems);
			activity.relationList.setAdapter(activity.simpleAdapter);
			// 清空输入框，所以放在读取输入的 addZuwangMember 之后
			activity.refreshMemberCount();
			activity.familyInfoLayout.setVisibility(View.VISIBLE);
			activity.emptyHintText.setVisibility(View.VISIBLE);
		} else if (data != null) {
			Utils.showToast(activity, "" + data.getMsg());
		}
	}
}
