/*
 * Plain holder for one theme's resources, filled field by field by ThemeManager.getThemeResources
 * in this package.
 */
package jp.selvania.co.natar.theme;

import android.graphics.drawable.Drawable;

public class ThemeData {
    String name = null;
    Integer background = null;
    Integer header = 0;
    Drawable button = null;
    Drawable check = null;
    Drawable radio = null;
    Drawable progress = null;
    Drawable icon = null;
}
