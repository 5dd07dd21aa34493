/*
 * Lists the teacher accounts the logged-in user can switch between, one row per account, for a
 * SwitchOrgActivity host. Each bind fills in the org name, teacher name and job, and sets up the
 * switch button. The button is grey for the account now in use; on other rows it calls back into
 * the activity. For the avatar, a stored file id triggers a background request for a download URL
 * and a Glide load back on the UI thread. Without a file id, a default picture is chosen by
 * gender. The item list and the caller's orgIds list are both read and changed during binding.
 */
package com.bratevel.teacher.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.bratevel.teacher.MApplication;
import com.bratevel.teacher.R;
import com.bratevel.teacher.activity.SwitchOrgActivity;
import com.bratevel.teacher.modules.http.ApiManager;
import com.bratevel.teacher.util.HeaderPictureUtil;
import com.bratevel.teacher.vo.DownloadURLResponse;
import com.bratevel.teacher.vo.ItemOfList;
import com.bratevel.teacher.vo.TeacherDetail;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.xuexiang.xutil.common.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OrgTeacherListAdapter extends RecyclerView.Adapter<OrgTeacherListAdapter.ViewHolder> {

    /**
     * Indexed by adapter position in every bind, in isFirstRowOfOrg and in the avatar callback.
     * setItemList only swaps this reference and does not notify the RecyclerView.
     */
    private List<TeacherDetail> itemList;
    /**
     * Supplies resources, colours, Glide's context and runOnUiThread. A click casts it to
     * SwitchOrgActivity, so any other host type throws ClassCastException there.
     */
    private Activity activity;
    /**
     * Shared with the caller and appended to during binding: the org ids whose name is shown. An
     * org name shows only on the first row of the list with that org id, however often it is bound.
     */
    private List<String> orgIds;

    public void setItemList(List<TeacherDetail> itemList) {
        this.itemList = itemList;
    }

    public OrgTeacherListAdapter(List<TeacherDetail> itemList, Activity activity, List<String> orgIds) {
        this.itemList = itemList;
        this.activity = activity;
        this.orgIds = orgIds;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.switch_org_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        TeacherDetail item = itemList.get(position);
        holder.orgName.setText(item.getOrgName());

        holder.teacherName.setText(item.getUserName());
        holder.teacherJob.setText(item.getPosts());

        // The lambda captures the item bound at this moment. A recycled holder gets a new listener
        // on its next bind.
        holder.switchOrg.setOnClickListener((v) -> {
            ((SwitchOrgActivity) activity).switchOrg(item);
        });

        // 同一园所只显示一次园所名称
        if (!isFirstRowOfOrg(position)) {
            holder.orgName.setVisibility(View.GONE);
        } else {
            // Visibility is set on both branches because a recycled holder keeps whatever the
            // previous row left.
            holder.orgName.setVisibility(View.VISIBLE);
            // The contains check stops duplicates when the same first row is bound again, for
            // example after scrolling back to it.
            if (!orgIds.contains(item.getOrgId())) {
                orgIds.add(item.getOrgId());
            }
        }

        // Both user ids must be non-null, since toString is called on each before they are
        // compared.
        XLogger.iTag("当前用户信息：", item.getUserId().toString() + "   " + MApplication.getDefaultUser().getUserId().toString());
        if (item.getUserId().equals(MApplication.getDefaultUser().getUserId())) {
            // 当前用户
            holder.switchOrg.setBackground(activity.getResources().getDrawable(R.drawable.shape_radius_gray, null));
            // Clearing the compound drawables removes any switch icon a recycled holder still
            // carries from a non-current row.
            holder.switchOrg.setCompoundDrawables(null, null, null, null);
            holder.switchOrg.setText("当前园所");
            holder.switchOrg.setTextColor(activity.getColor(R.color.font_gray));

        } else {
            Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_change_black, null);
            // setCompoundDrawables draws nothing without bounds, so they are set here from the
            // drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            holder.switchOrg.setBackground(activity.getResources().getDrawable(R.drawable.shape_radius_yellow, null));
            holder.switchOrg.setCompoundDrawables(drawable, null, null, null);
            holder.switchOrg.setTextColor(activity.getColor(R.color.font_black));
            holder.switchOrg.setText("切换");
        }

        new HeaderPictureUtil(activity);
        // 设置头像
        String avatar = item.getAvatar();
        // Null, empty and whitespace-only values all take the default-picture branch. Anything
        // else is treated as a file id.
        if (!StringUtils.isEmptyTrim(avatar)) {
            loadAvatar(avatar, holder);
        } else {
            // For a null gender or a value other than 1 or 2, the image view is cleared, so a
            // recycled row shows no earlier teacher's avatar.
            Glide.with(activity).clear(holder.vTeacherHeaderPic);
            // The null check comes first because comparing the Integer gender to 1 unboxes it.
            if (item.getGender() != null) {
                // 根据性别设置默认头像
                if (item.getGender() == 1) {
                    Glide.with(activity).load(R.mipmap.logon_image_man).into(holder.vTeacherHeaderPic);
                } else if (item.getGender() == 2) {
                    Glide.with(activity).load(R.mipmap.logon_image_woman).into(holder.vTeacherHeaderPic);
                }
            }
        }

    }

    /** True when no earlier row of the list has this row's org id. */
    private boolean isFirstRowOfOrg(int position) {
        // Linear scan over the earlier rows. For org ids A, A, B, position 1 returns false and
        // position 2 returns true. Objects.equals treats two null ids as the same org.
        for (int i = 0; i < position; i++) {
            if (Objects.equals(itemList.get(i).getOrgId(), itemList.get(position).getOrgId())) {
                return false;
            }
        }
        return true;
    }

    private void loadAvatar(String avatar, ViewHolder holder) {
        // The HTTP call below blocks, so the whole request runs on the shared thread pool and not
        // on the UI thread.
        MApplication.getThreadPoolExecutor().execute(() -> {

            Map<String, Object> param = new HashMap<>();
            List<Long> fileIds = new ArrayList<>();
            // The avatar string must parse as a long. For "42" the list becomes [42].
            fileIds.add(Long.valueOf(avatar));
            param.put("fileId", fileIds);
            param.put("type", "1");

            // Gson turns the map into a JSON object such as {"fileId":[42],"type":"1"}. Key order
            // follows the HashMap.
            String jsonData = new Gson().toJson(param);
            MediaType JSON = MediaType.parse("application/json");
            RequestBody body = RequestBody.create(JSON, jsonData);
            // The stored session token is sent in a "token" header with the POST.
            Request request = new Request.Builder()
                    .url("https://kid.preschool.example:9092/teacher/file/down/token")
                    .addHeader("token", MApplication.getLocalToken().getMessage().getToken())
                    .post(body)
                    .build();

            Response response = null;
            try {
                response = ApiManager.getOkHttpClient().newCall(request).execute();
                XLogger.e("" + response);
                // On a non-success status the response is closed and nothing is loaded into the
                // view.
                if (response.isSuccessful()) {
                    // string() reads the whole body and closes it.
                    String responseData = response.body().string();
                    XLogger.iTag("HTTP RESPONSE", responseData);
                    DownloadURLResponse urlResponse = new Gson().fromJson(responseData, DownloadURLResponse.class);

                    if (urlResponse.isOk()) {
                        // Glide targets a view, so loading is posted back to the UI thread; a holder
                        // recycled meanwhile for another avatar is left to its own request.
                        activity.runOnUiThread(() -> {
                            int shown = holder.getAdapterPosition();
                            // For example, a holder bound for file id 7 and then rebound for id 9
                            // finds 9 at its position and skips the stale URL.
                            if (shown == RecyclerView.NO_POSITION || !avatar.equals(itemList.get(shown).getAvatar())) {
                                return;
                            }
                            // The image URL is the returned download base with the file id added
                            // as a query parameter.
                            String url = urlResponse.getMessage().getDownUrl() + "?fileId=" + avatar;
                            Glide.with(activity).load(url).into(holder.vTeacherHeaderPic);
                        });
                    }

                } else {
                    response.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    private void selectItem(ItemOfList item) {

        Intent intent = new Intent();
        intent.putExtra("ITEM_CODE", item.getItemCode());
        intent.putExtra("ITEM_NAME", item.getItemName());
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();

    }

    @Override
    public int getItemCount() {
        // itemList must be non-null, because its size is read directly.
        return itemList.size();
    }

    /**
     * The inner views are looked up once per inflated layout and reused on every bind of this
     * holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        // 园所名称
        TextView orgName;

        // 老师姓名
        TextView teacherName;

        // 老师工作
        TextView teacherJob;

        // 切换园所按钮
        TextView switchOrg;

        RadiusImageView vTeacherHeaderPic;

        public ViewHolder(View view) {
            super(view);
            orgName = view.findViewById(R.id.org_name);

            teacherName = view.findViewById(R.id.teacher_name);
            teacherJob = view.findViewById(R.id.teacher_job);
            switchOrg = view.findViewById(R.id.switch_org);
            vTeacherHeaderPic = view.findViewById(R.id.teacher_header_pic);
        }
    }

}
