/*
 * Gathers the address bar's child views once, by id, so callers reach them as public fields
 * instead of repeating the lookups.
 */
package jp.selvania.co.natar.tab;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.selvania.co.natar.R;

/**
 * アドレスバーのView参照を集約
 */
public class AddressBarReference {



	/**
	 *  アドレスバー
	 */
	public ViewGroup addressBarView;
	
	/**
	 * ファビコン
	 */
	public ImageView favicon;

	/**
	 * 横型プログレスバー
	 */
	public ProgressBar horizontalScreenBar;
	

	/**
	 * URL入力 EditTextView
	 */
	public TextView urlEdit;
	
	/**
	 * 更新ボタン Button
	 */
	public Button reloadBtn;

	/**
	 * 停止ボタン Button
	 */
	public Button stopBtn;

	/**
	 * QRコードボタン Button
	 */
	public Button qrBtn;
	
	/**
	 * Lookups search only inside the given bar, so each inflated bar gets its own set. An id that
	 * is not found leaves its field null, because findViewById returns null for it.
	 */
	public AddressBarReference(ViewGroup urlBarView){
		
		this.addressBarView = urlBarView;
		this.favicon = (ImageView) urlBarView.findViewById(R.id.title_bar_favicon);
		this.urlEdit 				= (TextView) urlBarView.findViewById(R.id.editUrl);
		reloadBtn 			= (Button) urlBarView.findViewById(R.id.table_reload);
		stopBtn 			= (Button)urlBarView.findViewById(R.id.table_stop);
		qrBtn 				= (Button) urlBarView.findViewById(R.id.btn_blank_qr);

		horizontalScreenBar = (ProgressBar) urlBarView.findViewById(R.id.adrbar_h_progress);
	}
	
	
}
