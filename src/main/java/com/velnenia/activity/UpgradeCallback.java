package com.velnenia.activity;

import com.velnenia.base.DefaultActivity;
import com.velnenia.model.FamilyUpgrade;
import com.velnenia.utils.Utils;

/**
 * 亲情网升级（OpFamily.do action=6）的回调。升级状态按位记录：1 为选项一已升级，2 为选项二，3 为两项都已升级
 */
public class UpgradeCallback extends DefaultActivity.DataCallback<FamilyUpgrade> {
	private FamilyNetworkActivity activity;
	private int flag;

	public UpgradeCallback(FamilyNetworkActivity activity, FamilyNetworkActivity outer, int flag) {
		outer.super();
		this.activity = activity;
		this.flag = flag;
	}

	@Override
	public void processData(FamilyUpgrade data, boolean success) throws Exception {
		if (success) {
			activity.upgradeState = String.valueOf(Integer.parseInt(activity.upgradeState) | flag);
			activity.updateUpgradeButtons();
		}
		if (data != null) {
			Utils.showToast(activity, "" + data.getMsg());
		}
	}
}
