/*
 * Declares what a page's script bridge can ask of the app. This covers closing and navigating
 * pages, data requests answered through a named callback, shared-preference reads and writes, and
 * login and installed-app checks. It also covers sharing, phone and WeChat binding, payout, the
 * gallery and file upload. Only signatures are given; each implementer decides how the callback
 * names and JSON strings are used.
 */
package com.ralrizo.video.webkit;

public interface WebBridge {

    void closePage(); //返回

    /**
     * Overloaded by the four-argument form below, which adds a method argument; the callback is
     * passed as a String.
     */
    void requestData(String route, String query, String callback); //日常get请求

    void requestData(String route, String method, String query, String callback);

    String getBaseAtom();

    void showToast(String msg);

    void gotoDefaultBrowse(String url);//默认跳转

    String getSpKeyValue(String key);//获取sp值

    void saveSpKeyValue(String key, String value);

    boolean isLogin();//是否登录

    boolean isInstallTTKVideo();//是否安装视频客户端

    boolean isInstallPackage(String appPackage);//判断是否安装了该应用

    void onShowShareBtn(boolean isShow, String shareJson);

    void onShowRightText(boolean isShow, String title);

    void onShowWithdrawCashDialog(String type, String json);

    void clipboardText(String content);

    void onBindPhone(String phone, String verificationCode);//老用户登录或绑定

    void onNewbieBindPhone(String phone, String verificationCode);//新用户登录或绑定

    void onOpenPayRequest(String json);//提现

    void bindWeiXin(String weChatUserInfo);//绑定微信

    void sharePlatformContent(String platformPackage, String title, String json);

    /**
     * Overloads of sharePlatformContent differ only in argument count: package, title and JSON, or
     * platform name and JSON.
     */
    void sharePlatformContent(String platformName, String json);

    void sharePlatformWeb(String platformName, String title, String json);//分享大红包链接

    String getUserId();//userid

    void gotoVideoDetail(String videoId);

    void gotoRedDialog(String json);//跳转大红包

    void gotoWatchVideo();//看视频

    void onAppEvent(String event, String tag);

    void gotoMainLogin();

    boolean goBackPage();

    void openGallary();

    void showGoldIconDialog(String type, String json);

    void uploadPicFile(String type, String route, String json);
}
