/*
 * Request codes for picking or capturing images, videos and files, each distinct so a result can
 * be matched to what was asked for.
 */
package com.bratevel.teacher.fragment;

public class RequestConstant {
  // 相册选择一个图片
  public static final int IMAGE_CHOOSE_ONE_REQUEST = 101;
  // 相册选择一个视频
  public static final int VIDEO_CHOOSE_ONE_REQUEST = 102;
  // 拍照
  public static final int IMAGE_CAPTURE_REQUEST = 103;
  // 录像
  public static final int VIDEO_RECORD_REQUEST = 104;
  //相册选择多张图片
  public static final int IMAGE_CHOOSE_MUL_REQUEST = 105;
  //相册选择多张视频
  public static final int VIDEO_CHOOSE_MUL_REQUEST = 106;
  //混合选择视频和图片
  public static final int IMAGE_VIDEO_CHOOSE_REQUEST = 107;
  //文件选择
  public static final int ANY_CHOOSE_REQUEST = 108;
}
