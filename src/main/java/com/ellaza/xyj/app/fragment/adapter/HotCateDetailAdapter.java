/*
 * Drives a list whose first row is a grid of hot categories and whose remaining rows are products.
 * Clicks on either kind of row go to an OnHotCateDetailListener. Position 0 maps to the category
 * grid, and any position p > 0 maps to mData.get(p − 1). The category list is owned here and
 * shared by reference with an inner HotCateAdapter. updateHotCate refills it in place and notifies
 * this adapter, whose next getView(0) then notifies the inner grid.
 */
package com.ellaza.xyj.app.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.commonlibs.util.ScreenUtil;
import com.ellaza.xyj.app.MyApp;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.bean.HotCateBean;
import com.ellaza.xyj.app.bean.ProductBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class HotCateDetailAdapter extends BaseAdapter {

    private Context mContext;
    private List<ProductBean> mData;
    /**
     * Filled only through updateHotCate. The reference never changes, because the inner grid
     * adapter reads this same list.
     */
    private List<HotCateBean> mHotCateData;
    private OnHotCateDetailListener mListener;
    private HotCateAdapter mCateAdapter;
    private DisplayImageOptions options;
    /**
     * The header row, built on the first getView(0) and returned for every later position 0 in
     * place of convertView.
     */
    private View view;

    public HotCateDetailAdapter(Context mContext, List<ProductBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
        mHotCateData = new ArrayList<>();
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
        // One extra row for the header, so the count is 1 even when there are no products.
        return mData.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 yields the whole category list rather than a single bean; otherwise the index
        // shifts by one, so position 3 yields mData.get(2).
        return position == 0 ? mHotCateData : mData.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cv = null;
        if(position == 0){
            // The grid, its adapter and its click listener are set up only once, and later calls
            // reuse them.
            if(view == null){
                view = LayoutInflater.from(mContext).inflate(R.layout.view_hot_cate_grid_item, null);
                GridView gridView = (GridView) view.findViewById(R.id.GridView_item_cate);
                mCateAdapter = new HotCateAdapter(mContext, mHotCateData);
                gridView.setAdapter(mCateAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if(mListener != null){
                            // The grid position indexes the same list the inner adapter displays,
                            // so it maps directly to the clicked bean.
                            mListener.onCateItemClick(mHotCateData.get(position));
                        }
                    }
                });
            }
            cv = view;
            // Runs on each getView(0), which is how category changes made by updateHotCate reach
            // the inner grid.
            mCateAdapter.notifyDataSetChanged();
        }else {
            // Product rows are inflated anew on every call; convertView is not reused on this
            // path.
            cv = LayoutInflater.from(mContext).inflate(R.layout.view_product_item, null);
            ImageView img = (ImageView) cv.findViewById(R.id.ImageView_item_img);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img.getLayoutParams();
            // The image is a square a quarter of the screen width, for example 1080 / 4 = 270
            // pixels on a 1080-wide screen.
            lp.width = lp.height = ScreenUtil.getScreenWidth(mContext) / 4;
            img.setLayoutParams(lp);
            TextView titleTxt = (TextView) cv.findViewById(R.id.TextView_item_title);
            TextView priceTxt = (TextView) cv.findViewById(R.id.TextView_item_price);
            TextView contryTxt = (TextView) cv.findViewById(R.id.TextView_item_country);

            // Final so the click listener below can capture this row's bean.
            final ProductBean product = mData.get(position - 1);
            titleTxt.setText(product.getTitle());
            priceTxt.setText("￥" + product.getPresPrice());
            contryTxt.setText(product.getNationality());
            ImageLoader.getInstance().displayImage(product.getImgUrl(), img, options);

            cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored until setOnHotCateDetailListener has supplied a listener.
                    if(mListener != null){
                        mListener.onProductItemClick(product);
                    }
                }
            });
        }

        return cv;
    }

    public void updateHotCate(List<HotCateBean> hotCates) {
        // Cleared and refilled in place rather than replaced, since the inner HotCateAdapter holds
        // this list. A null argument throws from addAll.
        mHotCateData.clear();
        mHotCateData.addAll(hotCates);
        notifyDataSetChanged();
    }

    public void setOnHotCateDetailListener(HotCateDetailAdapter.OnHotCateDetailListener mListener) {
        this.mListener = mListener;
    }

    public interface OnHotCateDetailListener{
        /**
         * 热门分类item 点击监听
         * @param bean
         */
        public void onCateItemClick(HotCateBean bean);

        /**
         * 商品 item 点击监听
         * @param bean
         */
        public void onProductItemClick(ProductBean bean);
    }
}
