/*
 * A Dialog whose first constructor hides the title bar and sets a drawable background; the themed
 * constructor only passes the theme on to Dialog.
 */
package jp.selvania.co.natar.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import jp.selvania.co.natar.R;

/**
 * 
 * 構造はほぼDialogと同じ
 * 見た目だけカスタマイズ
 *
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);

		// タイトルの非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// ダイアログの背景を指定
		getWindow().setBackgroundDrawableResource(R.drawable.popup_full_bright);
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

}
