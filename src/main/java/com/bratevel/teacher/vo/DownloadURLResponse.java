package com.bratevel.teacher.vo;

import com.bratevel.teacher.modules.http.callback.ResponseResult;

/**
 * Reply of /teacher/file/down/token: the same token object as the upload token, read for downUrl.
 */
public class DownloadURLResponse extends ResponseResult<UploadTokenResponse.UploadToken> {
}
