/*
 * Looks up one installed package by the name in parameter "a" and answers the bridge call with its
 * label, version name and version code. When parameter "b" is 1, it also returns the package's
 * icon as a Base64 PNG. The installed-package list is scanned in order, and the first match fills
 * the locals. An unmatched name yields result(3), and any exception anywhere makes the call return
 * null. invoke just defers to the base class.
 */
package com.privetix.wall.download;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

public class AppInfoApi extends JsApiBase {

	@Override
	protected JSONObject handle(BridgeContext context, JsHandler jsHandler,
			JSONObject params) {
		JSONObject o = null;
		try {
			// A missing "a" gives null, which never equals a package name, so the call ends in
			// result(3).
			String packname = JsonParams.getString(params, "a", null);
			int iconType = JsonParams.getInt(params, "b", 0);
			String name = "";
			String version = "";
			String iconData = "";
			int versionCode = 0;
			Drawable icon = null;
			
			// Flag 0 asks for no extra package data; only the basic fields read in the loop are
			// needed.
			List<PackageInfo> packages = context.getContext().getPackageManager().getInstalledPackages(0);
			for(int i = 0; i < packages.size(); i ++) {
				PackageInfo packageInfo = packages.get(i);      
				if(packageInfo.packageName.equals(packname)) {                                                                          
					name = packageInfo.applicationInfo.loadLabel(context.getContext().getPackageManager()).toString();
					version = packageInfo.versionName;
					versionCode = packageInfo.versionCode;
					icon = packageInfo.applicationInfo.loadIcon(context.getContext().getPackageManager());
					break;
				}
			} 				
				
			// An empty label after the scan is taken to mean that no package matched.
			if(name.equals("")) {
				o= result(3);
				return o;
			}
			
			if(iconType == 1) {
				Bitmap b1;
				if (icon instanceof BitmapDrawable) {
					b1 = ((BitmapDrawable) icon).getBitmap();
				} else {
					// Drawables with no intrinsic size report -1, and createBitmap rejects sizes
					// below 1, so each side is clamped to at least 1 pixel before the drawable is
					// painted onto the new bitmap.
					b1 = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1), Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
					icon.setBounds(0, 0, b1.getWidth(), b1.getHeight());
					icon.draw(new Canvas(b1));
				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();  
				b1.compress(Bitmap.CompressFormat.PNG, 100, baos);  
				// Flag 0 is Base64.DEFAULT, which wraps its output, so the string carries line
				// breaks.
				iconData = Base64.encodeToString(baos.toByteArray(), 0);
			}
			
			o = result(0);
			JSONObject data = new JSONObject();
			data.put("a", name);
			data.put("b", version);
			data.put("c", versionCode);
			// "d" stays an empty string unless an icon was requested with "b" equal to 1.
			data.put("d", iconData);
			o.put("d", data);
		}catch(Throwable e) {
			o = null;
		}
		return o;
	}
	
	@Override
	public String invoke(BridgeContext context, JsHandler jsHandler,
			String method) {
		return super.invoke(context, jsHandler, method);
	}
	
}
