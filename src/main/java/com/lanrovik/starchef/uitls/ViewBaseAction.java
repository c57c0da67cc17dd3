package com.lanrovik.starchef.uitls;

/**
 * @ClassName: ViewBaseAction
 * @Description: 选择菜单回调
 */

public interface ViewBaseAction {

	/**
	 * Both filter views shown implement these as empty methods.
	 */
	public void showMenu();
	
	public void hideMenu();
	
}
