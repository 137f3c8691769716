/*
 * Tests the feedback screen and the about and questions screens. The feedback screen lists the
 * server's contact modes with copy buttons and sends a feedback text. The other two load a server
 * page in a WebView.
 */
package com.ellaza.xyj.app.usercentre;

import static com.ellaza.xyj.app.usercentre.AddressTest.text;
import static com.ellaza.xyj.app.usercentre.AddressTest.toastOn;
import static com.ellaza.xyj.app.usercentre.AddressTest.type;
import static com.ellaza.xyj.app.usercentre.UserTab.ST;
import static com.ellaza.xyj.app.testing.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.activity.user.AboutUsActivity;
import com.ellaza.xyj.app.activity.user.FeedbackActivity;
import com.ellaza.xyj.app.activity.user.QuestionsActivity;
import com.ellaza.xyj.app.testing.Accounts;
import com.ellaza.xyj.app.testing.AppTestRunner;
import com.ellaza.xyj.app.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

@RunWith(AppTestRunner.class)
public class FeedbackTest {

	/** Feedback from the user tab: the server's contact modes, each copied; empty text refused; a text reaches the server. */
	@Test
	public void feedbackContactsCopyAndSend() {
		State.User u = Accounts.loggedIn();
		FeedbackActivity a = open(FeedbackActivity.class, UserTab.open(R.id.Row_feedback));
		ViewGroup modes = a.findViewById(R.id.Contanier_contact);
		// One row per contact mode, in the server's order, so row i matches entry i.
		Wait.until(() -> modes.getChildCount() == ST.contModes.size());
		ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		for (int i = 0; i < modes.getChildCount(); i++) {
			View row = modes.getChildAt(i);
			String content = ST.contModes.get(i).content;
			// Each full-width colon is shown followed by a line break, while copy puts the
			// unchanged text on the clipboard.
			assertEquals(content.replace("：", "：\n"), text(row, R.id.TextView_item_content));
			row.findViewById(R.id.Btn_item_copy).performClick();
			assertEquals(content, clip.getPrimaryClip().getItemAt(0).getText().toString());
			assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
		}

		int before = ST.feedbacks.size();
		// An empty text is refused before any request, so the feedback count stays the same.
		toastOn(a, R.id.Btn_submit, "请输入反馈内容！");
		assertEquals(before, ST.feedbacks.size());
		type(a, R.id.EditText_content, "希望多些直播");
		a.findViewById(R.id.Btn_submit).performClick();
		// Submit finishes the screen once the server has taken the text.
		Wait.until(a::isFinishing);
		// The newest feedback is the one just sent, stored with the logged-in user's uid.
		State.Feedback f = ST.feedbacks.get(ST.feedbacks.size() - 1);
		assertEquals("希望多些直播", f.backCon);
		assertEquals(u.uid, f.uid);
		assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Waits until the WebView's last loaded URL is the server's page URL for the given name, then
	 * checks that JavaScript is on.
	 */
	static void showsPage(Activity a, String page) {
		WebView web = a.findViewById(R.id.WebView);
		String url = AppTestRunner.server.baseUrl() + "/page/" + page + ".html";
		Wait.until(() -> url.equals(shadowOf(web).getLastLoadedUrl()));
		assertTrue(web.getSettings().getJavaScriptEnabled());
	}

	/** About us and questions, from the user tab without login: each WebView shows the page the server names. */
	@Test
	public void aboutUsAndQuestionsShowServerPages() {
		showsPage(open(AboutUsActivity.class, UserTab.open(R.id.Row_aboutUs)), "about");
		showsPage(open(QuestionsActivity.class, UserTab.open(R.id.Row_question)), "faq");
	}
}
