/*
 * Shows a centered dialog with a message, a coin amount and a claim button. The window is sized to
 * a fixed width with content height and a light dim. Tapping the button when no stored user exists
 * starts login and closes the dialog.
 */
package com.ralrizo.video.common.view.bounty;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.common.dialog.BindingDialog;
import com.ralrizo.video.login.ui.MainLoginActivity;
import com.ralrizo.video.user.UserManager;

public class GoldDialog extends BindingDialog {

    @BindView(R.id.dialog_gold_coin_tv)
    TextView dialogGoldCoinTv;
    @BindView(R.id.dialog_gold_content_tv)
    TextView dialogGoldContentTv;
    @BindView(R.id.dialog_gold_now_get_tv)
    TextView dialogGoldNowGetTv;
    public GoldDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_gold;
    }


    @Override
    protected void setupWindow(Context context) {
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // The width comes from a dimension resource; the height follows the content.
        getWindow().getAttributes().width = (int) context.getResources().getDimension(R.dimen.dimen_180dp);
        getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().y = 0;
        getWindow().getAttributes().dimAmount = 0.1f;
        getWindow().setGravity(Gravity.CENTER);
        // Writes the edited attributes back so the window applies them.
        getWindow().setAttributes(getWindow().getAttributes());
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Writes straight into the bound views, so those fields must be bound before this is called.
     */
    public GoldDialog setContents(String content, String coin) {
        dialogGoldContentTv.setText(content);
        dialogGoldCoinTv.setText(coin);
        return this;
    }

    @OnClick(R.id.dialog_gold_now_get_tv)
    public void onViewClicked() {
        // With a stored user the click does nothing here and the dialog stays open.
        if(!UserManager.getInstance().hasStoredUser()){
            MainLoginActivity.startLoginIfNeeded(context);
            dismiss();
        }
    }
}
