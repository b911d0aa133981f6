/*
 * Represents a phone contact and derives search keys from its name: setName stores the pinyin of
 * the whole name, an initials string built one character at a time, and both turned into digits by
 * phone-keypad letters. Identity rests on the phone number alone, for equals and hashCode alike.
 */
package com.velnenia.model;

import com.velnenia.utils.HanziToPinyin;

/**
 * 手机通讯录的联系人
 */
public class Person{
	
	private String name;
	private String shortName;
	private String formattedShortName;
	private String formattedFullName;
	private String fullName;
	private String phoneNumber;
	private String sortkey;
	private String sort;
	private String dial_date;
	private int    dial_type;
	private String allname;
	private boolean calledSafely;
	
	public boolean isCalledSafely() {
		return calledSafely;
	}
	
	public void setCalledSafely(boolean calledSafely) {
		this.calledSafely = calledSafely;
	}
	
	public String getAllname() {
		return allname;
	}
	
	public void setAllname(String allname) {
		// The argument is converted to pinyin before storing, and the keypad forms from setName
		// are not recomputed, so they may then disagree with allname.
		this.allname = HanziToPinyin.getPinYin(allname);
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
		this.allname = HanziToPinyin.getPinYin(name);
		// Order matters: allname and shortName must be set before the two digit forms computed
		// from them on the next lines.
		this.shortName = generateShort(name);
		this.formattedShortName = getNameNum(shortName);
		this.formattedFullName = getNameNum(allname);
	}
	
	public String getPhoneNumber() {
		return phoneNumber;
	}
	
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	
	public String getSortkey() {
		return sortkey;
	}
	
	public void setSortkey(String sortkey) {
		this.sortkey = sortkey;
	}
	
	public String getSort() {
		return sort;
	}
	
	public void setSort(String sort) {
		this.sort = sort;
	}
	
	public int getDial_type() {
		return dial_type;
	}
	
	public void setDial_type(int dial_type) {
		this.dial_type = dial_type;
	}
	
	public String getDial_date() {
		return dial_date;
	}
	
	public void setDial_date(String dial_date) {
		this.dial_date = dial_date;
	}

	public String getFormattedShortName() {
		return formattedShortName;
	}

	public String getShortName() {
		return shortName;
	}

	public String getFormattedFullName() {
		return formattedFullName;
	}
	
	@Override
	public boolean equals(Object obj) {	
		boolean ans = this == obj;
		if (!ans) {
			if (!(obj instanceof Person)) return false;
			Person objPerson = (Person)obj;
			// Contacts with different names but the same number are equal, so collections holding
			// Person treat them as one entry.
			ans = this.phoneNumber.equals(objPerson.phoneNumber);
		}
		return ans;
	}
	
	@Override
	public int hashCode() {
		return this.phoneNumber.hashCode();
	}
	
	// 取每个字拼音的首字母组成简称
	private String generateShort(String name) {
		if (name == null || name.length() == 0) {
			return "";
		}
		int len = name.length();
		char short_name[] = new char[len];
		for (int i = 0; i < len; i++) {
			// Converts the suffix starting at i and keeps its first letter, so each slot gets the
			// initial of the character at i; if that pinyin is empty the slot stays the zero char,
			// keeping the result as long as the name.
			String lname = HanziToPinyin.getPinYin(name.substring(i));
			if (lname.length() > 0) {
				short_name[i] = lname.charAt(0);
			}
			
		}
		String ret = new String(short_name);
		return ret;
	}
	
	// 按电话键盘把字母转换成数字
	private String getNameNum(String name) {
		if (name == null || name.length() == 0) {
			return "";
		}
		int len = name.length();
		char shortName[] = new char[len];
		for (int i = 0; i < len; i++) {
			// For example "zhang" becomes "94264": z to 9, h to 4, a to 2, n to 6, g to 4.
			shortName[i] = getOneNumFromAlpha(name.charAt(i));
		}
		String ret = new String(shortName);
		return ret;
	}
	
	private char getOneNumFromAlpha(char firstAlpha) {
		// Only lower-case a to z are mapped; upper-case letters, digits, spaces and any other char
		// fall through to '0'.
		char ret = '0';
		switch (firstAlpha) {
		case 'a':
		case 'b':
		case 'c':
			ret = '2';
			break;
		case 'd':
		case 'e':
		case 'f':
			ret = '3';
			break;
		case 'g':
		case 'h':
		case 'i':
			ret = '4';
			break;
		case 'j':
		case 'k':
		case 'l':
			ret = '5';
			break;
		case 'm':
		case 'n':
		case 'o':
			ret = '6';
			break;
		case 'p':
		case 'q':
		case 'r':
		case 's':
			ret = '7';
			break;
		case 't':
		case 'u':
		case 'v':
			ret = '8';
			break;
		case 'w':
		case 'x':
		case 'y':
		case 'z':
			ret = '9';
			break;
		default:
			break;
		}
		return ret;
	}
	
	
}
