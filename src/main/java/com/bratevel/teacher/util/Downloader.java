/*
 * Downloads a URL into a local file over OkHttp and reports to one shared DownloadListener.
 * downloadFile checks the URL and sends the request asynchronously. The response callback picks a
 * free file name with getFileName, copies the body in 2 KB chunks while reporting percent
 * progress, then reports success; any error along the way reports failure. Because the instance
 * and its listener are shared, addListener must come before downloadFile, and a later addListener
 * redirects callbacks of downloads already running.
 */
package com.bratevel.teacher.util;

import com.xuexiang.xaop.logger.XLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Downloader {

    private static Downloader downloader;

    public static Downloader getInstance(){
        if(downloader==null){
            downloader = new Downloader();
        }
        return downloader;
    }

    private DownloadListener downloadListener;

    /**
     * Only one listener is held and each call replaces the previous one; a null listener silences
     * all callbacks, since every call site checks for null.
     */
    public void addListener(DownloadListener downloadListener){
        this.downloadListener = downloadListener;
    }

    /**
     * Never reset, so numbering carries over between calls: after report1.pdf was chosen, the next
     * clash for any name starts trying at 2.
     */
    private int nameIndex = 0;
    /**
     * 获取是否存在同名文件
     * @param path 本地文件名
     * @return 返回不存在同名文件时候的路径
     */
    private String getFileName(String path){
        File file = new File(path);
        String name = file.getAbsolutePath();
        // Example: if a/report.pdf exists, a/report1.pdf, a/report2.pdf and so on are tried until
        // a free one is found. A name without a '.' gets the number at its end: report, report1.
        int suffixIndex = file.getName().lastIndexOf(".");
        if (suffixIndex < 0) {
            suffixIndex = file.getName().length();
        }
        String prefix = file.getName().substring(0,suffixIndex);
        String suffix = file.getName().substring(suffixIndex);
        // Each candidate is built from the original prefix and suffix, so numbers replace rather
        // than stack; a free path skips the loop and is returned unchanged.
        while(file.exists()){
            nameIndex = nameIndex+1;
            file = new File(file.getParent()+File.separator+prefix+nameIndex+suffix);
            if(!file.exists()){
                name = file.getAbsolutePath();
            }
        }
        return name;
    }

    /**
     * 下载文件
     *
     * @param url      文件地址
     * @param fileName 文件保存全路径
     */
    public void downloadFile(String url, String fileName) {
        OkHttpClient okHttpClient = new OkHttpClient();
        // A null or non-http(s) URL fails at once, on the calling thread, with no request made.
        if(url==null||!(url.startsWith("http:")||url.startsWith("https:"))){
            if(downloadListener!=null){
                downloadListener.onDownloadFailed();
            }
            return;
        }
        Request request = new Request.Builder().url(url)
                .addHeader("Accept-Encoding", "identity").build();
        Call call = okHttpClient.newCall(request);
        // enqueue runs the callbacks below on an OkHttp worker thread, so every listener call
        // after this point arrives off the caller's thread.
        call.enqueue(new Callback() {
            public void onFailure(Call call, final IOException e) {
                e.printStackTrace();
                if(downloadListener!=null){
                    downloadListener.onDownloadFailed();
                }
            }
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2 * 1024];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    // An error status (404, 500, ...) is a failed download: its body is not the file.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("下载失败：" + response.code());
                    }
                    XLogger.i("文件大小："+response.header("Content-Length"));
                    Headers headers = response.headers();
                    int count = headers.size();
                    for(int i=0;i<count;i++){
                        XLogger.iTag("啊啊啊啊啊啊啊啊啊啊：",headers.name(i)+"  "+headers.value(i));
                    }
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    XLogger.i("文件总大小："+total);
                    // The save path goes through getFileName, so a file already at that path is
                    // left alone and a numbered name is used instead.
                    File file1 = new File(getFileName(fileName));
                    XLogger.i("保存文件1："+file1.getAbsolutePath()+"  "+file1.exists());
                    file1.createNewFile();
                    file1.setWritable(true );
                    XLogger.i("保存文件2："+file1.getAbsolutePath());
                    fos = new FileOutputStream(file1);
                    long sum = 0;

                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum+=len;
                        XLogger.iTag("下载文件进度：",""+sum);
                        // Example: 512 of 2048 bytes gives 512 / 2048 * 100 = 25; the float result
                        // is truncated to an int.
                        int progress = (int) (sum *1.0f / total * 100);
                        //下载中
                        if(downloadListener!=null){
                            downloadListener.onDownloading(progress);
                        }

                    }
                    fos.flush();
                    //下载完成
                    if(downloadListener!=null){
                        downloadListener.onDownloadSuccess(file1);
                    }
                } catch (Exception e) {
                    XLogger.e("下载文件异常", e);
                    if(downloadListener!=null){
                        downloadListener.onDownloadFailed();
                    }
                } finally {
                    // Streams are closed whether the copy succeeded or failed; an error while
                    // closing is only logged and sends no further callback.
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        XLogger.e(e);
                    }
                }
            }
        });
    }

}
