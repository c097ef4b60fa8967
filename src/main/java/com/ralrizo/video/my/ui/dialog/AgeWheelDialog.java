/*
 * Shows a centered dialog with a single-row wheel of ages 1 to 99. On confirm it posts the chosen
 * age as an AgeEvent on the default EventBus. The constructor fixes the starting age and builds
 * the labels. show creates, binds and sizes the window, then calls setupWheel, which needs both
 * the bound wheel and the stored activity. The wheel's change listener keeps selectedAge in step
 * with the current row, and the click handler reads it.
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
import com.ralrizo.video.my.event.AgeEvent;

import org.greenrobot.eventbus.EventBus;

public class AgeWheelDialog {
    /**
     * Number of wheel rows; labels run from "1" to this value, so index i holds the text of i+1.
     */
    private static final int MAX_AGE=99;
    @BindView(R.id.wheelView)
    WheelView wheelView;
    @BindView(R.id.txt_comfirm)
    TextView txtComfirm;
    @BindView(R.id.txt_cancel)
    TextView txtCancel;
    protected Activity activity;
    private AlertDialog dialog;
    private String[] ages;
    private String selectedAge;
    /**
     * Age string applied to the wheel at each show; null or empty input becomes "1".
     */
    String initialAge;

    public AgeWheelDialog(String age) {


        if (age==null||age.isEmpty()){
            initialAge="1";
        }else {
            initialAge=age;
        }
        initAges();
    }

    private void initAges() {
        ages=new String[MAX_AGE];
        for (int i=0;i<MAX_AGE;i++){
            ages[i]= Integer.valueOf(i+1).toString();
        }
    }

    /**
     * ButterKnife.bind must run before setupWheel, since wheelView is null until then. selectedAge
     * is reset to initialAge on every show, so a wheel change from an earlier cancelled show is
     * dropped.
     */
    public void show(Activity activity) {
        this.activity = activity;
        dialog = new AlertDialog.Builder(activity,R.style.AgeWheelDialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_wheelview_age, null);
        window.setContentView(view);
        ButterKnife.bind(this,view);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = (int) activity.getResources().getDimension(R.dimen.dimen_316dp);
        lp.width = (int) activity.getResources().getDimension(R.dimen.dimen_304dp);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        dialog.setOwnerActivity(activity);
        selectedAge=initialAge;
        setupWheel();
    }

    /**
     * Integer.valueOf throws NumberFormatException for a non-numeric age. For "30" the wheel
     * starts at index 29, whose label is "30".
     */
    public void setupWheel() {
        ArrayWheelAdapter<String> adapter =
                new ArrayWheelAdapter<String>(activity, ages);
        adapter.setItemResource(R.layout.item_wheel_age);
        adapter.setItemTextResource(R.id.text);
        wheelView.setViewAdapter(adapter);
        // ages start at 1, wheel indices at 0
        wheelView.setCurrentItem(Integer.valueOf(selectedAge)-1);
        wheelView.setVisibleItems(1);

        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int index=wheel.getCurrentItem();
                // Reads the label from ages rather than converting the index, so the value stays a
                // string exactly as shown on the wheel.
                selectedAge=ages[index];
            }
        });
    }

    @OnClick({R.id.txt_comfirm, R.id.txt_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_comfirm:
                // If the wheel was never moved, the posted value is initialAge unchanged.
                AgeEvent ageEvent=new AgeEvent();
                ageEvent.setValue(selectedAge);
                EventBus.getDefault().post(ageEvent);
                dialog.dismiss();
                break;
            case R.id.txt_cancel:
                dialog.dismiss();
                break;
        }
    }
}
