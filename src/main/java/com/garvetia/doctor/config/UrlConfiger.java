/*
 * Collects the server endpoint addresses the app calls, each built by appending a relative path to
 * SERVER, which comes from Configer.getServer(). The constants are grouped by feature, such as
 * login, orders, wallet, messages, versions and uploads, and callers read them directly. Some
 * paths begin with a slash and others do not, so the exact joined address depends on whether the
 * SERVER value ends with a slash. shareNotify ends with "?shareCode=" and needs the share code
 * appended by the caller before use.
 */
package com.garvetia.doctor.config;

/**
 * None of these strings are compile-time constants, because SERVER comes from a method call; every
 * field is therefore computed once when the class is first initialized. Any later change to what
 * Configer.getServer() returns is not reflected in these strings.
 */
public class UrlConfiger {

	/**
	 * 请求服务器地址
	 * */
	public static final String SERVER = Configer.getServer();
	
	/**
	 * 用户登录
	 * */
	public static final String login = SERVER + "mobile/login2";
	/**
	 * 渠道登陆
	 */
	public static final String channelLogin = SERVER + "/mobile/channelLogin";
	
	/**
	 * 更新定位
	 * */
	public static final String updateLocalPosition = SERVER + "/mobile/doctor/updatePosition";
	
	/**
	 * 获取手机验证码
	 * */
	public static final String getSMSCode = SERVER + "mobile/getSMSCode";

	/**
	 * 增加医嘱接口
	 * */
	public static final String doctoradviseadd = SERVER + "mobile/doctoradvise/add";
	
	/**
	 * 分享注册页面，末尾拼接分享码
	 */
	public static final String shareNotify = SERVER + "static/pages/shareRegister/tpls/shareRegisterToDoctor.html?shareCode=";	
	
	

	/**
	 * 分享注册接口
	 */
	public static final String shareRegister = SERVER + "mobile/doctor/shareRegister";	

	
	//生意    ********************************************************************
	
	/**
	 * 医生的订单列表
	 * */
	public static final String recoveryorder = SERVER + "mobile/recoveryorder/findListByDoctor";
	
	/**
	 * 校验自提订单码
	 * */
	public static final String checkRecvoeryStroeOrderCode = SERVER + "mobile/recoveryorder/checkRecvoeryStroeOrderCode";
	
	/**
	 * 推荐客户
	 * */
	public static final String docRecommendPat = SERVER + "mobile/doctor/docRecommendPat";

	
	//版本信息    ********************************************************************
	
	/**
	 * 安卓app更新检查
	 * */
	public static final String dotorcheckUpdate = SERVER + "mobile/doctorversion/checkUpdate";
	
	/**
	 * 地区版本库
	 * */
	public static final String regioncheckUpdate= SERVER + "/mobile/region/checkUpdate";
	

	
	
	//医生相关 ********************************************************************

	/**
	 * 查询医生信息
	 * */
	public static final String findDoctorDetails= SERVER + "/mobile/doctor/findDoctorDetails";	

	
	//项目和医院相关 ********************************************************************
	
	/**
	 * 查询项目
	 * */
	public static final String projectlist = SERVER + "mobile/recoveryitem/findList";
	
	/**
	 * 查询医院接口
	 * */
	public static final String hospitallist = SERVER + "mobile/hospital/findList";

	/**
	 * 上传高德医院
	 * */
	public static final String saveHospitalGaoDe = SERVER + "/mobile/hospitalgaode/saveHospitalGaoDe";
	
	
	//我的相关 ********************************************************************

	/**
	 * 查询钱包
	 * */
	public static final String myWallet = SERVER + "mobile/doctor/myWallet";

	/**
	 * 申请提现
	 * */
	public static final String traderecordAdd = SERVER + "mobile/traderecord/add";
	
	/**
	 * 交易记录
	 * */
	public static final String traderecordList = SERVER + "mobile/traderecord/findList";
	
	/**
	 * 提现记录
	 * */
	public static final String withdrawmoneyinfo = SERVER + "mobile/withdrawmoneyinfo/findByRecordId";
	
	/**
	 * 消息中心
	 * */
	public static final String messagelist = SERVER + "mobile/doctormessage/findList";
	/**
	 * Shares the mobile/doctormessage prefix with messagelist and, like most entries in this
	 * section, is written without a leading slash.
	 */
	public static final String messagefindbyid = SERVER + "mobile/doctormessage/findById";

	
	
	//订单相关 ********************************************************************
	
	/**
	 * 订单更新
	 * */
	public static final String updateOrderStatus = SERVER + "mobile/recoveryorder/updateOrderStatus";	
	
	/**
	 * 开始自提项目
	 * */
	public static final String recoveryStart = SERVER + "mobile/recoveryorder/recoveryStart";	
	

	//资料相关 ********************************************************************
	
	/**
	 * 上传图片
	 * */
	public static final String uploadImage = SERVER + "mobile/doctor/uploadImage";	

	/**
	 * 上传高德照片
	 * */
	public static final String gdUploadImage = SERVER + "/mobile/doctor/gdUploadImage";	
	
	
	//认证状态 ********************************************************************
	
	/**
	 * 医生认证信息检查
	 * */
	public static final String checkDoctorStatus = SERVER + "mobile/doctor/checkDoctorStatus";	
	
	
	//审核状态=变成可读 ********************************************************************
	
	/**
	 * 改变审核状态
	 * */
	public static final String uppdateStatusToRead = SERVER + "mobile/doctor/uppdateStatusToRead";	
	
	

	//添加备注********************************************************************
	
	/**
	 * 上传备注和图片
	 * */
	public static final String uploadRemark= SERVER + "/mobile/doctor/uploadRemark";
	
	/**
	 * 高德上传备注图片
	 * */
	public static final String gdUploadRemark= SERVER + "/mobile/doctor/gdUploadRemark";
	
	
}
