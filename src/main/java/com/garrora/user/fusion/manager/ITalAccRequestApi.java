package com.garrora.user.fusion.manager;

import android.app.Activity;
import android.webkit.WebView;

import com.garrora.user.fusion.entity.TalAccAddressEntity;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;

/**
 * @Description 账号信息接口
 */
public interface ITalAccRequestApi {
    /**
     * @Description: 获取手机区域列表
     */
    void getPhoneCodeList(TalAccApiCallBack<TalAccResp.PhoneCodeListResp> callBack);

    /**
     * @Description: 获取手机区域列表，新版新增region
     */
    void getForeignPhoneCodeList(TalAccApiCallBack<TalAccResp.ForeignPhoneCodeListResp> callBack);


    /**
     * @Description: 发送短信验证码
     * @param: request: 短信验证码请求对象
     */
    void sendSmsCode(Activity activity, TalAccReq.SendSmsCodeReq request, TalAccApiCallBack<TalAccResp.StringResp> callBack);
    void sendSmsCodeV2(Activity activity,TalAccReq.SendSmsCodeReq request, TalAccApiCallBack<TalAccResp.StringResp> callBack);
    /**
     * @Description: 使用手机号码方式登录系统。登录成功后读取用户信息，并保存用户信息到缓存。
     * @param: request: 手机号码登录的请求对象
     */
    void loginByCode(Activity activity, TalAccReq.LoginByCodeReq request,int checkStrategy,int action,TalAccApiCallBack<TalAccResp.TokenResp> callBack);

    /**
     * @Description: 获取用户的安全信息
     */
    void getUserSafeInfo(TalAccApiCallBack<TalAccResp.SafeInfoResp> callBack);

    /**
     * @Description: 检查手机号是否可用。存在时，为不可用；不存在时可用。
     * @param: request: 手机号检查请求
     */
    void checkPhone(TalAccReq.CheckPhoneReq request, TalAccApiCallBack<TalAccResp.CheckPhoneResp> callBack);

    /**
     * @Description: 修改用户手机绑定
     * @param: request: 修改手机绑定请求
     */
    void changePhone(TalAccReq.ChangePhoneReq request, TalAccApiCallBack<TalAccResp.StringResp> callBack);

    /**
     * @Description: 设置手机号码
     * @param: request: 说置手机号码的请求对象
     */
    void setPhone(TalAccReq.SetPhoneReq request, TalAccApiCallBack<TalAccResp.CheckPhoneResp> callBack);

    /**
     * @Description: 发送邮箱验证码
     * @param: request: 请求
     */

    void sendEmailCode(Activity activity, TalAccReq.SendEmailCodeReq request, TalAccApiCallBack<TalAccResp.StringResp> callBack);

    /**
     * @Description: 检查邮箱号是否可用。存在时，为不可用；不存在时可用。
     * @param: request: 检查邮箱号码的请求对象
     */

    void checkEmail(TalAccReq.CheckEmailReq request, TalAccApiCallBack<TalAccResp.CheckEmailResp> callBack);

    /**
     * @Description: 绑定邮箱
     * @param: request: 绑定邮箱的请求对象
     */

    void setEmail(TalAccReq.SetEmailReq request, TalAccApiCallBack<TalAccResp.StringResp> callBack);

    /**
     * @Description: 修改绑定邮箱
     * @param: request: 修改邮箱绑定请求
     */
    void changeEmail(TalAccReq.ChangeEmailReq request, TalAccApiCallBack<TalAccResp.StringResp> callBack);

    /**
     * @Description: 检查密码是否符合规则
     * @param: request:  检查提的的密码是否可用的请求对象
     */

    void checkPassword(TalAccReq.CheckPasswordReq request, TalAccApiCallBack<TalAccResp.CheckPasswordResp> callBack);

    /**
     * @Description: 设置客户资料用户密码
     * @param: request: 设置密码的请求对象
     */
    void setPassword(TalAccReq.SetPasswordReq request, TalAccApiCallBack<TalAccResp.StringResp> callBack);

    /**
     * @Description: 设置密码并登录
     * @param: request: 设置密码的  请求对象
     */
    void setPasswordWithLogin(Activity activity, TalAccReq.SetPasswordReq request, TalAccApiCallBack<TalAccResp.SetPasswordWithLoginResp> callBack);

    /**
     * @Description: 设置密码并登录
     * @param: request: 设置密码的  请求对象
     */
    void setPasswordWithLogin(TalAccReq.SetPasswordReq request, TalAccApiCallBack<TalAccResp.SetPasswordWithLoginResp> callBack);

    /**
     * @Description: 使用用户密码登录
     * @param: request 密码登录的请对象
     */
    void loginByPassWord(Activity activity, TalAccReq.LoginByPwdReq request, int checkStrategy,int action, TalAccApiCallBack<TalAccResp.TokenResp> callBack);

    /**
     * @Description: 注册并绑定邮箱
     * @param: request: 注册并绑定邮箱请求
     */
    void registerByEmail(Activity activity,TalAccReq.RegByEmailReq request,int checkstrategy,int action,TalAccApiCallBack<TalAccResp.TokenResp> callBack);

    /**
     * @Description: 使用TOKEN登录远程服务器
     * @param: request: 登录请求对象
     */
    void loginByToken(TalAccReq.LoginByTokenReq request, TalAccApiCallBack<TalAccResp.TokenResp> callBack);

    /**
     * @Description: 获取用户完整资料
     */
    void getClassInfo(TalAccApiCallBack<TalAccResp.ClassInfo> callBack);

    /**
     * @Description: 更新用户基本资料
     * @param: request: 更新用户资料请求对象
     */
    void editUserInfo(TalAccReq.EditUserInfoReq request, TalAccApiCallBack<TalAccResp.StringResp> callBack);

    /**
     * @Description: 用户头像相关
     */
    void uploadAvatar(String path, TalAccApiCallBack<TalAccResp.UploadAvatarResp> callBack);

    /**
     * @Description: 添加头像
     */
    void uploadAvatar(TalAccReq.UploadAvatar request, TalAccApiCallBack<TalAccResp.UploadAvatarResp> callBack);

    /**
     * @Description: 查询用户收货地址详情
     */
    void getAddressDetail(TalAccReq.AddressDetailReq request, TalAccApiCallBack<TalAccAddressEntity> callBack);

    /**
     * @Description: 查询用户收货地址列表
     */
    void getAddressList(TalAccApiCallBack<TalAccResp.AddressListResp> callBack);

    /**
     * @Description: 添加用户收货地址
     * @param: TalAccReq.EditAddressReq   地址请求实体类
     */
    void addAddress(TalAccReq.EditAddressReq request, TalAccApiCallBack<TalAccResp.AddAddressResp> callBack);

    /**
     * @Description: 编辑用户收货地址
     * @param: request: 编辑用户收获地址的请求对象
     */
    void editAddress(TalAccReq.EditAddressReq request, TalAccApiCallBack<TalAccResp.StringResp> callBack);

    /**
     * @Description: 删除某条用户地址
     * @param: request: 地址详情的请求对象
     */
    void deleteAddress(TalAccReq.AddressDetailReq request, TalAccApiCallBack<TalAccResp.StringResp> callBack);

    /**
     * @Description: 发送账号的默认短信
     * @param: request:发送账号的默认短信的请求对象
     */
    void sendAccountGroupSms(final TalAccReq.SendAccountGroupSmsReq request, TalAccApiCallBack<TalAccResp.StringResp> callBack);

    /**
     * @Description: 关联/取消 绑定手机号
     * @param: request:关联/取消 绑定手机号的请求对象
     */
    void setGroupAccountMember(final TalAccReq.SetGroupAccountMemberReq request, TalAccApiCallBack<TalAccResp.StringResp> callBack);

    /**
     * @Description: 获取代理账号列表
     * @param: request:获取代理账号列表的请求对象
     */
    void getGroupAccountList(final TalAccReq.GetGroupAccountListReq request, TalAccApiCallBack<TalAccResp.GroupAccountListResp> callBack);

    /**
     * @Description: 添加代理账号
     * @param: request:添加代理账号的请求对象
     */
    void addGroupAccount(final TalAccReq.AddGroupAccountReq request, TalAccApiCallBack<TalAccResp.StringResp> callBack);

    /**
     * @Description: 删除代理账号
     * @param: request:删除账号的请求对象
     */
    void delGroupAccount(final TalAccReq.DelGroupAccountReq request, TalAccApiCallBack<TalAccResp.StringResp> callBack);

    /**
     * @Description: 获取替认证信息
     * @param: request: 获取替认证信息的请求对象
     */
    void getAccountSharedInfo(final TalAccReq.GetSharedInfoReq request, TalAccApiCallBack<TalAccResp.AccountSharedInfoResp> callBack);

    /**
     * @Description: 代理入大群，询问手机号是否已存在，并返回当前手机号所有账号
     * @param: request: 代理入大群，询问手机号是否已存在，并返回当前手机号所有账号的请求对象
     */
    void modifyAccountGroupUser(final TalAccReq.ModifyGroupAccountUserReq request, TalAccApiCallBack<TalAccResp.ModifyAccountGroupUserResp> callBack);

    /**
     * 操作代理账号登录大群新账号
     */
    void changeAccountGroupLogin(final TalAccReq.ChangeAccountGroupLoginReq request, TalAccApiCallBack<TalAccResp.ChangeGroupAccountLoginResp> callBack);

    void modifyGroupAvatar(final TalAccReq.SetModifyGroupAvatarReq request, TalAccApiCallBack<TalAccResp.ModifyGroupAvatarResp> callBack);

    /**
     * @Description: 迁移H5 保存 统一APP token内容到work的url中，获取token
     */
    void modifyTokenAppToH5(WebView startWebViewUrl);

    /**
     * @Description: 无感登录token交互处理 保存H5迁移APP后接口调用
     */
    void transferLogin(final TalAccReq.TransferLoginReq request, TalAccApiCallBack<TalAccResp.TokenResp> callBack);

    void offlineIdentificationLogin(TalAccReq.OfflineIdentificationLoginReq request, TalAccApiCallBack<TalAccResp.TokenResp> callBack);
}
