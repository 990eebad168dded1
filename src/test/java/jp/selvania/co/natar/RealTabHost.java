/*
 * Registers empty shadows for TabHost and TabSpec, so calls on them run the framework classes' own
 * code and not Robolectric's shadow code.
 */
package jp.selvania.co.natar;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps tabs in a list of its own and never puts a tab's content
 * into the tab host; these empty shadows (robolectric.properties) let Android's TabHost and
 * TabSpec run as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
