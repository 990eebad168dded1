/*
 * Keeps up to ten text notes, one per private app file from memo0.txt to memo9.txt, and shows them
 * as a list of tappable rows. loadMemoData fills the parallel lists noteList and fileList from the
 * files in slot order, so index i of both lists refers to the same note. settingMemoData turns
 * each entry into a row that carries its file name in the view tag. What a tap on a row does
 * depends on the static note_mode set by changeNoteMode: copy the note and close, open the edit
 * dialog, or ask to delete. The edit dialog reports back through mHandler, which saves the text
 * and then rebuilds the list with updateMemoData.
 */
package jp.selvania.co.natar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * NotePad
 */
public class NotePad extends Activity implements View.OnClickListener {

    // メモファイル名
    private final String[] NOTE_FILE_NAME =
    {"memo0.txt",
     "memo1.txt",  "memo2.txt",  "memo3.txt",  "memo4.txt",
     "memo5.txt",  "memo6.txt",  "memo7.txt",  "memo8.txt",
     "memo9.txt",
    };
    // メモ帳数
    private static final int NOTE_MAX = 10;
    // メモ追加の説明
    private static final String NOTE_ADD_EXPLAIN =
            "『追加』ボタンでメモを作成できます\n" +
            "\n" +
            "mixiなどのパスワードや、\n" +
            "メールアドレスを保存しておくと便利です";
    // メモコピーの説明
    private static final String NOTE_COPY_EXPLAIN = "コピーしたいメモを選んでください";
    // メモ編集の説明
    private static final String NOTE_EDIT_EXPLAIN = "編集したいメモを選んでください";
    // メモ削除の説明
    private static final String NOTE_DELETE_EXPLAIN = "削除したいメモを選んでください";
    // メモ一覧
    public ArrayList<String> noteList = new ArrayList<String>(NOTE_MAX);
    // ファイル一覧
    public ArrayList<String> fileList = new ArrayList<String>(NOTE_MAX);
    // 現在のメモ帳数
    public int note_count = 0;

    // メッセージ
    public static final int MESSAGE_NOTE_CREATE = 0;
    /**
     * Together with MESSAGE_NOTE_CREATE above, these are the msg.what values mHandler switches on:
     * create writes through saveNewMemoData, edit through saveUpdateMemoData, and any other value
     * saves nothing.
     */
    public static final int MESSAGE_NOTE_EDIT   = 1;
    // 保存モード
    public static final int MODE_SAVE_NEW     = 0;
    public static final int MODE_SAVE_RENEWAL = 1;
    // モード
    public static final int MODE_NOTE_ADD    = 0;
    /**
     * Only EDIT and DELETE change what a tapped row does; in ADD or COPY mode a tap copies the
     * note and closes the screen.
     */
    public static final int MODE_NOTE_COPY   = 1;
    public static final int MODE_NOTE_EDIT   = 2;
    public static final int MODE_NOTE_DELETE = 3;
    /**
     * Static, so it is shared by every instance; onCreate resets it to MODE_NOTE_ADD, and apart
     * from that reset this class changes it only through changeNoteMode, which also updates the
     * buttons and title.
     */
    public static int note_mode = MODE_NOTE_ADD;
    // サイズ
    public static boolean note_size = false;
    // アイテム番号
    public static int note_id = 0;

    // Clipboard
    private ClipboardManager cm;
    // ボタンメンバ
    private Button btn_add;
    private Button btn_edit;
    private Button btn_delete;
    private Button btn_back;
    // メモタイトル
    private TextView memo_title;


    /**
     * onCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, which would otherwise
        // return null.
        setContentView(R.layout.textarea_note_pad);
        // クリップボードサービス
        cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        // 追加ボタン
        btn_add = (Button)findViewById(R.id.btn_note_add);
        // This activity is the single listener for all four buttons; onClick tells them apart by
        // id or by the stored button fields.
        btn_add.setOnClickListener(this);
        // 編集ボタン
        btn_edit = (Button)findViewById(R.id.btn_note_edit);
        btn_edit.setOnClickListener(this);
        // 削除ボタン
        btn_delete = (Button)findViewById(R.id.btn_note_delete);
        btn_delete.setOnClickListener(this);
        // 戻るボタン
        btn_back = (Button)findViewById(R.id.btn_note_back);
        btn_back.setOnClickListener(this);
        // メモタイトル
        memo_title = (TextView)findViewById(R.id.memo_title);
        // モード初期化
        note_mode = MODE_NOTE_ADD;
        // データ読み込み
        loadMemoData();
        // データセット
        settingMemoData();
    }


    /**
     * onStart ActivityOverride
     */
    @Override
    public void onStart() {

        super.onStart();
    }

    /**
     * onRestart ActivityOverride
     */
    @Override
    public void onRestart() {

        super.onRestart();
    }

    /**
     * onStop ActivityOverride
     */
    @Override
    public void onStop() {

        super.onStop();
    }

    /**
     * onUserLeaveHint ActivityOverride
     */
    @Override
    public void onUserLeaveHint() {

        super.onUserLeaveHint();
    }





    /**
     * 各ボタンOnClick
     */
    @Override
    public void onClick(View v) {

        //----------------------------------
        // メモ帳新規作成
        //----------------------------------
        // 追加ボタン
        if (v.getId() == R.id.btn_note_add) {
            // Notes fill the slots from memo0.txt upward with no gaps, so once the count reaches
            // NOTE_MAX no free file is left.
            if (noteList.size() >= NOTE_MAX) {
                Toast.makeText(this, "メモは" + NOTE_MAX + "件までです。\n"
                        + "これ以上追加できません。", Toast.LENGTH_SHORT).show();
            } else {
                changeNoteMode(MODE_NOTE_ADD);
                // The next free file is the one at index noteList.size(): with three notes loaded
                // from memo0.txt to memo2.txt, the new note goes to memo3.txt.
                openEditView("", TextAreaDialog.OPEN_MODE_NEW ,NOTE_FILE_NAME[noteList.size()]);
            }
        }
        //----------------------------------
        // メモ帳既存編集
        //----------------------------------
        // 編集ボタン
        else if (v == btn_edit) {
            // Edit and delete only switch the mode here; the actual work happens when a row is
            // tapped afterwards.
            changeNoteMode(MODE_NOTE_EDIT);
        }
        //----------------------------------
        // メモ帳既存削除
        //----------------------------------
        // 削除ボタン
        else if (v == btn_delete) {
            changeNoteMode(MODE_NOTE_DELETE);
        }
        //----------------------------------
        // 戻るボタン
        //----------------------------------
        else if (v == btn_back) {
            finish();
        }
    }




    /**
     * 各種ハンドラ
     */
    private Handler mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg){
                TextAreaDialog tad = null;
                // The dialog is found by the same tag that openEditView shows it under, and it
                // carries both the typed text and the target file name.
                tad = (TextAreaDialog)getFragmentManager().findFragmentByTag("TEXTAREA_NOTEPAD");
                final String str_data = tad.getTextData();
                String tag = tad.getNotePadTag();
                // データがない場合警告
                if (str_data.replaceAll("[\r\n]", "").equals("")) {
                    // Text made only of CR and LF characters counts as empty, so it is not saved
                    // and the error dialog appears instead; spaces still count as content.
                    createDialog();
                } else {
                    switch(msg.what) {
                    case MESSAGE_NOTE_CREATE:
                        saveNewMemoData(str_data, tag);
                        break;
                    case MESSAGE_NOTE_EDIT:
                        saveUpdateMemoData(str_data, tag);
                        break;
                    default:
                        break;
                    }
                }
                // This runs whether or not anything was saved, and the reload picks up the new or
                // changed file; if the list is still empty, the OK button of createDialog later
                // moves the mode back to add.
                changeNoteMode(MODE_NOTE_COPY);
                updateMemoData();
            }
    };



    /**
     * メモデータ更新
     */
    private void updateMemoData() {

        // 全データクリア
        LinearLayout not_pad_data = (LinearLayout)findViewById(R.id.note_pad_data);
        // Rows are removed first because settingMemoData only appends rows, and both lists are
        // cleared because loadMemoData appends to them; skipping either step would show each note
        // twice.
        not_pad_data.removeAllViews();

        // データクリア
        fileList.clear();
        noteList.clear();

        // リロード
        loadMemoData();

        // データ再設定
        settingMemoData();
    }



    /**
     * メモを設定
     */
    private void settingMemoData() {

        LinearLayout not_pad_data = (LinearLayout)findViewById(R.id.note_pad_data);
        // Row i shows noteList[i] and keeps fileList[i] in its tag, so the handlers below can act
        // on that row's file without keeping an index.
        for (int i = 0; i < noteList.size(); i++) {
            // リストビューを拡張
            final LinearLayout note_pad_list_item = (LinearLayout)getLayoutInflater().
                    inflate(R.layout.textarea_note_pad_list_item, null);
            // 表示項目
            final TextView notePadItemText = (TextView)note_pad_list_item.findViewById(R.id.notePadItemText);
            // タグにファイル名を設定
            notePadItemText.setTag(fileList.get(i));
            // 文字列設定
            notePadItemText.setText(noteList.get(i));
            // クリックリスナー設定
            notePadItemText.setOnClickListener(new View.OnClickListener() {
                /**
                 * onClick
                 * @param view Click view object
                 */
                @Override
                public void onClick(View view) {
                    // 編集モード
                    if (note_mode == MODE_NOTE_EDIT) {
                        // note_mode is read when the tap happens, not when the row is built, so a
                        // changeNoteMode call affects rows that are already on screen.
                        openEditView(((TextView)view).getText().toString(),
                                TextAreaDialog.OPEN_MODE_EDIT, (String)((TextView)view).getTag());
                    }
                    // 削除モード
                    else if (note_mode == MODE_NOTE_DELETE) {
                        // The file name comes from the row's tag, not from its position in the
                        // list.
                        deleteMamoData((String)((TextView)view).getTag());
                    }
                    // コピーモード
                    else {
                        // Any other mode, add or copy, puts the row's text on the clipboard and
                        // closes this screen.
                        copyNotePad(((TextView)view).getText());
                        // 終了
                        finish();
                    }
                }
            });
            // ロングクリックリスナー設定
            notePadItemText.setOnLongClickListener(new View.OnLongClickListener() {
                /**
                 * onLongClick
                 */
                @Override
                public boolean onLongClick(View view) {
                    // This menu offers edit and delete whatever the current note_mode is; item 0
                    // is edit and any other index means delete.
                    AlertDialog.Builder builder = new AlertDialog.Builder(NotePad.this);
                    String[] items = { "編集", "削除"};
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick (DialogInterface dialog, int select) {
                            // 編集モードで開く
                            if (select == 0) {
                                openEditView(((TextView)view).getText().toString(),
                                        TextAreaDialog.OPEN_MODE_EDIT, (String)((TextView)view).getTag());
                            }
                            // ちゃんと確認取る
                            else {
                                // Delete still goes through the confirmation dialog in
                                // deleteMamoData.
                                deleteMamoData((String)((TextView)view).getTag());
                            }
                            dialog.dismiss();
                        }
                    });
                    // ボタン
                    builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create();
                    builder.show();
                    // Returning true consumes the long press, so the row's ordinary click handler
                    // does not also run.
                    return true;
                }
            });
            // リストビューを追加
            not_pad_data.addView(note_pad_list_item);
        }
    }


    /**
     * メモコピー
     */
    private void copyNotePad(CharSequence strMemo) {

        // This is the older text ClipboardManager, which holds plain text only.
        cm.setText(strMemo);
        Toast.makeText(this, "メモをコピーしました", Toast.LENGTH_LONG).show();
    }



    /**
     * メモデータ削除
     */
    private void deleteMamoData(final String fName) {

        // Nothing is deleted until OK is pressed; cancel only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(NotePad.this);
        builder.setTitle("メモ削除");
        builder.setMessage("選択されたメモが削除されますが、よろしいですか？");
        // ボタン
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                boolean flag = false;
                // Once the matching file is found, every later note moves down one slot so the
                // files stay gapless from memo0.txt. Example with four notes in memo0 to memo3,
                // deleting memo1.txt: at i=1 the file is deleted and flag is set; at i=2 memo2.txt
                // is deleted and note 2 is written to memo1.txt; at i=3 note 3 goes to memo2.txt;
                // from i=4 to 9 only absent files are deleted.
                for (int i = 0; i < NOTE_MAX; i++) {
                    // ファイル名以降のデータをコピー
                    if (flag == true) {
                        deleteFile(NOTE_FILE_NAME[i]);
                        if (i < noteList.size()) {
                            // noteList still holds the contents from before the delete, because
                            // updateMemoData runs only after the loop, and its index i matches
                            // file slot i.
                            saveNewMemoData(noteList.get(i), NOTE_FILE_NAME[i-1]);
                        }
                    }
                    // This check comes after the shift step, so in its own pass the matched slot
                    // is only deleted and not refilled.
                    if (NOTE_FILE_NAME[i].equals(fName)) {
                        deleteFile(NOTE_FILE_NAME[i]);
                        flag = true;
                    }
                }
                // Reload first so the size check below sees the shortened list: add mode if
                // nothing is left, otherwise copy mode.
                updateMemoData();
                Toast.makeText(NotePad.this, "メモを一件削除しました", Toast.LENGTH_SHORT).show();
                int count =  noteList.size();
                if (count == 0) {
                    changeNoteMode(MODE_NOTE_ADD);
                } else {
                    changeNoteMode(MODE_NOTE_COPY);
                }
            }
        });
        // ボタン
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
        builder.show();
    }



    /**
     * モード変更
     */
    private void changeNoteMode(int mode) {

        // The mode is stored before the switch, so the edit and delete cases keep the new mode
        // even when the list is empty and only a toast is shown.
        note_mode = mode;
        switch(note_mode) {
        //----------------------------------
        // 追加モード
        //----------------------------------
        case MODE_NOTE_ADD:
            // Add mode enables every button again.
            btn_add.setEnabled(true);
            btn_edit.setEnabled(true);
            btn_delete.setEnabled(true);
            memo_title.setText("メモ帳");
            break;
        //----------------------------------
        // コピーモード
        //----------------------------------
        case MODE_NOTE_COPY:
            // Copy mode leaves the add button as it was.
            btn_edit.setEnabled(true);
            btn_delete.setEnabled(true);
            memo_title.setText("メモ帳");
            Toast.makeText(this, NOTE_COPY_EXPLAIN, Toast.LENGTH_SHORT).show();
            break;
        //----------------------------------
        // 編集モード
        //----------------------------------
        case MODE_NOTE_EDIT:
            if (noteList.size() == 0) {
                Toast.makeText(this, "編集するメモがありません", Toast.LENGTH_SHORT).show();
            } else {
                // The active mode's button is disabled and the other one enabled, so the user can
                // move straight between edit and delete.
                btn_edit.setEnabled(false);
                btn_delete.setEnabled(true);
                memo_title.setText("メモ帳(編集)");
                Toast.makeText(this, NOTE_EDIT_EXPLAIN, Toast.LENGTH_SHORT).show();
            }
            break;
        //----------------------------------
        // 削除モード
        //----------------------------------
        case MODE_NOTE_DELETE:
            if (noteList.size() == 0) {
                Toast.makeText(this, "削除するメモがありません", Toast.LENGTH_SHORT).show();
            } else {
                btn_edit.setEnabled(true);
                btn_delete.setEnabled(false);
                memo_title.setText("メモ帳(削除)");
                Toast.makeText(this, NOTE_DELETE_EXPLAIN, Toast.LENGTH_SHORT).show();
            }
            break;

        default:
            break;
        }
    }


    /**
     * TextareaNotePad
     */
    private void openEditView(String text, int mode, String fName) {

        //----------------------------------
        // 編集画面呼び出し
        //----------------------------------
        final TextAreaDialog tad = new TextAreaDialog();
        tad.setOpenMode(mode);
        tad.setHandler(mHandler);
        tad.setMaxLength(0);
        tad.setTextData(text);
        // The file name stored here is the one mHandler later saves to, and the tag passed to show
        // must match the one mHandler looks up.
        tad.setNotePadTag(fName);
        tad.show(getFragmentManager(), "TEXTAREA_NOTEPAD");

    }


    /**
     * ダイアログ作成・出力
     */
    private void createDialog() {

        // mHandler shows this when the text is empty; OK picks add mode if there are no notes,
        // otherwise copy mode.
        AlertDialog.Builder builder = new AlertDialog.Builder(NotePad.this);
        builder.setTitle("メモ作成エラー");
        builder.setMessage("メッセージが未記入なので保存しませんでした。");
        // ボタン
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                int count =  noteList.size();
                if (count == 0) {
                    changeNoteMode(MODE_NOTE_ADD);
                } else {
                    changeNoteMode(MODE_NOTE_COPY);
                }
            }
        });
        builder.create();
        builder.show();
    }



    // ********************************
    // ********************************
    // ** メモ帳データベース関連
    // ********************************
    // ********************************
    /**
     * 新規データ保存
     */
    public void saveNewMemoData(String memo, String fName) {

        OutputStream out;
        PrintWriter writer;
        try {
            // MODE_PRIVATE replaces any existing content, so this call also overwrites a slot
            // while deleteMamoData shifts notes down.
            out = openFileOutput(fName, Context.MODE_PRIVATE);
            writer = new PrintWriter(new OutputStreamWriter(out, "UTF-8"));
            // PrintWriter does not throw on write errors, so the catch only sees failures from
            // opening the file or from setting up the encoding.
            writer.append(memo);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 既存データ編集
     */
    public void saveUpdateMemoData(String memo, String fName) {
        OutputStream out;
        PrintWriter writer;
        try {
            // The old file is removed before the new text is written under the same name.
            deleteFile(fName);
            out = openFileOutput(fName, Context.MODE_PRIVATE);
            writer = new PrintWriter(new OutputStreamWriter(out, "UTF-8"));
            writer.append(memo);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * メモデータ読み込み
     */
    public void loadMemoData() {

        InputStream input;
        String str;
        // Slots are read in order. A missing file throws FileNotFoundException, which is caught so
        // the loop moves on to the next slot, while a file that yields an empty note ends the
        // loop.
        for (int index = 0; index < NOTE_MAX; index++) {
            try {
                String memo = "";
                input = openFileInput(NOTE_FILE_NAME[index]);
                // データ読み込み
                BufferedReader reader = new BufferedReader(
                                              new InputStreamReader(input, "UTF-8"));
                // Lines are joined again with \n. readLine drops line terminators, so trailing
                // line breaks are lost, and while memo is still empty each line is added with no
                // separator, so leading blank lines disappear: "\nab\ncd" loads as "ab\ncd".
                while ((str = reader.readLine()) != null) {
                    // 最初の文字
                    if (memo.equalsIgnoreCase("")) {
                        memo = memo.concat(str);
                    }
                    // ２行目移行
                    else {
                        memo = memo.concat("\n").concat(str);
                    }
                }
                reader.close();
                // データあり
                if (!memo.equalsIgnoreCase("")) {
                    // Both lists grow together, which keeps the same index for the text and its
                    // file.
                    noteList.add(memo);
                    fileList.add(NOTE_FILE_NAME[index]);
                } else {
                    // Loading stops at the first empty note, so later slots are never read.
                    break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
