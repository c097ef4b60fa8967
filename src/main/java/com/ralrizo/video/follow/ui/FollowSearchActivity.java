/*
 * Searches users by nickname or ID, shows paged results in a list, and keeps a two-column grid of
 * past search words. A search typed with the keyboard's search action, or run with the history
 * flag, calls search, which resets the screen state and calls loadSearchResults; an accepted reply
 * appends results, stores the next offset and sets currentWord. Further pages come through
 * onLoadMorePage, which reuses currentWord and offset until the server returns "-1". The
 * searchGeneration counter lets every reply tell whether a newer reset happened after its request,
 * and drop itself if so. Follow and unfollow events update the flag on matching listed users, and
 * the history is saved in onDestroy.
 */
package com.ralrizo.video.follow.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.author.presenter.AuthorInfoPresenter;
import com.ralrizo.video.author.event.AuthorFollowEvent;
import com.ralrizo.video.author.ui.AuthorListener;
import com.ralrizo.video.base.BaseEntityData;
import com.ralrizo.video.base.TtkSwipeBackActivity;
import com.ralrizo.video.base.ui.display.DensityUtils;
import com.ralrizo.video.base.ui.recycleview.SafeGridLayoutManager;
import com.ralrizo.video.base.ui.recycleview.SafeLinearLayoutManager;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.ui.recycleview.helper.LoadMoreHelper;
import com.ralrizo.video.base.ui.recycleview.other.LoadMoreCallback;
import com.ralrizo.video.base.ui.recycleview.other.ScrollPositionHelper;
import com.ralrizo.video.base.ui.refresh.NvPullToRefresh;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.common.http.JsonResponseCallback;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.follow.FollowSet;
import com.ralrizo.video.follow.request.FollowSearchRequest;
import com.ralrizo.video.my.api.ApiClient;
import com.ralrizo.video.my.ui.FollowAdapter;
import com.ralrizo.video.user.Author;
import com.ralrizo.video.video.entity.Commenter;
import com.ralrizo.video.video.entity.CommenterSet;
import com.lzy.okgo.model.Response;
import com.rey.material.widget.ProgressView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注用户搜索界面
 *
 */

public class FollowSearchActivity extends TtkSwipeBackActivity implements  LoadMoreCallback, AuthorListener {


    @BindView(R.id.title_back_btn)
    ImageView titleBackBtn;
    @BindView(R.id.title_tv)
    TextView titleTv;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;                      //搜索结果列表



    @BindView(R.id.rv_search_history)
    RecyclerView rvSearchHistory;
    @BindView(R.id.home_page_nv_pull_to_refresh)
    NvPullToRefresh homePageNvPullToRefresh;        //下拉刷新控件
    @BindView(R.id.progress_loading)
    ProgressView progressLoading;                   //加载进度条
    @BindView(R.id.lay_no_result)
    LinearLayout layNoResult;
    @BindView(R.id.lay_request_fail)
    LinearLayout layRequestFail;
    @BindView(R.id.ll_follow_search_history)
    LinearLayout llFollowSearchHistory;
    @BindView(R.id.title_right_image)
    ImageView titleRightImage;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_clear_search_history)
    ImageView ivClearSearchHistory;
    @BindView(R.id.btn_edt_clear)
    ImageButton btn_edt_clear;

    private FollowAdapter followAdapter;                    //搜索结果适配器

    private FollowSearchAdapter historyAdapter;           //搜索历史适配器

    /**
     * Empty means the first page; each accepted reply stores the server's next offset here, and
     * "-1" makes loadSearchResults stop sending requests. loadFollowList writes the same field, so
     * the two loaders share one paging position.
     */
    private String offset = new String();//下一次加载分页的偏移量

    /**
     * Bumped by resetSearchState; replies to requests made before the latest reset are ignored.
     */
    private int searchGeneration;

    private LoadMoreHelper loadMoreHelper;


    /**
     * The same list is passed to the adapter and to the load-more helper in initFollowList, so
     * this field should not be pointed at a new list afterwards.
     */
    private ArrayList<InKeHolderModel> followList;      //搜索结果集合



    private AuthorInfoPresenter authorPresenter;


    public static final String DEFAULT_HINT_TEXT="defaultHintText";
    /**
     * Set only when a search reply is accepted and cleared by resetSearchState. While empty,
     * load-more requests are ignored and the same word can be searched again.
     */
    private String currentWord;                               //最近一次成功搜索的词语
    private ArrayList<String> historyWords;                //搜索历史
    /**
     * Pixel sizes for the history grid: the divider line's width, its gap from the right-column
     * item, its inset from the item's top and bottom, and the vertical spacing between rows.
     */
    private final int dividerWidth = DensityUtils.dp2px(AppUtils.getContext(), 2.0F);
    private final int dividerMargin = DensityUtils.dp2px(AppUtils.getContext(), 8.0F);
    private final int dividerInset = DensityUtils.dp2px(AppUtils.getContext(), 7.0F);
    private final int itemSpacing = DensityUtils.dp2px(AppUtils.getContext(), 8.0F);

    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the box rather than s, and skips empty text; onSearchTextChanged has no body,
            // so typing alone never starts a search.
            String content = etSearch.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                onSearchTextChanged(content);
            }
        }
    };

    public static void start(Context context,String hintText){
        Intent intent=new Intent(context,FollowSearchActivity.class);
        // initViews reads this extra back as the search box hint.
        intent.putExtra(DEFAULT_HINT_TEXT,hintText);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_search);
        // Binding must come before initViews, which uses the bound views; the presenter is created
        // first because initFollowList hands it to FollowAdapter.
        ButterKnife.bind(this);
        authorPresenter = new AuthorInfoPresenter(this);
        initViews();
        initData();
    }




    public void initViews() {
        initRefresh();
        initFollowList();
        etSearch.setHint(getIntent().getStringExtra(DEFAULT_HINT_TEXT));
        // The spinner is started but hidden; resetSearchState shows it and the three show methods
        // hide it again.
        progressLoading.start();
        progressLoading.setVisibility(View.GONE);
    }

    public void initData() {
        initHistoryList();

    }

    private void initHistoryList() {
        historyAdapter = new FollowSearchAdapter(this);
        historyAdapter.loadHistory();
        // Two columns, so even adapter positions sit in the left column and odd ones in the right.
        SafeGridLayoutManager gridLayoutManager = new SafeGridLayoutManager(this, 2);
        rvSearchHistory.setLayoutManager(gridLayoutManager);
        rvSearchHistory.setAdapter(historyAdapter);
        final Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.common_color_BDBDBD));
        rvSearchHistory.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // A right-column item is pushed right by dividerWidth to leave room for the line
                // drawn in onDraw. For example, position 3 is in the right column, second row,
                // with top spacing itemSpacing; positions 0 and 1 form the first row and get
                // double top spacing.
                if (position % 2 == 1) {
                    outRect.left = dividerWidth;
                }
                outRect.top = position < 2 ? itemSpacing * 2 : itemSpacing;
                outRect.bottom = itemSpacing;
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                int childCount = parent.getChildCount();
                // Columns are picked by the index among the attached children, not by adapter
                // position.
                for (int i = 0; i < childCount; i++) {
                    // 右列条目左侧绘制竖向分隔线
                    if (i % 2 == 1) {
                        final View child = parent.getChildAt(i);
                        float top = child.getTop() + dividerInset;
                        float bottom = child.getBottom() - dividerInset;
                        // The bar is dividerWidth wide and ends dividerMargin left of the child.
                        // For example, with dividerWidth 4 px, dividerMargin 16 px and a child
                        // left edge at 300, it spans x from 280 to 284, shortened by dividerInset
                        // at the top and the bottom.
                        c.drawRect(child.getLeft() - dividerWidth - dividerMargin, top, child.getLeft() - dividerMargin, bottom, paint);
                    }
                }
            }
        });


        // With no saved words, the whole history section stays hidden.
        if (!historyAdapter.hasHistory()){
            llFollowSearchHistory.setVisibility(View.GONE);
        }

    }




    /**
     * 添加一个搜索历史词
     */
    public void addHistoryItem(String word) {
        InKeHolderModel model = new InKeHolderModel<>(word);
        historyAdapter.addItem(model);
    }

    /**
     * 用户关注与取消事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AuthorFollowEvent event) {
        // Both branches differ only in the flag written, "0" for unfollowed and "1" for followed.
        // Each model in followList is cast to Commenter. The loop does not stop at the first
        // match, so duplicate uids are all updated, with one refresh per match.
        if (!event.isFollowed()) {
            String userID = event.getUserId();
            for (InKeHolderModel model:followList){
                //遍历，设置对应用户为无关注状态
                Commenter commenter = (Commenter) model.getData();
                if (commenter.getUid().equals(userID)){
                    commenter.setFollowed("0");
                    followAdapter.notifyDataSetChanged();
                }
            }

        } else {
            String userID = event.getUserId();
            for (InKeHolderModel model:followList){
                //遍历，设置对应用户为已关注状态
                Commenter commenter = (Commenter) model.getData();
                if (commenter.getUid().equals(userID)){
                    commenter.setFollowed("1");
                    followAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Writes the history out through the adapter when the screen is destroyed; words added
        // during this session are kept only through this call.
        releaseHistory();
    }

    public void releaseHistory() {
        historyAdapter.saveHistory();
    }


    private void initFollowList() {
        followList = new ArrayList<>();
        followAdapter = new FollowAdapter(this,authorPresenter);
        recyclerView.setAdapter(followAdapter);
        recyclerView.setLayoutManager(new SafeLinearLayoutManager(this));
        followAdapter.setData(followList);
        // The helper calls back into this activity through LoadMoreCallback, reaching
        // onLoadMorePage and onLoadMoreStateChanged.
        loadMoreHelper = LoadMoreHelper.create(AppUtils.getContext(),recyclerView,this,followList,followAdapter);
        loadMoreHelper.setEnabled(true);
        etSearch.addTextChangedListener(searchTextWatcher);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String word = etSearch.getText().toString();
                    search(word, false);
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
    }


    /**
     * 根据字面，进行搜索
     *
     * @param word
     * @param isHistoryWord true: 表示是历史搜索词汇， false:表示用户自己输入的词汇
     */
    public void search(String word, boolean isHistoryWord) {
        if (!TextUtils.isEmpty(word)) {
            hideKeyboard(this);
            // Repeating the last accepted word does nothing. For example, after "abc" has loaded,
            // searching "abc" again neither clears the list nor sends a request.
            if (TextUtils.isEmpty(currentWord) || !currentWord.equals(word)) {
                resetSearchState();
                // Typed words join the history only if absent. A history word is written into the
                // box with the cursor at its end; the watcher this fires does nothing.
                if (!isHistoryWord) {
                    if (!isInHistory(word)) {
                        addHistoryItem(word);
                    }
                } else {
                    etSearch.setText(word);
                    etSearch.setSelection(etSearch.getText().length());
                }
                loadSearchResults(word);
            }
        } else {
            ToastHelper.show("请输入要搜索的昵称或者ID");
        }
    }

    /**
     * 判断词汇在不在搜索历史里面
     */
    private boolean isInHistory(String word) {
        return historyAdapter.isInHistory(word);
    }

    /**
     * 重置界面状态
     */
    private void resetSearchState() {
        // Order matters: the list is emptied, offset is cleared so the first page is requested,
        // and currentWord is cleared so load-more pauses until a reply. The generation bump makes
        // replies still in flight discard themselves.
        clearFollowAdapter();
        offset = new String();
        currentWord = new String();
        searchGeneration++;
        progressLoading.setVisibility(View.VISIBLE);
        llFollowSearchHistory.setVisibility(View.GONE);
    }

    /**
     * 清除搜索结果列表的数据
     */
    private void clearFollowAdapter() {
        followAdapter.removeAllAnimated();
    }

    /**
     * 文本输入框内容变化后调用，目前不做处理
     *
     * @param searchText 当前文本输入框内容
     */
    private void onSearchTextChanged(String searchText) {
    }


    /**
     * 初始化刷新控件
     */
    protected void initRefresh() {
        // Links the refresh header's last-update time to this activity.
        homePageNvPullToRefresh.getPtrClassicDefaultHeader().setLastUpdateTimeRelateObject(this);
        // 下拉刷新
        homePageNvPullToRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                //下拉刷新执行此处逻辑
                loadFollowList();
            }
        });
        // Pull-to-refresh is switched off right after its handler is set.
        homePageNvPullToRefresh.setEnabled(false);
    }

    /**
     * 加载关注列表，刷新会执行此操作
     */
    private void loadFollowList() {
        // Starts over from the first page; a success replaces the whole list instead of appending
        // to it.
        offset = new String();
        HttpRequest request = ApiClient.create();
        request.addParam("offset", offset);
        request.execute(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                homePageNvPullToRefresh.refreshComplete();
                CommenterSet set = (CommenterSet) object;
                offset = set.getOffset();
                ArrayList<InKeHolderModel> list = set.getModelList();

                followAdapter.removeAllAnimated();
                followAdapter.addAll(list);

                if (ListUtils.isEmpty(followAdapter.getData())){
                    showEmptyState();
                }else {
                    showContent();
                }
                loadMoreHelper.attachScrollListener();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                homePageNvPullToRefresh.refreshComplete();
                // An error keeps whatever is already listed and shows the failure panel only when
                // the list is empty.
                if (followAdapter == null || ListUtils.isEmpty(followAdapter.getData())) {
                    showLoadError();
                }
            }
        });
    }


    public void onLoadEnd(String message) {
        // The message is ignored; the call only marks the load-more attempt as failed.
        loadMoreHelper.failLoadMore();
    }

    /**
     * 加载搜索结果
     *
     * @param keyword 关键词
     */
    private void loadSearchResults(final String keyword) {
        // "-1" is the server's end marker, so no request is sent.
        if (offset.equals("-1")) {
            onLoadEnd("没有更多的数据了");
        } else {
            // Captured at send time and compared with the field when the reply arrives.
            final int generation = searchGeneration;
            FollowSearchRequest request = FollowSearchRequest.create();
            request.addParam("word", keyword);
            request.addParam("offset", offset);
            request.execute(new JsonResponseCallback() {
                @Override
                public void onSuccess(Response response) {
                    super.onSuccess(response);

                    // A reply for an older search is dropped. For example, "a" is sent at
                    // generation 1 and then "b" resets the state to 2; when "a" replies, 1 != 2,
                    // so it returns without touching the list.
                    if (generation != searchGeneration) {
                        return;
                    }

                    // Setting the word only after the reply is accepted is what enables
                    // onLoadMorePage for this word.
                    currentWord = keyword;
                    loadMoreHelper.finishLoadMore();

                    // The body's data is the FollowSet that parseData built, with its model list
                    // already filled.
                    FollowSet body = (FollowSet) ((BaseEntityData) response.body()).data;
                    offset = body.getOffset();
                    ArrayList<InKeHolderModel> list = body.getModelList();

                    // Appends: after a reset the list is empty, so the first page fills it and
                    // later pages extend it.
                    followAdapter.addAll(list);
                    if (ListUtils.isEmpty(followAdapter.getData())){
                        showEmptyState();
                    }else {
                        showContent();
                    }

                    loadMoreHelper.attachScrollListener();
                }

                @Override
                public void handleFailure(Response response) {
                    if (generation != searchGeneration) {
                        return;
                    }
                    // The failure message is passed but unused by onLoadEnd; the error panel
                    // appears only when nothing is listed yet.
                    onLoadEnd(response.getException().getMessage());
                    if (followAdapter == null || ListUtils.isEmpty(followAdapter.getData())) {
                        showLoadError();
                    }
                }

                @Override
                public Object parseData(String json) {
                    //json转成实体类,
                    FollowSet set = JsonUtils.fromJson(json, FollowSet.class);
                    ArrayList<InKeHolderModel> list = new ArrayList<>();
                    List<Commenter> usrlist = set.getUsrlist();
                    // A missing user list gives an empty model list, so a first page with no users
                    // leads to showEmptyState.
                    if (usrlist != null){
                        for (Commenter video:usrlist){
                            list.add(new InKeHolderModel(video));
                        }
                    }
                    //设置集合到数据集合
                    set.setModelList(list);
                    return set;
                }
            });
        }
    }

    /**
     * 显示数据为空时控件的状态
     */
    private void showEmptyState() {
        // Each of the three show methods hides the history and the spinner and leaves at most one
        // of the no-result and failure panels visible.
        layRequestFail.setVisibility(View.GONE);
        progressLoading.setVisibility(View.GONE);
        llFollowSearchHistory.setVisibility(View.GONE);
        layNoResult.setVisibility(View.VISIBLE);
    }

    /**
     * 显示数据有效时控件状态
     */
    private void showContent() {
        llFollowSearchHistory.setVisibility(View.GONE);
        layRequestFail.setVisibility(View.GONE);
        progressLoading.setVisibility(View.GONE);
        layNoResult.setVisibility(View.GONE);
    }

    /**
     * 显示失败时控件状态
     */
    private void showLoadError() {
        llFollowSearchHistory.setVisibility(View.GONE);
        layRequestFail.setVisibility(View.VISIBLE);
        progressLoading.setVisibility(View.GONE);
        layNoResult.setVisibility(View.GONE);
    }



    @OnClick({R.id.title_back_btn, R.id.btn_edt_clear,
            R.id.iv_clear_search_history,
            R.id.title_right_image, R.id.lay_request_fail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_btn:
                finish();
                break;
            case R.id.btn_edt_clear:
                etSearch.setText("");
                break;
            case R.id.iv_clear_search_history:
                clearHistory();
                break;
            // Retrying the failure panel runs the box text again. After a failed first page
            // currentWord is still empty from the reset, so the same word is not skipped by
            // search.
            case R.id.lay_request_fail:
                String word = etSearch.getText().toString();
                if (!TextUtils.isEmpty(word)) {
                    search(word, false);
                }
                break;
            // The right title image is routed here too but matches no case.
            default:
                break;
        }
    }

    /**
     * 清除保存的搜索纪录
     */
    private void clearHistory() {
        // The section is hidden first, then the adapter drops its stored words.
        llFollowSearchHistory.setVisibility(View.GONE);
        historyAdapter.clearHistory();
    }

    @Override
    public void onLoadMorePage(int curPageNumber, int loadMorePageSize) {
        //加载下一页搜索结果
        if (!TextUtils.isEmpty(currentWord)) {
            loadSearchResults(currentWord);
        }
    }

    @Override
    public void onLoadMoreStateChanged(boolean enable) {
        // true ends the loading state normally; false marks it as failed.
        if (enable) {
            loadMoreHelper.finishLoadMore();
        } else {
            loadMoreHelper.failLoadMore();
        }
    }

    @Override
    public void onScrollChanged(ScrollPositionHelper helper, int dx, int dy) {
    }

    @Override
    public void onScrolledToTop() {
    }

    @Override
    public void onScrollStateUpdate(RecyclerView view, int state) {

    }

    @Override
    public void onLastVisible(int position) {
    }

    @Override
    public void onAuthorChanged(Author author) {
    }

    @Override
    public void onAuthorResult(boolean isFollow, String message) {}


    
}
