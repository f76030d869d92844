/*
 * Holds the API endpoint addresses as string constants, each built by appending a
 * controller/action path to one base address. Changing TESTSERVER moves every endpoint at once.
 * Because these are compile-time constants, the values are inlined into classes that use them, and
 * those classes need recompiling to pick up a change.
 */
package org.zalrotor.yjgj.net;

public class InterfaceUrl {

	/**
	 * The base ends with a slash, so each path below is written without a leading one; adding one
	 * would produce a double slash.
	 */
	public static final String TESTSERVER = "https://api1.service.example:18002/";
	
	public static final String ULOGIN_REGISTER = TESTSERVER + "User/login";//注册登录
	public static final String ULOGIN_GETCODE = TESTSERVER + "User/sendSmsCode";//获取验证码

	public static final String INDEX_BANNER_MENUS = TESTSERVER + "Banner/getList" ;//首页广告以及menu接口
	public static final String INDEX_GOODS_LIST = TESTSERVER + "Product/getList" ;//首页好货推荐列表
	
	
	/**
	 * Same path as MENU_PRICE, so both names reach one endpoint.
	 */
	public static final String DAILY_PRICE = TESTSERVER + "DailyPrice/getList";//蛋价走势图
	public static final String SHOW_COUPONS = TESTSERVER + "Coupon/show" ; //展示优惠券
	public static final String ADDRESS_GETLIST = TESTSERVER+"Address/getList"; //展示个人地址列表
	public static final String ORDER_GETLIST = TESTSERVER + "Order/getList"; //展示个人订单列表
	public static final String INSURANCE_ADD = TESTSERVER + "Order/create"; //产品投保(业务办理)
	public static final String ME = TESTSERVER + "Address/getDefaultAddr" ;//我页面
	public static final String HOT_CITY = TESTSERVER + "Location/hotCity" ;//热门城市

	public static final String MENU_PRICE = TESTSERVER + "DailyPrice/getList";//menu_蛋价走势
	public static final String MENU_ARTICLE_LIST = TESTSERVER + "Article/getList" ; //menu_获得文章列表
	public static final String MENU_EGG_PRICE_DETAIL = TESTSERVER + "DailyPrice/detail";//menu_蛋价走势详情
	/**
	 * Belongs to the Logs controller, alongside CREAT_LIST and LOGS_SHOW.
	 */
	public static final String EXTRA_SHOE_LIST = TESTSERVER + "Logs/extra_show";


	public static final String USER_ADDGOODS = TESTSERVER + "User/addGood";
	public static final String USER_ADDIMMLOG = TESTSERVER + "User/addImmLog";
	public static final String USER_SETIMM = TESTSERVER + "User/setImm";
	public static final String USER_ADDRESS_ADD = TESTSERVER + "Address/create";//address
	public static final String USER_ADDRESS_DELETE = TESTSERVER + "Address/delete";//address
	public static final String USER_ADDRESS_MODIFY = TESTSERVER + "Address/edit";//address
	public static final String USER_ADDRESS_SETDEFAULT = TESTSERVER + "Address/setDefaultAddr";//address
	public static final String USER_ORDERINFO = TESTSERVER + "Order/getAliPayInfo";//获取产品支付宝支付串


	public static final String USER_GETBILLS = TESTSERVER + "User/getBills";//获取支付账单


	public static final String FEED_BACK = TESTSERVER +  "User/addOpinion";//反馈
	public static final String CREAT_LIST = TESTSERVER + "Logs/create";
	public static final String LOGS_SHOW = TESTSERVER + "Logs/show" ; 
	/**
	 * The Coop create, show, delete and edit paths form one group acting on the same resource.
	 */
	public static final String CREAT_HEN = TESTSERVER + "Coop/create" ; 
	public static final String HEN_SHOW = TESTSERVER + "Coop/show" ; 
	public static final String DELETE_HEN = TESTSERVER + "Coop/delete" ; 
	public static final String EDIT_HEN = TESTSERVER + "Coop/edit" ; 
	
	public static final String SIGN_EGG = TESTSERVER + "User/signIn" ; 
	public static final String RANKING_SHOW = TESTSERVER + "User/getTopTen" ; 
	
	//获取验证码
	public static final String TOOLS_GETCODE=TESTSERVER+"Tools/get_code";
	//检查更新
	public static final String SYSTEM_UPDATE=TESTSERVER+"Version/check";
}
