/*
 * Plain mutable holder for settings-screen state, with every field starting at zero or false.
 */
package jp.selvania.co.natar;

public class BlankConfigDto {
	/** 設定画面での選択ページ番号 */
	public int page_no = 0;
	/** 長押し録画フラグ */
	public boolean longRecordFlg = false;
	/** Webビューに戻るボタン有効無効フラグ */
	public boolean recordReturnWebFlg = false;
}
