/*
 * Screen that hosts PhoneLoginFragment under a title reading login; the back button only finishes
 * it, with no check for a stored user.
 */
package com.ralrizo.video.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.base.TtkSwipeBackActivity;
import com.ralrizo.video.login.fragment.PhoneLoginFragment;

public class PhoneLoginActivity extends TtkSwipeBackActivity {

    @BindView(R.id.title_back_btn)
    ImageView titleBackBtn;
    @BindView(R.id.title_tv)
    TextView titleTv;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PhoneLoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_container);
        // Binds after setContentView so that titleTv exists when the title is set.
        ButterKnife.bind(this);
        titleTv.setText(R.string.login);
        // replace keeps a single PhoneLoginFragment when onCreate runs again after recreation, and
        // commitAllowingStateLoss tolerates state that was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, PhoneLoginFragment
                .newInstance()).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.title_back_btn)
    public void onViewClicked() {
        finish();
    }



}
