/*
 * Lets the user place stamp images over a picture and returns the result as PNG bytes. onCreate
 * reads the intent extras, builds a rounded-rect base from a background tile, the original image
 * and an optional frame, and fills a Gallery with one ImageView per entry of ids. Tapping a
 * Gallery item or a history icon builds a StampMove, adds it to layout_stamp_icon and stmps, and
 * records its ids index in the history strip through addStamp and addStock. Long presses open a
 * menu to add, enlarge or remove stamps. button2 removes the newest stamp, and button3 runs save,
 * which snapshots layout_stamp_icon, scales it and finishes with the encoded image.
 */
package jp.selvania.co.natar.scut;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.selvania.co.natar.R;

public class RetouchMain extends Activity implements View.OnClickListener {
	/**
	 * ids indices of the stamps in the history strip, oldest first; entry k matches child k of
	 * stock_scut, so both must be added and removed together.
	 */
	private ArrayList<Integer> stocks;
	/**
	 * Capacity of the history strip, set in onCreate as wh / iconWidth; e.g. 480 / 72 gives 6.
	 */
	private int max_stock = 0;
	// スタンプの配列
	private ArrayList<StampMove> stmps;
	/**
	 * Side length read from the "IMAGE_WH" extra; the saved image and the dialog icon are scaled
	 * to it, and it is the minimum width of the history strip.
	 */
	private int iw;
	@Override
	protected void onDestroy() {
		// Releases the composite base bitmap and the scaled tile; both were created in onCreate.
		if(bitmapOrg!=null) {
			if(!bitmapOrg.isRecycled()) {
				bitmapOrg.recycle();
			}
			bitmapOrg=null;
		}
		if(bg!=null) {
			if(!bg.isRecycled()) {
				bg.recycle();
			}
			bg = null;
		}
		if(stmps!=null) {
			stmps.clear();
			stmps=null;
		}
		stocks.clear();
		stocks = null;
		LinearLayout l = (LinearLayout) findViewById(R.id.stock_scut);
		if(l!=null) {
			int s = l.getChildCount();
			for(int i=0;i<s;i++) {
				ImageView im = (ImageView) l.getChildAt(i);
			}
			l.removeAllViews();
		}
		//メインのスタンプレイアウト
		if(layout_stamp_icon!=null) {
			layout_stamp_icon.removeAllViews();
			layout_stamp_icon=null;
		}
		super.onDestroy();
	}
	private FrameLayout layout_stamp_icon;

	// スタンプのサイズ
	private int iconWidth;
	private Bitmap bg = null;
	private Bitmap bitmapOrg;
	/**
	 * Gallery adapter that hands back the prebuilt ImageView for each position and ignores
	 * convertView, so every item keeps its own view instance and its selected state.
	 */
	private class StampAdapter extends ArrayAdapter<ImageView> {

		public StampAdapter(Context c, List<ImageView> list) {
			super(c, 0, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getItem(position);
		}
	}

	/**
	 * Stamp drawables; an index into this array is the stamp id passed to StampMove, stored in
	 * stocks and compared through getIdPos.
	 */
	private int[] ids = {
			R.drawable.chu1, // 0
			R.drawable.heart_bluedot, // 1
			R.drawable.heart_graff, // 2
			R.drawable.heart_pinkdot, // 3
			R.drawable.heart_tre, // 4
			R.drawable.heart_twi, // 5
			R.drawable.heart_twi2, // 6
			R.drawable.neonherat_pink, // 7
			R.drawable.neonstar_pink, // 8
			R.drawable.ribon_black, // 9
			R.drawable.ribon_blue, // 10
			R.drawable.heart_twi3, // 11
			R.drawable.hoppe_guru, // 12
			R.drawable.hoppe_orange, // 13
			R.drawable.hoppe_pink, // 14
			R.drawable.hoppe_red, // 15
			R.drawable.kira_blu, // 16
			R.drawable.kira_gre, // 17
			R.drawable.kira_pkn, // 18
			R.drawable.kira_yel, // 19
			R.drawable.star_graff, // 20
			R.drawable.ribon_pink, // 21
			R.drawable.ribon_red, // 22
			R.drawable.ribon_reddot, // 23
			R.drawable.rose1, // 24
			R.drawable.rose2, // 25
			R.drawable.rose3, // 26
			R.drawable.rose4, // 27
			R.drawable.rose5, // 28

	};
	public Bitmap bitmapchg(Bitmap bitmap) {
		return bitmapchg(bitmap, false);
	}
	/**
	 * Scales the input to iw by iw with filtering and returns that scaled bitmap; the rounded mask
	 * and frame bitmaps made here are recycled before returning, and the fOutput flag does not
	 * change the result.
	 */
	private Bitmap bitmapchg(Bitmap bitmap, boolean fOutput) {

		Bitmap bmp_fittotransparant=Bitmap.createScaledBitmap(bitmap, iw, iw, true);
		// 透明マスクを作成するためのbitmapとcanvasを作成
		Bitmap clip = Bitmap.createBitmap(iw, iw, Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(clip);
		Paint ps = new Paint( Paint.ANTI_ALIAS_FLAG );
		ps.setStyle(Paint.Style.FILL);
		cv.drawRoundRect(new RectF(0,0, iw,iw), 10, 10, ps);
        Bitmap bmp_frame_img = Bitmap.createBitmap(iw, iw, Bitmap.Config.ARGB_8888);
        Paint paint_img = new Paint();
        Canvas canvas_frame = new Canvas(bmp_frame_img);
        paint_img.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas_frame.drawBitmap(bmp_fittotransparant,0,0,paint_img);

		if(!clip.isRecycled()) clip.recycle();
		if(!bmp_frame_img.isRecycled()) bmp_frame_img.recycle();
		if(cv!=null) {
            // Canvas.setBitmap(null) is only called on API levels above HONEYCOMB_MR2.
            if(android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
			cv.setBitmap(null);
            }
			cv = null;
		}
		return bmp_fittotransparant;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scut_retouch_main);
		Bundle b = this.getIntent().getExtras();
		layout_stamp_icon = (FrameLayout) findViewById(R.id.layout_stamp_icon);

		stmps = new ArrayList<StampMove>();

		stocks = new ArrayList<Integer>();
		// The extras bundle is dereferenced without a null check, so the caller must supply it.
		iw = b.getInt("IMAGE_WH");

		int w2 = this.getWindowManager().getDefaultDisplay().getWidth();
		int h2 = this.getWindowManager().getDefaultDisplay().getHeight();

		// Icon size comes from the display width, with height also checked for the 320 and 480
		// cases; e.g. 320x480 matches w2 == 320 and gets 48, while 600x1024 misses every exact
		// match and every range and falls through to 72.
		if (w2 == 240) {
			iconWidth = 36;
		} else if (w2 == 320 || h2 == 320) {

			iconWidth = 48;

		} else if (w2 == 480 || h2 == 480) {

			iconWidth = 72;

		} else if (w2 < 240) {

			iconWidth = 36;

		} else if (w2 < 320) {

			iconWidth = 48;

		} else if (w2 < 480) {

			iconWidth = 72;

		}else {
			iconWidth = 72;
		}
		// "IMAGE_FRAME" must hold an Integer; unboxing a missing value throws.
		wh = (Integer) b.get("IMAGE_FRAME");
		// Half of the original width, used later for each button's width; e.g. 720 gives 360.
		int wOrg = b.getInt("IMAGE_WIDTH_ORIGN") >> 1;

		max_stock = wh/iconWidth;

		bg = null;
		Bitmap main=null;
		// With no "IMAGE_ORIGN" bitmap, a blank transparent one of wh by wh stands in so the later
		// draws still work.
		Bitmap bmain = (Bitmap) b.get("IMAGE_ORIGN");
		if(bmain!=null) {
			main =
				Bitmap.createScaledBitmap(bmain, wh, wh, true);
		} else {
			//空白のbitmapを作成
			main = Bitmap.createBitmap(wh, wh, Bitmap.Config.ARGB_8888);
		}
		//透明マスクを作成するためのbitmapとcanvasを作成
		final Bitmap bmp_frame = Bitmap.createBitmap(wh, wh, Bitmap.Config.ARGB_8888);
		Paint ps = new Paint( Paint.ANTI_ALIAS_FLAG );
		Bitmap clip = Bitmap.createBitmap(wh, wh, Bitmap.Config.ARGB_8888);
		Canvas cv1 = new Canvas(clip);
		// Opaque rounded rectangle with corner radius wh/8, e.g. 60 for wh 480; it becomes the
		// mask.
		cv1.drawRoundRect(new RectF(0,0, wh,wh), wh/8, wh/8, ps);
		cv1=null;
		Canvas canvas_frame = new Canvas(bmp_frame);
		Paint paint_frame = new Paint();
		// The mask is drawn first with a plain paint. Afterwards SRC_ATOP makes the tile, image
		// and frame land only where the mask is opaque, so swapping this order would lose the
		// rounded corners.
		canvas_frame.drawBitmap(clip, 0, 0, paint_frame);
		paint_frame.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        	bg
        		= ((BitmapDrawable)getResources().getDrawable(R.drawable.blank_tile)).getBitmap()
        			.copy(Bitmap.Config.ARGB_8888, true);
		if(bg!=null) {
			bg = Bitmap.createScaledBitmap(bg, wh, wh, true);
			//背景タイルを描く
			canvas_frame.drawBitmap(bg, 0.0f, 0.0f, paint_frame);
		}
		//元絵を描く
		canvas_frame.drawBitmap(main, 0.0f, 0.0f, paint_frame);
		//フレーム(背景)
		Bitmap fr = (Bitmap) b.get("IMAGE_ORIGN_FRAME");
		if(fr!=null) {
			Bitmap frame = Bitmap.createScaledBitmap(fr, wh, wh, true);
			canvas_frame.drawBitmap(frame, 0.0f, 0.0f, paint_frame);
		}
		// bmp_frame now holds the composite; it is shown in imageView2 and kept as bitmapOrg for
		// recycling in onDestroy.
		main = bmp_frame;
		//スタンプの画像ともども、Galleryに貼り付けるためのArrayList
		ArrayList<ImageView> list = new ArrayList<ImageView>();

		//スタンプの材料
		ImageView iView = null;
		final int ilen = ids.length;
		for (int i = 0; i < ilen; i++) {
			iView = new ImageView(this);
			iView.setImageResource(ids[i]);
			iView.setLayoutParams(new Gallery.LayoutParams(iconWidth, iconWidth));
            iView.setBackgroundResource(R.drawable.stamp_selector);

			list.add(iView);
		}

		Gallery g = (Gallery) findViewById(R.id.g_view1);
		g.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				showMenuDlg(position);
				return true;
			}

		});
		//中央バーにあるメインスタンプのタッチイベント設定
		g.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The guard keeps position inside ids before indexing it.
				if(position<ids.length) {
					Bitmap bmp_addst = ((BitmapDrawable) getResources().getDrawable(ids[position])).getBitmap();
					StampMove s = new StampMove(RetouchMain.this, null,
							bmp_addst, wh, position);
					addStamp(position, s);

				}
			}

		});
		g.setAdapter(new StampAdapter(this, list));
		g.setSpacing(0);
		// The Gallery and the history strip share these params: wh wide, one icon high, with top
		// and bottom margins of wh/16, e.g. 30 for wh 480.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wh, iconWidth);

		//スタッキングするstock_scutにサイズと余白を設定
		params.setMargins(0, wh>>4, 0, wh>>4);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		g.setLayoutParams(params);


		LinearLayout l = (LinearLayout) findViewById(R.id.stock_scut);
		l.setLayoutParams(params);
		l.setMinimumWidth(iw);
		l.setGravity(Gravity.LEFT);

		main = null;
		main = bmp_frame;
		layout_stamp_icon.getLayoutParams().width = wh;
		layout_stamp_icon.getLayoutParams().height = wh;

		Button button2 = (Button)findViewById(R.id.button2);
		Button button3 = (Button)findViewById(R.id.button3);
		bitmapOrg = main;
		ImageView ivv = (ImageView)findViewById(R.id.imageView2);
		ivv.setImageBitmap(main);

		button2.setOnClickListener(this);
		// Undo stays disabled until a stamp exists; addStock enables it.
		button2.setEnabled(false);
		button3.setOnClickListener(this);
		layout_stamp_icon.setDrawingCacheBackgroundColor(0);
        	layout_stamp_icon.setBackgroundColor(0);
        	layout_stamp_icon.invalidate();
        	button2.setWidth(wOrg);
        	button3.setWidth(wOrg);

		// Detaches the canvas from bmp_frame without recycling the bitmap, which stays on screen.
		if(canvas_frame!=null) {
            		if(android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
			canvas_frame.setBitmap(null);
	                }
			canvas_frame=null;
		}
	}
	private Handler mHandler = new Handler();
	/**
	 * Clears the selection flag on every placed stamp so only the new one can appear selected,
	 * then adds it on top of the stamp layer and records it in history.
	 */
	private void addStamp(int pos,StampMove s) {
		int size = stmps.size();
		for(int i=0; i<size; i++) {
			if(stmps.get(i).fSelect) {
				stmps.get(i).fSelect = false;
				stmps.get(i).invalidate();
			}
		}
		layout_stamp_icon.addView(s);
		stmps.add(s);
		//StampMoveを追加するのと同時に履歴にもついかする
		addStock(pos);
	}
	/**
	 * Builds one StampMove up front for the plain "add" choice; the enlarge choice makes its own
	 * copy scaled to wh by wh.
	 */
	public void showMenuDlg(final int pos2) {
		final Drawable d = getResources().getDrawable(ids[pos2]);
		final Bitmap bmp_addst =((BitmapDrawable) d).getBitmap();
		final StampMove s =
				new StampMove(RetouchMain.this, null, bmp_addst, wh, pos2);

		AlertDialog.Builder ald = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_DARK);
		ald.setIcon(new BitmapDrawable(Bitmap.createScaledBitmap(((BitmapDrawable) d).getBitmap(),  iw, iw, true)));
		ald.setTitle("スタンプ");
		ald.setItems(new String[]{"追加","アイコンサイズに拡大して追加","このスタンプを全て削除","全てのスタンプを削除"}, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				switch(which) {
				case 0:
					addStamp(pos2, s);

					break;
				case 1:
					Bitmap bmp_stamp_scaleup = Bitmap.createScaledBitmap(bmp_addst, wh, wh, true);

					if(bmp_stamp_scaleup!=null) {
						StampMove s_scaleup =
								new StampMove(RetouchMain.this, null, bmp_stamp_scaleup, wh, pos2);
						//StampMoveを追加するのと同時に履歴にも追加する
						addStamp(pos2,s_scaleup);
					} else {
						Toast.makeText(getApplicationContext(),  "スタンプ追加に失敗しました", Toast.LENGTH_SHORT);
					}
					break;
				case 2:
					// Removes every stamp whose id is pos2. Each pass removes the first match and
					// restarts the scan, because removal shifts later indices. The loop test
					// resets fbreak and repeats only when the pass removed something; e.g. ids
					// [3,5,3] takes passes removing index 0, then index 1, then a pass with no
					// match ends it.
					synchronized(stmps) {
						boolean fbreak = false;
						do{
						int size = stmps.size();
						for(int i=0; i<size; i++) {
							if(stmps.get(i).getIdPos()==pos2) {
									layout_stamp_icon.removeView(stmps.get(i));
									stmps.remove(i);
									fbreak = true;
									break;
							}
						}
					} while(((fbreak)?!(fbreak=false):false)
					);
					// With no stamps left, undo is disabled.
					if(stmps.size()==0) {
						Button button2 = (Button)findViewById(R.id.button2);
						if(button2.isEnabled()) {
							button2.setEnabled(false);
						}
					}

					}
					break;
				case 3:
					// Starts at child index 1, leaving the first child of the stamp layer in
					// place, and removes as many children as there are stamps.
					layout_stamp_icon.removeViewsInLayout(1,stmps.size());
					layout_stamp_icon.invalidate();
					stmps.clear();

					break;
				}
				dialog.dismiss();
			}

		});
		ald.setCancelable(true);
		AlertDialog dlg = ald.create();
		dlg.setButton("閉じる", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		});

		dlg.show();
	}
	private void save(){

		// The worker thread only posts to mHandler, so all the view and bitmap work below runs on
		// the main thread.
		Thread a = new Thread(new Runnable(){
			public void run() {
				mHandler.post(new Runnable(){
					public void run() {
						int size = stmps.size();
						// No stamps means nothing to return, so the activity finishes with
						// RESULT_CANCELED.
						if(size==0) {
							setResult(RESULT_CANCELED);
						} else {
							for(int i=0; i<size; i++) {
								// setDestroyFlg and clearing fSelect come before the snapshot so
								// selection marks are not captured; imageView2 is hidden during
								// the capture and shown again after.
								stmps.get(i).setDestroyFlg(true);
								stmps.get(i).fSelect = false;
							}
							Bitmap newbm =null;
							final ImageView iv = (ImageView)findViewById(R.id.imageView2);
							iv.setVisibility(View.GONE);
							layout_stamp_icon.setDrawingCacheEnabled(true);
							layout_stamp_icon.setDrawingCacheBackgroundColor(0);
							layout_stamp_icon.setBackgroundColor(0);
							layout_stamp_icon.buildDrawingCache();
							Bitmap bm = layout_stamp_icon.getDrawingCache();
							// The drawing cache is scaled to iw by iw before encoding.
							newbm = bitmapchg(bm, true);
							if(!bm.isRecycled()) {
								bm.recycle();
							}
							layout_stamp_icon.destroyDrawingCache();
							layout_stamp_icon.setDrawingCacheEnabled(false);
							iv.setVisibility(View.VISIBLE);
							byte[] decodeBmp = null;
							if(newbm!=null) {

								ByteArrayOutputStream os = new ByteArrayOutputStream();
								// PNG is lossless, so the quality value 100 has no effect; the
								// bytes go back in the "BITMAP_RETOUCHED" extra.
								newbm.compress(Bitmap.CompressFormat.PNG, 100, os);
								decodeBmp = os.toByteArray();
								try {
									os.close();
                            } catch(IOException ioex) {
								}

								if(!newbm.isRecycled()) newbm.recycle();

								bm = null;
								newbm = null;
							}
							Intent newIntent = new Intent();
			newIntent.putExtra("BITMAP_RETOUCHED", decodeBmp);
			setResult(RESULT_OK, newIntent);
		}
						finish();
		}
      });
      }
     });
  a.start();

	}
	/**
	 * Records pos2 in the history strip and highlights its icon. A new id appends an icon,
	 * evicting the oldest entry when the strip already holds max_stock; an id already present is
	 * not added again. In both cases undo is enabled.
	 */
	private void addStock(int pos2) {
		//スタンプ配列のポジションと比べる
		if(pos2 > ids.length) {
			return;
		}
		boolean fStock = false;
		Gallery g = (Gallery) findViewById(R.id.g_view1);
		for(int k=0; k<stocks.size(); k++) {
			if(stocks.get(k)==pos2) {
				fStock=true;
				break;
			}
		}
		if(!fStock) {
			final LinearLayout stock = (LinearLayout) findViewById(R.id.stock_scut);
			// When the strip is full, the oldest entry at index 0 is dropped from stocks and from
			// the view so the two stay aligned.
			if(stocks.size()==max_stock) {
				if(stock.getChildAt(max_stock-1).isSelected()) {
					stock.getChildAt(max_stock-1).setSelected(false);
				}
				stocks.remove(0);
				stock.removeViewAt(0);
				stock.invalidate();
			}
			final ImageView st = new ImageView(this);
			st.setImageResource(ids[pos2]);

            st.setBackgroundResource(R.drawable.stamp_selector);
			st.setScaleType(ImageView.ScaleType.FIT_XY);
			st.setLayoutParams(new ViewGroup.LayoutParams(iconWidth, iconWidth));

			//履歴のスタンプをタッチ(クリック)またはロングタッチが押されたときのイベント拾い
			final int pos = pos2;
			//ロングタッチでメニューを表示する
			st.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View vv) {
					showMenuDlg(pos);
					return true;
				}

			});
			//履歴のスタンプを押されたら、そのスタンプを追加して選択状態にする
			st.setOnClickListener(new View.OnClickListener() {

				public void onClick(View vv) {
					// Clicking a history icon places that stamp, then marks only this icon and the
					// matching Gallery item as selected and scrolls the Gallery to it.
					StampMove s =
							new StampMove(RetouchMain.this, null, ((BitmapDrawable) getResources().getDrawable(ids[pos])).getBitmap(), wh, pos);
					addStamp(pos,s);
					Button button2 = (Button)findViewById(R.id.button2);
					if(!button2.isEnabled()) {
						button2.setEnabled(true);
					}
					for(int k=0; k<stock.getChildCount(); k++) {
						if(stocks.get(k)!=pos && stock.getChildAt(k).isSelected()) {
							stock.getChildAt(k).setSelected(false);
						}
					}
					final int slen = ids.length;
					for(int i=0; i<slen; i++) {
						if(pos!=i && ((ImageView) g.getItemAtPosition(i)).isSelected()) {
							((ImageView) g.getItemAtPosition(i)).setSelected(false);
						}else if(pos==i && !((ImageView) g.getItemAtPosition(i)).isSelected()) {
							((ImageView) g.getItemAtPosition(i)).setSelected(true);
						}
					}
					g.setSelection(pos);
					vv.setSelected(true);
				}
				});
			//履歴でのスタンプの選択状態を管理する。スタンプを追加したときに呼ばれる
			final int slen = stock.getChildCount();
			for(int k=0; k<slen; k++) {
				if(pos!=stocks.get(k) && stock.getChildAt(k).isSelected()) {
					stock.getChildAt(k).setSelected(false);
					stock.getChildAt(k).invalidate();
				} else if(pos==stocks.get(k) && !stock.getChildAt(k).isSelected()) {
					stock.getChildAt(k).setSelected(true);
				}
			}
			//選択したスタンプに従って、色のあるエフェクトをつける
			st.setSelected(true);
			stock.addView(st);
			stock.invalidate();
			//履歴に追加
			stocks.add(pos);
		} else{
			//履歴に既に存在するスタック
			final LinearLayout stock = (LinearLayout) findViewById(R.id.stock_scut);
			int slen = stock.getChildCount();
			for(int k=0; k<slen; k++) {
				if(pos2!=stocks.get(k) && stock.getChildAt(k).isSelected()) {
					stock.getChildAt(k).setSelected(false);
				} else if(pos2==stocks.get(k) && stock.getChildAt(k).isSelected()) {
					stock.getChildAt(k).setSelected(true);
				}
			}
		}
		Button button2 = (Button)findViewById(R.id.button2);
		if(!button2.isEnabled()) {
			button2.setEnabled(true);
		}
		final LinearLayout stock = (LinearLayout) findViewById(R.id.stock_scut);
		int slen = stock.getChildCount();

		// A final pass makes sure the icon for pos2 ends up selected whichever branch ran.
		for(int k=0; k<slen; k++) {
			if(pos2==stocks.get(k) && !stock.getChildAt(k).isSelected()) {
				stock.getChildAt(k).setSelected(true);
			}
		}

	}
	/**
	 * Side length read from the "IMAGE_FRAME" extra; the base image, the stamp layer, scaled-up
	 * stamps and the Gallery width all use it.
	 */
	private int wh;

	/**
	 * Removes the stamp at index stampid from the layer and the list, and disables undo once the
	 * list is empty.
	 */
	synchronized public void deleteStampFromStampMove(int stampid) {
		if(stmps.size()==0 || stampid > stmps.size()) {
			return;
		}
		layout_stamp_icon.removeView(stmps.get(stampid));
		stmps.remove(stampid);
		if(stmps.size()==0) {
			Button button2 = (Button)findViewById(R.id.button2);
			if(button2.isEnabled()) {
				button2.setEnabled(false);
			}
		}
	}
	/**
	 * Returns the live list, not a copy, so changes made through it affect this activity.
	 */
	public ArrayList<StampMove> getStampsInfo() {
		return stmps;
	}
	/**
	 * button2 removes the most recently added stamp and disables itself when none remain; button3
	 * saves and finishes.
	 */
	public void onClick(View v) {
		int btnId = v.getId();
		switch(btnId) {
		case R.id.button2:
			if(stmps.size()>0) {
				StampMove stmp = stmps.get(stmps.size()-1);
				if(stmp!=null) {
					layout_stamp_icon.removeView(stmp);
					stmps.remove(stmps.size()-1);
					if(stmps.size()==0) {
						v.setEnabled(false);
					}
				}
			}
			break;
		case R.id.button3:
			save();
		break;
		}
	}
	public void onLowMemory(){
		super.onLowMemory();
	}

}
