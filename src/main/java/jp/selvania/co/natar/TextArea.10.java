package jp.selvania.co.natar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

import jp.selvania.co.db.DecoImgDB;
import jp.selvania.co.db.KaoMojiDB;

public class TextArea extends Activity implements View.OnClickListener {
	private KaoMojiDB kaoMojiDB;
	private static ArrayList<ArrayList<KaoMojiDto>> kaoMojiList;
	private List<Integer> emoji_history_list;
	private ArrayList<KaoMojiDto> moveKaoMojiList;
	private Display disp;
	private int emoji_list[];
	private boolean kaoMojiSortFlag;
	private boolean[] kaoMojiChecks;
	private boolean emoji_history_table_flg;
	private DecoImgDB decoImageDB;
	private int kmCurrentTabNo;
	private int km_now_select_position;
	private GridView emojiHistoryGrid;

    // 顔文字並び替えデータベース登録・表示用アダプター
    public class KaoMojiAdapter extends ArrayAdapter<KaoMojiDto>{
    	private LayoutInflater mInflater;
    	FrameLayout fl_move;
    	ImageView fl_up;
    	ImageView fl_down;
       	
    	public KaoMojiAdapter(Context context, int rid, List<KaoMojiDto> objects) {
    		super(context, rid, objects);
    		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	}
    	
    	@Override
    	public View getView(final int position, View convertView, final ViewGroup parent) {
    		final KaoMojiDto item = getItem(position);
    		
    		if(convertView == null){
    			convertView = mInflater.inflate(R.layout.kaomoji_view_list, null);
    		}
    		// The row's view ID is set to its adapter position. The up/down handlers read it back
    		// from the first visible child to find which row is at the top of the list.
    		convertView.setId(position);
    		
    		TextView kaomoji = (TextView)convertView.findViewById(R.id.itm_kaomoji);
    		kaomoji.setText(item.kaomoji);
    		
    		// The up/down buttons are shown and wired only in sort mode. The move frame is hidden
    		// in both modes.
    		if(kaoMojiSortFlag){
    			fl_move = (FrameLayout)convertView.findViewById(R.id.itm_km_dict_edit);
    			fl_up = (ImageView)convertView.findViewById(R.id.itm_km_up);
    			fl_down = (ImageView)convertView.findViewById(R.id.itm_km_down);
    			fl_up.setVisibility(View.VISIBLE);
    			fl_up.setOnClickListener(new View.OnClickListener() {
	    			public void onClick(View v) {
	    				int sort = item.sort;
	    				// The first row cannot move up, so a tap on it is ignored.
	    				if(position != 0){
	    					// 一番上の顔文字id取得
	    					if(parent.getChildAt(0) != null){
	    						// The first visible child is the topmost row on screen, so its ID
	    						// is that row's position. It is held in km_now_select_position
	    						// only while setUpSort runs.
	    						km_now_select_position = parent.getChildAt(0).getId();
	    					}
	    					setUpSort(item.parent,sort);
	    					// This is reset to 0 so a later call does not pick up a stale top-row
	    					// position.
	    					km_now_select_position = 0;
	    				}
	    			}
    			});
	    		fl_down.setVisibility(View.VISIBLE);
	    		fl_down.setOnClickListener(new View.OnClickListener() {
	    			public void onClick(View v) {
	    				int sort = item.sort;
	    				ArrayList<KaoMojiDto> ka_mo_lt = getKaoMojiList(kmCurrentTabNo);
	    				int list_cnt = ka_mo_lt.size();
	    				
	    				// The bound is the size of the current tab's list, so the last row cannot
	    				// move down. In a 5-item tab, position 4 is ignored.
	    				if(position + 1 < list_cnt){
	    					// 一番上の顔文字id取得
		    				if(parent.getChildAt(0) != null){
		    					km_now_select_position = parent.getChildAt(0).getId();
		    				}
		    				setDownSort(item.parent, sort);
		    				km_now_select_position = 0;
	    				}
	    			}
	    		});
    			fl_move.setVisibility(View.GONE);	//	移動ボタンを非表示に
    		} else {
    			fl_move = (FrameLayout)convertView.findViewById(R.id.itm_km_dict_edit);
    			fl_up = (ImageView)convertView.findViewById(R.id.itm_km_up);
    			fl_down = (ImageView)convertView.findViewById(R.id.itm_km_down);
    			fl_move.setVisibility(View.GONE);	//	移動ボタンを非表示に
    			fl_up.setVisibility(View.GONE);
    			fl_down.setVisibility(View.GONE);
    			
    		}
    		return convertView;
    	}
    }    
    
    private class KaoMojiMoveAdapter extends ArrayAdapter<KaoMojiDto> {
    	private LayoutInflater mInflater;
    	public KaoMojiMoveAdapter(Context context, int rid, List<KaoMojiDto> objects) {
    		super(context, rid, objects);
    		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	}
    	@Override
    	public View getView(final int position, View convertView, ViewGroup parent) {
    		if(convertView == null) {
    			convertView = mInflater.inflate(R.layout.move_kaomoji_item, null);
    		}
    		
    		KaoMojiDto item = (KaoMojiDto)getItem(position);
    		
    		final CheckBox check = (CheckBox)convertView.findViewById(R.id.cb_add_kaomoji);
    		// The listener captures this call's position, so a recycled row writes to its new
    		// index. kaoMojiChecks must be at least as long as the adapter's list.
    		check.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				kaoMojiChecks[position] = check.isChecked();
    			}
    		});
    		// setChecked does not fire an OnClickListener, so restoring the state here does not
    		// write back into kaoMojiChecks.
    		check.setChecked(kaoMojiChecks[position]);

    		TextView kaomoji = (TextView)convertView.findViewById(R.id.tv_add_kaomoji);
    		kaomoji.setText(item.kaomoji);
    		kaomoji.setTextSize(14);
    		kaomoji.setPadding(5, 10, 0, 0);

    		return convertView;
    	}
    }
    
    // デコ画像一覧表示用アダプター
    private class ImageAdapter extends BaseAdapter {
    	private int mCount = 0;
    	private int width = 0;
    	private int height = 0;
    	private Context mContext;
    	public ImageAdapter(Context c) {
    		mContext = c;
    	}
    	public void setWH(int width, int height) {
    		this.width = width;
    		this.height = height;
    	}
    	public void setCount(int count) {
    		mCount = count;
    	}
    	public int getCount() {
    		return mCount;
    	}
    	public Object getItem(int position) {
    		return null;
    	}
    	public long getItemId(int position) {
    		return 0;
    	}
    	public View getView(int position, View convertView, ViewGroup parent) {
    		ImageView imageView;
    		// The size is applied only when the view is first created. setWH must be called before
    		// the grid first asks for views.
    		if (convertView == null) {
    			imageView = new ImageView(mContext);
    			imageView.setLayoutParams(new GridView.LayoutParams(width, height));
    			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    			imageView.setBackgroundColor(Color.WHITE);
    		} else {
    			imageView = (ImageView) convertView;
    		}

    		// キャッシュになければDBから取得してキャッシュする
    		String key = String.valueOf(position);
    		Bitmap bmp = ImageDecoCache.getCacheImage(key);
    		if(bmp == null){
    			byte[] data = decoImageDB.getImgData(position);
    			if(data != null){
    				bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
    				ImageDecoCache.setCacheImage(key, bmp);
    			}
    		}
    		if(bmp != null){
    			imageView.setImageBitmap(bmp);
    		}
    		return imageView;
    	}
    }

    public class EmojiAdapter extends BaseAdapter {
    	private Context mContext;
    	int width;
    	public EmojiAdapter(Context c) {
    		mContext = c;
    		// Each cell is a ninth of the display width. A 720 px wide display gives 80 px square
    		// cells.
    		width = disp.getWidth()/9;
    	}
    	public int getCount() {
    		return emoji_list.length;
    	}
    	public Object getItem(int position) {
    		return position;
    	}
    	public long getItemId(int position) {
    		return position;
    	}
    	public View getView(int position, View convertView, ViewGroup parent) {
    		TextView text;
    		if (convertView == null) {
    			text = new TextView(mContext);
    			text.setTextSize(30);
    			text.setGravity(Gravity.CENTER);
    			text.setLayoutParams(new GridView.LayoutParams(width, width));
    		} else {
    			text = (TextView) convertView;
    		}

    		// In emoji_mode 4, an emoji with no emojiToGreeEmoji entry gets a dark gray
    		// background. The else branch resets recycled cells to white.
    		if(TaDto.emoji_mode == 4){
    			if(EmojiTable.emojiToGreeEmoji.get(emoji_list[position]) == null){
    				text.setBackgroundColor(Color.DKGRAY);
    			} else {
    				text.setBackgroundColor(Color.WHITE);
    			}
    		}
    		
    		text.setText(EmojiTable.emoji.get(emoji_list[position]));
    		text.setId(position);
    		return text;
    	}
    }

    public class EmojiHistoryAdapter extends BaseAdapter {
    	private Context mContext;
    	int width;
    	int key[];
    	int emojiHistoryKey[];
    	public EmojiHistoryAdapter(Context c) {
    		mContext = c;
    		width = disp.getWidth()/9;
    	}
    	/**
    	 * Position 0 is always the toggle button, so the count is the history size plus one,
    	 * capped. With the flag set, at most 6 entries show (7 cells); otherwise 20 (21 cells). An
    	 * empty history gives 1.
    	 */
    	public int getCount() {
    		int dat;
    		if(emoji_history_table_flg){
    			dat = emoji_history_list.size()<6 ?  emoji_history_list.size()+1 : 7;
    		} else {
    			dat = emoji_history_list.size()<20 ?  emoji_history_list.size()+1 : 21;
    		}
    		return dat;
    	}
    	public Object getItem(int position) {
    		return position;
    	}
    	public long getItemId(int position) {
    		return position;
    	}
    	/**
    	 * A new layout is built on every call and convertView is ignored. A background set here
    	 * never carries over to another row.
    	 */
    	public View getView(int position, View convertView, ViewGroup parent) {
    		LinearLayout linearView = new LinearLayout(mContext);
    		if(position==0){
    			linearView.setLayoutParams(new GridView.LayoutParams(width, width));
    			linearView.setGravity(Gravity.CENTER);
    			linearView.setWeightSum(1f);
    			final Button btn_emoji_history;
    			btn_emoji_history = new Button(mContext);
    			btn_emoji_history.setGravity(Gravity.CENTER);
    			// The button size is a fixed 52 by 52 pixels.
    			btn_emoji_history.setLayoutParams(new LinearLayout.LayoutParams(52, 52));
    			btn_emoji_history.setOnClickListener(new View.OnClickListener(){
    				public void onClick(View v) {
    					// The flag is flipped before notifyDataSetChanged so that getCount picks
    					// up the new cap.
    					if(emoji_history_table_flg){
    						emoji_history_table_flg = false;
    						BaseAdapter ba = (BaseAdapter) emojiHistoryGrid.getAdapter();
    						ba.notifyDataSetChanged();
    						emojiHistoryGrid.invalidateViews();
    						btn_emoji_history.setBackgroundResource(R.drawable.btn_emoji_history_up_selector);
    					} else {
    						emoji_history_table_flg = true;
    						BaseAdapter ba = (BaseAdapter) emojiHistoryGrid.getAdapter();
    						ba.notifyDataSetChanged();
    						emojiHistoryGrid.invalidateViews();
    						btn_emoji_history.setBackgroundResource(R.drawable.btn_emoji_history_down_selector);
    					}
    				}
    			});
    			linearView.addView(btn_emoji_history);
    			if(emoji_history_table_flg){
    				btn_emoji_history.setBackgroundResource(R.drawable.btn_emoji_history_down_selector);
    			} else {
    				btn_emoji_history.setBackgroundResource(R.drawable.btn_emoji_history_up_selector);
    			}
    		} else {
    			linearView.setLayoutParams(new GridView.LayoutParams(width, width));
    			linearView.setGravity(Gravity.CENTER);
    			linearView.setWeightSum(1f);
        		// History entry p is list index p-1, because position 0 is the button.
        		if(TaDto.emoji_mode == 4){
        			if(EmojiTable.emojiToGreeEmoji.get(emoji_history_list.get(position-1)) == null){
        				linearView.setBackgroundColor(Color.DKGRAY);
        			}
        		}
        		
        		TextView  text = new TextView(mContext);
        		text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        		text.setTextSize(30);
        		text.setGravity(Gravity.CENTER);
        		text.setText(EmojiTable.emoji.get(emoji_history_list.get(position-1)));
        		linearView.addView(text);
        		text.setId(position);
    		}
    		return linearView;
    	}
    }
    

    private class MoveNewKaoMojiFromKaoMojiTask extends AsyncTask<Void, Void, Void> {
    	private ProgressDialog progressDialog;
    	private Context mContext;
    	private int kaoMojiId;

    	public MoveNewKaoMojiFromKaoMojiTask(Context context, int kaoMojiId) {
    		mContext = context;
    		this.kaoMojiId = kaoMojiId;
    		progressDialog = new ProgressDialog(mContext);
    		progressDialog.setMessage("顔文字移動中...");
    	}

    	@Override
    	public void onPreExecute() {
    		progressDialog.show();
    	}

    	@Override
    	protected Void doInBackground(Void... params) {
    		// This opens the DB from the worker thread and closes it before returning.
    		// onPostExecute opens it again on the UI thread.
    		kaoMojiDB.open(TextArea.this);
    		int sort = 1;
    		int parent = kaoMojiId;
    		// kaoMojiChecks indexes line up with moveKaoMojiList. Checked items go into folder
    		// kaoMojiId with sort 1, 2, 3 in list order.
    		for(int i=0;i<kaoMojiChecks.length;i++){
    			if(kaoMojiChecks[i]){
    				KaoMojiDto mDto = moveKaoMojiList.get(i);
    				kaoMojiDB.sqlChangeDict(mDto.id, parent, sort);
    				sort++;
    			}
    		}
	   		// The move list is cleared and the full list reloaded, so the renumbering below sees
	   		// the new folder contents.
	   		moveKaoMojiList.clear();	// 移動リスタリング
	   		getKaoMojiDB();				// 全体リスタリング

	   		ArrayList<ArrayList<KaoMojiDto>> kaomojiList = getKaoMojiList();
	   		int folder_size = kaomojiList.size();
	   		// Index 0 is skipped. Every other list gets contiguous sort numbers from 1, so a list
	   		// with sorts 2, 5, 9 becomes 1, 2, 3.
	   		for(int j=1; j<folder_size; j++){
	   			int list_size = kaomojiList.get(j).size();
	   			int sort_no = 1;	// 並び順は1から振り直す
	   			for(int k=0;k<list_size;k++){
	   				int targetId = kaomojiList.get(j).get(k).id;
	   				kaoMojiDB.sqlChangeSort(targetId, sort_no);
	   				sort_no++;
	   			}
	   		}

	   		kaoMojiDB.close();
    		return null;
    	}

    	@Override
    	protected void onPostExecute(Void result) {
    		progressDialog.dismiss();
    		kaoMojiDB.open(mContext);
    		// The reload here is what feeds the rebuilt tab. Its size comes from list 0 after the
    		// move.
    		getKaoMojiDB();				// 全体リスタリング
    		kaoMojiDB.close();
    		createTabKMContent(getKaoMojiList(0).size());
    		LinearLayout ll_kao = (LinearLayout)findViewById(R.id.layout_kaomoji);
    		LinearLayout ll_mv_new_km = (LinearLayout)findViewById(R.id.layout_move_new_kaomoji);
    		ll_kao.setVisibility(LinearLayout.VISIBLE);
    		ll_mv_new_km.setVisibility(LinearLayout.GONE);

    	}
    }
    
}
