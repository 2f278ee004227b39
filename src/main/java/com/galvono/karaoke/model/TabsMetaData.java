/*
 * Holds one tab's id, type id, title and sequence id, all as Strings with plain getters and
 * setters.
 */
package com.galvono.karaoke.model;

public class TabsMetaData {
	
	/**
	 * The sequence id is text, so ordering it as text puts "10" before "2"; parse it first for
	 * numeric order.
	 */
	public String tabId,tabTypeId,tabTitle,tabSequenceId;

	public String getTabId() {
		return tabId;
	}

	public String getTabSequenceId() {
		return tabSequenceId;
	}

	public String getTabTitle() {
		return tabTitle;
	}

	public String getTabTypeId() {
		return tabTypeId;
	}

	public void setTabId(String tabId) {
		this.tabId = tabId;
	}

	public void setTabSequenceId(String tabSequenceId) {
		this.tabSequenceId = tabSequenceId;
	}

	public void setTabTitle(String tabTitle) {
		this.tabTitle = tabTitle;
	}

	public void setTabTypeId(String tabTypeId) {
		this.tabTypeId = tabTypeId;
	}

}
