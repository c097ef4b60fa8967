/*
 * Builds CODE_LENGTH one-character number boxes in a centred row and gives each one a text watcher
 * and a key listener that all work on the shared boxes array. A filled box hands focus forward,
 * delete on an empty box clears and focuses the box before it, and a filled last box triggers a
 * check that joins every box into the code. The listeners index into boxes, which the constructor
 * fills before any input can arrive.
 */
package com.ralrizo.video.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A row of one-digit boxes for an SMS or picture code. Typing a digit moves to the next box and
 * delete on an empty box moves back. When the last box is filled, the listener receives the whole
 * code.
 */
public class VerificationCodeView extends LinearLayout {

    public interface CodeFinishListener {
        void onCodeFinish(String code);
    }

    /**
     * Sets both how many boxes are built and the length of the code handed to the listener.
     */
    private static final int CODE_LENGTH = 4;

    private final EditText[] boxes = new EditText[CODE_LENGTH];
    private CodeFinishListener codeFinishListener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // e.g. at density 2.0 the boxes are 88 px square and the gaps 16 px.
        int boxSize = dp(44);
        int gap = dp(8);
        for (int i = 0; i < CODE_LENGTH; i++) {
            EditText box = createBox(context, i);
            LayoutParams params = new LayoutParams(boxSize, boxSize);
            // Only boxes after the first get a left margin, so the gaps fall between boxes and the
            // row stays centred.
            if (i > 0) {
                params.leftMargin = gap;
            }
            addView(box, params);
            boxes[i] = box;
        }
    }

    public void setOnCodeFinishListener(CodeFinishListener listener) {
        this.codeFinishListener = listener;
    }

    /**
     * Empties every box and puts the cursor back in the first one.
     */
    public void clearCode() {
        for (EditText box : boxes) {
            // An empty text makes afterTextChanged return early, so clearing neither moves focus
            // nor calls the listener.
            box.setText("");
        }
        boxes[0].requestFocus();
    }

    /**
     * Same as clearCode.
     */
    public void clear() {
        clearCode();
    }

    private EditText createBox(Context context, final int index) {
        final EditText box = new EditText(context);
        box.setGravity(Gravity.CENTER);
        box.setInputType(InputType.TYPE_CLASS_NUMBER);
        // At most one character per box; the length filter turns away further input into a full
        // box.
        box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        box.setTextColor(Color.BLACK);
        box.setCursorVisible(false);
        box.setPadding(0, 0, 0, 0);
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.WHITE);
        frame.setCornerRadius(dp(4));
        frame.setStroke(dp(1), 0xFFBDBDBD);
        box.setBackgroundDrawable(frame);
        box.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on clearing too; returning here stops a cleared box from passing focus on.
                if (s.length() == 0) {
                    return;
                }
                // Only the last box checks for completion; the others only pass focus forward.
                if (index < CODE_LENGTH - 1) {
                    boxes[index + 1].requestFocus();
                } else {
                    notifyIfComplete();
                }
            }
        });
        box.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Delete on an empty box clears the previous one and moves there.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && box.getText().length() == 0 && index > 0) {
                    // Matching ACTION_DOWN only keeps the key-up of the same press from acting
                    // again, and index > 0 leaves the first box with nowhere to go back to.
                    boxes[index - 1].setText("");
                    boxes[index - 1].requestFocus();
                    // Returning true consumes the delete, so the empty box does not handle it
                    // further.
                    return true;
                }
                return false;
            }
        });
        return box;
    }

    private void notifyIfComplete() {
        StringBuilder code = new StringBuilder();
        for (EditText box : boxes) {
            // Any empty box ends the check; e.g. boxes holding 1, 2, nothing and 4 give no
            // callback when the last is typed, so only a whole code is delivered.
            if (box.getText().length() == 0) {
                return;
            }
            code.append(box.getText());
        }
        // With no listener set, a finished code is dropped.
        if (codeFinishListener != null) {
            codeFinishListener.onCodeFinish(code.toString());
        }
    }

    private int dp(float value) {
        // The cast truncates toward zero; e.g. 1 dp at density 1.5 is 1.5 px and becomes 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
