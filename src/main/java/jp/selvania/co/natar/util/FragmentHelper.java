/*
 * Looks up the tab manager and address bar manager fragments by their fixed tags, through
 * whichever fragment manager the helper was built with. A helper built from an activity uses that
 * activity's support fragment manager; one built from a fragment uses the fragment's own manager.
 */
package jp.selvania.co.natar.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import jp.selvania.co.natar.tab.AddressBarManagerFragment;
import jp.selvania.co.natar.tab.TabManagerFragment;

public class FragmentHelper {
	/**
	 * These tags must match the ones used when the fragments were added, or the lookups return
	 * null.
	 */
	public final static String TAG_TAB_MANAGER = "tag_tabManager";
	public final static String TAG_ADDRESS_BAR_MANAGER = "tag_addressbarManager";

	private FragmentActivity mActivity = null;
	private Fragment mFragment = null;

	public FragmentHelper(Fragment frg) {
		mFragment = frg;
	}
	public FragmentHelper(FragmentActivity activity) {
		mActivity = activity;
	}
	/**
	 * @return TabManagerFragment
	 */
	public TabManagerFragment getTabManagerFragment() {
		FragmentManager fm = fragmentManagerFactory();
		// Returns null when there is no manager or no fragment under the tag; a fragment of
		// another type under this tag would fail the cast.
		return fm == null ? null : (TabManagerFragment)fm.findFragmentByTag(FragmentHelper.TAG_TAB_MANAGER);
	}

	/**
	 * @return AddressBarManagerFragment
	 */
	public AddressBarManagerFragment getAddressBarManagerFragment() {
		FragmentManager fm = fragmentManagerFactory();
		return fm == null ? null : (AddressBarManagerFragment)fm.findFragmentByTag(FragmentHelper.TAG_ADDRESS_BAR_MANAGER);
	}

	private FragmentManager fragmentManagerFactory() {
		// Each constructor sets only one field, so only one branch applies. A fragment that is not
		// attached has no manager, which gives null.
		return mActivity != null ? mActivity.getSupportFragmentManager() :
				mFragment != null ? mFragment.getFragmentManager() : null;
	}
}
