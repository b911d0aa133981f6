package com.velnenia.activity;

import android.view.View;

import com.velnenia.base.DefaultActivity;
import com.velnenia.model.Family;
import com.velnenia.model.FamilyAdd;
import com.velnenia.utils.Utils;

/**
 * 主号修改成员短号（OpFamily.do action=8）的回调：替换正在编辑的成员，回到主号界面
 */
public class ShortNumChangeCallback extends DefaultActivity.DataCallback<FamilyAdd> {
	private FamilyNetworkActivity activity;

	public ShortNumChangeCallback(FamilyNetworkActivity activity, FamilyNetworkActivity outer) {
		outer.super();
		this.activity = activity;
	}

	@Override
	public void processData(FamilyAdd data, boolean success) throws Exception {
		if (success && data != null) {
			// 与只改名字时一样整条替换，保持列表顺序
			Family.FamilyItem item = new Family.FamilyItem();
			item.setPhonenum(activity.itemPhone);
			item.setShortnum(data.getShortnum());
			item.setName(activity.nameInput.getText().toString().trim());
			item.setFlag(activity.itemFlag);
			activity.familyItems.set(activity.selectedIndex, item);
			activity.updateItemLocally(item);
			activity.usedShortNums.remove(activity.itemShortNum);
			activity.usedShortNums.add(data.getShortnum());
			activity.inEditMode = false;
			activity.parentAdapter = activity.new ParentListAdapter(activity, activity.familyItems);
			activity.parentList.setAdapter(activity.parentAdapter);
			activity.addView.setVisibility(View.GONE);
			activity.parentView.setVisibility(View.VISIBLE);
		}
		if (data != null) {
			Utils.showToast(activity, "" + data.getMsg());
		}
	}
}
