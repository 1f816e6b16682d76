package com.torbeno.android.hotshop.ui.views;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;
import android.widget.TabHost;

/**
 * The support library's FragmentTabHost, declared in layouts by this name; a tab's fragment is
 * made with no arguments.
 */
public class MyFragmentTabHost extends FragmentTabHost {

	public MyFragmentTabHost(Context context) {
		super(context);
	}

	public MyFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Adds a tab whose content is a new instance of the fragment class, made with no arguments. */
	public final void addTab(TabHost.TabSpec tabSpec, Class<?> fragmentClass) {
		// Null arguments: the fragment gets no Bundle, so getArguments() must not be relied on for
		// these tabs.
		addTab(tabSpec, fragmentClass, null);
	}
}
