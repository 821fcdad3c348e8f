/*
 * Holds fixed Alipay settings as string constants: the partner and seller identifiers, the Alipay
 * public key, the merchant private key and the payment plugin's file name.
 */
package com.example.pinchuzudesign2.tools;

public class PartnerConfig {

	/**
	 * 合作者身份ID
	 */
	public static final String PARTNER = "YOUR_PARTNER_ID";

	/**
	 * 收款支付宝账号
	 */
	public static final String SELLER = "YOUR_SELLER_ID";

	/**
	 * 支付宝公钥
	 */
	public static final String RSA_ALIPAY_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB";
	
	/**
	 * 商户私钥（自助生成）
	 */
	public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";

	public static final String ALIPAY_PLUGIN_NAME = "alipay_msp.apk";

}
