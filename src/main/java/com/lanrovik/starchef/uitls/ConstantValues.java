package com.lanrovik.starchef.uitls;

/**
 * Fixed fragment indexes. Being final, they are inlined into callers when compiled.
 */
public class ConstantValues {

	/**
	* @Field HOME_FRAGMENT_INDEX  0  首页
	*/
	public static final int HOME_FRAGMENT_INDEX = 0;
	
	/**
	* @Field NEWS_CONTER_FRAGMENT_INDEX  1 新闻中心
	*/
	public static final int NEWS_CONTER_FRAGMENT_INDEX = 1;
	
	/**
	* @Field RECRUIT_FRAGMENT_INDEX  2 人才招聘
	*/
	public static final int RECRUIT_FRAGMENT_INDEX = 2;
	
	/**
	* @Field MALL_FRAGMENT_INDEX  3 积分商城 
	*/
	public static final int MALL_FRAGMENT_INDEX = 3;
	
	/**
	* @Field USER_CENTER_FRAGMENT_INDEX  4 个人中心
	*/
	public static final int USER_CENTER_FRAGMENT_INDEX = 4;
	
}
