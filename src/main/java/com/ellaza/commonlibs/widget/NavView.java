/*
 * Builds a title bar from nav_view: a centred title, a left button made of an icon and text, a
 * right icon button, and a bottom divider. All of these are styled once from the navView XML
 * attributes. Clicks on the left button report 0 to the registered OnNavClickListener, and clicks
 * on the right icon report 1. Because each click handler reads mListener when the click happens, a
 * listener set after construction still receives events.
 */
package com.ellaza.commonlibs.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.commonlibs.R;
import com.ellaza.commonlibs.util.ScreenUtil;

public class NavView extends LinearLayout{
	private TextView titleTxt,leftBtnTxt;
	private ImageView leftBtnImg,rightBtnImg;
	/**
	 * leftBtn is the container holding leftBtnImg and leftBtnTxt; hiding it hides both.
	 */
	private View leftBtn,divider;
	/**
	 * May be null, in which case clicks are ignored.
	 */
	private OnNavClickListener mListener;
	
	public NavView(Context context) {
		this(context,null);
	}
	
	public NavView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.nav_view, this,true);
		titleTxt = (TextView)findViewById(R.id.Nav_title);
		leftBtnTxt = (TextView)findViewById(R.id.Nav_leftTxt);
		leftBtnImg = (ImageView)findViewById(R.id.Nav_leftImg);
		rightBtnImg = (ImageView)findViewById(R.id.Nav_rightImg);
		leftBtn = findViewById(R.id.Nav_left);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.navView);
		int titleTxtColor = a.getColor(R.styleable.navView_titleTextColor, Color.parseColor("#333333"));
		// Pixel size; it is applied with COMPLEX_UNIT_PX so it is not scaled again.
		int titleTxtSize = a.getDimensionPixelSize(R.styleable.navView_titleTextSize, ScreenUtil.getPixel(getContext(), 18));
		// The left button is shown by default, while the right one defaults to hidden.
		boolean isLeftBtnShow = a.getBoolean(R.styleable.navView_leftBtnShow, true);
		boolean isDividerShow = a.getBoolean(R.styleable.navView_dividerShow, true);
		int leftBtnBg = a.getResourceId(R.styleable.navView_leftBtnBackground, R.color.nav_bg_color);
		int leftBtnSrc = a.getResourceId(R.styleable.navView_leftBtnSrc, R.drawable.bxs_nav_back_icon);
		String title = a.getString(R.styleable.navView_titleText);
		String leftBtnStr = a.getString(R.styleable.navView_leftBtnText);
		
		int leftBtnTxtColor = a.getColor(R.styleable.navView_leftBtnTextColor, Color.parseColor("#333333"));
		int leftBtnTxtSize = a.getDimensionPixelSize(R.styleable.navView_leftBtnTextSize, ScreenUtil.getPixel(getContext(), 18));
		int dividerColor = a.getColor(R.styleable.navView_dividerColor, Color.parseColor("#333333"));
		
		boolean isRightBtnShow = a.getBoolean(R.styleable.navView_rightBtnShow, false);
		int rightBtnBg = a.getResourceId(R.styleable.navView_rightBtnBackground, R.color.nav_bg_color);
		// Without rightBtnSrc, the right icon uses the same back icon as the left.
		int rightBtnSrc = a.getResourceId(R.styleable.navView_rightBtnSrc, R.drawable.bxs_nav_back_icon);
		// Recycled only after every attribute has been read.
		a.recycle();
		// When the left button starts hidden, its background, icon and text styling are skipped,
		// so a later showLeftBtn(true) shows the layout's own defaults.
		if(isLeftBtnShow){
			leftBtn.setVisibility(View.VISIBLE);
			leftBtn.setBackgroundResource(leftBtnBg);
			leftBtnImg.setImageResource(leftBtnSrc);
			leftBtnTxt.setText(leftBtnStr);
			leftBtnTxt.setTextColor(leftBtnTxtColor);
			leftBtnTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftBtnTxtSize);
		}else{
			leftBtn.setVisibility(View.GONE);
		}
		// Attached whether or not the button is visible; a GONE view gets no clicks.
		leftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mListener!=null){
					mListener.navClick(0);
				}
			}
		});
		// As on the left, a right button that starts hidden gets no background or icon from the
		// attributes.
		if(isRightBtnShow){
			rightBtnImg.setVisibility(View.VISIBLE);
			rightBtnImg.setBackgroundResource(rightBtnBg);
			rightBtnImg.setImageResource(rightBtnSrc);
		}else{
			rightBtnImg.setVisibility(View.GONE);
		}
		rightBtnImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener!=null){
					mListener.navClick(1);
				}
			}
		});
		// The title may be null when titleText is not set.
		titleTxt.setText(title);
		
		titleTxt.setTextColor(titleTxtColor);
		titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTxtSize);
		divider = findViewById(R.id.Nav_divider);
		divider.setBackgroundColor(dividerColor);
		divider.setVisibility(isDividerShow ? View.VISIBLE : View.GONE);
	}
	
	public void setNavTitle(String title){
		titleTxt.setText(title);
	}
	
	/**
	 * Changes visibility only; no styling is reapplied.
	 */
	public void showLeftBtn(boolean isShow){
		leftBtn.setVisibility(isShow ? View.VISIBLE:View.GONE);
	}
	
	/**
	 * 参数navClick为0，代表左上角图标被点击，该回调方法仅在leftBtnShow=true有效；
	 * 参数navClick为1，代表右上角图标被点击，该回调方法仅在rightBtnShow=true有效；
	 */
	public static interface OnNavClickListener{
		/**
		 * 控件被点击后回调，参数navClick标记该点击事件类型
		 */
		public void navClick(int navClick);
	}
	
	/**
	 * Replaces any earlier listener; null stops the callbacks.
	 */
	public void setOnNavClickListener(OnNavClickListener listener){
		mListener = listener;
	}
}
