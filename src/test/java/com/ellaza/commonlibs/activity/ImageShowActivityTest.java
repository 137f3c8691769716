package com.ellaza.commonlibs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ellaza.commonlibs.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageShowActivityTest {
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		// a 37x23 PNG for every path
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(37, 23, BufferedImage.TYPE_INT_RGB), "png", png);
		byte[] body = png.toByteArray();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			ex.getResponseHeaders().add("Content-Type", "image/png");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		// MyApp starts the loader once it exists
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		}
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void showsOnePagePerImageAndMovesIndicatorOnSwipe() throws Exception {
		ArrayList<String> urls = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			urls.add("http://127.0.0.1:" + server.getAddress().getPort() + "/big" + i + ".png");
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageShowActivity.class)
				.putExtra(ImageShowActivity.KEY_IMGS, urls).putExtra(ImageShowActivity.KEY_INDEX, 1);
		ImageShowActivity a = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
		ViewPager vp = (ViewPager) a.findViewById(R.id.viewpager);
		LinearLayout indicators = (LinearLayout) a.findViewById(R.id.contanierIndicator);

		assertEquals(3, vp.getAdapter().getCount());
		assertEquals(3, indicators.getChildCount());
		assertEquals(1, vp.getCurrentItem());
		assertSelected(indicators, 1);
		// every page (the shown one and its neighbours) gets its image from the server
		long deadline = System.currentTimeMillis() + 10000;
		while (!allLoaded(vp) && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(3, vp.getChildCount());
		assertTrue("images loaded", allLoaded(vp));

		vp.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, vp.getCurrentItem());
		assertSelected(indicators, 2);
		vp.setCurrentItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertSelected(indicators, 0);
	}

	private static boolean allLoaded(ViewPager vp) {
		for (int i = 0; i < vp.getChildCount(); i++) {
			Drawable d = ((ImageView) vp.getChildAt(i)).getDrawable();
			if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap().getWidth() != 37) {
				return false;
			}
		}
		return vp.getChildCount() > 0;
	}

	private static void assertSelected(LinearLayout indicators, int selected) {
		for (int i = 0; i < indicators.getChildCount(); i++) {
			int res = shadowOf(indicators.getChildAt(i).getBackground()).getCreatedFromResId();
			assertEquals("indicator " + i, i == selected ? R.drawable.img_select_icon : R.drawable.img_unselect_icon, res);
		}
	}
}
