/*
 * A toolbar whose every constructor paints its background in the primary color. The generated
 * binding class routes the drawer toggle's clicks to onClick.
 */
package com.lorritix.ui.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

import butterknife.OnClick;

import com.lorritix.R;

/**
 * Toolbar for Pay version.
 *
 */
public class LorriTixPayToolbar extends Toolbar {

	public LorriTixPayToolbar(Context context) {
		super(context);
		initViews();
	}

	public LorriTixPayToolbar(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public LorriTixPayToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	/**
	 * All three constructors share this step, so a toolbar inflated from XML gets the same
	 * background as one built in code.
	 */
	private void initViews() {
		setBackgroundResource(R.color.ColorPrimary);
	}

	/**
	 * Reached through LorriTixPayToolbar_ViewBinding, which attaches this to btnDrawerToggle.
	 */
	@OnClick({R.id.btnDrawerToggle})
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
}
