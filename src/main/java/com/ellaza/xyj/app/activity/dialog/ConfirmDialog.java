/*
 * Shows a centered message dialog 60% of the screen wide, with confirm and cancel buttons that
 * report to OnCustomDialogListener.back and then dismiss. Confirm reports 0 and cancel reports 1.
 * A cancel of the dialog itself also reports 0. All views are looked up in the constructor, so the
 * text and visibility setters work any time after construction.
 */
package com.ellaza.xyj.app.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ellaza.commonlibs.util.ScreenUtil;
import com.ellaza.xyj.app.R;

public class ConfirmDialog extends Dialog {
	private TextView tiTxt, confirmTxt, cancelTxt;
	private OnCustomDialogListener customDialogListener;

	public ConfirmDialog(Context context, OnCustomDialogListener dialogListener) {
		super(context, R.style.ConfirmDialog);
		customDialogListener = dialogListener;
		// Not cancelable, so the back key and touches outside do not close it. The cancel listener
		// below still maps a cancel to 0.
		setCancelable(false);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				customDialogListener.back(0);
			}
		});
		initViews();
	}

	private void initViews() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm, null);
		setContentView(view);

		Window dlgWin = getWindow();
		dlgWin.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams params = dlgWin.getAttributes();
		// Example: a 1080-pixel-wide screen gives a 648-pixel dialog, and the height wraps its
		// content.
		int width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.6);
		params.width = width;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dlgWin.setAttributes(params);

		tiTxt = (TextView) findViewById(R.id.Text_message);
		confirmTxt = (TextView) findViewById(R.id.btn_confirm);
		confirmTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				customDialogListener.back(0);
				ConfirmDialog.this.dismiss();
			}
		});

		cancelTxt = (TextView) findViewById(R.id.btn_cancel);
		cancelTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				customDialogListener.back(1);
				ConfirmDialog.this.dismiss();
			}
		});
	}

	@Override
	public void setTitle(int resId) {
		tiTxt.setText(resId);
	}

	public void setTitle(String title) {
		tiTxt.setText(title);
	}

	public void setConfirmBtn(String text) {
		confirmTxt.setText(text);
	}

	public void setConfirmBtn(int resId) {
		confirmTxt.setText(resId);
	}

	public void setCancelBtn(String text) {
		cancelTxt.setText(text);
	}

	public void setCancelBtn(int resId) {
		cancelTxt.setText(resId);
	}

	public void setCancelBtnVisible(Boolean isVisibel) {
		if (isVisibel) {
			cancelTxt.setVisibility(View.VISIBLE);
		} else {
			// Recomputes the dialog width and gives the confirm button half of it minus
			// ScreenUtil.getPixel(context, 16). For a 648-pixel dialog and a result of 32 that is
			// (648 - 32) / 2 = 308 pixels.
			int width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.6);
			confirmTxt.setWidth((width - ScreenUtil.getPixel(getContext(), 16)) / 2);
			cancelTxt.setVisibility(View.GONE);
		}
	}

	public interface OnCustomDialogListener {
		public void back(int i);
	}
}
