/*
 * Builds an Alipay order string of quoted key="value" pairs joined by "&". It then signs that
 * exact string and appends sign and sign_type after it. The appended fields are therefore not part
 * of the signed content.
 */
package com.ellaza.xyj.app.pay;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单串：由服务器给的支付数据拼成，并用服务器给的RSA私钥签名
 */
public class ZfbPayUtil {

	/**
	 * @param returnUrl 支付后返回的地址，为null时用默认值
	 */
	public static String getOrderInfo(String partner, String notifyUrl, float totalFee, String outTradeNo,
			String subject, String body, String returnUrl, String rsaPrivate, String sellerId) {
		String info = "partner=\"" + partner + "\""
				+ "&seller_id=\"" + sellerId + "\""
				+ "&out_trade_no=\"" + outTradeNo + "\""
				+ "&subject=\"" + subject + "\""
				+ "&body=\"" + body + "\""
				+ "&total_fee=\"" + totalFee + "\""
				+ "&notify_url=\"" + notifyUrl + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\""
				+ "&it_b_pay=\"30m\""
				+ "&return_url=\"" + (returnUrl == null ? "m.alipay.com" : returnUrl) + "\"";
		String sign = sign(info, rsaPrivate);
		if (sign == null) {
			return info;
		}
		return info + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
	}

	/**
	 * SHA1withRSA签名（PKCS8私钥，Base64），结果已URL编码；私钥不可用时返回null
	 */
	private static String sign(String content, String rsaPrivate) {
		// Base64-decodes the PKCS8 key, signs the UTF-8 bytes with SHA1withRSA and Base64-encodes
		// the result without line breaks. The result is then URL-encoded so "+", "/" and "="
		// survive in the query string. Any exception along the way yields null.
		try {
			PrivateKey key = KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(rsaPrivate, Base64.DEFAULT)));
			Signature s = Signature.getInstance("SHA1WithRSA");
			s.initSign(key);
			s.update(content.getBytes("UTF-8"));
			return URLEncoder.encode(Base64.encodeToString(s.sign(), Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
