/*
 * View contract adding one tip callback that takes a type, a tip kind, text and a flag.
 */
package com.weltatix.libbase.interfaces;

import com.weltatix.libfunction.interfaces.IBaseWeltatixView;

public interface IGameMenu extends IBaseWeltatixView {
	void setPokerPlusTip(int type, int tipType, String description, boolean isError);
}
