/*
 * Presents a search page as a list of exactly one row holding three grids: product categories, hot
 * brands and foot products. Clicks in each grid go to an OnSearchListener. The category and brand
 * lists are owned here and refilled in place by updateProductCate and updateHotBrand. Both methods
 * notify this adapter, so getView rebinds both grids with fresh adapters. The foot-product list
 * comes from the caller and is shared with a FootProductAdapter built once in the constructor;
 * that grid is wired on the first getView only and afterwards just notified.
 */
package com.ellaza.xyj.app.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.ellaza.commonlibs.widget.noscrollgridview.NoScrollGridView;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.bean.FootProductBean;
import com.ellaza.xyj.app.bean.HotBrandBean;
import com.ellaza.xyj.app.bean.ProductCateBean;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list, also read by mFootProductAdapter, so changes must be made to this same
     * list.
     */
    private List<FootProductBean> mData;
    private OnSearchListener mListener;
    private FootProductAdapter mFootProductAdapter;
    private List<HotBrandBean> mHotBrandData;
    private List<ProductCateBean> mProductCateData;
    /**
     * Set on the first getView; once it is non-null, the foot-product grid counts as already
     * bound.
     */
    private GridView mFootGridView;

    public SearchAdapter(Context mContext, List<FootProductBean> mData) {
        this.mContext = mContext;
        mProductCateData = new ArrayList<>();
        mHotBrandData = new ArrayList<>();
        this.mData = mData;
        mFootProductAdapter = new FootProductAdapter(mContext, mData);
    }

    public void updateProductCate(List<ProductCateBean> mProductCateData) {
        // Refilled in place so the click listener below, which reads this field, sees the same
        // entries as the grid. A null argument throws from addAll.
        this.mProductCateData.clear();
        this.mProductCateData.addAll(mProductCateData);
        notifyDataSetChanged();
    }

    public void updateHotBrand(List<HotBrandBean> mHotBandData) {
        mHotBrandData.clear();
        mHotBrandData.addAll(mHotBandData);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A single row holds the whole page, so getView is only ever asked for position 0.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // No row item is exposed; the data live in the three grids.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The single row view is inflated once and reused whenever the list passes it back.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_search, null);
        }

        GridView productCateGrid = (GridView) convertView.findViewById(R.id.GridView_productCate);
        // A new adapter is built on every call, so the grid picks up the current category list
        // whenever this adapter is notified.
        ProductCateAdapter pAdapter = new ProductCateAdapter(mContext, mProductCateData);
        productCateGrid.setAdapter(pAdapter);
        productCateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // The grid position indexes mProductCateData, the same list the grid adapter
                    // was built with.
                    mListener.onCateItemClick(mProductCateData.get(position));
                }
            }
        });

        GridView hotBrandGrid = (GridView) convertView.findViewById(R.id.GridView_hotGrand);
        HotBrandAdapter hAdapter = new HotBrandAdapter(mContext, mHotBrandData);
        hotBrandGrid.setAdapter(hAdapter);
        hotBrandGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // Indexes mHotBrandData, the list the brand grid adapter was built with.
                    mListener.onBrandItemClick(mHotBrandData.get(position));
                }
            }
        });

        if (mFootGridView == null) {
            // The cast requires the view in view_search to be a NoScrollGridView.
            mFootGridView = (NoScrollGridView) convertView.findViewById(R.id.GridView_footProduct);
            mFootGridView.setAdapter(mFootProductAdapter);
            mFootGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mListener != null) {
                        mListener.onProductItemClick(mData.get(position));
                    }
                }
            });
        }
        // Runs on every getView, so foot-product changes appear once this adapter is notified.
        mFootProductAdapter.notifyDataSetChanged();

        return convertView;
    }

    public void setOnSearchListener(SearchAdapter.OnSearchListener mListener) {
        // Until a listener is set, clicks in all three grids are ignored.
        this.mListener = mListener;
    }

    public interface OnSearchListener {
        /**
         * 商品分类 点击监听
         *
         * @param bean
         */
        public void onCateItemClick(ProductCateBean bean);

        /**
         * 热门品牌 点击监听
         *
         * @param bean
         */
        public void onBrandItemClick(HotBrandBean bean);

        /**
         * 我的足迹 点击监听
         *
         * @param bean
         */
        public void onProductItemClick(FootProductBean bean);
    }
}
