/*
 * Binds two check boxes and a list of moving-average parameters to SettingsManager. The check
 * boxes start from the stored state and write each change at once. The parameter list is handed to
 * ParamAdapter and written back on every pause.
 */
package com.galrero.mhdxh.ui.main_activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.boqianhj.mhdxh.R;
import com.galrero.mhdxh.adapter.ParamAdapter;
import com.galrero.mhdxh.model.ParamItem;
import com.galrero.mhdxh.settings.SettingsManager;
import com.galrero.mhdxh.ui.activity.BaseActivity;

import java.util.List;

/**
 * The default tab, whether the screen may turn off, and the moving-average parameters, which
 * are saved when the page is left.
 */
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	private SettingsManager settings;
	private List<ParamItem> params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		settings = SettingsManager.getInstance();
		showTitle("设置", true);

		CheckBox optional = (CheckBox) findViewById(R.id.cb_default_optional);
		// Set before the listener is attached, so loading the stored state does not write it back.
		optional.setChecked(settings.isOptionalDefaultTab());
		optional.setOnCheckedChangeListener(this);
		CheckBox screenOff = (CheckBox) findViewById(R.id.cb_screen_off);
		screenOff.setChecked(settings.isScreenOffAllowed());
		screenOff.setOnCheckedChangeListener(this);

		params = settings.getParamItems();
		((ListView) findViewById(R.id.lv_param)).setAdapter(new ParamAdapter(this, params));
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// Only these two check boxes use this listener, so anything other than the default-tab box
		// is taken as the screen-off box.
		if (button.getId() == R.id.cb_default_optional) {
			settings.setOptionalDefaultTab(checked);
		} else {
			settings.setScreenOffAllowed(checked);
		}
	}

	@Override
	protected void onPause() {
		// Saving on every pause stores the params list as it then stands, whether the page is
		// closed or only covered.
		settings.saveParamItems(params);
		super.onPause();
	}
}
