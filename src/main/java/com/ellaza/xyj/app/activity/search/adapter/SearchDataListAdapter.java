/*
 * Lists search history strings plus one trailing clear-history row, each drawn as a plain TextView
 * built in code.
 */
package com.ellaza.xyj.app.activity.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.commonlibs.util.ScreenUtil;

import java.util.List;

/**
 * 搜索历史：每条记录一行，最后多一行“清除搜索记录”
 */
public class SearchDataListAdapter extends BaseAdapter {

	public static final String CLEAR_TEXT = "清除搜索记录";
	private Context mContext;
	private List<String> mData;

	public SearchDataListAdapter(Context context, List<String> data) {
		this.mContext = context;
		this.mData = data;
	}

	@Override
	public int getCount() {
		// One extra row: with 3 saved terms the count is 4 and position 3 is the clear row; an
		// empty list still shows that row.
		return mData.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < mData.size() ? mData.get(position) : CLEAR_TEXT;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every row is a TextView, so a recycled view can be cast directly.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(mContext);
			int pad = ScreenUtil.getPixel(mContext, 12);
			tv.setPadding(pad, pad, pad, pad);
			tv.setTextSize(15);
		}
		boolean clear = position == mData.size();
		tv.setText((String) getItem(position));
		// Gravity and colour are set on every call because a recycled view may carry the other row
		// type's style.
		tv.setGravity(clear ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.LEFT);
		tv.setTextColor(clear ? Color.parseColor("#EB1B3B") : Color.parseColor("#333333"));
		return tv;
	}
}
