/*
 * Fills one video card from a VOD item: its name, the PBS_Description field, the cover picture and
 * a corner mark. The mark is shown only when the superScript field is non-empty. Unlike
 * VideoCoverBinder, the cover loads through ImageUrlUtils and is not resized first.
 */
package gmcc.vod.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bellarel.basemodel.widget.mark.CornerMarkView;

import gmcc.g5.retrofit.entity.FiveGFeaturesEntity;

/**
 * 卡片视频的控制类
 */
public class VideoCardBinder extends BaseItemHolder {
    private Context context;
    public VideoCardBinder() {
    }


    public void bindVideoCard(Context context, BaseViewHolder helper, FiveGFeaturesEntity.VODsBean item) {
        // The field is overwritten on every call, so it always holds the context from the most
        // recent bind.
        this.context = context;
        String videoName = item.name;
        String videoDescription = FieldUtils.getValue(item, "PBS_Description");
        helper.setText(R.id.item_video_name, videoName);
        helper.setText(R.id.item_video_instructions, videoDescription);
        ImageView imageView = helper.getView(R.id.item_cover_image);
        ImageUrlUtils.load(context, ImageUrlUtils.getUrl(item.picture), imageView);

        CornerMarkView cornerMarkView = helper.getView(R.id.corner_mark_type_view);
        String superScript = FieldUtils.getValue(item, "superScript");
        // The GONE branch matters for recycled views, which would otherwise keep the previous
        // item's mark.
        if (!TextUtils.isEmpty(superScript)) {
            cornerMarkView.setCornerType(superScript);
            cornerMarkView.setVisibility(View.VISIBLE);
        } else {
            cornerMarkView.setVisibility(View.GONE);
        }
    }

}
