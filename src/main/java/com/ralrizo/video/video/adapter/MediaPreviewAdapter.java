/*
 * Shows a grid of picked image Uris with a remove button on each, plus a trailing add-more tile on
 * the publish screen. setImages and appendImages wrap each Uri in an InKeHolderModel and rebuild
 * the list. Tapping a preview opens the gallery at that position. Tapping close removes the item
 * and tells the OnItemRemovedListener, and tapping the add tile opens the picker limited to the
 * free slots. The Context must be an Activity for the picker call.
 */
package com.ralrizo.video.video.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.ralrizo.video.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.ui.recycleview.helper.LoadingMoreHolderRecycle;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.common.util.MatisseHelper;
import com.ralrizo.video.publish.ui.PublishHomeActivity;
import com.ralrizo.video.video.ui.CommentGalleryActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class MediaPreviewAdapter extends InkeBaseRecyclerAdapter {
    /**
     * View type of the add-more tile; createItemViewHolder builds an AddMoreHolder only for this
     * value.
     */
    public static int addMoreType = 1010;
    OnItemRemovedListener listener;
    private final Context context;

    public MediaPreviewAdapter(Context mContext) {
        super(mContext);
        context = mContext;
    }

    public void setListener(OnItemRemovedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public BaseRecycleViewHolder createItemViewHolder(ViewGroup parent, int viewtype) {
        BaseRecycleViewHolder holder = null;
        if (viewtype == addMoreType) {
            holder = new AddMoreHolder(LayoutInflater.from(context).inflate(R.layout.adapter_media_preview_more, parent, false));
        } else {
            holder = new MediaPreviewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_media_preview, parent, false));
        }
        return holder;
    }


    /**
     * Replaces the whole list. On PublishHomeActivity an add-more entry is appended while there
     * are fewer than 9 items: 8 Uris give 9 entries with the tile last, and 9 Uris give no tile.
     */
    public void setImages(List<Uri> datas) {
        List<InKeHolderModel> data = new ArrayList<>();
        for (Uri info : datas) {
            data.add(new InKeHolderModel(info));
        }
        if (context instanceof PublishHomeActivity) {
            if (data.size() < 9) {
                InKeHolderModel entity = new InKeHolderModel();
                entity.setType(addMoreType);
                data.add(entity);
            }
        }

        setData(data);
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list after first dropping its last entry, which is the add-more tile
     * when one is present. The tile can then be re-added after the new Uris under the same
     * fewer-than-9 rule.
     */
    public void appendImages(List<Uri> info) {
        List<InKeHolderModel> data = getData();
        if (ListUtils.isEmpty(data)) {
            data = new ArrayList<>();
        } else {
            data.remove(data.size() - 1);
        }
        for (Uri temp : info) {
            data.add(new InKeHolderModel(temp));
        }
        if (context instanceof PublishHomeActivity) {
            if (data.size() < 9) {
                InKeHolderModel entity = new InKeHolderModel();
                entity.setType(addMoreType);
                data.add(entity);
            }
        }
        setData(data);
        notifyDataSetChanged();
    }


    class MediaPreviewHolder extends LoadingMoreHolderRecycle {

        @BindView(R.id.sv_preview)
        SimpleDraweeView svPreview;
        @BindView(R.id.iv_close)
        ImageView ivClose;

        public MediaPreviewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindData(Object o, int position) {
            Uri uri = (Uri) o;
            svPreview.setImageURI(uri);
        }

        /**
         * getAdapterPosition is read at click time, so the action targets the item's current
         * position.
         */
        @OnClick({R.id.sv_preview, R.id.iv_close})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.sv_preview:
                    previewImages(getAdapterPosition());
                    break;
                case R.id.iv_close:
                    removeImage(getAdapterPosition());
                    break;
            }
        }
    }


    class AddMoreHolder extends BaseRecycleViewHolder {
        @BindView(R.id.iv_add)
        ImageView ivAdd;

        public AddMoreHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The picker limit counts the add-more entry itself. With 3 images the list has 4
            // entries, so 10 - 4 leaves 6 slots, bringing the total to at most 9.
            ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<InKeHolderModel> datas = getData();
                    if (ListUtils.isEmpty(datas)) {
                        MatisseHelper.openImagePicker((Activity)context);
                    } else {
                        MatisseHelper.openImagePickerWithLimit((Activity)context,(10-datas.size()));
                    }
                }
            });
        }

        @Override
        public void bindData(Object o, int position) {

        }
    }

    /**
     * Collects the string form of every entry with a non-null Uri and opens CommentGalleryActivity
     * at index; entries whose data is null are left out of the list.
     */
    private void previewImages(int index) {
        List<String> list = new ArrayList<>();
        for (InKeHolderModel model : data) {
            Uri uri = (Uri) model.getData();
            if (uri != null) {
                list.add(uri.toString());
            }
        }
        CommentGalleryActivity.start(context, list, index);
    }

    /**
     * Removes the entry from the adapter data, then reports the same index to the listener if one
     * is set.
     */
    private void removeImage(int index) {
        removeAt(index);
        if (listener != null) {
            listener.onItemRemoved(index);
        }
    }

    public interface OnItemRemovedListener {
        void onItemRemoved(int index);
    }

}
