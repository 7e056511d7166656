/*
 * Declares the client's HTTP endpoints as a Retrofit interface. Retrofit builds an implementation
 * at runtime, and each method returns a Call that POSTs to the annotated path, resolved against
 * the base URL of the Retrofit instance. Methods taking Object send it through that instance's
 * body converter, so the JSON shape is up to callers. Methods taking RequestBody send the bytes as
 * given, which is how the upload endpoints carry files. Every method returns the raw ResponseBody,
 * so parsing and status checks are left to the caller.
 */
package app.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Every endpoint is a POST, even read-only ones such as balance or list queries, so parameters
 * always travel in the body rather than the query string. A returned Call does nothing until
 * execute or enqueue is called, and a Retrofit Call can run only once, so a retry needs
 * call.clone(). The caller must close or fully read each ResponseBody, because it holds the
 * underlying connection open. Paths have no leading slash, so they append to the base URL's path,
 * which Retrofit requires to end in a slash.
 */
public interface ApiService {
    // 登录
    @POST("login/index.php")
    Call<ResponseBody> login(@Body Object jsonContent);
    // -----------------------------账户------------------------------------
    // 注册
    @POST("register/index.php")
    Call<ResponseBody> register(@Body Object jsonContent);
    // 上传头像
    @POST("upload/avatar.php")
    Call<ResponseBody> uploadAvatar(@Body RequestBody file);
    // 请求发送短信验证码
    @POST("sms/send_code.php")
    Call<ResponseBody> sendSmsCode(@Body Object jsonContent);
    // 绑定手机号码
    @POST("user/bind_mobile.php")
    Call<ResponseBody> bindSmsPhoneNumber(@Body Object jsonContent);
    //--------------------------账户、经纪人入口-----------------------------
    //获取本人用户基础信息
    @POST("user/profile_self_basic.php")
    Call<ResponseBody> getSelfBasicInfo(@Body Object jsonContent);
    // -----------------------------个人资料------------------------------------
    // 获取本人用户信息
    @POST("user/profile_self.php")
    Call<ResponseBody> getSelfInfo(@Body Object jsonContent);
    // 获取某人用户资料
    @POST("user/profile.php")
    Call<ResponseBody> getPeerProfile(@Body Object jsonContent);
    // 获取用户间关系
    @POST("blacklist/get_status.php")
    Call<ResponseBody> getRelation(@Body Object jsonContent);
    // 关注、取关
    @POST("follow/update.php")
    Call<ResponseBody> followOrUnFollow(@Body Object jsonContent);
    // 加入或移出 个人黑名单
    @POST("blacklist/update.php")
    Call<ResponseBody> updateBlackList(@Body Object jsonContent);
    // 获取自己个人实名认证列表
    @POST("user/cert_list.php")
    Call<ResponseBody> getCertList(@Body Object jsonContent);
    // 删除个人视频
    @POST("user/del_profilevid.php")
    Call<ResponseBody> deleteProfileVideo(@Body Object jsonContent);
    // 请求实名认证
    @POST("user/request_verify_idcard.php")
    Call<ResponseBody> requestVerifyIdCard(@Body Object jsonContent);
    // 上传身份证-正面
    @POST("upload/idcard_front.php")
    Call<ResponseBody> uploadIdCardFront(@Body RequestBody file);
    // 上传身份证-背面
    @POST("upload/idcard_back.php")
    Call<ResponseBody> uploadIdCardBack(@Body RequestBody file);
    // 更新店铺名称
    @POST("user/request_update_business_title.php")
    Call<ResponseBody> requestUpdateBusinessTitle(@Body Object jsonContent);
    // 更新商家描述
    @POST("user/request_update_business_description.php")
    Call<ResponseBody> requestUpdateBusinessDescription(@Body Object jsonContent);
    //------------------------------我的钱包-------------------------------
    // 获取余额
    @POST("pay/wallet/balance.php")
    Call<ResponseBody> getBalance(@Body Object jsonContent);
    // 获取账单
    @POST("pay/wallet/list_v2.php")
    Call<ResponseBody> getPayList(@Body Object jsonContent);
    // 微信预充值
    @POST("pay/wechat/prepay.php")
    Call<ResponseBody> prepaidByWechat(@Body Object jsonContent);
    // 支付宝预充值
    @POST("pay/alipay/prepay.php")
    Call<ResponseBody> prepaidByAliPay(@Body Object jsonContent);
    // 提现
    @POST("pay/wallet/withdraw.php")
    Call<ResponseBody> takeOutMoney(@Body Object jsonContent);
    // 获取用户所有收款账户
    @POST("pay/wallet/get_accounts.php")
    Call<ResponseBody> getAccountList(@Body Object jsonContent);
    // 绑定商家收款账户
    @POST("pay/wallet/bind.php")
    Call<ResponseBody> bindWalletAccount(@Body Object jsonContent);
    //---------------------------- 我的App Setting----------------------
    // 修改密码
    @POST("user/change_pwd.php")
    Call<ResponseBody> changeRegisterPwd(@Body Object jsonContent);
    // 修改登录密码
    @POST("login/change_pwd.php")
    Call<ResponseBody> changeLoginPwd(@Body Object jsonContent);
    // 获取App版本
    @POST("ver/app_version.php")
    Call<ResponseBody> getAppVersion(@Body Object jsonContent);
    // 提交反馈
    @POST("feedback/submit.php")
    Call<ResponseBody> postFeedBack(@Body Object jsonContent);
    //投诉选项
    @POST("meet/complain_options.php")
    Call<ResponseBody> getComplaintOptions(@Body Object jsonContent);
    // 向商家投诉
    @POST("meet/complain.php")
    Call<ResponseBody> complainBusiness(@Body Object jsonContent);
    // 取消自己发起的投诉
    @POST("meet/cancel_complain.php")
    Call<ResponseBody> cancelSelfComplaint(@Body Object jsonContent);
    //获取投诉列表
    @POST("meet/complain_list.php")
    Call<ResponseBody> getComplaints(@Body Object jsonContent);
    //用户响应投诉
    @POST("meet/respond_complain.php")
    Call<ResponseBody> respondComplaint(@Body Object jsonContent);
    //用户对投诉请求平台介入
    @POST("meet/request_arbitrate.php")
    Call<ResponseBody> arbitrateComplaint(@Body Object jsonContent);
    // 确认约会
    @POST("meet/confirm.php")
    Call<ResponseBody> confirmMeet(@Body Object jsonContent);
    // 注销用户
    @POST("user/cancel.php")
    Call<ResponseBody> cancelSelf(@Body Object jsonContent);

    //-----------------------------商家操作--------------------------------------
    //获取经纪人订单状态
    @POST("broker/order.php")
    Call<ResponseBody> getBrokerOrderStatus(@Body Object jsonContent);
    //经纪人简介
    @POST("broker/intro.php")
    Call<ResponseBody> reviewBrokerManagementSummary(@Body Object jsonContent);
    // 获取商家资格检查列表
    @POST("user/allow_business_checklist.php")
    Call<ResponseBody> getBusinessCheckList(@Body Object jsonContent);
    // 获取商家选项
    @POST("user/business_options.php")
    Call<ResponseBody> getBusinessOptions(@Body Object jsonContent);
    // 上传商家证明
    @POST("upload/business_certs.php")
    Call<ResponseBody> uploadBusinessCerts(@Body RequestBody file);
    // 检查邀请权限
    @POST("invite/check_priv.php")
    Call<ResponseBody> checkInvitePrivilege(@Body Object jsonContent);
    /**
     * This posts to user/allow_business.php. That is a different script from
     * user/allow_business_checklist.php, which getBusinessCheckList uses, so the two methods are
     * not interchangeable despite their close names. As with the other Object-bodied methods, the
     * body is whatever the configured converter can serialize.
     */
    @POST("user/allow_business.php")
    Call<ResponseBody> getBusinessRight(@Body Object jsonContent);
    // 认证会员介绍
    @POST("member/sp_member_intro.php")
    Call<ResponseBody> getMemberIntro(@Body Object jsonContent);
    // 查看经纪人列表
    @POST("broker/invite_list.php")
    Call<ResponseBody> getBrokerList(@Body Object jsonContent);

    //-----------------经纪人App-----------
    //经纪人推广注册链接
    @POST("promote/broker_reg_link.php")
    Call<ResponseBody> getBrokerPromoteCode(@Body Object jsonContent);
    //查询经纪人企业状态
    @POST("user/get_broker_company_status.php")
    Call<ResponseBody> getBrokerCompanyStatus(@Body Object jsonContent);
    // 设置经纪人企业状态
    @POST("user/set_broker_company_status.php")
    Call<ResponseBody> controlBrokerCompStatus(@Body Object jsonContent);

    //-----------------主页------------------------
    // 设置商家状态
    @POST("user/set_business_status.php")
    Call<ResponseBody> setBusinessStatus(@Body Object jsonContent);
    // 更新商家选项
    @POST("user/update_business_options.php")
    Call<ResponseBody> updateBusinessOptions(@Body Object jsonContent);

    // 上传个人动态视频或图片
    @POST("upload/profilevid.php")
    Call<ResponseBody> uploadProfileVideo(@Body RequestBody file);

    // 更新昵称
    @POST("user/request_update_nickname.php")
    Call<ResponseBody> updateNickNameInfo(@Body Object jsonContent);
    // 完善个人资料
    @POST("user/update_profile.php")
    Call<ResponseBody> perfectOwnProfile(@Body Object jsonContent);
    // 消息列表
    @POST("msg/list.php")
    Call<ResponseBody> getMsgList(@Body Object jsonContent);
    // ------------------聊天、留言------------------
    // 聊天记录
    @POST("msg/chat_detail.php")
    Call<ResponseBody> getChatLogs(@Body Object jsonContent);
    // 发送消息
    @POST("msg/send.php")
    Call<ResponseBody> sendMsg(@Body Object jsonContent);
    // 举报消息
    @POST("msg/report.php")
    Call<ResponseBody> reportMsg(@Body Object jsonContent);
    // 删除消息
    @POST("msg/delete.php")
    Call<ResponseBody> deleteMsg(@Body Object jsonContent);

    // 判断是否有未读消息
    @POST("msg/has_unread.php")
    Call<ResponseBody> hasMsgUnreadInfo(@Body Object jsonContent);

    //------------------朋友圈和我的朋友--------------
    // 上传朋友圈图片或视频
    @POST("upload/trend.php")
    Call<ResponseBody> uploadTrend(@Body RequestBody file);
    //朋友圈 获取列表
    @POST("trend/list.php")
    Call<ResponseBody> getTrendList(@Body Object jsonContent);
    // 朋友圈点赞
    @POST("trend/endorse.php")
    Call<ResponseBody> trendEndorse(@Body Object jsonContent);
    // 删除朋友圈动态
    @POST("trend/delete.php")
    Call<ResponseBody> deleteTrend(@Body Object jsonContent);

    //我的关注
    @POST("follow/list.php")
    Call<ResponseBody> getFollowList(@Body Object jsonContent);
    // 我的黑名单
    @POST("blacklist/list.php")
    Call<ResponseBody> getBlackList(@Body Object jsonContent);
    // 附近的人
    @POST("user/nearby.php")
    Call<ResponseBody> getNearByOnlineList(@Body Object jsonContent);

    //------------------------约会---------------------------

    // 发起邀请
    @POST("invite/request.php")
    Call<ResponseBody> requestInvite(@Body Object jsonContent);

    // 获取用户列表
    @POST("user/user_list.php")
    Call<ResponseBody> getUserList(@Body Object jsonContent);
    // 查看邀请
    @POST("invite/view.php")
    Call<ResponseBody> viewInvite(@Body Object jsonContent);

    // 取消通知
    @POST("invite/notice_cancel.php")
    Call<ResponseBody> cancelInviteNotice(@Body Object jsonContent);

    // 邀请列表
    @POST("invite/list.php")
    Call<ResponseBody> getInviteUserList(@Body Object jsonContent);

    // 取消邀请
    @POST("invite/cancel.php")
    Call<ResponseBody> cancelInviteUser(@Body Object jsonContent);

    // 接受邀请
    @POST("invite/accept.php")
    Call<ResponseBody> acceptInvite(@Body Object jsonContent);


    //----------------------会员----------------
    // 认证会员订单
    @POST("member/business_sp_member_order.php")
    Call<ResponseBody> orderMember(@Body Object jsonContent);
}
