package jp.selvania.co.natar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import jp.selvania.co.db.KaoMojiDB;
import jp.selvania.co.natar.custom.view.CustomViewFlipper;

public class TextArea extends Activity implements View.OnClickListener {
	private Button btn_emoji_sort;
	private Button btn_tag_cancel;
	private Button btn_emoji_cancel;
	private Button btn_km_cancel;
	private Button btn_deco_cancel;
	private Button btn_delete_deco_cancel;
	private Button btn_add_deco;
	private Button btn_delete_deco;
	private ImageView btn_decoemoji;
	private ImageView btn_decoimg;
	private Button btn_alert_deco;
	private ImageView btn_alert_emoji;
	private ImageView btn_deco_input_deco;
	private ImageView btn_deco_input_decomoji;
	private ImageView btn_emoji;
	private ScrollView scroll_tag;
	private CustomViewFlipper view_flip;
	private ImageView btn_tag;
	private ImageView btn_kaomoji;
	private ImageView btn_memo;
	private ImageView btn_tag_scrollup;
	private ImageView btn_tag_scrolldown;
	private Button btn_km_close;
	private ImageView btn_finish;
	private EditText edit_text;
	private int carrier;
	private int cursor_pos;
	InputMethodManager inputManager;
	private KaoMojiDB kaoMojiDB;
	private Window window;
	private boolean decoDeleteFlg = false;
	private FrameLayout btn_link_url;
	private FrameLayout btn_link_mail;
	private FrameLayout btn_fontcolor1;
	private FrameLayout btn_fontcolor2;
	private FrameLayout btn_fontcolor3;
	private FrameLayout btn_fontcolor4;
	private FrameLayout btn_fontcolor5;
	private FrameLayout btn_fontcolor6;
	private FrameLayout btn_fontsize1;
	private FrameLayout btn_fontsize2;
	private FrameLayout btn_fontsize3;
	private FrameLayout btn_fontsize4;
	private FrameLayout btn_fontsize5;
	private FrameLayout btn_fontsize6;
	private FrameLayout btn_fontsize7;
	private FrameLayout btn_div_left;
	private FrameLayout btn_div_center;
	private FrameLayout btn_div_right;
	private FrameLayout btn_hr6;
	private FrameLayout btn_marquee_left;
	private FrameLayout btn_marquee_alternate;
	private FrameLayout btn_marquee_right;
	private FrameLayout btn_blink;
	private FrameLayout btn_br;
	private FrameLayout btn_hr1;
	private FrameLayout btn_hr2;
	private FrameLayout btn_hr3;
	private FrameLayout btn_hr4;
	private FrameLayout btn_hr5;
	public static boolean textFlg = false;

	private List<Integer> emoji_history_list;
	private int kmCurrentTabNo;
	private String decoViewTitle;
	private boolean kaoMojiSortFlag;

	@Override
	public void onClick(View v) {
		final int btnID = v.getId();
		if (v == btn_memo) {
			if (TaDto.text_mode == 0) {
				TaDto.cancel_code = true;
				finish();
			} else {
				Intent intent = new Intent(this, NotePad.class);
				startActivityForResult(intent, 0);
			}
		} else if (v == btn_finish) {
			TaDto.cancel_code = false;
			String text = edit_text.getText().toString();
			switch (TaDto.text_mode) {
			case 0:
				switch (NotePad.note_mode) {
				case 0:
					if (text.length() > 0 && NotePadDto.noteList != null) {
						NotePad.note_size = true;
						NotePadDto.noteList.add(text);
						Toast.makeText(this, "メモを一件追加しました", Toast.LENGTH_SHORT)
								.show();
					} else {
						NotePad.note_size = false;
					}
					break;
				case 2:
					if (text.equals("")) {
						Toast.makeText(this, "未記入なので保存できません",
								Toast.LENGTH_SHORT).show();
					} else {
						NotePadDto.noteList.set(NotePad.note_id, text);
						Toast.makeText(this, "編集したメモを保存しました",
								Toast.LENGTH_SHORT).show();
					}
					break;
				}
				TaDto.text_mode = 1;
				break;
			case 1:
				OutputStream out = null;
				PrintWriter writer = null;
				try {
					out = openFileOutput("emoji_history_setting.txt",
							MODE_PRIVATE);
					writer = new PrintWriter(new OutputStreamWriter(out,
							"UTF-8"));
					for (Integer hevalue : emoji_history_list) {
						writer.append(String.valueOf(hevalue.toString()) + "\n");
					}
					writer.close();
					out.close();
				} catch (IOException e) {

				} finally {
					try {
						if (writer != null) {
							writer.close();
						}
						if (out != null) {
							out.close();
						}
					} catch (IOException e) {

					}
				}
				Pattern p;
				if (carrier == 1) {
					p = Pattern
							.compile(
									"",
									Pattern.CASE_INSENSITIVE);
				} else if (carrier == 2) {
					p = Pattern.compile("");
				} else {
					p = Pattern
							.compile(
									"",
									Pattern.CASE_INSENSITIVE);
				}
				Matcher m;

				if (TaDto.emoji_mode == 1 && !textFlg) {
					m = p.matcher(text);

					while (m.find()) {
						String emojiTag = m.group();
						if (EmojiTable.emojiId.containsKey(emojiTag)) {
							if (EmojiTable.emojiToMixiEmoji
									.containsKey(EmojiTable.emojiId
											.get(emojiTag))) {
								text = text.replaceAll(
										emojiTag,
										EmojiTable.emojiToMixiEmoji
												.get(EmojiTable.emojiId
														.get(emojiTag)));
							}
						}
					}
				}

				// MOBAGE
				if (TaDto.emoji_mode == 3) {
					m = p.matcher(text);

					while (m.find()) {
						String emojiTag = m.group();
						if (EmojiTable.emojiId.containsKey(emojiTag)) {
							if (EmojiTable.emojiToMobageEmoji
									.containsKey(EmojiTable.emojiId
											.get(emojiTag))) {
								text = text.replaceAll(
										emojiTag,
										EmojiTable.emojiToMobageEmoji
												.get(EmojiTable.emojiId
														.get(emojiTag)));
							}
						}
					}
				}

				if (TaDto.emoji_mode == 2) {
					m = p.matcher(text);

					while (m.find()) {
						String emojiTag = m.group();
						if (EmojiTable.emojiId.containsKey(emojiTag)) {
							if (EmojiTable.emojiToAmebaNowEmoji
									.containsKey(EmojiTable.emojiId
											.get(emojiTag))) {
								text = text
										.replaceAll(
												emojiTag,
												EmojiTable.emojiToAmebaNowEmoji
														.get(EmojiTable.emojiId
																.get(emojiTag)));
							}
						}
					}
				}

				if (TaDto.emoji_mode == 4) {
					m = p.matcher(text);

					while (m.find()) {
						String emojiTag = m.group();
						if (EmojiTable.emojiId.containsKey(emojiTag)) {
							if (EmojiTable.emojiToGreeEmoji
									.containsKey(EmojiTable.emojiId
											.get(emojiTag))) {
								if (EmojiTable.emojiToGreeEmoji
										.get(EmojiTable.emojiId.get(emojiTag)) != null) {
									text = text
											.replaceAll(
													emojiTag,
													EmojiTable.emojiToGreeEmoji
															.get(EmojiTable.emojiId
																	.get(emojiTag)));
								}
							}
						}
					}
				}

				TaDto.text = text;
			}
			ImageDecoCache.clear();
			finish();
		}

		else if (v == btn_emoji_sort) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(edit_text.getWindowToken(), 0);

			Intent intent = new Intent();
			intent.setClass(TextArea.this, EmojiSort.class);
			startActivityForResult(intent, 3);
		}

		else if (v == btn_emoji) {
			new ButtonAsyncTask(this).execute(R.id.btn_input_emoji);
			cursor_pos = edit_text.getSelectionStart();
		}

		else if (v == btn_emoji_cancel) {
			View emojiView = (View) view_flip.findViewById(R.id.layout_emoji);
			View layout_textarea = (View) view_flip
					.findViewById(R.id.layout_textarea);
			layout_textarea.setClickable(true);
			emojiView.setVisibility(View.GONE);
			layout_textarea.setVisibility(View.VISIBLE);
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
					| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(edit_text, InputMethodManager.SHOW_FORCED);
		}

		else if (v == btn_alert_emoji) {
			alertEmojiDialog();
		}

		else if (v == btn_decoemoji) {
			ImageDecoCache.setType(0);
			decoViewTitle = "";
			decoDeleteFlg = false;
			this.setDecoTitleAndButton(decoViewTitle);
			cursor_pos = edit_text.getSelectionStart();
		}

		else if (v == btn_decoimg) {
			new ButtonAsyncTask(this).execute(R.id.btn_input_decoimg);
		}

		else if (v == btn_add_deco) {
			new ButtonAsyncTask(this).execute(R.id.layout_add_deco);
		}

		else if (v == btn_delete_deco) {
			new ButtonAsyncTask(this).execute(R.id.layout_delete_deco);
		}

		else if (v == btn_delete_deco_cancel) {
			new ButtonAsyncTask(this).execute(R.id.layout_delete_deco_cancel);
		}

		else if (v == btn_deco_cancel) {
			new ButtonAsyncTask(this).execute(R.id.layout_deco_cancel);
		}

		else if (v == btn_deco_input_decomoji) {
			new ButtonAsyncTask(this).execute(R.id.btn_deco_input_decomoji);
		}

		else if (v == btn_deco_input_deco) {
			new ButtonAsyncTask(this).execute(R.id.btn_deco_input_deco);
		}

		else if (v == btn_alert_deco) {
			alertDecoDialog();
		}

		else if (v == btn_kaomoji) {
			new ButtonAsyncTask(this).execute(R.id.btn_input_kaomoji);
		}

		else if (v == btn_tag) {
			new ButtonAsyncTask(this).execute(R.id.btn_input_tag);
		}

		else if (v == btn_tag_cancel) {
			View tagView = (View) view_flip.findViewById(R.id.layout_tag);
			View layout_textarea = (View) view_flip
					.findViewById(R.id.layout_textarea);
			layout_textarea.setClickable(true);
			tagView.setVisibility(View.GONE);
			layout_textarea.setVisibility(View.VISIBLE);
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
					| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(edit_text, InputMethodManager.SHOW_FORCED);
		}

		else if (v == btn_tag_scrollup) {
			scroll_tag.pageScroll(View.FOCUS_UP);
		}

		else if (v == btn_tag_scrolldown) {
			scroll_tag.pageScroll(View.FOCUS_DOWN);
		}

		else if (v == btn_link_url) {
			openLinkDialog();
		}

		else if (v == btn_link_mail) {
			inputAddressDialog();
		}

		else if (v == btn_fontcolor1) {
			inputFontColor(0);
		}

		else if (v == btn_fontcolor2) {
			inputFontColor(1);
		}

		else if (v == btn_fontcolor3) {
			inputFontColor(2);
		}

		else if (v == btn_fontcolor4) {
			inputFontColor(3);
		}

		else if (v == btn_fontcolor5) {
			inputFontColor(4);
		}

		else if (v == btn_fontcolor6) {
			inputColorSelect(0);
		}

		else if (v == btn_fontsize1) {
			inputFontSize(1);
		}

		else if (v == btn_fontsize2) {
			inputFontSize(2);
		}

		else if (v == btn_fontsize3) {
			inputFontSize(3);
		}

		else if (v == btn_fontsize4) {
			inputFontSize(4);
		}

		else if (v == btn_fontsize5) {
			inputFontSize(5);
		}

		else if (v == btn_fontsize6) {
			inputFontSize(6);
		}

		else if (v == btn_fontsize7) {
			inputFontSize(7);
		}

		else if (v == btn_div_left) {
			inputDiv(0);
		}

		else if (v == btn_div_center) {
			inputDiv(1);
		}

		else if (v == btn_div_right) {
			inputDiv(2);
		}

		else if (v == btn_hr1) {
			inputHr(0);
		}

		else if (v == btn_hr2) {
			inputHr(1);
		}

		else if (v == btn_hr3) {
			inputHr(2);
		}

		else if (v == btn_hr4) {
			inputHr(3);
		}

		else if (v == btn_hr5) {
			inputHr(4);
		}

		else if (v == btn_hr6) {
			inputColorSelect(1);
		}

		else if (v == btn_marquee_left) {
			inputMarquee(0);
		}

		else if (v == btn_marquee_alternate) {
			inputMarquee(1);
		}

		else if (v == btn_marquee_right) {
			inputMarquee(2);
		}

		else if (v == btn_blink) {
			inputBlink();
		}

		else if (v == btn_br) {
			inputBr();
		}

		else if (v == btn_km_cancel) {
			if (kaoMojiSortFlag) {
				kaoMojiSortFlag = false;
				this.kaoMojiDB.open(this);
				this.getKaoMojiDB();
				kaoMojiDB.close();

				createTabKMContent(kmCurrentTabNo);
			} else {
				View kaoView = (View) view_flip
						.findViewById(R.id.layout_kaomoji);
				View layout_textarea = (View) view_flip
						.findViewById(R.id.layout_textarea);
				layout_textarea.setClickable(true);
				kaoView.setVisibility(View.GONE);
				layout_textarea.setVisibility(View.VISIBLE);
				window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edit_text,
						InputMethodManager.SHOW_FORCED);
			}
		}

		else if (v == btn_km_close) {
			if (kaoMojiSortFlag) {
				kaoMojiSortFlag = false;
				this.kaoMojiDB.open(this);
				this.getKaoMojiDB();
				kaoMojiDB.close();

				createTabKMContent(kmCurrentTabNo);
			} else {
				View kaoView = (View) view_flip
						.findViewById(R.id.layout_kaomoji);
				View layout_textarea = (View) view_flip
						.findViewById(R.id.layout_textarea);
				layout_textarea.setClickable(true);
				kaoView.setVisibility(View.GONE);
				layout_textarea.setVisibility(View.VISIBLE);
				window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edit_text,
						InputMethodManager.SHOW_FORCED);
			}
		} else if (btnID == R.id.btn_add_kaomoji_dir) {
			createDict();
		} else if (btnID == R.id.btn_mv_new_km_move) {
			moveNewKaoMojiFromKaoMoji();
			// 顔文字移動にて、キャンセルボタン押した時
		} else if (btnID == R.id.btn_mv_new_km_cancel) {
			final LinearLayout ll_kao = (LinearLayout) findViewById(R.id.layout_kaomoji);
			final LinearLayout ll_mv_new_km = (LinearLayout) findViewById(R.id.layout_move_new_kaomoji);
			ll_kao.setVisibility(View.VISIBLE);
			ll_mv_new_km.setVisibility(View.GONE);
			// optionメニュー表示
		} else if (btnID == R.id.btn_kaomoji_manage) {
			openOptionsMenu();
		} else if (btnID == R.id.btn_km_move_sort_finish) {
			kaoMojiSortFlag = false;
			this.kaoMojiDB.open(this);
			this.getKaoMojiDB();
			kaoMojiDB.close();

			createTabKMContent(kmCurrentTabNo);
		}
	}
}
