package com.privito.acerp4fengxinBusiness.util;

/**
 * 请求URL静态工具类
 * 
 * 用于统一管理所有操作服务器的URL
 * 
 */
public class UrlUtil {
	/**
	 * 发送验证码
	 */
	public static final String SEND_VALID_CODE = "busApply!sendValidCode.action";
	/**
	 * 提交申请
	 */
	public static final String SUBMIT_APPLICATION = "busApply.action";
	/**
	 * 验证有效验证码
	 */
	public static final String CHECK_VALID_CADE = "busApply!checkValidCode.action";
	/**
	 * 加载省份
	 */
	public static final String LOAD_AREA_PROVINCE = "loadNewArea!getProvinces.action";
	/**
	 * 加载地市
	 */
	public static final String LOAD_AREA_CITY = "loadNewArea!getCities.action";
	/**
	 * 加载县
	 */
	public static final String LOAD_AREA_COUNTY = "loadNewArea!getCounties.action";
	/**
	 * 加载乡
	 */
	public static final String LOAD_AREA_TOWN = "loadNewArea!getTowns.action";
	/**
	 * 加载所有区域
	 */
	public static final String LOAD_AREA_ALL = "loadNewArea!getAllAreas.action";
	/**
	 * 加载村
	 */
	public static final String LOAD_AREA_VILLAGE = "loadNewArea!getVillages.action";
	
	/**
	 * 所有服务商
	 */
	public static final String LOAD_ALL_SHOPS = "getShop!getAllValidShops.action";

	/**
	 * 所有静态数据
	 */
	public static final String LOAD_STATIC_ITEMS = "loadStaticItems.action";
	
	/**
	 *取得会员查询的 列表数据 url
	 */
	public static final String MEMBERVIEW = "memberView.action";
	
	/**
	 * 取得基本资料中的所有盟长
	 */
	public static final String SEND_GROUP_SERVICE = "dynamicReport.action?permissionCode=rep_obbeRex_all_mobile_hy_00003";

	/**
	 * 取得登录用户信息
	 */
	public static final String GET_LOGON_USER_INFO = "getLogonUserInformation!getLogonUser.action";

	/**
	 * 取得所有作物
	 */
	public static final String LOAD_ALL_CROPS = "getCrop!getAllCrops.action";

	/**
	 * 保存修改后的密码
	 */
	public static final String CHANGE_PASSWORD = "systemUserChangePassword.action";

	/**
	 * 会员订单查询
	 */
	public static final String MemberOrderQueryurl = "dynamicReport.action?permissionCode=rep_obbeRex_all_moblie_order_00001";

	/**
	 * 会员发货查询
	 */
	public static final String MemberSendQueryurl = "dynamicReport.action?permissionCode=rep_obbeRex_all_moblie_order_00002";

	/**
	 * 会员销售查询
	 */
	public static final String MemberRepQueryurl = "dynamicReport.action?permissionCode=rep_obbeRex_all_moblie_bas_00009";

	/**
	 * 会员退货查询
	 */
	public static final String MemberReturnOrderurl = "dynamicReport.action?permissionCode=rep_obbeRex_all_moblie_order_00004";

	/**
	 * 农户服务查询
	 */
	public final static String FARM_SER_FILTER = "dynamicReport.action?permissionCode=rep_obbeRex_all_moblie_bas_00012";

	/**
	 * VIP农户服务查询
	 */
	public final static String VIP_FARM_SER_FILTER = "dynamicReport.action?permissionCode=rep_obbeRex_all_moblie_bas_00014";

	/**
	 * 查询农户服务
	 */
	public static final String VIEW_FARM_SER = "farmSerManager!view.action";

	/**
	 * 未达成业绩统计
	 */
	public static final String Unsuccess = "dynamicReport.action?permissionCode=rep_obbeRex_all_moblie_bas_00011";

	/**
	 * 各区域未达成业绩统计
	 */
	public static final String Unsuccess_sum = "dynamicReport.action?permissionCode=rep_obbeRex_all_moblie_bas_00017";

	/**
	 * 业绩查询url
	 */
	public static final String MemberAchievementurl = "dynamicReport.action?permissionCode=rep_obbeRex_all_sales_00093";

	/**
	 * 新闻查询
	 */
	public static final String NEWSURL = "dynamicReport.action?permissionCode=rep_obbeRex_all_moblie_bas_00015";

	/**
	 * 订货商品排行
	 */
	public static final String ORDERPRODUCTNEARBUY = "dynamicReport.action?permissionCode=rep_obbeRex_all_moblie_bas_00021";

	/**
	 * 动态报表查询
	 */
	public static final String DYNAMICREPORT = "dynamicReport.action?permissionCode=rep_obbeRex_all_hy_00002";

	/**
	 * 取得IM通信token的url
	 */
	public static final String LOAD_IM_TOKEN = "getLogonUserInformation!findImToken.action";
	
}
