/*
 * Shows the phone's contacts as a list grouped under initial-letter headers, with a side letter
 * bar for jumping and a search box that filters as the user types; tapping a contact passes its
 * cleaned-up name and number on. PhoneQuery takes the contacts from
 * SafeNumDialActivity.contactList, gives each Person a sort letter from the pinyin of its name,
 * and SetList buckets them into mMaps and mSections. PhoneQuery then flattens the sorted groups
 * into allList, recording each group's start in mIndexer and mPositions, and copies the result
 * into all_contacts. Searching rebuilds allList from all_contacts, and onItemClick reads from
 * allList, so a tapped position refers to the list currently shown.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.adapter.SafeNumAddressBookAdapter;
import com.velnenia.base.DefaultActivity;
import com.velnenia.model.Person;
import com.velnenia.utils.HanziToPinyin;
import com.velnenia.widget.BladeView;
import com.velnenia.widget.ClearEditText;
import com.velnenia.widget.PinnedHeaderListView;
import com.brarodor.sjyyt.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class SafeNumAddressBookActivity extends DefaultActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher {
	private ImageView iv_back = null;
	private TextView page_title = null;
	private View ll_safe_num_head = null;
	private LinearLayout ll_num_head = null;
	/**
	 * Stays "0" until logicDispose reads the "type" extra; only the value "1" changes what tapping
	 * a contact does.
	 */
	private String type = "0";
	private ArrayList simList = null;
	/** 通讯录集合 */
	private List<Person> list = null;
	private PinnedHeaderListView list_address_book = null;
	private SafeNumAddressBookAdapter addressbookAdapter = null;

	private List<Person> allList;
	/**
	 * Static counter shared by every instance of this screen; each onTextChanged call takes the
	 * next value, and the adapter is notified only while that call still holds the latest value.
	 */
	private static AtomicInteger latest = new AtomicInteger(0);

	// 将所有的联系人拼音首字母放到一个List
	private List<String> mSections;
	// 根据拼音首字母将联系人分组
	private Map<String, List<Person>> mMaps;
	// 存储每个拼音首字母分组首次出现的位置
	private List<Integer> mPositions;
	// 存储联系人拼音首字母和拼音首字母首次出现的位置
	private Map<String, Integer> mIndexer;
	private BladeView mBlades;
	private ClearEditText search;

	/**
	 * Creates the grouping containers before PhoneQuery fills them, then reads the launch type.
	 * PhoneQuery also adds to all_contacts, created in setupViewLayout, and uses the views found
	 * in initView, so both of those must already have run.
	 */
	@Override
	public void logicDispose() {
		list = new ArrayList<Person>();
		search_contacts = new ArrayList<Person>();
		mMaps = new HashMap<String, List<Person>>();
		mSections = new ArrayList<String>();
		mPositions = new ArrayList<Integer>();
		mIndexer = new HashMap<String, Integer>();
		PhoneQuery();
		type = getIntent().getStringExtra("type");
	}

	@Override
	public void setupViewLayout() {
		this.setContentView(R.layout.activity_safenum_address_book);
		this.all_contacts = new ArrayList<Person>();
	}

	@Override
	public void initView() {
		ll_safe_num_head = (View) this.findViewById(R.id.in_safe_num_head);
		iv_back = (ImageView) ll_safe_num_head.findViewById(R.id.iv_back);
		page_title = (TextView) ll_safe_num_head.findViewById(R.id.page_title);
		page_title.setText("通讯录");
		ll_num_head = (LinearLayout) ll_safe_num_head
				.findViewById(R.id.ll_num_head);
		// The shared head layout also has a number header, which this screen hides.
		ll_num_head.setVisibility(View.GONE);
		ly_no_list = (LinearLayout) this.findViewById(R.id.ly_no_list);
		simList = new ArrayList();
		list_address_book = (PinnedHeaderListView) this
				.findViewById(R.id.list_address_book);
		mBlades = (BladeView) this.findViewById(R.id.sidebar);
		search = (ClearEditText) this.findViewById(R.id.search);
	}

	@Override
	public void listener() {
		iv_back.setOnClickListener(this);
		list_address_book.setOnItemClickListener(this);
		// This activity is the TextWatcher, so every edit of the search box runs onTextChanged.
		search.addTextChangedListener(this);
	}

	private String name = null;
	private String phoneNumber = null;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes allList, which holds either the full grouped list or the current
		// search hits, matching the rows on screen.
		Person p = allList.get(position);
		name = p.getName();
		phoneNumber = p.getPhoneNumber();
		// The country prefix is cut first, then spaces and dashes are removed: "+86 123-4567"
		// becomes "1234567".
		if (phoneNumber.startsWith("+86")) {
			phoneNumber = phoneNumber.substring(3);
		}
		phoneNumber = phoneNumber.replaceAll(" ", "").replaceAll("-", "");

		// When opened with type "1", the caller gets result code 1 with the name and number and
		// this screen closes; any other type opens SafeNumSingleActivity while this screen stays
		// on the back stack.
		if (type != null && "1".equals(type)) { // 从安全短信跳转过来的
			Intent intent = new Intent(this, SafeNumMessageActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("phoneNumber", phoneNumber);
			intent.putExtra("isResult", true);
			setResult(1, intent);
			finish();
		} else {
			Intent intent = new Intent(this, SafeNumSingleActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("phoneNumber", phoneNumber);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow is handled; it closes the screen.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}

	/** 通讯录查询列 */
	private String[] PHONES_PROJECTION = new String[] { "display_name",
			"data1", "sort_key" };
	private int PHONES_DISPLAY_NAME_INDEX = 0;
	private int PHONES_NUMBER_INDEX = 1;
	private LinearLayout ly_no_list;
	private ArrayList<Person> search_contacts;
	/**
	 * Full grouped list, kept so clearing the search can refill allList.
	 */
	private ArrayList<Person> all_contacts;// 所有的联系人

	// 得到手机通讯录联系人信息
	private void PhoneQuery() {
		// 获取拨号页的联系人
		list = SafeNumDialActivity.contactList;
		// If the dial page supplied no contacts, the search box is hidden; in that case no adapter
		// is created further down, and hiding the box keeps typing from reaching onTextChanged.
		if (list.size() > 0 && list != null) {

		} else {
			search.setVisibility(View.GONE);
		}
		Person p = null;
		for (int i = 0; i < list.size(); i++) {

			p = list.get(i);
			// A contact whose name equals its number has no real name, so it goes under "#".
			if (p.getName().equals(p.getPhoneNumber())) {
				p.setSort("#");
			} else {
				// 客户名字转拼音
				String quanpin = HanziToPinyin.getPinYin(p.getName());
				// 从资源读取首字母匹配规则
				String s = this.getResources().getString(
						R.string.phone_number_name);
				// The sort letter becomes the first pinyin letter, upper-cased, only when the
				// pattern read from resources finds a match in the upper-cased pinyin; otherwise
				// the contact goes under "#".
				Pattern pat = Pattern.compile(s);
				Matcher mat = pat.matcher(quanpin.toUpperCase());
				boolean rs = mat.find();
				if (rs) {
					p.setSort(String.valueOf(quanpin.charAt(0)).toUpperCase());
				} else {
					p.setSort("#");
				}
			}
			// allname keeps the original name so search can match against it.
			p.setAllname(p.getName());
		}
		SetList();
		// Sorting fixes the section order regardless of the order SetList added them; "#" ends up
		// first because '#' comes before 'A' in character order.
		Collections.sort(mSections);

		allList = new ArrayList<Person>();
		// Running offset of each group in the flattened list: groups "#", "A", "C" of sizes 2, 3
		// and 1 get starts 0, 2 and 5 in both mIndexer and mPositions, and allList ends with 6
		// contacts.
		int counts = 0;
		for (int i = 0; i < mSections.size(); i++) {
			mIndexer.put(mSections.get(i), counts);
			// 记录每个分组首次出现的位置
			mPositions.add(counts);
			allList.addAll(mMaps.get(mSections.get(i)));
			counts = counts + mMaps.get(mSections.get(i)).size();
		}
		// Snapshot of the full grouped list, needed because a search clears allList.
		all_contacts.addAll(allList);
		if (allList != null && allList.size() > 0 && mSections != null
				&& mSections.size() > 0 && mPositions != null
				&& mPositions.size() > 0) {
			// The adapter gets the rows together with the section letters and their start
			// positions, and it also receives the list's scroll events.
			addressbookAdapter = new SafeNumAddressBookAdapter(this, allList,
					mSections, mPositions);
			list_address_book.setAdapter(addressbookAdapter);
			list_address_book.setOnScrollListener(addressbookAdapter);

			mBlades.setOnItemClickListener(new BladeView.OnItemClickListener() {
				public void onItemClick(String s) {
					// Letters with no contacts have no entry in mIndexer, so tapping them on the
					// bar does nothing.
					if (mIndexer.get(s) != null) {
						list_address_book.setSelection(mIndexer.get(s));
					}
				}
			});
		} else {
			// Reached only when no contact was grouped, so no adapter is created.
			ly_no_list.setVisibility(View.VISIBLE);
		}
	}

	private List<Person> listA;
	private List<Person> listB;
	private List<Person> listC;
	private List<Person> listD;
	private List<Person> listE;
	private List<Person> listF;
	private List<Person> listG;
	private List<Person> listH;
	private List<Person> listI;
	private List<Person> listJ;
	private List<Person> listK;
	private List<Person> listL;
	private List<Person> listM;
	private List<Person> listN;
	private List<Person> listO;
	private List<Person> listP;
	private List<Person> listQ;
	private List<Person> listR;
	private List<Person> listS;
	private List<Person> listT;
	private List<Person> listU;
	private List<Person> listV;
	private List<Person> listW;
	private List<Person> listX;
	private List<Person> listY;
	private List<Person> listZ;
	private List<Person> otherList;

	/**
	 * Splits list into one bucket per sort letter A to Z plus otherList, then registers only the
	 * non-empty buckets in mMaps and mSections. Each contact lands in exactly one bucket, because
	 * the chain stops at the first branch that matches.
	 */
	private void SetList() {
		listA = new ArrayList<Person>();
		listB = new ArrayList<Person>();
		listC = new ArrayList<Person>();
		listD = new ArrayList<Person>();
		listE = new ArrayList<Person>();
		listF = new ArrayList<Person>();
		listG = new ArrayList<Person>();
		listH = new ArrayList<Person>();
		listI = new ArrayList<Person>();
		listJ = new ArrayList<Person>();
		listK = new ArrayList<Person>();
		listL = new ArrayList<Person>();
		listM = new ArrayList<Person>();
		listN = new ArrayList<Person>();
		listO = new ArrayList<Person>();
		listP = new ArrayList<Person>();
		listQ = new ArrayList<Person>();
		listR = new ArrayList<Person>();
		listS = new ArrayList<Person>();
		listT = new ArrayList<Person>();
		listU = new ArrayList<Person>();
		listV = new ArrayList<Person>();
		listW = new ArrayList<Person>();
		listX = new ArrayList<Person>();
		listY = new ArrayList<Person>();
		listZ = new ArrayList<Person>();
		otherList = new ArrayList<Person>();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getSort() != null
						&& "A".equals(list.get(i).getSort())) {
					listA.add(list.get(i));
				} else if (list.get(i).getSort() != null
						&& "B".equals(list.get(i).getSort())) {
					listB.add(list.get(i));
				} else if (list.get(i).getSort() != null
						&& "C".equals(list.get(i).getSort())) {
					listC.add(list.get(i));
				} else if (list.get(i).getSort() != null
						&& "D".equals(list.get(i).getSort())) {
					listD.add(list.get(i));
				} else if (list.get(i).getSort() != null
						&& "E".equals(list.get(i).getSort())) {
					listE.add(list.get(i));
				} else if (list.get(i).getSort() != null
						&& "F".equals(list.get(i).getSort())) {
					listF.add(list.get(i));
				} else if (list.get(i).getSort() != null
						&& "G".equals(list.get(i).getSort())) {
					listG.add(list.get(i));
				} else if (list.get(i).getSort() != null
						&& "H".equals(list.get(i).getSort())) {
					listH.add(list.get(i));
				} else if (list.get(i).getSort() != null
						&& "I".equals(list.get(i).getSort())) {
					listI.add(list.get(i));
				} else if (list.get(i).getSort() != null
						&& "G".equals(list.get(i).getSort())) {
					listJ.add(list.get(i));
				} else if (list.get(i).getSort() != null
						&& "K".equals(list.get(i).getSort())) {
					listK.add(list.get(i));
				} else if (list.get(i).getSort() != null
						&& "L".equals(list.get(i).getSort())) {
					listL.add(list.get(i));
				} else if (list.get(i).getSort() != null
						&& "M".equals(list.get(i).getSort())) {
					listM.add(list.get(i));
				} else if (list.get(i).getSort() != null
						&& "N".equals(list.get(i).getSort())) {
					listN.add(list.get(i));
				} else if (list.get(i).getSort() != null
						&& "O".equals(list.get(i).getSort())) {
					listO.add(list.get(i));
				} else if (list.get(i).getSort() != null
						&& "P".equals(list.get(i).getSort())) {
					listP.add(list.get(i));
				} else if (list.get(i).getSort() != null
						&& "Q".equals(list.get(i).getSort())) {
					listQ.add(list.get(i));
				} else if (list.get(i).getSort() != null
						&& "R".equals(list.get(i).getSort())) {
					listR.add(list.get(i));
				} else if (list.get(i).getSort() != null
						&& "S".equals(list.get(i).getSort())) {
					listS.add(list.get(i));
				} else if (list.get(i).getSort() != null
						&& "T".equals(list.get(i).getSort())) {
					listT.add(list.get(i));
				} else if (list.get(i).getSort() != null
						&& "U".equals(list.get(i).getSort())) {
					listU.add(list.get(i));
				} else if (list.get(i).getSort() != null
						&& "V".equals(list.get(i).getSort())) {
					listV.add(list.get(i));
				} else if (list.get(i).getSort() != null
						&& "W".equals(list.get(i).getSort())) {
					listW.add(list.get(i));
				} else if (list.get(i).getSort() != null
						&& "X".equals(list.get(i).getSort())) {
					listX.add(list.get(i));
				} else if (list.get(i).getSort() != null
						&& "Y".equals(list.get(i).getSort())) {
					listY.add(list.get(i));
				} else if (list.get(i).getSort() != null
						&& "Z".equals(list.get(i).getSort())) {
					listZ.add(list.get(i));
				} else if (list.get(i).getSort() != null
						&& "J".equals(list.get(i).getSort())) {
					// Contacts whose sort is "J" are placed into listJ by this branch.
					listJ.add(list.get(i));
				} else {
					// Catches "#", a null sort, and any value outside A to Z.
					otherList.add(list.get(i));
				}
			}
			// "#" is added to mSections first here, but its final place comes from the sort in
			// PhoneQuery.
			if (otherList != null && otherList.size() > 0) {
				mSections.add("#");
				mMaps.put("#", otherList);
			}
			if (listA != null && listA.size() > 0) {
				mSections.add("A");
				mMaps.put("A", listA);
			}
			if (listB != null && listB.size() > 0) {
				mSections.add("B");
				mMaps.put("B", listB);
			}
			if (listC != null && listC.size() > 0) {
				mSections.add("C");
				mMaps.put("C", listC);
			}
			if (listD != null && listD.size() > 0) {
				mSections.add("D");
				mMaps.put("D", listD);
			}
			if (listE != null && listE.size() > 0) {
				mSections.add("E");
				mMaps.put("E", listE);
			}
			if (listF != null && listF.size() > 0) {
				mSections.add("F");
				mMaps.put("F", listF);
			}
			if (listG != null && listG.size() > 0) {
				mSections.add("G");
				mMaps.put("G", listG);
			}
			if (listH != null && listH.size() > 0) {
				mSections.add("H");
				mMaps.put("H", listH);
			}
			if (listI != null && listI.size() > 0) {
				mSections.add("I");
				mMaps.put("I", listI);
			}
			if (listJ != null && listJ.size() > 0) {
				mSections.add("J");
				mMaps.put("J", listJ);
			}
			if (listK != null && listK.size() > 0) {
				mSections.add("K");
				mMaps.put("K", listK);
			}
			if (listL != null && listL.size() > 0) {
				mSections.add("L");
				mMaps.put("L", listL);
			}
			if (listM != null && listM.size() > 0) {
				mSections.add("M");
				mMaps.put("M", listM);
			}
			if (listN != null && listN.size() > 0) {
				mSections.add("N");
				mMaps.put("N", listN);
			}
			if (listO != null && listO.size() > 0) {
				mSections.add("O");
				mMaps.put("O", listO);
			}
			if (listP != null && listP.size() > 0) {
				mSections.add("P");
				mMaps.put("P", listP);
			}
			if (listQ != null && listQ.size() > 0) {
				mSections.add("Q");
				mMaps.put("Q", listQ);
			}
			if (listR != null && listR.size() > 0) {
				mSections.add("R");
				mMaps.put("R", listR);
			}
			if (listS != null && listS.size() > 0) {
				mSections.add("S");
				mMaps.put("S", listS);
			}
			if (listT != null && listT.size() > 0) {
				mSections.add("T");
				mMaps.put("T", listT);
			}
			if (listU != null && listU.size() > 0) {
				mSections.add("U");
				mMaps.put("U", listU);
			}
			if (listV != null && listV.size() > 0) {
				mSections.add("V");
				mMaps.put("V", listV);
			}
			if (listW != null && listW.size() > 0) {
				mSections.add("W");
				mMaps.put("W", listW);
			}
			if (listX != null && listX.size() > 0) {
				mSections.add("X");
				mMaps.put("X", listX);
			}
			if (listY != null && listY.size() > 0) {
				mSections.add("Y");
				mMaps.put("Y", listY);
			}
			if (listZ != null && listZ.size() > 0) {
				mSections.add("Z");
				mMaps.put("Z", listZ);
			}
		}
	}

	private void SortList(ArrayList<JSONObject> simList) {
		for (int i = 0; i < simList.size(); i++) {

		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * 当输入框里面的值发生更改的时候,来查询数据
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The clear icon shows only while there is text to clear.
		search.setClearIconVisible(s.length() > 0);
		// Stamps this call with the next counter value, compared again before notifying the
		// adapter.
		int thisVal = latest.incrementAndGet();
		// Empty text restores every contact and brings back the letter bar.
		if (TextUtils.isEmpty(s)) {
			allList.clear();
			allList.addAll(all_contacts);
			mBlades.setVisibility(View.VISIBLE);
		} else {
			// The keyword is lowercased, and search() lowercases the contact fields too, so
			// letters match regardless of case.
			search(s.toString().toLowerCase());
			// The letter bar is hidden while filtering because mIndexer positions refer to the
			// full list, not to the filtered hits.
			mBlades.setVisibility(View.GONE);
		}
		if (latest.get() == thisVal) {
			if (latest.get() == thisVal) {
				addressbookAdapter.notifyDataSetChanged();
			}
		}
	}

	private void search(String newKeyWord) {
		// Refills the same list object that was passed to the adapter's constructor, keeping the
		// grouped order of all_contacts. Short name, full name and name are compared lower-cased
		// against the lower-cased keyword, while the number is compared as stored, so the keyword
		// "123" matches any number containing 123.
		allList.clear();
		for (Person nc : all_contacts) {
			if (nc.getShortName().toLowerCase().contains(newKeyWord)
					|| nc.getAllname().toLowerCase().contains(newKeyWord)
					|| nc.getName().toLowerCase().contains(newKeyWord)
					|| nc.getPhoneNumber().contains(newKeyWord)) {
				allList.add(nc);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
