/*
 * Chooses the row holder for each message view type; every holder is inflated from one shared
 * layout.
 */
package com.ralrizo.video.msgcenter.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.ralrizo.video.base.ui.recycleview.helper.BaseRecycleViewHolder;

public class MsgAdapter extends InkeBaseRecyclerAdapter {
    public MsgAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRecycleViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        MsgBaseHolder holder = null;
        // Types 0-5 come from MsgListPresenter.toModels. Types 1 and 2 share MsgPraiseHolder, 3
        // and 5 share MsgCommentHolder, 0 gets MsgThumbUpHolder and 4 gets MsgVideoThumbUpHolder.
        switch (viewType) {
            case 0:
                // The parent supplies layout params, while false leaves attaching the row to the
                // RecyclerView.
                holder=new MsgThumbUpHolder(inflater.inflate(R.layout.item_msgcenter_commom, parent, false));
                break;
            case 1:
                holder=new MsgPraiseHolder(inflater.inflate(R.layout.item_msgcenter_commom, parent, false));
                break;
            case 2:
                holder=new MsgPraiseHolder(inflater.inflate(R.layout.item_msgcenter_commom, parent, false));
                break;
            case 3:
                holder=new MsgCommentHolder(inflater.inflate(R.layout.item_msgcenter_commom, parent, false));
                break;
            case 4:
                holder=new MsgVideoThumbUpHolder(inflater.inflate(R.layout.item_msgcenter_commom, parent, false));
                break;
            case 5:
                holder=new MsgCommentHolder(inflater.inflate(R.layout.item_msgcenter_commom, parent, false));
                break;
            // Any other type, including -1 for unrecognized ids, falls back to MsgUnKownHolder so
            // that no row is left without a holder.
            default:
                holder=new MsgUnKownHolder(inflater.inflate(R.layout.item_msgcenter_commom, parent, false));
                break;

        }
        return holder;
    }
}
