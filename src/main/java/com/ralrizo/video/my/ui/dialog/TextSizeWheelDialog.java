/*
 * Lets the user pick one of three text sizes from a centered wheel, reusing the gender wheel
 * layout. On confirm it stores the size through TextSizeConfig and posts a ShareState event. The
 * constructor reads the current size from TextSizeConfig. show builds and binds the window, then
 * setupWheel selects the matching row and installs a listener that keeps textSize in step with the
 * wheel.
 */
package com.ralrizo.video.my.ui.dialog;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.wheelview.WheelView;
import com.ralrizo.video.base.ui.wheelview.adapter.ArrayWheelAdapter;
import com.ralrizo.video.base.ui.wheelview.OnWheelChangedListener;
import com.ralrizo.video.home.event.ShareState;
import com.ralrizo.video.text.TextSizeConfig;

import org.greenrobot.eventbus.EventBus;

public class TextSizeWheelDialog {
    /**
     * Point sizes paired with the wheel labels in TxtSize; the stored config value is compared
     * with these exactly.
     */
    private static final float BIG_SIZE=23;
    private static final float COMMON_SIZE=21;
    private static final float SMALL_SIZE=19;
    protected Activity activity;
    private AlertDialog dialog;

    private String[] sizeTypes;
    @BindView(R.id.wheelView)
    WheelView wheelView;

    private float textSize;

    /**
     * Declaration order BIG, COMMON, SMALL matches sizeTypes and wheel indices 0, 1 and 2.
     */
    public enum TxtSize {
        BIG("大", BIG_SIZE),
        COMMON("中", COMMON_SIZE),
        SMALL("小", SMALL_SIZE);

        String type;
        float code;

        TxtSize(String type, float code) {
            this.type = type;
            this.code = code;
        }

        public float getCode(){
            return code;
        }
    }
    @BindView(R.id.txt_comfirm)
    TextView txtComfirm;
    @BindView(R.id.txt_cancel)
    TextView txtCancel;

    public TextSizeWheelDialog() {
        sizeTypes=new String[]{TxtSize.BIG.type,TxtSize.COMMON.type,TxtSize.SMALL.type};
        // Read once here and not again in show. A wheel change left over from a cancelled show of
        // the same instance therefore becomes the next starting row.
        textSize= TextSizeConfig.getTextSize();
    }

    public void show(Activity activity) {
        this.activity = activity;
        dialog = new AlertDialog.Builder(activity, R.style.AgeWheelDialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_wheelview_gender, null);
        window.setContentView(view);
        ButterKnife.bind(this, view);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = (int) activity.getResources().getDimension(R.dimen.dimen_238dp);
        lp.width = (int) activity.getResources().getDimension(R.dimen.dimen_304dp);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        dialog.setOwnerActivity(activity);

        // Must follow ButterKnife.bind, since setupWheel uses wheelView.
        setupWheel();
    }
    public void setupWheel() {
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(activity, sizeTypes);
        adapter.setItemResource(R.layout.item_wheel_age);
        adapter.setItemTextResource(R.id.text);
        wheelView.setViewAdapter(adapter);
        // Exact float comparison: a stored 21 selects row 1. Any value matching none of the three,
        // such as 20 or 21.5, falls to row 2, SMALL.
        if (textSize == TxtSize.BIG.code) {
            wheelView.setCurrentItem(0);
        } else if (textSize == TxtSize.COMMON.code) {
            wheelView.setCurrentItem(1);
        }else {
            wheelView.setCurrentItem(2);
        }
        wheelView.setVisibleItems(2);

        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int index = wheel.getCurrentItem();
                // The mapping goes through the label, so it relies on each label in sizeTypes
                // being distinct.
                String type = sizeTypes[index];
                if (type.equals(TxtSize.BIG.type)) {
                    textSize=TxtSize.BIG.code;
                } else if (type.equals(TxtSize.COMMON.type)){
                    textSize=TxtSize.COMMON.code;
                }else {
                    textSize=TxtSize.SMALL.code;
                }
            }
        });
    }

    @OnClick({R.id.txt_comfirm, R.id.txt_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_comfirm:
                // The size is written before the event is posted, so subscribers that read
                // TextSizeConfig see the new value.
                TextSizeConfig.setTextSize(textSize);
                EventBus.getDefault().post(new ShareState());
                dialog.dismiss();
                break;
            case R.id.txt_cancel:
                dialog.dismiss();
                break;
        }
    }

}
