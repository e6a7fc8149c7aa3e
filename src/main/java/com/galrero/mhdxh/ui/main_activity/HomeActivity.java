/*
 * Home screen that shows a paged grid of menu entries from app.homeMenuItems and a news list for
 * one category. onCreate reads the categories from defaultConfig.ini through loadNews, takes the
 * first category's keys and wires the views and listeners. onResume rebuilds the grid pages and
 * starts a HomeNewsLoader thread with newsKeys and newsData, and the two radio buttons swap the
 * category and fetch again. A tap on a news row opens either the detail page or the full list,
 * depending on the row id. An update dialog appears once per MyApp instance, guarded by
 * app.updateDialogShown.
 */
package com.galrero.mhdxh.ui.main_activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.boqianhj.mhdxh.R;
import com.galrero.mhdxh.adapter.HomeGridAdapter;
import com.galrero.mhdxh.adapter.NewsListAdapter;
import com.galrero.mhdxh.app.MyApp;
import com.galrero.mhdxh.model.NewsCategory;
import com.galrero.mhdxh.model.StringTriple;
import com.galrero.mhdxh.tools.ByteUtils;
import com.galrero.mhdxh.tools.IniFile;
import com.galrero.mhdxh.tools.ScrollLayout;
import com.galrero.mhdxh.ui.activity.BaseActivity;
import com.galrero.mhdxh.ui.activity.NewsDetailActivity;
import com.galrero.mhdxh.view.PageControlView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the click listener for the radio buttons, the more, settings and edit views, and
 * the item listener for the news list.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	MyApp app;
	ScrollLayout scrollLayout;
	private LinearLayout messageLayout, newMessageLayout;
	private RadioButton messageRadio, tradingRadio;
	private TextView moreText;
	private PageControlView pageControl;
	private TextView settingText;
	ListView newsListView;
	Context context;
	private ImageView editImage;
	private TextView titleText;
	NewsListAdapter newsAdapter;
	/**
	 * Index 0 is used for the message centre and index 1 for the trading class, so the trading
	 * button needs at least two parsed categories.
	 */
	private ArrayList categories;
	ArrayList gridItems;
	/**
	 * Holds the keys of the current category and is replaced on each radio click, so the fetch in
	 * onResume reloads whichever category was last chosen.
	 */
	private String[] newsKeys;
	/**
	 * newsData goes to the loader thread, while listItems backs the adapter and is the list
	 * onItemClick indexes by position.
	 */
	ArrayList newsData;
	ArrayList listItems;
	public String currentTitle = "消息中心";    //联动接口当前标题（"消息中心"、"交易课堂"）
	TextView noMessageText;
	Handler handler = new HomeNewsHandler(this);

	/**
	 * Reads up to 10 '|'-separated entries from key in the "news" section and stops at the
	 * first empty one. Each entry's first comma token is the id, and the remainder is split on
	 * commas and passed to NewsCategory. For example, "7,a,b" gives id "7" with ["a","b"]. An
	 * entry without a comma passes the whole entry as its only value.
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
	
	private void fetchNews(String[] keys, List newsData){
		// Each call starts a fresh thread, so repeated clicks or resumes can run several loaders
		// at once on the same list object.
		new Thread( new HomeNewsLoader(this, keys, newsData) ).start();
	}

	/**
	 * Attached to every grid page built in onResume.
	 */
	public AdapterView.OnItemClickListener itemClickListener = new HomeMenuItemClickListener(this);

	final void showUpdateDialog(String message) {
		// The flag lives in MyApp, so it outlives this activity and a recreated HomeActivity will
		// not show the dialog again.
		app.updateDialogShown = true;
		new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("下载更新",
						new DownloadUpdateListener(this))
				.setNeutralButton("不再提示该版本",
						new SkipVersionListener(this))
				.setNegativeButton("忽略",
						new IgnoreUpdateListener(this)).create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling super, so this activity takes no action on
		// back or any other key.
		return false;
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		NewsCategory category = null;
		
		switch (vid) {
		case R.id.btn_xiaoxi:
			this.currentTitle = "消息中心";
			// The literal is not empty, so only the else branch runs. It needs categories to hold
			// at least one category, otherwise get(0) throws IndexOutOfBoundsException.
			if ("newstitle".isEmpty()) {
			} else {
				category = (NewsCategory) categories.get(0);
				newsKeys = category.keys;
				fetchNews(newsKeys, newsData); 
			}
			break;
		case R.id.btn_jiaoyikt:
			this.currentTitle = "交易课堂";
			if ("newstitle".isEmpty()) {
			} else {
				// get(1) throws IndexOutOfBoundsException unless the config yields at least two
				// categories.
				category = (NewsCategory) categories.get(1);
				newsKeys = category.keys;
				fetchNews(newsKeys, newsData); 
			}
			break;
		case R.id.makinfo_bianji_img:
			Intent intent = new Intent(HomeActivity.this,
					AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_home_more:
			// The more screen starts here with no title_id extra, unlike the launch from
			// onItemClick.
			intent = new Intent(HomeActivity.this,
					HomeMesgMoreActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_main_home_yellow_set: 
			intent = new Intent(HomeActivity.this,
					SettingActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_home_activity);

		app = (MyApp) getApplication();
		newsData = new ArrayList();
		listItems = new ArrayList();
		context = HomeActivity.this;
		scrollLayout = (ScrollLayout) findViewById(R.id.scrolllayout_home);
		categories = new ArrayList();
		// 接口联动
		if ("newstitle".isEmpty()) {
			IniFile conf = new IniFile();
			conf.load(getApplicationContext(), "defaultConfig.ini");
			String newsTitle = conf.getValue("news", "messagecenter", "");
			newsKeys = newsTitle.split(",");
		} else {
			loadNews("newstitle");
			NewsCategory category = (NewsCategory) categories.get(0);
			newsKeys = category.keys;
		}
		if( gridItems == null ){
			gridItems = new ArrayList();
		}
		// Only the first fill. onResume clears gridItems and refills it from app.homeMenuItems.
		gridItems.addAll(app.homeMenuItems);
		messageLayout = (LinearLayout) findViewById(R.id.llayout_xiaoxi);
		newMessageLayout = (LinearLayout) findViewById(R.id.llayout_newxiaoxi);
		
		// Always true, so newMessageLayout is shown and messageLayout hidden.
		if ("newstitle".isEmpty() == false) {
			newMessageLayout.setVisibility(View.VISIBLE);
			messageLayout.setVisibility(View.GONE);
		}else{
			messageLayout.setVisibility(View.VISIBLE);
			newMessageLayout.setVisibility(View.GONE);
		}

		messageRadio = (RadioButton) findViewById(R.id.btn_xiaoxi);
		tradingRadio = (RadioButton) findViewById(R.id.btn_jiaoyikt);
		moreText = (TextView) findViewById(R.id.tv_home_more);

		messageRadio.setOnClickListener(this);
		tradingRadio.setOnClickListener(this);
		// 消息列表
		newsListView = (ListView) findViewById(R.id.lv_newscenter);
		settingText = (TextView) findViewById(R.id.tv_main_home_yellow_set);
		settingText.setVisibility(View.VISIBLE); 
		settingText.setOnClickListener(this);
		moreText.setOnClickListener(this);
		
		editImage = (ImageView) findViewById(R.id.makinfo_bianji_img);
		editImage.setVisibility(View.VISIBLE);
		editImage.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.makinfo_middle_tv);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(getString(R.string.IDS_HomeTitle));

		// 一键提示无更新消息
		noMessageText = (TextView) findViewById(R.id.no_mesg_update);

		pageControl = (PageControlView) findViewById(R.id.pageControl_home);
		newsAdapter = new NewsListAdapter(context, listItems, true);
		newsListView.setAdapter(newsAdapter);
		newsListView.setOnItemClickListener(this);

		// categories.get(0) already succeeded above, so this sets the same keys again.
		if( categories.size() > 0 ){
			NewsCategory category = (NewsCategory) categories.get(0);
			newsKeys = category.keys;
		}
		
		if (app.hasNewVersion()) {
			if (!app.updateDialogShown) {
				showUpdateDialog(app.updateMessage);
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		StringTriple item = (StringTriple) listItems.get(position);
		String newsID = item.first;
		
		// An id of "-1" sends the user to the full list instead of a detail page. Both targets get
		// the id and the current title.
		if (newsID.equals("-1")) {
			intent.putExtra("news_id", newsID);
			intent.putExtra("title_id", currentTitle );
			intent.setClass(HomeActivity.this, HomeMesgMoreActivity.class);
			startActivity(intent);
		} else {
			intent.putExtra("news_id", newsID);
			intent.putExtra("title_id", currentTitle );
			intent.setClass(HomeActivity.this, NewsDetailActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		// The grid is rebuilt on every resume, so changes to app.homeMenuItems appear.
		// removeAllViews below drops the old pages before new ones are added.
		gridItems.clear();
		gridItems.addAll(app.homeMenuItems);
		int count = gridItems.size();
		// Eight items a page, at least one: 0 to 8 items give 1 page, 9 to 16 give 2.
		int pageCount = (count - 1) / HomeGridAdapter.PAGE_SIZE + 1;
		int indexPage = 0;
		
		scrollLayout.removeAllViews();
		for (indexPage = 0; indexPage<pageCount; indexPage++) {
			GridView gridView = new GridView(context);
			// Every page gets the same gridItems list and differs only in its page index.
			gridView.setAdapter(new HomeGridAdapter(context, gridItems, indexPage));
			gridView.setSelector(R.color.transparent);
			gridView.setNumColumns(4);
			gridView.setOnItemClickListener(itemClickListener);
			scrollLayout.addView(gridView);
		}
		pageControl.bindScrollLayout(scrollLayout);
		// Each resume goes back to the first page.
		scrollLayout.setToScreen(0);

		// Reloads the news of the last chosen category, before super.onResume runs.
		fetchNews(newsKeys, newsData);
		super.onResume();
	}
}
