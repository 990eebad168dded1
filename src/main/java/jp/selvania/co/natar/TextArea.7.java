package jp.selvania.co.natar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.SQLException;
import android.text.SpannableStringBuilder;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import jp.selvania.co.db.KaoMojiDB;
import jp.selvania.co.natar.custom.view.CustomViewFlipper;
import jp.selvania.co.natar.util.Logger;

/**
 * Activity holding the text field and the panels for tags, emoji, emoji history and kaomoji. Text
 * is inserted into spanBuilder at the cursor position.
 */
public class TextArea extends Activity implements View.OnClickListener {
	private CustomViewFlipper view_flip;
	private EditText edit_text;
	private int[] emoji_list;
	private GridView emojiHistoryGrid;
	private List<Integer> emoji_history_list;
	/**
	 * Index 0 holds the top-level entries (parent 0). Index i+1 holds the children of top-level
	 * entry i, or null when that entry is not a folder. A 1-based tab number n therefore reads its
	 * items from get(n) and its folder record from get(0, n-1).
	 */
	private static ArrayList<ArrayList<KaoMojiDto>> kaoMojiList;
	private static ListView ddView;
	private boolean kaoMojiSortFlag;

	private KaoMojiDB kaoMojiDB;
	private int cursor_pos;
	private Button btn_km_manage,btn_km_close,btn_km_cancel,btn_km_move_sort;
	private int km_now_select_position;
	private int kmCurrentTabNo;
	InputMethodManager inputManager;
	private Window window;
	private boolean[] kaomoji_tab_selector;

	private Display disp;
	private SpannableStringBuilder spanBuilder;

	/**
	 * <blink>
	 */
	private void inputBlink() {
		String str = edit_text.getText().toString();
		String cmd = "<blink></blink>";

		// substring needs 0 <= cursor_pos <= text length. Here the stored cursor_pos is used, not
		// the current selection.
		String head = str.substring(0,cursor_pos);
		String foot = str.substring(cursor_pos);
		int insertCurPos = cursor_pos;
		str = head.concat(cmd);
		// カーソルは開始タグと終了タグの間に置く
		cursor_pos = str.lastIndexOf("</blink>");
		str = str.concat(foot);
		spanBuilder.insert(insertCurPos, cmd);
		edit_text.setSelection(cursor_pos);

		View tagView = view_flip.findViewById(R.id.layout_tag);
		View layout_textarea = view_flip.findViewById(R.id.layout_textarea);
		layout_textarea.setClickable(true);

		tagView.setVisibility(View.GONE);
		layout_textarea.setVisibility(View.VISIBLE);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		InputMethodManager inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(edit_text, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * <br>
	 */
	private void inputBr(){
		String str = edit_text.getText().toString();
		String input_chr = "<br>";
		int insertCurPos = cursor_pos;

		String head = str.substring(0,cursor_pos);
		String foot = str.substring(cursor_pos);

		str = head.concat(input_chr);

		// The cursor moves past the tag, so cursor_pos 3 becomes 7.
		cursor_pos = str.length();
		str = str.concat(foot);
		spanBuilder.insert(insertCurPos, input_chr);
		edit_text.setSelection(cursor_pos);
	}

	/*
	 * 絵文字選択処理
	 * @param 絵文字インデックス
	 */
	public void emojiSelected(View v, int position) {

		for(int h=0;h<emoji_history_list.size();h++){ // emoji_history_list の中身が emoji_list[position] のものを削除
			if(emoji_history_list.get(h)==emoji_list[position]){
				// remove(int) removes by index, not by value. The Integer from the list is
				// unboxed, so == compares the codes numerically.
				emoji_history_list.remove(h);
			}
		}
		// The history stays most-recent-first, holds each code once and never exceeds 20 entries.
		// When it is full, the oldest entry is dropped before the new one goes to the front.
		if(emoji_history_list.size()<20){ // 一番上に追加
			emoji_history_list.add(0,emoji_list[position]);
		}else{
			emoji_history_list.remove(emoji_history_list.size()-1);
			emoji_history_list.add(0,emoji_list[position]);
		}

		cursor_pos = edit_text.getSelectionStart();
		String str = edit_text.getText().toString();
		String input_emoji = EmojiTable.emoji.get(emoji_list[position]);

		String head = str.substring(0,cursor_pos);
		String foot = str.substring(cursor_pos);
		int insertCurPos = cursor_pos;

		str = head.concat(input_emoji);
		cursor_pos = str.length();
		str = str.concat(foot);

		spanBuilder.insert(insertCurPos, input_emoji);
	}


	/*
	 * 絵文字履歴選択処理
	 * @param 絵文字インデックス
	 */
	public void emojiHistorySelected(View v, int position) {
		int emojiNo = 0;
		// An entry is moved only when position is a valid index. Otherwise emojiNo stays 0 and
		// nothing is inserted.
		for(int h=0;h<emoji_history_list.size();h++){
			if(h==position){
				emojiNo = emoji_history_list.get(position);
				emoji_history_list.remove(h);
				emoji_history_list.add(0,emojiNo);
				break;
			}
		}

		if(emojiNo != 0){
			cursor_pos = edit_text.getSelectionStart();
			String str = edit_text.getText().toString();
			String input_emoji = EmojiTable.emoji.get(emojiNo);

			String head = str.substring(0,cursor_pos);
			String foot = str.substring(cursor_pos);
			int insertCurPos = cursor_pos;

			str = head.concat(input_emoji);
			cursor_pos = str.length();
			str = str.concat(foot);

			spanBuilder.insert(insertCurPos, input_emoji);
		}
	}

	/**
	 * 絵文字一覧作成処理
	 * @param grid 表示先グリッド
	 */
	private void createGridList(final GridView grid){
		final EmojiAdapter emojiAdapter = new EmojiAdapter(this);
		grid.setNumColumns(7);
		// Seven columns, each a ninth of the display width. A 720 px wide display gives 80 px
		// columns.
		grid.setColumnWidth(disp.getWidth()/9); // カラム幅設定
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// モード4では対応する絵文字があるものだけ入力する
				if(TaDto.emoji_mode != 4 || EmojiTable.emojiToGreeEmoji.get(emoji_list[position])!=null){
					emojiSelected(view,position);
					((BaseAdapter)emojiHistoryGrid.getAdapter()).notifyDataSetChanged();
					emojiHistoryGrid.invalidateViews();
				}
			}
		});
		grid.setAdapter(emojiAdapter);
	}

	/**
	 * 絵文字履歴一覧作成処理
	 * @param grid 表示先グリッド
	 */
	private void createEmojiHistoryGridList(final GridView grid){
		final EmojiHistoryAdapter emojiHistoryAdapter = new EmojiHistoryAdapter(this);
		grid.setNumColumns(7);
		grid.setColumnWidth(disp.getWidth()/9); // カラム幅設定
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// モード4では対応する絵文字があるものだけ入力する
				if(TaDto.emoji_mode != 4
						|| EmojiTable.emojiToGreeEmoji.get(emoji_history_list.get(position-1))!=null){
					// Grid position p maps to history index p-1.
					emojiHistorySelected(view,position-1);
					emojiHistoryAdapter.notifyDataSetChanged();
					grid.invalidateViews();
				}

			}
		});
		grid.setAdapter(emojiHistoryAdapter);
	}

	/*
	 * 顔文字タブ作成
	 */
	public void kmTabSettings(int tab_select_no){
		// 顔文字タブ作成
		final LinearLayout layout_km_tabs_w = (LinearLayout)findViewById(R.id.layout_km_tabs_w);
		layout_km_tabs_w.removeAllViews();
		final int size = getKaoMojiList(0).size(); // ディレクトリのみ
		// One flag per folder tab; at most one is true, the selected one.
		kaomoji_tab_selector = new boolean[size];
		for(int bm_tab_no=0;bm_tab_no<size;bm_tab_no++){
			// ディレクトリ分のタブ
			LinearLayout viewKM = (LinearLayout) LayoutInflater.from(
					this).inflate(R.color.tabs_km_bg, null);
			final TextView km_text = (TextView) viewKM
					.findViewById(R.id.km_tabsTitle);
			if(bm_tab_no == tab_select_no-1){ // 選択タブ
				kaomoji_tab_selector[bm_tab_no] = true;
				km_text.setBackgroundResource(R.color.bm_tab_selected);
			}else{ // 未選択タブ
				kaomoji_tab_selector[bm_tab_no] = false;
				km_text.setBackgroundResource(R.color.bm_tab_unselected);
			}
			km_text.setHeight(73);
			km_text.setGravity(Gravity.CENTER);
			km_text.setPadding(0, 0, 0, 0);
			String tab_title = getKaoMojiList(0, bm_tab_no).kaomoji;
			km_text.setText(tab_title);
			km_text.setTag(bm_tab_no);
			// タブタッチ時のリスナー追加
			km_text.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					int tag_no = (Integer) v.getTag();

					for(int bm_tab_no=0; bm_tab_no<size; bm_tab_no++){
						if(bm_tab_no==tag_no){ // 選択タブ
							kaomoji_tab_selector[bm_tab_no] = true;
							((TextView)v).setBackgroundResource(R.color.bm_tab_selected);
						}else{ // 未選択タブ
							kaomoji_tab_selector[bm_tab_no] = false;
							((LinearLayout)layout_km_tabs_w.getChildAt(bm_tab_no)).getChildAt(0).setBackgroundResource(R.color.bm_tab_unselected);
						}
					}
					// Tags hold 0-based indexes, while the tab numbers passed to
					// createTabKMContent are 1-based.
					kmCurrentTabNo = tag_no+1;
					createTabKMContent(tag_no+1);
				}
			});

			// タブ長押し時のリスナー追加
			km_text.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					int tag_no = (Integer) v.getTag();
					// Tab index 0 is the history folder.
					if(tag_no == 0){
						setErrDialog("編集エラー","履歴フォルダは編集できません");
					}else{
						String manageMemo = ((TextView)v).getText().toString();
						manageDict(manageMemo,tag_no); // 管理ダイアログ処理
					}
					// Returning true consumes the long press, so no click follows it.
					return true;
				}
			});

			// Tabs are added in order, so child i of layout_km_tabs_w is tab i. The click handler
			// relies on this, and on the title being the first child of each tab view.
			layout_km_tabs_w.addView(viewKM);
		}

		LinearLayout viewKM = (LinearLayout) LayoutInflater.from(
				this).inflate(R.color.tabs_km_bg, null);
		TextView km_text = (TextView) viewKM
				.findViewById(R.id.km_tabsTitle);
		km_text.setVisibility(View.GONE);

		ImageView btn_add_kaomoji_dir = (ImageView)viewKM.findViewById(R.id.btn_add_kaomoji_dir);
		btn_add_kaomoji_dir.setVisibility(View.VISIBLE);
		btn_add_kaomoji_dir.setOnClickListener(this);
		// The add-folder button is added after all tabs, so it never shifts the tab indexes.
		layout_km_tabs_w.addView(viewKM);

		createTabKMContent(tab_select_no);

		btn_km_manage = (Button)findViewById(R.id.btn_kaomoji_manage);
		btn_km_manage.setOnClickListener(this);
		btn_km_cancel = (Button)findViewById(R.id.btn_kaomoji_cancel);
		btn_km_cancel.setOnClickListener(this);
		btn_km_close = (Button)findViewById(R.id.btn_kaomoji_close);
		btn_km_close.setOnClickListener(this);
		btn_km_move_sort = (Button)findViewById(R.id.btn_km_move_sort_finish);
		btn_km_move_sort.setOnClickListener(this);

		LinearLayout ll_mv_new_km = (LinearLayout)findViewById(R.id.layout_move_new_kaomoji);
		Button btn_mv_new_km_add = (Button)ll_mv_new_km.findViewById(R.id.btn_mv_new_km_move);
		btn_mv_new_km_add.setOnClickListener(this);
		Button btn_mv_new_km_cancel = (Button)ll_mv_new_km.findViewById(R.id.btn_mv_new_km_cancel);
		btn_mv_new_km_cancel.setOnClickListener(this);
		ll_mv_new_km.setVisibility(View.GONE);
	}

	/*
	 * 顔文字リスト作成
	 */
	public View createTabKMContent(final int tab_select_no) {
		FrameLayout kaomoji_content_list = (FrameLayout) findViewById(R.id.kaomoji_content_list);

		LinearLayout ll = (LinearLayout) LayoutInflater.from(
				this).inflate(R.layout.bookmark_layout, null);

		kaomoji_content_list.removeAllViews();

		final KaoMojiAdapter adapter = getKaoMojiAdapter(tab_select_no);
		adapter.notifyDataSetChanged();

		ddView = (ListView) ll.findViewById(R.id.first_tab_list);

		ddView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Logger.v("BookmarkList position = "+position);

				// The footer row sits at the position equal to the item count, so this branch
				// handles the footer and the else branch handles real items.
				if(getKaoMojiList(tab_select_no).size()==position){ // フッター選択時
					if(tab_select_no==1){ // 履歴の場合
						/* do nothing */
					}else{
						// Tapping the footer during sorting ends sort mode, reloads all lists from
						// the database and then redraws.
						if(kaoMojiSortFlag){ // ソート変更中
							kaoMojiSortFlag = false;

							kaoMojiDB.open(TextArea.this);
							// DBから全てのディレクトリ情報を取得しリストにセット
							getKaoMojiDB();
							kaoMojiDB.close();
							createTabKMContent(kmCurrentTabNo);
						}else{
							LayoutInflater factory = LayoutInflater.from(TextArea.this);
							final View inputView = factory.inflate(R.layout.input_kaomoji, null);
							TextView km_text_title = (TextView)inputView.findViewById(R.id.km_text_title);
							km_text_title.setText("顔文字");

							TextView km_text_folders = (TextView)inputView.findViewById(R.id.km_text_folders);
							km_text_folders.setVisibility(View.GONE);
							Spinner km_folders = (Spinner)inputView.findViewById(R.id.km_folders);
							km_folders.setVisibility(View.GONE);

							AlertDialog.Builder builder = new AlertDialog.Builder(TextArea.this);
							builder.setIcon(android.R.drawable.ic_menu_more);
							builder.setTitle("顔文字登録");
							builder.setView(inputView);
							builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int position) {
									try {
										EditText editTitle = (EditText)((LinearLayout)inputView).findViewById(R.id.km_edit_title);
										String title = String.valueOf(editTitle.getText());
										// An empty entry shows an error and saves nothing.
										if ((title.equals(""))) {
											setErrDialog("顔文字登録エラー","顔文字を入力してください");
										} else {
											kaoMojiDB.open(TextArea.this);
											// 既存の項目は一度全て１つづつずらす
											kaoMojiDB.sqlSortKaoMoji(getKaoMojiList(0,tab_select_no-1).id);
											// 一番上に挿入
											kaoMojiDB.insertKaoMoji(title,getKaoMojiList(0,tab_select_no-1).id);

											// DBから全てのディレクトリ情報を取得しリストにセット
											getKaoMojiDB();
											kaoMojiDB.close();
											createTabKMContent(tab_select_no);											}

									} catch (SQLException e) {
										Logger.i("setDictCreate setDictCreate error : " + e.getMessage());
									}
								}
							});
							builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int position) {
									dialog.dismiss();
								}
							});

							builder.create(); // アラートダイアログを生成
							builder.show(); // アラートダイアログを表示
						}
					}
				}else{ // リストアイテム選択時
					String kaomoji = getKaoMojiList(tab_select_no, position).kaomoji;
					cursor_pos = edit_text.getSelectionStart();
					String str = edit_text.getText().toString();

					String head = str.substring(0,cursor_pos);
					String foot = str.substring(cursor_pos);
					int insertCurPos = cursor_pos;

					str = head.concat(kaomoji);
					cursor_pos = str.length();
					str = str.concat(foot);
					spanBuilder.insert(insertCurPos, kaomoji);
					edit_text.setSelection(cursor_pos);

					kaoMojiDB.open(TextArea.this);

					KaoMojiDto history = kaoMojiDB.existHistory(kaomoji);
					// History entries use parent id 1. A new kaomoji goes in at the top; one
					// already in the history is moved back to the top instead of being added
					// twice.
					if(history == null){

						// 既存の項目は一度全て１つづつずらす
						kaoMojiDB.sqlSortKaoMoji(1);

						// 一番上に挿入
						kaoMojiDB.insertKaoMoji(kaomoji,1);

						// The in-memory history still has its count from before this insert. With
						// 50 entries the database now holds 51, and deleting the entry at old
						// index 49 brings it back to 50.
						if(getKaoMojiList(1).size()>=50){
							// 最終アイテムを消す
							kaoMojiDB.sqlDeleteKaoMoji(getKaoMojiList(1, 49).id);
						}
					}else{ // 既存の履歴がある場合

						// 既存の項目は一度全て１つづつずらす
						kaoMojiDB.sqlSortKaoMoji(1);

						kaoMojiDB.sqlChangeSort(history.id,1);
						kaoMojiDB.sqlSortShift(1, history.sort);
					}

					kaoMojiDB.close();
					View kaoView = view_flip.findViewById(R.id.layout_kaomoji);
					View layout_textarea = view_flip.findViewById(R.id.layout_textarea);
					layout_textarea.setClickable(true);

					kaoView.setVisibility(View.GONE);
					layout_textarea.setVisibility(View.VISIBLE);
					window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					InputMethodManager inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(edit_text, InputMethodManager.SHOW_FORCED);
				}
			}
		});

		// リスト項目長押し時（項目編集）
		ddView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0,
					View view, int position, long id) {
				if(getKaoMojiList(tab_select_no).size()==position){ // フッター

				}else{

					if(tab_select_no==1){
						setErrDialog("編集エラー","履歴のデータは編集できません");
					}else{
						kmCurrentTabNo = tab_select_no;
						KaoMojiDto item = getKaoMojiList(tab_select_no, position);

						 singleEditKaoMoji(item);
					}
				}
				return true;
			}
		});

		if(ddView.getFooterViewsCount()==0){

			LayoutInflater footerInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout footer = (LinearLayout) footerInflater.inflate(R.layout.kaomoji_footer, null);

			LinearLayout ll_km_footer_warning = (LinearLayout)footer.findViewById(R.id.ll_km_footer_warning);
			ImageView btn_kaomoji_add = (ImageView) footer.findViewById(R.id.btn_kaomoji_add);
			ImageView km_footer_end_line = (ImageView) footer.findViewById(R.id.km_footer_end_line);

			// リストサイズが０の場合はデフォルトのテキストを表示
			if(getKaoMojiList(tab_select_no).size() > 0){
				ll_km_footer_warning.setVisibility(View.GONE);
			}else{
				ll_km_footer_warning.setVisibility(View.VISIBLE);
				if(tab_select_no==1){ // 履歴テキスト
					TextView tv_kaomoji_footer_text = (TextView)ll_km_footer_warning.findViewById(R.id.kaomoji_footer_text);
					tv_kaomoji_footer_text.setText("履歴はありません");
				}
			}

			if(kaoMojiSortFlag==true && getKaoMojiList(tab_select_no).size()>0){ // ソート変更時
				findViewById(R.id.btn_kaomoji_manage).setVisibility(View.GONE);
				findViewById(R.id.btn_km_move_sort_finish).setVisibility(View.VISIBLE);
				findViewById(R.id.btn_kaomoji_close).setVisibility(View.GONE);
				findViewById(R.id.btn_kaomoji_cancel).setVisibility(View.VISIBLE);

				btn_kaomoji_add.setVisibility(View.GONE);
				km_footer_end_line.setVisibility(View.GONE);
			}else{
				findViewById(R.id.btn_kaomoji_manage).setVisibility(View.VISIBLE);
				findViewById(R.id.btn_km_move_sort_finish).setVisibility(View.GONE);
				findViewById(R.id.btn_kaomoji_close).setVisibility(View.VISIBLE);
				findViewById(R.id.btn_kaomoji_cancel).setVisibility(View.GONE);

				if(tab_select_no==1){ // 履歴タブの場合は追加ボタンを非表示にする。
					km_footer_end_line.setVisibility(View.GONE);
					btn_kaomoji_add.setVisibility(View.GONE);
				}else{
					km_footer_end_line.setVisibility(View.VISIBLE);
					btn_kaomoji_add.setVisibility(View.VISIBLE);
				}
			}

			// The footer is added before setAdapter, which older platform versions require.
			ddView.addFooterView(footer);
			ddView.setFooterDividersEnabled(false);
		}else{
			LinearLayout ll_km_footer_warning = (LinearLayout)ddView.findViewById(R.id.ll_km_footer_warning);
			ImageView btn_kaomoji_add = (ImageView) ddView.findViewById(R.id.btn_kaomoji_add);

			ImageView km_footer_end_line = (ImageView) ddView.findViewById(R.id.km_footer_end_line);

			// リストサイズが０の場合はデフォルトのテキストを表示
			if(getKaoMojiList(tab_select_no).size() > 0){
				ll_km_footer_warning.setVisibility(View.GONE);
			}else{
				ll_km_footer_warning.setVisibility(View.VISIBLE);
				if(tab_select_no==1){ // 履歴テキスト
					TextView tv_kaomoji_footer_text = (TextView)ll_km_footer_warning.findViewById(R.id.kaomoji_footer_text);
					tv_kaomoji_footer_text.setText("履歴はありません");
				}
			}

			if(kaoMojiSortFlag==true && getKaoMojiList(tab_select_no).size()>0 && tab_select_no!=1){ // ソート変更時
				findViewById(R.id.btn_kaomoji_manage).setVisibility(View.GONE);
				findViewById(R.id.btn_km_move_sort_finish).setVisibility(View.VISIBLE);
				findViewById(R.id.btn_kaomoji_close).setVisibility(View.GONE);
				findViewById(R.id.btn_kaomoji_cancel).setVisibility(View.VISIBLE);

				km_footer_end_line.setVisibility(View.GONE);
				btn_kaomoji_add.setVisibility(View.GONE);
			}else{
				findViewById(R.id.btn_kaomoji_manage).setVisibility(View.VISIBLE);
				findViewById(R.id.btn_km_move_sort_finish).setVisibility(View.GONE);
				findViewById(R.id.btn_kaomoji_close).setVisibility(View.VISIBLE);
				findViewById(R.id.btn_kaomoji_cancel).setVisibility(View.GONE);

				if(tab_select_no==1){ // 履歴タブの場合は追加ボタンを非表示にする。
					km_footer_end_line.setVisibility(View.GONE);
					btn_kaomoji_add.setVisibility(View.GONE);
				}else{
					km_footer_end_line.setVisibility(View.VISIBLE);
					btn_kaomoji_add.setVisibility(View.VISIBLE);
				}
			}

		}
		ddView.setAdapter(adapter);
		// 選択位置を保持
		ddView.setSelection(km_now_select_position);

		kaomoji_content_list.addView(ll);
		adapter.notifyDataSetChanged();
		ddView.invalidateViews();
		return ll;
	}

	public static ArrayList<ArrayList<KaoMojiDto>> getKaoMojiList(){
		return kaoMojiList;
	}

	/**
	 * Returns null for a top-level entry that is not a folder. Both this and the two-index form
	 * throw IndexOutOfBoundsException for indexes outside the lists.
	 */
	public static ArrayList<KaoMojiDto> getKaoMojiList(int position){
		return kaoMojiList.get(position);
	}

	public static KaoMojiDto getKaoMojiList(int position1 , int position2){
		return kaoMojiList.get(position1).get(position2);
	}

	public void getKaoMojiDB(){
		// Example: three top-level entries where only entries 0 and 2 are folders give [top,
		// children of 0, null, children of 2], four lists in all. Requires kaoMojiDB to be open;
		// callers open it before this call and close it after.
		ArrayList<ArrayList<KaoMojiDto>> bmList = new ArrayList<ArrayList<KaoMojiDto>>(); // 親のリスト
		ArrayList<KaoMojiDto> firstList = kaoMojiDB.getKaoMojis("parent = "+0);
		int listSize = firstList.size();

		bmList.add(firstList);
		for (int i = 0; i < listSize; i++) {
			ArrayList<KaoMojiDto> secondList = null;
			if (firstList.get(i).type == 1) { // フォルダの場合　子データを入れる
				String where = "parent = " + firstList.get(i).id;
				secondList = kaoMojiDB.getKaoMojis(where);
			}
			// 子のリストを追加（フォルダ以外はnull）
			bmList.add(secondList);
		}
		kaoMojiList = null;
		kaoMojiList = bmList;
	}
}
