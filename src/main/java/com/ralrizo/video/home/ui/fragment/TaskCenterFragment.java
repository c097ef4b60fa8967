/*
 * Shows a task page in a web view whose address comes from the user's asset data. initData creates
 * a ProfilePresenter once and asks it for the asset. The presenter answers through showAsset,
 * which builds the URL and loads it. An AccountToken event reruns initData, which fetches the
 * asset again and reloads the page. Of the MyView callbacks, only showAsset acts; the others do
 * nothing.
 */
package com.ralrizo.video.home.ui.fragment;

import android.text.TextUtils;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.login.account.AccountToken;
import com.ralrizo.video.my.presenter.ProfilePresenter;
import com.ralrizo.video.my.entity.MyAsset;
import com.ralrizo.video.my.entity.TaskStatus;
import com.ralrizo.video.my.entity.UnreadMsgCnt;
import com.ralrizo.video.my.ui.MyView;
import com.ralrizo.video.user.User;
import com.ralrizo.video.webkit.MainWebFragment;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class TaskCenterFragment extends MainWebFragment implements MyView {

    /**
     * Created in initData on first use and reused on later calls.
     */
    ProfilePresenter presenter;

    private MyAsset myAsset;

    @Override
    protected void initData() {
        if(presenter==null)
            presenter=new ProfilePresenter(this);
        presenter.loadMyAsset();
    }

    public void loadUrl(String url) {
        // An empty URL shows a toast instead of loading.
        if (TextUtils.isEmpty(url)) {
            ToastHelper.show(AppUtils.getString(R.string.h5_url_empty));
            return;
        }
        mainWebview.loadUrl(url);
    }

    public static TaskCenterFragment newInstance() {
        return new TaskCenterFragment();
    }

    @Override
    public void showAsset(MyAsset asset) {
        if(asset==null)
            return;
        myAsset=asset;
        if(isLoggedIn()){
            // For a logged-in user with a known amount, the amount is added as a query parameter:
            // money 5 gives task_url + "?totoalmoney=5". Otherwise the URL is loaded as is.
            if(asset.getMoney()!=null && !TextUtils.isEmpty(asset.getTask_url())){
                loadUrl(asset.getTask_url()+"?totoalmoney="+asset.getMoney());
            }else
                loadUrl(asset.getTask_url());

        }else
            loadUrl(asset.getTask_url());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AccountToken accountToken) {
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mainWebview!=null){
            mainWebview.onResume();
            // Each resume steps the page back one entry when history exists.
            if(mainWebview.canGoBack()){
                mainWebview.goBack();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mainWebview!=null){
            mainWebview.onPause();
        }
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showUser(User user) {

    }

    @Override
    public void showUnreadCount(UnreadMsgCnt cnt) {

    }

    @Override
    public void showTaskStatus(TaskStatus taskStatus) {

    }
}
