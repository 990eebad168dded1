package jp.selvania.co.natar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.selvania.co.db.DecoImgDB;
import jp.selvania.co.db.KaoMojiDB;
import jp.selvania.co.natar.custom.view.CustomViewFlipper;
import jp.selvania.co.natar.util.Logger;

/**
 * Editor screen for the text in TaDto.text. Text mode 0 edits plain text; any other mode shows the
 * memo and emoji buttons, converts emoji and may cap the length.
 */
public class TextArea extends Activity implements OnClickListener{
	/**
	 * Used as a length filter only when above 0 and text_mode is not 0.
	 */
	public static int			maxLength	= 0;
	/**
	 * When set, onCreate hides the tag and deco image buttons.
	 */
	public static boolean		textFlg		= false;
	
	private Preferences			mPrefs;
	
	private EditText			edit_text;
	private Window				window;
	private ImageView			btn_memo;
	private ImageView			btn_tag;
	private ImageView			btn_finish;
	private ImageView			btn_emoji;
	private Button				btn_emoji_sort;
	private Button				btn_emoji_cancel;
	private Button				btn_deco_cancel;
	private ImageView			btn_decoimg;
	private ImageView			btn_kaomoji;
	private Button				btn_add_deco;
	private Button				btn_alert_deco;
	private Button				btn_delete_deco;
	private Button				btn_delete_deco_cancel;
	private ImageView			btn_deco_input_decomoji;
	private ImageView			btn_deco_input_deco;
	private Button				btn_tag_cancel;
	private FrameLayout			btn_link_url;
	private FrameLayout			btn_link_mail;
	private FrameLayout			btn_fontcolor1;
	private FrameLayout			btn_fontcolor2;
	private FrameLayout			btn_fontcolor3;
	private FrameLayout			btn_fontcolor4;
	private FrameLayout			btn_fontcolor5;
	private FrameLayout			btn_fontcolor6;
	private FrameLayout			btn_fontsize1;
	private FrameLayout			btn_fontsize2;
	private FrameLayout			btn_fontsize3;
	private FrameLayout			btn_fontsize4;
	private FrameLayout			btn_fontsize5;
	private FrameLayout			btn_fontsize6;
	private FrameLayout			btn_fontsize7;
	private FrameLayout			btn_div_left;
	private FrameLayout			btn_div_center;
	private FrameLayout			btn_div_right;
	private FrameLayout			btn_hr1;
	private FrameLayout			btn_hr2;
	private FrameLayout			btn_hr3;
	private FrameLayout			btn_hr4;
	private FrameLayout			btn_hr5;
	private FrameLayout			btn_hr6;
	private FrameLayout			btn_marquee_left;
	private FrameLayout			btn_marquee_alternate;
	private FrameLayout			btn_marquee_right;
	private FrameLayout			btn_blink;
	private FrameLayout			btn_br;
	private ImageView			btn_tag_scrollup;
	private ImageView			btn_tag_scrolldown;
	private ScrollView			scroll_tag;
	InputMethodManager			inputManager;
	/**
	 * Selection start saved when the field loses focus and restored when it regains it. It is also
	 * the insertion point for deco tags.
	 */
	private int					cursor_pos;
	private Display				disp;
	private int					imeOption;
	private int[]				emoji_list;
	private List<Integer>		emoji_history_list;
	
	private final Animation	inFromLeft				= AnimationHelper.inFromLeftAnimation();
	private final Animation	outToRight				= AnimationHelper.outToRightAnimation();
	private final Animation	inFromRight				= AnimationHelper.inFromRightAnimation();
	private final Animation	outToLeft				= AnimationHelper.outToLeftAnimation();
	private GestureDetector	mGestureDetector;
	private CustomViewFlipper		flip_deco_grid;
	private boolean			decoDeleteFlg			= false;
	private String			decoViewTitle;
	private int				deleteSort				= 0;
	
	private DecoImgDB		decoImageDB;
	private KaoMojiDB		kaoMojiDB;
	private GridView		gridView;
	private GridView		decoEmojiGridView;
	private CustomViewFlipper		view_flip;
	private SpannableStringBuilder	spanBuilder;
	private int				deco_flip_page_no;
	private int				carrier;
	private String			tmpEditText;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mPrefs = Preferences.getInstance();
		this.setContentView(R.layout.textarea);
		window = getWindow();
		disp = getWindowManager().getDefaultDisplay();
		inputManager = (InputMethodManager) this
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		kaoMojiDB = new KaoMojiDB(this);
		decoImageDB = new DecoImgDB(this);
		ImageDecoCache.clear();

		// キャリアごとに絵文字の数を決める
		// SoftBank（除外UA以外）は204、KDDIは233、その他は252
		if((Global.BUILD_CARRIER.equals("softbank_jp")) || (Global.BUILD_CARRIER.equals("SBM"))){
	        // The WebView is built only to read the device's default user agent string.
	        WebView wv = new WebView(this);
	        WebSettings settings = wv.getSettings(); 
	        String ua = settings.getUserAgentString();
	        
	        boolean softbank_carrier_reject = false;
	        if(ua != null && !ua.equals("")){ 
	        	int loop = (Global.softbank_carrier_reject_ua).length;
	        	for(int i = 0; i < loop; i++){
	                // Each entry is a case-insensitive regex, and the first match ends the search.
	                // A SoftBank build whose agent matches any entry is handled like the default
	                // carrier 0 with 252 slots.
	                Pattern p = Pattern.compile(Global.softbank_carrier_reject_ua[i] , Pattern.CASE_INSENSITIVE);
	                Matcher m = p.matcher(ua);
	                if(m.find()){
	                	softbank_carrier_reject = true;
	                	break;
	                }
	        	}
	        }
	        if(softbank_carrier_reject){
	    		carrier = 0;
	    		emoji_list = new int[252];
	        }else{
	    		carrier = 1;
	    		emoji_list = new int[204];
	        }
		}else if(Global.BUILD_CARRIER.toUpperCase().equals("KDDI")){
    		carrier = 2;
    		emoji_list = new int[233];
    	}else{
    		carrier = 0;
    		emoji_list = new int[252];
    	}
		
		edit_text = (EditText) findViewById(R.id.edit_text);
		
		// imeOptionを取得
		this.imeOption = this.edit_text.getImeOptions();
		// Keeps focus on the editor. Losing focus saves the cursor and takes focus back; gaining
		// it restores the saved cursor.
		this.edit_text.setOnFocusChangeListener(new OnFocusChangeListener(){
			public void onFocusChange(View v, boolean hasFocus){
				if(!hasFocus){
					cursor_pos = edit_text.getSelectionStart();
					edit_text.requestFocus();
				}else{
					edit_text.setSelection(cursor_pos);
				}
			}
		});		
		// Passing true creates the extras bundle if absent, so the allowEmoji flag reaches the
		// input method.
		Bundle b = edit_text.getInputExtras(true);
		if (b != null){
			b.putBoolean("allowEmoji", true);
		}
		EmojiTable et = EmojiTable.getInstance();
		et.setEmoji(this, false);
		if(TaDto.text == null){
			TaDto.text = this.tmpEditText;
			this.tmpEditText = "";
			Logger.v("TextArea", "text is null : " + (edit_text.getText()).toString() + " : " + this.tmpEditText);
		}else{
			Logger.v("TextArea", "text is not null : " + (edit_text.getText()).toString());
		}
		// Mode 0 shows the text as is. Other modes pass it through emoji_change first.
		if (TaDto.text_mode == 0) {
			edit_text.setText(TaDto.text);
			edit_text.setHint("メモを入力できます");
		} else {
			edit_text.setText(emoji_change(TaDto.text));
			if (maxLength > 0){
				edit_text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) }); 
			}
		}
		// Makes the input method read the editor settings again, including the extras set above.
		inputManager.restartInput(edit_text);
		cursor_pos = 0;
		
		FrameLayout fl_memo = (FrameLayout) findViewById(R.id.layout_input_memo);
		this.btn_memo = (ImageView) findViewById(R.id.btn_input_memo);
		this.btn_memo.setOnClickListener(this);
		if (TaDto.text_mode == 0) {
			// 4 is View.INVISIBLE, which keeps the button's layout space; 0 is View.VISIBLE.
			fl_memo.setVisibility(4);
		} else {
			fl_memo.setVisibility(0);
		}

		this.btn_tag = (ImageView) findViewById(R.id.btn_input_tag);
		this.btn_tag.setOnClickListener(this);
		
		this.btn_finish = (ImageView) findViewById(R.id.btn_input_finish);
		this.btn_finish.setOnClickListener(this);

		FrameLayout fl_emoji = (FrameLayout) findViewById(R.id.fl_input_emoji);
		this.btn_emoji = (ImageView) findViewById(R.id.btn_input_emoji);
		this.btn_emoji.setOnClickListener(this);
		if (TaDto.text_mode == 0) {
			fl_emoji.setVisibility(4);
		} else {
			fl_emoji.setVisibility(0);
		}

		this.btn_emoji_sort = (Button) findViewById(R.id.layout_emoji_sort);
		this.btn_emoji_sort.setOnClickListener(this);
		this.btn_emoji_cancel = (Button) findViewById(R.id.layout_emoji_cancel);
		this.btn_emoji_cancel.setOnClickListener(this);
		this.btn_deco_cancel = (Button) findViewById(R.id.layout_deco_cancel);
		this.btn_deco_cancel.setOnClickListener(this);
		
		this.btn_decoimg = (ImageView) findViewById(R.id.btn_input_decoimg);
		this.btn_decoimg.setOnClickListener(this);
		this.btn_add_deco = (Button) findViewById(R.id.layout_add_deco);
		this.btn_add_deco.setOnClickListener(this);
		this.btn_delete_deco = (Button) findViewById(R.id.layout_delete_deco);
		this.btn_delete_deco.setOnClickListener(this);
		this.btn_delete_deco_cancel = (Button) findViewById(R.id.layout_delete_deco_cancel);
		this.btn_delete_deco_cancel.setOnClickListener(this);
		this.btn_deco_input_decomoji = (ImageView) findViewById(R.id.btn_deco_input_decomoji);
		this.btn_deco_input_decomoji.setOnClickListener(this);
		this.btn_deco_input_deco = (ImageView) findViewById(R.id.btn_deco_input_deco);
		this.btn_deco_input_deco.setOnClickListener(this);
		this.btn_alert_deco = (Button) findViewById(R.id.btn_alert_deco);
		this.btn_alert_deco.setOnClickListener(this);

		this.btn_kaomoji = (ImageView) findViewById(R.id.btn_input_kaomoji);
		this.btn_kaomoji.setOnClickListener(this);

		// 絵文字リストを読み込む
		new Thread(new Runnable() {
			public void run() {
				InputStream	in = null;
				// A missing order file means the carrier's default table is used.
				try {in = openFileInput("emoji_row_setting.txt");} catch (FileNotFoundException e1) {if (carrier == 1) {emoji_list = EmojiTable.s_EmojiNoList;} else if (carrier == 2){emoji_list = EmojiTable.e_EmojiNoList;}else{emoji_list = EmojiTable.d_EmojiNoList;}}
				// The order file must hold exactly the carrier's slot count of integer lines. For
				// carrier 2 with 233 slots, 230 lines or a 234th line both fall back to
				// e_EmojiNoList. Rows before the fallback are written into the array.
				if (in != null) {
					BufferedReader	reader = null;
					try{
						reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
						String row = null;
						int row_index = 0;
						while ((row = reader.readLine()) != null) {
							if(carrier == 1){
								if (row_index >= 204){
									emoji_list = EmojiTable.s_EmojiNoList;
									break;
								}
							}else if(carrier == 2){
    							if (row_index >= 233) {
									emoji_list = EmojiTable.e_EmojiNoList;
    								break;
    							}
                            }else{
        						if (row_index >= 252) {
    								emoji_list = EmojiTable.d_EmojiNoList;
        							break;
        						}
                            }
							// A non-numeric or blank line throws NumberFormatException, which
							// selects the default table.
							emoji_list[row_index] = Integer.parseInt(row);
							row_index++;
						}
						if(carrier == 1){
							if (row_index < 204){
								emoji_list = EmojiTable.s_EmojiNoList;
							}
						}else if(carrier == 2){
							if(row_index < 233){
								emoji_list = EmojiTable.e_EmojiNoList;
							}
						}else{
							if(row_index < 252){
								emoji_list = EmojiTable.d_EmojiNoList;
							}
						}
					} catch (NumberFormatException e) {
						if(carrier == 1){
							emoji_list = EmojiTable.s_EmojiNoList;						
						}else if(carrier == 2){
							emoji_list = EmojiTable.e_EmojiNoList;
						}else{
							emoji_list = EmojiTable.d_EmojiNoList;
						}
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							if (reader != null) { reader.close() ;}
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				in = null;
				// The history file is optional. A missing file leaves the list as it was, and any
				// non-numeric line empties the whole list.
				try {
					in = openFileInput("emoji_history_setting.txt");
				} catch (FileNotFoundException e1) {
				}
				if (in != null) {
					BufferedReader reader = null;
					try{
						reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
						String row = null;
						while ((row = reader.readLine()) != null) {
							emoji_history_list.add(Integer.parseInt(row));
						}
						reader.close();
						in.close();
					} catch (NumberFormatException e) {
						emoji_history_list.clear();
					} catch (IOException e) {
					}finally{
						try {
							if(reader!=null){reader.close();}
							in.close();
						} catch (IOException e) {
						}						
					}

				}
			}
		}).start();
		
		// This is the editor's own Editable, not a copy. Inserts and spans made on spanBuilder
		// show directly in the field.
		this.spanBuilder = (SpannableStringBuilder) this.edit_text.getText();

		String text = this.edit_text.getText().toString();
		// The cursor starts at the end of the loaded text.
		cursor_pos = text.length();
		
		Pattern p = Pattern.compile("(<img src=['\"]?)(.*?)(['\"]?>)" , Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(text);
		// "<img src=" is 9 characters, so index 9 holds the quote and the URL starts at 10. For
		// <img src="a.gif"> (length 17), end is 15 and url is "a.gif". Only a double or single
		// quoted src is extracted.
		int tagPos = 10;
		String url = "";
     	float fontSize = edit_text.getTextSize();
     	float density = getResources().getDisplayMetrics().density;
     	while(m.find()){
     		String imgTag = m.group();
     		
     		int start = m.start();
     		int end = imgTag.length() - 2;
     		
     		if(imgTag.substring(9, tagPos).equals("\"")){
     			url = imgTag.substring(tagPos, end);
     		} else if(imgTag.substring(9, tagPos).equals("\'")){
     			url = imgTag.substring(tagPos, end);
     		}

     		// The URL is looked up among deco emoji first, then deco images. The DB's used table
     		// stays on whichever was set last.
     		decoImageDB.setUsedTable("t_decoemoji");
     		byte[] data = decoImageDB.getImgData(url);
     		if(data == null){
     			decoImageDB.setUsedTable("t_decoimg");
         		data = decoImageDB.getImgData(url);
     		}
     		Bitmap bmp = null;
     		if(data != null){
     			bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
         		if(bmp != null){
         	     	// Width and height are compared in dp against the font size in px. Example:
         	     	// density 2 and a 40x40 bitmap give 20x20. With fontSize 32 that is smaller,
         	     	// so the image is drawn as a 32x32 square. Larger images keep their pixel
         	     	// size.
         	     	float w = bmp.getWidth() / density;
         	     	float h = bmp.getHeight() / density;
             		Drawable drawable = new BitmapDrawable(bmp);
                 	if (drawable != null) {
                 		if (w < fontSize && h < fontSize) {
                 			drawable.setBounds(0, 0, (int) fontSize, (int) fontSize);
                 		} else {
                 			drawable.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
                 		}
                 		// The span covers the whole tag text, so the markup stays in the text but
                 		// is drawn as the image. Exclusive edges keep typing next to it outside
                 		// the span.
                 		spanBuilder.setSpan(new ImageSpan(drawable), start, imgTag.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                 	}
         		}
     		}
     	}
     	
        this.edit_text.setSelection(cursor_pos);
		
		// グリッドビューの設定

		this.flip_deco_grid = (CustomViewFlipper) findViewById(R.id.flip_grid_deco);
		// Only mostly horizontal flings change the deco page. Horizontal speed must beat vertical
		// speed and 150 px/s, and the finger must travel more than 50 px. A right fling shows the
		// previous page and a left fling the next.
		OnGestureListener mGestureListener = new OnGestureListener(){
			@Override
            public boolean onDown(MotionEvent arg0){
            	return false;
			}
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
            	float dx = Math.abs(velocityX);
            	float dy = Math.abs(velocityY);
            	if (dx > dy && dx > 150.0f && Math.abs(e1.getX() - e2.getX()) > 50.0f) {
            		// フリックの向きの判定
            		if (e1.getX() < e2.getX()) {
            			//右にフリック（前のページ）
        				flip_deco_grid.setInAnimation(inFromLeft);
        				flip_deco_grid.setOutAnimation(outToRight);
    					flip_deco_grid.showPrevious();
            		} else {
            			//左にフリック（次のページ）
        				flip_deco_grid.setInAnimation(inFromRight);
        				flip_deco_grid.setOutAnimation(outToLeft);
    					flip_deco_grid.showNext();
            		}
            		
    				//ページ変更
    				if(flip_deco_grid.getDisplayedChild() == 0){
    					// デコ画像
    					findViewById(R.id.fl_deco_input_decomoji).setVisibility(View.VISIBLE);
    					findViewById(R.id.fl_deco_input_deco).setVisibility(View.GONE);
    					// Page 0 is deco images: cache type 1 with table t_decoimg. The other page
    					// is deco emoji: type 0 with t_decoemoji. deco_flip_page_no records which
    					// one is shown.
    					ImageDecoCache.setType(1);
    					decoViewTitle = "デコ画像";
    					setDeco(gridView, "t_decoimg", decoViewTitle, 150, 70, 3, 150);
    					((ImageAdapter) gridView.getAdapter()).notifyDataSetInvalidated();
    					deco_flip_page_no = 0;
    				}else{
    					// デコ絵文字
    					findViewById(R.id.fl_deco_input_decomoji).setVisibility(View.GONE);
    					findViewById(R.id.fl_deco_input_deco).setVisibility(View.VISIBLE);
    					ImageDecoCache.setType(0);
    					decoViewTitle = "デコ絵文字";
    					setDeco(decoEmojiGridView, "t_decoemoji", decoViewTitle, 60, 60, 5, 60);
    					((ImageAdapter) decoEmojiGridView.getAdapter()).notifyDataSetInvalidated();
    					deco_flip_page_no = 1;
    				}
    				return true;
            	}
                return false;
            }
            @Override
			public void onLongPress(MotionEvent arg0){
			}
            @Override
			public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3){
            	return false;
			}
            @Override
			public void onShowPress(MotionEvent arg0){
			}
            @Override
			public boolean onSingleTapUp(MotionEvent arg0){
            	return false;
			}
		};
		mGestureDetector = new GestureDetector(this, mGestureListener);

		this.gridView = (GridView) findViewById(R.id.grid_deco);
		ImageAdapter adapter = new ImageAdapter(getBaseContext());
		this.gridView.setAdapter(adapter);
		// Returning the detector's result consumes only handled flings. Since onDown returns
		// false, taps still reach the grid and trigger item clicks.
		this.gridView.setOnTouchListener(new OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event){
				return true && mGestureDetector.onTouchEvent(event);
			}
		});
		// In delete mode a click asks to confirm deletion. Otherwise it inserts the item's img tag
		// at the cursor and returns to the editor.
		this.gridView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				if(decoDeleteFlg){
					LayoutInflater factory = LayoutInflater.from(TextArea.this);
					final View inputView = factory.inflate(R.layout.image_dialog, null);
					String key = String.valueOf(position);
					Bitmap image = ImageDecoCache.getCacheImage(key);
					// Images 30 px wide or less are shown scaled to 50x50 in the dialog.
					if(image != null && image.getWidth() <= 30){
						image = Bitmap.createScaledBitmap(image, 50, 50, false);
					}
					ImageView imageView = (ImageView) inputView.findViewById(R.id.image_d);
					imageView.setImageBitmap(image);
					AlertDialog.Builder builder = new AlertDialog.Builder(TextArea.this);
					builder.setView(inputView);
					builder.setTitle(decoViewTitle + "削除");
					builder.setMessage("この画像を削除しますか？");
					// Stored in a field because the OK callback runs later. The grid position is
					// passed to the DB as the sort value.
					deleteSort = position;
					builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which){
							// resetSort runs after the delete, and the count is re-read so the
							// adapter and title match the remaining rows.
							decoImageDB.deleteDecoImg(deleteSort);
							decoImageDB.resetSort(deleteSort);
							int count = decoImageDB.getCount();
							ImageAdapter imgAdp = (ImageAdapter) gridView.getAdapter();
							imgAdp.setCount(count);
							gridView.setAdapter(imgAdp);
							setDecoTitle(decoViewTitle + "削除", count);
							// The cache is keyed by grid position, and positions shift after a
							// delete, so every cached image is dropped.
							ImageDecoCache.clear();
							dialog.dismiss();
						}
					});
					builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which){
							dialog.dismiss();
						}
					});
					builder.create();
					builder.show();
				}else{
					// The tag is inserted at the saved cursor. For cursor 5 and url "x.gif", the
					// tag <img src="x.gif"> is 17 characters, so cursor_pos becomes 22.
					TextArea.this.cursor_pos = TextArea.this.edit_text.getSelectionStart();
					String text = TextArea.this.edit_text.getText().toString();
					String url = decoImageDB.getUrl(position);
					String tag = "<img src=\""+url+"\">";

					String str1 = text.substring(0, TextArea.this.cursor_pos);
					String str2 = text.substring(TextArea.this.cursor_pos);
					
					int insertPos = TextArea.this.cursor_pos;
					text = str1.concat(tag);
					TextArea.this.cursor_pos = text.length();
					text.concat(str2);
					// Spannableに置き換え
     				
     				Bitmap bmp = ImageDecoCache.getCacheImage(String.valueOf(position));
     				// The tag is inserted only when the item's bitmap is in the cache. Otherwise
     				// the text is left unchanged.
     				if(bmp != null){
     					spanBuilder.insert(insertPos, tag);
     		         	float fontSize = edit_text.getTextSize();
     		         	float density = getResources().getDisplayMetrics().density;
     		         	float w = bmp.getWidth() / density;
     		         	float h = bmp.getHeight() / density;
                 		Drawable drawable = new BitmapDrawable(bmp);
                 		if (w < fontSize && h < fontSize) {
                 			drawable.setBounds(0, 0, (int) fontSize, (int) fontSize);
                 		} else {
                 			drawable.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
                 		}
                 		spanBuilder.setSpan(new ImageSpan(drawable), insertPos, tag.length() + insertPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
     				}

					// After inserting, the deco panel is hidden and the text area shown again.
					View decoView = view_flip.findViewById(R.id.layout_deco);
					View layout_textarea = view_flip.findViewById(R.id.layout_textarea);
					
					layout_textarea.setClickable(true);					
					decoView.setVisibility(View.GONE);						
					layout_textarea.setVisibility(View.VISIBLE);
					// Resize mode shrinks the layout above the keyboard. The keyboard is then
					// forced open for further typing.
					window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					InputMethodManager inputManager = (InputMethodManager) TextArea.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(edit_text, InputMethodManager.SHOW_FORCED);
				}
			}
		});
		
		this.decoEmojiGridView = (GridView) findViewById(R.id.grid_deco_emoji);
		ImageAdapter adapter2 = new ImageAdapter(getBaseContext());
		this.decoEmojiGridView.setAdapter(adapter2);
		this.decoEmojiGridView.setOnTouchListener(new OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event){
				return true && mGestureDetector.onTouchEvent(event);
			}
		});
		// Same delete and insert handling as the deco image grid, applied to the deco emoji grid.
		this.decoEmojiGridView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				if(decoDeleteFlg){
					LayoutInflater factory = LayoutInflater.from(TextArea.this);
					final View inputView = factory.inflate(R.layout.image_dialog, null);
					String key = String.valueOf(position);
					Bitmap image = ImageDecoCache.getCacheImage(key);
					if(image != null && image.getWidth() <= 30){
						image = Bitmap.createScaledBitmap(image, 50, 50, false);
					}
					ImageView imageView = (ImageView) inputView.findViewById(R.id.image_d);
					imageView.setImageBitmap(image);
					AlertDialog.Builder builder = new AlertDialog.Builder(TextArea.this);
					builder.setView(inputView);
					builder.setTitle(decoViewTitle + "削除");
					builder.setMessage("この画像を削除しますか？");
					deleteSort = position;
					builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which){
							decoImageDB.deleteDecoImg(deleteSort);
							decoImageDB.resetSort(deleteSort);
							int count = decoImageDB.getCount();
							ImageAdapter imgAdp = (ImageAdapter) decoEmojiGridView.getAdapter();
							imgAdp.setCount(count);
							decoEmojiGridView.setAdapter(imgAdp);
							setDecoTitle(decoViewTitle + "削除", count);
							ImageDecoCache.clear();
							dialog.dismiss();
						}
					});
					builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which){
							dialog.dismiss();
						}
					});
					builder.create();
					builder.show();
				}else{
					TextArea.this.cursor_pos = TextArea.this.edit_text.getSelectionStart();
					String text = TextArea.this.edit_text.getText().toString();
					String url = decoImageDB.getUrl(position);
					String tag = "<img src=\""+url+"\">";

					String str1 = text.substring(0, TextArea.this.cursor_pos);
					String str2 = text.substring(TextArea.this.cursor_pos);
					
					int insertPos = TextArea.this.cursor_pos;
					text = str1.concat(tag);
					TextArea.this.cursor_pos = text.length();
					text.concat(str2);
					// Spannableに置き換え
     				Bitmap bmp = ImageDecoCache.getCacheImage(String.valueOf(position));
     				if(bmp != null){
     					spanBuilder.insert(insertPos, tag);
     		         	float fontSize = edit_text.getTextSize();
     		         	float density = getResources().getDisplayMetrics().density;
     		         	float w = bmp.getWidth() / density;
     		         	float h = bmp.getHeight() / density;
                 		Drawable drawable = new BitmapDrawable(bmp);
                 		if (w < fontSize && h < fontSize) {
                 			drawable.setBounds(0, 0, (int) fontSize, (int) fontSize);
                 		} else {
                 			drawable.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
                 		}
                 		spanBuilder.setSpan(new ImageSpan(drawable), insertPos, tag.length() + insertPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
     				}

					View decoView = view_flip.findViewById(R.id.layout_deco);
					View layout_textarea = view_flip.findViewById(R.id.layout_textarea);
					layout_textarea.setClickable(true);			
					decoView.setVisibility(View.GONE);						
					layout_textarea.setVisibility(View.VISIBLE);
					window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					InputMethodManager inputManager = (InputMethodManager)TextArea.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(edit_text, InputMethodManager.SHOW_FORCED);
				}
			}
		});

		this.btn_tag_cancel = (Button) findViewById(R.id.btn_tag_cancel);
		this.btn_tag_cancel.setOnClickListener(this);
		this.btn_tag_scrollup = (ImageView) findViewById(R.id.btn_tag_scrollup);
		this.btn_tag_scrollup.setOnClickListener(this);
		this.btn_tag_scrolldown = (ImageView) findViewById(R.id.btn_tag_scrolldown);
		this.btn_tag_scrolldown.setOnClickListener(this);
		this.btn_link_url = (FrameLayout) findViewById(R.id.btn_tag_link_url);
		this.btn_link_url.setOnClickListener(this);
		this.btn_link_mail = (FrameLayout) findViewById(R.id.btn_tag_link_mail);
		this.btn_link_mail.setOnClickListener(this);
		this.btn_fontcolor1 = (FrameLayout) findViewById(R.id.btn_tag_fontcolor1);
		this.btn_fontcolor1.setOnClickListener(this);
		this.btn_fontcolor2 = (FrameLayout) findViewById(R.id.btn_tag_fontcolor2);
		this.btn_fontcolor2.setOnClickListener(this);
		this.btn_fontcolor3 = (FrameLayout) findViewById(R.id.btn_tag_fontcolor3);
		this.btn_fontcolor3.setOnClickListener(this);
		this.btn_fontcolor4 = (FrameLayout) findViewById(R.id.btn_tag_fontcolor4);
		this.btn_fontcolor4.setOnClickListener(this);
		this.btn_fontcolor5 = (FrameLayout) findViewById(R.id.btn_tag_fontcolor5);
		this.btn_fontcolor5.setOnClickListener(this);
		this.btn_fontcolor6 = (FrameLayout) findViewById(R.id.btn_tag_fontcolor6);
		this.btn_fontcolor6.setOnClickListener(this);
		this.btn_fontsize1 = (FrameLayout) findViewById(R.id.btn_tag_fontsize1);
		this.btn_fontsize1.setOnClickListener(this);
		this.btn_fontsize2 = (FrameLayout) findViewById(R.id.btn_tag_fontsize2);
		this.btn_fontsize2.setOnClickListener(this);
		this.btn_fontsize3 = (FrameLayout) findViewById(R.id.btn_tag_fontsize3);
		this.btn_fontsize3.setOnClickListener(this);
		this.btn_fontsize4 = (FrameLayout) findViewById(R.id.btn_tag_fontsize4);
		this.btn_fontsize4.setOnClickListener(this);
		this.btn_fontsize5 = (FrameLayout) findViewById(R.id.btn_tag_fontsize5);
		this.btn_fontsize5.setOnClickListener(this);
		this.btn_fontsize6 = (FrameLayout) findViewById(R.id.btn_tag_fontsize6);
		this.btn_fontsize6.setOnClickListener(this);
		this.btn_fontsize7 = (FrameLayout) findViewById(R.id.btn_tag_fontsize7);
		this.btn_fontsize7.setOnClickListener(this);
		this.btn_div_left = (FrameLayout) findViewById(R.id.btn_tag_div_left);
		this.btn_div_left.setOnClickListener(this);
		this.btn_div_center = (FrameLayout) findViewById(R.id.btn_tag_div_center);
		this.btn_div_center.setOnClickListener(this);
		this.btn_div_right = (FrameLayout) findViewById(R.id.btn_tag_div_right);
		this.btn_div_right.setOnClickListener(this);
		this.btn_hr1 = (FrameLayout) findViewById(R.id.btn_tag_hr1);
		this.btn_hr1.setOnClickListener(this);
		this.btn_hr2 = (FrameLayout) findViewById(R.id.btn_tag_hr2);
		this.btn_hr2.setOnClickListener(this);
		this.btn_hr3 = (FrameLayout) findViewById(R.id.btn_tag_hr3);
		this.btn_hr3.setOnClickListener(this);
		this.btn_hr4 = (FrameLayout) findViewById(R.id.btn_tag_hr4);
		this.btn_hr4.setOnClickListener(this);
		this.btn_hr5 = (FrameLayout) findViewById(R.id.btn_tag_hr5);
		this.btn_hr5.setOnClickListener(this);
		this.btn_hr6 = (FrameLayout) findViewById(R.id.btn_tag_hr6);
		this.btn_hr6.setOnClickListener(this);
		this.btn_marquee_left = (FrameLayout) findViewById(R.id.btn_tag_marquee_left);
		this.btn_marquee_left.setOnClickListener(this);
		this.btn_marquee_alternate = (FrameLayout) findViewById(R.id.btn_tag_marquee_alternate);
		this.btn_marquee_alternate.setOnClickListener(this);
		this.btn_marquee_right = (FrameLayout) findViewById(R.id.btn_tag_marquee_right);
		this.btn_marquee_right.setOnClickListener(this);
		this.btn_blink = (FrameLayout) findViewById(R.id.btn_tag_blink);
		this.btn_blink.setOnClickListener(this);
		this.btn_br = (FrameLayout) findViewById(R.id.btn_tag_br);
		this.btn_br.setOnClickListener(this);

		if (textFlg) {
			FrameLayout fl_tag = (FrameLayout) findViewById(R.id.fl_input_tag);
			FrameLayout fl_decoimg = (FrameLayout) findViewById(R.id.fl_decoimg);
			fl_tag.setVisibility(4);
			fl_decoimg.setVisibility(4);
		}

		this.scroll_tag = (ScrollView) this.findViewById(R.id.scroll_tag);
		this.view_flip = (CustomViewFlipper) this.findViewById(R.id.flip_textarea);
		// The screen starts on child 0, the text area.
		this.view_flip.setDisplayedChild(0);
	}
}
