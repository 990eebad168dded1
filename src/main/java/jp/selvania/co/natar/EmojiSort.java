/*
 * Lets the user reorder emoji IDs on up to five seven-column grid pages and saves the order to a
 * private file. onCreate first resets EmojiTable, then loads the saved order or the carrier
 * default, sizes the pages from the count and drops unused grids. Taps go through selectEmoji,
 * which either marks a position or moves the marked emoji there, then refreshes every grid because
 * a move can cross pages. Finish writes the file and reports RESULT_OK only when the write
 * succeeded; both buttons close the screen.
 */
package jp.selvania.co.natar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.regex.Pattern;

import jp.selvania.co.natar.custom.view.CustomViewFlipper;

/**
 * 絵文字並び替え画面
 * 絵文字をタップして選び、移動先の絵文字をタップするとその位置へ移動する。
 * 完了で並び順を emoji_row_setting.txt（1行に絵文字IDひとつ）に書き出す。
 */
public class EmojiSort extends Activity implements View.OnClickListener {

	/** 並び順ファイル（TextAreaが読む） */
	private static final String EMOJI_FILE = "emoji_row_setting.txt";
	/** 1ページの絵文字数（7列×8行） */
	private static final int PAGE_EMOJI_NUM = 56;
	/** 列数 */
	private static final int COLUMN_NUM = 7;
	/** ページのグリッド */
	private static final int[] TABLE_IDS = {
		R.id.emoji_sort_table1, R.id.emoji_sort_table2, R.id.emoji_sort_table3,
		R.id.emoji_sort_table4, R.id.emoji_sort_table5
	};

	/** 絵文字IDの並び */
	private int[] emoji_list;
	/** 選択中の位置（全体の通し番号、未選択は-1） */
	private int select_position = -1;
	/** セル幅 */
	private int width;

	private CustomViewFlipper flipper;
	private LinearLayout pageNo;
	private EmojiSortView[] tables;
	private Button btn_finish;
	private Button btn_cancel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emoji_sort);

		// Must run before loadEmojiList. It fills the emoji maps the adapters draw from and
		// restores EmojiTable's default order arrays, which getDefaultList hands back.
		EmojiTable.getInstance().setEmoji(this, false);

		Display disp = getWindowManager().getDefaultDisplay();
		// Each cell is a square one ninth of the screen width wide, so the seven columns take
		// seven ninths of it.
		width = disp.getWidth() / 9;

		emoji_list = loadEmojiList();

		flipper = (CustomViewFlipper) findViewById(R.id.emoji_flipper);
		pageNo = (LinearLayout) findViewById(R.id.emoji_flipper_page_no);
		// 絵文字数から必要なページ数を決め、余ったグリッドは外す
		int pages = (emoji_list.length + PAGE_EMOJI_NUM - 1) / PAGE_EMOJI_NUM;
		// Pages round up: 252 IDs give 5 pages, 204 give 4 with 36 on the last, and 233 give 5
		// with 9 on the last. TABLE_IDS has only five grids, so at most 280 IDs are shown.
		tables = new EmojiSortView[pages];
		LayoutInflater factory = LayoutInflater.from(this);
		for (int i = 0; i < TABLE_IDS.length; i++) {
			EmojiSortView grid = (EmojiSortView) findViewById(TABLE_IDS[i]);
			if (i >= pages) {
				// Removing the surplus grids from the flipper keeps displayed-child indexes equal
				// to page numbers, which selectEmoji relies on.
				flipper.removeView(grid);
				continue;
			}
			tables[i] = grid;
			grid.setNumColumns(COLUMN_NUM);
			grid.setColumnWidth(width);
			grid.setAdapter(new EmojiSortAdapter(this, i));
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					selectEmoji(position);
				}
			});

			// ページ番号
			FrameLayout pn = (FrameLayout) factory.inflate(R.layout.flipper_page_no, null);
			((TextView) pn.getChildAt(2)).setText(String.valueOf(i + 1));
			// The page-number view carries its page index as its tag, and its click handler reads
			// the tag back.
			pn.setTag(i);
			pn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPage((Integer) v.getTag());
				}
			});
			pageNo.addView(pn);
		}
		showPage(0);

		findViewById(R.id.btn_alert_emoji_sort).setOnClickListener(this);
		btn_finish = (Button) findViewById(R.id.btn_emoji_sort_finish);
		btn_finish.setOnClickListener(this);
		btn_cancel = (Button) findViewById(R.id.btn_emoji_sort_cancel);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_finish) {
			if (saveEmojiList()) {
				setResult(RESULT_OK);
			}
			finish();
		} else if (v == btn_cancel) {
			finish();
		} else if (v.getId() == R.id.btn_alert_emoji_sort) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("絵文字並び替え");
			builder.setMessage("移動したい絵文字を選んでから、移動先の絵文字を選んでください。\n\n『完了』で並び順を保存します。");
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create();
			builder.show();
		}
	}

	/**
	 * 絵文字選択処理
	 * 未選択なら選択し、選択中なら選択中の絵文字を押された位置へ移動する
	 * @param position ページ内の位置
	 */
	private void selectEmoji(int position) {
		// position counts within the displayed page, and adding page*56 gives the index into
		// emoji_list; for example, cell 3 on page 2 is index 115.
		int pos = flipper.getDisplayedChild() * PAGE_EMOJI_NUM + position;
		if (pos >= emoji_list.length) {
			return;
		}
		if (select_position < 0) {
			select_position = pos;
		} else {
			// 選択中の絵文字を抜き出し、間を詰めて移動先へ入れる
			int emojiNo = emoji_list[select_position];
			// Moving forward shifts the items in between one place left: for [A,B,C,D,E] with B
			// selected and D tapped, the copy gives [A,C,D,D,E] and the store gives [A,C,D,B,E].
			// Moving back shifts right: D onto B gives [A,D,B,C,E]. Tapping the selected cell
			// again copies nothing and only clears the selection.
			if (select_position < pos) {
				System.arraycopy(emoji_list, select_position + 1, emoji_list, select_position, pos - select_position);
			} else {
				System.arraycopy(emoji_list, pos, emoji_list, pos + 1, select_position - pos);
			}
			emoji_list[pos] = emojiNo;
			select_position = -1;
		}
		for (EmojiSortView grid : tables) {
			((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
			grid.invalidateViews();
		}
	}

	/**
	 * ページ表示
	 */
	private void showPage(int page) {
		flipper.setDisplayedChild(page);
		// ページ番号：0と2が表示中、1がそれ以外
		for (int i = 0; i < pageNo.getChildCount(); i++) {
			FrameLayout pn = (FrameLayout) pageNo.getChildAt(i);
			pn.getChildAt(0).setVisibility(i == page ? View.VISIBLE : View.INVISIBLE);
			pn.getChildAt(1).setVisibility(i == page ? View.INVISIBLE : View.VISIBLE);
			pn.getChildAt(2).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 現在の並び順を読み込む
	 * 保存がない・数が合わない・数字以外があればキャリアの既定の並び
	 */
	private int[] loadEmojiList() {
		int[] defaultList = getDefaultList();
		int[] list = new int[defaultList.length];
		InputStream in = null;
		try {
			in = openFileInput(EMOJI_FILE);
		} catch (FileNotFoundException e) {
			// Every fallback returns a copy, so later moves in emoji_list never change
			// EmojiTable's shared default arrays.
			return defaultList.clone();
		}
		BufferedReader reader = null;
		int i = 0;
		try {
			reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String row;
			while ((row = reader.readLine()) != null) {
				// The file must hold exactly as many numeric lines as the default list. An extra
				// line, a short file, or a blank or non-numeric line all fall back to the default,
				// so an order saved with a different count is ignored.
				if (i >= list.length) {
					return defaultList.clone();
				}
				list[i++] = Integer.parseInt(row);
			}
		} catch (NumberFormatException e) {
			return defaultList.clone();
		} catch (IOException e) {
			return defaultList.clone();
		} finally {
			try {
				if (reader != null) { reader.close(); }
				in.close();
			} catch (IOException e) {
			}
		}
		if (i < list.length) {
			return defaultList.clone();
		}
		return list;
	}

	/**
	 * 並び順を書き出す
	 */
	private boolean saveEmojiList() {
		OutputStream out = null;
		PrintWriter writer = null;
		try {
			// MODE_PRIVATE replaces any previous file.
			out = openFileOutput(EMOJI_FILE, MODE_PRIVATE);
			writer = new PrintWriter(new OutputStreamWriter(out, "UTF-8"));
			for (int emojiNo : emoji_list) {
				writer.append(String.valueOf(emojiNo) + "\n");
			}
			writer.close();
			// PrintWriter does not throw on write failures, so checkError after close is how a
			// failed write shows up here. The second close in finally has no effect.
			return !writer.checkError();
		} catch (IOException e) {
			return false;
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}

	/**
	 * キャリアの既定の並び（TextAreaと同じ判定）
	 * SoftBank（除外UA以外）は204、KDDIは233、その他は252
	 */
	private int[] getDefaultList() {
		// SoftBank builds get the docomo list when the user agent of a fresh WebView matches any
		// softbank_carrier_reject_ua pattern, case-insensitively and anywhere in the string. The
		// KDDI test ignores case.
		if ((Global.BUILD_CARRIER.equals("softbank_jp")) || (Global.BUILD_CARRIER.equals("SBM"))) {
			WebView wv = new WebView(this);
			WebSettings settings = wv.getSettings();
			String ua = settings.getUserAgentString();
			if (ua != null) {
				for (String reject : Global.softbank_carrier_reject_ua) {
					if (Pattern.compile(reject, Pattern.CASE_INSENSITIVE).matcher(ua).find()) {
						return EmojiTable.d_EmojiNoList;
					}
				}
			}
			return EmojiTable.s_EmojiNoList;
		} else if (Global.BUILD_CARRIER.toUpperCase().equals("KDDI")) {
			return EmojiTable.e_EmojiNoList;
		}
		return EmojiTable.d_EmojiNoList;
	}

	/**
	 * 1ページ分の絵文字アダプター
	 */
	private class EmojiSortAdapter extends BaseAdapter {
		private Context mContext;
		private int page;

		public EmojiSortAdapter(Context c, int page) {
			mContext = c;
			this.page = page;
		}

		public int getCount() {
			// The last page holds only the remainder: with 252 IDs, page 4 gets min(56, 252-224) =
			// 28 cells.
			return Math.min(PAGE_EMOJI_NUM, emoji_list.length - page * PAGE_EMOJI_NUM);
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TextView text;
			if (convertView == null) {
				text = new TextView(mContext);
				text.setTextSize(30);
				text.setGravity(Gravity.CENTER);
				// Views are created once and then reused through convertView, so the background
				// and text below are set on every call.
				text.setLayoutParams(new GridView.LayoutParams(width, width));
			} else {
				text = (TextView) convertView;
			}
			int pos = page * PAGE_EMOJI_NUM + position;
			// 選択中の絵文字は色を変える
			text.setBackgroundColor(pos == select_position ? Color.rgb(255, 204, 102) : Color.WHITE);
			text.setText(EmojiTable.emoji.get(emoji_list[pos]));
			return text;
		}
	}
}
