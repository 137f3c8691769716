/*
 * Lists cash records, and each row shows the time, the amount followed by 元, and a state label.
 * The state index from getCashSta selects a row of AppConfig.CASH_STATE. That row's first entry is
 * a color string used for both the label's outlined rounded background and its text color. Its
 * second entry is the label text.
 */
package com.ellaza.xyj.app.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.commonlibs.util.DrawableUtil;
import com.ellaza.commonlibs.util.ScreenUtil;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.bean.MyMoneyBean;
import com.ellaza.xyj.app.constants.AppConfig;

import java.util.List;

public class MoneyListAdapter extends BaseAdapter{

    private Context mContext;
    private List<MyMoneyBean> mData;

    public MoneyListAdapter(Context mContext, List<MyMoneyBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if(convertView == null){
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_money_list_item, null);
            vh.timeTxt = (TextView) convertView.findViewById(R.id.TextView_item_time);
            vh.moneyTxt = (TextView) convertView.findViewById(R.id.TextView_item_money);
            vh.stateTxt = (TextView) convertView.findViewById(R.id.TextView_item_state);
            // Only the view lookups are cached in the tag; the state background is rebuilt on
            // every bind.
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }

        MyMoneyBean money = mData.get(position);
        vh.timeTxt.setText(money.getCashTime());
        vh.moneyTxt.setText(money.getCashMoney() + "元");
        // Stroke width and corner radius come from getPixel(mContext, 1) and getPixel(mContext,
        // 5). They are passed to createShape together with the state color and #FFFFFF.
        int strokeWidth = ScreenUtil.getPixel(mContext, 1);
        int radius = ScreenUtil.getPixel(mContext, 5);
        // getCashSta must be a valid index into CASH_STATE, or an ArrayIndexOutOfBoundsException
        // is thrown. For example, state 1 reads CASH_STATE[1][0] for the color and
        // CASH_STATE[1][1] for the text.
        Drawable bg = DrawableUtil.createShape(strokeWidth, AppConfig.CASH_STATE[money.getCashSta()][0], "#FFFFFF", radius);
        vh.stateTxt.setBackgroundDrawable(bg);
        vh.stateTxt.setText(AppConfig.CASH_STATE[money.getCashSta()][1]);
        // Color.parseColor throws IllegalArgumentException if the entry is not a valid color
        // string.
        vh.stateTxt.setTextColor(Color.parseColor(AppConfig.CASH_STATE[money.getCashSta()][0]));

        return convertView;
    }

    class ViewHolder{
        TextView timeTxt;
        TextView moneyTxt;
        TextView stateTxt;
    }
}
