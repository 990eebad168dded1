/*
 * Mutable holder for one record entry: title, URL, tab number and favicon bytes.
 */
package jp.selvania.co.natar;

public class RecordItem {
	public String title;
	public String url;
	public int tab;
	public byte[] favicon_data;
}
