/*
 * Static helpers for adding, replacing, removing and listing the children of a platform ViewGroup.
 * The add methods give each new child full parent width and content height.
 */
package de.quavador.android.view;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

public class ViewGroup {

	public static void addView(Activity activity, int resource, android.view.ViewGroup viewGroup) {
		// Inflating with a null root drops the layout params of the XML root element, so explicit
		// params are set below.
		View rowElement = activity.getLayoutInflater().inflate(resource, null);
		rowElement.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		viewGroup.addView(rowElement);
	}

	public static void addView(Activity activity, View newView, android.view.ViewGroup viewGroup) {
		newView.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		viewGroup.addView(newView);
	}

	/**
	 * The new child is appended at the end, not put at position: replacing index 0 of children A,
	 * B, C leaves B, C, new. An out-of-range position removes nothing and only appends.
	 */
	public static void replaceView(Activity activity, int resource, android.view.ViewGroup viewGroup, int position) {
		if (viewGroup.getChildAt(position) != null) {
			viewGroup.removeViewAt(position);
		}
		ViewGroup.addView(activity, resource, viewGroup);
	}
	
	public static void replaceView(Activity activity, View newView, android.view.ViewGroup viewGroup, int position) {
		if (viewGroup.getChildAt(position) != null) {
			viewGroup.removeViewAt(position);
		}
		ViewGroup.addView(activity, newView, viewGroup);
	}

	public static void removeView(android.view.ViewGroup viewGroup, int position) {
		if (viewGroup.getChildAt(position) != null) {
			viewGroup.removeViewAt(position);
		}
	}
	
	public static ArrayList<View> getChilds(android.view.ViewGroup viewGroup){
		ArrayList<View> childs = new ArrayList<View>();
		for(int index = 0; index < viewGroup.getChildCount(); index++) {
			childs.add(viewGroup.getChildAt(index));
		}
		return childs;
	}

}
