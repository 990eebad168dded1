/*
 * Keeps the emoji set in static tables and builds from them, at class load, the maps between IDs
 * and characters, the two-way maps between IDs and each site's emoji code, and the per-carrier
 * default order arrays. build walks DOCOMO while stepping through the SJIS ranges for the Mobage
 * codes, then walks EXTRA. setEmoji is the runtime entry point: it restores the order arrays in
 * place every time and rebuilds the maps only on request or when they are empty. Every map and
 * array is public, static and shared.
 */
package jp.selvania.co.natar;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;

/**
 * 絵文字テーブル
 * 絵文字IDと絵文字（文字）、各サイトの絵文字コードとの対応、キャリアごとの絵文字の並び順を持つ。
 * 絵文字IDは1から。1〜252はdocomoの絵文字（SJIS F89F〜F9FCの順）、253〜272はauとSoftBankに
 * 共通でdocomoに無い顔・ハートの絵文字。0は「絵文字なし」として使われるので使わない。
 */
public class EmojiTable {
	/**
	 * Created lazily by getInstance. The tables are static and do not depend on the instance.
	 */
	private static EmojiTable instance = null;

	// Google の私用領域の絵文字（U+FE000〜）。Unicodeに無いdocomoの絵文字（ロゴ）だけがこの文字になる
	private static final int GOOGLE_PUA_START = 0xFE000;

	// docomo絵文字のSJISコードの範囲（開始, 終了の組）。ID 1〜252 はこの順に振る
	private static final int[] DOCOMO_SJIS = {
		0xF89F, 0xF8FC, 0xF940, 0xF949, 0xF950, 0xF952, 0xF955, 0xF957,
		0xF95B, 0xF95E, 0xF972, 0xF97E, 0xF980, 0xF9FC };

	// ID 1〜252 の絵文字（コードポイントの16進、空白区切り）
	private static final String[] DOCOMO = {
		"2600 FE0F", "2601 FE0F", "2614", "26C4", "26A1", "1F300", "1F301", "1F302", "2648", "2649",
		"264A", "264B", "264C", "264D", "264E", "264F", "2650", "2651", "2652", "2653",
		"1F3BD", "26BE", "26F3", "1F3BE", "26BD", "1F3BF", "1F3C0", "1F3C1", "1F4DF", "1F683",
		"24C2 FE0F", "1F684", "1F697", "1F699", "1F68C", "1F6A2", "2708 FE0F", "1F3E0", "1F3E2", "1F3E3",
		"1F3E5", "1F3E6", "1F3E7", "1F3E8", "1F3EA", "26FD", "1F17F FE0F", "1F6A5", "1F6BB", "1F374",
		"2615", "1F378", "1F37A", "1F354", "1F460", "2702 FE0F", "1F3A4", "1F3A5", "2197 FE0F", "1F3A0",
		"1F3A7", "1F3A8", "1F3A9", "1F3AA", "1F3AB", "1F6AC", "1F6AD", "1F4F7", "1F45C", "1F4D6",
		"1F380", "1F381", "1F382", "260E FE0F", "1F4F1", "1F4DD", "1F4FA", "1F3AE", "1F4BF", "2665 FE0F",
		"2660 FE0F", "2666 FE0F", "2663 FE0F", "1F440", "1F442", "270A", "270C FE0F", "270B", "2198 FE0F", "2196 FE0F",
		"1F463", "1F45F", "1F453", "267F", "1F311", "1F314", "1F313", "1F319", "1F315", "1F436",
		"1F431", "26F5", "1F384", "2199 FE0F", "1F3AC", "1F45D", "2712 FE0F", "1F464", "1F4BA", "1F303",
		"1F51C", "1F51B", "1F51A", "23F0", "1F4F2", "1F4E9", "1F4E0", "FEE10", "FEE11", "2709 FE0F",
		"FEE12", "FEE13", "1F4B4", "1F193", "1F194", "1F511", "21A9 FE0F", "1F191", "1F50D", "1F195",
		"1F6A9", "FE82B", "23 FE0F 20E3", "FE82D", "31 FE0F 20E3", "32 FE0F 20E3", "33 FE0F 20E3", "34 FE0F 20E3", "35 FE0F 20E3", "36 FE0F 20E3",
		"37 FE0F 20E3", "38 FE0F 20E3", "39 FE0F 20E3", "30 FE0F 20E3", "2764 FE0F", "1F493", "1F494", "1F495", "1F603", "1F620",
		"1F61E", "1F616", "1F635", "2934 FE0F", "1F3B5", "2668 FE0F", "1F4A0", "1F48B", "2728", "1F4A1",
		"1F4A2", "1F44A", "1F4A3", "1F3B6", "2935 FE0F", "1F4A4", "2757", "2049 FE0F", "203C FE0F", "1F4A5",
		"1F4A6", "1F4A7", "1F4A8", "3030 FE0F", "27B0", "1F197", "FEE14", "FEE15", "1F455", "1F45B",
		"1F484", "1F456", "1F3C2", "1F514", "1F6AA", "1F4B0", "1F4BB", "1F48C", "1F527", "270F FE0F",
		"1F451", "1F48D", "23F3", "1F6B2", "1F375", "231A", "1F614", "1F60C", "1F605", "1F613",
		"1F621", "1F612", "1F60D", "1F44D", "1F61C", "1F609", "1F606", "1F623", "1F60F", "1F62D",
		"1F622", "1F196", "1F4CE", "A9 FE0F", "2122 FE0F", "1F3C3", "3299 FE0F", "267B FE0F", "AE FE0F", "26A0 FE0F",
		"1F232", "1F233", "1F234", "1F235", "2194 FE0F", "2195 FE0F", "1F3EB", "1F30A", "1F5FB", "1F340",
		"1F352", "1F337", "1F34C", "1F34E", "1F331", "1F341", "1F338", "1F359", "1F370", "1F376",
		"1F35C", "1F35E", "1F40C", "1F424", "1F427", "1F41F", "1F60B", "1F601", "1F434", "1F437",
		"1F377", "1F631"
	};

	// ID 253〜272 の絵文字（au・SoftBank共通、SoftBankのコード順）
	private static final String[] EXTRA = {
		"1F60A", "1F499", "1F49A", "1F49B", "1F49C", "1F62A", "1F628", "1F637", "1F633", "1F630",
		"1F632", "1F602", "263A FE0F", "1F61A", "1F618", "1F64F", "1F645", "1F646", "1F647", "1F64C"
	};

	// SoftBankの初期並び順（204個）：docomoと共通の184個と追加の20個、SoftBankのコード順
	private static final int[] SOFTBANK_ORDER = {
		116, 115, 205, 203, 252, 200, 250, 191, 160, 230, 72, 129, 216, 236, 109, 54, 156, 65, 79, 77,
		186, 28, 194, 166, 5, 55, 70, 42, 48, 47, 49, 40, 43, 41, 45, 227, 44, 35, 36, 67,
		94, 80, 82, 81, 83, 133, 130, 135, 136, 137, 138, 139, 140, 141, 142, 143, 144, 125, 224, 222,
		59, 90, 89, 104, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 176, 214, 219, 220,
		158, 179, 92, 68, 74, 75, 117, 187, 162, 204, 86, 87, 88, 26, 23, 24, 22, 25, 246, 249,
		33, 102, 37, 30, 167, 145, 147, 237, 103, 192, 38, 39, 46, 229, 57, 58, 155, 126, 50, 52,
		51, 239, 53, 4, 2, 1, 3, 98, 101, 100, 245, 253, 149, 151, 150, 76, 232, 61, 240, 66,
		163, 56, 71, 217, 181, 69, 105, 184, 164, 146, 254, 255, 256, 257, 159, 173, 171, 161, 195, 242,
		241, 238, 234, 73, 209, 197, 248, 206, 208, 152, 258, 198, 259, 260, 261, 202, 262, 263, 210, 264,
		211, 265, 201, 266, 267, 84, 85, 268, 269, 270, 271, 272, 27, 34, 32, 8, 228, 6, 110, 62,
		63, 244, 91, 215
	};

	// auの初期並び順（233個）：docomoと共通の221個とauのコード順で先頭の追加12個、auのコード順
	private static final int[] KDDI_ORDER = {
		40, 41, 227, 44, 36, 125, 224, 222, 76, 240, 80, 254, 255, 256, 257, 159, 26, 195, 242, 234,
		209, 197, 208, 152, 258, 198, 259, 260, 261, 202, 263, 262, 253, 266, 8, 110, 63, 91, 92, 131,
		154, 165, 168, 169, 175, 233, 201, 116, 211, 146, 182, 188, 218, 225, 226, 228, 235, 243, 248, 86,
		133, 6, 48, 216, 149, 150, 210, 166, 160, 147, 148, 163, 193, 66, 67, 94, 220, 167, 4, 98,
		5, 1, 3, 2, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 69, 65, 70, 213,
		190, 43, 45, 49, 47, 42, 38, 50, 39, 194, 35, 33, 37, 102, 30, 25, 24, 183, 28, 22,
		156, 105, 251, 52, 53, 78, 186, 103, 237, 236, 72, 239, 231, 238, 54, 249, 101, 245, 250, 244,
		100, 232, 161, 172, 205, 158, 217, 162, 173, 204, 93, 77, 57, 180, 164, 61, 181, 79, 184, 230,
		192, 68, 56, 58, 129, 126, 55, 117, 120, 135, 136, 137, 138, 139, 140, 141, 142, 143, 90, 89,
		215, 59, 104, 214, 219, 127, 46, 124, 196, 123, 189, 75, 114, 145, 74, 51, 7, 23, 27, 29,
		62, 64, 71, 73, 81, 82, 83, 84, 85, 87, 88, 95, 96, 97, 128, 144, 176, 153, 170, 171,
		241, 107, 115, 130, 179, 187, 229, 155, 206, 203, 252, 200, 191
	};

	/** 絵文字ID → 絵文字 */
	public static HashMap<Integer, String> emoji = new HashMap<Integer, String>();
	/** 絵文字 → 絵文字ID */
	public static HashMap<String, Integer> emojiId = new HashMap<String, Integer>();

	// サイトの絵文字コード → 絵文字ID
	/** mixi [m:1]〜[m:252]（docomo）、[i:1]〜[i:20]（追加分） */
	public static HashMap<String, Integer> mixiEmojiToEmojiId = new HashMap<String, Integer>();
	/** モバゲー [D:F89F]（docomoのSJISコード）。追加分は無し */
	public static HashMap<String, Integer> mobageEmojiToEmojiId = new HashMap<String, Integer>();
	/** アメーバなう {001}〜{252}（docomo）、{001:2}〜{020:2}（追加分） */
	public static HashMap<String, Integer> amebaNowEmojiToEmojiId = new HashMap<String, Integer>();
	/** GREE <emoji id ="絵文字ID"> */
	public static HashMap<String, Integer> greeEmojiToEmojiId = new HashMap<String, Integer>();

	// 絵文字ID → サイトの絵文字コード
	public static HashMap<Integer, String> emojiToMixiEmoji = new HashMap<Integer, String>();
	/**
	 * Gets entries only for IDs 1–252, so a lookup for 253–272 returns null, while
	 * emojiToMixiEmoji covers all 272.
	 */
	public static HashMap<Integer, String> emojiToMobageEmoji = new HashMap<Integer, String>();
	/**
	 * docomo IDs map to a zero-padded three-digit code. Extras use the same form with ":2" and are
	 * numbered from 1 within EXTRA, so ID 253 is "{001:2}".
	 */
	public static HashMap<Integer, String> emojiToAmebaNowEmoji = new HashMap<Integer, String>();
	/** GREEで使えない絵文字（ロゴ）は値がnull（入力不可としてグレー表示） */
	public static HashMap<Integer, String> emojiToGreeEmoji = new HashMap<Integer, String>();

	// キャリアごとの絵文字の初期並び順（絵文字ID）
	/** docomo（その他） 252個 */
	public static int[] d_EmojiNoList = new int[DOCOMO.length];
	/** SoftBank 204個 */
	public static int[] s_EmojiNoList = new int[SOFTBANK_ORDER.length];
	/** au 233個 */
	public static int[] e_EmojiNoList = new int[KDDI_ORDER.length];

	static {
		// Static initialisers run in textual order, so this block must stay below the map and
		// array declarations, which would otherwise still be null here. It also means the tables
		// are ready before any caller reaches getInstance.
		setDefaultOrder();
		build();
	}

	private EmojiTable() {
	}

	/**
	 * A synchronized static method locks EmojiTable.class, the same lock the block in setEmoji
	 * takes.
	 */
	public static synchronized EmojiTable getInstance() {
		if (instance == null) {
			instance = new EmojiTable();
		}
		return instance;
	}

	/**
	 * 絵文字テーブルを使えるようにする。
	 * 初期並び順は呼び出し側が書き換えることがあるので毎回元に戻す。
	 * @param context コンテキスト（テーブルはコード内のデータから作るので使わない）
	 * @param reload trueなら対応表も作り直す
	 */
	public void setEmoji(Context context, boolean reload) {
		synchronized (EmojiTable.class) {
			// The order arrays are restored even when the maps are kept, so any change a caller
			// made to s_EmojiNoList or the others since the last call is undone each time.
			setDefaultOrder();
			// With reload false, the maps built by the static block are reused. build clears every
			// map first, so a rebuild leaves no stale codes.
			if (reload || emoji.isEmpty()) {
				build();
			}
		}
	}

	// 初期並び順を配列に入れる（配列は差し替えずに中身を戻す）
	private static void setDefaultOrder() {
		for (int i = 0; i < d_EmojiNoList.length; i++) {
			// docomo's default order is plain ID order, 1 through 252.
			d_EmojiNoList[i] = i + 1;
		}
		// arraycopy into the existing arrays means every reference handed out earlier, such as the
		// one EmojiSort's getDefaultList returns, sees the restored values.
		System.arraycopy(SOFTBANK_ORDER, 0, s_EmojiNoList, 0, SOFTBANK_ORDER.length);
		System.arraycopy(KDDI_ORDER, 0, e_EmojiNoList, 0, KDDI_ORDER.length);
	}

	// 対応表を作る
	private static void build() {
		emoji.clear();
		emojiId.clear();
		mixiEmojiToEmojiId.clear();
		mobageEmojiToEmojiId.clear();
		amebaNowEmojiToEmojiId.clear();
		greeEmojiToEmojiId.clear();
		emojiToMixiEmoji.clear();
		emojiToMobageEmoji.clear();
		emojiToAmebaNowEmoji.clear();
		emojiToGreeEmoji.clear();

		int id = 1;
		int range = 0;
		// sjis walks DOCOMO_SJIS as inclusive start/end pairs. The seven ranges hold 94, 10, 3, 3,
		// 4, 13 and 125 codes, 252 in all, so each DOCOMO entry gets exactly one code.
		int sjis = DOCOMO_SJIS[0];
		for (int i = 0; i < DOCOMO.length; i++, id++) {
			String c = toChars(DOCOMO[i]);
			emoji.put(id, c);
			emojiId.put(c, id);
			// For ID 1 the keys are "[m:1]", "[D:F89F]", "{001}" and the GREE tag with id 1.
			// Locale.US keeps the hex and decimal digits ASCII under any device locale.
			putCode(mixiEmojiToEmojiId, emojiToMixiEmoji, "[m:" + id + "]", id);
			putCode(mobageEmojiToEmojiId, emojiToMobageEmoji, String.format(Locale.US, "[D:%04X]", sjis), id);
			putCode(amebaNowEmojiToEmojiId, emojiToAmebaNowEmoji, String.format(Locale.US, "{%03d}", id), id);
			// Only the first code point is tested. An entry such as "FEE10" parses to a value at
			// or above 0xFE000, so it gets a null GREE code and no reverse key; "2600 FE0F" starts
			// below that.
			if (c.codePointAt(0) >= GOOGLE_PUA_START) {
				// GREEに無い絵文字
				emojiToGreeEmoji.put(id, null);
			} else {
				putCode(greeEmojiToEmojiId, emojiToGreeEmoji, "<emoji id =\"" + id + "\">", id);
			}
			// 次のSJISコード（範囲の終わりなら次の範囲へ）
			if (sjis == DOCOMO_SJIS[range + 1] && range + 2 < DOCOMO_SJIS.length) {
				// At ID 94, sjis is 0xF8FC, the end of the first pair, so range moves to 2 and ID
				// 95 gets 0xF940. After the last pair's end the range+2 bound fails and sjis just
				// increments, which is harmless because the loop then ends.
				range += 2;
				sjis = DOCOMO_SJIS[range];
			} else {
				sjis++;
			}
		}
		// id carries on from 253. Extras get no Mobage code, and each gets a GREE tag with its own
		// ID.
		for (int i = 0; i < EXTRA.length; i++, id++) {
			String c = toChars(EXTRA[i]);
			emoji.put(id, c);
			emojiId.put(c, id);
			putCode(mixiEmojiToEmojiId, emojiToMixiEmoji, "[i:" + (i + 1) + "]", id);
			putCode(amebaNowEmojiToEmojiId, emojiToAmebaNowEmoji, String.format(Locale.US, "{%03d:2}", i + 1), id);
			putCode(greeEmojiToEmojiId, emojiToGreeEmoji, "<emoji id =\"" + id + "\">", id);
		}
	}

	// コード → ID と ID → コード を両方入れる
	private static void putCode(HashMap<String, Integer> toId, HashMap<Integer, String> toCode, String code, int id) {
		// Both directions are written together, so each site's pair of maps stay inverses of each
		// other; a repeated code would overwrite the earlier ID in toId.
		toId.put(code, id);
		toCode.put(id, code);
	}

	// "2600 FE0F" → 文字列
	private static String toChars(String hex) {
		StringBuilder sb = new StringBuilder();
		// Each space-separated hex value becomes one code point, so values above FFFF come out as
		// surrogate pairs; "23 FE0F 20E3" yields three code points.
		for (String cp : hex.split(" ")) {
			sb.appendCodePoint(Integer.parseInt(cp, 16));
		}
		return sb.toString();
	}
}
