/*
 * Resolves resource names to ids in the given package at run time with getIdentifier, then uses
 * them to inflate layouts, find views and read strings.
 */
package com.lb.lbpushcommon.resource;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Looks the host's resources up by name, so the SDK needs no R class of its own.
 */
public class ResourceHelper {
	private final Resources resources;
	private final String packageName;

	public ResourceHelper(Resources resources, String packageName) {
		this.resources = resources;
		this.packageName = packageName;
	}

	public int getLayoutId(String name) {
		// getIdentifier returns 0 when no such resource exists, and inflate and getString then
		// throw Resources.NotFoundException.
		return resources.getIdentifier(name, "layout", packageName);
	}

	public int getViewId(String name) {
		return resources.getIdentifier(name, "id", packageName);
	}

	public View inflate(Context context, String layoutName) {
		// With a null parent, the root's layout params from the XML are not applied.
		return LayoutInflater.from(context).inflate(getLayoutId(layoutName), null);
	}

	public View findView(View view, String idName) {
		return view.findViewById(getViewId(idName));
	}

	public String getString(String name) {
		return resources.getString(resources.getIdentifier(name, "string", packageName));
	}
}
