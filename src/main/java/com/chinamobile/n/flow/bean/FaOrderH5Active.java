package com.chinamobile.n.flow.bean;

import com.velnenia.model.Base;

public class FaOrderH5Active extends Base {
	private static final long serialVersionUID = 1L;
}
