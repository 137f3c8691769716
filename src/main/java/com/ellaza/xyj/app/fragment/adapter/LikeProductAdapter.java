/*
 * Feeds a two-column product grid. Each cell shows an image, title, current price, struck-through
 * original price, nationality and discount from a ProductBean. The constructor computes cell width
 * and image size once from the screen width, and they are applied when a cell view is first
 * inflated. Every getView call then rebinds all six fields through a ViewHolder stored in the
 * view's tag. The product list is held by reference, so changes must be made to that list and
 * followed by notifyDataSetChanged.
 */
package com.ellaza.xyj.app.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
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
import com.ellaza.xyj.app.bean.ProductBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class LikeProductAdapter extends BaseAdapter{

    private Context mContext;
    private List<ProductBean> mData;
    private DisplayImageOptions options;
    /**
     * wh is the cell width and imgWh the side of the square image, both in pixels.
     */
    private int wh, imgWh;


    public LikeProductAdapter(Context mContext, List<ProductBean> mData) {
        this.mData = mData;
        this.mContext = mContext;
        // Two cells share the width left after getPixel(mContext, 24), with integer division. For
        // example, 1080 wide with 72 from that call gives (1080 − 72) / 2 = 504. imgWh is then 504
        // minus getPixel(mContext, 20).
        wh = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 24))/2;
        imgWh = wh - ScreenUtil.getPixel(mContext, 20);

        // A placeholder shows while loading, for an empty URI and on failure. Loaded bitmaps are
        // cached in memory and on disk. The 300 ms fade runs only for network loads.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_like_product_item, null);
            vh = new ViewHolder();
            vh.img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
            vh.titleTxt = (TextView) convertView.findViewById(R.id.TextView_item_title);
            // Only the width is fixed; the height wraps the cell's content.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(wh, AbsListView.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(lp);
            // The cast requires the image's parent in view_like_product_item to be a LinearLayout.
            LinearLayout.LayoutParams iLp = (LinearLayout.LayoutParams) vh.img.getLayoutParams();
            iLp.height = iLp.width = imgWh;
            vh.img.setLayoutParams(iLp);

            vh.priceTxt = (TextView) convertView.findViewById(R.id.TextView_item_price);
            vh.oldPriceTxt = (TextView) convertView.findViewById(R.id.TextView_item_oldPrice);
            vh.addressTxt = (TextView) convertView.findViewById(R.id.TextView_item_address);
            vh.discountTxt = (TextView) convertView.findViewById(R.id.TextView_item_discount);

            // The holder in the tag lets recycled views skip the lookups and the size setup above.
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }

        ProductBean product = mData.get(position);
        ImageLoader.getInstance().displayImage(
                product.getImgUrl(),
                vh.img,
                options
        );
        vh.titleTxt.setText(product.getTitle());
        vh.priceTxt.setText("￥" + product.getPresPrice());
        String oldPrice = "￥" + product.getOrigPrice();
        // The strikethrough covers the whole string from index 0 to its length, currency sign
        // included. For example, an original price of 99 is drawn as ￥99 with a line through it.
        SpannableString sp = new SpannableString(oldPrice);
        sp.setSpan(new StrikethroughSpan(), 0, oldPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        vh.oldPriceTxt.setText(sp);
        vh.addressTxt.setText(product.getNationality());
        vh.discountTxt.setText(product.getDiscount());

        return convertView;
    }

    class ViewHolder{
        ImageView img;
        TextView titleTxt;
        TextView priceTxt;
        TextView oldPriceTxt;
        TextView addressTxt;
        TextView discountTxt;
    }
}
