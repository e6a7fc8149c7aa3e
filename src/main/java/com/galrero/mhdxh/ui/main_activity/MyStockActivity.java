package com.galrero.mhdxh.ui.main_activity;

import com.galrero.mhdxh.ui.activity.BaseActivity;

// SKELETON: replace with the real body
public class MyStockActivity extends BaseActivity {
}
