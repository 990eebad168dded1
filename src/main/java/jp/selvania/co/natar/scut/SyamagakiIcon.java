/*
 * Builds a launcher shortcut icon from up to three layers and installs it by broadcast. The layers
 * are a main image, a frame and a retouched stamp, clipped to a rounded square of the launcher's
 * large icon size. onCreate reads the title, URL and image bytes from the starting intent and
 * seeds the main layer from those bytes. onClick starts a crop picker, the WebView01 chooser or
 * RetouchMain, and onActivityResult and GetIconTask store what comes back in bmp_main, bmp_frame
 * or bmp_stamp. After each change bitmapchg2 recomposes the preview from those shared fields, and
 * makeShortCut composes the final icon and broadcasts the install intent for the target chosen by
 * create_type.
 */
package jp.selvania.co.natar.scut;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import jp.selvania.co.natar.R;

/**
 * Listens to its own buttons; every button click goes through the single onClick below, which
 * branches on the view id.
 */
public class SyamagakiIcon extends Activity implements OnClickListener{
	/**
	 * Last intent built in onClick; kept only until onDestroy clears it.
	 */
	private Intent 	intent;
	
	/**
	 * Shortcut data URI for create_type 0; empty means no data is set on the target intent.
	 */
	private String	url = "";
	/**
	 * Shortcut name, also shown on the rename button; the rename dialog may set it to an empty
	 * string.
	 */
	private String	title= "";
	private Bitmap	fav;		//favicon
	
	/**
	 * Raw main layer, already scaled to iconSize, never the masked composite; replaced layers are
	 * recycled before the new one is stored.
	 */
	private Bitmap 	bmp_main;	//画像
	/**
	 * Frame layer fetched by GetIconTask when BMAP_TYPE is not 1, removed by button4.
	 */
	private Bitmap 	bmp_frame;//フレーム
	/**
	 * Stamp layer decoded from RetouchMain's result, removed by button9.
	 */
	private Bitmap	bmp_stamp;
	/**
	 * Passed to RetouchMain as the IMAGE_STAMPS extra.
	 */
	private ArrayList<StampMove>	stmps;
	
	private static final int REQUEST_CROP_PICK=12;
	private static final int DRAW_ACTION =13;
    public static final int REQUEST_PICK_CONTACT = 11;
	/**
	 * Set to 1 (main image) or 2 (frame) just before WebView01 is started; it comes back as
	 * BMAP_TYPE and selects which layer GetIconTask replaces.
	 */
	private static int		BITMAP_TYPE = 0;
	private static final int	INTERNET_ACTION = 14;
	private static final int	INTERNET_ACTION2 = 15;
	private static int		REQUEST_RENAME = 16;

	/**
	 * Read from the "type" extra; makeShortCut handles the values 0 to 3 and does nothing for any
	 * other value.
	 */
	public int				create_type;
	private static	int		CREATE_TYPE_HOME=1;
	public 	int				CREATE_TYPE_URL=0;
	public int				CREATE_TYPE_QR=2;
	public int				CREATE_TYPE_SEARCH=3;
	
	
	/**
	 * Shorter side of the display in pixels; zero disables the button2 picker.
	 */
	private int					maxPicsize=0;	//最大サイズ取得
	
	private ImageButton			preview;
	/**
	 * False during onCreate's first composition, so the initial preview has no background tile;
	 * true afterwards.
	 */
	private boolean				fInit = false;
	/**
	 * Read by releaseCanvas; it is still 0 during the first bitmapchg2 call in onCreate, so that
	 * call detaches no canvas.
	 */
	private int					mBuildVersion;
	/**
	 * Launcher large icon size; every layer is scaled to it and every composite has this width and
	 * height.
	 */
	private int 				iconSize;
	/**
	 * Blank tile scaled to iconSize, drawn under the main layer in previews only.
	 */
	private Bitmap				bg;
	private String tmpbmp = "";
	
	/**
	 * Preview composition; the background tile is included once fInit is set.
	 */
	public Bitmap bitmapchg2(Bitmap bmp_main1,Bitmap bmp_frame1,Bitmap bmp_stamp1){
		return bitmapchg2(bmp_main1,bmp_frame1,bmp_stamp1,false);
	}
	/**
	 * Side effect on the field: a null first argument clears bmp_main, and a non-null one is
	 * adopted only when bmp_main is null, otherwise the field wins. The layers are drawn at the
	 * origin without scaling. A layer larger than iconSize is cut off, and one smaller than
	 * iconSize leaves the white mask showing. fOutput true leaves out the background tile for the
	 * installed icon.
	 */
	public Bitmap bitmapchg2(Bitmap bmp_main1,Bitmap bmp_frame1,Bitmap bmp_stamp1,boolean fOutput){
		
		if(bmp_main1 == null){
			bmp_main = null;
		}else if(bmp_main == null){
			bmp_main = bmp_main1;
		}
		
		int				width = 0;
		int				height = 0;
		
		if(bmp_main != null){
			width = bmp_main.getWidth();
		}
		if(bmp_main != null){
			height = bmp_main.getHeight();
		}

		// The source size is overridden, so the result is always iconSize square; for example, a
		// 96x96 main image with iconSize 144 still gives a 144x144 bitmap.
		if(width != iconSize){
			width = iconSize;
		}
		if(height != iconSize){
			height = iconSize;
		}
		
		// White rounded rectangle with a 10 px corner radius, used as the alpha mask that every
		// layer is clipped to.
		Bitmap clipArea = Bitmap.createBitmap(iconSize, iconSize, Config.ARGB_8888);
		Canvas c = new Canvas(clipArea);
		Paint  ps = new Paint(Paint.ANTI_ALIAS_FLAG);
		ps.setColor(Color.WHITE);
        ps.setStyle(Paint.Style.FILL);
        c.drawRoundRect(new RectF(0, 0,iconSize,iconSize), 10, 10, ps);

		
		Bitmap 	newImage = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
		Canvas 	canvas = new Canvas(newImage);
		
		Paint paint = new Paint();
		paint.setColor (Color.BLACK);
		canvas.drawBitmap(clipArea,0,0,paint);

		// With SRC_ATOP, each following layer paints only where the mask is opaque and keeps the
		// mask's alpha, so the corners stay transparent. Later layers cover earlier ones: tile,
		// main, frame, then stamp.
		paint.setXfermode(new PorterDuffXfermode( PorterDuff.Mode.SRC_ATOP) );

		if(fInit && bg != null && !fOutput){
			canvas.drawBitmap(bg,0,0,paint);
		}
		if(bmp_main != null && !bmp_main.isRecycled())
			canvas.drawBitmap(bmp_main,0,0,paint);
		// The mask bitmap has already been copied into newImage, so its canvas can drop the
		// reference.
		releaseCanvas(c);
		c=null;
		if(bmp_frame1 != null && !bmp_frame1.isRecycled())
			canvas.drawBitmap(bmp_frame1,0,0,paint);
		if(bmp_stamp1 != null && !bmp_stamp1.isRecycled())
			canvas.drawBitmap(bmp_stamp1,0,0,paint);
		
		releaseCanvas(canvas);
		canvas = null;
		return newImage;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scut_main);
        
        Bundle bundle = getIntent().getExtras();
        create_type = bundle.getInt("type");
        // Element 0 is the title and element 1 is the URL; both must be present because they are
        // indexed without a length check.
        String[]infos = getIntent().getStringArrayExtra("url");
        byte[]os = getIntent().getByteArrayExtra("fav");
        // Arrays of 8 bytes or fewer are treated as no image.
        if(os==null || os.length <= 8){
        	fav = null;
        }else{
        	fav =BitmapFactory.decodeByteArray(os, 0,os.length);
        }
        stmps = new ArrayList<StampMove>();
        
        // With no title supplied, the app name plus a fixed suffix is used.
        title = (infos[0]!=null && infos[0].length()>0)?infos[0].toString():getResources().getString( R.string.app_name) + " 閲覧先";
        // Home shortcuts ignore the supplied title and image and use the app name and the app icon
        // resource.
        if(create_type==CREATE_TYPE_HOME){
	        title=getResources().getString( R.string.app_name);
	        fav = ((BitmapDrawable)getResources().getDrawable( R.drawable.icon )).getBitmap();
        }
        url = (infos[1]!=null && infos[1].length()>0)? infos[1].toString() : "";

        WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        int disp_width = wm.getDefaultDisplay().getWidth();
        int disp_height = wm.getDefaultDisplay().getHeight();

        ActivityManager actManager = (ActivityManager)this.getSystemService(ACTIVITY_SERVICE);
        if(actManager != null){
        	iconSize = actManager.getLauncherLargeIconSize();
        }
    	
        Button	button2 = (Button) findViewById(R.id.button2);
        Button	button3 = (Button) findViewById(R.id.button3);
        Button	button4 = (Button) findViewById(R.id.button4);
        Button	button5 = (Button) findViewById(R.id.button5);
        Button	button6 = (Button) findViewById(R.id.button6);
        Button	button7 = (Button) findViewById(R.id.button7);
        Button	button8 = (Button) findViewById(R.id.button8);
        Button	button9 = (Button) findViewById(R.id.button9);
        Button	button10 =(Button) findViewById(R.id.button_help_scut);
        Button button11 =(Button) findViewById(R.id.button_rename_dialog);
        button11.setText(title);
        
        // maxPicsize is the shorter display side; for example, a 720x1280 display gives 720.
        WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
		int disphw = display.getWidth();
		int disphh = display.getHeight();
	    if(disphw >= disphh){
	    		maxPicsize=disphh;
	    }else{
	    		maxPicsize=disphw;
	    }
        
	    button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);		
		button5.setOnClickListener(this);
		button6.setOnClickListener(this);
		button7.setOnClickListener(this);
		button8.setOnClickListener(this);
		button9.setOnClickListener(this);
		button10.setOnClickListener(this);
		button11.setOnClickListener(this);
		
		// The remove-frame and remove-stamp buttons stay disabled until a frame or a stamp exists.
		button4.setEnabled(false);
		button9.setEnabled(false);
		preview = (ImageButton) findViewById(R.id.imageView1);
		
		Bitmap bmpbg = ((BitmapDrawable)getResources().getDrawable( R.drawable.blank_tile)).getBitmap();
		// A mutable ARGB copy is kept so the resource bitmap itself is never scaled or recycled
		// through bg.
		bg = bmpbg.copy(Config.ARGB_8888, true);
		if(bg != null && (bg.getWidth() != iconSize || bg.getHeight() != iconSize)){
			bg = Bitmap.createScaledBitmap(bg, iconSize, iconSize, true);					
		}
		
		preview.refreshDrawableState();
		preview.invalidate();

		// When the size already matches, the favicon is copied instead of scaled, so bmp_init
		// never shares pixels with fav, which is recycled below.
		Bitmap bmp_init = null;
		if(fav != null){
			if(fav.getWidth() == iconSize && fav.getHeight() == iconSize){
				bmp_init = fav.copy(Config.ARGB_8888, true);	
			}else{
				bmp_init = Bitmap.createScaledBitmap(fav, iconSize, iconSize, true);	
			}
		}
			bmp_main = bitmapchg2(bmp_init,null,null);
		
			preview.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
			preview.setImageBitmap(null);
			preview.setImageBitmap(bmp_main);
			bmp_main = bmp_init;
			
			// Each action button is half the shorter display side wide; for example, 720 gives
			// 360.
			int set_butwidth = maxPicsize>>1;
			button2.setWidth(set_butwidth);
			button3.setWidth(set_butwidth);
			button4.setWidth(set_butwidth);		
			button5.setWidth(set_butwidth);
			button6.setWidth(set_butwidth);
			button7.setWidth(set_butwidth);
			button8.setWidth(set_butwidth);
			button9.setWidth(set_butwidth);
	        
			mBuildVersion = Build.VERSION.SDK_INT;

	        if(fav != null){
	        	// In home mode fav is the app icon drawable's bitmap from resources, so it is only
	        	// dropped, not recycled.
	        	if(!fav.isRecycled() && create_type != CREATE_TYPE_HOME){
	        		fav.recycle();
	        	}
	        	fav=null;
	        }
	        
	        fInit = true; 	        
    }
	 
	/**
	 * Needs a main or stamp layer; otherwise it shows a dialog and stays open. The output
	 * composite has no background tile. After the broadcast the bitmap is recycled and the
	 * activity finishes.
	 */
	private void makeShortCut(){
		
		AlertDialog.Builder alBuilder = new AlertDialog.Builder(this,android.app.AlertDialog.THEME_HOLO_DARK);
		if(bmp_main == null && bmp_stamp == null){

			alBuilder.setMessage("アイコン用画像が選択されていません。");
	
			alBuilder.setPositiveButton("閉じる",new DialogInterface.OnClickListener(){			
				public void onClick(DialogInterface dialog,int which){
					//選択時
					SyamagakiIcon.this.setResult(RESULT_CANCELED);
				}
			});
			AlertDialog alertDialog = alBuilder.create();
			alertDialog.show();
		}else{
	        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
			Bitmap bmp_out = bitmapchg2(bmp_main,bmp_frame,bmp_stamp,true);
	        if(bmp_out == null){
	        	Toast.makeText(this,"アイコン画像の作成処理に失敗しました", Toast.LENGTH_SHORT).show();
	        }else{

			    // 0 opens the app's Login activity with the URL as data, 1 opens Login as a
			    // launcher entry, 2 opens the scan activity with NatarloadType 1, and 3 opens the
			    // search activity.
			    switch(create_type){
		        	case 0://(ネータ)
				        if(url != null && url.length()>0 ){
				        	shortcutIntent.setData(Uri.parse(url));
				        }
				        // TIME_STAMP makes each shortcut intent carry a distinct extra value.
				        shortcutIntent.putExtra("TIME_STAMP", System.currentTimeMillis());
				        shortcutIntent.setClassName("jp.selvania.co.natar", "jp.selvania.co.natar.Login");
			        	
				        Intent intent2 = new Intent();
				        intent2.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
				        if(title != null)
					        intent2.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
				        intent2.putExtra(Intent.EXTRA_SHORTCUT_ICON, bmp_out);
				        // The launcher builds the shortcut from the EXTRA_SHORTCUT_* extras; the
				        // icon bitmap travels inside the broadcast.
				        intent2.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		        	    sendBroadcast(intent2);
			        	if(!bmp_out.isRecycled()){
			        		bmp_out.recycle();
			        	}
			        	finish();
			        	break;
		        	case 1://(HOME)
			        	
						Intent shortcutIntent1 = new Intent(Intent.ACTION_MAIN);
				        shortcutIntent1.putExtra("TIME_STAMP", System.currentTimeMillis());
				        shortcutIntent1.setClassName("jp.selvania.co.natar", "jp.selvania.co.natar.Login");
				        shortcutIntent1.addCategory(Intent.CATEGORY_LAUNCHER);
				        Intent setIntent = new Intent();
				        setIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent1);
				        setIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,title);
				        setIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bmp_out);
				        setIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		        	    sendBroadcast(setIntent);
			        	if(!bmp_out.isRecycled()){
			        		bmp_out.recycle();
			        	}
				        finish();
			        	break;
		        	case 2://(QR)
				        shortcutIntent1 = new Intent(Intent.ACTION_MAIN);
				        shortcutIntent1.setClassName("jp.selvania.co.natar", "jp.selvania.co.natar.CaptureActivity");
				        shortcutIntent1.setAction("jp.selvania.co.natar.SCAN");
				        shortcutIntent1.putExtra("TIME_STAMP", System.currentTimeMillis());
				        shortcutIntent1.putExtra("NatarloadType",1);
				        shortcutIntent1.addCategory(Intent.CATEGORY_LAUNCHER);
				        setIntent = new Intent();
				        setIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent1);
				        setIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,title);
				        setIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bmp_out);
				        setIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		        	    sendBroadcast(setIntent);
			        	if(!bmp_out.isRecycled()){
			        		bmp_out.recycle();
			        	}
				        finish();
			        	break;
		        	case 3://(サーチ)
						shortcutIntent1 = new Intent(Intent.ACTION_MAIN);
				        shortcutIntent1.setClassName("jp.selvania.co.natar", "jp.selvania.co.natar.MyGoogleSearch");
				        shortcutIntent1.setAction("android.intent.action.SEARCH");
				        shortcutIntent1.putExtra("TIME_STAMP", System.currentTimeMillis());
				        shortcutIntent1.addCategory(Intent.CATEGORY_LAUNCHER);
				        setIntent = new Intent();
				        setIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent1);
				        setIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
				        setIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bmp_out);
				        setIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		        	    sendBroadcast(setIntent);
			        	if(!bmp_out.isRecycled()){
			        		bmp_out.recycle();
			        	}
				        finish();
			        	break;
			        	default:
			        		break;
		        	}
			    
	        }
		}
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //アクティビティーの結果がOKかチェック
        if (resultCode == RESULT_OK){
            switch (requestCode){
            	// Recomputes maxPicsize from the current metrics, for example after rotation; zero
            	// sizes leave the old value.
            	case REQUEST_PICK_CONTACT:
					WindowManager windowManager = getWindowManager();
					Display display = windowManager.getDefaultDisplay();
			        DisplayMetrics outMetrics = new DisplayMetrics();
			        display.getMetrics(outMetrics);
					int disphw = outMetrics.widthPixels;
					int disphh = outMetrics.heightPixels;
	           		if(disphw != 0 && disphh != 0){
		   	   				if(disphw >= disphh){
		   	   					maxPicsize=disphh;
		   	   				}else{
		   	   					maxPicsize=disphw;
		   	   				}
	           		}
            		break;
            	case REQUEST_CROP_PICK:
            		// The old main layer is recycled first, so if the crop result is missing
            		// bmp_main stays null and only a toast is shown.
            		if(bmp_main != null){
	        			if(!bmp_main.isRecycled()){
	        				bmp_main.recycle();
	        			}
	        			bmp_main = null;
	        		}
            		// Only a bitmap in the "data" extra, which the crop picker returns because of
            		// return-data, is used. A result that carries only a URI is opened and
            		// decoded, but the decoded image is not kept.
            		if(data == null || data.getExtras() == null || data.getExtras().get("data") == null) {
            			if(data != null){
		        			Uri uri = data.getData();
		        			if(uri!=null){
			        			ContentResolver cResolver= getContentResolver();
			        			if(cResolver != null){
			        				BitmapFactory.Options option = new BitmapFactory.Options();
			        				option.outWidth = iconSize;
			        				option.outHeight = iconSize;

			        				try{
			        				InputStream is = cResolver.openInputStream(uri);
				        				BitmapFactory.decodeStream(is);
				        				 is.close();
			        				} catch (FileNotFoundException e){
			        		            e.printStackTrace();
			        		        } catch (IOException e){
			        		            e.printStackTrace();
			        		        }
			        			}
			        		}
            			}
	        			Toast.makeText(this,"画像データの取得に失敗しました",Toast.LENGTH_SHORT).show();
            			break;
            		}

            		Bitmap bm_ret = (Bitmap) data.getExtras().get("data");
            		if(bm_ret != null){
                		// The returned bitmap is round-tripped through PNG bytes and recycled,
                		// then decoded and scaled to iconSize before becoming bmp_main.
                		ByteArrayOutputStream os = new ByteArrayOutputStream();
                        bm_ret.compress(Bitmap.CompressFormat.PNG, 100, os);
                        byte[] bmp_file_clip_datas = os.toByteArray();
                        try {
                        	os.close();
    					} catch (IOException e) {
    					}
                        
    	        		if(!bm_ret.isRecycled()){
    	        			bm_ret.recycle();
    	        		}
			        	if(bmp_file_clip_datas==null || bmp_file_clip_datas.length <=8){
			        		Toast.makeText(this,"取得したファイル画像の拡大・縮小処理に失敗しました",Toast.LENGTH_SHORT).show();
			        		
			        	}else{
			        		bmp_main = BitmapFactory.decodeByteArray(bmp_file_clip_datas, 0, bmp_file_clip_datas.length);
                    		bmp_main = Bitmap.createScaledBitmap(bmp_main, iconSize, iconSize, true);
        	        		if(bmp_main != null){
        	        			preview.setImageBitmap(null);
        		        		preview.setImageBitmap(bitmapchg2(bmp_main,bmp_frame,bmp_stamp));
        				        preview.refreshDrawableState();
        				        preview.invalidate();
        				        Button btn = null;
        				        // Once a main image exists, create (7), frame chooser (5) and
        				        // retouch (8) are enabled.
        				        btn = (Button)findViewById(R.id.button7);
        				        if(btn != null && !btn.isEnabled()){
        				        	btn.setEnabled(true);
        				        }
        				        btn = (Button)findViewById(R.id.button5);
        				        if(btn != null && !btn.isEnabled()){
        				        	btn.setEnabled(true);
        				        }
        				        btn = (Button)findViewById(R.id.button8);
        				        if(btn != null && !btn.isEnabled()){
        				        	btn.setEnabled(true);
        				        }
            	        	}
			        	}
			    	}
            		break;
            	case 200:
            		break;
    	        // WebView01 returns BMAP_TYPE and a URL string; GetIconTask takes them in that
    	        // order, as an Integer and then a String.
    	        case INTERNET_ACTION:
    	        case INTERNET_ACTION2:
    	            Bundle	bundle = data.getExtras();
    	            int		bitmapType = bundle.getInt("BMAP_TYPE");
    	            
    	            String	locad_url = bundle.getString("GET_URL_DATA");
    	            GetIconTask	task = new GetIconTask();
    	            task.execute(bitmapType,locad_url);
    	            break;
            	case DRAW_ACTION:
            		// An empty or missing result keeps the previous stamp; a new one replaces and
            		// recycles the old stamp.
            		byte[]decodeBmp = data.getByteArrayExtra("BITMAP_RETOUCHED");

            		if(decodeBmp != null && decodeBmp.length > 0){
		        		if(bmp_stamp != null){
		        			if(!bmp_stamp.isRecycled()){
		        				bmp_stamp.recycle();
		        			}
		        			bmp_stamp = null;
		        		}
		        		bmp_stamp = BitmapFactory.decodeByteArray(decodeBmp, 0, decodeBmp.length);
		        	}
            		
            		preview.setImageBitmap(null);
	        		preview.setImageBitmap(bitmapchg2(bmp_main,bmp_frame,bmp_stamp));
	        		// A stamp alone is enough to create an icon, so create (7) and remove-stamp
	        		// (9) are enabled.
	        		Button btn = (Button)findViewById(R.id.button7);
	        		if(!btn.isEnabled()){
	        			btn.setEnabled(true);	        			
	        		}   
		        	btn = (Button)findViewById(R.id.button9);
       		        if(!btn.isEnabled()){
       		        	btn.setEnabled(true);
       		        }
            		break;
            }
        }else if(requestCode == REQUEST_RENAME){
            Button button11 =(Button) findViewById(R.id.button_rename_dialog);
            button11.setText(title);
        } 
    }

	/**
	 * Downloads one image off the UI thread and stores it as the main or frame layer. A progress
	 * dialog stays up from onPreExecute until onPostExecute or onCancelled dismisses it.
	 */
	private class GetIconTask extends AsyncTask<Object,Void,Void>{
		private ProgressDialog	dlg;
		/**
		 * Frame composite prepared in the background; it is shown as a copy and then recycled in
		 * onPostExecute.
		 */
		private Bitmap			newbitmap;
		private int				bitmapType;
		private String locad_url;
		
		protected void onPreExecute(){
			dlg	 = new ProgressDialog(SyamagakiIcon.this,AlertDialog.THEME_HOLO_DARK);
			dlg.setTitle("お待ちください");
			dlg.setMessage("アイコンを取得しています");
			dlg.show();
		}
		@Override
		protected void onPostExecute(Void result){
			// Type 1 recomposes the preview from the fields and enables create; any other type
			// shows the prepared frame composite and enables remove-frame.
			if(preview != null && bitmapType == 1){
	    		preview.setImageBitmap(null);
	    		preview.setImageBitmap(bitmapchg2(bmp_main,bmp_frame,bmp_stamp));	        		
		        preview.refreshDrawableState();
		        Button btn = (Button)findViewById(R.id.button7);
		        if(btn != null && !btn.isEnabled()){
		        	btn.setEnabled(true);
		        }
			}else if(preview != null && newbitmap != null){
				preview.setImageBitmap(null);
			    // The copy is needed because newbitmap is recycled just below, while the preview
			    // keeps its own copy.
			    preview.setImageBitmap(newbitmap.copy(Config.ARGB_8888, true));
		        preview.refreshDrawableState();				
		        Button btn = (Button)findViewById(R.id.button4);
		        if(!btn.isEnabled()){
		        	btn.setEnabled(true);	        			
		        }   				        
			}
			
			if(newbitmap != null){
				if(!newbitmap.isRecycled()){
					newbitmap.recycle();
				}
				newbitmap = null;
			}
			destroyDialog();			
		}
		
		@Override
		protected void onCancelled(){
			Toast.makeText(SyamagakiIcon.this,
					"アイコンURLの取得に失敗しました",
					Toast.LENGTH_SHORT).show();
			destroyDialog();					
		}
		
		@Override
		protected void onCancelled(Void result){
			Toast.makeText(SyamagakiIcon.this,
					"アイコンURLの取得に失敗しました",
					Toast.LENGTH_SHORT).show();
			destroyDialog();					
		}
		private void destroyDialog(){
			dlg.dismiss();
			dlg = null;
		}
		
		@Override
		protected Void doInBackground(Object... params) {
			bitmapType = ((Integer)params[0]).intValue();
			locad_url = (String)params[1];

			// いずれかを取得する
			if(locad_url == null || locad_url.length() == 0){
				cancel(true);
			}else{
				// Only the part before the first '|' is fetched; for example, "a|b" fetches "a".
				String[]url_sp = locad_url.split("\\|",0);
		         
				URL 		url;
				Drawable 	drawable;
				try {
					url = new URL(url_sp[0]);
					InputStream is = url.openStream();
					drawable = Drawable.createFromStream(is, "");
					is.close();
					BitmapDrawable bd = (BitmapDrawable)drawable; 
					Bitmap bitmap = (bd != null) ? bd.getBitmap() : null;
					if(bitmap != null){
		        		if(bitmapType == 1){
			        		if(bmp_main != null){
			        			if(!bmp_main.isRecycled()){
			        				bmp_main.recycle();
			        			}
			        			bmp_main = null;
			        		}
		        			bmp_main = Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, true);
		        		}else{
			        		if(bmp_frame != null){
			        			if(!bmp_frame.isRecycled()){
			        				bmp_frame.recycle();
			        			}
			        			bmp_frame = null;
			        		}
		        			bmp_frame = Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, true);
		        			newbitmap = bitmapchg2(bmp_main,bmp_frame,bmp_stamp);
		        		}
		        		// createScaledBitmap may return its source when the size already matches,
		        		// so the decoded bitmap is recycled only if it did not become a layer.
		        		if(!bitmap.isRecycled() && bitmap != bmp_main && bitmap != bmp_frame){
		        			bitmap.recycle();
		        		}
		        	
					}
				} catch (MalformedURLException e) {
				} catch (IOException e) {
				}
				return null;
			}
    		return null;
		}

	}
		
	@Override
	public void onClick(View v) {
		int id = v.getId();
        
		AlertDialog.Builder alBuilder = new AlertDialog.Builder(this,android.app.AlertDialog.THEME_HOLO_DARK);
		if(id == R.id.button2){
			// Asks a GET_CONTENT picker for a square crop of iconSize pixels returned inline as
			// the "data" extra, which REQUEST_CROP_PICK reads.
			if(maxPicsize != 0){
		        intent = new Intent();
		        intent.setData(Uri.parse(tmpbmp));
		        intent.setType("image/*");
				intent.setAction("android.intent.action.GET_CONTENT");
				intent.putExtra("crop", "true");
				intent.putExtra("outputX", iconSize);
				intent.putExtra("outputY", iconSize);
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("scale", true);
				intent.putExtra("noFaceDetection", true);
				intent.putExtra("return-data", true);
				intent.putExtra(Intent.EXTRA_STREAM,Uri.parse(tmpbmp));
				startActivityForResult(intent, REQUEST_CROP_PICK); 
			}
		}else if(id == R.id.button3){
			intent = new Intent(this, WebView01.class);
			BITMAP_TYPE = 1;

			intent.putExtra("BMAP_TYPE", BITMAP_TYPE);
			intent.putExtra("CREATE_TYPE",create_type);
			startActivityForResult(intent,INTERNET_ACTION);
		}else if(id == R.id.button4){
			// The preview is recomposed without the frame before the frame is recycled, so the
			// preview never draws a recycled bitmap.
			if(bmp_frame != null){
				preview.setImageBitmap(null);				
				preview.setImageBitmap(bitmapchg2(bmp_main,null,bmp_stamp));	        		
		        preview.refreshDrawableState();
		        if(bmp_frame != null){
		        	if(!bmp_frame.isRecycled()){
		        		bmp_frame.recycle();
		        	}
		        	bmp_frame = null;	        		
		        }
		        v.setEnabled(false);
			}
		}else if(id == R.id.button5){
			// A frame is chosen only on top of an existing main or stamp layer.
			if(bmp_main == null && bmp_stamp == null){
				alBuilder.setMessage("アイコン用画像が選択されていません。");
				alBuilder.setPositiveButton("閉じる",new DialogInterface.OnClickListener(){			
					public void onClick(DialogInterface dialog,int which){
						//選択時
						SyamagakiIcon.this.setResult(RESULT_CANCELED);
					}
				});
				AlertDialog alertDialog = alBuilder.create();
				alertDialog.show();

			}else{
				intent = new Intent(this, WebView01.class);
				BITMAP_TYPE = 2;
				intent.putExtra("BMAP_TYPE", BITMAP_TYPE);
				intent.putExtra("CREATE_TYPE",create_type);
				startActivityForResult(intent,INTERNET_ACTION2);
			}
		}else if(id == R.id.button6){
			finish();
		}else if(id == R.id.button7){
			makeShortCut();
		}else if(id == R.id.button8){
			if(bmp_main == null && bmp_stamp == null){
				alBuilder.setMessage("アイコン用画像が選択されていません。");
				alBuilder.setPositiveButton("閉じる",new DialogInterface.OnClickListener(){			
					public void onClick(DialogInterface dialog,int which){
						//選択時
						SyamagakiIcon.this.setResult(RESULT_CANCELED);
					}
				});
				AlertDialog alertDialog = alBuilder.create();
				alertDialog.show();
			}else{
				intent = new Intent(this, RetouchMain.class);
		    	intent.putExtra("IMAGE_ORIGN",bmp_main);
		    	intent.putExtra("IMAGE_ORIGN_FRAME",bmp_frame);
		    	
		    	intent.putExtra("IMAGE_WH",new Integer(iconSize));
		    	// Frame size passed to RetouchMain is seven eighths of maxPicsize; for example,
		    	// 720 gives 720 - 90 = 630.
		    	intent.putExtra("IMAGE_FRAME",maxPicsize-(maxPicsize/8));
		    	intent.putExtra("IMAGE_WIDTH_ORIGN",maxPicsize);
		    	intent.putExtra("IMAGE_STAMPS",stmps);
		    	startActivityForResult(intent,DRAW_ACTION);
			}
		}else if(id == R.id.button9){
			if(bmp_stamp != null){
				preview.setImageBitmap(null);
				preview.setImageBitmap(bitmapchg2(bmp_main,bmp_frame,null));
				preview.refreshDrawableState();
				preview.invalidate();
	    		if(!bmp_stamp.isRecycled()){
	    			bmp_stamp.recycle();
	    		}
	    		bmp_stamp = null;
		        v.setEnabled(false);
			}
		}else if(id == R.id.button_rename_dialog){
			// Rename dialog; OK copies the edited text into title and the button, and an empty
			// text is accepted.
			final Dialog dlg = new Dialog(this);
			LayoutInflater inflate = getLayoutInflater();
			LinearLayout dlgTemplate = (LinearLayout)inflate.inflate(R.layout.scut_dlg_rename, null);
			EditText ed = (EditText)dlgTemplate.findViewById(R.id.scut_ed_rename);
			if(title != null){
				ed.setText(title);
				ed.setSelection(title.length());
			}
			Button btnOK = (Button)dlgTemplate.findViewById(R.id.button_ok_scut_rename);
			btnOK.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView t = (TextView)findViewById(R.id.button_rename_dialog);
					if(t != null){
						title = ed.getText().toString();
						t.setText(title);
						t.invalidate();
						// Toggling visibility forces the button to lay out again for the new text
						// length.
						t.setVisibility(View.GONE);
						t.setVisibility(View.VISIBLE);
					}
					dlg.dismiss();
				}
			});
			dlg.setContentView(dlgTemplate);
			dlg.setTitle("タイトル変更（空欄可）");
			dlg.setCancelable(true);
			dlg.show();
		} else if(id == R.id.button_help_scut){
			AlertDialog.Builder dlg = new AlertDialog.Builder(SyamagakiIcon.this,android.app.AlertDialog.THEME_HOLO_DARK);
			dlg.setTitle("説明");
			dlg.setMessage("HOME画面に好きな画像やテンプレートから選んで、オリジナルのショートカットアイコンが作成できます。\nなお、ショートカットアイコンを削除してもネーターのアプリ自体が削除されることはありません。");
			dlg.setNegativeButton("閉じる", new android.content.DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
				
			});
			dlg.setIcon(android.R.drawable.ic_dialog_info);
			AlertDialog alert = dlg.create();
			alert.show();
		}
	}
	
	
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent e){
		boolean fRet = true;
		if(e.getAction() == KeyEvent.ACTION_UP && 
				(e.getKeyCode() == KeyEvent.KEYCODE_BACK || e.getKeyCode() == KeyEvent.KEYCODE_MENU))
			finish();
		else
			fRet = super.dispatchKeyEvent(e);
		
		return fRet;
	}
	
    @Override
    protected void onDestroy() {

    	preview	= null;
    	if(bmp_main != null){
    		if(!bmp_main.isRecycled()){
    			bmp_main.recycle();
    		}
    		bmp_main = null;
    	}
    	if(bmp_frame != null){
    		if(!bmp_frame.isRecycled()){
    			bmp_frame.recycle();
    		}
    		bmp_frame = null;
    	}
    	if(bmp_stamp != null){
    		if(!bmp_stamp.isRecycled()){
    			bmp_stamp.recycle();
    		}
    		bmp_stamp = null;
    		
    	}
    	
        if(fav != null){
        	if(!fav.isRecycled()){
        		fav.recycle();
        	}
        	fav=null;
        }
        if(bg != null){
        	if(!bg.isRecycled()){
        		bg.recycle();
        	}
        	bg = null;
        }
		intent = null;

        super.onDestroy();
    }

	@Override
    public void onLowMemory() {
        super.onLowMemory();
    }
	
	/**
	 * On API levels above HONEYCOMB_MR2 the canvas is detached, so it no longer refers to the
	 * bitmap after composition.
	 */
	private void releaseCanvas(Canvas c){
		//CanvasからBitmapの参照を外す
		if(c!=null && mBuildVersion > Build.VERSION_CODES.HONEYCOMB_MR2){
			c.setBitmap(null);
		}
	}
}
