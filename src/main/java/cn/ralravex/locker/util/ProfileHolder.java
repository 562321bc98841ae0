/*
 * Keeps a token string and a LoginToken holding a user name and pwdMd5, shared by one lazily
 * created instance. Both are cached in memory and mirrored in preferences: the token under a fixed
 * key through PreferenceHelper, and the LoginToken through its readFromPref and writeToPref.
 * Getters load from preferences on first use, and setters update the cache and storage together.
 * fetchTokenWithRetry asks the server for a new token and stores it through setToken.
 */
package cn.ralravex.locker.util;

import android.content.Context;
import android.util.Log;

import cn.briletia.common.util.LogUtils;
import cn.briletia.common.util.PreferenceHelper;
import cn.briletia.common.util.StringUtils;
import cn.ralravex.locker.activity.profile.LoginToken;
import cn.ralravex.locker.api.ApiRequests;
import cn.ralravex.locker.api.BaseHttpsManager;
import cn.ralravex.locker.model.RespMsg;

public class ProfileHolder
{
  private static ProfileHolder instance;
  private Context appContext;
  private volatile String token;
  private LoginToken loginToken;

  private ProfileHolder(Context context)
  {
    // The application context is kept, so the static instance does not hold on to an Activity.
    this.appContext = context.getApplicationContext();
  }

  public static ProfileHolder getInstance(Context context)
  {
    if (instance == null) {
      instance = new ProfileHolder(context);
    }
    return instance;
  }

  /**
   * The field is set first. Then the preference is removed for a null or empty value, or written
   * otherwise.
   */
  private synchronized void persistToken(String profile)
  {
    String tempToken = profile;
    token = tempToken;
    if (StringUtils.isEmpty(tempToken))
      PreferenceHelper.getInstance(appContext).remove(tokenPrefKey());
    else
      PreferenceHelper.getInstance(appContext).putString(tokenPrefKey(), token);
  }

  private String tokenPrefKey()
  {
    return "pref_key_token";
  }

  /**
   * Returns 1 once a new token has been stored and -1 otherwise. The stored phone and password
   * hash are sent to the server; a request failure or a response without a token returns -1 at
   * once. A retryCount of 0 or less makes no request.
   */
  public int fetchTokenWithRetry(int retryCount)
  {
    int state;
    RespMsg response;

    while(retryCount > 0){
        retryCount--;
        response = null;
        try {
            // An exception leaves response null, which ends in -1 below.
            response = (RespMsg) BaseHttpsManager.loadWithFlags(ApiRequests.refreshToken(appContext), false, false);

        } catch (Exception ex) {
            Log.d("ProfileHolder", "initialise failed. ", ex);
        }
            if ((response != null) && (!StringUtils.isEmpty(response.token))) {
                ProfileHolder.getInstance(appContext).setToken(response.token);

                state = 1;
                return state;
            }
            state = -1;
            return state;
    }
    state = -1;

    return state;
  }

  public synchronized String getToken()
  {
    // The preference is read only while the field is null, that is on first use or after the token
    // was cleared. If the preference also yields null, an empty string is returned.
    if (token == null)
      token = PreferenceHelper.getInstance(appContext).getString(tokenPrefKey());
    String str;
    if (token == null)
      str = "";
      else
      str = token;

    return str;
  }

  public void setToken(String value)
  {
    if (StringUtils.isEmpty(value)) {
      persistToken(null);
      LogUtils.log("clear token ");
    } else {
      LogUtils.log("update token");
      persistToken(value);
    }
  }

  public void updateCredentials(String account, String pwdMd5)
  {
    String user = null;
    String pass = null;
    if ((account == null) || (account.trim().equals("")))
    {
      // An empty or blank account replaces the stored credentials with a new empty LoginToken.
      saveLoginToken((LoginToken)null);
    } else {
      LoginToken token = getLoginToken();
      user = token.username;
      pass = token.pwdMd5;

      // The account is kept only together with a password hash; without one, both fields are
      // stored as null.
      if (StringUtils.isEmpty(pwdMd5)) {
        pwdMd5 = null;
        user = null;
      } else {
        user = account;
      }

      LoginToken newToken = new LoginToken(user, pwdMd5);

      saveLoginToken(newToken);
    }
  }

  /**
   * A null argument becomes an empty LoginToken, so the cached field is set even when writeToPref
   * reports false.
   */
  public synchronized boolean saveLoginToken(LoginToken token)
  {
    boolean result;
    LoginToken tmpToken = token;
    if (token == null)
      tmpToken = new LoginToken();
    loginToken = tmpToken;
    result = LoginToken.writeToPref(appContext, tmpToken);
    return result;
  }

  /**
   * Tries the cached object, then preferences, then a new empty LoginToken, and caches whichever
   * it finds, so the result is never null.
   */
  public synchronized LoginToken getLoginToken(){
      LoginToken result = loginToken;
      if(result == null){
          result = LoginToken.readFromPref(appContext);
          loginToken = result;
      }
      if(result == null){
          result = new LoginToken();
          loginToken = result;
      }
      return result;
  }
}
