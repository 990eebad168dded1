package jp.selvania.co.natar;

/**
 * Package-private holder for a screen memo: title, URL, folder, thumbnail bytes and number.
 */
public class ScreenMemoDto {
	String title;
	String url;
	String saveFolder;
	byte[] thumb_data;
	int memoNo;
}
