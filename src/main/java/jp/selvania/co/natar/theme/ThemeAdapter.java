/*
 * Shows a list of ThemeListData entries as rows with an icon, a title and a radio button, reusing
 * recycled row views where it can.
 */
package jp.selvania.co.natar.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import jp.selvania.co.natar.R;

public class ThemeAdapter extends ArrayAdapter<ThemeListData> {
	private LayoutInflater mInflator;
	/**
	 * This is the same list reference handed to the superclass, and getView reads it by position.
	 */
	private List<ThemeListData> mItems;

	public ThemeAdapter(Context context, int resource,
			List<ThemeListData> objects) {
		super(context, resource, objects);
		mItems = objects;
		mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			// A row is inflated only when no recycled view is offered. Passing a null parent means
			// the row's root layout parameters are not taken from the list.
			v = mInflator.inflate(R.layout.theme_list_row, null);
		}
        ImageView image = (ImageView) v.findViewById(R.id.ThemeIcon);
        Drawable icon = mItems.get(position).icon;
        // A null icon or name leaves that view as it already is, which for a recycled row is the
        // earlier row's content.
        if (icon != null) {
            image.setImageDrawable(icon);
        }
        TextView title = (TextView) v.findViewById(R.id.ThemeTitle);
        String name = mItems.get(position).themeName;
        if (name != null) {
            title.setText(name);
        }
        RadioButton select = (RadioButton) v.findViewById(R.id.ThemeSelect);
        boolean checked = mItems.get(position).select;
        // The radio state is always written, true or false, so a recycled row never keeps an old
        // check.
        select.setChecked(checked);
		return v;
	}
}
