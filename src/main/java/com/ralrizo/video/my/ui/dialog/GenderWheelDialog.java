/*
 * Shows a centered two-row wheel for choosing between two gender labels. On confirm it posts the
 * matching numeric code as a GenderEvent on the default EventBus. The constructor parses the
 * starting code, and show builds, binds and sizes the window before setupWheel selects the
 * starting row. The wheel listener keeps selectedGender in step with the visible label, and the
 * click handler posts it or just dismisses.
 */
package com.ralrizo.video.my.ui.dialog;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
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
import com.ralrizo.video.my.event.GenderEvent;

import org.greenrobot.eventbus.EventBus;

public class GenderWheelDialog {
    protected Activity activity;
    private AlertDialog dialog;

    private String[] genderTypes;
    @BindView(R.id.wheelView)
    WheelView wheelView;

    private int selectedGender;

    /**
     * Each entry pairs a wheel label with the code sent in GenderEvent. MEN is 1 and WOMEN 0, the
     * reverse of their positions 0 and 1 in genderTypes.
     */
    enum Gender {
        MEN("男", 1),
        WOMEN("女", 0);

        String type;
        int code;

        Gender(String type, int code) {
            this.type = type;
            this.code = code;
        }

    }

    int initialGender;
    @BindView(R.id.txt_comfirm)
    TextView txtComfirm;
    @BindView(R.id.txt_cancel)
    TextView txtCancel;

    /**
     * Null or empty input defaults to "1", which is MEN. Any other text goes through
     * Integer.valueOf, which throws NumberFormatException for non-numbers.
     */
    public GenderWheelDialog(String gender) {
        genderTypes=new String[]{Gender.MEN.type,Gender.WOMEN.type};

        if (TextUtils.isEmpty(gender)) {
            gender = "1";
        }
        initialGender = Integer.valueOf(gender);

    }


    /**
     * ButterKnife.bind must precede setupWheel so wheelView exists. selectedGender is reset to
     * initialGender on every show, dropping changes from a cancelled show.
     */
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

        selectedGender = initialGender;
        setupWheel();
    }


    public void setupWheel() {
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(activity, genderTypes);
        adapter.setItemResource(R.layout.item_wheel_age);
        adapter.setItemTextResource(R.id.text);
        wheelView.setViewAdapter(adapter);
        // MEN is at index 0 (== WOMEN.code), WOMEN at index 1 (== MEN.code)
        if (selectedGender==Gender.MEN.code) {
            wheelView.setCurrentItem(Gender.WOMEN.code);
        } else {
            // Reached for every code other than 1, such as 0 or 2, so all of those start on the
            // WOMEN row.
            wheelView.setCurrentItem(Gender.MEN.code);
        }
        wheelView.setVisibleItems(2);

        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The label, not the index, decides the code. Reordering genderTypes therefore
                // keeps this listener correct but not the starting-row choice above.
                int index = wheel.getCurrentItem();
                String gender = genderTypes[index];
                if (gender.equals(Gender.MEN.type)) {
                    selectedGender = Gender.MEN.code;
                } else {
                    selectedGender = Gender.WOMEN.code;
                }
            }
        });
    }

    @OnClick({R.id.txt_comfirm, R.id.txt_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_comfirm:
                GenderEvent genderEvent = new GenderEvent();
                // Posts the integer code, 1 or 0, not the label; with no wheel movement it is
                // initialGender.
                genderEvent.setValue(selectedGender);
                EventBus.getDefault().post(genderEvent);
                dialog.dismiss();
                break;
            case R.id.txt_cancel:
                dialog.dismiss();
                break;
        }
    }
}
