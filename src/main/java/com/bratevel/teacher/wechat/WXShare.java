/*
 * Builds SendMessageToWX requests for text, image, video and webpage shares and sends them through
 * the API object returned by MApplication.getWXOpenAPI. Each request gets a transaction string
 * made by buildTransaction from a type tag and the current time. The scene comes either straight
 * from the caller or from the ShareMessage share type, where "0" means a chat session and "1" the
 * timeline. Thumbnails come from a network image, ready-made bytes or the app icon, and are
 * compressed before being attached.
 */
package com.bratevel.teacher.wechat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bratevel.teacher.MApplication;
import com.bratevel.teacher.R;
import com.bratevel.teacher.jsapi.ShareMessage;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.xuexiang.xaop.logger.XLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class WXShare {
    /**
     * Used only to reach resources when decoding the fallback app-icon thumbnail.
     */
    private Activity activity;

    public WXShare(Activity activity) {
        this.activity = activity;
    }

    /**
     * 发送文本消息
     *
     * @param text 内容
     */
    public void sendTextMessage(String text, int scene) {
        // The same text fills both the text object and the message description, and the caller's
        // scene goes into the request unchanged.
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;  //描述

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = scene;
        MApplication.getWXOpenAPI().sendReq(req);
    }

    /**
     * 发送图片消息
     *
     * @param bitmap bitmap
     */
    public void sendImageMessage(Bitmap bitmap, int scene) {
        WXImageObject imageObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObj;

        //缩略图
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        // The 150x150 thumbnail must be made before this recycle, because a recycled bitmap can no
        // longer be read.
        bitmap.recycle();
        msg.thumbData = MessageUtil.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = scene;
        MApplication.getWXOpenAPI().sendReq(req);
    }

    /**
     * 发送视频消息
     *
     * @param shareMessage 分享消息
     */
    public boolean sendVideoMessage(ShareMessage shareMessage) {
        WXVideoObject video = new WXVideoObject();
        try {
            video.videoUrl = URLDecoder.decode(shareMessage.getUrl(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            XLogger.e("不支持的字符集 UTF-8");
        }

        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = shareMessage.getTitle();
        msg.description = shareMessage.getDesc();//分享内容的简要介绍
        // A thumbnail URL that is blank or only whitespace counts as absent, so the app icon is
        // used instead.
        if (shareMessage.getThumbUrl() != null && shareMessage.getThumbUrl().trim().length() > 0) {
            Bitmap netImageToBitmap = MessageUtil.getNetImageToBitmap(shareMessage.getThumbUrl());
            Bitmap compressImage = MessageUtil.compressMatrix(netImageToBitmap);
            msg.thumbData = MessageUtil.bmpToByteArray(compressImage, true);
        } else {
            //使用应用图标作为缩略图
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_new_app_logo6);
            //压缩
            Bitmap compressImage = MessageUtil.compressMatrix(bitmap);
            msg.thumbData = MessageUtil.bmpToByteArray(compressImage, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("video");
        req.message = msg;
        // Any share type other than "0" or "1" leaves scene at the request's default value; the
        // result of sendReq is returned to the caller.
        if (shareMessage.getShareType().equals("0")) {
            req.scene = SendMessageToWX.Req.WXSceneSession;  // 分享给微信好友
        } else if (shareMessage.getShareType().equals("1")) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline; // 分享给微信好友圈
        }
        return MApplication.getWXOpenAPI().sendReq(req);
    }

    //视频播放页面
    public void sendVideoWebPageMessage(ShareMessage shareMessage) {
        WXWebpageObject webpage = new WXWebpageObject();
        try {
            // The thumbnail URL is appended to the decoded page URL as an encoded cover parameter.
            // The '&' assumes the decoded URL already has a query. A thumb of "a b/c" is appended
            // as "&cover=a+b%2Fc"; without a thumbnail URL no cover is appended.
            String decode = URLDecoder.decode(shareMessage.getUrl(), "utf-8")
                    + (shareMessage.getThumbUrl() == null ? "" : "&cover=" + URLEncoder.encode(shareMessage.getThumbUrl(), "utf-8"));
            XLogger.e("分享页面:" + decode);
            webpage.webpageUrl = decode;

            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = shareMessage.getTitle();
            msg.description = shareMessage.getDesc();//分享内容的简要介绍
            // Unlike the other share methods, this one takes ready-made thumbnail bytes from the
            // message instead of downloading from the thumbnail URL.
            if (shareMessage.getThumbData() != null && shareMessage.getThumbData().length > 0) {
                msg.thumbData = shareMessage.getThumbData();
            } else {
                //使用应用图标作为缩略图
                Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_new_app_logo6);
                //压缩
                Bitmap compressImage = MessageUtil.compressMatrix(bitmap);
                XLogger.i("最终图片大小:" + compressImage.getByteCount());
                msg.thumbData = MessageUtil.bmpToByteArray(compressImage, true);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            if (shareMessage.getShareType().equals("0")) {
                req.scene = SendMessageToWX.Req.WXSceneSession;  // 分享给微信好友
            } else if (shareMessage.getShareType().equals("1")) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline; // 分享给微信好友圈
            }
            // Sending happens inside the try block, so an encoding failure skips the share
            // entirely and nothing is reported back to the caller.
            MApplication.getWXOpenAPI().sendReq(req);
        } catch (UnsupportedEncodingException e) {
            XLogger.e("不支持的字符集 UTF-8");
        }
    }

    /**
     * 分享网页链接
     */
    public boolean sendWebPageMessage(ShareMessage shareMessage) {
        WXWebpageObject webpage = new WXWebpageObject();
        try {
            webpage.webpageUrl = URLDecoder.decode(shareMessage.getUrl(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            XLogger.e("不支持的字符集 UTF-8");
        }

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareMessage.getTitle();
        msg.description = shareMessage.getDesc(); //分享内容的简要介绍
        if (shareMessage.getThumbUrl() != null && shareMessage.getThumbUrl().trim().length() > 0) {
            Bitmap netImageToBitmap = MessageUtil.getNetImageToBitmap(shareMessage.getThumbUrl());
            Bitmap compressImage = MessageUtil.compressMatrix(netImageToBitmap);
            msg.thumbData = MessageUtil.bmpToByteArray(compressImage, true);
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_new_app_logo6);
            //压缩
            Bitmap compressImage = MessageUtil.compressMatrix(bitmap);
            msg.thumbData = MessageUtil.bmpToByteArray(compressImage, true);
        }
        // Logs the final thumbnail byte count; thumbData is always set by one of the two branches
        // above.
        XLogger.iTag("封面图片大小", msg.thumbData.length + "");

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        if (shareMessage.getShareType().equals("0")) {
            req.scene = SendMessageToWX.Req.WXSceneSession;  // 分享给微信好友
        } else if (shareMessage.getShareType().equals("1")) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline; // 分享给微信好友圈
        }
        return MApplication.getWXOpenAPI().sendReq(req);
    }


    /**
     * Returns the type followed by the current milliseconds, for example "img" at 1000 ms gives
     * "img1000"; a null type gives the digits alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
