/*
 * Shows a bookmark dialog with two lists: the folders, and the bookmarks of the selected folder.
 * Both lists read the nested list given to setBookmarkData, whose entry 0 holds the folders and
 * entry n+1 holds the bookmarks of folder n. Tapping a folder switches the bookmark list in place.
 * Every other action (opening, editing or adding a bookmark, adding or editing a folder) is sent
 * as a Message to the caller's Handler, and the dialog then closes itself. setBookmarkData must be
 * called before openBookmarkDialog, which builds and shows the views.
 */
package jp.selvania.co.natar;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.selvania.co.natar.util.Logger;

public class BookMarkDialog extends Dialog{

	/** 画面解像度横幅 */
	private int dispX;
	/** 画面解像度縦幅 */
	private int dispY;
	/** フォルダ一覧ｖｉｅｗ */
	private ListView bookmarkFolder;
	/** ブックマーク一覧ｖｉｅｗ */
	private ListView bookmarkItem;
	/** フッター */
	private LinearLayout bm_footer;
	
	/** ブックマークデータ */
	private ArrayList<ArrayList<BookMarkDto>> bDto;

	/**
	 * Receives every action message; nothing in this dialog changes bookmark data itself.
	 */
	private Handler handler;
	
	private Context context;
	
	/**
	 * Records the display size and the handler; no views are built until openBookmarkDialog runs.
	 */
	public BookMarkDialog(Context context, Handler handler) {
		// Dialogのテーマに任意のテーマを設定する.
        super(context, R.style.Theme_SDdialAddDialog);

		// 端末のディスプレイクラスを取得
		Display disp2 = ((WindowManager) context.getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();

		this.dispX = disp2.getWidth();
		// The height later sets the dialog content to 85% of the screen height.
		this.dispY = disp2.getHeight();
		
		this.handler = handler;
		
		this.context = context;
	}
	
	/**
	 * ブックマークデータ取得
	 * @param bDto ブックマークデータ
	 */
	public void setBookmarkData(ArrayList<ArrayList<BookMarkDto>> bDto){
		// Stores the list by reference; the adapters read it on every getCount and getItem call,
		// so later changes to it appear after a refresh.
		this.bDto = bDto;
	}
	
	/**
	 * ブックマークダイアログを表示
	 */
	public void openBookmarkDialog(){
        
		// Both lists get their footers before setAdapter. Older Android rejects addFooterView
		// after setAdapter, and the footer makes getAdapter return a HeaderViewListAdapter, which
		// every listener below unwraps.
		LayoutInflater mInflater = getLayoutInflater();
		
        LinearLayout bookmark_dialog_layout = (LinearLayout)mInflater.inflate(R.layout.bookmark_list_dialog, null);
        
		LinearLayout bookmark_folder_footer = (LinearLayout)mInflater.inflate(
				R.layout.bookmark_folder_footer, null);
		
		/*
         * ********************************************
         * ブックマークダイアログ(フォルダ一覧)の内容を設定
         * ********************************************
         */
        ArrayList<BookMarkDto> folderItemList = bDto.get(0);
        // Folder entries are the bookmark records in entry 0; resource id 0 is never inflated
        // because getView is overridden.
        BookmarkFolderAdapter bookmarkFolderAdapter = new BookmarkFolderAdapter(getContext(), 0, folderItemList);
		bookmarkFolder = (ListView)bookmark_dialog_layout.findViewById(R.id.tab_bm_folder);
		bookmarkFolder.addFooterView(bookmark_folder_footer);
		bookmarkFolder.setFooterDividersEnabled(true);
		bookmarkFolder.setAdapter(bookmarkFolderAdapter);
		
		// The add-folder button sits in the folder list's footer, so the lookup goes through the
		// list view.
		ImageView btn_add_bm_dir = (ImageView) bookmarkFolder.findViewById(R.id.btn_add_bookmark_dir);
		btn_add_bm_dir.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				Logger.v("BookMarkDialog","Folder_Footer");
				
				//taskhandlerにクエリを追加
				Message msg = Message.obtain();
				// Adding a folder is left to the handler; the dialog closes right after sending.
				msg.what = Global.MESSAGE_ADD_FOLDER_BOOKMARK_DIALOG;
				handler.sendMessage(msg);
				BookMarkDialog.this.dismiss();
			}
			
		});
		
		/*
         * ********************************************
         * ブックマークダイアログ(コンテンツ)の内容を設定
         * ********************************************
         */
		bm_footer = (LinearLayout)mInflater.inflate(R.layout.bookmark_footer, null);

        BookmarkItemListAdapter bookmarkItemListAdapter = new BookmarkItemListAdapter(getContext());
        // Tab 1 is the bookmark entry for folder 0, which matches the folder adapter's initial
        // selection of 0.
        bookmarkItemListAdapter.setTabIndex(1);
        // The warning row inside the footer is shown only when the chosen folder has no bookmarks.
        if(bookmarkItemListAdapter.getCount() == 0){
	        bm_footer.findViewById(R.id.ll_bm_footer_warning).setVisibility(View.VISIBLE);
        }else{
	        bm_footer.findViewById(R.id.ll_bm_footer_warning).setVisibility(View.GONE);
        }
        
		bookmarkItem = (ListView)bookmark_dialog_layout.findViewById(R.id.tab_bm_bookmark);
		bookmarkItem.addFooterView(bm_footer);
		bookmarkItem.setFooterDividersEnabled(false);
		bookmarkItem.setAdapter(bookmarkItemListAdapter);
		bookmarkItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	// Positions include the footer. With three bookmarks, positions 0 to 2 are items
		    	// and position 3, equal to getCount, is the footer.
		    	BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter)bookmarkItem.getAdapter()).getWrappedAdapter();
		    	//フッターが選択された時
		    	if(((BookmarkItemListAdapter) adapter).getCount() == position){
					Logger.v("BookMarkDialog","footer");
					
					//taskhandlerにクエリを追加
					Message msg = Message.obtain();
					msg.what = Global.MESSAGE_OPEN_REGIST_BOOKMARK;
					handler.sendMessage(msg);
					BookMarkDialog.this.dismiss();
				}
				else{
					//ブックマーククエリを取得
					Message msg = Message.obtain();
					msg.what = Global.MESSAGE_OPEN_WEB_FROM_BOOKMARK_DIALOG;
					// getItemAtPosition goes through the wrapping adapter and returns the
					// BookMarkDto for this row.
					msg.obj = (BookMarkDto)bookmarkItem.getItemAtPosition(position);	//引数
					handler.sendMessage(msg);
					BookMarkDialog.this.dismiss();
				}
		    }
        }); 
		bookmarkItem.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter)bookmarkItem.getAdapter()).getWrappedAdapter();
		    	//フッター以外が選択された時
		    	if(((BookmarkItemListAdapter) adapter).getCount() != position){
					Message msg = Message.obtain();
					msg.what = Global.MESSAGE_OPEN_EDIT_FROM_BOOKMARK_DIALOG;
					msg.obj = (BookMarkDto)bookmarkItem.getItemAtPosition(position);	//引数
					handler.sendMessage(msg);
					BookMarkDialog.this.dismiss();
				}
				return true;
			}
		});
		// The content is 85% of the screen height, cut by the int cast, e.g. 680 px on an 800 px
		// display.
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				(int)(dispY * 0.85));
		setContentView(bookmark_dialog_layout, layout);
		// ダイアログを横幅いっぱいにし、フォルダ一覧とブックマーク一覧をレイアウトの比率(1:2)で並べる
		getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		show();
	}
	
	/**
	 * ブックマークアイテムリスト用アダプタ
	 */
	public class BookmarkItemListAdapter extends BaseAdapter {

		// ブックマークアイテムリストのタブ
		private int tab_index;
		
	    private LayoutInflater mInflater;

		/**
		 * Only picks which entry of the nested list is shown; nothing redraws until
		 * notifyDataSetChanged, which the folder click calls next.
		 */
		public void setTabIndex(int tab_id){
	    	this.tab_index = tab_id;
	    }
		
	    public BookmarkItemListAdapter(Context context) {
	        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }

	    /**
	     * こっちが使用されます。
	     */
	    public View getView(int position, View convertView, ViewGroup parent) {

	    	// 適切なItem取得
	        BookMarkDto item = getItem(position);
	        // Reuses the recycled row when the list offers one and inflates a new row only when
	        // none is given.
	        View view  = convertView;
	        if(view == null){
	            // 外部XMLで定義したレイアウトファイルから表示するViewを作成
	        	view = mInflater.inflate(R.layout.bookmark_dialog_bm_item, null);
	        }
	    	view.setId(position);
	    	//ブックマークアイコンをセット
	        ImageView favicon = (ImageView) view.findViewById(R.id.bm_dialog_bm_favicon);
	        // Rows with no favicon bytes, or bytes BitmapFactory cannot decode, get the default
	        // browser icon, so a recycled row never keeps an old icon.
	        if(item.favicon_data != null){
		        Bitmap bmp = BitmapFactory.decodeByteArray(item.favicon_data,
						0, item.favicon_data.length);
		        if(bmp != null){
		        	//ファビコンがあった場合設定
		        	favicon.setImageBitmap(bmp);
		        }else{
		        	favicon.setImageResource(R.drawable.app_web_browser_sm);
		        }
	        }else{
	        	favicon.setImageResource(R.drawable.app_web_browser_sm);
	        }
	        // ブックマークタイトルをセット
	        TextView name  = (TextView) view.findViewById(R.id.bm_dialog_bm_title);
	        name.setText(item.title);
	        // ブックマークのURLをセット
	        TextView url  = (TextView) view.findViewById(R.id.bm_dialog_bm_url);
	        url.setText(item.url);
	        return view;
	    }
	    @Override
	    public int getCount() {
	        // A null entry counts as an empty folder, but the index must still exist in the outer
	        // list or get throws.
	        return bDto.get(tab_index) != null ? bDto.get(tab_index).size() : 0;
	    }
	    @Override
	    public BookMarkDto getItem(int position) {
	        // Has no null check; callers reach it only for positions below getCount.
	        return bDto.get(tab_index).get(position);
	    }
	    @Override
	    public long getItemId(int position) {
	        return position;
	    }
	}
	
	/**
	 * ブックマークフォルダリスト用アダプタ
	 */
	public class BookmarkFolderAdapter extends ArrayAdapter<BookMarkDto> {

		// 選択されているフォルダ
		private int select_folder = 0;

		/**
		 * Sets the highlighted folder position without redrawing anything.
		 */
		public void setSelectFolderNo(int select_folder){
			this.select_folder = select_folder;
		}

		public int getSelectFolderNo(){
			return select_folder;
		}

	    private LayoutInflater mInflater;

	    /**
	     * ArrayAdapter keeps the folder list and answers getItem and getCount from it.
	     */
	    public BookmarkFolderAdapter(Context context, int resourceId, List<BookMarkDto> objects) {
	        super(context, resourceId, objects);
	        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }

	    /**
	     * こっちが使用されます。
	     */
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        // 適切なItem取得
	        final BookMarkDto item = getItem(position);
	        // The cast requires the root of the folder row layout to be a LinearLayout.
	        LinearLayout view  = (LinearLayout) convertView;
	        if(view == null){
	            // 外部XMLで定義したレイアウトファイルから表示するViewを作成
	            view = (LinearLayout) mInflater.inflate(R.layout.bookmark_folder_item, null);
	        }

	        // フォルダタイトルをセット
	        final TextView tv  = (TextView)view.findViewById(R.id.bm_folder_title);
	        tv.setText(item.title);
	        // The selected folder is marked by putting its title in the pressed state; this is
	        // reset on every bind, so recycled rows lose a stale mark.
	        if(position == select_folder){
	        	tv.setPressed(true);
	        }else{
	        	tv.setPressed(false);
	        }
	        tv.setOnClickListener(new View.OnClickListener(){
				
				@Override
				public void onClick(View v) {

					// Example: tapping the third folder sets select_folder to 2, redraws the
					// folder rows to move the mark, and points the bookmark list at entry 3.
					select_folder = position;
					bookmarkFolder.invalidateViews();

					BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter)BookMarkDialog.this.bookmarkItem.getAdapter()).getWrappedAdapter();
					((BookmarkItemListAdapter) adapter).setTabIndex(position+1);
					((BookmarkItemListAdapter) adapter).notifyDataSetChanged();

			        // The warning row is in the bookmark list's footer, so it is looked up through
			        // that list view.
			        if(((BookmarkItemListAdapter) adapter).getCount() == 0){
				        BookMarkDialog.this.bookmarkItem.findViewById(R.id.ll_bm_footer_warning).setVisibility(View.VISIBLE);
			        }else{
				        BookMarkDialog.this.bookmarkItem.findViewById(R.id.ll_bm_footer_warning).setVisibility(View.GONE);
			        }
				}
			});
	        tv.setOnLongClickListener(new View.OnLongClickListener(){
				
				@Override
				public boolean onLongClick(View v) {
					Logger.v("BookMarkDialog","Folder_Footer");
					
					//taskhandlerにクエリを追加
					Message msg = Message.obtain();
					msg.what = Global.MESSAGE_EDIT_FOLDER_BOOKMARK_DIALOG;
					// The folder's list position, not its id, is sent as the message object.
					msg.obj = position;			//引数
					handler.sendMessage(msg);
					BookMarkDialog.this.dismiss();
					return true;
				}
				
			});
	        return view;
	    }
	}
	
	/**
	 * 現在選択されているダイアログ番号を返す
	 */
	public int getSelectDialogNo(){
		// Returns the highlighted folder position, or 0 if the dialog was never opened and the
		// folder list does not exist yet.
		int selectNo = 0;
        if(bookmarkFolder != null){
			BaseAdapter folder_adapter  = (BaseAdapter) ((HeaderViewListAdapter)bookmarkFolder.getAdapter()).getWrappedAdapter();
			selectNo = ((BookmarkFolderAdapter) folder_adapter).getSelectFolderNo();
        }
		return selectNo;
	}
}
