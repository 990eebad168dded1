package jp.selvania.co.natar;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import jp.selvania.co.natar.custom.view.CustomViewFlipper;

/**
 * Text input activity. Key handling: the back key saves the emoji history and applies
 * emoji conversion to the entered text, and the menu key is swallowed while the kaomoji
 * layout is hidden.
 */
public class TextArea extends Activity implements View.OnClickListener {

    public static boolean textFlg = false;
    private EditText edit_text;
    private CustomViewFlipper view_flip;
    private List<Integer> emoji_history_list;
    private int carrier;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 文字入力画面のキーイベント
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // プッシュダウン時
            switch (event.getKeyCode()) {
            // ------------------------------
            // バックキー
            // ------------------------------
            case KeyEvent.KEYCODE_BACK: {
                int dispNum = view_flip.getDisplayedChild();
                if (dispNum == 0) {
                    switch (TaDto.text_mode) {
                    case 0:
                        // キャンセルFlgON
                        TaDto.cancel_code = true;
                        break;
                    case 1:
                        // emoji_history_settingファイルに絵文字IDを保存する処理
                        OutputStream output_stream = null;
                        PrintWriter writer = null;
                        try {
                            // fileオープン
                            output_stream = openFileOutput(
                                    "emoji_history_setting.txt",
                                    MODE_PRIVATE);

                            writer = new PrintWriter(
                                    new OutputStreamWriter(output_stream,
                                            "UTF-8"));

                            // listをイテレータで回しfile出力
                            for (Iterator<Integer> itr = emoji_history_list
                                    .iterator(); itr.hasNext();) {
                                // 絵文字ID
                                writer.append(itr.next().toString() + "\n");
                            }
                            writer.close();
                            // fileClose
                            output_stream.close();

                        } catch (IOException e) {
                        } finally {
                            if (writer != null) {
                                writer.close();
                            }
                            if (output_stream != null) {
                                try {
                                    output_stream.close();
                                } catch (IOException e) {
                                }
                            }
                        }
                        // キャンセルFlgOFF
                        TaDto.cancel_code = false;

                        String return_text = edit_text.getText().toString();
                        Matcher m = null;
                        Pattern p = null;

                        // キャリアごとの絵文字パターン
                        if (carrier == 1) {
                            p = Pattern.compile("", Pattern.CASE_INSENSITIVE);
                        } else if (carrier == 2) {
                            p = Pattern.compile("");
                        } else {
                            p = Pattern.compile("", Pattern.CASE_INSENSITIVE);
                        }

                        // mixi形式の絵文字に変換
                        if (TaDto.emoji_mode == 1
                                && !textFlg) {
                            m = p.matcher(return_text);
                            while (m.find()) {
                                String tag = m.group();
                                if (EmojiTable.emojiId.containsKey(tag) && EmojiTable.emojiToMixiEmoji.containsKey(EmojiTable.emojiId.get(tag))) {
                                    return_text = return_text.replaceAll(tag, EmojiTable.emojiToMixiEmoji.get(EmojiTable.emojiId.get(tag)));
                                }
                            }
                        }

                        // Mobage形式の絵文字に変換
                        if (TaDto.emoji_mode == 3) {
                            m = p.matcher(return_text);
                            while (m.find()) {
                                String tag = m.group();
                                if (EmojiTable.emojiId.containsKey(tag) && EmojiTable.emojiToMobageEmoji.containsKey(EmojiTable.emojiId.get(tag))) {
                                    return_text = return_text.replaceAll(tag, EmojiTable.emojiToMobageEmoji.get(EmojiTable.emojiId.get(tag)));
                                }
                            }
                        }

                        // Amebaなう形式の絵文字に変換
                        if (TaDto.emoji_mode == 2) {
                            m = p.matcher(return_text);
                            while (m.find()) {
                                String tag = m.group();
                                if (EmojiTable.emojiId.containsKey(tag) && EmojiTable.emojiToAmebaNowEmoji.containsKey(EmojiTable.emojiId.get(tag))) {
                                    return_text = return_text.replaceAll(tag, EmojiTable.emojiToAmebaNowEmoji.get(EmojiTable.emojiId.get(tag)));
                                }
                            }
                        }

                        // GREE形式の絵文字に変換
                        if (TaDto.emoji_mode == 4) {
                            m = p.matcher(return_text);
                            while (m.find()) {
                                String tag = m.group();
                                if (EmojiTable.emojiId.containsKey(tag) && EmojiTable.emojiToGreeEmoji.containsKey(EmojiTable.emojiId.get(tag)) && EmojiTable.emojiToGreeEmoji.get(EmojiTable.emojiId.get(tag)) != null) {
                                    return_text = return_text.replaceAll(tag, EmojiTable.emojiToGreeEmoji.get(EmojiTable.emojiId.get(tag)));
                                }
                            }
                        }

                        // 共通
                        TaDto.text = return_text;
                        break;
                    default:
                        break;
                    }

                    break;
                } else {
                    // 入力画面以外の表示中は入力画面に戻す
                    backInputScreen();
                }

                return true;
            }
            default:
                break;
            }
        }
        // 顔文字レイアウト非表示時はメニューを無効にする
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
            // ------------------------------
            // メニューボタン
            // ------------------------------
            case KeyEvent.KEYCODE_MENU: {
                if (view_flip.findViewById(R.id.layout_kaomoji)
                        .getVisibility() != View.VISIBLE) {
                    return true;
                }
                break;
            }
            default:
                break;
            }
        }

        return super.dispatchKeyEvent(event);
    }
}
