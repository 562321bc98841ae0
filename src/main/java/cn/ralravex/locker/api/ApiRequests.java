/*
 * Describes every server endpoint of the app as a static Api and offers one static builder per
 * endpoint that fills in its parameters and signs it. Each builder creates a DefaultRequestHeaders
 * for its endpoint, adds named parameters, then calls signRequest. signRequest hashes the query
 * text of the built URL together with a fixed key and stores the hash in an Authorization header.
 * Because the signature covers only what is present when signRequest runs, every builder adds all
 * its parameters first and signs last. Callers receive the signed request and perform the call
 * themselves.
 */
package cn.ralravex.locker.api;

import android.content.Context;

import cn.briletia.common.net.Api;
import cn.briletia.common.net.Request;
import cn.briletia.common.net.RequestOptions;
import cn.briletia.common.util.MD5Utils;
import cn.briletia.common.util.StringUtils;
import cn.ralravex.locker.activity.profile.LoginToken;
import cn.ralravex.locker.util.ProfileHolder;
import cn.ralravex.locker.model.BannersInfo;
import cn.ralravex.locker.model.Exchange;
import cn.ralravex.locker.model.ExchangeHistoryList;
import cn.ralravex.locker.model.IncomeDetail;
import cn.ralravex.locker.model.IncomeInfo;
import cn.ralravex.locker.model.InviteInfo;
import cn.ralravex.locker.model.LevelList;
import cn.ralravex.locker.model.NewVersionModel;
import cn.ralravex.locker.model.RespMsg;
import cn.ralravex.locker.model.RewardModel;
import cn.ralravex.locker.model.RightSlipConfig;
import cn.ralravex.locker.model.SubmitTaskResp;
import cn.ralravex.locker.model.TaskInfoList;
import cn.ralravex.locker.model.TopExchangeList;
import cn.ralravex.locker.model.UpComeIncome;
import cn.ralravex.locker.model.UserLevel;
import cn.ralravex.locker.model.Wall;
import cn.ralravex.locker.model.Weather;

import java.util.List;

/**
 * Used through its static members; the shown code never creates an instance.
 */
public class ApiRequests extends Api {

    /**
     * 获取余额和提现记录
     */
    public static Api balance = new Api("http://api.example/index.php",
            "/balance/getBalance", IncomeInfo.class);
    
	/**
	 * 刷新token
	 */
	public static Api refreshToken = new Api(
			"http://api.example/index.php", "/user/refreshToken",
			RespMsg.class);
    
    /**
     * 获取邀请列表
     */
    public static Api inviteInfo = new Api("http://api.example/index.php",
            "/user/inviteInfo", InviteInfo.class);

    /**
     * 获取后台配置
     */
    public static Api config = new Api("http://api.example/index.php", "/config/getConfig",
            BannersInfo.class);

    /**
     * 获取即将进账
     */
    public static Api upcomingIncome = new Api("http://api.example/index.php",
            "/balance/upcomingIncome", UpComeIncome.class);

    /**
     * 提交支付宝信息
     */
    public static Api submitAlipay = new Api("http://api.example/index.php",
            "/exchange/submitAlipay", RespMsg.class);

    /**
     * 兑换
     */
    public static Api exchangePrize = new Api("http://api.example/index.php",
            "/exchange/getPrize", Exchange.class);

    /**
     * 提交手机信息
     */
    public static Api submitPhone = new Api("http://api.example/index.php",
            "/exchange/submitPhone", RespMsg.class);

    /**
     * 兑换记录
     */
    public static Api exchangeHistory = new Api("http://api.example/index.php",
            "/exchange/historyList", ExchangeHistoryList.class);
    //邀请的用户奖励
    public static Api inviteDetail = new Api("http://api.example/index.php",
            "/user/inviteDetail", RewardModel.class);
    
    //获取收支记录--白金币
    public static Api silverDetail = new Api("http://api.example/index.php",
            "/balance/silverDetail", IncomeDetail.class);
    
    //获取收支记录--黄金币
    public static Api goldDetail = new Api("http://api.example/index.php",
            "/balance/goldDetail", IncomeDetail.class);

    //登录
    public static Api login = new Api("http://api.example/index.php",
            "/user/login", RespMsg.class);
    
    //发送验证码
    public static Api sendCode = new Api("http://api.example/index.php",
            "/user/sendCode", RespMsg.class);
    
  //校验验证码
    public static Api verifyCode = new Api("http://api.example/index.php",
            "/user/verifyCode", RespMsg.class);
    
  //提交任务
    public static Api submitTask = new Api("http://api.example/index.php",
            "/task/submitTask", SubmitTaskResp.class);
    
    //检查更新
    public static Api checkVersion = new Api("http://api.example/index.php",
            "/config/checkVersion", NewVersionModel.class);
    
    //任务列表
    public static Api taskList = new Api("http://api.example/index.php",
            "/task/getTaskList", TaskInfoList.class);
    
    //更换手机号
    public static Api changePhone = new Api("http://api.example/index.php",
            "/user/changePhone", RespMsg.class);
    
    //修改密码
    public static Api changePassword = new Api("http://api.example/index.php",
            "/user/changePwd", RespMsg.class);
    
    //重置密码
    public static Api resetPassword = new Api("http://api.example/index.php",
            "/user/resetPwd", RespMsg.class);
    //注册
    public static Api addUser = new Api("http://api.example/index.php",
            "/user/addUser", RespMsg.class);
    
    //金币排行榜
    public static Api balanceTopList = new Api("http://api.example/index.php",
            "/balance/balanceTopList", TopExchangeList.class);
    
    //右滑配置
    public static Api rightSlip = new Api("http://api.example/index.php",
            "/balance/getRightSlip", RightSlipConfig.class);
    
    //用户等级
    public static Api userLevel = new Api("http://api.example/index.php",
            "/user/userLevel", UserLevel.class);
    
    //等级列表
    public static Api levelList = new Api("http://api.example/index.php",
            "/config/levelList", LevelList.class);
    
    //上传app已安装列表
    public static Api installedApp = new Api("http://api.example/index.php",
            "/collect/installedApp", RespMsg.class);
    
    //获取背景
    public static Api bgImage = new Api("http://api.example/index.php",
            "/config/getBgImg", Wall.class);
    
  //根据ID获取任务
    public static Api taskInfoById = new Api("http://api.example/index.php",
            "/task/getTaskInfoById", TaskInfoList.TaskInfo.class);
    
    //获取天气
    public static Api weather = new Api("http://api.example/index.php",
            "/weather/getWeather", Weather.class);

    //意见反馈
    public static Api feedback = new Api("http://api.example/index.php", 
    		"/collect/feedback", RespMsg.class);
    
    /**
     * Passes null for all three Api arguments because an ApiRequests instance stands for no
     * endpoint of its own.
     */
    protected ApiRequests() {
        super(null, null, null);
    }

    /**
     * 天气信息
     */
    public static DefaultRequestHeaders weather(String areaId) {
        // Wraps the static weather endpoint; the area id is added before signing so that it is
        // part of the hashed query.
        DefaultRequestHeaders headers = new DefaultRequestHeaders(weather);
        headers.addParam("area_id", areaId);
        signRequest(headers);
        return headers;
    }
    
	/**
	 * 提交任务
	 * 
	 * @param id
	 *            任务id
	 */
	public static DefaultRequestHeaders submitTask(String id,
			String livetime, int type,int amount) {
		// Parameters go in the order taskid, livetime, type, amount, and all are added before
		// signRequest so the signature covers them.
		DefaultRequestHeaders headers = new DefaultRequestHeaders(submitTask);
		headers.addParam("taskid", id);
		headers.addParam("livetime", livetime);
		headers.addParam("type", type);
		// An amount of -1 means no amount: the parameter is still added, but with null as its
		// value. For example, submitTask("7", "30", 1, -1) passes null for amount, while
		// submitTask("7", "30", 1, 50) passes 50.
		if(amount == -1){
			headers.addParam("amount", null);
		}else{
			headers.addParam("amount", amount);
		}
		
		// Signing must stay last; a parameter added after this call would not be part of the
		// hashed query, and the Authorization value would no longer match it.
		signRequest(headers);
		return headers;
	}
    /**
	 * 获取邀请人的主信息
	 */
	public static DefaultRequestHeaders inviteDetail(int page) {
		// page is forwarded as a number with no range check here.
		DefaultRequestHeaders headers = new DefaultRequestHeaders(inviteDetail);
		headers.addParam("page", page);
		signRequest(headers);
		return headers;
	}

    /**
	 * 刷新token
	 */
	public static DefaultRequestHeaders refreshToken(Context context) {
		DefaultRequestHeaders headers = new DefaultRequestHeaders(refreshToken);
		// Requires ProfileHolder to hold a login token, since its username and pwdMd5 fields are
		// read without a null check.
		LoginToken token = ProfileHolder.getInstance(context).getLoginToken();
		headers.addParam("phone", token.username);
		// Sends the stored pwdMd5 value under the pwd key, the same key login uses for its
		// password argument.
		headers.addParam("pwd", token.pwdMd5);
		signRequest(headers);
		return headers;
	}
    /**
     * 提交支付宝信息
     */
    public static DefaultRequestHeaders submitAlipay(String prizeId,
            String alipay, String name) {
        // The three values go in as prize_id, alipay and name; prize_id is the same key that
        // submitPhone uses.
        DefaultRequestHeaders headers = new DefaultRequestHeaders(submitAlipay);
        headers.addParam("prize_id", prizeId);
        headers.addParam("alipay", alipay);
        headers.addParam("name", name);
        signRequest(headers);
        return headers;
    }
    
    /**
     * 意见反馈
     */
    public static DefaultRequestHeaders feedback(String content) {
        DefaultRequestHeaders headers = new DefaultRequestHeaders(feedback);
        headers.addParam("content", content);
        signRequest(headers);
        return headers;
    }
    
  //上传app已安装列表
    public static DefaultRequestHeaders installedApp(List list) {
        // Sends the whole list as one comma-joined bundle_id value instead of one parameter per
        // item.
        DefaultRequestHeaders headers = new DefaultRequestHeaders(
                installedApp);
        StringBuilder builder = new StringBuilder();
        for (Object str : list) {
            // Each item is turned into text by string concatenation, so a null item is written as
            // "null". Every item is followed by a comma, e.g. ["a","b"] builds "a,b,".
            builder.append(str + ",");
        }
        String string = builder.toString();
        // Drops the trailing comma, so "a,b," becomes "a,b". An empty list leaves the text empty,
        // and the isEmpty check keeps it from reaching substring(0, -1), which would throw.
        headers.addParam("bundle_id",
                StringUtils.isEmpty(string) ? string : string.substring(0,
                        string.length() - 1));
        signRequest(headers);
        return headers;
    }

    /**
     * 签名
     */
    public static String signRequest(Request request) {
    	// Stays null and is returned as null when there is no request or the request has no
    	// options; in that case no header is added.
    	String result = null;
        if (request != null && request.getOptions() != null) {
            RequestOptions options = request.getOptions();
            // 签名内容为 URL 中 "?" 之后的查询参数; a POST sends the same text as its body.
            String query = "";
            	// The full URL with its parameters is built here, so the signature depends on the
            	// parameters already added and on their order in the built text.
            	String fullUrl =request.buildUrl(true,true);
            				// Only the text after the first "?" is hashed. A URL without one is
            				// signed over the key alone, so a request with no parameters still
            				// gets a header.
            				int i = fullUrl.indexOf("?");
            				if (i != -1) {
            					// For example, a built URL ending in "?phone=1&pwd=2" gives the
            					// query "phone=1&pwd=2", and the hash is taken over that text
            					// followed by the key.
            					query = fullUrl.substring(i+1);
            				}
            			
             // The same key is used for every endpoint and is appended after the query text, not
             // before it.
             String key="YOUR_SIGN_KEY";
            
             // The MD5 of query plus key becomes both the header value and the return value, so
             // callers can read the signature without looking at the headers.
             result = MD5Utils.md5(query+key);
            // Add sign to request
            options.addHeader("Authorization", result);
        }
        return result;
    }

   
    /**
     * 用余额请求参数
     */
    public static DefaultRequestHeaders balanceRequest() {
        // Endpoints without parameters are signed as built; their hash depends only on what
        // buildUrl puts after "?", if anything.
        DefaultRequestHeaders headers = new DefaultRequestHeaders(balance);
        signRequest(headers);
        return headers;
    }
    /**
     * 获取排行榜
     * 
     */
    public static DefaultRequestHeaders balanceTopList() {
        DefaultRequestHeaders headers = new DefaultRequestHeaders(balanceTopList);
        signRequest(headers);
        return headers;
    }
    /**
     * 修改手机号
     * 
     * @param phone
     *            新手机号
     * @param pwd
     *            新手机号密码
     */
    public static DefaultRequestHeaders changePhone(String phone, String pwd) {
        // pwd is forwarded as given; unlike refreshToken, this builder reads no stored
        // credentials.
        DefaultRequestHeaders headers = new DefaultRequestHeaders(changePhone);
        headers.addParam("phone", phone);
        headers.addParam("pwd", pwd);
        signRequest(headers);
        return headers;
    }
    /**
     * 获取根据ID获取任务
     * 
     * @param taskId
     */
    public static DefaultRequestHeaders taskInfoById(String taskId) {
        DefaultRequestHeaders headers = new DefaultRequestHeaders(taskInfoById);
        headers.addParam("task_id", taskId);
        signRequest(headers);
        return headers;
    }
    /**
     * 修改密码
     */
    public static DefaultRequestHeaders changePassword(String oldPwd, String newPwd) {
        DefaultRequestHeaders headers = new DefaultRequestHeaders(changePassword);
        // The current password goes under oldpwd and the new one under pwd, the key that login and
        // resetPassword also use for a password.
        headers.addParam("oldpwd", oldPwd);
        headers.addParam("pwd", newPwd);
        signRequest(headers);
        return headers;
    }
    
    /**
     * 重置密码
     */
    public static DefaultRequestHeaders resetPassword(String phone, String pwd) {
        DefaultRequestHeaders headers = new DefaultRequestHeaders(resetPassword);
        headers.addParam("phone", phone);
        headers.addParam("pwd", pwd);
        signRequest(headers);
        return headers;
    }
    /**
     * 登录
     */
    public static DefaultRequestHeaders login(String phone, String pwd) {
        DefaultRequestHeaders headers = new DefaultRequestHeaders(login);
        headers.addParam("phone", phone);
        headers.addParam("pwd", pwd);
        signRequest(headers);
        return headers;
    }
    
    /**
     * 注册
     */
    public static DefaultRequestHeaders addUser(String phone, String pwd,String invite) {
        // invite is always added, even when the caller passes no invite code.
        DefaultRequestHeaders headers = new DefaultRequestHeaders(addUser);
        headers.addParam("phone", phone);
        headers.addParam("pwd", pwd);
        headers.addParam("invite", invite);
        signRequest(headers);
        return headers;
    }

    /**
     * 获取等级列表
     */
    public static DefaultRequestHeaders levelList() {
        DefaultRequestHeaders headers = new DefaultRequestHeaders(levelList);
        signRequest(headers);
        return headers;
    }

   //白金币明细
    public static DefaultRequestHeaders silverDetail(int page) {
        DefaultRequestHeaders headers = new DefaultRequestHeaders(
                silverDetail);
        // Same shape as goldDetail; the two differ only in the endpoint they wrap.
        headers.addParam("page", page);
        signRequest(headers);
        return headers;
    }
 
    // 黄金币明细
    public static DefaultRequestHeaders goldDetail(int page) {
        DefaultRequestHeaders headers = new DefaultRequestHeaders(
                goldDetail);
        headers.addParam("page", page);
        signRequest(headers);
        return headers;
    }
    /**
     * 获取用户等级
     */
    public static DefaultRequestHeaders userLevel() {
        DefaultRequestHeaders headers = new DefaultRequestHeaders(userLevel);
        signRequest(headers);
        return headers;
    }
    
    public static DefaultRequestHeaders rightSlip() {
        DefaultRequestHeaders headers = new DefaultRequestHeaders(rightSlip);
        signRequest(headers);
        return headers;
    }

    public static DefaultRequestHeaders bgImage() {
        DefaultRequestHeaders headers = new DefaultRequestHeaders(bgImage);
        signRequest(headers);
        return headers;
    }

    /**
     * 获取邀请列表
     */
    public static DefaultRequestHeaders inviteInfo() {
        DefaultRequestHeaders headers = new DefaultRequestHeaders(inviteInfo);
        signRequest(headers);
        return headers;
    }

    /**
     * 获取后台配置
     */
    public static DefaultRequestHeaders config() {
        DefaultRequestHeaders headers = new DefaultRequestHeaders(config);
        signRequest(headers);
        return headers;
    }

    /**
     * 获取即将进账
     */
    public static DefaultRequestHeaders upcomingIncome() {
        DefaultRequestHeaders headers = new DefaultRequestHeaders(upcomingIncome);
        signRequest(headers);
        return headers;
    }

    /**
     * 兑换记录
     */
    public static DefaultRequestHeaders exchangeHistory() {
        DefaultRequestHeaders headers = new DefaultRequestHeaders(exchangeHistory);
        signRequest(headers);
        return headers;
    }

    /**
     * 用余额兑换
     */
    public static DefaultRequestHeaders exchangePrize() {
        // Takes no arguments, so nothing identifying a prize is added here; the signed query holds
        // only what buildUrl produces.
        DefaultRequestHeaders headers = new DefaultRequestHeaders(exchangePrize);
        signRequest(headers);
        return headers;
    }

    /**
     * 检查更新
     */
    public static DefaultRequestHeaders checkVersion() {
        DefaultRequestHeaders headers = new DefaultRequestHeaders(checkVersion);
        signRequest(headers);
        return headers;
    }

    /**
     * 任务列表
     */
    public static DefaultRequestHeaders taskList() {
        DefaultRequestHeaders headers = new DefaultRequestHeaders(taskList);
        signRequest(headers);
        return headers;
    }
    
    /**
     * 发送验证码
     */
    public static DefaultRequestHeaders sendCode(String phone, int type) {
        // type goes out as an int under the same key that verifyCode uses.
        DefaultRequestHeaders headers = new DefaultRequestHeaders(sendCode);
        headers.addParam("phone", phone);
        headers.addParam("type", type);
        signRequest(headers);
        return headers;
    }
    
    /**
     * 验证验证码
     */
    public static DefaultRequestHeaders verifyCode(String phone,String code, int type) {
        DefaultRequestHeaders headers = new DefaultRequestHeaders(verifyCode);
        headers.addParam("phone", phone);
        headers.addParam("code", code);
        headers.addParam("type", type);
        signRequest(headers);
        return headers;
    }

    /**
     * 提交手机信息
     */
    public static DefaultRequestHeaders submitPhone(String prizeId, String phone) {
        // prize_id matches the key used by submitAlipay.
        DefaultRequestHeaders headers = new DefaultRequestHeaders(submitPhone);
        headers.addParam("prize_id", prizeId);
        headers.addParam("phone", phone);
        signRequest(headers);
        return headers;
    }

}
