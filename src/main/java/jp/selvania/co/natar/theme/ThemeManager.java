/*
 * Finds installed theme packages and reads named resources out of them by opening each package's
 * context. searchTheme yields package names. getThemeHeader and getThemeResources take one of
 * those names and gather its string, integer and drawable resources through three lookup methods
 * that share one pattern. Each lookup opens a fresh package context and resolves the resource by
 * name, so a missing package or resource gives null rather than an exception.
 */
package jp.selvania.co.natar.theme;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import jp.selvania.co.natar.util.Logger;

public class ThemeManager {
	/**
	 * The app's own context, used only to reach the package manager and to create other packages'
	 * contexts.
	 */
	Context context = null;

    public ThemeManager(Context c) {
		context = c;
	}

    public ArrayList<String> searchTheme() {
    	ArrayList<String> themeList = new ArrayList<String>();
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> list = pm.getInstalledApplications(0);
        for (ApplicationInfo ai : list) {
            // This is a contains test, not a prefix test, so any package name holding the fixed
            // substring anywhere is listed.
            if (ai.packageName.indexOf("jp.co.kayo.android.theme.") != -1) {
            	themeList.add(ai.packageName);
            }
        }
        return themeList;
    }

    /**
     * Lighter variant for list rows that fetches only the name and icon; either may come back
     * null.
     */
    public ThemeListData getThemeHeader(String packageName) {
        ThemeListData data = new ThemeListData();
    	String name = getStringResources(packageName, "name");
    	data.setThemeName(name);
    	Drawable icon = getDrawableResources(packageName, "ic_launcher");
    	data.setIcon(icon);
    	return data;
    }
    public ThemeData getThemeResources(String packageName) {
        ThemeData value = new ThemeData();
        value.name = getStringResources(packageName, "name");
        value.background = getIntegerResources(packageName, "background");
        // This overwrites ThemeData's default header of 0, so a theme without an integer named
        // header leaves the field null.
        value.header = getIntegerResources(packageName, "header");
        value.button = getDrawableResources(packageName, "button_selector");
        value.check = getDrawableResources(packageName, "checkbox_selector");
        value.radio = getDrawableResources(packageName, "radio_selector");
        value.progress = getDrawableResources(packageName, "progress_selector");
        value.icon = getDrawableResources(packageName, "ic_launcher");
       return value;
    }
    public Drawable getDrawableResources(String packageName, String rName) {
        Drawable value = null;
        Context c = null;
		try {
			// A missing package is caught and printed, leaving c null, so the method returns null.
			c = context.createPackageContext(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (c != null) {
            Resources r = c.getResources();
            // getIdentifier returns 0 when the package has no drawable of that name; that case is
            // logged and null is returned.
            int resId = r.getIdentifier(rName, "drawable", packageName);
            if (resId != 0) {
                value = r.getDrawable(resId);
            } else {
            	Logger.d("[Resource not found] " + rName);
            }
		}
    	return value;
    }
    public String getStringResources(String packageName, String rName) {
        String value = null;
        Context c = null;
		try {
			c = context.createPackageContext(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (c != null) {
            Resources r = c.getResources();
            int resId = r.getIdentifier(rName, "string", packageName);
            if (resId != 0) {
                value = r.getString(resId);
            } else {
            	Logger.d("[Resource not found] " + rName);
            }
		}
    	return value;
    }
    public Integer getIntegerResources(String packageName, String rName) {
        Integer value = null;
        Context c = null;
		try {
			c = context.createPackageContext(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (c != null) {
            Resources r = c.getResources();
            int resId = r.getIdentifier(rName, "integer", packageName);
            if (resId != 0) {
                value = r.getInteger(resId);
            } else {
            	Logger.d("[Resource not found] " + rName);
            }
		}
    	return value;
    }

}
