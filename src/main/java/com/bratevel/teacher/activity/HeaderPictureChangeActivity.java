/*
 * Lets the user crop an image, given as a file path, to a square and saves the crop as their
 * avatar through three chained network calls. A Save click crops the image to bytes and calls
 * getUploadToken, which shows the loading dialog and fetches an upload URL and token. On success
 * it calls uploadFile, which posts the cropped bytes as multipart form data, and the returned file
 * id goes to updateUserAvatar, which records it for the user and finishes the activity with that
 * id. Each step runs on the application thread pool and hands UI work back through runOnUiThread.
 * The dialog field is assigned only in getUploadToken, so the other two methods depend on it
 * having run first.
 */
package com.bratevel.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.bratevel.teacher.MApplication;
import com.bratevel.teacher.R;
import com.bratevel.teacher.modules.http.ApiManager;
import com.bratevel.teacher.util.TaskBarQuiet;
import com.bratevel.teacher.vo.BaseResult;
import com.bratevel.teacher.vo.UploadFileResponse;
import com.bratevel.teacher.vo.UploadTokenResponse;
import com.bratevel.teacher.wechat.MessageUtil;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;
import com.xuexiang.xui.widget.imageview.crop.CropImageView;
import com.xuexiang.xutil.tip.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HeaderPictureChangeActivity extends AppCompatActivity {
   private CropImageView vCropImageView;
   private TextView vSave, vCancel;
    /**
     * A new dialog is created on each Save click in getUploadToken, and each step dismisses it
     * when it ends the chain, on success or on failure.
     */
    MiniLoadingDialog mMiniLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TaskBarQuiet.setStatusBarColor(this, ContextCompat.getColor(this, R.color.top_bar_color));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // The value is used as a file path: the crop view loads it, and uploadFile reuses its file
        // name for the upload part.
        String imgUrl = getIntent().getStringExtra("IMAGE_URI"); //接收传递过来的图片路径

        setContentView(R.layout.activity_header_picture_change);
        //获取布局中的控件
        vCropImageView = findViewById(R.id.crop_image_view);
        vCropImageView.setGuidelines(2);
        // With a fixed ratio of 60:60 the crop frame stays square, so the saved avatar is 1:1
        // whatever the shape of the source image.
        vCropImageView.setFixedAspectRatio(true);
        vCropImageView.setAspectRatio(60, 60);
        vCropImageView.setImagePath(imgUrl);//添加裁剪图片，将其显示在裁剪控件中

        vSave = findViewById(R.id.save_image);
        vCancel = findViewById(R.id.cancel_image);

        vSave.setOnClickListener(view -> {
            // The crop is taken when Save is clicked, so the bytes match the frame as the user
            // left it; the original path is passed on only for its file name.
            byte[] headerImg = MessageUtil.bmpToByteArray(vCropImageView.cropImage(),false);
            getUploadToken(imgUrl, headerImg);
        });
        vCancel.setOnClickListener(view -> finish());


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 上传文件
     */
    public void uploadFile( String filePath, String upURL, String token, byte[] bytes) {

        // The File is used only for getName(); the content sent is the cropped bytes, not the file
        // on disk.
        File file = new File(filePath);
        MApplication.getThreadPoolExecutor().execute(() -> {
            // The bytes go as a generic binary part, so the server receives the original file name
            // with the cropped image content.
            RequestBody fileBody = RequestBody.create(bytes, MediaType.parse("application/octet-stream"));
            RequestBody multipartBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.getName(), fileBody)
                    .addFormDataPart("type","1")
                    .addFormDataPart("token", token)
                    .build();

            Request request = new Request.Builder()
                    .url(upURL)
                    .post(multipartBody)
                    .addHeader("token", MApplication.getLocalToken().getMessage().getToken())
                    .build();

            Call call = ApiManager.getOkHttpClient().newCall(request);
            try {
                Response response = call.execute();
                // Only a 2xx status reaches parsing; any other status closes the response and
                // shows a "network busy" toast.
                if (response.isSuccessful()) {
                    // string() reads the whole body and closes it, so the success branch needs no
                    // explicit close.
                    String string = response.body().string();
                    XLogger.e("文件上传结果 " + string);
                    UploadFileResponse uploadFileResponse = new Gson().fromJson(string, UploadFileResponse.class);
                    if(uploadFileResponse.isOk()) {
                        // Chains into the final step, which runs as another pool task, so the
                        // dialog stays up until that step finishes; the file id is turned into a
                        // String with toString().
                        updateUserAvatar(uploadFileResponse.getMessage().getFileId().toString());
                    }
                    else {
                        runOnUiThread(() -> {
                            mMiniLoadingDialog.dismiss();
                            ToastUtils.toast(uploadFileResponse.getError());
                        });
                    }

                }
                else {
                    response.close();
                    runOnUiThread(() -> {
                        mMiniLoadingDialog.dismiss();
                        ToastUtils.toast("网络繁忙，请稍候再试", Toast.LENGTH_LONG);
                    });
                }
            } catch (IOException e) {
                // An IOException, such as a lost connection or a timeout, only dismisses the
                // dialog and prints the trace, with no message to the user.
                runOnUiThread(() -> mMiniLoadingDialog.dismiss());
                e.printStackTrace();
            }

        });
    }

    /**
     * 获取上传文件路径
     *
     */
    public void getUploadToken( String filePath, byte[] bytes) {
        // The dialog is shown on the calling thread before any work moves to the pool; because it
        // is cancelable the user can close it, and the queued requests still go on.
        mMiniLoadingDialog = WidgetUtils.getMiniLoadingDialog(HeaderPictureChangeActivity.this,"正在修改头像...");
        mMiniLoadingDialog.setCancelable(true);
        mMiniLoadingDialog.setCanceledOnTouchOutside(true);
        mMiniLoadingDialog.show();
        MApplication.getThreadPoolExecutor().execute(()-> {
            // The type=1 query value matches the "type" form part that uploadFile sends.
            Request request = new Request.Builder()
                    .url("https://kid.preschool.example:9092/teacher/file/upload/token?type=1")
                    .addHeader("token", MApplication.getLocalToken().getMessage().getToken())
                    .get().build();
            Call call = ApiManager.getOkHttpClient().newCall(request);
            try {
                // execute() blocks this pool thread until the server replies, which is why the
                // whole step runs inside the executor task.
                Response response = call.execute();
                XLogger.e("" + response);
                if(response.isSuccessful()) {
                    String tokenRes = response.body().string();
                    UploadTokenResponse tokenResponse = new Gson().fromJson(tokenRes, UploadTokenResponse.class);
                    if (tokenResponse.isOk()) {
                        // Hands the server-issued upload URL and token to uploadFile, which queues
                        // its own task, so this task ends right after.
                        uploadFile(filePath, tokenResponse.getMessage().getUpUrl(),  tokenResponse.getMessage().getToken(), bytes);
                    } else {
                        runOnUiThread(() ->{
                            ToastUtils.toast(tokenResponse.getError());
                            mMiniLoadingDialog.dismiss();
                        });
                    }
                }
                else {
                    response.close();
                    runOnUiThread(() -> {
                        ToastUtils.toast("网络繁忙，请稍候再试",Toast.LENGTH_LONG);
                        mMiniLoadingDialog.dismiss();
                    });
                }
            } catch (IOException e) {
                runOnUiThread(() -> mMiniLoadingDialog.dismiss());
                e.printStackTrace();
            }
        });
    }

    //头像上传成功，修改头像
    public void updateUserAvatar( String fileId) {
        MApplication.getThreadPoolExecutor().execute(()-> {
            // Gson turns the raw map into a JSON object with both values as strings, for example
            // {"userId":"42","fileId":"7"}.
            Map map = new HashMap();
            map.put("userId", MApplication.getDefaultUser().getUserId().toString());
            map.put("fileId",fileId);
            String mapJson = new Gson().toJson(map);
            RequestBody jsonBody = RequestBody.create(mapJson, MediaType.parse("application/json"));
            Request request = new Request.Builder()
                    .url("https://kid.preschool.example:9092/teacher/user/updateUserAvatar")
                    .addHeader("token", MApplication.getLocalToken().getMessage().getToken())
                    .post(jsonBody).build();
            Call call = ApiManager.getOkHttpClient().newCall(request);
            try {
                Response response = call.execute();
                XLogger.e("" + response);
                if(response.isSuccessful()) {
                    String updateRes = response.body().string();
                    XLogger.iTag("头像更新结果", updateRes);
                    BaseResult updateResponse = new Gson().fromJson(updateRes, BaseResult.class);
                    if (updateResponse.isOk()) {
                        // Records in MApplication that the user data changed, before the activity
                        // closes.
                        MApplication.setUserChanged(true);
                        runOnUiThread(() -> mMiniLoadingDialog.dismiss());
                        ToastUtils.toast("头像更新成功");
                        Intent intent = new Intent();
                        intent.putExtra("FILE_ID", fileId);
                       // Result code 1 is used, not RESULT_OK (which is -1), so the caller must
                       // compare against 1 to read FILE_ID.
                       this.setResult(1,intent);
                        this.finish();
                    }
                    else {
                        runOnUiThread(() ->{
                            mMiniLoadingDialog.dismiss();
                            ToastUtils.toast(updateResponse.getError());
                        });
                    }
                }
                else {
                    response.close();
                    runOnUiThread(() -> {
                        mMiniLoadingDialog.dismiss();
                        ToastUtils.toast("网络繁忙，请稍候再试",Toast.LENGTH_LONG);
                    });
                }
            } catch (IOException e) {
                runOnUiThread(() -> mMiniLoadingDialog.dismiss());
                e.printStackTrace();
            }
        });
    }


}
