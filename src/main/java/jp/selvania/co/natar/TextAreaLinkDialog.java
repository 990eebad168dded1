/*
 * Shows a dialog in one of four modes, chosen through setViewMode before the view is built: font
 * colour, divider-line colour, record, or bookmark. In the two colour modes, createColor fills
 * colorList and colorSelectAdapter paints one square per entry in a GridView. A tap turns that
 * entry's RGB into a "#RRGGBB" tag pair and passes it to the TextAreaDialog fragment tagged
 * "TEXTAREA_DIALOG". The record and bookmark modes only switch which sections of the layout are
 * visible. The bookmark mode also builds a single tab, whose content comes from createTabContent.
 */
package jp.selvania.co.natar;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;

public class TextAreaLinkDialog extends DialogFragment implements TabHost.TabContentFactory{
	/*
	 * 色（文字）、色（線）、記録、ブックマーク
	 */
	private int mViewMode;
	public static final int VIEW_MODE_COLOR_FONT = 0;
	public static final int VIEW_MODE_COLOR_HR = 1;
	public static final int VIEW_MODE_RECORD = 2;
	public static final int VIEW_MODE_BOOKMARK = 3;

	/**
	 * Must be called before the view is created, because onCreateView reads mViewMode only once.
	 * If it is never called, the field stays 0, which is VIEW_MODE_COLOR_FONT.
	 */
	public void setViewMode(int mViewMode){
		this.mViewMode = mViewMode;
	}

    /* 選択中の色 */
	private String color;
	/* 色選択用 GridView */
	private GridView grid_color;
	/* GridView用 */
	private ArrayList<ArrayList<Integer>> colorList = new ArrayList<ArrayList<Integer>>();
	/* 表示用 */
	private int dispX;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// dispX is captured here and later divided by the adapter to size the grid cells, so
		// onCreate has to run before any cell is drawn.
		super.onCreate(savedInstanceState);
		// DialogFragment用のTheme指定
		setStyle(DialogFragment.STYLE_NO_TITLE,
		        android.R.style.Theme_Holo_Light);
		// 画面サイズ取得
		Display disp = getActivity().getWindowManager().getDefaultDisplay();
		// 幅を取得
		dispX = disp.getWidth();
	}

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View v = inflater.inflate(R.layout.textarea_link_dialog, container, true);
    	// Each mode hides the sections it does not use, so one layout serves all four modes.
    	if((mViewMode == VIEW_MODE_COLOR_FONT) || (mViewMode == VIEW_MODE_COLOR_HR)){
    		v.findViewById(R.id.textAreaLinkBookMark).setVisibility(View.GONE);
    		v.findViewById(R.id.textAreaLinkRecord).setVisibility(View.GONE);
    		v.findViewById(R.id.grid_color_select).setVisibility(View.VISIBLE);
    		TextView text_link_text = (TextView) v.findViewById(R.id.text_link_text);
    		if(mViewMode == VIEW_MODE_COLOR_FONT){
    			text_link_text.setText("文字色");
    		}else{
    			text_link_text.setText("区切り線");
    		}
    		text_link_text.setVisibility(View.VISIBLE);
    		// createColor appends to colorList rather than replacing it, and colorList must be
    		// filled before the adapter reports its count.
    		createColor();
    		   grid_color = (GridView) v.findViewById(R.id.grid_color_select);
    	       grid_color.setAdapter(new colorSelectAdapter(getActivity()));
    	       grid_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    	            @Override
    	            public void onItemClick(AdapterView<?> parent,
    	                                    View view, int position, long id) {
    	    			// RGBからHTMLの色指定16進数を求める
    	    			int i = 0;
    	    			// Each channel becomes two uppercase hex digits, with a "0" prefix below
    	    			// 16. For example, (10, 200, 255) goes "#" → "#0a" → "#0ac8" → "#0ac8ff" →
    	    			// "#0AC8FF".
    	    			int num;
    	    			String rgb = "#";
    	    			String tagStart;
    	    			String tagEnd = "";
    	    			while(i < 3){
    	    				num = colorList.get(position).get(i).intValue();
    	    				String str;
    	    				if(num < 16){
        	    				str = "0".concat(Integer.toHexString(num));
        	    				rgb = rgb.concat(str);
    	    				}else{
        	    				rgb = rgb.concat(Integer.toHexString(num));
    	    				}
    	    				i++;
    	    			}
    	    			rgb = rgb.toUpperCase();
    	    			// Font mode wraps the text in an opening and closing font tag. Divider
    	    			// mode inserts a single hr tag, so its tagEnd stays empty.
    	    			if(mViewMode == VIEW_MODE_COLOR_FONT){
	    					tagStart = "<font color=\"" + rgb + "\">";
	    					tagEnd = "</font>";
    	    			}else{
	    					tagStart = "<hr color=\"" + rgb + "\">";
    	    			}
    	    			// The dialog is dismissed first, then the tags are handed to the text-area
    	    			// dialog, found by its fragment tag.
    	    			getDialog().dismiss();
    	    			((TextAreaDialog)getFragmentManager().findFragmentByTag("TEXTAREA_DIALOG")).inputTag(tagStart, tagEnd, true);
    	            }
    	       });
    	}else if(mViewMode == VIEW_MODE_RECORD){
    		v.findViewById(R.id.textAreaLinkBookMark).setVisibility(View.GONE);
    		// Record mode only switches visibility and attaches no handlers of its own.
    		v.findViewById(R.id.textAreaLinkRecord).setVisibility(View.VISIBLE);
    		v.findViewById(R.id.grid_color_select).setVisibility(View.GONE);
    	}else if(mViewMode == VIEW_MODE_BOOKMARK){
        	v.findViewById(R.id.textAreaLinkBookMark).setVisibility(View.VISIBLE);
        	v.findViewById(R.id.textAreaLinkRecord).setVisibility(View.GONE);
        	v.findViewById(R.id.grid_color_select).setVisibility(View.GONE);

    		// タブLayoutの生成
    		tabHost = (TabHost) v.findViewById(android.R.id.tabhost);
    		// setup() is required before addTab when the TabHost is looked up by id rather than
    		// hosted by a TabActivity.
    		tabHost.setup();
    		TabHost.TabSpec specBM = tabHost.newTabSpec("tab");
    		/* Tabs表示設定 */
    		View viewBM = LayoutInflater.from(getActivity()).inflate(R.color.tabs_bm_bg, null);
    		TextView bm_txt = (TextView) viewBM.findViewById(R.id.bm_tabsTitle);
    		// setHeight takes pixels, so the tab title is 73 px tall regardless of screen density.
    		bm_txt.setHeight(73);
    		bm_txt.setGravity(Gravity.CENTER);
    		bm_txt.setPadding(0,0,0,0);
    		bm_txt.setText("テストtab1");
    		/* Tab設定 */
    		specBM.setIndicator(viewBM);
    		// Passing this makes the TabHost call createTabContent to build the tab body.
    		specBM.setContent(this);
    		tabHost.addTab(specBM);
    		/* 初期値設定 */
    		tabHost.setCurrentTab(0);
    	}
        //キャンセルボタン
        v.findViewById(R.id.btn_link_cancel).setOnClickListener(listener);
        return v;
    }

    private TabHost tabHost;
	@Override
	public View createTabContent(String tag) {

		LayoutInflater factory = LayoutInflater.from(getActivity());

		// Both branches inflate the same bookmark layout, so every tab index gets a fresh,
		// unattached copy of it.
		int currentTab = tabHost.getCurrentTab();
		LinearLayout ll_bm;
		if (currentTab == 0) {
			ll_bm = (LinearLayout) factory.inflate(R.layout.bookmark_layout,
					null);
		} else {
			ll_bm = (LinearLayout) factory.inflate(R.layout.bookmark_layout,
					null);
		}

		return ll_bm;
	}

	/*
	 * 表示カラーリスト作成 1.既定色21種類 2.既定色と重複しないパレット色
	 */
	private void createColor() {
		// colorList ends up holding these 21 preset colours first, in this order, followed by the
		// grid colours that survive the duplicate check.
		int[][] colorDefault = {
				{ 153, 204, 255 },
				{ 255, 255, 153 },
				{ 204, 51, 102 },
				{ 204, 255, 255 },
				{ 80, 136, 85 },
				{ 0, 153, 255 },
				{ 51, 0, 204 },
				{ 0, 204, 153 },
				{ 255, 0, 255 },
				{ 255, 102, 0 },
				{ 0, 204, 0 },
				{ 255, 165, 0 },
				{ 153, 0, 255 },
				{ 255, 204, 255 },
				{ 0, 128, 128 },
				{ 255, 255, 102 },
				{ 142, 138, 145 },
				{ 204, 204, 255 },
				{ 255, 255, 187 },
				{ 255, 97, 147 },
				{ 87, 168, 213 }};

		// 重複チェック用の色（カラーリストには追加しない）
		int[][] colorButton = {
				{ 0, 0, 0 },
				{ 255, 255, 255 },
				{ 255, 0, 0 },
				{ 0, 0, 255 },
				{ 255, 0, 204 }
		};
		// allList collects the 5 excluded colours plus the 21 presets as the set to test against.
		// Only the presets are also added to colorList.
		int i = 0;
		ArrayList<ArrayList<Integer>> allList = new ArrayList<ArrayList<Integer>>();
		ArrayList<Integer> defaultList;
		while(i < colorButton.length){
			defaultList = new ArrayList<Integer>();
			int j = 0;
			while(j < colorButton[i].length){
				defaultList.add(colorButton[i][j]);
				j++;
			}
			allList.add(defaultList);
			i++;
		}
		i = 0;
		while(i < colorDefault.length){
			defaultList = new ArrayList<Integer>();
			int j = 0;
			while(j < colorDefault[i].length){
				defaultList.add(colorDefault[i][j]);
				j++;
			}
			allList.add(defaultList);
			colorList.add(defaultList);
			i++;
		}

		// 次の色を生成
		int cnt = allList.size();
		String color;
		int a = 0;
		int j;
		// Each channel steps through 0, 85, 170 and 255, giving 4×4×4 = 64 candidates. Each one is
		// compared against the 26 entries in allList, since cnt was fixed before this loop.
		while (a <= 255) {
			j = 0;
			while (j <= 255) {
				int k = 0;
				while (k <= 255) {
					boolean check = false;
					// 一致しているものが無いかチェック
					i = 0;
					// The key is the concatenation of unpadded hex strings, and each allList entry
					// is rebuilt the same way for the comparison. For example, (0, 0, 85) gives
					// "0" + "0" + "55" = "0055".
					color = Integer.toHexString(a);
					color = color.concat(Integer.toHexString(j));
					color = color.concat(Integer.toHexString(k));
					while (i < cnt) {
						String str = Integer.toHexString(allList.get(i).get(0));
						str = str.concat(Integer.toHexString(allList.get(i).get(1)));
						str = str.concat(Integer.toHexString(allList.get(i).get(2)));
						if (color.equalsIgnoreCase(str)) {
							check = true;
							break;
						}
						i++;
					}
					// A candidate that matched none of the 26 entries is appended to colorList
					// after the presets.
					if (!check) {
						defaultList = new ArrayList<Integer>();
						defaultList.add(a);
						defaultList.add(j);
						defaultList.add(k);
						colorList.add(defaultList);
					}
					k += 85;
				}
				j += 85;
			}
			a += 85;
		}
	}

	/**
	 * キャンセルボタンの動作
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// キャンセルボタン
			if(v.getId() == R.id.btn_link_cancel){
				// Only the cancel button is wired to this listener. It closes the dialog without
				// sending anything to the text area.
				getDialog().dismiss();
			}
		}
	};

	/**
	 * 選択したカラー値を取得
	 */
	public String getColor(){
		return color;
	}


	/**
	 * getItem and getItemId return placeholders; the click handler reads colorList by position
	 * directly.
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
	        ImageView color;
	        // Cells are square, one sixth of the screen width. For example, a 720 px wide screen
	        // gives 120 px cells.
	        int width = dispX / 6;

	        if (convertView == null) {
	            color = new ImageView(context);
	            color.setLayoutParams(new AbsListView.LayoutParams(width, width));
	            color.setScaleType(ImageView.ScaleType.CENTER_CROP);
	            color.setPadding(5, 5, 5, 5);
	        } else {
	            color = (ImageView) convertView;
	        }

			// Recycled views are recoloured on every call, so a reused cell never keeps the colour
			// of its previous position.
			color.setBackgroundColor(Color.rgb(
					colorList.get(position).get(0),
					colorList.get(position).get(1),
					colorList.get(position).get(2)));

	        return color;
	    }
	}
}
