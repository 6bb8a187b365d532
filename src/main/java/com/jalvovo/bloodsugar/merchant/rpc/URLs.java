/*
 * Gathers fixed web-service addresses and the operation names sent to them, all as static strings
 * with no methods. Most service addresses are HOST plus a path. The bare names, such as
 * "loginUser", hold no host, and the caller pairs each one with one of those addresses. A few
 * page, image and namespace addresses are written out in full. SERVICE_TEXT and SERVICE_DOCTOR are
 * static but not final, so any code can reassign them, and every later reader sees the new value.
 */
package com.jalvovo.bloodsugar.merchant.rpc;

/**
 * 描述：URL<br/>
 */
public class URLs {

    /**
     * HOST<br/>
     */
    public static final String HOST = "http://api.sugarcare.example/BloodSugarWebService_V4.0/services";

    /**
     * Each address built as HOST plus a path follows any change to HOST. The addresses written out
     * in full, such as FULL_LOOK, FLUP_DETAIL, SERVICE_TEXT and SERVICE_DOCTOR, repeat the host
     * and version path and must be edited on their own.
     */
    public static final String DAILY_WEB_SERVICE = HOST + "/dailyWebService";

    public static final String HBALSERVICE = HOST + "/hba1cWebService";

    public static final String DIET_RECORDS_WEB_SERVICE = HOST + "/dietRecordsWebService";

    /**
     * Holds only the scheme and host, without the BloodSugarWebService_V4.0/services path that
     * HOST carries; HTML5SERVICE below is the same string under a second name.
     */
    public static final String SERVICE = "http://api.sugarcare.example";
    public static final String HTML5SERVICE = SERVICE;
    /**
     * DOCTORRMESSAGES_SERVICE, DOCTOR_MESSAGE_RECORD_SERVICE and MESSAGE_SERVICE all build the
     * same address, HOST + "/doctormessagesRecordsService". A change to that path must be made in
     * all three to keep them equal.
     */
    public static final String DOCTORRMESSAGES_SERVICE = HOST + "/doctormessagesRecordsService";

    // 登录账号 2.获取验证码及注册链接地址 3.忘记密码
    public static final String GET_MSGCODE_SERVICE = HOST + "/doctorSysUserService";

    // 上传舌头图片
    public static final String HOST_FILE = "http://image.sugarcare.example/MediaWebServiceImg//UploadImg";

    // 血糖录入记录
    public static final String SUGERENTRY_SERVICE = HOST + "/bloodSugarEntryService";

    // 日常管理列表
    public static final String DAILY_LIST = "dailyList";

    // 血压录入记录
    public static final String PRESSUERENTRYWEB_SERVICE = HOST + "/bloodPressureEntryWebService";
    /**
     * Operation names are not unique per constant. SELECTLIST_SUGER and SELECT_BYLISTPRESSUER are
     * both "selectByList", so what the call does depends only on the service address it is paired
     * with, such as SUGERENTRY_SERVICE versus PRESSUERENTRYWEB_SERVICE.
     */
    public static final String HOME_PAGE_WEB_SERVICE = HOST + "/homePageWebService";
    public static final String DOCTOR_MESSAGE_RECORD_SERVICE = HOST + "/doctormessagesRecordsService";

    // 侧边栏服务
    public static final String SIDEBAR_WEB_SERVICE = HOST + "/sidebarWebService";
    public static final String DOCTOR_SERVICE = HOST + "/doctAdviceWebService";

    //发送博客接口
    public static final String SEND_BLOG_SERVICE= HOST + "/doctBlogWebService";
    // 医生办卡服务
    public static final String DOCT_CARD_SERVICE = HOST + "/doctCardService";
    // 医生资料服务
    public static final String DOCTPROFILESERVICE = HOST + "/DoctProfileWebService";
    // 医生随访服务
    public static final String FLUPSERVICE = HOST + "/flupWebService";
    // 人员服务
    public static final String SYS_USER_WEB_SERVICE = HOST + "/sysUserService";

    // 注册
    public static final String SET_REGUSTRATION = "Registration";
    // 插入用户信息
    public static final String INSERTUSER = "insertSysUser";
    // 修改用户信息
    public static final String UPD_SYS_USER_BY_ID = "updSysUserById";
    // FullLook
    public static final String FULL_LOOK = "http://api.sugarcare.example/BloodSugarWebService_V4.0/wap/jsp/followUp/doctorFollowUpDetail/tpl/template.html?pageNum=1";

    /**
     * Ends in "?", so the caller appends its query string directly: FLUP_DETAIL + "a=1" gives
     * "...result.jsp?a=1". FULL_LOOK above already carries pageNum=1, so any further parameter
     * added to it starts with "&".
     */
    public static final String FLUP_DETAIL = "http://api.sugarcare.example/BloodSugarWebService_V4.0/wap/jsp/followUp/doctorFollowUpDetail/tpl/result.jsp?";

    // 登录
    public static final String LOGINUSER = "loginUser";
    // 获取验证码
    public static final String GET_MSGCODE = "getMsgCode";
    // 校验验证码 是否可用
    public static final String CHECK_MSGCODE = "checkMsgCode";
    // 更新密码
    public static final String UPDATEPWD = "updatePassword";
    // 设置新密码
    public static final String SETNEWPWD = "forgetPwd";
    // 获取版本号
    public static final String SELECT_VERSION = "selectVersionV2";
    // 更新商户信息
    public static final String UPDATEUSERINFO = "updateDoctProfile";
    // 完善商户信息
    public static final String INSERTDOCPROFILE = "insertDoctProfile";
    // 查询商户信息
    public static final String SELECTBYINFO = "selDoctProfileById";
    // 查询银行卡
    public static final String SELECTBANK = "selectDoctBank";
    // 添加银行卡
    public static final String INSERTBANK = "insertDoctBank";
    // 删除银行卡
    public static final String DELETEBANK = "deleteDoctBank";
    // 增加首页诊断
    public static final String INSERTDOCTOR = "insertDoctAdviceService";
    // 删除医嘱
    public static final String DELETEDOCTOR = "deleteDoctAdvice";
    // 查询医生卡
    public static final String GETDQUERYDOCTCARD = "queryDoctCard";
    // 按类型查询医生卡
    public static final String GETDQUERYDOCTCARDBYTYPE = "queryDoctCardByType";
    // 血糖列表
    public static final String SELECTLIST_SUGER = "selectByList";
    // 获取首页内容
    public static final String SELECTDOCTOR = "selectDoctAdviceService";
    // 获取医生编码
    public static final String GETDOCTCODE = "getdoctCode";
    // 查询银行
    public static final String SELECTQUERYBANK = "selectBank";
    // 推荐医生资料
    public static final String DOCT_PROFILE_BY_ONLINEL = "doctProfileByOnlinel";
    // 即将到期的充值用户
    public static final String BECOMENDUE_RECHARGE_USER = "becomedueRechargeUser";
    // 获取用户信息
    public static final String FIND_USER_PROFILE = "findUserProfile";
    // 获取用户收益
    public static final String SELECTPROFIT = "selectProfit";
    // 充值用户消息
    public static final String GET_MESS_RECHARGEUSR = "messRechargeUser";
    // 提交账单疑问
    public static final String INSERBILLDOUBT = "insertBillDoubt";
    // 获取最新图表
    public static final String SELECTLATE_CHART_DOCT = "selectLatestChartDoct";

    /**
     * Has no service of its own here; like the other bare names, it only takes effect once a
     * caller sends it to a service address.
     */
    public static final String DIAGNOSE_MSG = "diagnoseMsg";
    // 获取用户资料列表
    public static final String SELECT_USER_PROLIST = "selectUserprolist";
    // 获取医生的用户资料
    public static final String SELECT_DOCT_USER_PROFILE = "selectDoctUserprofile";
    // 消息列表
    public static final String MESSAGE_LIST = "selectMessagesList";
    // 增加博客接口
    public static final String INSERTBLOG = "insertDocBlog";
    // 删除博客接口
    public static final String DELETEBLOG= "deleteDocBlogById";
    // 我的博客
    public static final String MYDOCBLOGLIST= "MyDocBlogList";
    // 查询医生的用户
    public static final String QUERY_DOCTOR_TO_USER = "queryDoctorToUser";
    public static final String QUERY_DOCTOR_TO_USER_AREA = "queryDoctorToUserArea";
    // 尿液化验
    public static final String DOC_URINE_ALYSIS = "doctUrineAlysis";
    // 尿液化验详情
    public static final String ET_URINE_ANALYSIS_BY_ID = "queryUrineAlysisById";
    // 更新尿液数据
    public static final String UPDATE_URINE_ALYSIS_BY_ID = "updateUrineAlysisById";
    // 按ID查询尿液记录
    public static final String GET_URINE_RECORD_BY_IDG = "queryUrineRecordById";
    // 尿液列表 所有明细
    public static final String GET_URINE_ANALYSIS_ALL_DETAILS = "queryUrineRecordTime";
    // 尿液列表 明细
    public static final String GET_URINE_ANALYSIS_ALL = "TjUrineRecordTime";
    // 用户尿液公共服务接口
    public static final String URINE_RECORD_WEB_SERVICE = HOST + "/urineRecordWebService";
    // 医生病例列表查询
    public static final String QUERY_FLUP = "queryFlup";
    // 查询单个病例
    public static final String DOC_QUERY_FLUP = "doctqueryFlup";
    // 添加随访
    public static final String INSERTFLUP = "insertFlup";
    // 医生随访用户
    public static final String DOCT_FLUPTO_USER = "doctFluptoUser";
    // 饮食记录
    public static final String SELECT_DIET_RULE = "selectDietRule";
    // 血糖图表
    public static final String SELIDEAL_SUGER = "selectIdeal";
    // 血压图表
    public static final String SELECT_BYLISTPRESSUER = "selectByList";
    // 大便
    public static final String SELECT_CONSTIPATION = "selectConstipation";
    // 月血压
    public static final String MONTH_PRESSUER = "monthBloodPressureEntry";
    // 月血糖
    public static final String MONTH_SUGER = "monthBloodsugar";
    // 每日目标
    public static final String DAILYGOOL = "dailyGoal";
    // 运动记录服务
    public static final String SPORT_SERIVCE = HOST + "/execRecordsWebService";
    // 提交图片
    public static final String SUBMIT_IMG = "updateTongueImages";
    // app消息提醒
    public static final String ADD_MESSAGES_RECORDS = "insertMessagesRecords";
    // 消息提醒获取
    public static final String SEL_MESSAGES_RECORDS = "selectMessagesRecords";
    // app 消息提醒修改
    public static final String UPDATE_MESSAGE = "updateMessages";
    // 消息发送
    public static final String SENDING_MESSAGE = "sendingMessage";
    // 用户资料服务
    public static final String USER_PROFILE = HOST + "/userProfileWebService";
    // 查询能量和 摄入能量
    public static final String SEL_NENG_LIANG = "selNengLiang";
    // 查询高危
    public static final String SELECT_HEALTH_CARD_DOCT = "selectHealthCardDoct";
    // 查询高危 COUNT
    public static final String SELECT_HEALTH_CARD_DOCT_COUNT = "selectHealthCardDoctCount";
    // 消息服务
    public static final String MESSAGE_SERVICE = HOST+"/doctormessagesRecordsService";
    //更新卡
    public static final String UPDATE_DOCTCARD=	"updateDoctCard";
    // 图片路径
    public static final String PICTURE_PATH = "http://image.sugarcare.example/MediaWebServiceImg/";
    // 群发最近日志
    public static final String MSAA_HISTORY = "massHistory";
    // 群发用户列表
    public static final String MSAA_PEOPLE_LIST = "massPeopleList";
    // 上传语音文件
    public static final String ADD_MESSAGES_RECORDS_YY = "uploadMp3File";
    /**
     * The namespace strings here end in a slash that is part of the value. They sit on hosts other
     * than HOST, so they do not follow changes to HOST.
     */
    public static final String SERVICE_NS = "http://webService.sugarns.example/";
    /**
     * Same host as HOST_FILE, PICTURE_PATH and IMG_SERVICEC, which all add the MediaWebServiceImg
     * path beneath it.
     */
    public static final String IMAGE_NS = "http://image.sugarcare.example/";
    /**
     * Exactly the same string as HOST_FILE, including the double slash before UploadImg, so the
     * two names can be used interchangeably.
     */
    public static final String IMG_SERVICEC = "http://image.sugarcare.example/MediaWebServiceImg//UploadImg";
    /**
     * Like SERVICE_NS, a slash-terminated value on its own host, independent of HOST.
     */
    public static final String SERVICE_FILE_NS = "http://services.filens.example/";
    // 服务条款
    public static String SERVICE_TEXT = "http://api.sugarcare.example/BloodSugarWebService_V4.0/wap/jsp/ut_provision.html";
    // 医生协议
    public static String SERVICE_DOCTOR = "http://api.sugarcare.example/BloodSugarWebService_V4.0/wap/jsp/doctor-protocol.jsp";
    // appAuthId
    public static final String appAuthId = "APP_AUTH_ID";

}
