/*
 * Runs a product keyword search and shows the results in a pull-to-refresh list. A query can come
 * from an intent extra, from the editor's send or Enter action, or from a tap on a saved history
 * entry, and each of these ends in firstLoad, which resets paging and asks NetUtil for page 1.
 * Refresh reloads page 1, and load-more asks for pgnm + 1, but pgnm advances only after a
 * load-more response parses. Search history is kept in mSearchData, newest first and capped at 10
 * entries. It is restored from shared preferences in initDatas and written back in onStop, joined
 * by SPLIT_STR. initViews must run before initDatas, because initDatas uses the views and lists
 * that initViews creates.
 */
package com.ellaza.xyj.app.activity.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.commonlibs.activity.BaseActivity;
import com.ellaza.commonlibs.net.DefaultAsyncCallback;
import com.ellaza.commonlibs.util.AnimationUtil;
import com.ellaza.commonlibs.util.MD5Util;
import com.ellaza.commonlibs.util.SharedPreferencesUtil;
import com.ellaza.commonlibs.util.TextUtil;
import com.ellaza.commonlibs.widget.EmptyView;
import com.ellaza.commonlibs.widget.xlistview.XListView;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.activity.search.adapter.HotProductListAdapter;
import com.ellaza.xyj.app.activity.search.adapter.SearchDataListAdapter;
import com.ellaza.xyj.app.bean.ProductBean;
import com.ellaza.xyj.app.constants.AppCode;
import com.ellaza.xyj.app.constants.AppConfig;
import com.ellaza.xyj.app.constants.AppIntent;
import com.ellaza.xyj.app.net.NetUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索界面
 */
@SuppressLint("HandlerLeak")
public class SearchActivity extends BaseActivity {

	/**
	 * Intent extra keys: KEY_ACTION picks the start mode, and KEY_CONTENT carries the query used
	 * when that mode is ACTION_CONTENT.
	 */
	public static final String KEY_ACTION = "KEY_ACTION";
	public static final String KEY_CONTENT = "KEY_CONTENT";

	/**
	 * With ACTION_CONTENT the activity searches at once and hides the history panel; any other
	 * value, including a missing extra, shows the history panel instead.
	 */
	public static final int ACTION_NORAML = 0;
	public static final int ACTION_CONTENT = 1;

	private EditText searchContentEt;
	private View searchContanier;
	private ListView searchListView;

	private XListView xlistview;

	private HotProductListAdapter mAdapter;
	private SearchDataListAdapter mSearchAdapter;

	private List<ProductBean> mData;
	private List<String> mSearchData;

	private String searchContent;
	/**
	 * The last results page loaded successfully, counted from 1.
	 */
	private int pgnm;
	// 0: 首次加载, 1: 刷新, 2: 加载更多
	private int state;

	private EmptyView emptyView;

	/**
	 * An MD5 hex digest used only as the separator between history entries in the stored string,
	 * so the split in initDatas and the join in onStop must use this same value.
	 */
	public static final String SPLIT_STR = MD5Util.toMD5(",&^");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {

		// In content mode the query is filled into the editor so the user sees what was searched,
		// then the first page is loaded.
		if (getIntent().getIntExtra(KEY_ACTION, ACTION_NORAML) == ACTION_CONTENT) {
			searchContanier.setVisibility(View.GONE);
			searchContent = getIntent().getStringExtra(KEY_CONTENT);
			searchContentEt.setText(searchContent);
			firstLoad();
		} else {
			searchContanier.setVisibility(View.VISIBLE);
		}

		// 如果缓存搜索数据不为空时
		String searchdata = SharedPreferencesUtil.read(mContext,
				"SEARCH_CONTENT");
		// Each stored entry is restored in saved order.
		if (searchdata != null) {
			// A stored string with no separator yields a one-element array, which is a single
			// history entry.
			String[] searchdatas = searchdata.split(SPLIT_STR);
			for (String data : searchdatas) {
				mSearchData.add(data);
			}
			mSearchAdapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void initViews() {
		searchContentEt = (EditText) findViewById(R.id.EditText_searchContent);
		searchContentEt
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Fires on the send IME action or the Enter key; the key comes both down and
						// up, so only its down searches.
						if (actionId == EditorInfo.IME_ACTION_SEND
								|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
										&& event.getAction() == KeyEvent.ACTION_DOWN)) {
							searchContent = searchContentEt.getText()
									.toString();
							// Validation and the search itself run in mHandler; returning false
							// leaves the editor's default action handling in place.
							mHandler.sendEmptyMessage(0);
						}
						return false;
					}
				});
		searchContentEt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the field after a search brings the hidden history panel back.
				if (searchContanier.getVisibility() != View.VISIBLE) {
					AnimationUtil.toggleEmptyView(searchContanier, true);
				}
			}
		});

		emptyView = (EmptyView) findViewById(R.id.EmptyView);
		// The empty view stays hidden until the first response or failure decides it from mData.
		emptyView.troggle(false);

		searchContanier = findViewById(R.id.Contanier_search);

		xlistview = (XListView) findViewById(R.id.xlistview);
		mData = new ArrayList<ProductBean>();
		mAdapter = new HotProductListAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);
		// Load-more is turned on only once a response reports that totalNum is larger than the
		// number of items shown.
		xlistview.setPullLoadEnable(false);// 不启用加载更么
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// ON_REFRESH makes onSuccess replace mData instead of appending to it.
				state = AppConfig.ON_REFRESH;
				pgnm = 1;
				loadData(pgnm);
			}

			@Override
			public void onLoadMore() {
				state = AppConfig.ON_LOAD;
				// pgnm is not changed here; onSuccess increments it after a parsed load-more, so a
				// failed load-more retries the same page.
				loadData(pgnm + 1);
			}
		});

		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id, not the position, indexes mData; for example, id 2 opens the detail
				// screen with mData.get(2)'s product id as KEY_ID, and negative ids are ignored.
				int i = (int) id;
				if (i >= 0) {
					ProductBean data = mData.get(i);
					Intent intent = AppIntent.getProductDetailActivity(mContext);
					intent.putExtra("KEY_ID", data.getProductId());
					startActivity(intent);
				}
			}
		});

		searchListView = (ListView) findViewById(R.id.ListView_search);
		mSearchData = new ArrayList<String>();
		mSearchAdapter = new SearchDataListAdapter(mContext, mSearchData);
		searchListView.setAdapter(mSearchAdapter);

		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The adapter's last row clears all history in memory and in preferences; any
				// other row re-runs that entry as a new search.
				if (position != mSearchAdapter.getCount() - 1) {
					searchContent = mSearchData.get(position);
					searchContentEt.setText(searchContent);
					AnimationUtil.toggleEmptyView(searchContanier, false);
					firstLoad();
				} else {
					mSearchData.clear();
					SharedPreferencesUtil.write(mContext, "SEARCH_CONTENT",
							null);
					mSearchAdapter.notifyDataSetChanged();
				}
			}
		});

		findViewById(R.id.Btn_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// An empty query shows a toast only, leaving both the history and the results
			// unchanged.
			if (TextUtil.isEmpty(searchContent)) {
				Toast.makeText(mContext, "搜索内容不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}

			searchContanier.setVisibility(View.GONE);
			// A repeated query is neither re-added nor moved. A new one goes to the front, and at
			// 11 entries the oldest one, at index 10, is dropped.
			if (!mSearchData.contains(searchContent)) {
				mSearchData.add(0, searchContent);
				if (mSearchData.size() > 10) {
					mSearchData.remove(mSearchData.size() - 1);
				}
			}
			mSearchAdapter.notifyDataSetChanged();

			firstLoad();
		}
	};

	/**
	 * Old results are cleared before the request is sent, so if the request fails, the list stays
	 * empty and the empty view shows.
	 */
	private void firstLoad() {
		pgnm = 1;
		state = AppConfig.ON_FIRST_REFRESH;
		xlistview.fisrtRefresh();
		mData.clear();
		mAdapter.notifyDataSetChanged();
		loadData(pgnm);
	}

	/** 加载商品搜索数据 */
	private void loadData(int pageNo) {
		NetUtil.getInstance(mContext).loadProductSearchList(searchContent,
				pageNo, new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							// The expected response has a code, data.totalNum and data.items, a
							// JSON array that Gson maps to ProductBean objects.
							if (jsonObject.getInt("code") == AppCode.CODE_SUCCESS) {
								JSONObject datas = jsonObject
										.getJSONObject("data");
								int totalNum = datas.getInt("totalNum");
								String items = datas.getString("items");
								Type type = new TypeToken<List<ProductBean>>() {
								}.getType();
								List<ProductBean> datalist = new Gson()
										.fromJson(items, type);
								// First loads and refreshes replace the list, while load-more
								// appends and then records the next page as loaded.
								if (state != AppConfig.ON_LOAD) {
									mData.clear();
								} else {
									pgnm++;
								}
								mData.addAll(datalist);
								mAdapter.notifyDataSetChanged();
								// For example, 20 items shown of a totalNum of 45 keeps load-more
								// on; 45 of 45 turns it off.
								if (mData.size() < totalNum) {
									xlistview.setPullLoadEnable(true);
								} else {
									xlistview.setPullLoadEnable(false);
								}
							} else {
								Toast.makeText(mContext,
										jsonObject.getString("msg"), Toast.LENGTH_SHORT)
										.show();
							}
						} catch (JSONException e) {
						} finally {
							// This runs whether parsing succeeds or not, so the list's loading
							// state always ends and the empty view matches mData.
							onComplete(xlistview, state);
							emptyView.troggle(mData.isEmpty());
						}
					}


					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						if (state == AppConfig.ON_FIRST_REFRESH) {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}

					}

					@Override
					public void onFail(int httpCode, String content) {
						// On failure, the current results stay as they are; only the loading state
						// and the empty view are updated.
						onComplete(xlistview, state);
						emptyView.troggle(mData.isEmpty());
					}

				});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 保存搜索历史记录
		StringBuffer sb = new StringBuffer();
		for (String data : mSearchData) {
			sb.append(SPLIT_STR + data);
		}
		// Empty history writes nothing here; clearing the stored value is done by the clear row's
		// write of null.
		if (!mSearchData.isEmpty()) {
			String content = sb.toString().substring(SPLIT_STR.length());
			SharedPreferencesUtil.write(mContext, "SEARCH_CONTENT", content);
		}
	}

}
