/*
 * Keeps one shared set of Android dialogs for the home screen and decides which of them to show. A
 * PopupEntity given to setPopup holds start and quit queues; showPopup takes the first showable
 * entry from the chosen queue, removes it, and routes it by popstyle to a lazily built dialog.
 * Separate entry points show the account binding dialogs, which lead on to
 * VideoPlayDialogActivity, and the watch-video and VIP guide dialogs, each gated on login state
 * and on no other managed dialog being visible. release() dismisses and drops every dialog and the
 * popup data.
 */
package com.ralrizo.video.home.presenter;

import android.app.Activity;
import android.os.Build;

import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.device.AppConfigManager;
import com.ralrizo.video.home.entity.PopupDetailEntity;
import com.ralrizo.video.home.entity.PopupEntity;
import com.ralrizo.video.home.ui.dialog.EveryLoginRedPackageDialog;
import com.ralrizo.video.home.ui.dialog.NewAccountWelfareDialog;
import com.ralrizo.video.home.ui.dialog.OpenRedPacketDialog;
import com.ralrizo.video.home.ui.dialog.RedPacketDialog;
import com.ralrizo.video.home.ui.dialog.VipGuideDialog;
import com.ralrizo.video.home.ui.dialog.WatchVideoAfterLoginDialog;
import com.ralrizo.video.home.ui.dialog.WithdrawCashDialog;
import com.ralrizo.video.login.ui.dialog.NewbiePhoneBindDialog;
import com.ralrizo.video.login.ui.dialog.NewbieWeiXinBindDialog;
import com.ralrizo.video.login.ui.dialog.PhoneBindListener;
import com.ralrizo.video.login.ui.dialog.SmsCodeListener;
import com.ralrizo.video.my.entity.BindStatus;
import com.ralrizo.video.user.UserManager;
import com.ralrizo.video.video.ui.VideoPlayDialogActivity;

import java.util.Iterator;
import java.util.List;

public class PopupDialogPresenter {


	/**
	 * Popstyle values that showPopupDetail recognizes; an entry with any other popstyle is still
	 * dequeued by showPopup but shows nothing.
	 */
	public static final String POPSTYLE_NEW_RED_PKG = "newredpkg5";//领取新红包
	public static final String POPSTYLE_APPRENTICE = "apprentice_135";//新用户好礼
	public static final String POPSTYLE_CONN_ACCESS_TASK = "conn_access_task";//每日登录红包
	public static final String POPSTYLE_FISSION_RED_PKG = "fission_red_pkg";//邀请红包裂变
	
	public static final String POPSTYLE_MONEY_INTO_ACCOUNT = "money_into_account";//提现

	private static final String TAG = PopupDialogPresenter.class.getSimpleName();
	/**
	 * Each dialog is created on first use with the Activity passed at that time and reused until
	 * release() sets it back to null.
	 */
	private WithdrawCashDialog withdrawCashDialog;
	private RedPacketDialog redPacketDialog;
	private WatchVideoAfterLoginDialog watchVideoAfterLoginDialog;
	private NewAccountWelfareDialog newAccountWelfareDialog;
	private EveryLoginRedPackageDialog everyLoginRedPackageDialog;
	private NewbiePhoneBindDialog newbiePhoneBindDialog;
	private NewbieWeiXinBindDialog newbieWeiXinBindDialog;
	private OpenRedPacketDialog openRedPacketDialog;
	
	private VipGuideDialog vipGuideDialog;

	/**
	 * Popup data whose initiate and quit lists are consumed in place: each entry that showPopup
	 * displays is removed from its list.
	 */
	private PopupEntity popup;

	/**
	 * Initialization-on-demand holder: INSTANCE is built when InstanceHolder is first touched, so
	 * callers of getInstance share the same dialogs and popup data.
	 */
	public static PopupDialogPresenter getInstance() {
		return PopupDialogPresenter.InstanceHolder.INSTANCE;
	}

	public void setPopup(PopupEntity popup) {
		this.popup = popup;
	}

	// 弹出弹层
	public void showPopup(Activity activity, int sence) {
		// Nothing to show until setPopup has supplied data; after release() clears popup the call
		// also ends here.
		if (popup == null) {
			return;
		}
		if (isActivityUnavailable(activity)) {
			return;
		}
		// Any sence other than 1 or 2 leaves list null, so the call does nothing.
		List<PopupDetailEntity> list = null;
		// 1: initiate popups, 2: quit popups
		if (sence == 1) {
			if (ListUtils.isEmpty(popup.initiate)) {
				return;
			}
			list = popup.initiate;
		} else if (sence == 2) {
			if (ListUtils.isEmpty(popup.quit)) {
				return;
			}
			list = popup.quit;
		}
		if (list != null) {
			// At most one entry is shown per call, and none while any managed dialog is visible,
			// so dialogs never stack; the remaining entries wait for later calls.
			if(!isAnyDialogShowing()) {
				Iterator<PopupDetailEntity> iterator = list.iterator();
				while (iterator.hasNext()) {
					PopupDetailEntity detail = iterator.next();
					// Entries that are null, lack data or are not currently allowed are skipped
					// but left in the list, so a later call can still show them.
					if (detail == null || detail.hasEmptyData() || !detail.isCanShowDialog()) {
						continue;
					}
					// Records which queue the entry came from before the dialog binds it.
					detail.sence = sence;
					showPopupDetail(detail, activity);
					// Removed after showing: with a start queue of [A, B], the first call shows A
					// and leaves [B], and the next call shows B.
					iterator.remove();
					break;
				}
			}
		}
	}
	
	// 是否有退出弹层
	public boolean hasQuitPopup() {
		if (popup == null) {
			return false;
		}
		if (ListUtils.isEmpty(popup.quit)) {
			return false;
		}
		Iterator<PopupDetailEntity> iterator = popup.quit.iterator();
		while (iterator.hasNext()) {
			PopupDetailEntity detail = iterator.next();
			if (detail == null || detail.hasEmptyData() || !detail.isCanShowDialog()) {
				continue;
			}
			return true;
		}
		return false;
	}

	private void showPopupDetail(PopupDetailEntity detail, Activity activity) {
		if (detail == null || detail.hasEmptyData()) {
			return;
		}
		// Each branch dismisses a visible instance first so the reused dialog is shown afresh with
		// the new entry; a popstyle matching no case shows nothing.
		switch (detail.popstyle) {
			case POPSTYLE_MONEY_INTO_ACCOUNT:
				if (withdrawCashDialog == null) {
					withdrawCashDialog = new WithdrawCashDialog(activity);
				}
				if (withdrawCashDialog.isShowing()) {
					withdrawCashDialog.dismiss();
				}
				withdrawCashDialog.setPopupDetail(detail)
			                      .setPopupDetail(detail)
			                      .show();
				break;
			case POPSTYLE_NEW_RED_PKG:
				if (redPacketDialog == null) {
					redPacketDialog = new RedPacketDialog(activity);
				}
				if (redPacketDialog.isShowing()) {
					redPacketDialog.dismiss();
				}
				redPacketDialog.bindData(detail)
								.bindData(detail)
								.show();
				break;
			case POPSTYLE_APPRENTICE:
				if (newAccountWelfareDialog == null) {
					newAccountWelfareDialog = new NewAccountWelfareDialog(activity);
				}
				if (newAccountWelfareDialog.isShowing()) {
					newAccountWelfareDialog.dismiss();
				}
				newAccountWelfareDialog.bindData(detail)
								.bindData(detail)
								.show();
				break;
			case POPSTYLE_CONN_ACCESS_TASK:
				if (everyLoginRedPackageDialog == null) {
					everyLoginRedPackageDialog = new EveryLoginRedPackageDialog(activity);
				}
				if (everyLoginRedPackageDialog.isShowing()) {
					everyLoginRedPackageDialog.dismiss();
				}
				everyLoginRedPackageDialog.setPopupDetail(detail)
								.setPopupDetail(detail)
								.show();
				break;
			case POPSTYLE_FISSION_RED_PKG:
				if (openRedPacketDialog == null) {
					openRedPacketDialog = new OpenRedPacketDialog(activity);
				}
				if (openRedPacketDialog.isShowing()) {
					openRedPacketDialog.dismiss();
				}
				openRedPacketDialog.bindPopupDetail(detail)
								.bindPopupDetail(detail)
								.show();
				break;
		}
	}

	// 显示绑定弹框
	public void showBindDialog(BindStatus bindStatus, Activity activity) {
		// Phone binding takes precedence: the WeChat dialog is offered only when the phone is
		// already bound, and if neither is unbound nothing is shown.
		if (bindStatus.isPhoneUnBind()) {
			showPhoneBindDialog(bindStatus.phonecoin, activity);
		} else if (bindStatus.isWxUnBind()) {
			showWeiXinBindDialog(bindStatus.wxcoin, activity);
		}
	}

	private void showPhoneBindDialog(int count, final Activity activity) {
		if(isActivityUnavailable(activity)) {
			return;
		}
		if (newbiePhoneBindDialog == null) {
			newbiePhoneBindDialog = new NewbiePhoneBindDialog(activity);
		}
		// Skippable, with phonecoin as its tip value; however the dialog closes, onDialogDismiss
		// continues to the video play screen.
		newbiePhoneBindDialog.setTipDuration(count).setSkippable(true).setActionListener(new PhoneBindListener() {
			@Override
			public void onBindSuccess() {
				// The dialog dismisses itself after a bind, which leads on below.
			}

			@Override
			public void onDialogDismiss() {
				startVideoPlayDialog(activity);
			}
		}).show();
	}

	private void showWeiXinBindDialog(int count, final Activity activity) {
		if(isActivityUnavailable(activity)) {
			return;
		}
		if (newbieWeiXinBindDialog == null) {
			newbieWeiXinBindDialog = new NewbieWeiXinBindDialog(activity);
		}
		// Submitting and cancelling both continue to the video play screen; onShow does nothing.
		newbieWeiXinBindDialog.setTipCount(count).setActionListener(new SmsCodeListener() {
			@Override
			public void onShow() {
			}

			@Override
			public void onSubmit() {
				startVideoPlayDialog(activity);
			}

			@Override
			public void onCancel() {
				startVideoPlayDialog(activity);
			}
		}).show();
	}

	/**
	 * Activity.isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
	 */
	private boolean isActivityUnavailable(Activity activity) {
		return activity == null || activity.isFinishing() ||
						(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
	}

	private void startVideoPlayDialog(Activity activity) {
		// Rechecked here because the bind listeners can fire after the Activity has started
		// finishing.
		if (isActivityUnavailable(activity)) {
			return;
		}
		VideoPlayDialogActivity.start(activity);
	}

	/**
	 * Hides the five popup-style dialogs but keeps their instances and the popup data; the bind,
	 * watch-video and VIP guide dialogs are left as they are.
	 */
	public void dismissDialogs(){
		if (withdrawCashDialog != null && withdrawCashDialog.isShowing()) {
			withdrawCashDialog.dismiss();
		}
		if(redPacketDialog != null && redPacketDialog.isShowing()){
			redPacketDialog.dismiss();
		}
		if(newAccountWelfareDialog != null && newAccountWelfareDialog.isShowing()){
			newAccountWelfareDialog.dismiss();
		}
		if (everyLoginRedPackageDialog != null && everyLoginRedPackageDialog.isShowing()) {
			everyLoginRedPackageDialog.dismiss();
		}
		if (openRedPacketDialog != null && openRedPacketDialog.isShowing()) {
			openRedPacketDialog.dismiss();
		}
	}
	
	/**
	 * Covers all nine dialog fields, so any managed dialog on screen blocks showPopup,
	 * showWatchVideoDialog and showVipGuideDialog.
	 */
	private boolean isAnyDialogShowing() {
		return (withdrawCashDialog != null && withdrawCashDialog.isShowing()) ||
										(vipGuideDialog != null && vipGuideDialog.isShowing())||
										(openRedPacketDialog != null && openRedPacketDialog.isShowing())||
										(watchVideoAfterLoginDialog != null && watchVideoAfterLoginDialog.isShowing())||
						(redPacketDialog != null && redPacketDialog.isShowing())||
						(newAccountWelfareDialog != null && newAccountWelfareDialog.isShowing())||
						(everyLoginRedPackageDialog != null && everyLoginRedPackageDialog.isShowing())||
						(newbieWeiXinBindDialog != null && newbieWeiXinBindDialog.isShowing())||
										(newbiePhoneBindDialog != null && newbiePhoneBindDialog.isShowing());
	}

	/**
	 * Clearing the fields lets the next show build dialogs on the Activity passed then; popup is
	 * cleared too, so showPopup does nothing until setPopup is called again.
	 */
	public void release() {
		if (withdrawCashDialog != null) {
			if (withdrawCashDialog.isShowing()) {
				withdrawCashDialog.dismiss();
			}
			withdrawCashDialog = null;
		}
		if(redPacketDialog != null){
			if (redPacketDialog.isShowing()) {
				redPacketDialog.dismiss();
			}
			redPacketDialog = null;
		}
		if(newAccountWelfareDialog != null){
			if (newAccountWelfareDialog.isShowing()) {
				newAccountWelfareDialog.dismiss();
			}
			newAccountWelfareDialog = null;
		}
		if (everyLoginRedPackageDialog != null) {
			if (everyLoginRedPackageDialog.isShowing()) {
				everyLoginRedPackageDialog.dismiss();
			}
			everyLoginRedPackageDialog = null;
		}
		if (newbieWeiXinBindDialog != null) {
			if (newbieWeiXinBindDialog.isShowing()) {
				newbieWeiXinBindDialog.dismiss();
			}
			newbieWeiXinBindDialog = null;
		}
		if (newbiePhoneBindDialog != null) {
			if (newbiePhoneBindDialog.isShowing()) {
				newbiePhoneBindDialog.dismiss();
			}
			newbiePhoneBindDialog = null;
		}
		if (openRedPacketDialog != null) {
			if (openRedPacketDialog.isShowing()) {
				openRedPacketDialog.dismiss();
			}
			openRedPacketDialog = null;
		}
		if (watchVideoAfterLoginDialog != null) {
			if (watchVideoAfterLoginDialog.isShowing()) {
				watchVideoAfterLoginDialog.dismiss();
			}
			watchVideoAfterLoginDialog = null;
		}
		if(vipGuideDialog!=null){
			if (vipGuideDialog.isShowing()) {
				vipGuideDialog.dismiss();
			}
			vipGuideDialog = null;
		}
		popup = null;
	}

	private static class InstanceHolder {
		private static PopupDialogPresenter INSTANCE = new PopupDialogPresenter();
	}

	public void showWatchVideoDialog(Activity activity) {
		// Shown only when there is no stored user, the reward system is off, the Activity is
		// alive, no managed dialog is showing and the dialog's own static check allows it.
		if (UserManager.getInstance().hasStoredUser() ||
						AppConfigManager.getInstance().isRewardSystemOn() ||
						isActivityUnavailable(activity)||isAnyDialogShowing()
						|| !WatchVideoAfterLoginDialog.shouldShowLoginDialog()) {
			return;
		}
		if (watchVideoAfterLoginDialog == null) {
			watchVideoAfterLoginDialog = new WatchVideoAfterLoginDialog(activity);
		}
		if (watchVideoAfterLoginDialog.isShowing()) {
			watchVideoAfterLoginDialog.dismiss();
		}
		watchVideoAfterLoginDialog.show();
	}
	
	public void showVipGuideDialog(Activity activity){
		// Counterpart of showWatchVideoDialog: it requires a stored user, with the same
		// reward-system, Activity, visible-dialog and static-check gates.
		if (!UserManager.getInstance().hasStoredUser() ||
						AppConfigManager.getInstance().isRewardSystemOn() ||
						isActivityUnavailable(activity)||isAnyDialogShowing()
						|| !VipGuideDialog.shouldShowGuide()) {
			return;
		}
		if(vipGuideDialog==null) {
			vipGuideDialog = new VipGuideDialog(activity);
		}
		if (vipGuideDialog.isShowing()) {
			vipGuideDialog.dismiss();
		}
		vipGuideDialog.show();
	}
}
