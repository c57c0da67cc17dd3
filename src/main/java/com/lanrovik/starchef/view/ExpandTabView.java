/*
 * Builds a vertical layout with a bar of toggles on top and a frame below that holds at most one
 * panel at a time. setValue fills the bar and pairs toggle i with panels.get(i). A click on a
 * toggle either closes its own panel or calls open, which first closes any other panel. openIndex
 * links toggle, panel and frame, with -1 meaning nothing is open. Every panel must implement
 * ViewBaseAction, since showMenu and hideMenu are called on it through a cast.
 */
package com.lanrovik.starchef.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.uitls.ViewBaseAction;

import java.util.ArrayList;

/**
 * A row of toggles, one per filter panel. Checking a toggle shows its panel below the row (and
 * closes the one open before); unchecking it closes the panel.
 */
public class ExpandTabView extends LinearLayout {
	private LinearLayout toggleBar;
	private FrameLayout panelLayout;
	private ArrayList<ToggleButton> toggles = new ArrayList<ToggleButton>();
	private ArrayList<View> panels = new ArrayList<View>();
	/**
	 * Index of the toggle whose panel sits in panelLayout, or -1; onPressBack returns early on -1.
	 */
	private int openIndex = -1;

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		toggleBar = new LinearLayout(context);
		addView(toggleBar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		panelLayout = new FrameLayout(context);
		addView(panelLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * One toggle per title; panels.get(i) is the panel of title i.
	 */
	public void setValue(ArrayList<String> titles, ArrayList<View> panels) {
		// Closes the open panel while toggles and panels still hold the old lists; after the swap,
		// hideMenu would go to a new panel that was never shown.
		onPressBack();
		this.panels = panels;
		toggleBar.removeAllViews();
		toggles.clear();
		for (int i = 0; i < titles.size(); i++) {
			ToggleButton toggle = (ToggleButton) LayoutInflater.from(getContext()).inflate(R.layout.toggle_button,
					toggleBar, false);
			final int index = i;
			toggle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The button flips its own checked state before this listener runs, so
					// openIndex decides between closing and opening; open then sets the check
					// explicitly.
					if (openIndex == index) {
						onPressBack();
					} else {
						open(index);
					}
				}
			});
			toggleBar.addView(toggle);
			toggles.add(toggle);
			setTitle(titles.get(i), i);
		}
	}

	public void setTitle(String title, int index) {
		ToggleButton toggle = toggles.get(index);
		toggle.setTextOn(title);
		toggle.setTextOff(title);
		toggle.setText(title);
	}

	/**
	 * Closes the open panel, if any.
	 */
	public void onPressBack() {
		if (openIndex < 0) {
			return;
		}
		toggles.get(openIndex).setChecked(false);
		toggles.get(openIndex).setTextColor(0xFF333333);
		((ViewBaseAction) panels.get(openIndex)).hideMenu();
		panelLayout.removeAllViews();
		openIndex = -1;
	}

	private void open(int index) {
		onPressBack();
		openIndex = index;
		toggles.get(index).setChecked(true);
		toggles.get(index).setTextColor(0xFFE8541E);
		View panel = panels.get(index);
		panelLayout.addView(panel, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		((ViewBaseAction) panel).showMenu();
	}
}
