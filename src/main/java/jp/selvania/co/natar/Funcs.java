/*
 * Static helpers for reflective lookups of methods and fields, and for reading the screen metrics
 * of an activity.
 */
package jp.selvania.co.natar;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Funcs {
	/**
	 * リフレクションでメソッドを取得する
	 * Bad Practice 直に取得しているので後で変更
	 * @return object
	 **/
	public static Method getMethod(String classsName, String methodName){
		// クラス自体の情報を取得 
		Class<?> classes = null;
		try {
			// The class is looked up by its fully qualified name; a failure only prints a stack
			// trace.
			classes = Class.forName(classsName);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		// メソッドを取得
		Method method = null;
		try {
			Method Methods[] = classes.getDeclaredMethods();
			// Returns the first declared method whose name contains methodName, so "get" matches
			// any getX. getDeclaredMethods has no fixed order, so with several matches the one
			// chosen is not fixed.
			for(Method method1: Methods){
				if(method1.getName().contains(methodName)){
					method = method1;
					break;
				}
			}
    	} catch (SecurityException e) {
    		e.printStackTrace();
    	}
		// Null when no name matched.
		return method;
	}
	/**
	 * リフレクションで変数を取得
	 * Bad Practice 直に取得しているので後で変更
	 * 
	 * @return object
	 **/
	public static Field getField(View orgView, String fieldName){
		// クラス自体の情報を取得
		Class<?> classes = null;
		try {
			// The runtime class of the view is used, and getDeclaredField sees only fields
			// declared on that exact class, not inherited ones.
			classes = Class.forName(orgView.getClass().getName());
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		// 変数を取得
		Field field = null;
		try {
			field = classes.getDeclaredField(fieldName);
    	} catch (NoSuchFieldException e) {
    		e.printStackTrace();
    	}
		return field;
	}
	
	/**
	 * アクティビティから画面サイズを調べる
	 * @param act
	 */
	public static DisplayMetrics getDisplayMetrics(Activity act) {
		DisplayMetrics metrics;
		metrics = new DisplayMetrics();
	    // Fills metrics from the default display of the activity's window manager.
	    act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    return metrics;
	}
}
