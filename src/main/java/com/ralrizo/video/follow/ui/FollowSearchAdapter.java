/*
 * Keeps a short, most-recent-first list of search keywords for the follow search screen and stores
 * it in preferences as one comma-joined string. loadHistory fills the base adapter's data from the
 * saved string, addItem pushes new keywords to the front while capping the list, and saveHistory
 * writes the list back. clearHistory wipes both the rows and the stored key. Each row shows one
 * keyword, and tapping it asks the hosting FollowSearchActivity to search that keyword again.
 */
package com.ralrizo.video.follow.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.ralrizo.video.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.ui.recycleview.helper.LoadingMoreHolderRecycle;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.base.utils.prefs.PreferenceUtils;

import java.util.List;

public class FollowSearchAdapter extends InkeBaseRecyclerAdapter {

    /**
     * Upper bound on kept keywords; once the list reaches this size, addItem drops the oldest
     * entry.
     */
    private static final int MAX_HISTORY = 4;
    private final Context context;

    public void addItem(InKeHolderModel lockRoomInfo) {
        // With four items the last one, at index 3, is removed before the insert, so the list
        // stays at four and the oldest keyword falls off.
        if(data.size() == MAX_HISTORY){
            data.remove(MAX_HISTORY - 1);
        }
        data.add(0,lockRoomInfo);
        // A full refresh covers both the possible removal and the insertion.
        notifyDataSetChanged();
    }


    public FollowSearchAdapter(Context base) {
        super(base);
        context = base;
    }

    @Override
    public BaseRecycleViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent,
                false);

        return new FollowSearchHolder(v);
    }


    class FollowSearchHolder extends LoadingMoreHolderRecycle {
        @BindView(R.id.content)
        TextView content;

        public FollowSearchHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @Override
        public void bindData(Object model, int position) {
            content.setText((String) model);
        }

        @OnClick(R.id.content)
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.content:
                    // Only a FollowSearchActivity host can run the search; with any other context
                    // the tap does nothing.
                    if(context != null && context instanceof FollowSearchActivity){
                        ((FollowSearchActivity)context).search(content.getText().toString(),true);
                    }
                    break;
            }
        }
    }

    private String serializeHistory(){
        List<InKeHolderModel> datas = getData();
        if(ListUtils.isEmpty(datas)){
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (InKeHolderModel h : datas){
            sb.append((String)h.getData());
            sb.append(",");
        }
        // Drops the trailing comma, so keywords "a" and "b" build "a,b," and return "a,b".
        return sb.substring(0,sb.length() - 1).toString();
    }

    public void saveHistory(){
        String history = serializeHistory();
        // Nothing is written when the list is empty, so an earlier saved history stays in
        // preferences.
        if(!TextUtils.isEmpty(history)) {
            PreferenceUtils.put("follow_search_histroy", history);
        }
    }

    public void loadHistory(){
        String history = PreferenceUtils.getString("follow_search_histroy");
        if(!TextUtils.isEmpty(history)){
            // Splits the saved string back into keywords in their stored order and appends each to
            // the data list; nothing here refreshes the view, so the caller must do that for the
            // rows to show.
            String[] histories = history.split(",");
            for (String s : histories){
                InKeHolderModel model = new InKeHolderModel(s);
                getData().add(model);
            }
        }
    }

    public boolean hasHistory(){
        return getItemCount() != 0;
    }

    public void clearHistory(){
        removeAllAnimated();
        PreferenceUtils.remove("follow_search_histroy");
    }

    public boolean isInHistory(String searchKey){
        List<InKeHolderModel> data = getData();
        // The match uses equals, so it is exact and case-sensitive; an empty key or an empty list
        // gives false.
        if(TextUtils.isEmpty(searchKey) || (ListUtils.isEmpty(data))){
            return false;
        }
        for (InKeHolderModel model : data){
            String keyword = (String) model.getData();
            if(searchKey.equals(keyword)){
                return true;
            }
        }
        return false;
    }
}
