package jp.selvania.co.natar;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.selvania.co.db.DecoImgDB;

public class TextArea extends Activity implements View.OnClickListener{
    private EditText edit_text;
    private Window window;
    private String tmpEditText;

    private int cursor_pos;
    private SpannableStringBuilder spanBuilder;

    // Database
    private DecoImgDB decoImageDB;

    public static boolean textFlg = false;

    /**
     * Rewrites site-specific emoji tags into entries of EmojiTable.emoji, chosen by
     * TaDto.emoji_mode. Tags with no mapping or no emoji entry are written back unchanged. Any
     * other mode, or mode 1 while textFlg is set, returns s as given.
     */
    private String emoji_change(String s){
        String text_replace = s;
        StringBuffer sb = new StringBuffer();


        //mixiの絵文字
        if ( TaDto.emoji_mode == 1 && !textFlg ){
        	// The trailing \] forces the lazy \d+? to take all digits, so "[m:12]" matches whole.
        	// Case-insensitive, so "[I:3]" also matches.
        	Pattern p = Pattern.compile("\\[[mi]\\:\\d+?\\]",Pattern.CASE_INSENSITIVE);
    	    Matcher m = p.matcher(text_replace);

    	    while(m.find()){
    	    	String search_emoji = m.group();
    	    	if (EmojiTable.mixiEmojiToEmojiId.containsKey(search_emoji)){
    	    		if ( EmojiTable.emoji.containsKey(EmojiTable.mixiEmojiToEmojiId.get(search_emoji)) ){
    	    			// appendReplacement treats '$' and '\' in the replacement as group
    	    			// references and escapes, so table values are not copied literally.
    	    			m.appendReplacement(sb, EmojiTable.emoji.get(EmojiTable.mixiEmojiToEmojiId.get(search_emoji)));
    	    		}else{
    	    			//そのまま
    	    			m.appendReplacement(sb, search_emoji);
    	    		}
    	    	}else{
    	    		// そのまま
    	    		m.appendReplacement(sb, search_emoji);
    	    	}
    	    }
    	    m.appendTail(sb);
    	    text_replace = sb.toString();

    	//mobageの絵文字
        } else if ( TaDto.emoji_mode == 3 ){
	    	Pattern p = Pattern.compile("\\[D\\:\\w+\\]",Pattern.CASE_INSENSITIVE);
	   	    Matcher m = p.matcher(text_replace);

	   	    while(m.find()){
	   	    	String search_emoji = m.group();
	   	    	if (EmojiTable.mobageEmojiToEmojiId.containsKey(search_emoji)){
	   	    		if ( EmojiTable.emoji.containsKey(EmojiTable.mobageEmojiToEmojiId.get(search_emoji)) ){
	   	    			m.appendReplacement(sb, EmojiTable.emoji.get(EmojiTable.mobageEmojiToEmojiId.get(search_emoji)));
	   	    		}else{
	   	    			//そのまま
	   	    			m.appendReplacement(sb, search_emoji);
	   	    		}
	   	    	}else{
	   	    		// そのまま
	   	    		m.appendReplacement(sb, search_emoji);
	   	    	}
	   	    }
	   	    m.appendTail(sb);
	   	    text_replace = sb.toString();

    	//アメーバの絵文字
    	} else if ( TaDto.emoji_mode == 2 ){
	    	// Tries the three-digit form with a suffix first. The lazy .+? stops at the first '}',
	    	// so "{012:ab}" is one tag.
	    	Pattern p = Pattern.compile("(?:\\{\\d{3}\\:.+?\\})|(?:\\{\\d{3}\\})",Pattern.CASE_INSENSITIVE);
	   	    Matcher m = p.matcher(text_replace);

	   	    while(m.find()){
	   	    	String search_emoji = m.group();
	   	    	if (EmojiTable.amebaNowEmojiToEmojiId.containsKey(search_emoji)){
	   	    		if ( EmojiTable.emoji.containsKey(EmojiTable.amebaNowEmojiToEmojiId.get(search_emoji)) ){
	   	    			m.appendReplacement(sb, EmojiTable.emoji.get(EmojiTable.amebaNowEmojiToEmojiId.get(search_emoji)));
	   	    		}else{
	   	    			//そのまま
	   	    			m.appendReplacement(sb, search_emoji);
	   	    		}
	   	    	}else{
	   	    		// そのまま
	   	    		m.appendReplacement(sb, search_emoji);
	   	    	}
	   	    }
	   	    m.appendTail(sb);
	   	    text_replace = sb.toString();

	   // Gree	絵文字
       }else if ( TaDto.emoji_mode == 4 ){
	   	Pattern p = Pattern.compile("<emoji id =\"\\d+\">",Pattern.CASE_INSENSITIVE);
   	    Matcher m = p.matcher(text_replace);

   	    while(m.find()){
   	    	String search_emoji = m.group();
   	    	if (EmojiTable.greeEmojiToEmojiId.containsKey(search_emoji)){
   	    		if ( EmojiTable.emoji.containsKey(EmojiTable.greeEmojiToEmojiId.get(search_emoji)) ){
   	    			m.appendReplacement(sb, EmojiTable.emoji.get(EmojiTable.greeEmojiToEmojiId.get(search_emoji)));
   	    		}else{
   	    			//そのまま
   	    			m.appendReplacement(sb, search_emoji);
   	    		}
   	    	}else{
   	    		// そのまま
   	    		m.appendReplacement(sb, search_emoji);
   	    	}
   	    }
   	    m.appendTail(sb);
   	    text_replace = sb.toString();

       }

        return text_replace;
    }


    @Override
    public void onStart() {
	super.onStart();

    }

    @Override
    public void onRestart() {
	super.onRestart();
	window = getWindow();


    String tmp, linkTag, str1, str2;
    int insertPos;
	// A pending link takes precedence over a pending color. Only one is inserted per return.
	if (TaDto.url != null && TaDto.title != null) {

	    tmp = edit_text.getText().toString();
	    linkTag = "<a href=\"" + TaDto.url + "\">" + TaDto.title + "</a>";
	    // cursor_pos must lie within 0..text length, or substring throws.
	    str1 = tmp.substring(0, cursor_pos);
	    str2 = tmp.substring(cursor_pos);
	    insertPos = cursor_pos;
	    tmp = str1.concat(linkTag);
	    // Puts the caret just before the closing tag. With cursor_pos 5 and tag <a href="u">t</a>,
	    // it becomes 18, right after the title.
	    cursor_pos = tmp.lastIndexOf("</a>");
	    tmp.concat(str2);

	    //LinkをSpannableStringBuilderにも直接貼り付けちゃう
	    spanBuilder.insert(insertPos, linkTag);
	    edit_text.setSelection(cursor_pos);

	    // Cleared so a later restart does not insert the same link again.
	    TaDto.url = null;
	    TaDto.title = null;

	    backInputScreen();

	}else if (TaDto.color != null){
		if (TaDto.color_mode == 0){

		    tmp = edit_text.getText().toString();
		    linkTag = "<font color=\"" + TaDto.color + "\"></font>";
		    insertPos = cursor_pos;
		    str1 = tmp.substring(0, cursor_pos);
		    str2 = tmp.substring(cursor_pos);
		    tmp = str1.concat(linkTag);
		    // Caret goes between the font tags so typed text falls inside them.
		    cursor_pos = tmp.lastIndexOf("</font>");
		    tmp.concat(str2);
		    //LinkをSpannableStringBuilderにも直接貼り付けちゃう
		    spanBuilder.insert(insertPos,linkTag);
		    edit_text.setSelection(cursor_pos);

		}else if (TaDto.color_mode == 1) {

		    tmp = edit_text.getText().toString();
		    linkTag = "<HR color=\"" + TaDto.color + "\">";
		    insertPos = cursor_pos;
		    str1 = tmp.substring(0, cursor_pos);
		    str2 = tmp.substring(cursor_pos);
		    tmp = str1.concat(linkTag);
		    // HR has no closing tag, so the caret goes after the whole tag.
		    cursor_pos = tmp.length();
		    tmp.concat(str2);

		    //LinkをSpannableStringBuilderにも直接貼り付けちゃう
		    spanBuilder.insert(insertPos,linkTag);
		    edit_text.setSelection(cursor_pos);
		}
		// Reset so the color is applied only once.
		TaDto.color_mode = 2;
		TaDto.color = null;
	}
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opened here and closed in onPause, so the database is open only while the screen is in
        // front.
        decoImageDB.open(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        tmpEditText = edit_text.getText().toString();

     // Closed Database
	    decoImageDB.close();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

}
