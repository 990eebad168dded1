package jp.selvania.co.natar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.method.SingleLineTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import jp.selvania.co.db.DecoImgDB;
import jp.selvania.co.natar.custom.view.CustomViewFlipper;

/**
 * The text input screen. Tags, links and decos are inserted at cursor_pos. Link and colour choices
 * are made in TextAreaLink and reported back through onActivityResult.
 */
public class TextArea extends Activity implements View.OnClickListener {

	/**
	 * A file in the app's private storage, read through openFileInput. Each line holds one emoji
	 * number.
	 */
	private static final String emoji_file = "emoji_row_setting.txt";
	/**
	 * Both animations are built once per activity and reused each time backInputScreen flips back.
	 */
	private final Animation inFromLeft = AnimationHelper.inFromLeftAnimation();
    private final Animation		outToRight = AnimationHelper.outToRightAnimation();
    
	private String							decoViewTitle;   
    private int[]							emoji_list;
    private boolean							decoDeleteFlg = false;
	private EditText						edit_text;
	private GridView						gridView;
	private GridView						emojiGrid;
	private int								carrier;
	private int 							cursor_pos;
	private SpannableStringBuilder			spanBuilder;
    private Window							window;
	private CustomViewFlipper 				view_flip;	
    InputMethodManager						inputManager;
    
    private DecoImgDB								decoImageDB;


	/**
	 * In delete mode, only the cancel-delete button shows; add, delete and the normal cancel are
	 * hidden or disabled. Outside delete mode it is the reverse.
	 */
	private void setDecoTitleAndButton(String addTitle){
		int counter = decoImageDB.getCount();
		setDecoTitle(decoViewTitle + addTitle, counter);
        Button fl_delete_deco_cancel = (Button)findViewById(R.id.layout_delete_deco_cancel); 
        Button fl_add_deco 			 = (Button)findViewById(R.id.layout_add_deco);
        Button iv_delete_deco 		 = (Button)findViewById(R.id.layout_delete_deco);
        Button fl_deco_cancel 		 = (Button)findViewById(R.id.layout_deco_cancel);
        if(decoDeleteFlg){
            fl_delete_deco_cancel.setVisibility(View.VISIBLE);
            fl_add_deco.setVisibility(View.INVISIBLE);
            iv_delete_deco.setEnabled(false);
            iv_delete_deco.setVisibility(View.INVISIBLE);
            fl_deco_cancel.setVisibility(View.GONE);
        }else{
            fl_delete_deco_cancel.setVisibility(View.GONE);
            fl_add_deco.setVisibility(View.VISIBLE);
            iv_delete_deco.setEnabled(true);
            iv_delete_deco.setVisibility(View.VISIBLE);
            fl_deco_cancel.setVisibility(View.VISIBLE);
        }
	}
	
	/**
	 * setUsedTable must come first, because getCount and the title count both refer to the
	 * selected table.
	 */
	private void setDeco(GridView gridView, String useBDTable, String title, int image_w, int image_h, int column, int column_w){

		decoImageDB.setUsedTable(useBDTable);
		int count = decoImageDB.getCount();
		ImageAdapter imgAdp = (ImageAdapter) gridView.getAdapter();
        imgAdp.setCount(count);
        imgAdp.setWH(image_w, image_h);
        gridView.setAdapter(imgAdp);
        gridView.setNumColumns(column);
        gridView.setColumnWidth(column_w);
        
        setDecoTitle(title, count);
	}

    
	private void setDecoTitle(String title, int counter){
		TextView decoTitleView = (TextView)findViewById(R.id.text_deco_title);
		// The title shows as "title  count/max". For example, title X, count 3 and max 20 give "X
		// 3/20".
		decoTitleView.setText(title + "  " + String.valueOf(counter) + "/" + String.valueOf(decoImageDB.getDecoMax()));
	}
	
	private void alertDecoDialog(){

    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("注意");
        builder.setIcon(android.R.drawable.ic_dialog_alert); 
        builder.setMessage("・IMGタグが反映されないページでは、表示されません。\n\n・動く絵文字は動いて表示されます。");

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        
        builder.create();
        builder.show();
    }

    private void alertEmojiDialog() {

    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("注意");
        builder.setIcon(android.R.drawable.ic_dialog_alert); 
        builder.setMessage("mixi/mobage/gree/ameba/decolog/crooz等では投稿を確認しておりますが全てのサイトで正常に投稿できるかはサイト側の仕様の問題もあるためにわかりかねます。\n\n絵文字を正しく表示するために基本全ての携帯で閲覧できる絵文字のみ入力可能にしております。");
        
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        
        builder.create();
        builder.show();      
    }

    

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data){
    	try {
    	super.onActivityResult(requestCode, resultCode, data);
    	// The DB is opened before any branch, because branch 1 reads its count and the title reads
    	// its max.
    	decoImageDB.open(this);

    	// Request codes: 0 only brings the keyboard back, 1 refreshes the deco grid, 2 is the
    	// TextAreaLink result, and 3 reloads the emoji order.
    	if(requestCode == 0)
    	{
    		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    	}else if(requestCode == 1) {

			int counter = decoImageDB.getCount();
			// The same adapter is set again with the new count so the grid rebuilds its cells. The
			// image cache is cleared so changed images are reloaded.
			ImageAdapter imgAdp = (ImageAdapter) gridView.getAdapter();
	        imgAdp.setCount(counter);
	        gridView.setAdapter(imgAdp);
	        setDecoTitle(decoViewTitle, counter);
	        ImageDecoCache.clear();

	        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}else if(requestCode == 2){

			// Only an OK result returns to the text area with the keyboard forced up. Cancel keeps
			// it hidden.
			if (resultCode == RESULT_OK) {

		        View tagView = view_flip.findViewById(R.id.layout_tag);
		        View layout_textarea = view_flip.findViewById(R.id.layout_textarea);
		        
		        layout_textarea.setClickable(true);
		        
		        tagView.setVisibility(View.GONE);
		        layout_textarea.setVisibility(View.VISIBLE);
		        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE|
		        					    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		        
		        InputMethodManager inputManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		        inputManager.showSoftInput(edit_text, InputMethodManager.SHOW_FORCED);
		        
			} else {
				window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}
	    }else if(requestCode == 3){
	    	
			// Load the saved emoji order, falling back to the carrier's default list
			InputStream in = null;
			try {
				in = this.openFileInput(emoji_file);
			}catch (FileNotFoundException e) {
		    	// With no saved file, the carrier default is used: 1 selects s_EmojiNoList, 2
		    	// selects e_EmojiNoList, and any other value selects d_EmojiNoList.
		    	if(carrier == 1)		emoji_list = EmojiTable.s_EmojiNoList;
		        else if(carrier == 2)	emoji_list = EmojiTable.e_EmojiNoList;
		        else					emoji_list = EmojiTable.d_EmojiNoList;
			}	
			
			if(in != null) {
				String readStr = "";
				int i = 0;
				
				BufferedReader reader = null;
				try {
					reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
					// The file holds one integer per line. Each one is written in place at the
					// next index of the current emoji_list.
					while((readStr = reader.readLine()) != null) {
						if(carrier == 1)		emoji_list[i] = Integer.parseInt(readStr);
				        else if(carrier == 2)	emoji_list[i] = Integer.parseInt(readStr);
				        else					emoji_list[i] = Integer.parseInt(readStr);
						i++;
					}
				} catch (NumberFormatException e) {
				    	// A line that is not a number discards the partly read order and restores
				    	// the carrier default.
				    	if(carrier == 1)		emoji_list = EmojiTable.s_EmojiNoList;
				        else if(carrier == 2)	emoji_list = EmojiTable.e_EmojiNoList;
				        else					emoji_list = EmojiTable.d_EmojiNoList;
				} catch (IOException e) {
					e.printStackTrace();
				} finally {	
					try {
						// The reader and the stream are both closed in finally, so the file is
						// released even when parsing fails.
						if(reader != null) reader.close();
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			((BaseAdapter)emojiGrid.getAdapter()).notifyDataSetChanged();
			// Both calls are needed so the grid redraws cells already on screen with the new
			// order.
			emojiGrid.invalidateViews();			
	        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    	}
    	} catch (Throwable undeclared$) {
    		// Any throwable from the handler is passed to rethrow$, and its result is thrown from
    		// here.
    		throw rethrow$(undeclared$);
    	}
    }
    
	/**
	 * The view is made focusable before requestFocus, because a view that cannot take focus
	 * ignores the request. The caret is then put back at cursor_pos.
	 */
	private void backInputScreen(){
		view_flip.setInAnimation(inFromLeft);
		view_flip.setOutAnimation(outToRight);
		view_flip.setDisplayedChild(0);
		
		edit_text.setFocusable(true);
		edit_text.setFocusableInTouchMode(true);
		edit_text.requestFocus();
		edit_text.setSelection(cursor_pos);
		
		InputMethodManager inputManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(edit_text, InputMethodManager.SHOW_FORCED);
	}

	private void inputColorSelect(int selectCode){
		// list_mode 2 opens TextAreaLink for colours. TaDto.color is cleared so no earlier choice
		// carries over. The result returns under request code 2.
		TaDto.list_mode = 2;
		TaDto.color_mode = selectCode;
		TaDto.color = null;
		Intent intent = new Intent(this, TextAreaLink.class);
		startActivityForResult(intent, 2);
	}
	
    private void openLinkDialog(){
    	
    	LayoutInflater inflater = LayoutInflater.from(this);
        final View inputView = inflater.inflate(R.layout.link_dialog, null); 

        Button btn_input 	= (Button)inputView.findViewById(R.id.btn_link_input);
        Button btn_bookmark = (Button)inputView.findViewById(R.id.btn_link_bookmark);
        Button btn_record = (Button)inputView		.findViewById(R.id.btn_link_record);
        Button btn_cancel 	= (Button)inputView.findViewById(R.id.btn_link_cancel);
        
    	final AlertDialog dialog = new AlertDialog.Builder(this)
    							   		.setIcon(android.R.drawable.ic_menu_more)
    							   		.setTitle("リンクメニュー")
    							   		.setView(inputView)
    							   		.create(); 

        btn_input.setOnClickListener(new View.OnClickListener() {
			
        	public void onClick(View v) {
        		// The menu is dismissed before the next dialog opens, so the two never stack.
        		dialog.dismiss();
        		inputUrlDialog();
        	}
        });
        btn_bookmark.setOnClickListener(new View.OnClickListener() {
			
        	public void onClick(View v) {
        		dialog.dismiss();
        		// list_mode 0 picks from bookmarks. url and title are cleared so no earlier link
        		// carries over.
        		TaDto.list_mode = 0;
        		TaDto.url = null;
        		TaDto.title = null;
        		Intent intent = new Intent(TextArea.this, TextAreaLink.class);
        		startActivityForResult(intent, 2);
        	}
        });
        btn_record.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		dialog.dismiss();
        		// list_mode 1 picks from history. Like the bookmark path, it clears url and title
        		// and reports under request code 2.
        		TaDto.list_mode = 1;
        		TaDto.url = null;
        		TaDto.title = null;
        		Intent intent = new Intent(TextArea.this, TextAreaLink.class);
        		startActivityForResult(intent, 2);
        	}
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
			
        	public void onClick(View v) {
        		dialog.dismiss();
        	}
        });

	    dialog.show(); 
    }
    
    private void inputUrlDialog(){
    	
    	final EditText edit = new EditText(this);
    	edit.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
    			 						   				   LinearLayout.LayoutParams.WRAP_CONTENT));
    	// The transformation keeps the URL on one visible line.
    	edit.setTransformationMethod(SingleLineTransformationMethod.getInstance());
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("直接入力");
        builder.setView(edit);
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
        		    public void onClick(DialogInterface dialog, int whichButton) {

        		    	String text = edit_text.getText().toString();
        		    	// The new tag is appended to the text before the caret, so lastIndexOf
        		    	// finds its own closing tag and not an earlier one. With cursor_pos 2 and
        		    	// URL x, the opening tag is 12 chars, so the caret lands at 14, between
        		    	// the opening and closing tags.
        		    	String addText = "<a href=\"" + edit.getText().toString() + "\"></a>";
        		    	// The original position is kept because cursor_pos is overwritten below,
        		    	// and the insert into spanBuilder must use the position from before the
        		    	// tag was added.
        		    	int saveCursor_pos = cursor_pos;
    	        		// cursor_pos must lie between 0 and the text length, or substring throws
    	        		// StringIndexOutOfBoundsException.
    	        		String before =  text.substring(0,cursor_pos);
    	        		String after = text.substring(cursor_pos);        		
    	        		before = before.concat(addText);
    	        		cursor_pos = (before.lastIndexOf("</a>"));
    	        		before.concat(after);
    	        		spanBuilder.insert(saveCursor_pos, addText);
    	        		edit_text.setSelection(cursor_pos);

        		        dialog.dismiss();
        		        
        		        // The tag panel is hidden and the text area shown again. ADJUST_RESIZE
        		        // keeps the field above the keyboard, and SHOW_FORCED raises the keyboard
        		        // even though focus did not change.
        		        View tagView = view_flip.findViewById(R.id.layout_tag);
        		        View layout_textarea = view_flip.findViewById(R.id.layout_textarea);
        		        
        		        layout_textarea.setClickable(true);
        		        
        		        tagView.setVisibility(View.GONE);
        		        layout_textarea.setVisibility(View.VISIBLE);
        		        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE|
        		        					    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        		        
        		        InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        		        inputManager.showSoftInput(edit_text, InputMethodManager.SHOW_FORCED);
        		    }
        		});
        builder.setNegativeButton(R.string.cancel, 
        			new DialogInterface.OnClickListener() {
        			    public void onClick(DialogInterface dialog, int which) {
        			    	// Cancel leaves the tag screen as it is and keeps the keyboard hidden.
        			    	window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        			        dialog.dismiss();
        			    }
        			});
        
        builder.create();
        builder.show();
    }
    
    private void inputAddressDialog(){
    	
    	final EditText edit = new EditText(this);
    	edit.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
    												   LinearLayout.LayoutParams.WRAP_CONTENT));
    	edit.setTransformationMethod(SingleLineTransformationMethod.getInstance());
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("アドレス入力");
        builder.setView(edit);
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
        		    public void onClick(DialogInterface dialog, int whichButton) {

        		    	String text = edit_text.getText().toString();
        		    	// The address gets the mailto: prefix. Insertion and caret placement match
        		    	// inputUrlDialog.
        		    	String addText = "<a href=\"mailto:" + edit.getText().toString() + "\"></a>";
        		    	int saveCursor_pos = cursor_pos;
    	        		String before =  text.substring(0,cursor_pos);
    	        		String after = text.substring(cursor_pos);        		
    	        		before = before.concat(addText);
    	        		cursor_pos = (before.lastIndexOf("</a>"));
    	        		before.concat(after);
    	        		spanBuilder.insert(saveCursor_pos, addText);
    	        		edit_text.setSelection(cursor_pos);

        		        dialog.dismiss();
        		        
        		        View tagView = view_flip.findViewById(R.id.layout_tag);
        		        View layout_textarea = view_flip.findViewById(R.id.layout_textarea);
        		        
        		        layout_textarea.setClickable(true);
        		        
        		        tagView.setVisibility(View.GONE);
        		        layout_textarea.setVisibility(View.VISIBLE);
        		        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE|
        		        					    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        		        
        		        InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        		        inputManager.showSoftInput(edit_text, InputMethodManager.SHOW_FORCED);
        		    }
        		});
        builder.setNegativeButton(R.string.cancel, 
        			new DialogInterface.OnClickListener() {
        			    public void onClick(DialogInterface dialog, int which) {
        			    	window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        			        dialog.dismiss();
        			    }
        			});
        
        builder.create();
        builder.show();
    }



    private void inputFontColor(int colorNo){

        String color;
        // Only 0 to 3 pick a fixed colour. Any other value, including negative ones, falls back to
        // #FF00CC.
        if(colorNo == 0)        color = "#000000";
        else if(colorNo == 1)   color = "#FFFFFF";
        else if(colorNo == 2)   color = "#FF0000";
        else if(colorNo == 3)   color = "#0000FF";
        else                    color = "#FF00CC";
        
        String text = edit_text.getText().toString();
    	String addText = "<font color=\"" + color + "\"></font>";
    	int saveCursor_pos = cursor_pos;
		String before =  text.substring(0,cursor_pos);
		String after = text.substring(cursor_pos);        		
		before = before.concat(addText);
		// The caret lands between the opening and closing font tags, so typed text takes the
		// chosen colour.
		cursor_pos = (before.lastIndexOf("</font>"));
		before.concat(after);
		spanBuilder.insert(saveCursor_pos, addText);
		edit_text.setSelection(cursor_pos);

        View tagView = view_flip.findViewById(R.id.layout_tag);
        View layout_textarea = view_flip.findViewById(R.id.layout_textarea);
        
        layout_textarea.setClickable(true);
        
        tagView.setVisibility(View.GONE);
        layout_textarea.setVisibility(View.VISIBLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE|
        					    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        InputMethodManager inputManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edit_text, InputMethodManager.SHOW_FORCED);
    }
    

    private void inputFontSize(int size){

        String text = edit_text.getText().toString();
    	String addText = "<font size=\"" + size + "\"></font>";
    	int saveCursor_pos = cursor_pos;
		String before =  text.substring(0,cursor_pos);
		String after = text.substring(cursor_pos);        		
		before = before.concat(addText);
		// The caret lands between the opening and closing font tags, so typed text takes the
		// chosen size.
		cursor_pos = (before.lastIndexOf("</font>"));
		before.concat(after);
		spanBuilder.insert(saveCursor_pos, addText);
		edit_text.setSelection(cursor_pos);

        View tagView = view_flip.findViewById(R.id.layout_tag);
        View layout_textarea = view_flip.findViewById(R.id.layout_textarea);
   
        layout_textarea.setClickable(true);
        
        tagView.setVisibility(View.GONE);
        layout_textarea.setVisibility(View.VISIBLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE|
        					    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        InputMethodManager inputManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edit_text, InputMethodManager.SHOW_FORCED);
    }


    private void inputDiv(int divNo){

        String attr;
        // 0 aligns left, 1 centres, and any other value aligns right.
        if(divNo == 0)       	attr = "left";
        else if(divNo == 1)   	attr = "center";
        else                    attr = "right";
        
        String text = edit_text.getText().toString();
    	String addText = "<div align=\"" + attr + "\"></div>";
		String before =  text.substring(0,cursor_pos);
		String after = text.substring(cursor_pos);        		
		before = before.concat(addText);
    	int saveCursor_pos = cursor_pos;
		// saveCursor_pos is read here, after the substrings but before cursor_pos changes. With
		// cursor_pos 0 and divNo 1, the opening tag is 20 chars, so the caret lands at 20.
		cursor_pos = (before.lastIndexOf("</div>"));
		before.concat(after);
		spanBuilder.insert(saveCursor_pos, addText);
		edit_text.setSelection(cursor_pos);

        View tagView = view_flip.findViewById(R.id.layout_tag);
        View layout_textarea = view_flip.findViewById(R.id.layout_textarea);
        
        layout_textarea.setClickable(true);
        
        tagView.setVisibility(View.GONE);
        layout_textarea.setVisibility(View.VISIBLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE|
        					    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        InputMethodManager inputManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edit_text, InputMethodManager.SHOW_FORCED);
    }


    private void inputHr(int colorNo){
        
    	String color;
        // Uses the same colour mapping as inputFontColor: 0 to 3 are fixed, anything else gives
        // #FF00CC.
        if(colorNo == 0)        color = "#000000";
        else if(colorNo == 1)   color = "#FFFFFF";
        else if(colorNo == 2)   color = "#FF0000";
        else if(colorNo == 3)   color = "#0000FF";
        else                    color = "#FF00CC";
        
        String text = edit_text.getText().toString();
    	String addText = "<HR color=\"" + color + "\">";
    	int saveCursor_pos = cursor_pos;
		String before =  text.substring(0, cursor_pos);
		String after = 	 text.substring(cursor_pos);        		
		// HR has no closing tag, so the caret goes just past the tag. With cursor_pos 2 and the
		// 20-char tag for colorNo 0, it moves to 22.
		cursor_pos = before.length() + addText.length();
		before.concat(after);
		spanBuilder.insert(saveCursor_pos, addText);
		edit_text.setSelection(cursor_pos);

        View tagView = view_flip.findViewById(R.id.layout_tag);
        View layout_textarea = view_flip.findViewById(R.id.layout_textarea);
        
        layout_textarea.setClickable(true);
        
        tagView.setVisibility(View.GONE);
        layout_textarea.setVisibility(View.VISIBLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE|
        					    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        InputMethodManager inputManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edit_text, InputMethodManager.SHOW_FORCED);
    }


    private void inputMarquee(int scrollNo){
    	
        String scroll;
        // 0 scrolls left, 1 alternates, and any other value scrolls right.
        if(scrollNo == 0)       scroll = "direction=\"left\"";
        else if(scrollNo == 1) 	scroll = "behavior=\"alternate\"";
        else                    scroll = "direction=\"right\"";
        
        String text = edit_text.getText().toString();
    	String addText = "<marquee " + scroll + "></marquee>";
    	int saveCursor_pos = cursor_pos;
		String before =  text.substring(0, cursor_pos);
		String after = 	 text.substring(cursor_pos);        		
		before = before.concat(addText);
		// The caret lands between the opening and closing marquee tags, so typed text scrolls.
		cursor_pos = (before.lastIndexOf("</marquee>"));
		before.concat(after);
		spanBuilder.insert(saveCursor_pos, addText);
		edit_text.setSelection(cursor_pos);

        View tagView = view_flip.findViewById(R.id.layout_tag);
        View layout_textarea = view_flip.findViewById(R.id.layout_textarea);
        
        layout_textarea.setClickable(true);
        
        tagView.setVisibility(View.GONE);
        layout_textarea.setVisibility(View.VISIBLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE|
        					    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        InputMethodManager inputManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edit_text, InputMethodManager.SHOW_FORCED);
    }
}
