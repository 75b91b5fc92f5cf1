/*
 * Lists recent photo translations. Each row loads the image from the item's file path, crops it to
 * fill the view, and shows the item's body text and its creation time, formatted for the device
 * locale.
 */
package dee.mob.android.ui.adapter;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;

import android.text.format.DateUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.translator.voice.android.R;

import dee.mob.android.model.PhotoTranslationModel;

import java.io.File;
import java.util.List;

public class PhotoRecentAdapter extends BaseQuickAdapter<PhotoTranslationModel,BaseViewHolder> {
    public PhotoRecentAdapter(List<PhotoTranslationModel> data) {
        super(R.layout.item_photo_recent, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoTranslationModel item) {
        ImageView imageView = helper.getView(R.id.background);
        // The path is wrapped in a File, and the File constructor throws on null, so every item
        // needs an image path.
        RequestBuilder<Drawable> request = Glide.with(mContext)
                .load(new File(item.getImgPath()));
        // The options are applied before into(), so they take effect for this load.
        request.apply(RequestOptions.centerCropTransform());
        request.into(imageView);
        TextView text1 = helper.getView(R.id.text_body);
        TextView text2 = helper.getView(R.id.text_time);
        text1.setText(item.getBody());
        long time = item.getCreateAt();
        // createAt is read as epoch milliseconds. The flags ask for weekday, date, year and time,
        // and DateUtils arranges them for the context's locale.
        text2.setText(DateUtils.formatDateTime(mContext,time,DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE));
    }
}
