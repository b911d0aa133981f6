package com.jalnovia.zjchinamobile.uitl;

/**
 * RSA密钥对，公钥与私钥均为十六进制编码（SecurityCodecUtil.generateRSAKey 生成）
 */
public class RSAHexKey {
	public String privateKey;
	public String publicKey;
}
