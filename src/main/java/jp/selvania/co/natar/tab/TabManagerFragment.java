/*
 * Keeps one TabState per browser tab in tabStates and mirrors that list into three places: the
 * Android TabHost (one TabSpec per tab, tagged "tab_<id>"), a strip of hand-built tab views inside
 * the inflated header layout, and the AddressBarManagerFragment (URL, favicon, loading spinner). A
 * tab id is fixed when the tab is created. A separate priority number is rewritten by
 * updatePriority whenever tabs are added, closed or switched; it is kept dense from 0, and 0 marks
 * the selected tab, a density that invalidateTabs relies on to index its array. Left-to-right
 * strip order and saved order both follow ascending id, not priority. onAttach must run before
 * anything touches mainTabs, and setMyCustomMenu before changeTab or closeTab; the remaining
 * methods save and restore open tabs through Preferences or a Bundle and expose per-tab accessors
 * that all look the state up by id.
 */
package jp.selvania.co.natar.tab;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import jp.selvania.co.natar.BlankConfigDto;
import jp.selvania.co.natar.CustomWebView;
import jp.selvania.co.natar.Global;
import jp.selvania.co.natar.HistoryDto;
import jp.selvania.co.natar.Login;
import jp.selvania.co.natar.Preferences;
import jp.selvania.co.natar.R;
import jp.selvania.co.natar.custmenu.MyCustomMenu;
import jp.selvania.co.natar.util.FragmentHelper;
import jp.selvania.co.natar.util.Logger;

public class TabManagerFragment extends Fragment {

	private static final String DEBUG_TAG = "TabManagerFragment";
	private TabHost myTabHost = null;
	private ViewGroup mainTabs;

	/**
	 * Every tab's state lives here. updatePriority re-sorts the list in place by priority and the
	 * save methods re-sort it by id, so element order reflects whichever sort ran last.
	 */
	private ArrayList<TabState> tabStates = new ArrayList<TabState>();

	/**
	 * Cached in onAttach; scrollTabPos uses it for an extra per-tab offset when density is at
	 * least 2 and below 3.
	 */
	private float density;
	private FragmentHelper fHelper = new FragmentHelper(this);
	private Preferences pref;
	private boolean restoreTabsFlag;
	/**
	 * True only while closeTab calls setCurrentTab(0) and clearAllTabs; other code can read it
	 * through isTabClosingFlag during those TabHost changes.
	 */
	private boolean tabClosingFlag = false;
	/**
	 * One-shot switch: when false, createTab skips its right-edge scroll once and sets it back to
	 * true.
	 */
	private Boolean tabMoveRightEdgeFlag = true;
	private LinearLayout ll_add_btn;
	/**
	 * Cached id of the priority-0 tab, -1 before any tab exists. updatePriority, getNewTabId and
	 * getNextTabId recompute it, and getCurrentTabId hides it while the list is empty.
	 */
	private int currentTabId = -1;
	private MyCustomMenu cMenu = null;
	/**
	 * Read only by restoreTabsState; the other restore methods declare a local with the same name
	 * that shadows it.
	 */
	private int restoreCurrentTabId = -1;
	
	public TabManagerFragment() {
		super();
	}

	@Override
	public void onAttach(Activity activity) {
		// The activity is cast to Login, so attaching to any other activity throws
		// ClassCastException. The header is inflated without a parent; setTitleBar later attaches
		// it wherever the current layout mode needs it, and the add-tab button sends its clicks
		// straight to the activity.
		Logger.v(DEBUG_TAG, "onAttach");
		super.onAttach(activity);

		Login login = (Login) activity;
		
		LayoutInflater inflater = activity.getLayoutInflater();

		myTabHost = (TabHost) login.findViewById(R.id.my_tabhost);

		mainTabs = (ViewGroup) inflater.inflate(R.layout.header_tabs, null);

		ImageView browserTabs_btn_add_selector = (ImageView)mainTabs.findViewById(R.id.btn_add_selector);
		browserTabs_btn_add_selector.setOnClickListener(login);
		
		ll_add_btn = (LinearLayout) ((LinearLayout)mainTabs).findViewById(R.id.layout_add_tab_btn);
		
		underTabbar = (ImageView)mainTabs.findViewById(R.id.img_under_tab_bar);
		
		dummyUnderTabbar = mainTabs.findViewById(R.id.img_under_tab_bar_dummy);
		
		this.density = activity.getResources().getDisplayMetrics().density;
		
		pref = Preferences.getInstance();
	}

	/**
	 * Replaces the TabHost that onAttach looked up in the activity; createTabSpec and the tab
	 * switching code use whichever host is set last.
	 */
	public void setTabHost(TabHost myTabHost) {
		this.myTabHost = myTabHost;
	}

	public void showFakeTabs() {
	}
	public void hideFakeTabs() {
	}

	/**
	 * Builds params for a translucent window that takes neither focus nor touches and keeps the
	 * screen on; the second gravity assignment replaces the first, so the final gravity is TOP.
	 */
	private WindowManager.LayoutParams getLayoutParams() {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		params.gravity =  Gravity.TOP;
		params.format = PixelFormat.TRANSLUCENT;
		
		params.windowAnimations = 0;

	    return params;
	}

	/**
	 * Add new Tabs
	 */
	public int createTab(TabHost.TabContentFactory factory, View.OnClickListener tabCloseListener, 
			View.OnClickListener tabClickListener, View.OnLongClickListener tabLongClickListener) {
		// The id comes from getNewTabId, which is the largest existing id plus one, so 0 for the
		// first tab. updatePriority(newTabId) gives the new tab priority 0 and moves the others to
		// 1..n-1 in their previous order, which makes it the current tab.
		Logger.v(DEBUG_TAG, "createTab");

		// Get "New" Tab ID
		int newTabId = this.getNewTabId();
		// Create TabSpec
		TabHost.TabSpec tabSpec = createTabSpec(newTabId, factory);
		// Add new TabState
		TabState state = new TabState(newTabId, tabStates.size(), tabSpec, tabCloseListener, 
				tabClickListener, tabLongClickListener);
		tabStates.add(state);

		// Update all TabState's Priority
		this.updatePriority(newTabId);

		// Add new TabSpec(Must do after updatePriority method)
		myTabHost.addTab(tabSpec);

		Logger.i("op changetab");
		// The new spec was appended last to the TabHost, so index size - 1 selects it.
		myTabHost.setCurrentTab(tabStates.size() - 1);
		// When setTabMoveRightEdgeFlag(false) was called beforehand, this one scroll is skipped
		// and the flag is set back to true for the next tab.
		if(tabMoveRightEdgeFlag) {
			tabMoveRightEdge();		
		} else {
			tabMoveRightEdgeFlag = true;
		}
		return newTabId;
	}
	/**
	 * Tab move right edge after createTab 
	 */
	public void tabMoveRightEdge() {
		// The scroll is posted to the main looper so it runs after the current call stack
		// finishes. Scrolling to the full frame width lands at the far right because
		// HorizontalScrollView clamps scrollTo to its maximum offset.
		if(this.tabMoveRightEdgeFlag) {
			Handler h = new Handler(this.getActivity().getMainLooper());
			h.post(new Runnable(){
		        public void run(){        
				 		HorizontalScrollView hScroll1 = (HorizontalScrollView) mainTabs.findViewById(R.id.tabScroll);
				 		ViewGroup tabFrame1 = (ViewGroup) mainTabs.findViewById(R.id.tabFrame);
				 		hScroll1.scrollTo(tabFrame1.getWidth(), hScroll1.getScrollY());
		        }
		    });
		}
		this.tabMoveRightEdgeFlag = true;
	}
	/**
	 * Set Tab's content
	 * @param tabId
	 * @param tabContent
	 */
	public void setTabContent(int tabId, RelativeLayout tabContent) {
		// tabId must name an existing tab. setWebView, resetWebView, setTitleBar and
		// getAddressBarParent search this content for their container layouts, so it has to be set
		// before any of them runs for the tab.
		TabState state = this.getTabStateFromTabId(tabId);
		state.tabContent = tabContent;
	}

	/**
	 * Designate tabId
	 * @param tabId
	 * @param webView
	 */
	public void setWebView(int tabId, CustomWebView webView) {
		// Index 0 puts the WebView beneath any other children of layout_main_web. The embedded
		// title bar is created only once per tab; resetWebView is the path that rebuilds it for a
		// replacement WebView.
		TabState state = this.getTabStateFromTabId(tabId);
		state.webView = webView;
		FrameLayout main_web = ((FrameLayout) state.tabContent.findViewById(R.id.layout_main_web));
		
		main_web.addView(webView, 0);
		if(state.titleBar == null) {
			state.titleBar = this.setEmbeddedTitleBar(state.webView);				
		}
	}
	/**
	 * Delete all webview's content , 
	 * @param tabId
	 * @param webView
	 */
	public void resetWebView(int tabId, CustomWebView webView) {
		// The old WebView is detached from the layout before destroyTabStateContent destroys it;
		// that call also drops the cached favicon bytes and cancels the activity's favicon task.
		// The old title bar belonged to the old WebView, so it is emptied and a new one is built
		// for the replacement.
		TabState state = this.getTabStateFromTabId(tabId);

		FrameLayout main_web = ((FrameLayout) state.tabContent.findViewById(R.id.layout_main_web));

		main_web.removeView(state.webView);

		this.destroyTabStateContent(state);
		state.webView = webView;
		main_web.addView(webView, 0);

		if(state.titleBar != null) {
			state.titleBar.removeAllViews();
			state.titleBar = null;
		}
		state.titleBar = this.setEmbeddedTitleBar(state.webView);
	}

	/**
	 * Change tab 
	 * @param changedTabId
	 */
	public void changeTab(int changedTabId) {
		changeTab(changedTabId , true);
	}
	
	/**
	 * Change tab 
	 * @param changedTabId
	 */
	public void changeTab(int changedTabId , boolean isInvalidateTabs) {
		// Returns quietly when the fragment is detached. Switching to the tab that is already
		// current only syncs the custom menu and shows its WebView again. A real switch hides
		// every WebView, pauses the outgoing one, resumes the incoming one, gives it priority 0
		// and selects its TabHost spec by tag. cMenu must have been set through setMyCustomMenu.
		Activity act = this.getActivity();
		if (act == null) {
			return ;
		}
		TabState state = this.getTabStateFromTabId(changedTabId);		
		if (state == null) {
			Toast.makeText(this.getActivity().getApplicationContext(), "変更するタブ情報の取得に失敗しました", Toast.LENGTH_SHORT).show();
			return ;
		}
		if (changedTabId != getCurrentTabId()) {
			if (cMenu.getTabCloseCancelFlg()) {
				cMenu.setTabCloseCancelFlg(false);
			}

					// All WebViews are hidden first; only the target is made visible again further
					// down, so no other tab's content stays on screen.
					for (TabState st : tabStates) {
						if(st.webView != null) {
							st.webView.setVisibilityToFlash(false,st.isBlankPage);
						}
					}
					// This lookup has to come before updatePriority below, because afterwards
					// getCurrentTabId already returns the target tab and the outgoing WebView
					// would not be paused.
					TabState state_current = this.getTabStateFromTabId(this.getCurrentTabId());
					if(state_current != null) {
						if(state_current.webView != null) {
							state_current.webView.onPause();
						}
					}
					if(state.webView != null) {
						state.webView.onResume();				
					}
					
		((Login)this.getActivity()).selectionDone();
		this.updatePriority(state.id);
		myTabHost.setCurrentTabByTag(state.tabSpec.getTag());
		
		// change Address Bar
		AddressBarManagerFragment adrFrg = fHelper
				.getAddressBarManagerFragment();
		
		// Swaps in the blank-page or web-page variant of the address bar and its loading display
		// before the URL and favicon are filled in.
		adrFrg.repalceAddressBar(state.isBlankPage, state.isPageLoading);
			
		if(state.webView != null) {
			state.webView.setVisibilityToFlash(true,state.isBlankPage);
		}

		// A web page gets back its URL, its stored favicon bytes (decoded again on every switch)
		// and its progress bar value; a blank page clears URL and favicon and shows the QR icon
		// instead of the home icon.
		if(!state.isBlankPage) {
						if(state.favicon != null && state.favicon.length > 0) {
				adrFrg.setFavicon(state.id, "", BitmapFactory.decodeByteArray(state.favicon, 0, state.favicon.length));
						}
						
						adrFrg.setUrl(state.url);
						adrFrg.setImg(Global.IC_LEFT_OF_URLEDIT_HOME);
						
					if(state.horizontalBarLayout != null) {
						state.horizontalBarLayout.setProgress(state.loadProgress);	
						state.horizontalBarLayout.invalidate();
					}
		} else {
			adrFrg.setUrl("");
			adrFrg.setFavicon(-1, "", null);
			adrFrg.setImg(Global.IC_LEFT_OF_URLEDIT_QR);
		}
		// With isInvalidateTabs false the tab strip is not redrawn here and the menu's
		// close-cancel flag is set instead.
		if(isInvalidateTabs) {
			this.invalidateMainTabs();
		} else {
			cMenu.setTabCloseCancelFlg(true);
		}
					
				cMenu.changeTab(changedTabId);
		} else {
			cMenu.setCurrentTabId(changedTabId);
			
			if (state.webView != null) {
				state.webView.setVisibilityToFlash(true,state.isBlankPage);
			}
		}
	}

	/**
	 * Up date currentTab position
	 */
	public void scrollTabPos() {
		// The scroll runs on the main looper. The position uses getTabOrder, the rank by id rather
		// than priority, and an equal share of the frame width per tab. The first tab scrolls to 0
		// and the last to the full width; any other goes to tabWidth*idx - tabWidth/2 - 15*idx,
		// plus (int)density per index when density is in [2, 3). Example: width 1000, 4 tabs, idx
		// 2, density 2.0 gives 500 - 125 - 30 + 4 = 349.
		Handler h = new Handler(this.getActivity().getMainLooper());
		h.post(new Runnable(){
			public void run(){
				HorizontalScrollView hsv1 = (HorizontalScrollView) mainTabs.findViewById(R.id.tabScroll);
				FrameLayout mainTabFrame = (FrameLayout) mainTabs.findViewById(R.id.tabFrame);
				//"Scroll position correction"
				int tabIdx = getTabOrder(getCurrentTabId());
				if (tabIdx != -1) {
					// getTabOrder found the tab, so the list holds at least one state and this
					// division cannot be by zero.
					int tabWidth = mainTabFrame.getWidth() / tabStates.size();
					int tabPos;
					if (tabIdx == 0) {
						tabPos = 0;
					}
					else if (tabIdx == (tabStates.size() -1)) {
						tabPos = mainTabFrame.getWidth();
					} else {
						tabPos = tabWidth * tabIdx - (tabWidth/2) - 
								(tabIdx * 15);
					
						if(density >= 2 && density < 3) {
							tabPos += ((int)(1 * density)) * tabIdx;
						}
					}
					hsv1.scrollTo(tabPos, 0);
				} 
			}
		});

	}

	private TabHost.TabSpec createTabSpec(int newTabId, TabHost.TabContentFactory factory) {
		// The "tab_<id>" tag is how changeTab selects the spec and how getTabIdFromTabTag maps a
		// tag back to an id; the indicator text is set to the same string.
		String tabTag = "tab_" + newTabId;
		TabHost.TabSpec tab = myTabHost.newTabSpec(tabTag);
		tab.setIndicator(tabTag);
		tab.setContent(factory);
		return tab;
	}
	/**
	 * Update TabState's Title
	 * @param tabId
	 * @param text
	 */
	public void setTitle(int tabId, String text) {
		setTitle(tabId, text, false);
	}

	/**
	 * Update TabState's Title
	 * @param tabId
	 * @param text
	 */
	public void setTitle(int tabId, String text, boolean fCenter) {
		Logger.d(DEBUG_TAG, "setTitle, tabId=" + tabId + ", text=" + text);
		// Stores the title and redraws the whole tab strip; tabId must exist, because the state is
		// used without a null check.
		TabState state = this.getTabStateFromTabId(tabId);
		state.titleText = text;
		
		invalidateMainTabs();
	}

	/**
	 * Get current TabId
	 * @return
	 */
	public int getCurrentTabId() {
		// An empty list reports -1 even if the cached currentTabId still holds an old id.
		if (tabStates == null) {
			return -1;
		} else if (tabStates.size() <= 0) {
			return -1; 
		} else {
			return this.currentTabId;
		}
	}

	/**
	 * Check current tab or not 
	 * @param tabId
	 * @return
	 */
	public boolean isCurrentTab(int tabId) {
		TabState state = this.getTabStateFromTabId(tabId);
		if (state == null) {
			return false;
		}
		// Priority 0 marks the selected tab; updatePriority leaves exactly one tab at 0 when it is
		// called with -1 or with an id in the list.
		if (state.priority == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Get tabId from WebView
	 * @param webView
	 * @return
	 */
	public int getTabIdFromWebView(CustomWebView webView) {
		Logger.v(DEBUG_TAG, "getTabIdFromWebView");
		// Matches by reference, not equals; -1 when the WebView belongs to no tab.
		Iterator<TabState> ite = tabStates.iterator();
		while(ite.hasNext()) {
			TabState state = ite.next();
			if (state.webView == webView) {
				Logger.d(DEBUG_TAG, "...state.id=" + state.id);
				return state.id;
			}
		}
		return -1;
	}

	/**
	 * Get TabId from tabSpec's tag 
	 * @param tag
	 * @return
	 */
	public int getTabIdFromTabTag(String tag) {
		Logger.v(DEBUG_TAG, "getTabIdFromTabTag");
		Logger.d(DEBUG_TAG, "...tag=" + tag);
		Iterator<TabState> ite = tabStates.iterator();
		while(ite.hasNext()) {
			TabState state = ite.next();
			Logger.d(DEBUG_TAG, "...state.tabSpec.getTag()=" + state.tabSpec.getTag());
			// Inverse of the "tab_<id>" naming in createTabSpec; -1 when no spec carries the tag.
			if (state.tabSpec.getTag().equals(tag)) {
				return state.id;
			}
		}
		return -1;
	}

	/**
	 * Attach the tabs view to the title bar
	 * @param isBlankPage
	 * @param screenOrientationLandscape
	 */
	public void setTitleBar(boolean isBlankPage, boolean screenOrientationLandscape) {
		int tabId = this.getCurrentTabId();
		Logger.d(DEBUG_TAG, "setTitleBar, tabId=" + tabId);
		TabState state = this.getTabStateFromTabId(tabId);
		// mainTabs can have only one parent, so it is detached before being added elsewhere;
		// addView on a view that still has a parent throws IllegalStateException. In landscape it
		// is only detached and left unattached.
		ViewGroup parent = (ViewGroup) this.mainTabs.getParent();
		if(parent != null) {
			parent.removeView(mainTabs);
		}
		// Vertical screen
		if(screenOrientationLandscape == false) {
			// Portrait placement: blank pages use the shared layout inside the TabHost. Web pages
			// use the tab content's layout_fixed_tab in fixed-tab mode, or the WebView's embedded
			// title bar otherwise. A current tab must exist, since its state is used below without
			// a null check.
			boolean isFixedTab = pref.getBoolean("pref_fixed_tab", false);	
			if(isFixedTab) {
				if(isBlankPage) {
					ViewGroup shared_tabs_layout = (ViewGroup) this.myTabHost.findViewById(R.id.layout_tab_shared);
					shared_tabs_layout.addView(mainTabs);
				} else {
					ViewGroup tab_content = state.tabContent;
					ViewGroup layout_fixed_tab = (ViewGroup) tab_content.findViewById(R.id.layout_fixed_tab);
					
					layout_fixed_tab.addView(mainTabs);
				}
			} else {
				if(isBlankPage) {
					ViewGroup shared_tabs_layout = (ViewGroup) this.myTabHost.findViewById(R.id.layout_tab_shared);
					shared_tabs_layout.addView(mainTabs);
				} else {
					state.titleBar.addView(mainTabs);
				}
			}
			// set addressBar
			AddressBarManagerFragment adrFrg = fHelper
					.getAddressBarManagerFragment();
			adrFrg.repalceAddressBar(isBlankPage, state.isPageLoading); 		
		}
	}

	/**
	 * Switch under tabBar display
	 */
	public void setUnderTabBar(boolean isBlankPage, boolean isPageLoading) {
		// The under-tab bar is visible in exactly one case: fixed-tab mode on a web page that has
		// finished loading. Every other combination shows the dummy view in its place.
		boolean isFixedTab = pref.getBoolean("pref_fixed_tab", false);
		if(isFixedTab) {
			if(isBlankPage) {
				//Fixed tab (blank page)
				hideUnderTabBar();		
			} else {
				if(isPageLoading) {
					//Fixed tab (page loading)
					hideUnderTabBar();		
				} else {
					//Fixed tab (not blank and loading finish)
					showUnderTabBar();		
				}
			}
		} else {
				//No under tab bar when not in fixed tab mode
				hideUnderTabBar();		
		}
	}

	/**
	 * Get address bar's parent ViewGroup
	 * @param isBlankPage
	 * @return 
	 */
	public ViewGroup getAddressBarParent(boolean isBlankPage) {
		// Only fixed-tab mode on a web page puts the address bar inside the tab's own content; the
		// three other combinations all use the shared slot in mainTabs.
		int tabId = this.getCurrentTabId();
		TabState state = this.getTabStateFromTabId(tabId);

		ViewGroup addressBarParent;  
		boolean isFixedTab = pref.getBoolean("pref_fixed_tab", false);
		if(isFixedTab) {
			if(isBlankPage) {
				addressBarParent = (ViewGroup) mainTabs.findViewById(R.id.layout_variable_addressbar);
			} else {
				addressBarParent = (ViewGroup) state.tabContent.findViewById(R.id.layout_fixed_addressbar);
			}
		} else {
			if(isBlankPage) {
				addressBarParent = (ViewGroup) mainTabs.findViewById(R.id.layout_variable_addressbar);
			} else {
				addressBarParent = (ViewGroup) mainTabs.findViewById(R.id.layout_variable_addressbar);
			}
		}
		return addressBarParent;
	}

	/**
	 * Set embedded title bar
	 * @param webView
	 * @return
	 */
	private ViewGroup setEmbeddedTitleBar(CustomWebView webView) {
			// The layout is built on the application context and returned even if attaching it
			// fails. Below Jelly Bean the hidden WebView method setEmbeddedTitleBar(View) is
			// looked up by reflection and any failure is only logged; from Jelly Bean on,
			// CustomWebView's own setTitleBar is used.
			LinearLayout layout = new LinearLayout(this.getActivity().getApplicationContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			layout.setLayoutParams(params);

			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				try {
					// Hidden API on older WebView, called by reflection
					Method m = WebView.class.getMethod(
							"setEmbeddedTitleBar"
							, new Class[] {View.class});
					m.invoke(webView, new Object[] {layout});

				} catch (Exception e) {
					Logger.e("TabManagerFragment", "setEmbeddedTitleBar", e);
				}	
				
			} else {
				webView.setTitleBar(layout);  
			}
		return layout;
	}

	/**
	 * Update tabPriority 
	 */
	private void updatePriority(int tabId) {
		// First sorts by the old priorities so relative order survives, then rewrites them. With
		// an existing id, that tab gets 0 and the rest get 1, 2, ... in old order; with -1, the
		// first tab in old order gets 0 and the rest follow. Example: ids 0, 1, 2 with priorities
		// 0, 1, 2; updatePriority(2) yields 1, 2, 0 and current id 2. The comparator also sets
		// currentTabId as a side effect, and the loop below overwrites it.
		Logger.v(DEBUG_TAG, "updatePriority");

		Collections.sort(tabStates, new Comparator<TabState>() {
			public int compare(TabState lhs, TabState rhs) {
				int com;
				if (lhs.priority == 0) {
					TabManagerFragment.this.currentTabId = lhs.id;
				}
				if (rhs.priority == 0) {
					TabManagerFragment.this.currentTabId = rhs.id;
				}
				if(lhs.priority < rhs.priority) {
					com = -1;
					Logger.d(DEBUG_TAG, lhs.priority + " < " + rhs.priority);
				} else {
					com = 1;
					Logger.d(DEBUG_TAG, lhs.priority + " >= " + rhs.priority);
				}
				return com;
			 
			}
		});

		//Sort all Tab order 
		int newPriority;
		// newPriority is the next number handed to tabs other than tabId; starting at 1 keeps 0
		// free for tabId itself.
		if (tabId == -1) {
			// No tab is selected: the first one becomes current
			newPriority = 0;
		} else {
			// The given tab is current, others start from 1
			newPriority = 1;
		}

		Iterator<TabState> ite = tabStates.iterator();
		while (ite.hasNext()) {
			TabState state = ite.next();
			Logger.d(DEBUG_TAG, "...priority: old=" + state.priority);
			if (state.id == tabId) {
				state.priority = 0;
				this.currentTabId = tabId;
			} else {
				state.priority = newPriority;
				if (newPriority == 0) {
					this.currentTabId = state.id;
				}
				newPriority++;
			}
			Logger.d(DEBUG_TAG, "...priority: new=" + state.priority);
		}
	}

	/**
	 * Display main tabs
	 */
	public void invalidateMainTabs() {
		// Entry point for redrawing the tab strip; mainTabs must already have been inflated by
		// onAttach.
		FrameLayout tabFrame = (FrameLayout) mainTabs.findViewById(R.id.tabFrame);
		this.invalidateTabs(tabFrame);
	}

	private void mirrorMainTabsToFakeTabs() {
	}
	/**
	 *	Display tabs
	 * @param tabFrame
	 */
	private void invalidateTabs(ViewGroup tabFrame) {
		// Rebuilds the strip in place rather than from scratch: views of closed tabs are removed,
		// existing views are reconfigured as active or inactive and restacked, and views are
		// inflated only for tabs that have none yet.
		Logger.d(DEBUG_TAG, "invalidateTabView");

		TabState currentState = null;
		
		//Order by tab priority number
		TabState[] tabStatesOrderPriority = new TabState[tabStates.size()];
		//Search for current number tab
		Iterator<TabState> ite = tabStates.iterator();
		while(ite.hasNext()) {
			TabState state = ite.next();
			if(state.priority == 0) {
				currentState = state;
			}
			tabStatesOrderPriority[state.priority] = state;
		}
		// Nothing is redrawn when no tab has priority 0, for example while the list is empty.
		if (currentState != null) {
			// Remove the deleted tab
			for (int j = 0;j < tabFrame.getChildCount(); j++) {
				boolean existFlg = false;
				for(int i =  tabStatesOrderPriority.length - 1; i >= 0; i--)
				{		
					FrameLayout tabView = (FrameLayout) tabFrame.getChildAt(j);
					int childTabId = (Integer)tabView.getTag();

						if (tabStatesOrderPriority[i].id == childTabId) {
							existFlg = true;
						}
						Logger.d(DEBUG_TAG, "..., (Check) Tab Removed, childTabId=" + childTabId);
				}
				if (!existFlg) {
					tabFrame.removeViewAt(j);
					Logger.d(DEBUG_TAG, "...Tab Removed, j=" + j);
					j--;
				}
			}

			// Walks from the highest priority number down to 0 and moves each view to the end of
			// the FrameLayout, so the selected tab is added last and drawn on top of the
			// overlapping tabs. Existing views take their margin from getTabOrder, so horizontal
			// position follows id order.
			for (int i = tabStatesOrderPriority.length - 1; i >= 0; i--) {
				boolean existFlg = false;
				for (int j = 0;j < tabFrame.getChildCount(); j++) {
					FrameLayout tabView = (FrameLayout) tabFrame.getChildAt(j);
					int childTabId = (Integer)tabView.getTag();
					
						if (tabStatesOrderPriority[i].id == childTabId) {
						existFlg = true;

						if (i == 0) {
							this.tabSettings(tabView, tabStatesOrderPriority[i], true);
						} else {
							this.tabSettings(tabView, tabStatesOrderPriority[i], false);																						
						}

						//Margin
						FrameLayout tabViewMarginLayout = (FrameLayout) tabView.findViewById(R.id.layout_tab_margin);
						this.setTabViewMargin(tabViewMarginLayout, getTabOrder(tabStatesOrderPriority[i].id));	

						tabFrame.removeView(tabView);
						tabFrame.addView(tabView);						
						break;
					}
				}
				// A tab without a view gets a new one with the margin of the last position (length
				// - 1); that matches a tab just made by createTab, whose id is the highest.
				if (!existFlg) {
					ViewGroup layout;
					if (i == 0) {
						// Set active tab
						layout = this.createTabView(tabStatesOrderPriority[i], true);
					} else {
						// Set inactive tab
						layout = this.createTabView(tabStatesOrderPriority[i], false);																						
					}

					//Margin
					FrameLayout marginView = (FrameLayout)layout.findViewById(R.id.layout_tab_margin); 
					this.setTabViewMargin(marginView, tabStatesOrderPriority.length - 1);	

					//Tab title
					TextView tabText = (TextView) layout.findViewById(R.id.txt_tab_title);
					tabText.setText(tabStatesOrderPriority[i].titleText);

					tabFrame.addView(layout);
				}
			}
			fHelper.getAddressBarManagerFragment();
			//Loading display
			this.updateLoading(currentState);
		}
	}

	/**
	 *Designate of tab view margins
	 * @param layout
	 * @param order
	 */
	private void setTabViewMargin(FrameLayout layout, int order) {

		// The left margin is (int)(200 * density / 1.5) * order pixels, shifting each position one
		// step to the right so the tabs overlap in the FrameLayout. Example: density 3.0 gives 400
		// px per step, so order 2 gives 800 px. Fresh LayoutParams (wrap width, match height)
		// always replace the current ones.
		final float displayDensity = this.getActivity().getResources().getDisplayMetrics().density;

		final int MARGIN = 200;
		FrameLayout.LayoutParams layoutParams = 
				(FrameLayout.LayoutParams) layout.getLayoutParams();
		 	Logger.d(DEBUG_TAG, "setTabViewMargin, params=null");
			layoutParams = new FrameLayout.LayoutParams(
							  android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
							  android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			layoutParams.setMargins((int)(MARGIN *(displayDensity / 1.5f)) *  order
					, 0
					, 0
					, 0);		 				
			layout.setLayoutParams(layoutParams);
			layout.requestLayout();

	}

	/**
	 * Close Tab
	 * @param tabId
	 */
	@SuppressWarnings("deprecation")
	public void closeTab(int tabId) {
		// The successor is computed first, while the closed tab is still in the list; getNextTabId
		// also refreshes currentTabId from the priorities.
		Logger.v(DEBUG_TAG, "closeTab");
		
		TabState unneedfulState = this.getTabStateFromTabId(tabId);

		int nextTabId = this.getNextTabId(tabId);

		try{
			// TabHost has no call to remove a single spec, so it is cleared here and the remaining
			// specs are re-added below in list order.
			this.setTabClosingFlag(true); 
			
			myTabHost.setCurrentTab(0);
			myTabHost.clearAllTabs();

			this.setTabClosingFlag(false);
			
			// Destroys the closed tab's WebView, removes its state and renumbers with
			// updatePriority(-1), so the tab first in old priority order is current until
			// changeTab below selects the successor.
			this.destroyTabState(unneedfulState);
			this.debugGetTabIdList();
			Logger.d(DEBUG_TAG, "..., nextTab=" + nextTabId);
			Logger.d(DEBUG_TAG, "..., myTabHost.getCurrentTab" + myTabHost.getCurrentTab());
			
			Logger.d(DEBUG_TAG, "..., myTabHost.getChildCount" + myTabHost.getChildCount());
			Logger.d(DEBUG_TAG, "..., myTabHost.getTabWidget().getChildCount" + myTabHost.getTabWidget().getChildCount());
			
			// Re-add the remaining tabs
			Iterator<TabState> ite = tabStates.iterator();
			while (ite.hasNext()) {
				TabState state = ite.next();
				myTabHost.addTab(state.tabSpec);
			}

		} catch(NullPointerException e) {
			Logger.e("TabManagerFragment#closeTab", e);
		} catch(Exception e) {
			Logger.e("TabManagerFragment", "closeTab", e);
		}
		// With no tab left the activity builds a fresh one; otherwise the successor is selected,
		// which also switches the TabHost and the address bar.
		if (nextTabId == -1) {
			((Login) this.getActivity()).createWebTabs();
		} else {
			this.changeTab(nextTabId);
		}
		invalidateMainTabs();
	
		// After the menu drops the closed tab's entry, the address bar is refreshed for the
		// successor. A special favicon from its WebView wins over the stored bytes, a web page
		// sets its URL, and a blank page clears URL and favicon; the left icon becomes QR for a
		// blank page and home for a web page.
		cMenu.removeAdapter(tabId);
		if((tabStates.size()) >= 1) { 
			TabState nextTabState = this.getTabStateFromTabId(nextTabId);
			AddressBarManagerFragment adr = fHelper.getAddressBarManagerFragment();
			if(nextTabState != null &&
					nextTabState.webView != null && nextTabState.webView.isDestroyWebView() == false) {
				if(nextTabState.webView.getSpecialFaviconData() != null) {
					adr.setFavicon(nextTabState.id, "", nextTabState.webView.getSpecialFaviconData());
				} else {
					if(nextTabState.favicon != null && nextTabState.favicon.length > 0) {
						adr.setFavicon(nextTabState.id, "", BitmapFactory.decodeByteArray(nextTabState.favicon, 0, nextTabState.favicon.length));
					}		
				}
		
				if(!nextTabState.isBlankPage) {
					adr.setUrl(nextTabState.url);			
					if(nextTabState.favicon != null && nextTabState.favicon.length > 0) {
						Bitmap favicon = BitmapFactory.decodeByteArray(nextTabState.favicon, 0, nextTabState.favicon.length);
						adr.setFavicon(nextTabState.id,nextTabState.url, favicon);
					}					
				} else {
					adr.setUrl("");
					adr.setFavicon(nextTabState.id, "", null);
				}
			}
			
			if(nextTabState != null) {
			
				if(nextTabState.isBlankPage) {
					adr.setImg(Global.IC_LEFT_OF_URLEDIT_QR);
				} else {
					adr.setImg(Global.IC_LEFT_OF_URLEDIT_HOME);
				}
			}
	
	}
	}

	private void debugGetTabIdList() {
	}

	/**
	 * Destroy TabState
	 * @param unneedfulState
	 */
	private void destroyTabState(TabState unneedfulState) {
		// Null is ignored. Priorities are renumbered right after removal so invalidateTabs still
		// sees a dense 0..n-1 range.
		if (unneedfulState != null) {
			this.destroyTabStateContent(unneedfulState);
			tabStates.remove(unneedfulState);
			this.updatePriority(-1);
		}
	}

	/**
	 * Destroy TabState contents
	 * @param unneedfulState
	 */
	private void destroyTabStateContent(TabState unneedfulState) {
		// Stops loading and detaches both clients before destroy, so the destroyed WebView no
		// longer reports to the app's handlers; the reference is then cleared. The activity's
		// single favicon task is cancelled whichever tab is destroyed. The state itself stays in
		// tabStates; destroyTabState is what removes it.
		if (unneedfulState != null) {
			if(unneedfulState.favicon != null) {
				if(unneedfulState.favicon != null)unneedfulState.favicon = null;
				unneedfulState.favicon = null;	
			}
			if (unneedfulState.webView != null) {
				unneedfulState.webView.clearCache(false);
				unneedfulState.webView.stopLoading();
				unneedfulState.webView.setWebStopFlag(true);
				unneedfulState.webView.setWebChromeClient(null);
				unneedfulState.webView.setWebViewClient(null);
				this.unregisterForContextMenu(unneedfulState.webView);
				unneedfulState.webView.destroy();
				unneedfulState.webView = null;
			}
			Login login = (Login)this.getActivity();
			if(login != null) {
				if(login.mSPFaviconTask != null) {
					login.mSPFaviconTask.cancel(true);	
					login.mSPFaviconTask.destroyTask();
					login.mSPFaviconTask = null;					
				}			
			}
		}
	}

	@Override
	public void onDetach() {
		Logger.d(DEBUG_TAG, "onDetach");
		
		super.onDetach();

		// Removing through the iterator empties tabStates without a
		// ConcurrentModificationException; the under-tab bar views are released afterward.
		Iterator<TabState> ite = tabStates.iterator();
		while (ite.hasNext()) {
			TabState state = ite.next();
			this.destroyTabStateContent(state);
			ite.remove();
		}
		if(underTabbar != null) {
			Login.cleanupView(underTabbar);
			underTabbar = null;
		}
		if(dummyUnderTabbar != null) {
			Login.cleanupView(dummyUnderTabbar);
			dummyUnderTabbar = null;
		}
		 
	  }

	/**
	 * Set TabView 
	 * @param state
	 * @param isActive
	 * @return FrameLayout
	 */
	private FrameLayout createTabView(TabState state, boolean isActive) {
		// Before inflating, hides the WebView of every tab except this one when it is active, and
		// of all tabs when it is inactive. Each call passes this tab's isBlankPage, not each tab's
		// own. The Integer tag set below is the id that invalidateTabs and getTabView read back.
		Logger.d(DEBUG_TAG, "createTabView, state.id=" + state.id);

		if (tabStates.size() != 0) {
			Iterator<TabState> ite = tabStates.iterator();
			while (ite.hasNext()) {
				TabState st = ite.next();
				if (!(st.equals(state) && isActive)) {
					if(st.webView != null) {
						st.webView.setVisibilityToFlash(false,state.isBlankPage);
					}
				}
			}
		}
		FrameLayout newTabView = (FrameLayout) LayoutInflater.from(this.getActivity().getApplicationContext()).inflate(R.layout.tabs, null);

		//Setup contents depending on active tab or inactive tab.
		newTabView.setTag(Integer.valueOf(state.id));
		this.tabSettings(newTabView, state, isActive);
		return newTabView;
	}

	/**
	 * Set tab contents.
	 * @param tabViewLayout
	 * @param state
	 * @param isActive
	 */
	private void tabSettings(FrameLayout tabViewLayout, TabState state, boolean isActive) {

		// Active tabs get the active image, a long-click listener and a visible close button;
		// inactive tabs get the inactive image, no long click and a hidden close button without a
		// listener. Both keep the tab click listener.
		ImageView tabImageView = (ImageView)tabViewLayout.findViewById(R.id.layout_tab);
		if (isActive) {
			// tabSettings for active tab
			tabImageView.setImageResource(R.drawable.btn_tab_active);

			tabImageView.setOnClickListener(state.tabClickListener);
			tabImageView.setOnLongClickListener(state.tabLongClickListener);

			ImageView btn_tab_close = (ImageView) tabViewLayout.findViewById(R.id.btn_tab_close);
			
			 btn_tab_close.setOnClickListener(state.tabCloseListener);
			 final int tabId = state.id;
					 btn_tab_close.setVisibility(View.VISIBLE);
				
					// Show the tab as pressed while the close button is touched
					btn_tab_close.setOnTouchListener(new View.OnTouchListener() {

						// Shows the tab image pressed while the close button is pressed or dragged
						// on a web page, and unpressed on any other action. Returning false leaves
						// the event to the button, so its click listener still fires.
						public boolean onTouch(View v, MotionEvent event) {
							switch(event.getAction()){
							case MotionEvent.ACTION_MOVE:
								if (!isBlankPage(tabId)) {
									tabImageView.setPressed(true);
								}
								break;
								case MotionEvent.ACTION_DOWN:
								
									if (!isBlankPage(tabId)) {
										tabImageView.setPressed(true);
									}
								break;
							
								default:
									tabImageView.setPressed(false); break;
							}
							
							return false;
						}
					});

		} else {
			// tabSettings for inactive tab (Not active tab)
			tabImageView.setImageResource(R.drawable.btn_tab_inactive);
		
			tabImageView.setOnClickListener(state.tabClickListener);
			tabImageView.setOnLongClickListener(null);

			ImageView btn_tab_close = (ImageView) tabViewLayout.findViewById(R.id.btn_tab_close);
			
			 btn_tab_close.setOnClickListener(null);
			 btn_tab_close.setVisibility(View.GONE);
		}
		TextView tabText = (TextView) tabViewLayout.findViewById(R.id.txt_tab_title);
		tabText.setText(state.titleText);
	}

	/**
	 * Get tab order 
	 * @param tabId
	 * @return
	 */
	public int getTabOrder(int tabId) {
		// Rank of the id among all ids sorted ascending, which is the tab's left-to-right position
		// in the strip; -1 if absent. Example: ids 7, 0, 3 sort to 0, 3, 7, so getTabOrder(3) is
		// 1.
		List<Integer> tabIdList = new ArrayList<Integer>();
		Iterator<TabState> ite = tabStates.iterator();
		while (ite.hasNext()) {
			TabState state = ite.next();
			tabIdList.add(Integer.valueOf(state.id));
		}
		Collections.sort(tabIdList);
		for (int i = 0; i < tabIdList.size(); i++) {
			if (tabIdList.get(i).intValue() == tabId) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Get next tab ID
	 * @param tabId
	 * @return
	 */
	private int getNextTabId(int tabId) {
		// Returns the nearest larger id if one exists, otherwise the largest smaller id, otherwise
		// -1. Example: with ids 0, 2, 5, closing 2 gives 5, closing 5 gives 2, closing 0 gives 2;
		// a lone tab gives -1. It also resets currentTabId to the priority-0 tab's id, or -1.
		int nextTabId= -1;
		if((tabStates.size()) >= 1) {        	
			int[] tabIdList = new int[tabStates.size()];
			this.currentTabId = -1;
			for( int i =  0; i < tabStates.size(); i++) 
			{
				tabIdList[i] = tabStates.get(i).id;
				if (tabStates.get(i).priority == 0) {
					this.currentTabId = tabStates.get(i).id;
				}
				
			}
			Arrays.sort(tabIdList);
			for(int i = 0; i < tabIdList.length; i++) {

						// In ascending order each smaller id overwrites the candidate, and the
						// first larger id replaces it and ends the loop.
						if (tabIdList[i] < tabId) {

							nextTabId = tabIdList[i];
						} else if (tabId < tabIdList[i]) {
							nextTabId = tabIdList[i];
							break;
						}
					}

			Logger.d(DEBUG_TAG, "getNextTabId, nextTabId=" + nextTabId);
			return nextTabId;
		} else {
			this.currentTabId = -1;
			return nextTabId;
		}
	}

	/**
	 * Get new tabID
	 * @return
	 */
	private int getNewTabId() {
		// One more than the largest live id, so 0 for an empty list. Ids of closed tabs can
		// return: closing id 2 out of 0, 1, 2 makes the next new id 2 again. currentTabId is set
		// to the new id before the tab is added.
		int maxId = -1;
		Iterator<TabState> ite = tabStates.iterator();
		while (ite.hasNext()) {
			TabState state = ite.next();
			//Search for maximum ID
			if (maxId < state.id) {
				maxId = state.id;
			}
		}
		maxId++;
		Logger.d(DEBUG_TAG, "getNewTabId, maxId=" + maxId);
		this.debugGetTabIdList();
		this.currentTabId = maxId;
		return maxId;
	}

	/**
	 * Get TabState from TabId
	 * @param tabId
	 * @return
	 */
	private TabState getTabStateFromTabId(int tabId) {
		// Linear search by id; null when no tab has it. Many accessors below use the result
		// without a null check and so need an existing tab id.
		Iterator<TabState> ite = tabStates.iterator();
		while(ite.hasNext()) {
			TabState state = ite.next();
			if (tabId == state.id) {
				return state;
			}
		}
		return null;
	}

	/**
	 * Get TabState from webview 
	 * @param webView
	 * @return
	 */
	private TabState getTabStateFromWebView(CustomWebView webView) {
		// Matches by reference; null when the WebView belongs to no tab.
		Iterator<TabState> ite = tabStates.iterator();
		while(ite.hasNext()) {
			TabState state = ite.next();
			if (webView == state.webView) {
				return state;
			}
		}
		return null;
	}

	/**
	 * Specify loading state
	 * @param state
	 */
	private void updateLoading(TabState state) {
		// Only the current tab drives the address bar spinner. A background tab just records its
		// flag, which invalidateTabs applies once that tab has become current.
		if (state.id == this.getCurrentTabId()) {
			AddressBarManagerFragment adrManager = fHelper.getAddressBarManagerFragment();
			if (state.isPageLoading) {
				adrManager.startLoading();
			} else {
				adrManager.stopLoading();				
			}
		}
	}

	/**
	 * Set loading state
	 * @param webView Target Web View
	 * @param flag enable: true, disable: false 
	 */
	public void setPageLoading(CustomWebView webView, boolean flag) {
		// The WebView must belong to a tab, because the state is used without a null check.
		TabState state = this.getTabStateFromWebView(webView);
		state.isPageLoading = flag;
		this.updateLoading(state);
	}

	/**
	 * Get loading state
	 * @param webView Target Web View
	 * @return enable: true, disable: false
	 */
	public boolean isPageLoading(CustomWebView webView) {
		// A WebView that belongs to no tab reports false.
		final boolean DIFAULT = false;
		TabState state = this.getTabStateFromWebView(webView);
		if (state == null) {
			return DIFAULT;
		} else {
			return state.isPageLoading;
		}
	}

	/**
	 * Get loading state
	 * @param tabId Target Tab ID
	 * @return enable: true, disable: false
	 */
	public boolean isPageLoading(int tabId) {
		final boolean DIFAULT = false;
		TabState state = this.getTabStateFromTabId(tabId);
		if (state == null) {
			return DIFAULT;
		} else {
			return state.isPageLoading;
		}
	}

	/**
	 * ページステータスを設定する
	 * @param tabId
	 * @param status Code
	 */
	public void setPageStatus(int tabId, int status) {
		Logger.v(DEBUG_TAG, "setPageStatus, tabId=" + tabId);
		TabState state = this.getTabStateFromTabId(tabId);
		// The code is stored as given and returned unchanged by getPageStatus; tabId must exist.
		state.pageStatus = status; 
	}
	//その他Webpage処理用 start

	/**
	 * ページステータスを取得する
	 * @param tabId 対象Tab ID
	 * @return ページステータス Code
	 */
	public int getPageStatus(int tabId) {
		Logger.v(DEBUG_TAG, "getPageStatus, tabId=" + tabId);
		TabState state = this.getTabStateFromTabId(tabId);
		return state.pageStatus;
	}

	/**
	 * ファビコン特定URL用Flagを設定する
	 * @param tabId 対象Tab ID
	 * @param specialFaviconFlg
	 */
	public void setSpecialFaviconFlg(int tabId, boolean specialFaviconFlg) {
		Logger.v(DEBUG_TAG, "setSpecialFaviconFlg, tabId=" + tabId);
		TabState state = this.getTabStateFromTabId(tabId);
		// Unknown ids are ignored here, and the matching getter returns false for them.
		if (state != null) {
			state.specialFaviconFlg = specialFaviconFlg; 			
		} 
	}
	
	/**
	 * JavaScriptをoffにするFlagを設定する
	 * @param tabId 対象Tab ID
	 * @param jsoffFlag
	 */
	public void setjsoffFlag(int tabId, boolean jsoffFlag) {
		Logger.v(DEBUG_TAG, "setSpecialFaviconFlg, tabId=" + tabId);
		TabState state = this.getTabStateFromTabId(tabId);
		if (state != null) {
			state.jsoffFlag = jsoffFlag; 			
		} 
	}
	
	/**
	 * u+6emojiデリミタ変換を行うFlagを設定する
	 * @param tabId 対象Tab ID
	 * @param U6emojiFlag
	 */
	public void setU6emojiFlag(int tabId, boolean U6emojiFlag) {
		Logger.v(DEBUG_TAG, "setSpecialFaviconFlg, tabId=" + tabId);
		TabState state = this.getTabStateFromTabId(tabId);
		if (state != null) {
			state.U6emojiFlag = U6emojiFlag; 			
		} 
	}

	/**
	 * ファビコン特定URL用Flag取得
	 * @param tabId 対象Tab ID
	 * @return
	 */
	public boolean getSpecialFaviconFlg(int tabId) {
		Logger.v(DEBUG_TAG, "getSpecialFaviconFlg, tabId=" + tabId);
		TabState state = this.getTabStateFromTabId(tabId);
		if (state == null) {
			return false;
		} else {
			return state.specialFaviconFlg;		
		}
	}
	
	/**
	 * JavaScriptをoffにするFlag取得
	 * @param tabId 対象Tab ID
	 * @return
	 */
	public boolean getjsoffFlag(int tabId) {
		Logger.v(DEBUG_TAG, "getSpecialFaviconFlg, tabId=" + tabId);
		TabState state = this.getTabStateFromTabId(tabId);
		if (state == null) {
			return false;
		} else {
			return state.jsoffFlag;		
		}
	}
	
	/**
	 * u+6emojiデリミタ変換を行うFlag取得
	 * @param tabId 対象Tab ID
	 * @return
	 */
	public boolean getU6emojiFlag(int tabId) {
		Logger.v(DEBUG_TAG, "getSpecialFaviconFlg, tabId=" + tabId);
		TabState state = this.getTabStateFromTabId(tabId);
		if (state == null) {
			return false;
		} else {
			return state.U6emojiFlag;		
		}
	}

	/**
	 * ファビコン特定URLを設定する
	 * @param tabId 対象Tab ID
	 * @param specialFaviconUrl
	 */
	public void setSpecialFaviconUrl(int tabId, String specialFaviconUrl) {
		Logger.v(DEBUG_TAG, "setSpecialFaviconUrl, tabId=" + tabId);
		TabState state = this.getTabStateFromTabId(tabId);
		if (state != null) {
			state.specialFaviconUrl = specialFaviconUrl;
		} 
	}

	/**
	 * ファビコン特定URL取得
	 * @param tabId 対象Tab ID
	 * @return
	 */
	public String getSpecialFaviconUrl(int tabId) {
		Logger.v(DEBUG_TAG, "getSpecialFaviconUrl, tabId=" + tabId);
		TabState state = this.getTabStateFromTabId(tabId);
		if (state == null) {
			return null;
		} else {
			return state.specialFaviconUrl;		
		}
	}

	/**
	 * ファビコン特定サイトを設定する
	 * @param tabId 対象Tab ID
	 */
	public void setSpecialFaviconSite(int tabId, int specialFaviconSite) {
		Logger.v(DEBUG_TAG, "setSpecialFaviconSite, tabId=" + tabId);
		TabState state = this.getTabStateFromTabId(tabId);
		if (state != null) {
			state.specialFaviconSite = specialFaviconSite;
		} 
	}

	/**
	 * ファビコン特定サイト取得
	 * @param tabId 対象Tab ID
	 * @return
	 */
	public int getSpecialFaviconSite(int tabId) {
		Logger.v(DEBUG_TAG, "getSpecialFaviconSite, tabId=" + tabId);
		TabState state = this.getTabStateFromTabId(tabId);
		// Returns FAVICON_DEFAULT unless specialFaviconFlg is set, whatever site value is stored.
		if(state != null && state.specialFaviconFlg) {
			return  state.specialFaviconSite;		
		} else {
			return Global.FAVICON_DEFAULT;
		}
	}
	//その他Webpage処理用 end

	public boolean isUpdateUserAgent(int tabId) {
		// From here on, most per-tab accessors (user agent, flip cancel, record and bookmark
		// modes, bookmark list, history flags) use the state without a null check, so tabId must
		// exist; getBlankLayout, getBlankConfigDto and getHorizontalBarLayout return null instead.
		Logger.v(DEBUG_TAG, "isUpdateUserAgent, tabId=" + tabId);
		TabState state = this.getTabStateFromTabId(tabId);
		return state.updateUserAgent;
	}
	public void setUpdateUserAgent(int tabId, boolean isUpdate) {
		Logger.v(DEBUG_TAG, "setUpdateUserAgent, tabId=" + tabId);
		TabState state = this.getTabStateFromTabId(tabId);
		state.updateUserAgent = isUpdate;
	}

	public ArrayList<View> getBlankLayout(int tabId) {
		Logger.v(DEBUG_TAG, "getBlankLayout, tabId=" + tabId);
		TabState state = this.getTabStateFromTabId(tabId);
		if(state != null) {
			return state.blankLayout;
		} else {
			return null;
		}
		
	}
	public void setBlankLayout(int tabId, ArrayList<View> blankLayout) {
		Logger.v(DEBUG_TAG, "setBlankLayout, tabId=" + tabId);
		TabState state = this.getTabStateFromTabId(tabId);
		state.blankLayout = blankLayout;
	}
	
	public BlankConfigDto getBlankConfigDto(int tabId) {
		Logger.v(DEBUG_TAG, "getBlankConfigDto, tabId=" + tabId);
		TabState state = this.getTabStateFromTabId(tabId);
		if(state != null) {
			return state.blankConfigDto;
		} else {
			return null;
		}
		
	}
	public void setBlankConfigDto(int tabId, BlankConfigDto blankConfigDto) {
		Logger.v(DEBUG_TAG, "setBlankConfigDto, tabId=" + tabId);
		TabState state = this.getTabStateFromTabId(tabId);
		if(state != null) {
			state.blankConfigDto = blankConfigDto;
		}
	}
	
	public boolean getBlankPageFlipCancelFlag(int tabId) {
		Logger.v(DEBUG_TAG, "getBlankPageFlipCancelFlag, tabId=" + tabId);
		TabState state = this.getTabStateFromTabId(tabId);
		return state.blankPageFlipCancelFlag;
	}
	public void setBlankPageFlipCancelFlag(int tabId, boolean cancelFlag) {
		Logger.v(DEBUG_TAG, "setBlankPageFlipCancelFlag, tabId=" + tabId);
		TabState state = this.getTabStateFromTabId(tabId);
		state.blankPageFlipCancelFlag = cancelFlag;
	}
	
	public boolean getRecordDelMode(int tabId) {
		Logger.v(DEBUG_TAG, "getRecordDelMode, tabId=" + tabId);
		TabState state = this.getTabStateFromTabId(tabId);
		return state.recordDelMode;
	}
	public void setRecordDelMode(int tabId, boolean recordDelMode) {
		Logger.v(DEBUG_TAG, "setRecordDelMode, tabId=" + tabId);
		TabState state = this.getTabStateFromTabId(tabId);
		state.recordDelMode = recordDelMode;
	}
	
	public boolean getBookmarkAddMode(int tabId) {
		Logger.v(DEBUG_TAG, "getBookmarkAddMode, tabId=" + tabId);
		TabState state = this.getTabStateFromTabId(tabId);
		return state.bookmarkAddMode;
	}
	public void setBookmarkAddMode(int tabId, boolean bookmarkAddMode) {
		Logger.v(DEBUG_TAG, "setBookmarkAddMode, tabId=" + tabId);
		TabState state = this.getTabStateFromTabId(tabId);
		state.bookmarkAddMode = bookmarkAddMode;
	}
	
	public ArrayList<TabHost.TabSpec> getBmTabList(int tabId) {
		Logger.v(DEBUG_TAG, "getBmTabList, tabId=" + tabId);
		TabState state = this.getTabStateFromTabId(tabId);
		return state.bmTabList;
	}
	public void setBmTabList(int tabId, ArrayList<TabHost.TabSpec> bmTabList) {
		Logger.v(DEBUG_TAG, "setBmTabList, tabId=" + tabId);
		TabState state = this.getTabStateFromTabId(tabId);
		state.bmTabList = bmTabList;
	}
	
	public boolean getHistRecordFlg(int tabId) {
		Logger.v(DEBUG_TAG, "getHistRecordFlg, tabId=" + tabId);
		TabState state = this.getTabStateFromTabId(tabId);
		return state.histRecordFlg;
	}
	public void setHistRecordFlg(int tabId, boolean f) {
		Logger.v(DEBUG_TAG, "setHistRecordFlg, tabId=" + tabId);
		TabState state = this.getTabStateFromTabId(tabId);
		state.histRecordFlg = f;
	}
	
	public int getBlankBmManage(int tabId) {
		Logger.v(DEBUG_TAG, "getHistRecordFlg, tabId=" + tabId);
		TabState state = this.getTabStateFromTabId(tabId);
		return state.blank_bm_manage;
	}
	public void setBlankBmManage(int tabId, int f) {
		Logger.v(DEBUG_TAG, "setHistRecordFlg, tabId=" + tabId);
		TabState state = this.getTabStateFromTabId(tabId);
		state.blank_bm_manage = f;
	}
	
	/**
	 * The bar stored here is the one changeTab updates with loadProgress when switching to a web
	 * page.
	 */
	public void setHorizontalBarLayout(int tabId, ProgressBar horizontalBarLayout) {
		Logger.v(DEBUG_TAG, "setBlankLayout, tabId=" + tabId);
		TabState state = this.getTabStateFromTabId(tabId);
		state.horizontalBarLayout = horizontalBarLayout;
	}
	public View getHorizontalBarLayout(int tabId) {
		TabState state = this.getTabStateFromTabId(tabId);
		if(state != null) {
			return state.horizontalBarLayout;
		} else {
			return null;
		}
	}
	
	public String getPrevUrl(int tabId) {
		final TabState state = this.getTabStateFromTabId(tabId);
				return state.prevURL;
	}
	public void setPrevUrl(int tabId, String prevUrl) {
		final TabState state = this.getTabStateFromTabId(tabId);
			state.prevURL = prevUrl.toString();			

	}
	
	public int getVPpos(int tabId) {
		final TabState state = this.getTabStateFromTabId(tabId);
		
		return state.vpPos;
	}
		public void setVPpos(int tabId, int pos) {
			// The position goes both to the tab and to its BlankConfigDto page_no, so
			// setBlankConfigDto must have been called for this tab first.
			final TabState state = this.getTabStateFromTabId(tabId);
			final BlankConfigDto cfg = this.getBlankConfigDto(tabId);
			
			//VPpos state
			state.vpPos = pos;	
			cfg.page_no = pos;
		}
		
		public boolean isBlankPage(int tabId) {
			final boolean DIFAULT = false;
			final TabState state = this.getTabStateFromTabId(tabId);
			// Unknown tab ids count as not blank.
			if (state == null) {
				return DIFAULT;
			} else {
				return state.isBlankPage;
			}
		}
		
		public void setBlankPage(int tabId, boolean isBlankPage) {
			final TabState state = this.getTabStateFromTabId(tabId);
			state.isBlankPage = isBlankPage;
		}
		
	public ViewGroup getCurrentTabContent(int tabId) {
		// Returns the content of whichever tab id is passed, current or not.
		TabState state = this.getTabStateFromTabId(tabId);
		return state.tabContent;
	}
	public ViewGroup getTabView(int tabId) {
		ViewGroup tabView = null;
		// Finds the strip view by its Integer tag; null when the tab has no view yet.
		FrameLayout tabFrame = (FrameLayout) mainTabs.findViewById(R.id.tabFrame);

		ViewGroup tmpTabView;
		for (int i = 0, len = tabFrame.getChildCount(); i < len; i++) {
			tmpTabView = (ViewGroup) tabFrame.getChildAt(i);
			if (tabId == ((Integer)tmpTabView.getTag()).intValue()) {
				tabView = tmpTabView;
				break;
			}
		}
		return tabView;
	}
	
	/**
	 * Save State of Website (Store before shutdown) 
	 */
	public void saveTabsWebSite() {

		// Writes the non-blank tabs' URLs to slots 0, 1, 2... in id order, plus the slot of the
		// current tab; restoreTabsWebSite reads them back. Only slots below TABS_MAX are cleared
		// first. Every tab must have a WebView here.
		for(int i = 0; i < Global.TABS_MAX; i++) {
			pref.removePreferences("pref_page_url" + String.valueOf(i) );

		}
		pref.removePreferences("pref_page_current_tab_id" );
		
		int cnt = tabStates.size();
		// Sorting by id makes slot numbers follow the strip's left-to-right order; note that this
		// reorders tabStates itself.
		Collections.sort(tabStates, new Comparator<TabState>() {
			public int compare(TabState lhs, TabState rhs) {
				int com;
				if(lhs.id < rhs.id) {
					com = -1;
					Logger.d(lhs.id + " < " + rhs.id );
				} else {
					com = 1;
					Logger.d(lhs.id + " >= " + rhs.id );
				}
				return com;
			}
		});
		int index = 0;
		int current_tab_no = 0;
		// current_tab_no stays 0 when the current tab is blank or has no URL. Example: id 0 (web),
		// id 1 (blank), id 2 (web, current) fill slots 0 and 1 and store current slot 1.
		for(int i = 0; i < cnt; i++) {
			String url = tabStates.get(i).webView.getUrl();
			if(url != null && !url.equals("") && tabStates.get(i).isBlankPage == false) {
				pref.saveString(url, "pref_page_url" + String.valueOf(index));
				pref.saveString(url, "pref_page_url" + String.valueOf(index), true );
				if(tabStates.get(i).priority == 0) {
				
					current_tab_no = index;
				}
				index++;
			}
		}
		pref.saveInt(current_tab_no, "pref_page_current_tab_id");
		pref.saveInt(current_tab_no, "pref_page_current_tab_id", true);
	}
	public void restoreTabsWebSite() {
		Login activity = (Login) this.getActivity();
		// -1 means no current slot was saved, which falls back to one empty tab. Otherwise slot 0
		// is always opened, even without a URL, and reading stops at the first missing slot after
		// it: slots 0 and 1 give two tabs and stop at slot 2.
		int restoreCurrentTabId = pref.getInt("pref_page_current_tab_id" , -1);
		activity.setRestoreTabFlg(true);
	 	activity.setRestoreCurrentTabId(restoreCurrentTabId);			
 	 	int index = 0;
		int new_CurrentTabId = -1;
		final int curTabId;
		int tabId = -1;
		if(restoreCurrentTabId != -1) {
			do {
				//Website
				String url = pref.getString("pref_page_url" + String.valueOf(index), null);
	
			if(url == null && index != 0) {
					break;
				}
				tabId = activity.createWebTabs(url, true);		
				if(restoreCurrentTabId == index) {
					
					new_CurrentTabId = tabId;			
				}
				index++;
			} while (true);
			// The last created id goes to the activity. The saved current slot's tab is selected
			// right away, while the strip scroll is posted and runs afterward.
			activity.setRestoreLastTabId(tabId);
			if(new_CurrentTabId != -1) {
				curTabId = new_CurrentTabId;
				Handler h = new Handler(this.getActivity().getMainLooper());
				h.post(new Runnable(){
			        public void run(){        
			        	int tabIdx = getTabOrder(curTabId);
		  				// Each step is half the screen width less 50 px, minus 10 dp per rank.
		  				// Example: width 1080 and density 3 give tabWidth 515, so rank 2 scrolls
		  				// to 1030 - 60 = 970.
		  				int tabWidth = (getActivity().getWindowManager().getDefaultDisplay().getWidth() - 50) / 2;

		  				//"Scroll position correction"
		        		HorizontalScrollView hsv1 = (HorizontalScrollView) mainTabs.findViewById(R.id.tabScroll);
		           		
		  				float scale = getActivity().getResources().getDisplayMetrics().density;
		  				 
		  				int tabPos = tabWidth * tabIdx
		  	 					- Math.abs(((int) (10 * scale)))
		  						* tabIdx;
		  				hsv1.scrollTo(tabPos, 0);
		        }
				});
				this.changeTab(new_CurrentTabId);
			}
		}else{
		activity.createWebTabs(null, false);
		}
	}

	public void restoreSaveInstance(Bundle savedInstanceState) {
		Login activity = (Login) this.getActivity();
		// Reads the keys saveTabsState writes: c_tab, the current slot, and max_tab, the count.
		// Each slot's Bundle is restored into a new WebView before the activity turns it into a
		// tab. Without c_tab, which saveTabsState omits when every tab is blank, one default tab
		// is created.
		int restoreCurrentTabId = savedInstanceState.getInt("c_tab", -1);
		int max_tab = savedInstanceState.getInt("max_tab", 0);
 	 	int index = 0;
		int new_CurrentTabId = -1;
		final int curTabId;
		int tabId = -1;
		if(restoreCurrentTabId != -1) {
			do {
				//Website
				if(index >= max_tab) {
					break;
				}
				Bundle b = savedInstanceState.getBundle("website" + index);
				CustomWebView v = activity.newWebView();
				v.restoreState(b);
				
				tabId = activity.createWebTabs(null, false,v);		
				if(restoreCurrentTabId == index) {
					
					new_CurrentTabId = tabId;			
				}
				index++;
			} while (true);
			if(new_CurrentTabId != -1) {
				curTabId = new_CurrentTabId;
				Handler h = new Handler(this.getActivity().getMainLooper());
				h.post(new Runnable(){
			        public void run(){        
			        	int tabIdx = getTabOrder(curTabId);
		  				int tabWidth = (getActivity().getWindowManager().getDefaultDisplay().getWidth() - 50) / 2;

		  				//"Scroll position correction"
		        		HorizontalScrollView hsv1 = (HorizontalScrollView) mainTabs.findViewById(R.id.tabScroll);
		           		
		  				float scale = getActivity().getResources().getDisplayMetrics().density;
		  				 
		  				int tabPos = tabWidth * tabIdx
		  	 					- Math.abs(((int) (10 * scale)))
		  						* tabIdx;
		  				hsv1.scrollTo(tabPos, 0);
		        }
				});
				this.changeTab(new_CurrentTabId);
			}
		}else{
		activity.createWebTabs();
		}
	}

	/**
	 * -1 is ignored. The tab is selected right away and the same half-screen scroll used by the
	 * restore methods is posted, so the scroll runs after the switch.
	 */
	public void moveToTab(final int tabId ) {
		if(tabId != -1) {
			Handler h = new Handler(this.getActivity().getMainLooper());
			h.post(new Runnable(){
		        public void run(){        
		        	int tabIdx = getTabOrder(tabId);
	  				int tabWidth = (getActivity().getWindowManager().getDefaultDisplay().getWidth() - 50) / 2;

	  				//"Scroll position correction"
	        		HorizontalScrollView hsv1 = (HorizontalScrollView) mainTabs.findViewById(R.id.tabScroll);
	           		
	  				float scale = getActivity().getResources().getDisplayMetrics().density;
	  				 
	  				int tabPos = tabWidth * tabIdx
	  	 					- Math.abs(((int) (10 * scale)))
	  						* tabIdx;
	  				hsv1.scrollTo(tabPos, 0);
	        }
			});
	
			this.changeTab(tabId );
		}
	}
	
	/**
	 * Only non-blank tabs are saved, in id order, each WebView's state in its own Bundle under
	 * "website<n>", so those tabs need a WebView. max_tab and c_tab are written only when at least
	 * one tab was saved.
	 */
	public void saveTabsState(Bundle savedInstanceState) {
		int cnt = tabStates.size();
		Collections.sort(tabStates, new Comparator<TabState>() {
			public int compare(TabState lhs, TabState rhs) {
				int com;
				if(lhs.id < rhs.id) {
					com = -1;
					Logger.d(lhs.id + " < " + rhs.id );
				} else {
					com = 1;
					Logger.d(lhs.id + " >= " + rhs.id );
				}
				return com;
			}
		});
		int index = 0;
		int current_tab_no = 0;
		for(int i = 0; i < cnt; i++) {
			if(tabStates.get(i).isBlankPage == false) {
				Bundle bundle = new Bundle();
				tabStates.get(i).webView.saveState(bundle);
				savedInstanceState.putBundle("website" + index, bundle);
				if(tabStates.get(i).priority == 0) {
				
					current_tab_no = index;
				}
				index++;
			}
		}
		if(index > 0) {
			savedInstanceState.putInt("max_tab", index);
			savedInstanceState.putInt("c_tab", current_tab_no);
		}
	}
	
	/**
	 * Same slot scheme as saveTabsWebSite but under separate pref_abnomal_ keys, so the two saved
	 * sets never overwrite each other.
	 */
	public void saveTabsWebSiteForAbnomal() {

		for(int i = 0; i < Global.TABS_MAX; i++) {
			pref.removePreferences("pref_abnomal_page_url" + String.valueOf(i) );

		}
		pref.removePreferences("pref_abnomal_page_current_tab_id" );
		
		int cnt = tabStates.size();
		Collections.sort(tabStates, new Comparator<TabState>() {
			public int compare(TabState lhs, TabState rhs) {
				int com;
				if(lhs.id < rhs.id) {
					com = -1;
					Logger.d(lhs.id + " < " + rhs.id );
				} else {
					com = 1;
					Logger.d(lhs.id + " >= " + rhs.id );
				}
				return com;
			}
		});
		int index = 0;
		int current_tab_no = 0;
		for(int i = 0; i < cnt; i++) {
			String url = tabStates.get(i).webView.getUrl();

			if(url != null && !url.equals("") && tabStates.get(i).isBlankPage == false) {
				pref.saveString(url, "pref_abnomal_page_url" + String.valueOf(index));
				pref.saveString(url, "pref_abnomal_page_url" + String.valueOf(index), true );
				if(tabStates.get(i).priority == 0) {
				
					current_tab_no = index;
				}
				index++;
			}
		}
		pref.saveInt(current_tab_no, "pref_abnomal_page_current_tab_id");
		pref.saveInt(current_tab_no, "pref_abnomal_page_current_tab_id", true);
	}
	public void restoreTabsState(Login activity, Bundle savedInstanceState) {
		
		        		// Hands the restoreCurrentTabId field and the restore flag to the
		        		// activity, then lets the activity create its tabs.
		        		activity.setRestoreTabFlg(true);
	        	activity.setRestoreCurrentTabId(restoreCurrentTabId);
	        	activity.createWebTabs();		
	}
	
	public void restoreTabsWebSiteForAbnormal() {
		Login activity = (Login) this.getActivity();
	 	// Each slot is deleted right after it is read, but the current-slot key is kept, so a
	 	// second call opens a single tab with no URL.
	 	int restoreCurrentTabId = pref.getInt("pref_abnomal_page_current_tab_id" , -1);
        activity.setRestoreTabFlg(true);
	 	activity.setRestoreCurrentTabId(restoreCurrentTabId);			
 	 	int index = 0;
		int new_CurrentTabId = -1;
		final int curTabId;
		int tabId = -1;
		if(restoreCurrentTabId != -1) {
			do {
				//Website
				String url = pref.getString("pref_abnomal_page_url" + String.valueOf(index), null);
				pref.removePreferences("pref_abnomal_page_url" + String.valueOf(index) );
			if(url == null && index != 0) {
					break;
				}
				tabId = activity.createWebTabs(url, true);		
				if(restoreCurrentTabId == index) {
					
					new_CurrentTabId = tabId;			
				}
				index++;
			} while (true);
			activity.setRestoreLastTabId(tabId);
			if(new_CurrentTabId != -1) {
				curTabId = new_CurrentTabId;
				Handler h = new Handler(this.getActivity().getMainLooper());
				h.post(new Runnable(){
			        public void run(){        
			        	int tabIdx = getTabOrder(curTabId);
		  				int tabWidth = (getActivity().getWindowManager().getDefaultDisplay().getWidth() - 50) / 2;

		  				//"Scroll position correction"
		        		HorizontalScrollView hsv1 = (HorizontalScrollView) mainTabs.findViewById(R.id.tabScroll);
		           		
		  				float scale = getActivity().getResources().getDisplayMetrics().density;
		  				 
		  				int tabPos = tabWidth * tabIdx
		  	 					- Math.abs(((int) (10 * scale)))
		  						* tabIdx;
		  				hsv1.scrollTo(tabPos, 0);
		        }
				});
				this.changeTab(new_CurrentTabId);
			}
		}else{
		activity.createWebTabs();
		}
	}

	/**
	 * Only the WebView's special favicon is shown here; nothing changes when it has none. The tab
	 * must have a WebView.
	 */
	public void setTitleBarFavicon(final int tabId, String url) {
		AddressBarManagerFragment adrManager = fHelper.getAddressBarManagerFragment();
		fHelper.getTabManagerFragment();				
		TabState state = this.getTabStateFromTabId(tabId);
		if(state != null) {

			Bitmap bm = state.webView.getSpecialFaviconData();
			if(bm != null) {
				adrManager.setFavicon(state.id, url, bm);
			}
		}
	}
	
	public void showUnderTabBar() {
		// The dummy view takes the bar's place whenever the bar is hidden, and the reverse in
		// hideUnderTabBar.
		underTabbar.setVisibility(View.VISIBLE);
	dummyUnderTabbar.setVisibility(View.GONE);
	}
	/**
	 * Both views are looked up in mainTabs by onAttach and are released and nulled by onDetach.
	 */
	ImageView underTabbar;
	View dummyUnderTabbar;

	public void hideUnderTabBar() {
		underTabbar.setVisibility(View.GONE);
		dummyUnderTabbar.setVisibility(View.VISIBLE);
	}
	public void setFromBlankPage(int tabID, boolean originalFlag) {
		TabState state = this.getTabStateFromTabId(tabID);
		state.isFromBlankPage = originalFlag;
	}
	public boolean isFromBlankPage(int tabID) {
		TabState state = this.getTabStateFromTabId(tabID);
		return state.isFromBlankPage;
	}
	/**
	 * Keeps each URL at most once, newest first: an existing entry with the same URL is removed,
	 * then the new one goes to index 0. Example: history b, a plus a gives a, b. Unknown tab ids
	 * are ignored.
	 */
	public void setHistoryItem(int tabID,String title, String url, byte[] favicon) {
		TabState state = this.getTabStateFromTabId(tabID);
		if (state != null) {
			//既にある場合は削除する
			int cnt = state.historyItems.size();
			for(int i = 0; i < cnt; i++) {
				if(state.historyItems.get(i).url.equals(url)) {
					state.historyItems.remove(i);
					break;
				}
			}
			HistoryDto hDto = new HistoryDto();
			hDto.tab = tabID;
			hDto.title = title;
			hDto.url = url;
			hDto.favicon_data = favicon;
			state.historyItems.add(0,hDto);
		}  
	}
	public ArrayList<HistoryDto> getHistoryItems(int tabID) {
		TabState state = this.getTabStateFromTabId(tabID);
		return state.historyItems;
	}
	public void removeHistoryItems(int tabID) {
		TabState state = this.getTabStateFromTabId(tabID);
		state.historyItems.clear();
	}
	public void setUrl(int tabID,String url) {
		TabState state = this.getTabStateFromTabId(tabID);
		state.url = url;
	}
	public String getUrl(int tabID) {
		TabState state = this.getTabStateFromTabId(tabID);
		// An unknown tab id yields an empty string rather than null.
		return (state != null ? state.url : "");
	}
	
	public void setTabClosingFlag (boolean tabClosingFlag) {
		this.tabClosingFlag = tabClosingFlag;
	}
	public boolean isTabClosingFlag() {
		return tabClosingFlag;
	}

	public void setProgressCount(int tabId,int progress) {
		TabState state = this.getTabStateFromTabId(tabId);
		state.progressCount = progress;
	}
	public boolean getAppleTouchIconFlg(int tabID) {
		TabState state = this.getTabStateFromTabId(tabID);
		return(state != null ? state.appleTouchIconFlag : false);
	}

	public int getProgressCount(int tabId) {
		TabState state = this.getTabStateFromTabId(tabId);
		return state.progressCount;
	} 

	public void setIsLongPressOpenNewTab(int tabId, boolean isLongPressOpenNewTab) {
		TabState state = this.getTabStateFromTabId(tabId);
		state.isLongPressOpenNewTab = isLongPressOpenNewTab;
	}
	public boolean isLongPressOpenNewTab(int tabId) { 
		TabState state = this.getTabStateFromTabId(tabId);
		return state.isLongPressOpenNewTab;
	}
	
	public void setIntentBackType(int tabId, boolean isIntentBack) { 
		TabState state = this.getTabStateFromTabId(tabId);
		state.intentBackType = isIntentBack;
	}
	public boolean getIntentBackType(int tabId) {
		TabState state = this.getTabStateFromTabId(tabId);
		return state.intentBackType;
	}
	
	public void setTabMoveRightEdgeFlag(boolean tabMoveRightEdgeFlag) { 
		this.tabMoveRightEdgeFlag = tabMoveRightEdgeFlag;
	}

	public boolean isNullTabState(int tabId) {
		 TabState state = this.getTabStateFromTabId(tabId);
		 if(state == null) {
			return true;
		 } else {
			return false;
		 }
	}
	
	public void setMyCustomMenu(MyCustomMenu cMenu) {
		this.cMenu = cMenu;
	}
	
	public boolean isTouchedMainTabs(MotionEvent ev) {
		boolean ret = false;
		final CustomWebView tmpWv = getWebView(this.getCurrentTabId());

		// False whenever there is no current WebView; otherwise the touch point is tested against
		// a rectangle built from mainTabs' size and the WebView's vertical scroll.
		if (tmpWv != null) {
			if(new Rect(0, tmpWv.getScrollY()
					, tmpWv.getScrollY() + mainTabs.getWidth()
					, mainTabs.getHeight()).contains((int)ev.getX(), (int)ev.getY())
		)	
				{
				ret = true;
				}
		}
		return ret;
		
	}

	public int getTabsHeight() {
			
			return mainTabs.getHeight();		
	}

	public int getTabStateCount() {
		// A null list counts as zero tabs; getTabLength gives the same count.
		return (tabStates != null ? tabStates.size() : 0);
	}
	
	public ViewGroup getMainTabs() {
		return mainTabs;
	}

	public CustomWebView getWebView(int tabId) {
		TabState state = this.getTabStateFromTabId(tabId);
		return (state != null ? state.webView : null);
	}

	public void setAppleTouchIconFlg(int tabId, boolean appleFlg) {
		TabState state = this.getTabStateFromTabId(tabId);
		if(state != null) state.appleTouchIconFlag = appleFlg;
	}

	public void saveUrlList() {
		Iterator<TabState> ite = tabStates.iterator();
		while (ite.hasNext()) {
			TabState st1 = ite.next();
			if(st1.isBlankPage==false){
				CustomWebView tmpWebView = st1.webView;
				if (tmpWebView != null) {			
					Logger.v("SAVE_URL"
							, tmpWebView.getUrl());

				} 
			}
		}
	}
	
	public Bitmap getAddressBarOfFavicon(int tabId) {
		   	final TabState state = this.getTabStateFromTabId(tabId);
		   	if(state != null && state.favicon != null && state.favicon.length > 0) {
		   		return  BitmapFactory.decodeByteArray(state.favicon, 0, state.favicon.length);
		   	}
			return null;
				
	}
			
	public void setAddressBarOfFavicon(int tabId, Bitmap bm) {
		final TabState state = this.getTabStateFromTabId(tabId);
		fHelper.getAddressBarManagerFragment();
		if(state != null) {
			
			// A null bitmap clears the stored favicon, and a non-null bitmap is ignored while the
			// page is loading. Otherwise the bitmap is stored as bytes through the activity and
			// decoded again on every read.
			if(bm == null || state.isPageLoading) {
				if(bm == null && state.favicon != null) {
					//1.faviconがBlank page のfaviconに戻された場合 
					state.favicon = null;
				} else {
					//2.loading中
				}
			} else {
				final Login login = (Login) this.getActivity();
				state.favicon = login.getByteArrayFromBitmap(bm, null, false, false);
			}
		}	
	}

	public int getLoadProgress(int tabId) {
		final TabState state = this.getTabStateFromTabId(tabId);
		// -1 for an unknown tab.
		return (state != null ? (int)state.loadProgress : -1);
	}

	public void setLoadProgress(int tabId, int progress) {
		final TabState state = this.getTabStateFromTabId(tabId);
		if(state != null) {
			// Stored as a byte, so only values from -128 to 127 round-trip; a 0 to 100 percentage
			// fits.
			state.loadProgress = (byte) progress;
		}
	}

	public String getHtmlSource(int tabId) {
		final TabState state = this.getTabStateFromTabId(tabId);
		return (state != null ? state.html : "");
	}

	public void setHtmlSource(int tabId, String html) {
		final TabState state = this.getTabStateFromTabId(tabId);
		if(state != null) {
			// Null is stored as an empty string, and getHtmlSource also returns an empty string
			// for unknown tabs.
			if(html != null) {
				state.html = html.toString();
			} else {
				state.html = "";
			}
		}
	}

	public void setCurrentRecordBitmap(int tabId, Bitmap bmout_record) {
		final TabState state = this.getTabStateFromTabId(tabId);
		if(state != null) {
			// A non-null bitmap replaces the reference without recycling the previous one; null
			// recycles the held bitmap, unless already recycled, and clears it.
			if(bmout_record != null) {
				state.bmRecordTemp = bmout_record;
			} else {
				if(state.bmRecordTemp != null) {
					if(!state.bmRecordTemp.isRecycled()) {
						state.bmRecordTemp.recycle();
					}
					state.bmRecordTemp = null;
				}
			}
		}
			
	}

	public Bitmap getCurrentRecordBitmap(int tabId) {
		final TabState state = this.getTabStateFromTabId(tabId);
		return (state != null ? state.bmRecordTemp : null);
	}

	public int isHelpPageOpened(String help_url) {
		if(tabStates != null) {
			
			// Returns the id of the first tab in list order whose stored URL matches exactly, or
			// -1; a null help_url never matches.
			for(int i = 0; i < tabStates.size(); i++) {
				final TabState state = tabStates.get(i);
			
				if(state != null && help_url != null) {
					if(help_url.contentEquals(state.url)) {
						return state.id;
					}
				}
				
			} 
		}
		return -1;
	}

	public void changeLastTab() {
		if(tabStates != null) {
			// Picks the last element in list order, which depends on whichever sort of tabStates
			// ran last.
			this.changeTab(tabStates.get(tabStates.size() - 1).id);
		}
		
	}
	public int isBlankPageTabFirst() {
		if(tabStates != null && tabStates.size() > 0) {
			// Id of the first blank tab in list order, or -1.
			for(int i = 0; i < tabStates.size(); i++) {
				final TabState state = tabStates.get(i);
			
				if(state != null && state.isBlankPage) {
					return state.id;
				}
				
			} 
		}
		return -1;
	}
	
	public int getTabLength() {
		return (tabStates != null ? tabStates.size() : 0);
	}

	public String getAppleTouchIconUrl(int tabId) {
		final TabState state = this.getTabStateFromTabId(tabId);
		return (state != null ? state.appleTouchIconUrl : "");
	}
	public void setAppleTouchIconUrl(int tabId, String appleTouchIconUrl) {
		final TabState state = this.getTabStateFromTabId(tabId);
		if(state != null) {
			state.appleTouchIconUrl = appleTouchIconUrl;
		}
	}

	public void drawThumbnail(int tabId, Canvas c) {
		final CustomWebView webView = this.getWebView(tabId);
		// An unknown tab draws nothing; a CustomWebView draws through drawContent.
		if(webView != null) {
			if(webView instanceof CustomWebView) {
				webView.drawContent(c);
			} else {  
				webView.draw(c);
			}
		}
	}

	public void updateTextSize() {
	 	 final Iterator<TabState> ite = tabStates.iterator();
	 	 final WebSettings.TextSize[] textSize = {
	             WebSettings.TextSize.SMALLEST,
	             WebSettings.TextSize.SMALLER,
	             WebSettings.TextSize.NORMAL,
	             WebSettings.TextSize.LARGER,
	             WebSettings.TextSize.LARGEST
	     };
	     // The preference counts from the large end: 0 selects LARGEST, the default 2 NORMAL and 4
	     // SMALLEST. Values outside 0 to 4 throw ArrayIndexOutOfBoundsException. Every tab that
	     // has a WebView gets the size and is invalidated.
	     final WebSettings.TextSize size = textSize[4 - pref.getInt("pref_setup_web_text_size", 2 )];
	     while (ite.hasNext()) {
	    	 final TabState state = ite.next();
	    	 if(state != null && state.webView != null) {
	     			state.webView.getSettings().setTextSize(size); 
	    		state.webView.invalidate(); 
	    	 }
	    }
	}
}
