/*
 * Shows a tabbed picker that lets the user choose a bookmark, a history entry or a color. The
 * choice is written into static fields of TaDto, and the activity then finishes with RESULT_OK.
 * onCreate loads bookmarks and history into TaDto.bm_list and TaDto.rc_list only when those caches
 * are still null. It builds one tab per top-level bookmark entry, a history list and a color grid,
 * and the view flipper shows the child whose index is TaDto.list_mode. Tab contents come from
 * createTabContent through TabContentFactory, and each tab change rebuilds the visible list
 * through createBookmarkList.
 */
package jp.selvania.co.natar;

import android.app.TabActivity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.ArrayList;

import jp.selvania.co.db.BMDatabase;
import jp.selvania.co.db.HistoryDB;
import jp.selvania.co.natar.custom.view.CustomViewFlipper;
import jp.selvania.co.natar.util.Logger;

/**
 * The activity is its own tab content factory and its own click listener for the cancel button.
 */
public class TextAreaLink extends TabActivity implements TabHost.TabContentFactory, View.OnClickListener {
	
	private String
		DEBUG_TAG = "TextAreaLink";
	
	private Preferences
		mPrefs;

	/**
	 * The ORDER BY suffix is chosen when the preference "pref_sort_setup" equals SORT_SETUP.
	 */
	private static final String SQL_SORT_SETUP = " ORDER BY sort ASC";
	/**
	 * The ORDER BY suffix used for SORT_USE, for any unknown preference value, and when the
	 * preference is absent.
	 */
	private static final String SQL_SORT_USE   = " ORDER BY time DESC";
	
	private static final int 
		SORT_SETUP = 0,
		SORT_USE   = 1;

	/**
	 * Set false while createAddTab clears and re-adds every tab, and true again afterwards.
	 */
	private boolean isActive;

	// リスト
	private ListView bmListView;
	/**
	 * Static, so it is shared by every instance of this activity; onCreate reassigns it each time.
	 */
	private static TabHost tabHost;
	/**
	 * Keeps the tab specs in display order so createAddTab can rebuild the host after
	 * clearAllTabs.
	 */
	private ArrayList<TabHost.TabSpec> tabList;

	/**
	 * Collects one adapter for each tab content that createTabContent builds.
	 */
	private ArrayList<TextBookmarkAdapter> adpList;
	private TextRecordAdapter rc_adapter;
	private ListView rc_listView;

	private Button btn_url_cancel;

	private CustomViewFlipper flip_view;

	/**
	 * RGB triples, 0..255 per channel. createColor adds them to colorList in this order, so they
	 * lead the color grid.
	 */
	private static final int colorDefault[][] = {
		{153, 204, 255},
		{255, 255, 153},
		{204, 51, 102},
		{204, 255, 255},
		{80, 136, 85},
		{0, 153, 255},
		{51, 0, 204},
		{0, 204, 153},
		{255, 0, 255},
		{255, 102, 0},
		{0, 204, 0},
		{255, 165, 0},
		{153, 0, 255},
		{255, 204, 255},
		{0, 128, 128},
		{255, 255, 102},
		{142, 138, 145},
		{204, 204, 255},
		{255, 255, 187},
		{255, 97, 147},
		{87, 168, 213}
	};
	/**
	 * RGB triples that createColor never adds to colorList; it uses them only to leave matching
	 * colors out of the generated grid.
	 */
	private static final int colorButton[][] = {
		{0, 0, 0},
		{255, 255, 255},
		{255, 0, 0},
		{0, 0, 255},
		{255, 0, 204}
	};
	
	private GridView grid_color;

	/**
	 * Screen size in pixels. dispX sets the size of the color grid cells.
	 */
	private int dispY, dispX;

	/**
	 * RGB triples, one per grid cell. colorSelectAdapter draws them and the grid click handler
	 * reads them by position, so both rely on this order.
	 */
	private ArrayList<ArrayList<Integer>> colorList = new ArrayList<ArrayList<Integer>>();
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The content view must be set before any findViewById below.
		super.onCreate(savedInstanceState);

		// インスタンス化
		mPrefs = Preferences.getInstance();

		setContentView(R.layout.textarea_link);

		//ディメンジョン取得
		Display disp = ( (WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Display.getWidth and getHeight return raw pixels.
		dispX = disp.getWidth();
		dispY = disp.getHeight(); 
		
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabList = new ArrayList<TabHost.TabSpec>();

		adpList = new ArrayList<TextBookmarkAdapter>();

		isActive = true;

		// タブ設定
		tabHost.setup();

		// ブックマーク初期化
		TabHost.TabSpec spec_bm = tabHost.newTabSpec("tab");
		View tabview_bm = LayoutInflater.from(this).inflate(R.color.tabs_bm_bg, null);
		TextView bm_txt = (TextView) tabview_bm.findViewById(R.id.bm_tabsTitle);

		// 取得していなければ取得
		if (TaDto.bm_list == null) {
			// The database is opened only for the load and closed right after; getBookmarkDB must
			// run inside this open/close pair.
			BMDatabase.bmOpen(getApplicationContext());
			getBookmarkDB();
			BMDatabase.bmClose();
		}
		if (TaDto.rc_list == null) {
			// The history database is handled the same way: it stays open only while getWebRecord
			// reads from it.
			HistoryDB.open(getApplicationContext());
			getWebRecord();
			HistoryDB.close();
		}

		bm_txt.setHeight(109);
		bm_txt.setGravity(Gravity.CENTER);
		bm_txt.setPadding(0, 0 ,0 ,0);
		// The first tab is titled after the first top-level bookmark entry, so bm_list.get(0) must
		// not be empty or get(0) throws IndexOutOfBoundsException.
		bm_txt.setText(getBookmarkList(0, 0).title);

		spec_bm.setIndicator(tabview_bm);
		// Passing this makes TabHost call createTabContent when it needs the view for this tab.
		spec_bm.setContent(this);
		tabList.add(spec_bm);

		tabHost.addTab(spec_bm);

		tabHost.setCurrentTab(0);
		
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				
				int tabIndex = tabHost.getCurrentTab();
				int tabSize = tabList.size();
				
				if (isActive) {
				}
				// Every tab change rebuilds the list of the newly selected tab from the cached
				// bookmark data.
				createBookmarkList();
			}
		});
		
		// The extra tabs, the history list and the color list are all built from the TaDto caches,
		// which were filled above.
		createPluralTab();
		createRecordList();
		createColor();
		
		// カラーグリッド
		grid_color = (GridView)findViewById(R.id.grid_color_select);
		grid_color.setAdapter(new colorSelectAdapter(this));
		grid_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				String 
					color = "#",
					durnum ;
				
				// Builds a "#RRGGBB" string and pads single hex digits with a leading zero. For
				// example, (0, 153, 255) gives "#" + "00" + "99" + "ff", which is "#0099FF" after
				// upper-casing.
				for (int i = 0; i < 3; i++) {
				
					int rgb = colorList.get(position).get(i);
					
					if (rgb < 16) {
						durnum = "0".concat(Integer.toHexString(rgb));
						color =	color.concat(durnum);
					} else {
						color = color.concat(Integer.toHexString(rgb));
					}
				}
				
				TaDto.color = color.toUpperCase();

				// The caller receives RESULT_OK and reads the picked color from TaDto.color.
				setResult(RESULT_OK);
				finish();
			}
		});

		//中止ボタン
		btn_url_cancel = (Button)findViewById(R.id.btn_link_cancel);
		btn_url_cancel.setOnClickListener(this);

		// リストモード
		flip_view = (CustomViewFlipper)findViewById(R.id.flip_text_link);
		// TaDto.list_mode is used directly as the flipper child index, so it must be a valid child
		// position.
		flip_view.setDisplayedChild(TaDto.list_mode);

		TextView text_link_text = (TextView)findViewById(R.id.text_link_text);
		
		// Only mode 2 changes the header: it hides the image and shows a text label chosen by
		// TaDto.color_mode. For other color_mode values the header is left as the layout defines
		// it.
		if (TaDto.list_mode == 2) {
			if (TaDto.color_mode == 0) {
				ImageView text_link_img = (ImageView)findViewById(R.id.text_link_img);
				text_link_img.setVisibility(View.GONE);
				text_link_text.setText("文字色");
				text_link_text.setTextColor(Color.BLACK);
				text_link_text.setVisibility(View.VISIBLE);
			}  else if (TaDto.color_mode == 1) {
				ImageView text_link_img = (ImageView)findViewById(R.id.text_link_img);
				text_link_img.setVisibility(View.GONE);
				text_link_text.setText("区切り線");
				text_link_text.setTextColor(Color.BLACK);
				text_link_text.setVisibility(View.VISIBLE);
			}
			
		} else if (TaDto.list_mode == 1 || TaDto.list_mode == 0) {
			text_link_text.setText("");
			text_link_text.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onStart(){
		super.onStart();
	}

	@Override
	public void onResume(){
		super.onResume();
	}

	@Override
	public void onPause(){
		super.onPause();
	}

	@Override
	public void onStop(){
		super.onStop();
	}

	/*
	 * ボタン処理
	 */
	@Override
	public void onClick(View v) {
		// Cancel finishes without calling setResult, so the caller gets the activity's default
		// result, RESULT_CANCELED.
		if (v == btn_url_cancel) {
			finish();
		}
	}

	/**
	 * Fills colorList with the colorDefault triples and then with the colors of a 4-level RGB grid
	 * that match no entry of either fixed table. allList holds both tables and serves only for
	 * this duplicate check.
	 */
	private void createColor() {

		ArrayList<ArrayList<Integer>> allList= new ArrayList<ArrayList<Integer>>();

		int size = colorButton.length;
		for (int i = 0; i < size; i++) {

			ArrayList<Integer> defaultList= new ArrayList<Integer>();

			int allSize = colorButton[i].length;
			for (int j = 0; j < allSize; j++) {
				defaultList.add(colorButton[i][j]);
			}

			allList.add(defaultList);
		}

		size = colorDefault.length;
		for (int i = 0; i < size; i++) {

			ArrayList<Integer> defaultList= new ArrayList<Integer>();

			int allSize = colorDefault[i].length;
			for (int j = 0; j < allSize; j++) {
				defaultList.add(colorDefault[i][j]);
			}

			allList.add(defaultList);
			colorList.add(defaultList);
		}

		// step is 255 / 3 = 85, so each channel takes the values 0, 85, 170 and 255, which gives
		// 64 grid colors before filtering.
		final int step = 255/3;
		String durnum = "";

		int listSize = allList.size();

		for (int r = 0; r <= 255; r+=step) {
			for (int g = 0; g <= 255; g+=step) {
				for (int b = 0; b <= 255; b+=step) {

					// 該当がない色のみ追加
					durnum = Integer.toHexString(r);
					durnum = durnum.concat(Integer.toHexString(g));
					durnum = durnum.concat(Integer.toHexString(b));

					boolean check = false;
					String getColor ;

					// Only the fixed tables are searched, because listSize was read before any
					// grid color was added.
					for (int i = 0; i < listSize; i++) {

						getColor = Integer.toHexString(allList.get(i).get(0));
						getColor = getColor.concat(Integer.toHexString(allList.get(i).get(1)));
						getColor = getColor.concat(Integer.toHexString(allList.get(i).get(2)));

						if (durnum.equalsIgnoreCase(getColor)) {
							check = true;
							break;
						}
					}

					if (!check) {
						ArrayList<Integer> durList= new ArrayList<Integer>();
						durList.add(r);
						durList.add(g);
						durList.add(b);
						colorList.add(durList);
					}
				}
			}
		}
	}

	/*
	 * タブの内容作成
	 */
	@Override
	public View createTabContent(String tag) {
		
		// Called by TabHost to build a tab's view. The current tab index is taken as the tab being
		// built, and tab i shows the children stored at bm_list index i + 1.
		LayoutInflater factory = LayoutInflater.from(this);
		
		int currentTab = tabHost.getCurrentTab();

		LinearLayout ll_bm = (LinearLayout)factory.inflate(R.layout.bookmark_layout, null);

		TextBookmarkAdapter adapter = getTextAdapter(currentTab+1);
		adpList.add(adapter);

		bmListView = (ListView) ll_bm.findViewById(R.id.first_tab_list);
		// At click time the handler recomputes the link-only list of the tab then selected, so
		// position indexes the same filtered list the adapter shows.
		bmListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Logger.v("ItemClick createTabContent");

				ArrayList<BookMarkDto> list = new ArrayList<BookMarkDto>();

				int currentTab = tabHost.getCurrentTab();
				final ArrayList<BookMarkDto> dictList = getBookmarkList(currentTab + 1);

				int size = dictList.size();

				for (int i = 0; i < size; i++) {

		    		// Only type 0 entries are kept; entries of any other type are left out of the
		    		// list.
		    		if (dictList.get(i).type == 0) {

		    			final BookMarkDto item = new BookMarkDto();

		    			item.title = dictList.get(i).title;
		    			item.url = dictList.get(i).url;

		    			list.add(item);
		    		}
		    	}

				// Result is handed back through static TaDto fields instead of an Intent.
				TaDto.url = list.get(position).url;
				TaDto.title = list.get(position).title;

				setResult(RESULT_OK);
				finish();
			}
		});

		bmListView.setAdapter(adapter);

		return ll_bm;
	}

	/**
	 * bookmark information DB
	 */
	public void getBookmarkDB () {

		Logger.v(DEBUG_TAG, String.valueOf(System.currentTimeMillis() + " : " + "getBookMarDB"));

		// Builds the bookmark cache. Index 0 holds the top-level entries (parent = 0), and index i
		// + 1 holds the children of top-level entry i. That slot stays null unless the entry's
		// type is 1.
		ArrayList<ArrayList<BookMarkDto>> bmList = new ArrayList<ArrayList<BookMarkDto>>();
		// The top-level query has no ORDER BY appended, so the sort preference applies only to the
		// child lists.
		ArrayList<BookMarkDto> firstList = BMDatabase.getBookmarks("parent = " + 0);

		int listSize = firstList.size();
		int sortMode = Preferences.getInstance().getInt("pref_sort_setup", SORT_USE);

		String sortSQL = "";

		switch (sortMode) {

		case SORT_SETUP:
			sortSQL = SQL_SORT_SETUP;
			break;

		case SORT_USE:
		default:
			sortSQL = SQL_SORT_USE;
			break;

		}

        bmList.add(firstList);

        for (int i = 0; i < listSize; i++) {

        	ArrayList<BookMarkDto> subList = null;

    		if (firstList.get(i).type == 1) {

    			String query = "parent = " + firstList.get(i).id + sortSQL;
    			subList = BMDatabase.getBookmarks(query);
    		}

    		// A null is still added for entries that are not type 1, so index i + 1 always lines
    		// up with top-level entry i.
    		bmList.add(subList);
    	}

        // Publishes the cache in a static field, so later launches skip the database while it
        // stays non-null.
        TaDto.bm_list = bmList;
	}

	/**
	 * get booklist
	 */
	private ArrayList<BookMarkDto> getBookmarkList (int index) {
		ArrayList<BookMarkDto> list = TaDto.bm_list.get(index);
		// A null slot, which is a top-level entry without loaded children, comes back as a new
		// empty list so callers can iterate it without a check.
		return list != null ? list : new ArrayList<BookMarkDto>();
	}

	/**
	 * get bookmark part item
	 */
	private BookMarkDto getBookmarkList(int parent, int child) {
		// Assumes both indices are in range; ArrayList.get throws IndexOutOfBoundsException
		// otherwise.
		return TaDto.bm_list.get(parent).get(child);
	}

	/**
	 * create textfloat list record
	 */
	private void createBookmarkList () {
		// Uses the base context to build the adapter for the current tab.
		createBookmarkList(getBaseContext());
	}

	/**
	 * Rebuilds the current tab's list from copies of its type 0 entries, then replaces the list
	 * view's adapter and click handler.
	 */
	private void createBookmarkList (Context context) {

		ArrayList<BookMarkDto> list = new ArrayList<BookMarkDto>();

		int currentTab = tabHost.getCurrentTab();
		final ArrayList<BookMarkDto> dictList = getBookmarkList(currentTab + 1);

		for (BookMarkDto item: dictList) {

    		if (item.type == 0) {

    			final BookMarkDto dtoItem = new BookMarkDto();

    			dtoItem.id = item.id;
    			dtoItem.type = item.type;
    			dtoItem.parent = item.parent;
    			dtoItem.title = item.title;
    			dtoItem.url = item.url;
    			dtoItem.open = item.open;
    			dtoItem.sort = item.sort;
    			dtoItem.time = item.time;
    			dtoItem.favicon_data = item.favicon_data;

    			list.add(dtoItem);
    		}
    	}

		TextBookmarkAdapter adapter = new TextBookmarkAdapter(context, 0, list);

		// Looks the ListView up inside the current tab's view, so a tab whose content has not been
		// created yet would yield no view here.
		bmListView = (ListView) tabHost.getCurrentView().findViewById(R.id.first_tab_list);
		bmListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Logger.v("ItemClick createBookmarkList");

				// The click handler captures the filtered list, so position matches the adapter's
				// rows.
				TaDto.url = list.get(position).url;
				TaDto.title = list.get(position).title;

				setResult(RESULT_OK);
				finish();
			}
		});

		bmListView.setAdapter(adapter);
	}

	/**
	 * リストアダプタ取得
	 * @return
	 */
	private TextBookmarkAdapter getTextAdapter(int indexTab) {

		// Returns an adapter over copies of the type 0 entries at bm_list index indexTab. A null
		// slot yields an adapter with no rows.
		ArrayList<BookMarkDto> list = new ArrayList<BookMarkDto>();
		final ArrayList<BookMarkDto> dictList = getBookmarkList(indexTab);

		int size = dictList.size();

		for (int i = 0; i < size; i++) {

    		if (dictList.get(i).type == 0) {

    			final BookMarkDto item = new BookMarkDto();
    			final BookMarkDto dto = dictList.get(i);

    			item.id = dto.id;
    			item.type = dto.type;
    			item.parent = dto.parent;
    			item.title = dto.title;
    			item.url = dto.url;
    			item.open = dto.open;
    			item.sort = dto.sort;
    			item.favicon_data = dto.favicon_data;

    			list.add(item);
    		}
    	}

		TextBookmarkAdapter adapter = new TextBookmarkAdapter(getBaseContext(), 0, list);

		return adapter;
	}

	/**
	 * create Add tab
	 */
	private void createAddTab () {
		createAddTab(false);
	}

	/**
	 * create Add tab
	 */
	private void createAddTab (boolean addFlg) {

		TabWidget tw = tabHost.getTabWidget();
		int currentTab = tabHost.getCurrentTab();
		int tabSize = tw.getTabCount();

		// Once the widget holds exactly 50 tabs, this call adds nothing.
		if (tabSize != 50) {

			TabHost.TabSpec spec = tabHost.newTabSpec("tab");
			View tabview = LayoutInflater.from(this).inflate(R.color.tabs_bm_bg, null);
			TextView bm_txt = (TextView) tabview.findViewById(R.id.bm_tabsTitle);

			bm_txt.setHeight(109);
			bm_txt.setGravity(Gravity.CENTER);	
			bm_txt.setText(getBookmarkList(0, tabSize).title);

			spec.setIndicator(tabview);
			spec.setContent(this);

			// When the current tab is not the last one and addFlg is false, the spec is inserted
			// after the current tab. TabHost cannot insert in place, so every tab is cleared and
			// re-added from tabList.
			if (currentTab != tabSize-1 && !addFlg) {

				tabList.add(currentTab+1, spec);

				isActive = false;
				// The current tab is moved to 0 before clearAllTabs resets the host.
				tabHost.setCurrentTab(0);
				
				tabHost.clearAllTabs();

				for (TabHost.TabSpec tab : tabList) {
					tabHost.addTab(tab);
				}

				isActive = true;

			} else {
				tabList.add(spec);
				tabHost.addTab(spec);
			}

			// The tab at index tabSize is selected, which is the last tab when the spec was
			// appended.
			tabHost.setCurrentTab(tabSize);
			currentTab = tabHost.getCurrentTab();
		}
	}

	/**
	 * create Plural tab
	 */
	private void createPluralTab () {

		// Adds a tab for each top-level entry after the first, then returns to tab 0 and shows the
		// tab strip. With 0 or 1 entries the strip visibility is left as the layout sets it.
		int size = getBookmarkList(0).size();
		LinearLayout ll_tabs = (LinearLayout)findViewById(R.id.layout_link_bm_tabs);

		// タブ複数なら追加する
		if (size > 1) {

			// サイズまで繰り返し（最初のタブはあるので開始位置は 1 から）
			for (int i = 1; i < size; i++) {
				// From createPluralTab each call appends. The previous call selected the last tab,
				// and onCreate selected tab 0 of 1, so currentTab always equals tabSize - 1.
				createAddTab();
			}

			tabHost.setCurrentTab(0);
			ll_tabs.setVisibility(LinearLayout.VISIBLE);

		}
	}
	
	private ArrayList<RecordItem> getLocalRecord() {
    	
	    Logger.v(DEBUG_TAG, String.valueOf(System.currentTimeMillis() + " : " + "getLocalRecord"));
	    
	    Logger.v("RecordCheck", "getLocalRecord");
	    
	    // Reads at most Global.MAX_HISTORY_RECORD history rows; the database must already be open.
	    return HistoryDB.getHistoryData(Global.MAX_HISTORY_RECORD);
    }

	/**
	 * get web record
	 */
	public void getWebRecord () {

	    Logger.v(DEBUG_TAG, String.valueOf(System.currentTimeMillis() + " : " + "getWebRecord"));

	    Logger.v("RecordCheck", "getWebRecord");
	    
		// ブラウザ作成 履歴 URL リスト取得
		ArrayList<RecordItem> recordItemList = getLocalRecord();

		int count = recordItemList.size();

		TaDto.rc_list = new ArrayList<RecordItem>();

		ArrayList<String> url = new ArrayList<String>();

		RecordItem tmp;

		// The loop runs from the end and inserts at the front. For example, rows [A, B, A] give:
		// index 2 keeps A giving [A], index 1 adds B giving [B, A], and index 0 skips A, so the
		// cache is [B, A].
		for (int i = count-1; i >= 0; i--) {

			tmp = recordItemList.get(i);

			if (!url.contains(tmp.url)) {

				url.add(tmp.url);

				RecordItem item = new RecordItem();

				item.title = tmp.title;
				item.url = tmp.url;
				item.favicon_data = tmp.favicon_data;

				TaDto.rc_list.add(0, item);
			}
		}

		url.clear();
	}

	/**
	 * create Record list
	 */
	public void createRecordList () {

		ArrayList<RecordItem> list = new ArrayList<RecordItem>();

		int size = TaDto.rc_list.size();

		for (int i=size; i >0; i--) {

			final RecordItem item = new RecordItem();

			item.title = TaDto.rc_list.get(i-1).title;
			item.url = TaDto.rc_list.get(i-1).url;
			item.favicon_data = TaDto.rc_list.get(i-1).favicon_data;

			list.add(item);

		}

		rc_adapter = new TextRecordAdapter(this, 0, list);

		rc_listView = (ListView) findViewById(R.id.list_link_record);
		rc_listView.setCacheColorHint(Color.TRANSPARENT);		// ListViewの選択が白くなる現象対策
		rc_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Logger.v("ItemClick createRecordList");

				// Position indexes the reversed local list, which is the same list the adapter
				// shows.
				TaDto.url = list.get(position).url;
				TaDto.title = list.get(position).title;

				setResult(RESULT_OK);
				finish();
			}
		});

		rc_listView.setAdapter(rc_adapter);
	}

	/**
	 * bookmark list Adapter
	 */
	public class TextBookmarkAdapter extends ArrayAdapter<BookMarkDto> {

		private LayoutInflater mInflater;

		public TextBookmarkAdapter(Context context, int textViewResourceId,
				ArrayList<BookMarkDto> list) {
			super(context, textViewResourceId, list);

			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			final BookMarkDto item = getItem(position);

			if (null == view) {

				view = mInflater.inflate(R.layout.bookmark_view_list, null);

			}

			// ファビコン
			ImageView ic = (ImageView) view.findViewById(R.id.item_bm_favicon);
			// Falls back to the default icon when there are no favicon bytes or when BitmapFactory
			// cannot decode them and returns null.
			if (item.favicon_data != null) {

				Bitmap bmp = BitmapFactory.decodeByteArray(item.favicon_data, 0, item.favicon_data.length);

				if (bmp != null) {
					ic.setImageBitmap(bmp);
				} else {
					ic.setImageResource(R.drawable.app_web_browser_sm);
				}

			} else {
				ic.setImageResource(R.drawable.app_web_browser_sm);
			}

			// タイトル
			TextView itm_tt = (TextView) view.findViewById(R.id.itm_dict_name);
			itm_tt.setText(item.title);

			// URL
			TextView itm_url = (TextView) view.findViewById(R.id.itm_dict_url);

			// The URL line is filled only for type 0 entries and is hidden for every other type.
			if (item.type == 0) {
				itm_url.setText(item.url);
			} else {
				itm_url.setVisibility(View.GONE);
			}

			// The edit area and the up/down buttons are hidden in every row, so the list only
			// offers selection here.
			FrameLayout itm_fl = (FrameLayout)view.findViewById(R.id.itm_dict_edit);
			itm_fl.setVisibility(View.GONE);
			
			// ボタン
			ImageView itm_bt_up = (ImageView)view.findViewById(R.id.itm_bm_up);
			itm_bt_up.setVisibility(View.GONE);

			ImageView itm_bt_down = (ImageView)view.findViewById(R.id.itm_bm_down);
			itm_bt_down.setVisibility(View.GONE);

			return view;
		}
	}

	/**
	 * history list Adapter
	 */
	public class TextRecordAdapter extends ArrayAdapter<RecordItem> {

		private LayoutInflater mInflater;

		public TextRecordAdapter(Context context, int textViewResourceId, ArrayList<RecordItem> list) {
			super(context, textViewResourceId, list);

			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			final RecordItem item = getItem(position);

			if (null == view) {

				view = mInflater.inflate(R.layout.record_view_list, null);

			}

			// ポイント
			ImageView point = (ImageView)view.findViewById(R.id.item_rec_favicon);
			point.setImageResource(R.drawable.list_point);
			// INVISIBLE keeps the point icon's space in the layout, so the row indentation stays
			// the same.
			point.setVisibility(View.INVISIBLE);

			// ファビコン
			ImageView ic = (ImageView) view.findViewById(R.id.item_record_favicon);
			if (item.favicon_data != null) {

				Bitmap bmp = BitmapFactory.decodeByteArray(item.favicon_data, 0, item.favicon_data.length);

				if (bmp != null) {
					ic.setImageBitmap(bmp);
				} else {
					ic.setImageResource(R.drawable.app_web_browser_sm);
				}

			} else {
				ic.setImageResource(R.drawable.app_web_browser_sm);
			}

			// title
			TextView itm_tt = (TextView) view.findViewById(R.id.itm_dict_name);
			itm_tt.setText(item.title);
			itm_tt.setTextSize(14.0f);
			itm_tt.setPadding(5, 10, 0, 0);

			// URL
			TextView itm_url = (TextView) view.findViewById(R.id.itm_dict_url);
			itm_url.setText(item.url);
			itm_url.setTextSize(8.0f);
			itm_url.setPadding(5, 0, 0, 10);

			Button itm_bt = (Button)view.findViewById(R.id.itm_dict_edit);
			itm_bt.setVisibility(View.GONE);

			TextView itm_line = (TextView)view.findViewById(R.id.itm_dict_row);
			itm_line.setVisibility(View.GONE);

			return view;
		}
	}

	/**
	 * color select Adapter
	 */
	public class colorSelectAdapter extends BaseAdapter {

		private Context context;

		public colorSelectAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return colorList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ImageView pic;
			// Each cell side is a sixth of the screen width in pixels. On a 720 px wide screen
			// that is 120 px.
			int dispItem = dispX/6;

			if (convertView == null) {
			    pic = new ImageView(context);
			    pic.setLayoutParams(new AbsListView.LayoutParams(dispItem, dispItem));
			    pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
			    pic.setPadding(5, 5, 5, 5);
			    
			} else {
				pic = (ImageView) convertView;
			}

			// The color is set on every call because a recycled view still shows the color of its
			// previous position.
			pic.setBackgroundColor(Color.rgb(colorList.get(position).get(0),
					colorList.get(position).get(1), colorList.get(position).get(2)));

			return pic;
		}
	}
}
