/*
 * Plain mutable pair of server address and HTTP URL that ServerConfig fills while loading and
 * reads through its getters.
 */
package cn.evledex.pns.data.config;

import cn.evledex.pns.data.ServerAddress;

/**
 * pns服务器地址
 *
 */
final class ServerHolder {
	
	/**
	 * Binds the holder to the ServerConfig that creates it.
	 */
	public ServerHolder(ServerConfig owner){
		this.owner = owner;
	}
	private final ServerConfig owner;

	protected ServerAddress address;

	protected String http;

	public ServerAddress getAddress() {
		return address;
	}

	public void setAddress(ServerAddress address) {
		this.address = address;
	}

	public String getHttp() {
		return http;
	}

	public void setHttp(String http) {
		this.http = http;
	}
	
	
}
