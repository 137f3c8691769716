/*
 * Feeds a four-column grid of product-category tiles, each an image with rounded corners above a
 * title. Tile and image sizes follow the same screen-width formula as HotCateAdapter and are set
 * only when a tile view is first inflated. Recycled views are rebound through the ViewHolder kept
 * in their tag. The list passed in is used by reference, so a caller that refills it must then
 * notify this adapter.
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
import com.ellaza.xyj.app.bean.ProductCateBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class ProductCateAdapter extends BaseAdapter {
    private List<ProductCateBean> mData;
    private Context mContext;
    private DisplayImageOptions options;
    /**
     * w and h are the tile width and height, and imgWh is the side of the square image, all in
     * pixels.
     */
    private int w, h, imgWh;

    public ProductCateAdapter(Context mContext, List<ProductCateBean> mData) {
        this.mData = mData;
        this.mContext = mContext;
        // Four columns share the width left after getPixel(mContext, 40) is subtracted, using
        // integer division. For example, 720 wide with 80 from that call gives w = 160. Then h =
        // 160 + getPixel(mContext, 30) and imgWh = 160 − getPixel(mContext, 15).
        w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 40)) / 4;
        h = w + ScreenUtil.getPixel(mContext, 30);
        imgWh = w - ScreenUtil.getPixel(mContext, 15);

        // RoundedBitmapDisplayer rounds the bitmap's corners by this many pixels instead of fading
        // it in.
        int cornerRadius = ScreenUtil.getPixel(mContext, 5);
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(MyApp.imageLoadingRes)
                .showImageOnLoading(MyApp.imageLoadingRes)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .showImageOnFail(MyApp.imageLoadingRes)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(cornerRadius))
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
        if (convertView == null) {
            // Inflated without a parent, so the tile's size comes from the AbsListView parameters
            // set below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_product_cate_item, null);
            vh = new ViewHolder();
            vh.img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
            vh.titleTxt = (TextView) convertView.findViewById(R.id.TextView_item_title);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(w, h);
            convertView.setLayoutParams(lp);
            // The cast requires the image's parent in view_product_cate_item to be a LinearLayout.
            LinearLayout.LayoutParams imgLp = (LinearLayout.LayoutParams) vh.img.getLayoutParams();
            imgLp.width = imgWh;
            imgLp.height = imgWh;
            vh.img.setLayoutParams(imgLp);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Bound on every call, so a recycled tile shows the current category.
        ProductCateBean cate = mData.get(position);
        ImageLoader.getInstance().displayImage(cate.getImgUrl(), vh.img, options);
        vh.titleTxt.setText(cate.getTitle());

        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView titleTxt;
    }
}
