package com.bratevel.teacher.vo;

import com.bratevel.teacher.modules.http.callback.ResponseResult;

/**
 * Reply of /teacher/auth/sendCode: the message is the credential that the code is checked with.
 */
public class GetSmsCodeResponse extends ResponseResult<String> {
}
