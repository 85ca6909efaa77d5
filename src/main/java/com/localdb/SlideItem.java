package com.localdb;

import com.view.SlideView;

/**
 * A row of the message list: its text, its swipe view, and whether it is ticked.
 */
public class SlideItem {
	public String title;
	public String code;
	public String path;
	public SlideView slideView;
	private boolean selected;
	private boolean flag;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
