package com.velnenia.model;

import java.util.List;

/**
 * 密保问题（PswdProtect.do）
 */
public class PwdProtect extends Base {
	private static final long serialVersionUID = 1L;
	private PwdProtectData data;

	public PwdProtectData getData() {
		return data;
	}

	/**
	 * 可选的密保问题，以及用户已设的问题和带星号的答案
	 */
	public static class PwdProtectData {
		private List<PwdProtectQuestion> questions;
		private String myStarAnswer;// 已设置的答案（部分以*代替），未设置时为空
		private int myQuestion;// 已设置的问题id

		public List<PwdProtectQuestion> getQuestions() {
			return questions;
		}

		public String getMyStarAnswer() {
			return myStarAnswer;
		}

		public int getMyQuestion() {
			return myQuestion;
		}
	}

	/**
	 * 一个密保问题
	 */
	public static class PwdProtectQuestion {
		private int id;
		private String content;

		public int getId() {
			return id;
		}

		public String getContent() {
			return content;
		}
	}
}
