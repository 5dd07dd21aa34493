/*
 * Fills one video cover from a VOD item: its name, the PBS_Description field, a resized cover
 * image and a corner mark. The mark is shown only when the superScript field is non-empty. It
 * differs from VideoCardBinder only in resizing the image view and loading it through ImageLoader
 * with a placeholder.
 */
package gmcc.vod.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bellarel.basemodel.widget.mark.CornerMarkView;

import gmcc.g5.retrofit.entity.FiveGFeaturesEntity;

public class VideoCoverBinder extends BaseItemHolder  {
    private Context context;

    public void bindVideoCover(Context context, BaseViewHolder helper, FiveGFeaturesEntity.VODsBean item){
        this.context = context;
        String videoName = item.name;
        String videoDescription = FieldUtils.getValue(item, "PBS_Description");
        helper.setText(R.id.item_video_name, videoName);
        helper.setText(R.id.item_video_instructions, videoDescription);
        ImageView imageView = helper.getView(R.id.item_cover_image);

        // Resizing happens before the load, so the image loader targets the view at its new size.
        resizeViewDefault(imageView, 1036);
        ImageLoader.load(this.context, ImageUrlUtils.getUrl(item.picture), imageView, R.mipmap.glide_loading, 8);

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
