/*
 * Integer codes for ad scenes. The values skip 2 and 3, and 6 and 7 are deprecated. The class
 * holds only constants.
 */
package com.zennerix.adsprod.facade.ticket;

/**
 * 场景
 */
public final class Scene {

	/**
	 * 开屏
	 */
	public static final int NONE = 0;

	/**
	 * 弹窗
	 */
	public static final int POPUP = 1;

	/**
	 * 会员直购
	 */
	public static final int DIRECT = 4;

	/**
	 * 激励视频
	 */
	public static final int REWARD = 5;

	@Deprecated
	public static final int COUPON = 6;
	@Deprecated
	public static final int INSPIRE = 7;
	
	/**
	 * 灌顶，指定媒体的场加价
	 * */
	public static final int SPECIFY = 8;
	
	
	/**黑白名单*/
	public static final int  BLACK_AND_WHITE_LIST=9;

	/**直购会员新场景*/
	public static final int NEWDIRECT = 10;

	/**
	 * A private constructor stops other classes from creating instances of this constants holder.
	 */
	private Scene () {
	}
}
