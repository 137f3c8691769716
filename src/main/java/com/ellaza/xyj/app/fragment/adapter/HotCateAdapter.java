/*
 * Feeds a grid of category tiles, each an image loaded through Universal Image Loader above a
 * title, from a list of HotCateBean. The constructor computes tile and image sizes once from the
 * screen width. They are applied only when a tile view is first inflated, and recycled views keep
 * them. The list is held by reference, so a caller that changes it in place and then calls
 * notifyDataSetChanged sees the grid refresh.
 */
package com.ellaza.xyj.app.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.commonlibs.util.ScreenUtil;
import com.ellaza.xyj.app.MyApp;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.bean.HotCateBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class HotCateAdapter extends BaseAdapter {

    private List<HotCateBean> mData;
    private Context mContext;
    private DisplayImageOptions options;
    /**
     * w and h are the tile width and height in pixels, and imgWh is the side of the square image
     * inside a tile.
     */
    private int w, h, imgWh;

    public HotCateAdapter(Context mContext, List<HotCateBean> mData) {
        this.mData = mData;
        this.mContext = mContext;
        // Four tiles share the width left after getPixel(mContext, 40), and integer division drops
        // any remainder. For example, a 1080-wide screen with 120 from that call gives w = (1080 −
        // 120) / 4 = 240. Then h = 240 + getPixel(mContext, 30) and imgWh = 240 −
        // getPixel(mContext, 15).
        w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 40))/4;
        h = w + ScreenUtil.getPixel(mContext, 30);
        imgWh = w - ScreenUtil.getPixel(mContext, 15);

        // The loading image stands in while an image loads, for an empty URI and on failure.
        // RGB_565 bitmaps carry no alpha. The 300 ms fade-in plays only for images fetched from
        // the network, not from the disk or memory cache.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(MyApp.imageLoadingRes)
                .showImageOnLoading(MyApp.imageLoadingRes)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .showImageOnFail(MyApp.imageLoadingRes)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(300, true, false, false))
                .build();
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
            // Inflated with no parent, so the layout root's own parameters are dropped; the
            // AbsListView parameters below give the tile its size.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_hot_cate_item, null);
            vh = new ViewHolder();
            vh.img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
            vh.titleTxt = (TextView) convertView.findViewById(R.id.TextView_item_title);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(w, h);
            convertView.setLayoutParams(lp);
            // The cast requires the image's parent in view_hot_cate_item to be a LinearLayout.
            LinearLayout.LayoutParams imgLp = (LinearLayout.LayoutParams) vh.img.getLayoutParams();
            imgLp.width = imgWh;
            imgLp.height = imgWh;
            vh.img.setLayoutParams(imgLp);

            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }

        // Binding runs for new and recycled views alike, so a recycled tile shows the current
        // item's image and title.
        HotCateBean cate = mData.get(position);
        ImageLoader.getInstance().displayImage(cate.getImgUrl(), vh.img, options);
        vh.titleTxt.setText(cate.getTitle());

        return convertView;
    }

    class ViewHolder{
        ImageView img;
        TextView titleTxt;
    }
}
