/*
 * Activity that shows a QR image with a title and URL passed in its launching Intent. onCreate
 * loads the layout and calls execute(), which checks the "url" string array, decodes the "qrpic"
 * bytes into the image view and fills two text views. Any failure shows a toast and closes the
 * screen. Tapping the URL, or releasing Back or Menu, also closes it.
 */
package jp.selvania.co.natar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class MakeQRCode extends Activity {
	private Preferences mPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	mPrefs = Preferences.getInstance();
        setContentView(R.layout.viewqr);
        execute();
    }

    private void execute(){
        String[] infos;
    	Intent intent=getIntent();
        
    	//1.URL文字列取得
    	infos = intent.getStringArrayExtra("url");
        if (infos != null && infos[1] != null
                && ((infos[1].indexOf("http://") != -1)||(infos[1].indexOf("https://") != -1))) {

            // 2.QR画像表示
            byte[] picdata = intent.getByteArrayExtra("qrpic");
            // With no image bytes the image is skipped, but the title and URL still show.
            if(picdata != null){
            	Bitmap decoded = BitmapFactory.decodeByteArray( picdata, 0, picdata.length );
            	// A failed decode gives null here and leads to the error branch. Otherwise the
            	// copy is a mutable ARGB_4444 bitmap.
            	Bitmap bitmap =
            			decoded != null ? decoded.copy(Bitmap.Config.ARGB_4444, true) : null;
            	if(bitmap != null){
                	ImageView ib = (ImageView) findViewById(R.id.imageview_qrcode);
                	if(ib != null){
                		int width = bitmap.getWidth();
                		int height = bitmap.getHeight();
                		ib.setImageBitmap(bitmap);
                		// Min and max are both set to the bitmap's pixel size to pin the view to
                		// that size.
                		ib.setMaxWidth(width);
            			ib.setMaxHeight(height);
            			ib.setMinimumWidth(width);
            			ib.setMinimumHeight(height);
            			ib.setImageBitmap(bitmap);
        				ib.setVisibility(View.VISIBLE);
                	}
            	}else{
            		err("QR画像データの作成に失敗しました");
            		// finish() only schedules closing, so execution still falls through to the
            		// text setup below.
            		finish();
            	}
            }
            // 3.タイトルとURLの表示
        	int[] objects = new int[] { R.id.title_qrcode,
                    R.id.url_qrcode };
        	for (int i = 0; i < objects.length; i++) {
        		TextView textobj = (TextView)findViewById(objects[i]);
        		// Each view id is paired with infos[i], so the array needs at least two entries,
        		// which the infos[1] check above already requires.
        		textobj.setText(infos[i]);
        		if (i == 1) {
        			textobj.setOnClickListener(new View.OnClickListener() {
        				@Override
        				public void onClick(View v) {
        					finish();
        				}
        			});
        		}
        	}
        } else{
        	err("URL 文字列の取得に失敗しました");
        	finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
    	boolean ret =true;
    	// 終了・設定
        if(event.getAction()==KeyEvent.ACTION_UP){
        	// On key-up, Back or Menu closes the screen and the event counts as handled. Every
        	// other event goes to the default dispatch.
        	if (keyCode == KeyEvent.KEYCODE_BACK ||
                	keyCode == KeyEvent.KEYCODE_MENU){
        		this.finish();
        	}else{
        		ret = super.dispatchKeyEvent(event);
        	}
        }else{
        	ret = super.dispatchKeyEvent(event);
        }
    	return ret;
    }

    private void err(String mes){
        Toast.makeText(this,mes,Toast.LENGTH_SHORT).show();
    }
}
