/*
 * Builds a cancelable loading dialog from an inflated layout. Its tip text view shows "loading..."
 * until setMessage replaces it.
 */
package com.ellaza.commonlibs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.commonlibs.R;

public class LoadingDialog extends Dialog {
	private TextView tipTextView;

	public LoadingDialog(Context context) {
		super(context, R.style.LoadingDialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.bxs_dialog_loading, null);
		LinearLayout layout = (LinearLayout) v
				.findViewById(R.id.dialog_view);
		
		// The tip view is resolved once here and kept, so setMessage can be called as soon as the
		// dialog exists.
		tipTextView = (TextView) v.findViewById(R.id.TextView_dlg_loading_msg);// 提示文字　　
		// The content is the dialog_view container from the inflated tree, sized to fill the
		// dialog window.
		this.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		tipTextView.setText("loading...");
		this.setCancelable(true);
	}

	public void setMessage(String msg) {
		tipTextView.setText(msg);
	}
}
