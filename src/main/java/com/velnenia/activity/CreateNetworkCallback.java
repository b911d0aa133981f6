package com.velnenia.activity;

import com.velnenia.model.Family;
import com.velnenia.utils.Utils;

/**
 * 组网（OpFamily.do action=1）的回调：返回新亲情网的成员与短号，之后与查询结果一样显示主号界面
 */
public class CreateNetworkCallback extends FamilyInfoCallback {

	public CreateNetworkCallback(FamilyNetworkActivity activity, FamilyNetworkActivity outer) {
		super(activity, outer);
	}

	@Override
	public void processData(Family data, boolean success) throws Exception {
		super.processData(data, success);
		if (success && data != null) {
			Utils.showToast(activity, "" + data.getMsg());
		}
	}
}
