/*
 * Screen that hosts PhoneBindFragment under a title bar reading bind_phone; the back button
 * finishes it, and it slides in from and out to the bottom.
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
import com.ralrizo.video.login.fragment.PhoneBindFragment;

public class PhoneBindActivity extends TtkSwipeBackActivity {

    @BindView(R.id.title_back_btn)
    ImageView titleBackBtn;
    @BindView(R.id.title_tv)
    TextView titleTv;

    /**
     * Plain start with no extras, because the fragment reads nothing from the intent.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context, PhoneBindActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_container);
        ButterKnife.bind(this);
        titleTv.setText(R.string.bind_phone);
        // replace keeps a single PhoneBindFragment when onCreate runs again after recreation, and
        // commitAllowingStateLoss lets the commit go through even if state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new PhoneBindFragment
                ()).commitAllowingStateLoss();
    }

    @OnClick(R.id.title_back_btn)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void overrideEnterAnimation() {
        overridePendingTransition(R.anim.push_bottom_in, R.anim.empyt_anim);
    }

    @Override
    protected void overrideExitAnimation() {
        overridePendingTransition(R.anim.empyt_anim, R.anim.push_bottom_out);
    }
}
