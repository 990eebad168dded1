package jp.selvania.co.natar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import jp.selvania.co.db.DecoImgDB;
import jp.selvania.co.db.KaoMojiDB;
import jp.selvania.co.natar.custom.view.CustomViewFlipper;
import jp.selvania.co.natar.util.Logger;

public class TextArea extends Activity implements View.OnClickListener {

	private Window window;

	private GridView emojiGrid;
	private GridView emojiHistoryGrid;
	private GridView gridView;
	private GridView decoEmojiGridView;


	private DecoImgDB decoImageDB;

	private KaoMojiDB kaoMojiDB;

	InputMethodManager inputManager;
	private CustomViewFlipper view_flip;


	private final Animation inFromRight = AnimationHelper.inFromRightAnimation();
	private final Animation outToLeft = AnimationHelper.outToLeftAnimation();

//顔文字設定
	private int kmCurrentTabNo;
	private boolean kaoMojiSortFlag;

//デコ画像設定

	private CustomViewFlipper flip_deco_grid;
	private String decoViewTitle;

	private boolean decoDeleteFlg=false;


	/*
	*  カーソル位置保持用
	 */
	private EditText edit_text;
	private int cursor_pos;

	private boolean btn_async_task_status;

// 絵文字入力を開いたときに立てるフラグ
	private boolean emoji_history_table_flg;
	
	
	private ImageView btn_deco_input_deco,btn_deco_input_decomoji;

	private int deco_flip_page_no;

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// All three menu items are added to group 0, so this shows the whole menu.
		menu.setGroupVisible(0, true);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 *  辞書削除
	 * @param pressTabIndex
	 */
	private void setDictDelete(final int pressTabIndex) {
		// Lists are offset by one: list 0 holds the folder entries and list n+1 holds the contents
		// of folder n, so the folder at index shows up as list index+1.
		final int index=pressTabIndex;
		final int id=getKaoMojiList(0, index).id;
		final int size=getKaoMojiList(index+1).size();//フォルダの中身

//		個数の取得と、フォルダ名の取得
		int count=getKaoMojiList(0).size();
		// The extra last slot holds the "delete everything" choice, so the slot at count means no
		// move at all.
		final CharSequence[] items = new CharSequence[count+1];
		for(int i=0;i<count;i++){
			items[i]=getKaoMojiList(0, i).kaomoji;
		}
		items[count]="全ての顔文字を削除";
		View inputView = LayoutInflater.from(TextArea.this).inflate(R.layout.kaomoji_delete, null);

		
		TextView message = (TextView) inputView.findViewById(R.id.km_del_message);
		if(size==0){
//			要素がない場合
			message.setText("『" + items[index] + "』フォルダを削除します。\n よろしいですか？");
		}else{
			message.setText("『" + items[index] + "』フォルダを削除します。\n 現在"+size+"個の顔文字が登録されています。");
		}
		
		RadioGroup radioGroup = (RadioGroup) inputView.findViewById(R.id.km_del_radio_group);
		// 51 slots cover at most 50 folders plus the "delete everything" choice;
		// onOptionsItemSelected refuses to add a 51st folder.
		final RadioButton[] radioButton=new RadioButton[51];
			
		int textSize=Integer.valueOf(getString(R.string.bm_rb_text_size));

		for (int i = 0; i <= count; i++) {
			radioButton[i] = new RadioButton(TextArea.this);

			RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);

			radioButton[i].setLayoutParams(layoutParams);
			radioButton[i].setTextSize(textSize);
			radioGroup.addView(radioButton[i]);
			if (i < count) {
				// Slot 0 and the folder being deleted are hidden, so neither can be picked as a
				// destination.
				if (i == index||i>=count||i==0) {
					radioButton[i].setVisibility(View.GONE);
				}else{

					radioButton[i].setText("『" + items[i] + "』フォルダに移動させる");
				}
			} else {
				radioButton[i].setText(items[count]);
			}
		}

		
		
//		削除するフォルダ以外の移動先にチェックを入れる
		if (index!=1) {
			radioButton[1].setChecked(true);
		}else{
			radioButton[2].setChecked(true);
		}

		// With an empty folder there is nothing to move, so the choices are hidden and the default
		// check (slot 1 or 2) stays selected.
		if(size==0){
//			要素がない場合
			radioGroup.setVisibility(View.GONE);//表示を消す
		}else{
			radioGroup.setVisibility(View.VISIBLE);
		}
			
		AlertDialog.Builder builder = new AlertDialog.Builder(TextArea.this);
		builder.setIcon(android.R.drawable.ic_menu_more);//ダイアログのアイコンの設定
		builder.setTitle("フォルダ削除");//ダイアログのタイトルの設定
		builder.setView(inputView);
		
		
		builder.setPositiveButton("削除実行", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int position) {

				int check=0;
				for(int i=0;i<=count;i++){
					if(radioButton[i].isChecked()){
						check=i;
						break;
					}
				}

				kaoMojiDB.open(TextArea.this);
				
				// Any checked slot below count is a destination folder; its items are appended
				// after the destination's existing ones. Example: the destination holds 3 and the
				// deleted folder holds 2, so they get sort values 3 and 4.
				if(check!=count){

//全削除以外
					int parent=getKaoMojiList(0, check).id;
					int bm_count=getKaoMojiList(check+1).size();
					
					int bm=0;
					for(int i=0;i<size;i++){
						bm=getKaoMojiList(index+1, i).id;
						kaoMojiDB.sqlChangeDict(bm, parent, bm_count+i);
					}
				
					// Reloads the lists so the following delete and the tab rebuild see the moved
					// items.
					getKaoMojiDB();

				}
				
				
				kaoMojiDB.sqlDeleteDict(id);
				getKaoMojiDB();
				// After a delete the view always falls back to tab 1.
				kmCurrentTabNo=1;
				kmTabSettings(kmCurrentTabNo);

				
			}
		});

		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create();
		builder.show();
	}


	/**
	 * Waits 50 ms in the background, then performs the switch for the given view id on the UI
	 * thread.
	 */
	private class ButtonAsyncTask extends AsyncTask<Integer, Void, Integer> {

		/**
		 * The status flag is set when the task is constructed and cleared only at the end of
		 * onPostExecute, so it stays on through the delay and the view switch.
		 */
		public ButtonAsyncTask(Context context) {
			Logger.v(System.currentTimeMillis() + " : " + "ButtonAsyncTask");
			btn_async_task_status = true;
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}

			// The view id passed to execute comes back unchanged as the result.
			return params[0];
		}

		@Override
		protected void onPostExecute(Integer result) {

			View layout;
			switch (result) {
				case R.id.btn_deco_input_deco:

					findViewById(R.id.fl_deco_input_decomoji).setVisibility(View.VISIBLE);
					findViewById(R.id.fl_deco_input_deco).setVisibility(View.GONE);

					ImageDecoCache.setType(1);
					decoViewTitle = "デコ画像";
					setDeco(gridView, "t_decoimg", decoViewTitle, 150, 70, 3, 150);

					flip_deco_grid.setInAnimation(inFromRight);
					flip_deco_grid.setOutAnimation(outToLeft);
					flip_deco_grid.setDisplayedChild(0);

					break;
				case R.id.layout_deco_cancel:
					layout = view_flip.findViewById(R.id.layout_deco);
					View layout_textarea = view_flip.findViewById(R.id.layout_textarea);
					layout_textarea.setClickable(true);
					layout.setVisibility(View.GONE);
					layout_textarea.setVisibility(View.VISIBLE);


					// Leaving the deco panel brings the keyboard back and resizes the window
					// around it.
					window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(edit_text, InputMethodManager.SHOW_FORCED);

					break;
				case R.id.layout_add_deco:
					SharedPreferences mPrefs = getSharedPreferences("preference_mywebview", Activity.MODE_PRIVATE);
					// The picker path is taken from preferences before SDGridImage starts, falling
					// back to Global.SD_FILEPATH.
					JsDto.path = mPrefs.getString("pref_file", Global.SD_FILEPATH);

					Intent intent = new Intent();
					intent.setClass(TextArea.this, SDGridImage.class);

					// Request code 1 identifies this picker when its result comes back.
					startActivityForResult(intent, 1);
					break;

				case R.id.layout_delete_deco:
					// Delete mode is entered only when at least one image is stored; otherwise the
					// user just gets a toast.
					if (decoImageDB.getCount() > 0) {
						decoDeleteFlg = true;
						setDecoTitleAndButton("削除");
						Toast.makeText(TextArea.this, "削除する画像を選択してください", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(TextArea.this, "削除する画像がありません", Toast.LENGTH_SHORT).show();
					}
					break;
				case R.id.layout_delete_deco_cancel:
					decoDeleteFlg = false;
					setDecoTitleAndButton("");
					break;
				case R.id.btn_deco_input_decomoji:

					findViewById(R.id.fl_deco_input_decomoji).setVisibility(View.GONE);
					findViewById(R.id.fl_deco_input_deco).setVisibility(View.VISIBLE);

					ImageDecoCache.setType(0);
					decoViewTitle = "デコ絵文字";
					setDeco(decoEmojiGridView, "t_decoemoji", decoViewTitle, 60, 60, 5, 60);

					flip_deco_grid.setInAnimation(inFromRight);
					flip_deco_grid.setOutAnimation(outToLeft);
					flip_deco_grid.setDisplayedChild(1);

					break;
				case R.id.btn_input_emoji:
					emojiHistoryGrid = (GridView) view_flip.findViewById(R.id.emoji_history_grid);
					createEmojiHistoryGridList(emojiHistoryGrid);
					emojiGrid = (GridView) view_flip.findViewById(R.id.emoji_grid);
					createGridList(emojiGrid);

					layout = view_flip.findViewById(R.id.layout_emoji);

					layout_textarea = view_flip.findViewById(R.id.layout_textarea);

					window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					layoutParams.weight = 0.3f;
					layout.setLayoutParams(layoutParams);


					layout_textarea.setVisibility(View.GONE);
					layout.setVisibility(View.VISIBLE);
					TextArea.this.inputManager.hideSoftInputFromWindow(edit_text.getWindowToken(), 0);

					// Marks that emoji input was opened.
					emoji_history_table_flg = true;
					
					Preferences.createInstance(getApplicationContext());
					// When this preference is true, a notice dialog is shown on top of the emoji
					// panel that is already open.
					if(Preferences.getInstance().getBoolean("pref_setup_emojichg", false)){

					
					AlertDialog.Builder builder = new AlertDialog.Builder(TextArea.this);
					builder.setIcon(android.R.drawable.ic_menu_more);//ダイアログのアイコンの設定
					builder.setTitle("絵文字入力");//ダイアログのタイトルの設定
					builder.setMessage("絵文字非対応端末での絵文字入力は現在開発中です。\n\n今しばらくお待ちください。");
					
					
					builder.setPositiveButton("閉じる", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int position) {
							dialog.dismiss();
						}
					});

					builder.create();
					builder.show();
					}
					

					break;

				case R.id.btn_input_kaomoji:



					// Reloads the kaomoji lists from the database before building tab 1.
					kaoMojiDB.open(TextArea.this);
					getKaoMojiDB();
					kaoMojiDB.close();
					kmTabSettings(1);

						layout = view_flip.findViewById(R.id.layout_kaomoji);
						layout_textarea = view_flip.findViewById(R.id.layout_textarea);

						window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
						 layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
						layoutParams.weight = 0.3f;
						layout.setLayoutParams(layoutParams);

						layout_textarea.setVisibility(View.GONE);
						layout.setVisibility(View.VISIBLE);

					View linearLayout=layout.findViewById(R.id.layout_km_tab_scroll);
					// Every time the kaomoji panel opens, the tab strip is scrolled back to the
					// start.
					linearLayout.scrollTo(0, 0);

						inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.hideSoftInputFromWindow(edit_text.getWindowToken(), 0);
					break;
				case R.id.btn_input_decoimg:

					// Reopens whichever deco page was recorded: page 0 is deco images, any other
					// value is deco emoji.
					if (deco_flip_page_no == 0) {

						findViewById(R.id.fl_deco_input_decomoji).setVisibility(View.VISIBLE);
						findViewById(R.id.fl_deco_input_deco).setVisibility(View.GONE);

						ImageDecoCache.setType(1);
						decoViewTitle = "デコ画像";
						setDeco(gridView, "t_decoimg", decoViewTitle, 150, 70, 3, 150);
					} else {

						findViewById(R.id.fl_deco_input_decomoji).setVisibility(View.GONE);
						findViewById(R.id.fl_deco_input_deco).setVisibility(View.VISIBLE);

						ImageDecoCache.setType(0);
						decoViewTitle = "デコ絵文字";
						setDeco(decoEmojiGridView, "t_decoemoji", decoViewTitle, 60, 60, 5, 60);

					}

					// With the animations cleared, reopening jumps straight to the page without
					// sliding.
					flip_deco_grid.setInAnimation(null);
					flip_deco_grid.setOutAnimation(null);
					flip_deco_grid.setDisplayedChild(deco_flip_page_no);

					decoDeleteFlg = false;
					setDecoTitleAndButton("");

//					カーソル位置を保持する
					cursor_pos = edit_text.getSelectionStart();

					layout = view_flip.findViewById(R.id.layout_deco);
					layout_textarea = view_flip.findViewById(R.id.layout_textarea);

					window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					layoutParams.weight = 0.3f;
					layout.setLayoutParams(layoutParams);


					layout_textarea.setVisibility(View.GONE);
					layout.setVisibility(View.VISIBLE);

					inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(edit_text.getWindowToken(), 0);


					break;
				case R.id.btn_input_tag:
					layout = view_flip.findViewById(R.id.layout_tag);
					layout_textarea = view_flip.findViewById(R.id.layout_textarea);

					window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					layout_textarea.setVisibility(View.GONE);
					layout.setVisibility(View.VISIBLE);

					inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(edit_text.getWindowToken(), 0);
					//カーソル位置を保持する
					cursor_pos = edit_text.getSelectionStart();
					break;

			}

			btn_async_task_status = false;
		}

	}

	/**
	 * A duration of 0 equals Toast.LENGTH_SHORT.
	 */
	private void showToast(CharSequence msg, int duration) {
		Toast.makeText(TextArea.this, msg, duration).show();
	}

	private void setErrDialog(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(TextArea.this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		// The dialog can only be closed with the OK button.
		builder.setCancelable(false);
		builder.create();
		builder.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, "フォルダ追加");//辞書追加
		menu.add(0, 1, 0, "並び替え");
		menu.add(0, 2, 0, "キャンセル");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int count = getKaoMojiList(0).size();
		switch (item.getItemId()) {
			case 0:
				// 50 is the folder cap; the delete and move dialogs size their buttons for at most
				// 50 folders.
				if (count == 50) {
					showToast("これ以上フォルダを追加できません", 0);
				} else {
					createDict();
				}
				break;
			case 1:
				// Turns on sort mode, reloads the lists and redraws the current tab.
				kaoMojiSortFlag = true;
				kaoMojiDB.open(TextArea.this);

				getKaoMojiDB();
				kaoMojiDB.close();
				createTabKMContent(kmCurrentTabNo);
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	
//移動先フォルダの選択ダイアログ
	private void setMoveDialog(final int id,final int sort,final int parent,final String kaomoji) {

		final int item_parent=parent;
		// Tab numbers are the folder index plus one, as kmTabSettings(check+1) below also assumes.
		final int index=kmCurrentTabNo-1;
		//フォルダ名の一覧を取得
		int count=getKaoMojiList(0).size();

		final CharSequence[] items = new CharSequence[count];
		for(int i=0;i<count;i++){
			items[i]=getKaoMojiList(0, i).kaomoji;

		}

		View inputView = LayoutInflater.from(TextArea.this).inflate(R.layout.kaomoji_delete, null);

		TextView message = (TextView) inputView.findViewById(R.id.km_del_message);
		message.setText("移動先のフォルダを指定してください");

		RadioGroup radioGroup = (RadioGroup) inputView.findViewById(R.id.km_del_radio_group);

		final RadioButton[] radioButton=new RadioButton[51];

		int textSize=Integer.valueOf(getString(R.string.bm_rb_text_size));
		// Always builds all 51 buttons; slot 50 is never shown, and slots at or beyond count, slot
		// 0 and the current folder are hidden.
		for (int i = 0; i < 51; i++) {
			radioButton[i] = new RadioButton(TextArea.this);

			RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);

			radioButton[i].setLayoutParams(layoutParams);
			radioButton[i].setTextSize(textSize);
			radioGroup.addView(radioButton[i]);
			if (i < 50) {
				if (i == index||i>=count||i==0) {
					radioButton[i].setVisibility(View.GONE);
				}else{
					radioButton[i].setText("『" + items[i] + "』フォルダに移動させる");
				}
			} else {
				radioButton[i].setVisibility(View.GONE);
			}
		}

		//		現在のフォルダ以外の最初の移動先にチェックを入れる
		for (int i = 0; i < 51; i++) {
			if (i == index||i==0) {
				continue;
			}else{
				radioButton[i].setChecked(true);
				break;
			}
		}


		//builderの設定
		AlertDialog.Builder builder = new AlertDialog.Builder(TextArea.this);
		builder.setIcon(android.R.drawable.ic_menu_more);//ダイアログのアイコンの設定
		builder.setTitle(kaomoji);//ダイアログのタイトルの設定
		builder.setView(inputView);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {



				int check=0;
				for(int i=0;i<51;i++){
					if(radioButton[i].isChecked()){
						check=i;

						break;
					}
				}

				int parent=getKaoMojiList(0, check).id;
				int bm=id;

				kaoMojiDB.open(TextArea.this);
				// The destination is passed to sqlSortKaoMoji before the move; afterwards the
				// source folder is passed to sqlSortShift with the item's old sort value.
				kaoMojiDB.sqlSortKaoMoji(parent);
				kaoMojiDB.sqlMoveKaoMoji(bm,parent);

				kaoMojiDB.sqlSortShift(item_parent, sort);
				getKaoMojiDB();
				kaoMojiDB.close();

				kmTabSettings(check+1);
				showToast("『"+items[check]+"』フォルダに移動しました",0);
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create();

		builder.show();

	}
	


	
	//sortを上げる
	private void setUpSort(int parent,int sort){
		int baseSort=sort;
		int nextSort=sort-1;
		kaoMojiDB.open(TextArea.this);
		kaoMojiDB.sqlShiftChange(parent, baseSort, nextSort);
		getKaoMojiDB();
		kaoMojiDB.close();
		createTabKMContent(kmCurrentTabNo);
	}
	/**
	 * Same as setUpSort, but with sort+1.
	 */
	private void setDownSort(int parent,int sort){
		int baseSort=sort;
		int nextSort=sort+1;
		kaoMojiDB.open(TextArea.this);
		kaoMojiDB.sqlShiftChange(parent, baseSort, nextSort);
		getKaoMojiDB();
		kaoMojiDB.close();
		createTabKMContent(kmCurrentTabNo);
	}
}
