package com.galrero.mhdxh.ui.activity;

// SKELETON: replace with the real body
public class NewsDetailActivity extends BaseActivity {
}
