/*
 * Callback with one no-argument method, onAddShowHide, which carries no data to the implementer.
 */
package com.galvono.karaoke.interfacee;

public interface AddShowHideCalllback {
	public void onAddShowHide();
}
