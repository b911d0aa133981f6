package com.velnenia.activity;

/**
 * 成员退网（OpFamily.do action=5）的回调：与拆网一样清空本地成员，回到组网界面
 */
public class QuitNetworkCallback extends DismantleNetworkCallback {

	public QuitNetworkCallback(FamilyNetworkActivity activity, FamilyNetworkActivity outer) {
		super(activity, outer);
	}
}
