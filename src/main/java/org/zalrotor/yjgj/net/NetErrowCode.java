/*
 * Collects server result codes as string constants, each noted with the failure or empty result it
 * marks. Because they are Strings, they must be compared with equals rather than ==.
 */
package org.zalrotor.yjgj.net;

public class NetErrowCode {

	public static final String NOBILLS = "1014";//暂未有订单记录
	public static final String LISTNOTFOUND = "1012";//列表未找到记录
	public static final String EDIT_ADDRESS = "3001";//更新地址失败
	public static final String PRIZE_FAIL = "1013";//领取优惠券失败
	
	
	public static final String EDIT_SETIMM = "4011";//地址切换（设置默认地址）操作失败


	public static final String NOLOG = "7003";//当前暂未有养殖日志
	public static final String LOGSHOW = "7004";//查询列表失败
	public static final String CREATLOG_FAIL = "7001";//批量创建日志操作失败

	public static final String  CREATHEN_FAIL= "6001";
	public static final String NOHENHOUSE = "6003";
}
