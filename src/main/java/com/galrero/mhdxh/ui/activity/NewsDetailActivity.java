package com.galrero.mhdxh.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.boqianhj.mhdxh.R;
import com.galrero.mhdxh.tools.HttpFetcher;
import com.galrero.mhdxh.tools.IniFile;

/**
 * One news article: the section title ("title_id") in the title bar, then the title and text of
 * the article "news_id", fetched from the news server in a thread.
 */
public class NewsDetailActivity extends BaseActivity {

	TextView titleText;
	TextView bodyText;
	Handler handler = new ArticleHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail_activity);
		showTitle(getIntent().getStringExtra("title_id"), true);
		titleText = (TextView) findViewById(R.id.tv_news_detail_title);
		bodyText = (TextView) findViewById(R.id.tv_news_detail_text);
		new Thread(new ArticleLoader(this, getIntent().getStringExtra("news_id"))).start();
	}

	static final class ArticleLoader implements Runnable {
		private final NewsDetailActivity activity;
		private final String newsId;

		ArticleLoader(NewsDetailActivity a, String id) {
			activity = a;
			newsId = id;
		}

		@Override
		public void run() {
			IniFile conf = new IniFile();
			conf.load(activity.getApplicationContext(), "defaultConfig.ini");
			String text = HttpFetcher.get(conf.getValue("news", "server", "") + "/article?id=" + newsId);
			activity.handler.obtainMessage(0, text).sendToTarget();
		}
	}

	/**
	 * Shows the fetched article: the first line is its title, the rest its text.
	 */
	static final class ArticleHandler extends Handler {
		private final NewsDetailActivity activity;

		ArticleHandler(NewsDetailActivity a) {
			super(Looper.getMainLooper());
			activity = a;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				String[] parts = ((String) msg.obj).split("\n", 2);
				activity.titleText.setText(parts[0]);
				activity.bodyText.setText(parts.length > 1 ? parts[1] : "");
			}
		}
	}
}
