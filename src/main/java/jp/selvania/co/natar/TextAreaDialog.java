/*
 * Text input dialog that the caller configures through setters before it is shown, since
 * onCreateView copies the length limit and text into the EditText. Pressing finish saves the text,
 * sends the caller's Handler a create or edit message, then dismisses; the receiver can read the
 * result with getTextData and getNotePadTag. inputTag inserts markup at the cursor while the
 * dialog is open.
 */
package jp.selvania.co.natar;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * メモ帳などから開くテキスト入力ダイアログ
 * 完了で呼び出し元のハンドラへ 0（新規）か 1（編集）を送ってから閉じる。
 */
public class TextAreaDialog extends DialogFragment implements View.OnClickListener {

	/** 開くモード：新規 */
	public static final int OPEN_MODE_NEW = 1;
	/** 開くモード：編集 */
	public static final int OPEN_MODE_EDIT = 2;

	/** 開くモード */
	private int mOpenMode = OPEN_MODE_NEW;
	/** 完了を知らせるハンドラ */
	private Handler mHandler;
	/** 最大文字数（0以下は制限なし） */
	private int mMaxLength = 0;
	/** 編集テキスト */
	private String mTextData = "";
	/** メモ帳のタグ（ファイル名） */
	private String mNotePadTag;

	private EditText edit_text;

	public void setOpenMode(int mode) {
		mOpenMode = mode;
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public void setMaxLength(int maxLength) {
		mMaxLength = maxLength;
	}

	public void setTextData(String text) {
		mTextData = text;
	}

	/**
	 * Reads the live EditText while the view exists; otherwise returns the last saved or preset
	 * text.
	 */
	public String getTextData() {
		if (edit_text != null) {
			mTextData = edit_text.getText().toString();
		}
		return mTextData;
	}

	public void setNotePadTag(String tag) {
		mNotePadTag = tag;
	}

	public String getNotePadTag() {
		return mNotePadTag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_TextAreaDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.textarea_main_dialog, container, false);
		edit_text = (EditText) v.findViewById(R.id.edit_text);
		// A limit of zero or less adds no filter, so input length is unbounded.
		if (mMaxLength > 0) {
			edit_text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mMaxLength) });
		}
		edit_text.setText(mTextData);
		edit_text.setSelection(edit_text.getText().length());
		v.findViewById(R.id.fl_input_finish).setOnClickListener(this);
		return v;
	}

	/**
	 * 完了ボタン
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.fl_input_finish) {
			mTextData = edit_text.getText().toString();
			// ハンドラがタグでこのダイアログを探すので、閉じる前に送る
			if (mHandler != null) {
				// Any mode other than OPEN_MODE_EDIT, including the default OPEN_MODE_NEW, is
				// reported as a create.
				if (mOpenMode == OPEN_MODE_EDIT) {
					mHandler.sendEmptyMessage(NotePad.MESSAGE_NOTE_EDIT);
				} else {
					mHandler.sendEmptyMessage(NotePad.MESSAGE_NOTE_CREATE);
				}
			}
			dismiss();
		}
	}

	/**
	 * カーソル位置にタグを入れる
	 * @param tagStart 開始タグ
	 * @param tagEnd 終了タグ（なければ""）
	 * @param cursorInTag true:カーソルを開始タグの後ろに置く false:終了タグの後ろに置く
	 */
	public void inputTag(String tagStart, String tagEnd, boolean cursorInTag) {
		// With no selection getSelectionStart gives -1, so the tags go at the end of the text.
		int pos = edit_text.getSelectionStart();
		if (pos < 0) {
			pos = edit_text.getText().length();
		}
		edit_text.getText().insert(pos, tagStart + tagEnd);
		if (cursorInTag) {
			// For example, at pos 3 with <b> and </b>, the cursor lands at 6 inside the tags, or
			// at 10 after them.
			edit_text.setSelection(pos + tagStart.length());
		} else {
			edit_text.setSelection(pos + tagStart.length() + tagEnd.length());
		}
	}
}
