/*
 * Holds the username and MD5 password hash of a login and persists them as a Java-serialized
 * string under one preference key. readFromPref and writeToPref are the static load and save pair.
 * clearToken and isEmpty work on an instance, and equals compares both fields.
 */
package cn.ralravex.locker.activity.profile;

import android.content.Context;

import cn.briletia.common.util.PreferenceHelper;
import cn.briletia.common.util.SerializeUtils;
import cn.briletia.common.util.StringUtils;

import java.io.Serializable;

public class LoginToken implements Serializable {
  private static final long serialVersionUID = -4174078855312760975L;
  public String username;
  public String pwdMd5;

  /**
   * Selectors for clearToken: TOKEN_PWD clears only pwdMd5, TOKEN_ALL clears both fields, and any
   * other value changes nothing.
   */
  public static final int TOKEN_PWD = 0x00;
  public static final int TOKEN_ALL = 0x64;

  private static final String PREF_KEY_LOGIN_TOKEN = "pref_key_login_token";

  public LoginToken() {
  }

  public LoginToken(String uid, String pwd) {
    this.username = uid;
    this.pwdMd5 = pwd;
  }

  public static LoginToken readFromPref(Context context) {
    // Anything that does not deserialize to a LoginToken, including a null result, yields null, so
    // callers must handle a missing token.
    Object object = SerializeUtils.deserialize(PreferenceHelper.getInstance(context).getString(PREF_KEY_LOGIN_TOKEN));
    if (object instanceof LoginToken) {
      return (LoginToken) object;
    } else {
      return null;
    }
  }

  public static boolean writeToPref(Context context, LoginToken loginToken) {
    String serialized = SerializeUtils.serialize(loginToken);
    // An empty serialization removes the key instead of storing an empty string; the method
    // returns true either way.
    if (StringUtils.isEmpty(serialized)) {
      PreferenceHelper.getInstance(context).remove(PREF_KEY_LOGIN_TOKEN);
    } else {
      PreferenceHelper.getInstance(context).putString(PREF_KEY_LOGIN_TOKEN, serialized);
    }
    return true;
  }

  public void clearToken(int tokenType) {
    switch (tokenType) {
      case TOKEN_PWD:
        pwdMd5 = null;
        break;
      case TOKEN_ALL:
        username = null;
        pwdMd5 = null;
        break;
    }
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    LoginToken other = (LoginToken) obj;
    // Fields compare null-safely: two nulls are equal, and null against a value is not.
    if (pwdMd5 == null) {
      if (other.pwdMd5 != null)
        return false;
    } else if (!pwdMd5.equals(other.pwdMd5))
      return false;
    if (username == null) {
      if (other.username != null)
        return false;
    } else if (!username.equals(other.username))
      return false;
    return true;
  }

  public boolean isEmpty() {
    // True when either field is empty, so a token counts as filled only with both a username and a
    // hash.
    return !StringUtils.isNotEmpty(pwdMd5) || !StringUtils.isNotEmpty(username);
  }

  @Override
  public String toString() {
    return "LoginToken [username=" + username + ", pwdMd5=" + pwdMd5 + "]";
  }
}
