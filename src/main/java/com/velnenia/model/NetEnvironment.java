package com.velnenia.model;

import java.io.Serializable;

/**
 * 测试用的网络环境（ChangeEnvironmentActivity 序列化保存）
 */
public class NetEnvironment implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private String address;// 服务地址

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
