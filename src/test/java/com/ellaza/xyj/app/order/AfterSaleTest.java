/*
 * Drives the after-sale paths of one order from the my-orders list: cancelling an unpaid order,
 * confirming receipt, appraising, applying for a refund and reading a refund record. Each test
 * first seeds one order in a chosen state through OrderData. openOrders then opens the list, press
 * taps a row button and builds the screen it starts for a result, and back returns that screen's
 * result so the list reloads. The fields m, lv and started carry state between these helpers, so
 * openOrders must run before press, and press before back. Assertions then read the stub server's
 * state.
 */
package com.ellaza.xyj.app.order;

import static com.ellaza.xyj.app.order.OrderData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.activity.user.AppraiseActivity;
import com.ellaza.xyj.app.activity.user.ConfirmActivity;
import com.ellaza.xyj.app.activity.user.MyOrderActivity;
import com.ellaza.xyj.app.activity.user.RefunReasonActivity;
import com.ellaza.xyj.app.activity.user.RefundActivity;
import com.ellaza.xyj.app.activity.user.RefundRecordActivity;
import com.ellaza.xyj.app.testing.Accounts;
import com.ellaza.xyj.app.testing.AppTestRunner;
import com.ellaza.xyj.app.testing.Wait;
import com.ellaza.xyj.app.widget.ScrollPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stubserver.State;

@RunWith(AppTestRunner.class)
public class AfterSaleTest {
	private MyOrderActivity m;
	private ListView lv;
	/**
	 * Intent of the screen that press last started for a result; back needs it so receiveResult is
	 * matched to that request.
	 */
	private Intent started;

	/** My orders on the "all" tab with the user's one order loaded. */
	private void openOrders() {
		m = Robolectric.buildActivity(MyOrderActivity.class, intent(0)).setup().get();
		lv = list(m, 0);
		// Rows arrive asynchronously, so press would find no row 0 without this wait.
		Wait.until(() -> count(lv) == 1);
	}

	/** Clicks a button of the order's row and builds the screen it starts for a result. */
	private <T extends Activity> T press(int btn, Class<T> c) {
		row(lv, 0).findViewById(btn).performClick();
		// getNextStartedActivityForResult removes the recorded start from the queue, so a later
		// press reads its own start and not this one again.
		started = shadowOf(m).getNextStartedActivityForResult().intent;
		assertEquals(c.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(c, started).setup().get();
	}

	/** Hands the finished screen's result back to my orders and waits for the reloaded row to show text in view id. */
	private void back(Activity a, int id, String text) {
		// The result is final only once the screen calls finish; receiveResult then replays
		// onActivityResult on my orders, and the second wait polls a fresh row until the expected
		// text shows.
		Wait.until(a::isFinishing);
		shadowOf(m).receiveResult(started, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		Wait.until(() -> text.equals(text(row(lv, 0), id)));
	}

	private static void touch(View v, int action, float y) {
		// Sends one touch event at x 5 and the given y, with down time and event time both now;
		// callers build a gesture from several calls.
		v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, y, 0));
	}

	private static State.Refund refund(State.Order o) {
		// Returns the first refund whose orderId matches, or null when none; the callers hold the
		// state lock while using it.
		for (State.Refund x : st().refunds) if (x.orderId == o.orderId) return x;
		return null;
	}

	@Test
	public void cancelUnpaidOrderWithReason() {
		// State 1 is an unpaid order, whose first button (取消订单, see MyOrdersTest) opens the reason
		// picker.
		State.Order o = order(Accounts.loggedIn(), 1, 1);
		openOrders();
		RefunReasonActivity r = press(R.id.Btn_item_state1, RefunReasonActivity.class);
		ScrollPickerView spv = (ScrollPickerView) r.findViewById(R.id.spv_reason);
		// The picker's selection is null until its items are filled, and 其他原因 is the default once
		// they are.
		Wait.until(() -> spv.getSelectedStr() != null);
		assertEquals("其他原因", spv.getSelectedStr());
		// 向上拨一行
		touch(spv, MotionEvent.ACTION_DOWN, 60);
		// A press at y 60, then a move and a release a quarter of the picker's height higher; the
		// assertion after it checks the selection changed to 我不想买了.
		touch(spv, MotionEvent.ACTION_MOVE, 60 - spv.getHeight() / 4);
		touch(spv, MotionEvent.ACTION_UP, 60 - spv.getHeight() / 4);
		assertEquals("我不想买了", spv.getSelectedStr());
		r.findViewById(R.id.Btn_done).performClick();
		back(r, R.id.TextView_item_state, "已关闭");
		// After done, the server's order is closed (state 6) and keeps the chosen reason.
		assertEquals(6, sta(o));
		assertEquals("我不想买了", o.cancelReason);
	}

	@Test
	public void confirmReceiptOfShippedOrder() {
		State.Order o = order(Accounts.loggedIn(), 4, 1);
		openOrders();
		// A state-4 row's first button is 确认收货 (see MyOrdersTest), which opens the confirm screen.
		ConfirmActivity c = press(R.id.Btn_item_state1, ConfirmActivity.class);
		c.findViewById(R.id.btn_confirm).performClick();
		back(c, R.id.TextView_item_state, "已完成");
		// Confirming moves the order from state 4 to 5, and the row's first button becomes 评价.
		assertEquals(5, sta(o));
		assertEquals("评价", text(row(lv, 0), R.id.Btn_item_state1));
	}

	@Test
	public void appraiseNeedsAllThreeGrades() {
		State.Order o = order(Accounts.loggedIn(), 5, 1);
		openOrders();
		AppraiseActivity a = press(R.id.Btn_item_state1, AppraiseActivity.class);
		int[] grades = { R.id.Grade_rate, R.id.Grade_service, R.id.Grade_real };
		// Parallel to grades: each submit is refused with the toast for the first grade still
		// unset, so the bars must be set in this order.
		String[] asks = { "请评价发货速度！", "请评价服务态度！", "请评价描述相符！" };
		for (int i = 0; i < 3; i++) {
			a.findViewById(R.id.btn_submit).performClick();
			assertEquals(asks[i], ShadowToast.getTextOfLatestToast());
			// A down touch at y 5 on the rating bar sets a grade; the final check needs every
			// score above zero.
			touch(a.findViewById(grades[i]), MotionEvent.ACTION_DOWN, 5);
		}
		a.findViewById(R.id.btn_submit).performClick();
		back(a, R.id.Btn_item_state1, "已评价");
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		// Reads the order under the server state's lock, the same lock the OrderData helpers take.
		synchronized (st()) {
			assertEquals("1", o.commSta);
			assertTrue(Double.parseDouble(o.speedScore) > 0 && Double.parseDouble(o.serviceScore) > 0 && Double.parseDouble(o.describeScore) > 0);
		}
	}

	@Test
	public void refundWithReasonAndPhoto() throws Exception {
		State.Order o = order(Accounts.loggedIn(), 4, 1);
		openOrders();
		RefundActivity a = press(R.id.Btn_item_state2, RefundActivity.class);
		a.findViewById(R.id.Btn_refund_submit).performClick();
		// Submitting with no reason is refused with a toast before any image is picked.
		assertEquals("请输入退货原因！", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.Btn_add).performClick();
		AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 0 of the picker dialog starts an ACTION_GET_CONTENT request; it is answered below
		// with a 40 by 30 PNG written to a temp file.
		shadowOf(pick).clickOnItem(0);
		Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		File img = File.createTempFile("refund", ".png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", img);
		shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
		GridView grid = (GridView) a.findViewById(R.id.gridview);
		// The grid is polled until the picked image shows up as its one item.
		Wait.until(() -> grid.getAdapter().getCount() == 1);

		((EditText) a.findViewById(R.id.EditText_money)).setText("尺码不对");
		a.findViewById(R.id.Btn_refund_submit).performClick();
		// The picker dialog stays the latest dialog until the success dialog is shown, so this
		// polls for a showing dialog that has a Text_message view.
		Wait.until(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.Text_message) != null);
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("申请已提交！", text(done.getWindow().getDecorView(), R.id.Text_message));
		// Confirming the success dialog finishes the refund screen, which back waits for.
		done.findViewById(R.id.btn_confirm).performClick();
		back(a, R.id.TextView_item_state, "退款申请中");
		assertEquals("退款记录", text(row(lv, 0), R.id.Btn_item_state2));
		synchronized (st()) {
			// State 7 is the refund-pending state the row now shows; the server keeps the reason
			// typed into EditText_money and an image path containing /files/.
			assertEquals(7, o.orderSta);
			State.Refund f = refund(o);
			assertEquals("尺码不对", f.reason);
			assertTrue(f.imageItems.contains("/files/"));
		}
	}

	@Test
	public void refundRecordShowsRequestAndReplies() {
		State.User u = Accounts.loggedIn();
		// Seeds a state-7 order with a refund holding one reason, one image URL on the stub server
		// and one seller reply, so each section of the record screen has content.
		State.Order o = order(u, 7, 1);
		synchronized (st()) {
			State.Refund f = new State.Refund();
			f.orderId = o.orderId;
			f.uid = u.uid;
			f.reason = "破损";
			f.createTime = "2024-01-02 10:00:00";
			f.imageItems = AppTestRunner.server.baseUrl() + "/img/p1.png";
			State.RefundReply reply = new State.RefundReply();
			reply.name = "东京小铺";
			reply.content = "请拍照";
			reply.createDate = "2024-01-02 11:00:00";
			f.replies.add(reply);
			st().refunds.add(f);
		}
		openOrders();
		RefundRecordActivity r = press(R.id.Btn_item_state2, RefundRecordActivity.class);
		View v = r.getWindow().getDecorView();
		// Once the reply count reads 回复（1）, the record has loaded.
		Wait.until(() -> "回复（1）".equals(text(v, R.id.TextView_refund_feedback)));
		assertEquals("退款状态：退款申请中", text(v, R.id.TextView_refund_state));
		assertEquals(u.nickname, text(v, R.id.refund_user));
		assertEquals("破损", text(v, R.id.TextView_refund_reason));
		// With one image URL, the image strip is visible and its grid holds one item.
		assertEquals(View.VISIBLE, r.findViewById(R.id.Hot_scroll).getVisibility());
		assertEquals(1, ((GridView) r.findViewById(R.id.gridview)).getAdapter().getCount());
		r.findViewById(R.id.btn_submit).performClick();
		// An empty reply is refused with a toast.
		assertEquals("请输入回复内容！", ShadowToast.getTextOfLatestToast());
		((EditText) r.findViewById(R.id.EditText_feedback)).setText("已拍照");
		r.findViewById(R.id.btn_submit).performClick();
		// After a reply is sent the count is polled up to two; the new reply is stored after the
		// seeded one, at index 1.
		Wait.until(() -> "回复（2）".equals(text(v, R.id.TextView_refund_feedback)));
		synchronized (st()) {
			assertEquals("已拍照", refund(o).replies.get(1).content);
		}
	}
}
