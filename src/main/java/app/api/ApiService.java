package app.api;

import http.Body;
import http.Post;

import net.FilePart;
import net.ApiResponse;

import reactive.Call;

/**
 * Every call is a POST with one body: an Object parameter named jsonContent, or a FilePart for
 * uploads. All methods return the same ApiResponse wrapper, so each endpoint's result has to be
 * read from that wrapper. The annotated path, not the method name, decides which server action
 * runs.
 */
public interface ApiService {
    // 登录
    @Post("login/index.php")
    Call<ApiResponse> Login(@Body Object jsonContent);
    // -----------------------------账户------------------------------------
    // 注册
    @Post("register/index.php")
    Call<ApiResponse> register(@Body Object jsonContent);
    // 上传头像
    @Post("upload/avatar.php")
    Call<ApiResponse> uploadAvatar(@Body FilePart file);
    // 请求发送短信验证码
    @Post("sms/send_code.php")
    Call<ApiResponse> sendSmsCode(@Body Object jsonContent);
    // 绑定手机号码
    @Post("user/bind_mobile.php")
    Call<ApiResponse> bindSmsPhoneNumber(@Body Object jsonContent);
    //--------------------------账户、经纪人入口-----------------------------
    //获取本人用户基础信息
    @Post("user/profile_self_basic.php")
    Call<ApiResponse> getSelfBasicInfo(@Body Object jsonContent);
    // -----------------------------个人资料------------------------------------
    // 获取本人用户信息
    @Post("user/profile_self.php")
    Call<ApiResponse> getSelfInfo(@Body Object jsonContent);
    // 获取某人用户资料
    @Post("user/profile.php")
    Call<ApiResponse> getPeerProfile(@Body Object jsonContent);
    // 获取用户间关系
    @Post("blacklist/get_status.php")
    Call<ApiResponse> getRelation(@Body Object jsonContent);
    // 关注、取关
    @Post("follow/update.php")
    Call<ApiResponse> followOrUnFollow(@Body Object jsonContent);
    // 加入或移出 个人黑名单
    @Post("blacklist/update.php")
    Call<ApiResponse> updateBlackList(@Body Object jsonContent);
    // 获取自己个人实名认证列表
    @Post("user/cert_list.php")
    Call<ApiResponse> getCertList(@Body Object jsonContent);
    // 删除个人视频
    @Post("user/del_profilevid.php")
    Call<ApiResponse> deleteProfileVideo(@Body Object jsonContent);
    // 请求实名认证
    @Post("user/request_verify_idcard.php")
    Call<ApiResponse> requestVerifyIdCard(@Body Object jsonContent);
    // 上传身份证-正面
    @Post("upload/idcard_front.php")
    Call<ApiResponse> uploadIdCardFront(@Body FilePart file);
    // 上传身份证-背面
    @Post("upload/idcard_back.php")
    Call<ApiResponse> uploadIdCardBack(@Body FilePart file);
    // 更新店铺名称
    @Post("user/request_update_business_title.php")
    Call<ApiResponse> requestUpdateBusinessTitle(@Body Object jsonContent);
    // 更新商家描述
    @Post("user/request_update_business_description.php")
    Call<ApiResponse> requestUpdateBusinessDescription(@Body Object jsonContent);
    //------------------------------我的钱包-------------------------------
    // 获取余额
    @Post("pay/wallet/balance.php")
    Call<ApiResponse> getBalance(@Body Object jsonContent);
    // 获取账单
    @Post("pay/wallet/list_v2.php")
    Call<ApiResponse> getPayList(@Body Object jsonContent);
    // 微信预充值
    @Post("pay/wechat/prepay.php")
    Call<ApiResponse> prepaidByWechat(@Body Object jsonContent);
    // 支付宝预充值
    @Post("pay/alipay/prepay.php")
    Call<ApiResponse> prepaidByAliPay(@Body Object jsonContent);
    // 提现
    @Post("pay/wallet/withdraw.php")
    Call<ApiResponse> takeOutMoney(@Body Object jsonContent);
    // 获取用户所有收款账户
    @Post("pay/wallet/get_accounts.php")
    Call<ApiResponse> getAccountList(@Body Object jsonContent);
    // 绑定商家收款账户
    @Post("pay/wallet/bind.php")
    Call<ApiResponse> BindWalletAccount(@Body Object jsonContent);
    //---------------------------- 我的App Setting----------------------
    // 修改密码
    @Post("user/change_pwd.php")
    Call<ApiResponse> changeRegisterPwd(@Body Object jsonContent);
    // 修改登录密码
    @Post("login/change_pwd.php")
    Call<ApiResponse> changeLoginPwd(@Body Object jsonContent);
    // 获取App版本
    @Post("ver/app_version.php")
    Call<ApiResponse> getAppVersion(@Body Object jsonContent);
    // 提交反馈
    @Post("feedback/submit.php")
    Call<ApiResponse> postFeedBack(@Body Object jsonContent);
    //投诉选项
    @Post("meet/complain_options.php")
    Call<ApiResponse> getComplaintOptions(@Body Object jsonContent);
    // 向商家投诉
    @Post("meet/complain.php")
    Call<ApiResponse> complainBusiness(@Body Object jsonContent);
    // 取消自己发起的投诉
    @Post("meet/cancel_complain.php")
    Call<ApiResponse> cancelSelfComplaint(@Body Object jsonContent);
    //获取投诉列表
    @Post("meet/complain_list.php")
    Call<ApiResponse> getComplaints(@Body Object jsonContent);
    //用户响应投诉
    @Post("meet/respond_complain.php")
    Call<ApiResponse> respondComplaint(@Body Object jsonContent);
    //用户对投诉请求平台介入
    @Post("meet/request_arbitrate.php")
    Call<ApiResponse> arbitrateComplaint(@Body Object jsonContent);
    // 确认约会
    @Post("meet/confirm.php")
    Call<ApiResponse> confirmMeet(@Body Object jsonContent);
    // 注销用户
    @Post("user/cancel.php")
    Call<ApiResponse> cancelSelf(@Body Object jsonContent);

    //-----------------------------商家操作--------------------------------------
    //获取经纪人订单状态
    @Post("broker/order.php")
    Call<ApiResponse> getBrokerOrderStatus(@Body Object jsonContent);
    //经纪人简介
    @Post("broker/intro.php")
    Call<ApiResponse> reviewBrokerManagementSummary(@Body Object jsonContent);
    // 获取商家资格检查列表
    @Post("user/allow_business_checklist.php")
    Call<ApiResponse> getAvailableIDCards(@Body Object jsonContent);
    // 获取商家选项
    @Post("user/business_options.php")
    Call<ApiResponse> getBusinessOptions(@Body Object jsonContent);
    // 上传商家证明
    @Post("upload/business_certs.php")
    Call<ApiResponse> uploadWorksPics(@Body FilePart file);
    // 检查邀请权限
    @Post("invite/check_priv.php")
    Call<ApiResponse> getInviteOptions(@Body Object jsonContent);
    /**
     * This call posts to user/allow_business.php, whatever its method name suggests.
     */
    @Post("user/allow_business.php")
    Call<ApiResponse> getCheckCallPhoneList(@Body Object jsonContent);
    // 认证会员介绍
    @Post("member/sp_member_intro.php")
    Call<ApiResponse> getSubmitBailOrMember(@Body Object jsonContent);
    // 查看经纪人列表
    @Post("broker/invite_list.php")
    Call<ApiResponse> getBrokerList(@Body Object jsonContent);

    //-----------------经纪人App-----------
    //经纪人推广注册链接
    @Post("promote/broker_reg_link.php")
    Call<ApiResponse> getBrokerPromoteCode(@Body Object jsonContent);
    //查询经纪人企业状态
    @Post("user/get_broker_company_status.php")
    Call<ApiResponse> getShopIsBuyOrNot(@Body Object jsonContent);
    // 设置经纪人企业状态
    @Post("user/set_broker_company_status.php")
    Call<ApiResponse> controlBrokerCompStatus(@Body Object jsonContent);

    //-----------------主页------------------------
    // 设置商家状态
    @Post("user/set_business_status.php")
    Call<ApiResponse> setBrokerState(@Body Object jsonContent);
    // 更新商家选项
    @Post("user/update_business_options.php")
    Call<ApiResponse> getSetting500Info(@Body Object jsonContent);

    // 上传个人动态视频或图片
    @Post("upload/profilevid.php")
    Call<ApiResponse> uploadProfileVideo(@Body FilePart file);

    // 更新昵称
    @Post("user/request_update_nickname.php")
    Call<ApiResponse> updateNickNameInfo(@Body Object jsonContent);
    // 完善个人资料
    @Post("user/update_profile.php")
    Call<ApiResponse> perfectOwnProfile(@Body Object jsonContent);
    // 消息列表
    @Post("msg/list.php")
    Call<ApiResponse> getMsgList(@Body Object jsonContent);
    // ------------------聊天、留言------------------
    // 聊天记录
    @Post("msg/chat_detail.php")
    Call<ApiResponse> getChatLogs(@Body Object jsonContent);
    // 发送消息
    @Post("msg/send.php")
    Call<ApiResponse> sendMsg(@Body Object jsonContent);
    // 举报消息
    @Post("msg/report.php")
    Call<ApiResponse> reportMsg(@Body Object jsonContent);
    // 删除消息
    @Post("msg/delete.php")
    Call<ApiResponse> deleteMsg(@Body Object jsonContent);

    // 判断是否有未读消息
    @Post("msg/has_unread.php")
    Call<ApiResponse> hasMsgUnreadInfo(@Body Object jsonContent);

    //------------------朋友圈和我的朋友--------------
    // 上传朋友圈图片或视频
    @Post("upload/trend.php")
    Call<ApiResponse> uploadTrend(@Body FilePart file);
    //朋友圈 获取列表
    @Post("trend/list.php")
    Call<ApiResponse> getTrendList(@Body Object jsonContent);
    // 朋友圈点赞
    @Post("trend/endorse.php")
    Call<ApiResponse> trendEndorse(@Body Object jsonContent);
    // 删除朋友圈动态
    @Post("trend/delete.php")
    Call<ApiResponse> deleteTrend(@Body Object jsonContent);

    //我的关注
    @Post("follow/list.php")
    Call<ApiResponse> getFollowList(@Body Object jsonContent);
    // 我的黑名单
    @Post("blacklist/list.php")
    Call<ApiResponse> getBlackList(@Body Object jsonContent);
    // 附近的人
    @Post("user/nearby.php")
    Call<ApiResponse> getNearByOnlineList(@Body Object jsonContent);

    //------------------------约会---------------------------

    // 发起邀请
    @Post("invite/request.php")
    Call<ApiResponse> getRequestStatus(@Body Object jsonContent);

    // 获取用户列表
    @Post("user/user_list.php")
    Call<ApiResponse> getUserList(@Body Object jsonContent);
    // 查看邀请
    @Post("invite/view.php")
    Call<ApiResponse> specialView(@Body Object jsonContent);

    // 取消通知
    @Post("invite/notice_cancel.php")
    Call<ApiResponse> calledByUserList(@Body Object jsonContent);

    // 邀请列表
    @Post("invite/list.php")
    Call<ApiResponse> getInviteUserList(@Body Object jsonContent);

    // 取消邀请
    @Post("invite/cancel.php")
    Call<ApiResponse> cancelInviteUser(@Body Object jsonContent);

    // 接受邀请
    @Post("invite/accept.php")
    Call<ApiResponse> callMePhone(@Body Object jsonContent);


    //----------------------会员----------------
    // 认证会员订单
    @Post("member/business_sp_member_order.php")
    Call<ApiResponse> getUserMember(@Body Object jsonContent);
}
