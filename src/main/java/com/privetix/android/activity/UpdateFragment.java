/*
 * Checks for an app update as soon as the fragment is created. It requests the update description
 * for this appId, and when the versionCode there exceeds the installed one, it offers to download
 * the new APK through DownloadManager.
 */
package com.privetix.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.privetix.android.apkdownload.DownloadInfo;
import com.privetix.android.apkdownload.DownloadManager;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.net.HttpClient;
import com.privetix.android.net.ResultListener;
import com.privetix.android.util.AppVersion;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查新版本: 比已安装的versionCode新时提示下载
 */
public class UpdateFragment extends Fragment implements ResultListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HttpClient.get("http://m.videoapp.example/mobile/apps/update_appid-" + PrivetixApplication.appId + ".html", null, this);
	}

	@Override
	public void onResult(boolean success, String result, int ticketId, Object reference) {
		// The answer can arrive after the fragment has left its activity, and then there is
		// nothing to show a dialog on.
		if (!success || getActivity() == null)
			return;
		try {
			JSONObject obj = new JSONObject(result);
			// Only a strictly higher code prompts: a server value of 13 against an installed 12
			// shows the dialog, while 12 against 12 returns.
			if (obj.getInt("versionCode") <= AppVersion.getId(getActivity()))
				return;
			// The file is named after the package name and the version name, joined by an
			// underscore.
			final DownloadInfo info = new DownloadInfo(obj.getString("apkUrl"), getActivity().getPackageName() + "_" + obj.getString("versionName"));
			new AlertDialog.Builder(getActivity()).setMessage("发现新版本 " + obj.getString("versionName") + "，是否下载？")
					.setPositiveButton("下载", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							DownloadManager.getInstance(getActivity()).start(info);
						}
					}).setNegativeButton("以后再说", null).show();
		} catch (JSONException e) {
			// Invalid JSON or missing fields end here with no dialog.
			e.printStackTrace();
		}
	}
}
