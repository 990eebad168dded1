package jp.selvania.co.natar;

import java.util.ArrayList;

/**
 * テキスト入力（TextArea）とのデータ受け渡し用DTO
 */
public class TaDto {

	/** 編集テキスト（入力・結果） */
	public static String text;
	/** テキストモード 0:メモ 1:Webフォーム */
	public static int text_mode;
	/** 絵文字モード 0:なし 1:mixi 2:Ameba 3:Mobage 4:GREE */
	public static int emoji_mode;
	/** キャンセルフラグ */
	public static boolean cancel_code;

	/** リンクURL（TextAreaLinkの選択結果） */
	public static String url;
	/** リンクタイトル（TextAreaLinkの選択結果） */
	public static String title;
	/** 色（TextAreaLinkの選択結果） */
	public static String color;
	/** 色モード 0:文字色 1:区切り線 */
	public static int color_mode;
	/** リストモード 0:ブックマーク 1:履歴 2:色 */
	public static int list_mode;

	/** ブックマーク一覧 */
	public static ArrayList<ArrayList<BookMarkDto>> bm_list;
	/** 履歴一覧 */
	public static ArrayList<RecordItem> rc_list;
}
