package jp.selvania.co.natar;

/**
 * Static fields shared by every user of this class across the process.
 */
public class JsDto {
	public static String url;
	public static String save;
	public static String path;
}
