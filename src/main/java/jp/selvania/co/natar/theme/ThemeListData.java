/*
 * Holds one row of the theme list: icon, theme name and whether it is selected, with public fields
 * and matching setters.
 */
package jp.selvania.co.natar.theme;

import android.graphics.drawable.Drawable;

/**
 * テーマ一覧の1行
 */
public class ThemeListData {
    public Drawable icon;
    public String themeName;
    public boolean select;

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
