/*
 * Fragment base that reads and writes string preferences in the private preferences file named
 * after the package, the same file PrivetixApplication uses for saved logins. Outside debug mode,
 * it calls com.c.a.g with a page name on resume and pause.
 */
package com.privetix.android.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.actionbarsherlock.app.SherlockFragment;

public class BaseFragment extends SherlockFragment {
    protected boolean trackingEnabled = true;
    protected String pageName = "";
	
	/**
	 * Returns null when the key is absent or reading throws; the exception is only printed.
	 */
	public String getPreference(Context context, String key) {
    	String value = null;

    	try {
	    	final SharedPreferences preference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	    	value = preference.getString(key, null);
    	}catch(Exception e) {
    		e.printStackTrace();
    	}

    	return value;
    }
    
    public void savePreference(Context context, String key, String value) {
    	try {
	        SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
	        // commit() writes before returning; any failure is only printed, and the caller is not
	        // told.
	        editor.putString(key, value).commit();
    	}catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
	public void onPause() {
		super.onPause();
		// Unlike BaseActivity, debug mode skips these calls entirely. An empty pageName falls back
		// to the class name, so a subclass named FooFragment reports "FooFragment".
		if (!PrivetixApplication.debugMode && trackingEnabled)
			if(TextUtils.isEmpty(pageName))
				com.c.a.g.b(this.getClass().getSimpleName());
			else
				com.c.a.g.b(pageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!PrivetixApplication.debugMode && trackingEnabled)
			if(TextUtils.isEmpty(pageName))
				com.c.a.g.a(this.getClass().getSimpleName());
			else
				com.c.a.g.a(pageName);
	}
}
