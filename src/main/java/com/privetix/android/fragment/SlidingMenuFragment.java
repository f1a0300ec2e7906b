/*
 * Builds a sliding side menu with a login panel at the top, a bottom menu list and a content list
 * of ChoutiInfo entries. The login panel mirrors static state in PrivetixApplication, and
 * refreshLoginState redraws it on view creation, on resume, on a delayed handler message and after
 * logout. Small listener classes call back into its package-level methods. Lifecycle order
 * matters: onCreate reads the arguments, onCreateView finds the views, and onActivityCreated fills
 * the content list through the contentList reference set in onCreateView.
 */
package com.privetix.android.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privetix.android.R;
import com.privetix.android.listener.LoginLauncher;
import com.privetix.android.activity.GameActivity;
import com.privetix.android.activity.PrivetixWebActivity;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.ChoutiInfo;
import com.privetix.android.util.AppUtils;
import com.privetix.android.util.ChoutiList;
import com.privetix.android.util.ChoutiOpener;
import com.privetix.android.util.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SlidingMenuFragment extends ListFragment {

	/**
	 * Login panel views stay null until initLoginPanel runs from onCreateView.
	 */
	View loginPanel = null;
	ImageView loginAvatar = null;
	TextView notLoginText = null;
	TextView userNameText = null;
	Button exitButton = null;
	Button idolButton = null;
	LinearLayout loggedInLayout = null;

	/**
	 * Receives what=111 messages, which onResume posts and onPause removes.
	 */
	Handler handler = new RefreshHandler(this);

	private ListView menuList;
	/**
	 * Strings for the bottom menu; loadMenuItems rebuilds it with a single entry.
	 */
	ArrayList menuItems = new ArrayList();

	private ListView contentList;

	/**
	 * Copied from the fragment arguments in onCreate; getStringArray gives null for an absent key.
	 */
	String[] menuNames;
	String[] menuUrls;

	/**
	 * contentList must be set here, because onActivityCreated attaches its click listener to it.
	 */
	private void initViews(View view) {
		initLoginPanel(view);
		initBottomMenu(view);
		this.contentList = ((ListView) view.findViewById(android.R.id.list));
	}

	/**
	 * Every view is looked up inside the included panel, and all of them must be assigned before
	 * refreshLoginState at the end reads them.
	 */
	private void initLoginPanel(View view) {
		this.loginPanel = view.findViewById(R.id.in_longin);
		this.loggedInLayout = ((LinearLayout) this.loginPanel
				.findViewById(R.id.ll_logined));
		this.loginAvatar = ((ImageView) this.loginPanel
				.findViewById(R.id.iv_login));
		this.notLoginText = ((TextView) this.loginPanel
				.findViewById(R.id.tv_not_login));
		this.userNameText = ((TextView) this.loginPanel
				.findViewById(R.id.tv_user_name));
		this.idolButton = ((Button) this.loginPanel
				.findViewById(R.id.btn_my_idol));
		this.exitButton = ((Button) this.loginPanel
				.findViewById(R.id.btn_exit_login));
		this.exitButton.setTextColor(-120320);
		this.idolButton.setOnClickListener(new IdolClickListener(this));
		this.exitButton.setOnClickListener(new ExitLoginClickListener(this));
		refreshLoginState();
	}

	/**
	 * When logged out, the panel itself launches login on tap; when logged in, that listener is
	 * removed, so a tap no longer starts login.
	 */
	final void refreshLoginState () {
		if (PrivetixApplication.isUserInfoLoaded()) {
			this.loginPanel.setOnClickListener(null);
			this.notLoginText.setVisibility(View.GONE);
			this.loggedInLayout.setVisibility(View.VISIBLE);
			this.userNameText
					.setText(PrivetixApplication.currentUser.nickName);
			// If userExtraInfo is null, reading photoUrl throws, and the catch falls back to
			// currentUser.avatarUrl.
			try {
				ImageLoader.getInstance().displayImage(
						PrivetixApplication.userExtraInfo.photoUrl,
						this.loginAvatar,
						PrivetixApplication.userPhotoOptions);
			} catch (Exception e) {
				ImageLoader.getInstance().displayImage(
						PrivetixApplication.currentUser.avatarUrl,
						this.loginAvatar,
						PrivetixApplication.userPhotoOptions);
			}
		} else {
			this.notLoginText.setVisibility(View.VISIBLE);
			this.loggedInLayout.setVisibility(View.GONE);
			this.loginPanel.setOnClickListener(new LoginLauncher(getActivity()));
			this.loginAvatar.setImageResource(R.drawable.mc_head);
		}
	}

	/**
	 * Items are loaded before the adapter is set; itemClickListener is already non-null because
	 * field initializers run at construction.
	 */
	private void initBottomMenu(View view) {
		loadMenuItems();
		this.menuList = ((ListView) view
				.findViewById(R.id.lv_bottom_menu_list));
		this.menuList.setOnItemClickListener(this.itemClickListener);
		this.menuList.setAdapter(new BottomMenuAdapter(this));
	}

	private void loadMenuItems() {
		this.menuItems.clear();
		this.menuItems.add(getActivity().getResources().getString(
				R.string.my_settings));
	}

	/**
	 * Both buttons share this dialog so that either can dismiss it; being cancelable, it can also
	 * be closed with back.
	 */
	protected void showExitDialog() {

		final Dialog dialog = new Dialog(getActivity(),
				R.style.Dialog_has_dim);
		View view = View.inflate(getActivity(),
				R.layout.confirm_exit, null);
		view.setBackgroundResource(R.drawable.dialog_bk);
		view.findViewById(R.id.btn_cancel_exit).setOnClickListener(new CancelExitListener(this, dialog));
		view.findViewById(R.id.btn_exit).setOnClickListener(new ConfirmExitListener(this, dialog));

		dialog.setContentView(view, AppUtils.getWindowParams());
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * Overwrites the four saved login keys with false, empty strings and 0; commit writes them
	 * synchronously.
	 */
	protected void clearLoginInfo(Context context) {
		Log.e("SlidingMenuListFragment", "clearAccountInSharePre");
		SharedPreferences preferences = context
				.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("is_logined_last_time", false);
		editor.putString("login_account", "");
		editor.putString("login_password", "");
		editor.putLong("last_login_time", 0L);
		editor.commit();
	}

    /**
     * Any exception, including a null link, is caught by the outer catch, and then nothing opens.
     */
    protected void openChoutiItem(ChoutiInfo choutiInfo) {
        try {
            // the link ends with the package name of the app to launch
            String link = choutiInfo.link;
            int pos = link.lastIndexOf("/");
            String packageName = link.substring(pos + 1);
            String url = link.substring(0, pos);
            String title = choutiInfo.title;

            if (AppUtils.isAppInstalled(getActivity(), packageName)) {
                // If launching the installed app throws, the web page is opened instead.
                try {
                    AppUtils.launchApp(getActivity(), packageName);
                } catch (Exception e) {
                    e.printStackTrace();
                    ChoutiOpener.open(getActivity(), url, title);
                }
            } else {
                ChoutiOpener.open(getActivity(), url, title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Dereferences currentUser, so a logged-in user is needed; t holds the current milliseconds,
	 * so each call builds a different URL.
	 */
	protected void openIdolPage() {
		FragmentActivity activity = getActivity();
		String baseUrl = "http://m.videoportal.example/mobile/home.php?action=idol&bid="
				+ PrivetixApplication.currentUser.bid
				+ "&from=android&aipaiMobile=1&t=" + System.currentTimeMillis();
		Intent intent = new Intent(activity, PrivetixWebActivity.class);
		intent.putExtra("baseUrl", baseUrl);
		startActivity(intent);
	}

	protected void openGame(ChoutiInfo choutiInfo) {
		// An empty or null package name skips the installed check and goes straight to
		// GameActivity.
		if ((!TextUtils.isEmpty(choutiInfo.packageName))
				&& AppUtils.isAppInstalled(getActivity(),
						choutiInfo.packageName)) {
			AppUtils.launchApp(getActivity(), choutiInfo.packageName);
		} else {
			Intent intent = new Intent(getActivity(),
					GameActivity.class);
			intent.putExtra("choutiInfo", choutiInfo);
			startActivity(intent);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtil.log("SlidingMenuListFragment", "onActivityCreated");
		// Guard against the fragment being detached; entries are added in the order the ChoutiList
		// singleton holds them.
		if (isAdded()) {
			SlidingMenuListAdapter adapter = new SlidingMenuListAdapter(
					this, getActivity());
			for (int i = 0; i < ChoutiList.getInstance().choutiInfos.size(); i++) {
				adapter.add(ChoutiList.getInstance().choutiInfos.get(i));
			}
			setListAdapter(adapter);
			this.contentList.setOnItemClickListener(new ChoutiItemClickListener(this));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.log("SlidingMenuListFragment", "onCreate");
		// A missing arguments Bundle would throw here.
		Bundle arguments = getArguments();
		this.menuNames = arguments
				.getStringArray("slidingMenuName");
		this.menuUrls = arguments.getStringArray("slidingMenuUrl");
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// Inflated without a parent, so the view is not attached here; the returned view is what
		// the fragment displays.
		View view = inflater.inflate(
				R.layout.slidingmenu_list, null);
		initViews(view);
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Drops any pending delayed refresh so it cannot fire while paused.
		handler.removeMessages(111);
		com.c.a.g.b(getResources().getString(
				R.string.frag_name_slidingmenu));
	}

	@Override
	public void onResume() {
		super.onResume();
		com.c.a.g.a(getResources().getString(
				R.string.frag_name_slidingmenu));
		// Redraws now, and if the extra user info has not arrived yet, redraws once more after
		// 3000 ms.
		refreshLoginState();
		if (PrivetixApplication.userExtraInfo == null) {
			handler.sendEmptyMessageDelayed(111, 3000L);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Nothing beyond the superclass state is saved.
		super.onSaveInstanceState(outState);
	}

	/**
	 * A field initializer, so it is set at construction, before onCreateView and initBottomMenu
	 * read it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new BottomMenuItemClickListener(this);
}
