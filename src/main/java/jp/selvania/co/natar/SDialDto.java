package jp.selvania.co.natar;

/**
 * Mutable holder for one dial entry: URL, title, dial number and favicon bytes.
 */
public class SDialDto {
	public String url;
	public String title;
	public int dialNo;
	public byte[] favicon_data;
}
