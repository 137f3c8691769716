/*
 * Checks that Result.parseResult turns a pay answer string into resultCode and the matching
 * resultStatus message, both for a paid answer and for the answer PayTask gives here.
 */
package com.ellaza.xyj.app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import com.alipay.sdk.app.PayTask;

public class ResultTest {

	@Test
	public void paidAnswerGives9000() {
		Result r = new Result("resultStatus={9000};memo={};result={partner=\"2088\"&success=\"true\"}");
		r.parseResult();
		assertEquals("9000", r.resultCode);
		assertEquals("支付成功", r.resultStatus);
	}

	/** 支付宝替身的默认回答（未支付） */
	@Test
	public void unpaidAnswerIsNot9000AndShowsMemo() {
		// Any order string yields code 6001 here.
		Result r = new Result(new PayTask(null).pay("partner=\"2088\""));
		r.parseResult();
		assertNotEquals("9000", r.resultCode);
		assertEquals("6001", r.resultCode);
		assertEquals("用户中途取消", r.resultStatus);
	}
}
