/*
 * Holds a static, process-wide list of RecordItem entries and a tab id.
 */
package jp.selvania.co.natar;

import java.util.ArrayList;

public class RecordDto {
	public static ArrayList<RecordItem> record;
	public static int tabId;
	static {
		record = new ArrayList<RecordItem>();
	}
}
