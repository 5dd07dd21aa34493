package com.bratevel.teacher.vo;

import com.bratevel.teacher.modules.http.callback.ResponseResult;

/**
 * Reply of /teacher/auth/phone, /phoneByOne and /relogin, cached as the login info.
 */
public class LoginContext extends ResponseResult<LoginAccount> {
}
