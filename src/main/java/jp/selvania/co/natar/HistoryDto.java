/*
 * Holds one history entry as public fields: its URL, title, tab value and favicon bytes.
 */
package jp.selvania.co.natar;

/**
 * 履歴アクセス用のデータを保持
 * 
 */
public class HistoryDto {
	// 色々情報も持っておく
	public String url;
	public String title;
	public int tab;
	public byte[] favicon_data;
}
