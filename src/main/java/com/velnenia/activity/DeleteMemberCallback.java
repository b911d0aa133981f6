package com.velnenia.activity;

import android.view.View;

import com.velnenia.base.DefaultActivity;
import com.velnenia.model.Base;
import com.velnenia.model.Family;
import com.velnenia.utils.Utils;

/**
 * 主号删除成员（OpFamily.do action=3）的回调：删掉正在编辑的成员；只剩主号时亲情网已拆除，回到组网界面
 */
public class DeleteMemberCallback extends DefaultActivity.DataCallback<Base> {
	private FamilyNetworkActivity activity;

	public DeleteMemberCallback(FamilyNetworkActivity activity, FamilyNetworkActivity outer) {
		outer.super();
		this.activity = activity;
	}

	@Override
	public void processData(Base data, boolean success) throws Exception {
		if (success) {
			Family.FamilyItem item = activity.familyItems.remove(activity.selectedIndex);
			activity.deleteItemLocally(item);
			activity.usedShortNums.remove(item.getShortnum());
			if (activity.familyItems.size() <= 1) {
				FamilyNetworkActivity.clearLocalMembers(activity);
				activity.familyItems.clear();
				activity.relationList.setAdapter(null);
				activity.familyInfoLayout.setVisibility(View.GONE);
				activity.emptyHintText.setVisibility(View.GONE);
				FamilyNetworkActivity.showMemberViews(activity);
			} else {
				activity.inEditMode = false;
				activity.parentAdapter = activity.new ParentListAdapter(activity, activity.familyItems);
				activity.parentList.setAdapter(activity.parentAdapter);
				activity.updateTitleCount();
				activity.addView.setVisibility(View.GONE);
				activity.parentView.setVisibility(View.VISIBLE);
			}
		}
		if (data != null) {
			Utils.showToast(activity, "" + data.getMsg());
		}
	}
}
