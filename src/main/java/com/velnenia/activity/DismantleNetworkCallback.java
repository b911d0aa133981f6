package com.velnenia.activity;

import android.view.View;

import com.velnenia.base.DefaultActivity;
import com.velnenia.model.Base;
import com.velnenia.utils.Utils;

/**
 * 拆网（OpFamily.do action=4）的回调：清空本地成员，回到组网界面
 */
public class DismantleNetworkCallback extends DefaultActivity.DataCallback<Base> {
	FamilyNetworkActivity activity;

	public DismantleNetworkCallback(FamilyNetworkActivity activity, FamilyNetworkActivity outer) {
		outer.super();
		this.activity = activity;
	}

	@Override
	public void processData(Base data, boolean success) throws Exception {
		if (success) {
			FamilyNetworkActivity.clearLocalMembers(activity);
			FamilyNetworkActivity.exitChangeMode(activity);
			activity.familyItems.clear();
			activity.usedShortNums.clear();
			// 组网界面上次的待组网列表已不再有效
			activity.relationList.setAdapter(null);
			activity.familyInfoLayout.setVisibility(View.GONE);
			activity.emptyHintText.setVisibility(View.GONE);
			FamilyNetworkActivity.showMemberViews(activity);
		}
		if (data != null) {
			Utils.showToast(activity, "" + data.getMsg());
		}
	}
}
