/*
 * Shows the settings layout and places a framework preference SettingsFragment, made by its
 * companion factory, into R.id.main.
 */
package com.torvanix.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.widget.TextView;

import com.torvanix.R;

import app.guide.ui.SettingsFragment;

public final class SettingOldActivity extends PreferenceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		TextView headerTitle = (TextView) this.findViewById(R.id.headerTitle);
		// Uses the framework getFragmentManager, not the support one, because this class extends
		// PreferenceActivity.
		getFragmentManager().beginTransaction().replace(R.id.main,
				SettingsFragment.Companion.getFactory().newInstance()).commit();
	}
}
