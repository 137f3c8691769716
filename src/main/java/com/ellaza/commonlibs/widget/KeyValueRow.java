/*
 * Builds a labelled row from row_key_value: a key text, a value text, an optional arrow icon and
 * an image that starts hidden. The keyValueRowView XML attributes set the texts, colours, sizes,
 * arrow visibility and arrow icon once in the constructor. The public setters then change texts,
 * image and arrow afterwards.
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

public class KeyValueRow extends LinearLayout {
	/**
	 * Read only in the constructor; later visibility changes go through setArrow.
	 */
	private boolean isShow;
	private TextView keyTxt,valueTxt;
	private ImageView arrow,img;
	private int keyTxtColor,valueTxtColor;
	private float keyTxtSize,valueTxtSize;

	public KeyValueRow(Context context) {
		this(context,null);
	}

	public KeyValueRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.row_key_value, this,true);
		keyTxt  = (TextView)findViewById(R.id.TextView_row_key);
		valueTxt = (TextView)findViewById(R.id.TextView_row_value);
		arrow = (ImageView)findViewById(R.id.ImageView_row_arrow);
		img = (ImageView)findViewById(R.id.ImageView_row_img);
		// Stays hidden until setImg supplies a picture.
		img.setVisibility(View.GONE);
		// The attribute array must be recycled after the last read, which happens below before any
		// view is touched.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.keyValueRowView);
		keyTxtColor = a.getColor(R.styleable.keyValueRowView_keyTextColor, Color.parseColor("#787878"));
		// getDimensionPixelSize already returns pixels, so the sizes are later applied with
		// COMPLEX_UNIT_PX to avoid scaling them twice; the default comes from ScreenUtil.getPixel
		// with 15.
		keyTxtSize = a.getDimensionPixelSize(R.styleable.keyValueRowView_keyTextSize,ScreenUtil.getPixel(getContext(), 15));
		valueTxtSize = a.getDimensionPixelSize(R.styleable.keyValueRowView_valueTextSize,ScreenUtil.getPixel(getContext(), 15));
		valueTxtColor = a.getColor(R.styleable.keyValueRowView_valueTextColor, Color.parseColor("#787878"));
		isShow = a.getBoolean(R.styleable.keyValueRowView_arrowShow, false);
		// getString yields null when the attribute is absent, and that null is passed straight to
		// setText.
		String key = a.getString(R.styleable.keyValueRowView_keyText);
		String value = a.getString(R.styleable.keyValueRowView_valueText);
		// Falls back to the library's arrow drawable when no arrowSrc is given.
		int arrowResId = a.getResourceId(R.styleable.keyValueRowView_arrowSrc, R.drawable.bxs_arrow_icon);
		a.recycle();
		
		keyTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, keyTxtSize);
		keyTxt.setTextColor(keyTxtColor);
		valueTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTxtSize);
		valueTxt.setTextColor(valueTxtColor);
		// The arrow is hidden unless arrowShow is true.
		arrow.setVisibility(isShow ? View.VISIBLE : View.GONE);
		
		keyTxt.setText(key);
		valueTxt.setText(value);
		arrow.setImageResource(arrowResId);
	}
	
	/**
	 * Shows the image as soon as a resource is set.
	 */
	public void setImg(int resId){
		img.setImageResource(resId);
		img.setVisibility(View.VISIBLE);
	}

	/**
	 * Takes a string resource id rather than literal text.
	 */
	public void setKey(int keyRes) {
		keyTxt.setText(keyRes);
	}
	public void setKey(String key) {
		keyTxt.setText(key);
	}
	public void setValue(String value) {
		valueTxt.setText(value);
	}
	public void setArrow(boolean isShowArrow) {
		arrow.setVisibility(isShowArrow ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Swaps the icon only; visibility is left as it is.
	 */
	public void setArrowRes(int resId){
		arrow.setImageResource(resId);
	}
}
