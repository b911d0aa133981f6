/*
 * Supplies the push server socket address and HTTP base URL. Both are read once from the app asset
 * named properties when the single instance is built, with built-in defaults when that read fails.
 * getInstance creates the instance lazily with double-checked locking, so the context of the first
 * call is the one kept.
 */
package cn.evledex.pns.data.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import cn.evledex.pns.data.ServerAddress;
import cn.evledex.pns.util.AppIdUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * pns服务器地址配置文件
 *
 */
public class ServerConfig {
	
	private Context context;
	
	private static ServerHolder holder = null;
	
	private static volatile ServerConfig instance = null;
	
	private ServerConfig(Context context){
		this.context = context;
		holder = new ServerHolder(this);
		loadProperties();
		
	}
	
	public static ServerConfig getInstance(Context context){
		if(instance==null){
			synchronized (ServerConfig.class) {
				if(instance==null){
					instance = new ServerConfig(context);
				}
			}
		}
		return instance;
	}
	
	private void loadProperties(){
		InputStream is = null;
		try {
			AssetManager assetManager = context.getAssets();
			is = assetManager.open("properties");
			Properties pro = new Properties();
			pro.load(is);
			// Integer.valueOf throws when port is missing or not a number, which sends both values
			// to the defaults below.
			holder.setAddress(new ServerAddress(pro.getProperty("ip"), Integer.valueOf(pro.getProperty("port"))));
			holder.setHttp(pro.getProperty("Http"));
		} catch (Exception e) {
			holder.setAddress(AppIdUtil.getDefaultServerAddress(context));
			holder.setHttp(defaultUrl());
		}finally{
			if(is!=null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * An empty or absent Http key also falls back to the default URL here.
	 */
	public String getHttpUrl(){
		if(holder==null||TextUtils.isEmpty(holder.getHttp())){
			return defaultUrl();
		}
		return holder.getHttp();
	}

	public ServerAddress getServerAddress() {
		// A null address falls back to the default derived from the stored context.
		if (holder == null || holder.getAddress() == null) {
			return AppIdUtil.getDefaultServerAddress(context);
		}
		return holder.getAddress();
	}
	
	public String getConfig() {
		return "server=" + getServerAddress() + ", http=" + getHttpUrl();
	}
	
	private String defaultUrl(){
		return "https://push-svc.example:8443/rsv/";
	}
	
}
