package jp.selvania.co.natar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.SQLException;
import android.database.sqlite.SQLiteStatement;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.Iterator;
import jp.selvania.co.db.KaoMojiDB;
import jp.selvania.co.natar.util.Logger;

public class TextArea extends Activity implements View.OnClickListener {

	private KaoMojiDB kaoMojiDB;
	/* 顔文字リスト */
	private static ArrayList<ArrayList<KaoMojiDto>> kaoMojiList;
	
	
	/**
	 * Only type 0 rows, the kaomoji themselves, are kept. Each one is copied into a new DTO, so
	 * the adapter never holds the cached objects.
	 */
	private KaoMojiAdapter getKaoMojiAdapter(int index) {
		KaoMojiAdapter kmAdapter;
		ArrayList<KaoMojiDto> list = new ArrayList<KaoMojiDto>();
		ArrayList<KaoMojiDto> dictList = getKaoMojiList(index);
		int size = dictList.size();
		for (int i = 0; i < size; i++) {
			KaoMojiDto tmp = dictList.get(i);
			if (tmp.type == 0) {
				KaoMojiDto item = new KaoMojiDto();
				item.id = tmp.id;
				item.type = tmp.type;
				item.parent = tmp.parent;
				item.kaomoji = tmp.kaomoji;
				item.sort = tmp.sort;
				list.add(item);
			}
		}
		kmAdapter = new KaoMojiAdapter(getBaseContext(), 0, list);
		return kmAdapter;
	}
	
	
	/* フォルダ作成処理 ==================================================================== */
	private void createDict() {
		final View inputView = LayoutInflater.from(this).inflate(R.layout.input_kaomoji, null);
		// Folder names are capped at 10 characters. The same cap applies when renaming.
		InputFilter[] filter = new InputFilter[]{
				new InputFilter.LengthFilter(10)};
		// The folder count drives both the default name and the tab opened afterwards. With 3
		// folders, the default is "新規フォルダ4" and kmTabSettings gets 4.
		final int count = getKaoMojiList(0).size();
		final String defaultName = "新規フォルダ".concat(String.valueOf(count + 1));
		EditText edit_title = (EditText)inputView.findViewById(R.id.km_edit_title);
		edit_title.setFilters(filter);
		edit_title.setText(defaultName);
		TextView km_text_folders = (TextView)inputView.findViewById(R.id.km_text_folders);
		km_text_folders.setVisibility(View.GONE);
		Spinner km_folders = (Spinner)inputView.findViewById(R.id.km_folders);
		km_folders.setVisibility(View.GONE);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_menu_more);
		builder.setTitle("顔文字フォルダ作成");
		builder.setView(inputView);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int position) {
				try {
					// タイトル取得
					EditText editTitle = (EditText)((LinearLayout)inputView).findViewById(R.id.km_edit_title);
					String title = String.valueOf(editTitle.getText());
					// An empty name shows an error here. A rename with an empty name is simply
					// skipped.
					if (title.equals("")) {
						setErrDialog("フォルダ作成エラー", "フォルダ名を入力してください");
					} else {
						kaoMojiDB.open(TextArea.this);
						int sortNo = kaoMojiDB.sqlGetMaxSort(0);
						// 顔文字テーブルにフォルダを挿入
						int index = 1;
						// Type "1" with parent "0" stores a top-level folder row, the same rows
						// that "parent = 0" selects when moving.
						SQLiteStatement stmt = kaoMojiDB.db.compileStatement("insert into t_kaomojis(type, parent, kaomoji, sort, modified) values (?, ?, ?, ?, current_timestamp);");
						stmt.bindString(index++, "1");
						stmt.bindString(index++, "0");
						stmt.bindString(index++, title);
						// Max sort + 1 places the new folder after all existing ones.
						stmt.bindLong(index++, sortNo + 1);
						stmt.executeInsert();
						// The cache is reloaded while the database is still open. Every write path
						// here does this before close().
						getKaoMojiDB();
						kaoMojiDB.close();
						kmTabSettings(count + 1);
						AlertDialog.Builder builder = new AlertDialog.Builder(TextArea.this);
						builder.setIcon(android.R.drawable.ic_menu_more);
						builder.setTitle("フォルダ作成完了");
						builder.setMessage("作成したフォルダに顔文字を移動しますか？");
						builder.setPositiveButton("はい", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int position) {
								openMoveKaoMojiList();
							}
						});
						builder.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int position) {
								dialog.dismiss();
							}
						});
						builder.create();
						builder.show();
					}
				} catch (SQLException e) {
					Logger.i("setDictCreate setDictCreate error : " + e.getMessage());
				}
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int position) {
				dialog.dismiss();
			}
		});
		builder.create();
		builder.show();
	}

	
	private void openMoveKaoMojiList() {
		LinearLayout ll_kao 	 = (LinearLayout)findViewById(R.id.layout_kaomoji);
		LinearLayout ll_mv_new_km= (LinearLayout)findViewById(R.id.layout_move_new_kaomoji);
		createMoveKaoMojiList();
		ll_kao.setVisibility(View.GONE);
		ll_mv_new_km.setVisibility(View.VISIBLE);
	}
	
	
	// 移動用顔文字リスト作成
	public void createMoveKaoMojiList() {
		moveKaoMojiList = new ArrayList<KaoMojiDto>();
		// 顔文字データを移動用リストに移し替える
		int tab_cnt = getKaoMojiList().size();
		// Only lists from index 2 upward are collected, so lists 0 and 1 never offer entries for
		// moving.
		for (int i = 2; i < tab_cnt; i++) {
			ArrayList<KaoMojiDto> dictList = getKaoMojiList(i);
			int size = dictList.size();
			for (int j = 0; j < size; j++) {
				KaoMojiDto tmp = dictList.get(j);
				if (tmp.type == 0) {
					KaoMojiDto item = new KaoMojiDto();
					item.id = tmp.id;
					item.type = tmp.type;
					item.parent = tmp.parent;
					item.kaomoji = tmp.kaomoji;
					item.sort = tmp.sort;
					moveKaoMojiList.add(item);
				}
			}
		}
		int size = moveKaoMojiList.size();
		// The checks array is rebuilt at the same size as moveKaoMojiList on every call, so
		// earlier ticks are dropped.
		kaoMojiChecks = new boolean[size];
		kaoMojiMoveAdapter = new KaoMojiMoveAdapter(this, 0, moveKaoMojiList);
		kaoListView = (ListView)findViewById(R.id.list_move_kaomoji);
		kaoListView.setCacheColorHint(0);
		kaoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CheckBox check = (CheckBox)view.findViewById(R.id.cb_add_kaomoji);
				if (check.isChecked()) {
					check.setChecked(false);
				} else {
					check.setChecked(true);
				}
				// The stored state is indexed by list position, matching moveKaoMojiList.
				kaoMojiChecks[position] = check.isChecked();
			}
		});
		kaoListView.setAdapter(kaoMojiMoveAdapter);
	}

	
	private void moveNewKaoMojiFromKaoMoji() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		int checked_cnt = 0;
		// Moving starts only if at least one item is checked. Otherwise only a prompt is shown.
		for (int i = 0; i < kaoMojiChecks.length; i ++) {
			if (kaoMojiChecks[i]) {
				checked_cnt ++;
			}
		}
		if (checked_cnt > 0) {
			builder.setTitle("顔文字移動");
			builder.setMessage("作成したフォルダに移動します\nよろしいですか？");
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					kaoMojiDB.open(TextArea.this);
					ArrayList<KaoMojiDto> kaoMojiDirList = kaoMojiDB.getKaoMojis("parent = 0");
					kaoMojiDB.close();
					// The last top-level row is taken as the folder just created. This relies on
					// getKaoMojis returning it last, and it throws if no row comes back.
					KaoMojiDto dir = kaoMojiDirList.get(kaoMojiDirList.size() - 1); 
					MoveNewKaoMojiFromKaoMojiTask task = new MoveNewKaoMojiFromKaoMojiTask(TextArea.this, dir.id);
					task.execute();
				}
			});
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		} else {
			builder.setTitle("顔文字移動");
			builder.setMessage("移動する顔文字に１つ以上チェックしてください");
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		builder.create();
		builder.show();
	}
	
	
	/* 顔文字選択処理 =========================================================== */
	/**
	 * 顔文字選択時のダイアログ表示
	 * @param kaoMojiDto
	 */
	private void singleEditKaoMoji(KaoMojiDto kaoMojiDto) {
		final KaoMojiDto dto = kaoMojiDto;
		// The count excludes one list. When it is 1, there is no other folder to move to, so
		// "別のフォルダへ移動" is left out.
		final int count = getKaoMojiList().size() - 1;
		final String[] labels = new String[]{"顔文字編集", "顔文字削除", "顔文字並び替え", "別のフォルダへ移動", "閉じる"};
		int length = labels.length;
		CharSequence[] items;
		final boolean fullItem;
		if (count == 1) {
			fullItem = false;
			items = new CharSequence[4];
			for (int i = 0; i < length; i++) {
				if (i != 3) {
					items[i] = labels[i];
				} else if (i == 3) {
					items[i] = labels[i+1];
					break;
				}
			}
		} else {
			fullItem = true;
			items = new CharSequence[5];
			for (int i = 0; i < length; i++) {
				items[i] = labels[i];
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_menu_more);
		builder.setTitle(dto.kaomoji);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch(item) {
				case 0: // 編集
					setEditDialog(dto);
					break;
				case 1: // 削除
					setDeleteDialog(dto.id, dto.sort, dto.parent, dto.kaomoji);
					break;
				case 2: // 並び替え
					// The flag is set before the reload and redraw so the current tab is rebuilt
					// in sorting mode.
					kaoMojiSortFlag = true;
					kaoMojiDB.open(TextArea.this);
					getKaoMojiDB();
					kaoMojiDB.close();
					createTabKMContent(kmCurrentTabNo);
					break;
				// Without the move item, index 3 is close. With it, index 4 is close. Both fall
				// through here and do nothing beyond the dialog closing.
				default:
					if (fullItem) {
						if (item == 3) {
							setMoveDialog(dto.id, dto.sort, dto.parent, dto.kaomoji);
						}
					}
					break;
				}
			}
		});
		builder.create();
		builder.show();
	}
	
	
	/* 顔文字編集処理 ===================================================================== */
	public void setEditDialog(KaoMojiDto kaoMojiDto) { 
		final KaoMojiDto item = kaoMojiDto;
		final int item_id = item.id;
		final View inputView = LayoutInflater.from(this).inflate(R.layout.input_kaomoji, null);
		EditText textKaoMoji = (EditText)inputView.findViewById(R.id.km_edit_title);
		textKaoMoji.setText(item.kaomoji);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		final ArrayList<KaoMojiDto> kaoMojiList = getKaoMojiList(0);
		for (Iterator<KaoMojiDto> ite = kaoMojiList.iterator(); ite.hasNext(); ) {
			KaoMojiDto dto = ite.next();
			if (dto.id != 1) {
				adapter.add(dto.kaomoji);
			}
		}
		Spinner spinner = (Spinner)inputView.findViewById(R.id.km_folders);
		spinner.setAdapter(adapter);
		// Spinner entries are the folder list minus the row with id 1, so tab 2 maps to spinner
		// position 0, tab 3 to position 1, and so on.
		spinner.setSelection(kmCurrentTabNo - 2);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				
			}
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_menu_more);
		builder.setTitle("ブックマーク編集");
		builder.setView(inputView);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int position) {
				try {
					LinearLayout ll = (LinearLayout)inputView;
					EditText km_edit_title = (EditText)ll.findViewById(R.id.km_edit_title);
					String kaomoji = String.valueOf(km_edit_title.getText());
					Spinner spinner = (Spinner) ll.findViewById(R.id.km_folders);
					// Adding 1 maps the spinner position back into the folder list. This holds
					// only while the skipped id 1 row sits at index 0. Example: spinner position 1
					// gives folder list index 2.
					int selected = spinner.getSelectedItemPosition() + 1;
					KaoMojiDto dto = kaoMojiList.get(selected);
					int parent = dto.id;
					int sort = 1;
					// データベースのブックマークテーブル内のデータを変更する
					kaoMojiDB.open(TextArea.this);
					// Staying in the same folder keeps the old sort. Moving to another folder
					// writes the item there with sort 1, after sqlSortKaoMoji has run on the
					// target folder.
					if (parent == item.parent) {
						sort = item.sort;
					} else {
						kaoMojiDB.sqlSortKaoMoji(parent);
					}
					kaoMojiDB.sqlEditBookmark(item_id, parent, kaomoji, sort);
					// The old folder then gets the same sqlSortShift call as after a delete, using
					// the item's former sort, once the item has been written elsewhere.
					if (parent != item.parent) {
						kaoMojiDB.sqlSortShift(item.parent, item.sort);
					}
					getKaoMojiDB();
					kaoMojiDB.close();
					createTabKMContent(kmCurrentTabNo);
					showToast("顔文字編集しました", Toast.LENGTH_SHORT);
				} catch(SQLException e) {
					Logger.w("setEditDialog setEditDialog error : ", e);
				}
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int position) {
				dialog.dismiss();
			}
		});
		builder.create();
		builder.show();
	}
	
	
	
	/* 顔文字削除処理 ===================================================================== */
	public void setDeleteDialog(int id, int sort, int parent, String kaomoji) {
		final int item_id = id;
		final int item_sort = sort;
		final int item_parent = parent;
		final String item_kaomoji = kaomoji;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_menu_more);
		builder.setTitle("顔文字削除");
		builder.setMessage("『 " + kaomoji + " 』を削除しますか？");
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int position) {
				try {
					kaoMojiDB.open(TextArea.this);
					// The deleted row's parent and sort are passed to sqlSortShift so that
					// folder's later items follow the removal.
					kaoMojiDB.sqlDeleteKaoMoji(item_id);
					kaoMojiDB.sqlSortShift(item_parent, item_sort);
					getKaoMojiDB();
					kaoMojiDB.close();
					createTabKMContent(kmCurrentTabNo);
					showToast("『 " + item_kaomoji + " 』を削除しました", Toast.LENGTH_SHORT);
				} catch(SQLException e) {
					Logger.e("setDeleteDialog setDeleteDialog error : ", e);
				}
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int position) {
				dialog.dismiss();
			}
		});
		builder.create();
		builder.show();
	}
	
	
	/* フォルダ管理処理 =================================================================== */
	private void manageDict(String title, final int pressTabIndex) {
		CharSequence[] items;
		items = new CharSequence[]{"フォルダ名変更", "フォルダ削除", "閉じる"};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_menu_more);
		builder.setTitle("フォルダ管理\n『" + title + "』");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch(item) {
				case 0: // 編集
					editDict(pressTabIndex);
					break;
				case 1: // 削除
					// Deletion is refused while only one folder row remains, so this menu never
					// removes the last folder.
					if (getKaoMojiList(0).size() > 1) {
						setDictDelete(pressTabIndex);
					} else {
						setErrDialog("削除エラー", "これ以上削除できません。");
					}
					break;
				case 2:
					dialog.dismiss();
					break;
				}
			}
		});
		builder.create();
		builder.show();
	}
	
	
	/* フォルダ編集処理 =================================================================== */
	private void editDict(final int tabIndex) {
		final int index = tabIndex;
		// The pressed tab index is used directly as the position in folder list 0.
		final String title = getKaoMojiList(0, index).kaomoji;
		final int id = getKaoMojiList(0, index).id;
		final View inputView = LayoutInflater.from(this).inflate(R.layout.input_kaomoji, null);
		InputFilter[] filter = new InputFilter[]{
				new InputFilter.LengthFilter(10)};
		EditText edit_title = (EditText)inputView.findViewById(R.id.km_edit_title);
		edit_title.setFilters(filter);
		edit_title.setText(title);
		
		TextView textFolders = (TextView)inputView.findViewById(R.id.km_text_folders);
		textFolders.setVisibility(View.GONE);
		Spinner spinner = (Spinner)inputView.findViewById(R.id.km_folders);
		spinner.setVisibility(View.GONE);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_menu_more);
		builder.setTitle("フォルダ名変更");
		builder.setView(inputView);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int position) {
				try {
					// タイトル取得
					EditText editTitle = (EditText)((LinearLayout)inputView).findViewById(R.id.km_edit_title);
					String title = String.valueOf(editTitle.getText());
					// An empty name writes nothing and closes the dialog without a message.
					if (!title.equals("")) {
						kaoMojiDB.open(TextArea.this);
						kaoMojiDB.sqlSetDictName(id, title);
						getKaoMojiDB();
						kaoMojiDB.close();
						// The tab reopened is one past the folder's index, the same offset
						// createDict uses.
						kmTabSettings(index + 1);
					}
				} catch (SQLException e) {
					Logger.i("setDictEdit setDictEdit error : " + e.getMessage());
				}
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int position) {
				dialog.dismiss();
			}
		});
		builder.create();
		builder.show();
	}
	
	private boolean[] kaoMojiChecks;								// 顔文字リストのチェック状態をもつキャッシュ変数
	private boolean kaoMojiSortFlag;								// 顔文字並び替えフラグ
	private ListView kaoListView;									// リードオンリーリスト
	private KaoMojiMoveAdapter kaoMojiMoveAdapter;					// 顔文字追加リストメインアダプター
	private ArrayList<KaoMojiDto> moveKaoMojiList;	// 顔文字追加リスト
	// 各タブのカレントタブを格納
	private int kmCurrentTabNo;
}
