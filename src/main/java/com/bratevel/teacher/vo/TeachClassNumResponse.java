package com.bratevel.teacher.vo;

import com.bratevel.teacher.modules.http.callback.ResponseResult;

/**
 * Reply of /teacher/user/queryCurTeacherClassNum: the message is the number of classes.
 */
public class TeachClassNumResponse extends ResponseResult<String> {
}
