/*
 * Feeds a grid of square thumbnails from a list of image URI strings; each cell has a delete
 * button whose tap is passed to a registered OnDelImgClickListener as that cell's position.
 * Universal Image Loader loads every string with one options object built in the constructor. The
 * delete button's visibility is applied only when a cell is inflated, so setDelVisible affects
 * only cells built after it is called.
 */
package com.ellaza.xyj.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ellaza.commonlibs.util.ScreenUtil;
import com.ellaza.xyj.app.MyApp;
import com.ellaza.xyj.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 功能描述：编辑图片的适配器类
 */
public class EditImgsAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied, so getCount and getView read the caller's current list; the
     * grid redraws after notifyDataSetChanged.
     */
    private List<String> mData;
    /**
     * May stay null, and delete taps are then dropped.
     */
    private OnDelImgClickListener mListener;
    /**
     * Must not be set to null, because getView compares it with false and that unboxes it.
     */
    private Boolean isVisible = true;
    private DisplayImageOptions options;
    public EditImgsAdapter(Context context, List<String> data) {
        mData = data;
        mContext = context;

        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha channel. EXACTLY decodes
        // to the target view size. The fade-in of 300 ms runs only for images that come from the
        // network, not for images from disk or memory.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(MyApp.imageLoadingRes)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true)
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
        // Ids are positions, so they shift when an item before them is removed.
        return position;
    }

    /**
     * Builds one square thumbnail cell; the delete button's visibility and the cell size are set
     * only when a new view is inflated, its click on every bind.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            // Inflated with no parent, so the size comes only from the layout params set below.
            convertView = View.inflate(mContext, R.layout.view_img_item, null);
            vh = new ViewHolder();
            vh.delBtn = (ImageView) convertView.findViewById(R.id.Btn_item_del);
            vh.img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
            if(isVisible == false){
                vh.delBtn.setVisibility(View.GONE);
            }
            int padding = ScreenUtil.getPixel(mContext, 74);
            // The space left after padding is split into four equal sides with integer division;
            // for example, 1080 px width and 222 px padding give (1080 - 222) / 4 = 214 px.
            int wh = (ScreenUtil.getScreenWidth(mContext) - padding) / 4;

            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    wh, wh);
            // AbsListView children need AbsListView.LayoutParams. The size is fixed once per
            // inflated view and kept when the view is reused.
            convertView.setLayoutParams(lp);
            convertView.setTag(vh);
        } else {
            // A reused cell keeps the size and button visibility it got when it was inflated.
            vh = (ViewHolder) convertView.getTag();
        }
        // bound on every bind, so a reused cell reports the position it shows now
        vh.delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // position is the final parameter captured at this bind.
                    mListener.del(position);
                }
            }
        });
        // The loading placeholder stays until the load completes.
        String img = mData.get(position);
        ImageLoader.getInstance().displayImage(img,vh.img,options);
        return convertView;
    }

    /**
     * Cells that already exist keep their current visibility.
     */
    public void setDelVisible(Boolean vis) {
        isVisible = vis;
    }

    /**
     * Replaces any earlier listener; passing null turns delete taps off.
     */
    public void setOnDelImgClickListener(OnDelImgClickListener listener) {
        mListener = listener;
    }

    class ViewHolder {
        ImageView img;
        ImageView delBtn;
    }

    /**
     * Removes nothing by itself; the implementer must update the list and notify the adapter.
     */
    public interface OnDelImgClickListener {
        void del(int position);
    }
}
