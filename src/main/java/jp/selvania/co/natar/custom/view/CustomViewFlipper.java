/*
 * Plain ViewFlipper subclass whose two-argument constructor lets it be declared in XML layouts; it
 * adds no behavior of its own.
 */
package jp.selvania.co.natar.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * レイアウトから指定するViewFlipper
 */
public class CustomViewFlipper extends ViewFlipper {

	public CustomViewFlipper(Context context) {
		super(context);
	}

	public CustomViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
