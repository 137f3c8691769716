/*
 * Tests the followed-sellers and my-messages screens against the server. Each test seeds rows for
 * a fresh user and waits for the list to load. It then opens the next screen from the intent that
 * a row click started and waits there for text loaded from the server.
 */
package com.ellaza.xyj.app.usercentre;

import static com.ellaza.xyj.app.usercentre.AddressTest.list;
import static com.ellaza.xyj.app.usercentre.AddressTest.text;
import static com.ellaza.xyj.app.usercentre.UserTab.ST;
import static com.ellaza.xyj.app.usercentre.UserTab.row;
import static com.ellaza.xyj.app.testing.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.activity.seller.ProductDetailActivity;
import com.ellaza.xyj.app.activity.seller.SellerDetailActivity;
import com.ellaza.xyj.app.activity.user.FocusSellerActivity;
import com.ellaza.xyj.app.activity.user.MyMessageActivity;
import com.ellaza.xyj.app.testing.Accounts;
import com.ellaza.xyj.app.testing.AppTestRunner;
import com.ellaza.xyj.app.testing.Screens;
import com.ellaza.xyj.app.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.State;

@RunWith(AppTestRunner.class)
public class FollowMessageTest {

	/** Followed sellers from the user tab; a row opens that seller's live. */
	@Test
	public void followedSellersOpenSeller() {
		State.User u = Accounts.loggedIn();
		State.Seller s = ST.sellers.get(1);
		// One follow, of the second seller, so the list has a single row.
		UserTab.seed(() -> {
			State.Follow f = new State.Follow();
			f.uid = u.uid;
			f.sellerId = s.id;
			ST.follows.add(f);
		});
		FocusSellerActivity a = open(FocusSellerActivity.class, UserTab.open(R.id.Row_focus));
		ListView lv = a.findViewById(R.id.xlistview);
		ListAdapter rows = list(a);
		Wait.until(() -> rows.getCount() == 1);
		assertEquals(s.name, text(row(rows, 0), R.id.seller_focus_name));
		// Position getHeaderViewsCount() is the first data row, because the header takes a
		// position in the ListView.
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(String.valueOf(s.id), i.getStringExtra("KEY_ID"));
		SellerDetailActivity d = open(SellerDetailActivity.class, i);
		String live = null;
		// The expected title belongs to the seller's last listed live with hours above 0; if there
		// is none, title stays null and the wait throws.
		for (State.Live l : ST.lives) if (l.sellerId == s.id && l.hours > 0) live = l.title;
		String title = live;
		Wait.until(() -> title.equals(((TextView) d.findViewById(R.id.Cast_title)).getText().toString()));
	}

	/** My messages from the user tab, a page at a time; a row opens the product, where the seller's reply shows under the message. */
	@Test
	public void myMessagesOpenProductWithReplies() {
		State.User u = Accounts.loggedIn();
		State.Product p = ST.products.get(2);
		UserTab.seed(() -> {
			// PAGE older messages without an id or time are added before the replied one, so the
			// list fills a page and leaves one row for load more.
			for (int i = 0; i < State.PAGE; i++) {
				State.Message old = new State.Message();
				old.uid = u.uid;
				old.productId = p.id;
				old.sellerId = ST.sellers.get(0).id;
				old.messageCon = "留言" + i;
				ST.messages.add(old);
			}
			State.Message m = new State.Message();
			// The id is 720000 plus the list size before the add, and the seller's reply is
			// attached to this message.
			m.messageId = 720000 + ST.messages.size();
			m.uid = u.uid;
			m.productId = p.id;
			m.sellerId = ST.sellers.get(0).id;
			m.messageCon = "什么时候发货？";
			m.time = "2024-05-01 10:00:00";
			State.MessageReply r = new State.MessageReply();
			r.name = ST.sellers.get(0).name;
			r.messContent = "明天发货";
			r.time = "2024-05-01 11:00:00";
			m.replies.add(r);
			ST.messages.add(m);
		});
		MyMessageActivity a = open(MyMessageActivity.class, UserTab.open(R.id.Row_comment));
		ListView lv = a.findViewById(R.id.xlistview);
		ListAdapter rows = list(a);
		Wait.until(() -> rows.getCount() == State.PAGE);
		Screens.footer(lv).performClick();
		Wait.until(() -> rows.getCount() > State.PAGE);
		assertEquals(State.PAGE + 1, rows.getCount());
		// Rows come newest first: the replied message is row 0, and after load more the first old
		// message lands last, at index PAGE.
		assertEquals("留言0", text(row(rows, State.PAGE), R.id.TextView_item_con));
		View r = row(rows, 0);
		assertEquals("什么时候发货？", text(r, R.id.TextView_item_con));
		assertEquals(ST.sellers.get(0).name, text(r, R.id.TextView_item_sellerName));
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(String.valueOf(p.id), i.getStringExtra("KEY_ID"));
		ProductDetailActivity d = open(ProductDetailActivity.class, i);
		ListAdapter detail = ((ListView) d.findViewById(R.id.listview)).getAdapter();
		// The message container sits in row 0 of the product list; the test waits for at least
		// three children and reads the reply from child 2.
		Wait.until(() -> ((ViewGroup) row(detail, 0).findViewById(R.id.Contanier_message)).getChildCount() >= 3);
		ViewGroup msgs = row(detail, 0).findViewById(R.id.Contanier_message);
		assertEquals("明天发货", text(msgs.getChildAt(2), R.id.TextView_item_content));
	}
}
