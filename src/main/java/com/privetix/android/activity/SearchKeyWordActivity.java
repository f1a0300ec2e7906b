/*
 * Lets the user search videos by typing a keyword or by tapping a hot keyword. Both paths go
 * through search(), which opens AuthorActivity with a paged search address. The hot keyword list
 * is filled from PrivetixApplication.keywordList.
 */
package com.privetix.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.base.BaseActivity;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.view.TitleView;

/**
 * 搜索: 输入关键字或点击热门关键字, 结果用作者视频的网格显示
 */
public class SearchKeyWordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	EditText keywordEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addViewToRoot(View.inflate(this, R.layout.activity_search, null));
		keywordEditText = (EditText) findViewById(R.id.et_keyword);
		findViewById(R.id.btn_search).setOnClickListener(this);
		ListView hotList = (ListView) findViewById(R.id.lv_hot_keywords);
		// onItemClick later casts the items to String, so keywordList must hold strings.
		hotList.setAdapter(new ArrayAdapter<Object>(this, android.R.layout.simple_list_item_1, PrivetixApplication.keywordList));
		hotList.setOnItemClickListener(this);
		TitleView.show(this, getString(R.string.search));
	}

	void search(String keyword) {
		// Empty or whitespace-only input only shows a toast, because onClick trims the text before
		// calling.
		if (TextUtils.isEmpty(keyword)) {
			Toast.makeText(this, R.string.search_input_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(this, AuthorActivity.class);
		// The raw keyword becomes the screen title.
		intent.putExtra("title", keyword);
		// Uri.encode escapes the keyword so spaces or ampersands cannot break the query. The game
		// id is fixed, and %d stays for the page number.
		intent.putExtra("uservideo", "http://www.videoapp.example/api/app.php?action=searchVideo&gameid=1063&key=YOUR_API_KEY&keyword="
				+ Uri.encode(keyword) + "&page=%d");
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		search(keywordEditText.getText().toString().trim());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		search((String) parent.getItemAtPosition(position));
	}
}
