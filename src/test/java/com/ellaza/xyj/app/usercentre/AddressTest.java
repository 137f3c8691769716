/*
 * Drives the address screens through Robolectric against the server that AppTestRunner starts. The
 * tests seed addresses, open each screen with the intent the previous one started, type and click,
 * and wait on the main looper for server answers. They then assert both what the screen shows and
 * what the server stored. The static helpers are shared with the other usercentre tests. Each test
 * logs in a fresh user, so its lists only hold rows it seeded itself. The add test also registers
 * a media provider so that the camera route can run.
 */
package com.ellaza.xyj.app.usercentre;

import static com.ellaza.xyj.app.usercentre.UserTab.ST;
import static com.ellaza.xyj.app.usercentre.UserTab.next;
import static com.ellaza.xyj.app.usercentre.UserTab.row;
import static com.ellaza.xyj.app.testing.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.activity.address.AddAddressActivity;
import com.ellaza.xyj.app.activity.address.EditAddressActivity;
import com.ellaza.xyj.app.activity.address.MyAddressActivity;
import com.ellaza.xyj.app.activity.seller.OrderActivity;
import com.ellaza.xyj.app.activity.user.AccountActivity;
import com.ellaza.xyj.app.constants.AppIntent;
import com.ellaza.xyj.app.testing.Accounts;
import com.ellaza.xyj.app.testing.AppTestRunner;
import com.ellaza.xyj.app.testing.Wait;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

@RunWith(AppTestRunner.class)
public class AddressTest {

	/**
	 * Adds an address for the user to ST's addresses inside UserTab.seed and returns it, so a test
	 * can later read the fields the server changed. The id is 700000 plus the list size before the
	 * add: the fourth address gets 700003. Both ID photo paths point at the same server image, and
	 * status 1 marks the default address, as the order test shows.
	 */
	static State.Address address(State.User u, String name, int status) {
		State.Address a = new State.Address();
		UserTab.seed(() -> {
			a.addressId = 700000 + ST.addresses.size();
			a.uid = u.uid;
			a.status = status;
			a.consignee = name;
			a.telephone = "13800000001";
			a.address = name + "路1号";
			a.idNumber = "110101199001011234";
			a.posPath = a.negPath = AppTestRunner.server.baseUrl() + "/img/id.png";
			ST.addresses.add(a);
		});
		return a;
	}

	/**
	 * Unlike Screens.inner, this casts without checking, so it throws if the list's adapter is not
	 * the header and footer wrapper.
	 */
	static ListAdapter list(Activity a) {
		return ((HeaderViewListAdapter) ((ListView) a.findViewById(R.id.xlistview)).getAdapter()).getWrappedAdapter();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * Clicks and then reads the latest toast at once, so it only fits checks that toast before any
	 * request; a toast that follows a server answer needs a Wait.
	 */
	static void toastOn(Activity a, int btn, String toast) {
		a.findViewById(btn).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** MyAddress opened from the order screen: a tapped row becomes the default and the order then uses it. */
	@Test
	public void defaultAddressIsUsedByOrder() {
		State.User u = Accounts.loggedIn();
		address(u, "张三", 1);
		State.Address b = address(u, "李四", 0);
		State.Product p = ST.products.get(0);
		// A cart line for the first product, with the seller taken from the live that product
		// belongs to, so the order screen has a line below the address.
		UserTab.seed(() -> {
			State.CartLine c = new State.CartLine();
			c.uid = u.uid;
			c.productId = p.id;
			for (State.Live l : ST.lives) if (l.id == p.liveId) c.sellerId = l.sellerId;
			c.number = 1;
			ST.cart.add(c);
		});
		ActivityController<OrderActivity> oc = Robolectric.buildActivity(OrderActivity.class,
				AppIntent.getOrderActivity(RuntimeEnvironment.getApplication())).setup();
		ListAdapter orderList = ((ListView) oc.get().findViewById(R.id.listview)).getAdapter();
		// Row 0 is the address row, so more than one row means the cart line has loaded too.
		Wait.until(() -> orderList.getCount() > 1);
		View addrRow = row(orderList, 0);
		assertEquals("收件人：张三", text(addrRow, R.id.TextView_item_name));

		addrRow.performClick();
		MyAddressActivity m = open(MyAddressActivity.class, shadowOf(oc.get()).getNextStartedActivity());
		ListAdapter rows = list(m);
		Wait.until(() -> rows.getCount() == 2);
		View rowA = row(rows, 0), rowB = row(rows, 1);
		// The location icon marks the default: visible for the status 1 address, invisible for the
		// other.
		assertEquals(View.VISIBLE, rowA.findViewById(R.id.ImageView_item_location).getVisibility());
		assertEquals(View.INVISIBLE, rowB.findViewById(R.id.ImageView_item_location).getVisibility());
		rowB.performClick();
		// Tapping a row makes it the default on the server, and the icons swap without reopening
		// the screen.
		Wait.until(() -> "已设为默认地址".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, b.status);
		assertEquals(View.INVISIBLE, row(rows, 0).findViewById(R.id.ImageView_item_location).getVisibility());
		assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.ImageView_item_location).getVisibility());

		// Closing the address screen and taking the order screen through pause and resume makes it
		// fetch the address again, which is now the new default.
		m.finish();
		oc.pause().resume();
		Wait.until(() -> text(row(orderList, 0), R.id.TextView_item_name).equals("收件人：李四"));
		assertEquals("地址：李四路1号", text(row(orderList, 0), R.id.TextView_item_address));
	}

	/** From the user tab: account, my addresses, add new; the checks in their order, the front photo from the album, the back by camera while the screen is recreated, saved. */
	@Test
	public void addAddressChecksInOrderThenSaves() throws Exception {
		State.User u = Accounts.loggedIn();
		// With a user logged in, the login button's intent from the user tab leads to the account
		// screen; its address row and then the add button are followed in turn.
		AccountActivity acc = open(AccountActivity.class, UserTab.open(R.id.Btn_login));
		ActivityController<MyAddressActivity> mc = Robolectric.buildActivity(MyAddressActivity.class, next(acc, R.id.Row_address)).setup();
		ActivityController<AddAddressActivity> ac = Robolectric.buildActivity(AddAddressActivity.class, next(mc.get(), R.id.Btn_addNew)).setup();
		AddAddressActivity a = ac.get();

		// Each save names the first empty field, in the order name, phone, address, ID number,
		// front photo, back photo; filling one field moves the toast on to the next.
		toastOn(a, R.id.Btn_save, "请输入用户名！");
		type(a, R.id.EditText_name, "王五");
		toastOn(a, R.id.Btn_save, "请输入电话！");
		type(a, R.id.EditText_phone, "13912345678");
		toastOn(a, R.id.Btn_save, "请输入地址！");
		type(a, R.id.EditText_addr, "海淀区中关村1号");
		toastOn(a, R.id.Btn_save, "请输入身份证号！");
		type(a, R.id.EditText_identify, "11010119900101123X");
		toastOn(a, R.id.Btn_save, "请上传身份证正面！");
		// A blank 40x30 PNG on disk serves as the ID photo.
		File img = File.createTempFile("idcard", ".png");
		img.deleteOnExit();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", img);
		// Each photo uploads once, so uploads grows by one per photo.
		int before = ST.uploads.size();
		upload(a, R.id.identify_pos_btn, img);
		assertEquals(before + 1, ST.uploads.size());
		toastOn(a, R.id.Btn_save, "请上传身份证背面！");
		// the back by camera; the screen is recreated while the camera is in front
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		// Item 1 of the chooser dialog is the camera. The test writes the picture to the file the
		// camera intent names and recreates the screen before the result arrives, so the second
		// upload shows that the screen still finds the file after recreation.
		a.findViewById(R.id.identify_neg_btn).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Uri photo = shadowOf(a).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(photo.getPath()));
		a = ac.recreate().get();
		shadowOf(a).callOnActivityResult(AddAddressActivity.REQ_CAMERA, Activity.RESULT_OK, null);
		Dialog loading = ShadowDialog.getLatestDialog();
		Wait.until(() -> !loading.isShowing());
		assertEquals(before + 2, ST.uploads.size());

		a.findViewById(R.id.Btn_save).performClick();
		Wait.until(a::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The user is new, so the loop finds the single address this save created; if none was
		// stored, saved stays null and the next line throws.
		State.Address saved = null;
		for (State.Address x : ST.addresses) if (x.uid.equals(u.uid)) saved = x;
		assertEquals("王五", saved.consignee);
		assertEquals("13912345678", saved.telephone);
		assertEquals("海淀区中关村1号", saved.address);
		assertEquals("11010119900101123X", saved.idNumber);
		// The ID number must appear in no request URL the server saw.
		Accounts.notInUrls("11010119900101123X");
		assertFalse(saved.posPath.equals(saved.negPath));
		// The back photo's path ends in a file name the server recorded as an upload, and it
		// differs from the front photo's path.
		assertTrue(ST.uploads.containsKey(saved.negPath.substring(saved.negPath.lastIndexOf('/') + 1)));

		mc.pause().resume();
		ListAdapter rows = list(mc.get());
		Wait.until(() -> rows.getCount() == 1);
		assertEquals("电话：13912345678", text(row(rows, 0), R.id.TextView_item_phone));
	}

	/** The device's media scanner, as far as a camera intent with a file to write needs it: the file is its own address. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * call answers any method with a file Uri made from arg, under EXTRA_STREAM; the other
		 * operations return null or 0, and onCreate returns true so that the provider is used.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return b;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Takes the album route for a photo tile: item 0 of the chooser dialog starts
	 * ACTION_GET_CONTENT, and receiveResult hands back the file's Uri as the picked image.
	 */
	private static void upload(Activity a, int tile, File img) {
		a.findViewById(tile).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
		// the screen has the photo once it has handled the answer and closed its loading dialog
		Dialog loading = ShadowDialog.getLatestDialog();
		Wait.until(() -> !loading.isShowing());
	}

	/** Edit: the row's edit button loads the address into the form; a change is saved on the server. */
	@Test
	public void editAddressLoadsAndSaves() {
		State.User u = Accounts.loggedIn();
		State.Address x = address(u, "赵六", 1);
		MyAddressActivity m = open(MyAddressActivity.class, AppIntent.getMyAddressActivity(RuntimeEnvironment.getApplication()));
		ListAdapter rows = list(m);
		Wait.until(() -> rows.getCount() == 1);
		row(rows, 0).findViewById(R.id.Btn_item_edit).performClick();
		EditAddressActivity e = open(EditAddressActivity.class, shadowOf(m).getNextStartedActivity());
		EditText name = e.findViewById(R.id.EditText_name);
		// The form fills only after the address is fetched, so a non-empty name marks it as
		// loaded.
		Wait.until(() -> name.getText().length() > 0);
		assertEquals("赵六", name.getText().toString());
		assertEquals("赵六路1号", ((EditText) e.findViewById(R.id.EditText_addr)).getText().toString());
		assertEquals("110101199001011234", ((EditText) e.findViewById(R.id.EditText_identify)).getText().toString());

		// Clearing the name makes submit refuse with the name toast before anything is sent.
		type(e, R.id.EditText_name, "");
		toastOn(e, R.id.Btn_submit, "请输入用户名！");
		type(e, R.id.EditText_name, "赵六");
		type(e, R.id.EditText_addr, "朝阳区建国路8号");
		e.findViewById(R.id.Btn_submit).performClick();
		Wait.until(e::isFinishing);
		assertEquals("朝阳区建国路8号", x.address);
		assertEquals("赵六", x.consignee);
		// Editing keeps the default flag, and the ID number again goes only in the request body.
		assertEquals(1, x.status);
		Accounts.notInUrls("110101199001011234");
	}
}
