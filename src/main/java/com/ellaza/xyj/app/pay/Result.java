/*
 * Splits an Alipay result string into key={value} parts and keeps resultStatus as resultCode and
 * memo as the message. It then picks the text shown to the user. parseResult must run before the
 * public fields are read, since both stay null until then.
 */
package com.ellaza.xyj.app.pay;

/**
 * 支付宝支付结果，格式如 resultStatus={9000};memo={...};result={...}
 */
public class Result {

	private String raw;
	/** 结果码，9000为支付成功 */
	public String resultCode;
	/** 给用户看的结果说明 */
	public String resultStatus;

	public Result(String raw) {
		this.raw = raw;
	}

	public void parseResult() {
		String memo = null;
		if (raw != null) {
			for (String part : raw.split(";")) {
				// Parts without "={" or not ending in "}" are skipped; e.g. "memo={ok}" gives key
				// "memo" and value "ok".
				int i = part.indexOf("={");
				if (i < 0 || !part.endsWith("}")) {
					continue;
				}
				String key = part.substring(0, i);
				String value = part.substring(i + 2, part.length() - 1);
				if ("resultStatus".equals(key)) {
					resultCode = value;
				} else if ("memo".equals(key)) {
					memo = value;
				}
			}
		}
		// Code 9000 wins over any memo. Otherwise a non-empty memo is used, else the fixed failure
		// text, which is also the result when raw is null.
		if ("9000".equals(resultCode)) {
			resultStatus = "支付成功";
		} else if (memo != null && memo.length() > 0) {
			resultStatus = memo;
		} else {
			resultStatus = "支付失败";
		}
	}
}
