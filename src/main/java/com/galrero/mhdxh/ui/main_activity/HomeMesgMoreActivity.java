/*
 * Full news list for one category, opened from the home screen. onCreate parses the categories,
 * turns the title_id extra into currentTitle and picks category 0 or 1 from it, then starts a
 * MoreNewsLoader thread. onResume fetches again and pairs onPageShown with onPageHidden in
 * onPause. The loader receives items, while the adapter is backed by adapterItems.
 */
package com.galrero.mhdxh.ui.main_activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.boqianhj.mhdxh.R;
import com.galrero.mhdxh.adapter.NewsListAdapter;
import com.galrero.mhdxh.app.MyApp;
import com.galrero.mhdxh.model.NewsCategory;
import com.galrero.mhdxh.tools.ByteUtils;
import com.galrero.mhdxh.tools.IniFile;
import com.galrero.mhdxh.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeMesgMoreActivity extends BaseActivity {

	private ImageView backButton;
	private TextView titleText;
	NewsListAdapter newsAdapter;
	private ArrayList categories;
	ArrayList items;
	String[] newsKeys;
	public String currentTitle = "消息中心";    //联动接口当前标题（"消息中心"、"交易课堂"）
	ArrayList adapterItems;
	private String titleId = "";   //联动接口所传参数
	private ListView listView;

	Handler handler = new MoreNewsHandler(this);
	
	/**
	 * Same parsing as HomeActivity.loadNews, filling categories with up to 10 categories.
	 */
	private void loadNews(String key){
		IniFile conf = new IniFile();
		conf.load(getApplicationContext(), "defaultConfig.ini");
		String str = conf.getValue("news", key, "");
		for (int i = 0; i < 10; ++i) {
			String item = ByteUtils.getToken(str, i + 1, '|');
			if (item.isEmpty()) {
				break;
			}
			String id = ByteUtils.getToken(item, 1, ',');
			String[] keys = item.substring(item.indexOf(",") + 1).split(",");
			categories.add(new NewsCategory(id, keys));
		}
		
	}
	
	private void fetchNews(String[] keys, List items){
		new Thread(new MoreNewsLoader( this, keys, items )).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_mesg_more_activity);
		myApp = (MyApp) getApplication();

		items = new ArrayList();
		adapterItems = new ArrayList();
		activityContext = this;
		categories = new ArrayList();
		// Always true, so the categories always come from loadNews.
		if ("newstitle".isEmpty() == false) {
			loadNews("newstitle");
		}else{
			IniFile conf = new IniFile();
			conf.load(getApplicationContext(), "defaultConfig.ini");
			String messageCenter = conf.getValue("news", "messagecenter", "");
			newsKeys = messageCenter.split(",");
		}

		// This is null when the sender added no extra, as HomeActivity's more link does.
		titleId = getIntent().getStringExtra("title_id");
		
		backButton = (ImageView) findViewById(R.id.xianhuo_public_head_back);
		titleText = (TextView) findViewById(R.id.makinfo_middle_tv);
		backButton.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		// For example, title_id "消息中心" gives "titleid=消息中心", which ends with 消息中心 and selects
		// category 0. Any other value, null included ("titleid=null"), selects category 1.
		this.currentTitle = String.format("titleid=%s", titleId);
		if("newstitle".isEmpty()){
			titleText.setText("消息中心");
		}else{
			if (currentTitle.endsWith("消息中心")) {
				titleText.setText("消息中心");
				NewsCategory category = (NewsCategory) categories.get(0);
				newsKeys = category.keys;
				fetchNews(newsKeys, items);
			} else {
				titleText.setText("交易课堂");
				NewsCategory category = (NewsCategory) categories.get(1);
				newsKeys = category.keys;
				fetchNews(newsKeys, items);
			}
		}
		
		backButton.setOnClickListener(new MoreBackClickListener(this));
	
		listView = (ListView) findViewById(R.id.lv_home_msg_more_list);
		// onResume also calls onPageShown, so it runs twice on the first start before any onPause.
		onPageShown();
		newsAdapter = new NewsListAdapter(activityContext, adapterItems, false);
		listView.setAdapter(newsAdapter);
		listView.setOnItemClickListener(itemClickListener);
	}

	AdapterView.OnItemClickListener itemClickListener = new MoreNewsItemClickListener(this);

	@Override
	protected void onPause() {
		// Runs before super.onPause, mirroring the onPageShown call in onResume.
		onPageHidden();
		super.onPause();
	}

	@Override
	protected void onResume() {
		onPageShown();
		if ("newstitle".isEmpty()) {
			new Thread(new MessageCenterLoader(this)).start();
		}else{
			// onResume always follows onCreate, so the first show starts a second loader thread
			// for the same keys.
			fetchNews(newsKeys, items);
		}
		super.onResume();
	}

}
