/*
 * Carries one activity's details as plain strings, each starting empty so that getters return ""
 * rather than null until a value is set. No field is parsed or checked, so the number-like fields
 * such as reader_num and activity_weight stay text, and callers must convert them and handle the
 * empty default themselves.
 */
package com.velnenia.model;

public class Activitys extends Base{
	private String activity_content="";//活动描述  
	private String activity_name="";//活动名称 
	private String activity_weight="";//热度 
	private String reader_num="";//参与人数 
	private String start_time="";//活动开始时间 
	private String url="";//活动链接 
	private String photo_url="";//活动图片 
    private String activity_num="";//id
    
	public String getActivity_num() {
		return activity_num;
	}
	public void setActivity_num(String activity_num) {
		this.activity_num = activity_num;
	}
	public String getActivity_content() {
		return activity_content;
	}
	public void setActivity_content(String activity_content) {
		this.activity_content = activity_content;
	}
	public String getActivity_name() {
		return activity_name;
	}
	public void setActivity_name(String activity_name) {
		this.activity_name = activity_name;
	}
	public String getActivity_weight() {
		return activity_weight;
	}
	public void setActivity_weight(String activity_weight) {
		this.activity_weight = activity_weight;
	}
	public String getReader_num() {
		return reader_num;
	}
	public void setReader_num(String reader_num) {
		this.reader_num = reader_num;
	}
	public String getStart_time() {
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getPhoto_url() {
		return photo_url;
	}
	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}
	
	
	@Override
	public String toString() {
		// Output order differs from declaration order: activity_num follows activity_name and
		// activity_weight comes last, e.g. "Activity [activity_content=..., activity_name=...,
		// activity_num=..., ..., activity_weight=5]".
		String activity = "Activity [activity_content=" + activity_content
				+ ", activity_name=" + activity_name + ", activity_num="
				+ activity_num + ", photo_url=" + photo_url + ", reader_num="
				+ reader_num + ", start_time=" + start_time + ", url=" + url
				+ ", activity_weight=" + activity_weight + "]";
		return activity;
	}
	
	
}
