/*
 * Plain mutable record for one bookmark row, used for both folders and bookmarks; the dialog reads
 * its title, URL and favicon bytes.
 */
package jp.selvania.co.natar;

public class BookMarkDto {

	public int id;
	
	// フォルダは0、ブックマークは1
	public int type;
	
	// 親フォルダのID
	public int parent;
	
	// 表示順ソートID
	public int sort;
	
	// タイトル
	public String title;
	
	// URL
	public String url;
	
	// 既読・未読(1=既読,0=未読)
	public int open;
	
	// アクセス日時
	public String time;
	
	// 変更日時
	public String modifed;
	
	// 0=ファビコン未登録,1=ファビコン登録済み
	public int favicon;
	
	// ファビコンデータ
	public byte[] favicon_data;
}
