/*
 * Plain public-field holder with one row's values and no behaviour of its own.
 */
package jp.selvania.co.natar;

/**
 * kaomojiテーブルのデータを格納する<br>
 * 
 * @category DB.<br>
 * 
 * 
 */
public class KaoMojiDto {

	public int id; // ID
	public String kaomoji; // 顔文字
	public int parent; // 親ID
	public int type; // 種類カテゴリー
	public int sort; // ソート
	public String modified; // 編集日時

}
