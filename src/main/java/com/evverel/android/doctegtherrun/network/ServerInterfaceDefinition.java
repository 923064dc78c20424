/*
 * Maps each server operation to the string its request targets, with a request method and a retry
 * count attached. Every constant is built with the one-argument constructor, so each takes POST
 * and a retry count of 1 from the field defaults. The longer constructors would let a constant
 * override those defaults. Callers read the values through the getters, and setOpt can replace a
 * constant's opt at run time. Since each enum constant is a single instance per process, any such
 * change is seen by every later reader.
 */
package com.evverel.android.doctegtherrun.network;

/**
 * 与服务器连接的接口定义类 <br />
 * <br />
 * 注意：<br />
 * optEnum 必须为唯一
 */
public enum ServerInterfaceDefinition {
	/**
	 * Most opt values are relative paths with no leading slash, no host and no query string.
	 */
	OPT_SUBMIT_DYNAMIC("MomentController/publisMomentContent"),// 提交动态内容
	OPT_SUBMIT_DYNAMIC_IMG("MomentController/publisMomentPictures"),// 提交图片
	OPT_ADD_OR_CANCEL_CONCERN("MomentController/concern"),// 添加或取消关注
	OPT_COMMENT("MomentController/comment"),// 评论
	OPT_ADD_OR_CANCEL_PRAISE("MomentController/like"),// 添加或取消点赞
	OPT_OBTAIN_MOMENTINFO("MomentController/MomentInfo"),// 获取朋友圈内容信息
	OPT_CREATE_GROUP("rungroupcontroller/createrungroup"),// 创建跑团
	OPT_MY_RUN_GROUP("rungroupcontroller/findmytoprungroup"),// 我管理的跑团
	OPT_RECOMMEND_RUNGROUP("rungroupcontroller/recommendrungroup"),// 推荐跑团/发现跑团
	OPT_RUNGROUP_INFO("rungroupcontroller/rungroupinfo"),// 查看跑团信息
	OPT_JOIN_RUNGROUP("rungroupcontroller/joinrungroup"),// 加入跑团
	OPT_AGREE_JOIN_RUNGROUP("rungroupcontroller/agreejoinrungroup"),// 跑团当前登陆用户同意加入跑团
	OPT_GET_ALL_MESSAGE("messagecontroller/getallmessage"),// 返回所有存在的消息
	OPT_FIND_RUNGROUP("rungroupcontroller/findRunGroup"),// 发现跑团
	/**
	 * Unlike the other constants, this opt is a complete HTTPS URL with its own host rather than a
	 * relative path.
	 */
	OPT_FIND_LOCATION("https://api.map.baidu.com/geocoder/v2/"),
	OPT_GROUP_ACTION("IUserInfoController/selectGroupByGroupId"),// 结合选择当前用户管理的跑团ID查询跑团动态
	OPT_PUBLISH_ACTIVITY("ActivityController/publishActivity"),// 预约跑步活动
	OPT_PUBLISH_POSTER("ActivityController/publishActivityPicture"),// 添加活动海报图片
	OPT_APPLY_JOIN("ActivityController/applyJoin"),// 申请参加跑团活动方法
	OPT_AGREE_PK("ActivityController/agreeOrNotPk"),// 同意或拒绝PK
	OPT_GET_ALL_ACTIVITY("ActivityController/getActivity"),// 获取活动
	OPT_SELECT_FOCUSUSER("IUserInfoController/selectFocusUserByUserName"),// 我关注的用户排行榜
	OPT_RUNGROUP_RANKING("rungroupcontroller/getPaiHnag"),// 跑团排行榜
	OPT_CREATERUNGROUP_ORNOT("rungroupcontroller/createRunGroupOrNot"),// 判断当前用户是否能创建跑团
	OPT_SELECTGROUP_PKOBJECT("IUserInfoController/selectGroupPKObject"),// 选择跑团活动PK对象
	OPT_SEARCHGROUP_PKOBJECT("IUserInfoController/searchGroupPKObject"),// 搜索跑团活动PK对象
	OPT_UPDATE_RUNGROUP("rungroupcontroller/updateRunGroup"),// 修改跑团信息
	OPT_SYCHRONIZED_RUNGROUP("rungroupcontroller/getSychronizedRunGroup"),// 同步跑团信息
	OPT_PAIWEI_DETAIL("ActivityController/getPaiweiDetail"),// 排位赛明细
	OPT_MESSAGE_COUNT("messagecontroller/getMessageCount"),// 获取消息数量
	OPT_CLEAR_MESSAGE("messagecontroller/clearMessage"),// 清空未读消息
	OPT_COMPETITION_PICTURE("ActivityController/getCompetitionPicture"),// 排位赛的图片
	OPT_MY_PAIHANG("rungroupcontroller/getMyPaiHang"),// 我的排行
	OPT_MY_FRIENDS("IUserInfoController/selectMyFriendByUserId"),// 我的朋友
	OPT_JUTUAN_NAME("rungroupcontroller/getDepIdName"),// 聚团名称
	OPT_RECOMMEND_RUNGROUPINFO("ActivityController/getRecommendRunGroupInfo"),// 推荐跑团第一名的信息
	OPT_WELCOME_PICTURE("UserController/getWelcomePicture"),// 启动的图片
	OPT_UPDATE_RUNGROUPIMG("rungroupcontroller/updateRunGroupImg"),// 修改跑团图片
	OPT_DELETE_MEMBER("UserController/deleteUser"),// 删除队员
	OPT_TUAN_PAIWEI_DETAIL("ActivityController/getAllJoinRunGroupPaiWeiCompetitionDetail"),// 根据跑团排位赛Id获取正在参与的跑团排位赛明细
	OPT_GET_WEATHER("UserController/getWeather"),// 获取天气
	OPT_GET_OFFLINE_MATCHES("IUserInfoController/getOffLineCompetitionByUserId"),// 获取线下比赛
	OPT_GET_HISTORY_RECORD("stepcontroller/getIntervalStepWithMonthYearSummary"),// 返回历史记录
	OPT_CHALLENGE_ACTIVITIES("IUserInfoController/userJoinedRunGroupCompetiton"),// 获取挑战活动里面的内容
	OPT_JOIN_OFFLINE_COMPETITION("IUserInfoController/joinOffLineCompetitionWithCompetitionPeriod"),// 参加线下挑战赛
	OPT_GET_GRADE_INFO("UserController/getGradeInfo"),// 获取当前用户等级信息
	OPT_GET_USER_INFOR("UserController/userInfor"),// 获取用户信息
	OPT_GETALLNEWS_BY_NEWSTAG("newscontroller/getAllNewsByNewsTag"),// 获取同一标签下的新闻
	OPT_GETALL_NEWSTAG("newscontroller/getAllNewsTag"),// 获取所有的标签
	OPT_GET_TRAIN_CALENDAR("trainController/getTrainCalendar"),// 获取训练日历
	OPT_GET_COMPETITION_PERIODINFO("ActivityController/getCompetitionPeriodInfo"),// 获取某次排位赛的详细机制
	/**
	 * Has the same opt string as OPT_getUserActivityCardInfo below, so getOpt returns equal values
	 * for both.
	 */
	OPT_GET_ACTIVITY_CARDINFO("IUserInfoController/getUserActivityCardInfo"),// 获取正在参与的活动相关信息
	OPT_GET_MARATHONNATIONALS("MarathonNational/getMarathonNationals"),// 任务点列表
	OPT_UPDATE_MARATHON_NATIONAL_TOTAL("MarathonNational/updateMarathonNationalTotal"),// 修改当前完成的总米数
	OPT_CHANGGE_HEAD("UserController/changeImage"),// 修改头像
	OPT_FIND_ID("UserController/findOpenid"),// 获取OpenId
	OPT_GET_CODE("UserController/getCode"),// 请求服务端获取唯一code
	OPT_getUserCode("UserController/getUserCode"),// 请求服务端获取唯一code
	OPT_USER_LOGIN("UserController/userLogin"),// 请用户登陆
	OPT_userLoginByPhone("UserController/userLoginByPhone"),// 用户手机号登陆
	OPT_GET_STEP("stepcontroller/gettotalstep"),// 获取步数
	OPT_SAVE_TARGET_STEP("stepcontroller/targetstep"),// 保存目标
	OPT_SAVE_STEP("stepcontroller/savesteps"),// 保存步数
	OPT_SHARE_NEWS("newscontroller/newscollect"),// 分享新闻
	OPT_SHOW_PIC("newscontroller/getshowpicture"),// 展示图片
	OPT_GTE_NEWS("newscontroller/getnewsdetail"),// 得到新闻
	OPT_GTE_IntervalStep("stepcontroller/getIntervalStep"),// 得到每天的步数
	OPT_IntervalStep("stepcontroller/intervalstep"),// 得到day总步数
	OPT_is_Friend("UserController/isFriend"),// 判断是否为朋友
	OPT_getIntervalTotalKm("stepcontroller/getIntervalTotalKm"),// 获取区间总公里数
	OPT_getIntervalTotalnate("stepcontroller/getUserCoordinate"),// 获取用户坐标
	OPT_getUserPrizeByUserId("UserController/getUserPrizeByUserId"),// 获取用户奖品
	OPT_IUserInfoController("IUserInfoController/getMaxInfo"),
	OPT_getTrainInfo("trainController/getTrainInfo"),// 获取跑步信息
	OPT_getTrainInfoWithPrize("trainController/getTrainInfoWithPrize"),// 获取跑步信息(与用户有关)
	OPT_saveUserTrainPlan("trainController/saveUserTrainPlan"),// 制定训练计划
	OPT_endTrain("trainController/endTrain"),// 记录结束的日子
	OPT_checkTrain("trainController/hasTrainOrNot"),// 判断是否有训练
	OPT_stopTrainPlan("trainController/stopTrainPlan"),// 放弃训练
	OPT_unbind("UserController/unbind"),// 解绑
	OPT_isGroupLeader("IUserInfoController/isGroupLeader"),// 是否是集团领队
	OPT_joinOnLiner("IUserInfoController/joinOnLineCompetitionWithCompetitionPeriod"),// 参与线上挑战赛
	OPT_getUserActivityCardInfo("IUserInfoController/getUserActivityCardInfo"),// 获取正在参与的活动相关信息
	OPT_recommendMedal("UserController/recommendMedal"),// 获取推荐奖牌
	OPT_synchroUserInfoByCondistion("UserController/synchroUserInfoByCondistion"),// 按条件同步用户信息
	OPT_GET_MY_activity("IUserInfoController/getMyActivity"),// 我的赛事
	OPT_MY_Collectipon("newscontroller/myCollection"),// 我的收藏
	OPT_MY_FANS("UserController/myFans"),// 我的粉丝
	OPT_MY_Focus("UserController/myFocus"),// 我的关注
	/**
	 * This lone semicolon ends the constant list, which Java requires to come before the nested
	 * type, the fields and the constructors.
	 */
	;


	/**
	 * Keeps the HTTP method name apart from the constant name. POST is its only value, so
	 * getRequestMethodName always returns "POST".
	 */
	public enum RequestMethod {
		POST("POST");

		RequestMethod(String requestMethodName) {
			this.requestMethodName = requestMethodName;
		}

		private String requestMethodName;

		public String getRequestMethodName() {
			return requestMethodName;
		}
	}

	/**
	 * Not final, because setOpt can replace it after the constant has been created.
	 */
	private String opt;
	/**
	 * Field initializers run before the constructor body, so these defaults hold unless a
	 * constructor assigns the field.
	 */
	private RequestMethod requestMethod = RequestMethod.POST;
	/**
	 * Stays 1 for every constant shown, since none of them passes a retry count.
	 */
	private int retryNumber = 1;

	ServerInterfaceDefinition(String opt) {
		this.opt = opt;
	}

	/**
	 * Replaces only the method and keeps the default retry count of 1.
	 */
	ServerInterfaceDefinition(String opt, RequestMethod requestMethod) {
		this.opt = opt;
		this.requestMethod = requestMethod;
	}

	/**
	 * Sets all three values. retryNumber is stored as given, with no range check, so zero or
	 * negative values are kept.
	 */
	ServerInterfaceDefinition(String opt, RequestMethod requestMethod, int retryNumber) {
		this.opt = opt;
		this.requestMethod = requestMethod;
		this.retryNumber = retryNumber;
	}

	/**
	 * Returns the current opt, which reflects any earlier setOpt call on the same constant.
	 */
	public String getOpt() {
		return opt;
	}

	public RequestMethod getRequestMethod() {
		return requestMethod;
	}

	public int getRetryNumber() {
		return retryNumber;
	}

	/**
	 * Changes the shared constant for the whole process, not a copy. The old string is not kept,
	 * so restoring it means calling setOpt again with that string. Without volatile or
	 * synchronization, a change made on one thread is not guaranteed to be visible on another.
	 */
	public void setOpt(String opt) {
		this.opt = opt;
	}
}
