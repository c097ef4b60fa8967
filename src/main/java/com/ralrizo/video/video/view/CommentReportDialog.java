/*
 * Each call to show builds the menu rows in code and sets them as the dialog's content, then moves
 * the dialog window to the anchor's screen position and displays it. While building, the listener
 * decides per row whether that row is enabled; on a click it is called after the dialog is
 * dismissed. With a null listener every row is enabled and a tap only closes the menu.
 */
package com.ralrizo.video.video.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Small menu shown next to a comment (e.g. "report"): one row per item, placed just below the
 * anchor view. A tap on an enabled row closes the menu and tells the listener.
 */
public class CommentReportDialog extends Dialog {

    private LinearLayout container;

    public CommentReportDialog(Context context) {
        super(context);
        // The window feature is requested in the constructor so it comes before setContentView in
        // show, which the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Converts dp to pixels and truncates, e.g. dp(4) at density 1.33 gives 5.32, which becomes 5
     * px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Shows the items under anchor. The type handed to the listener is the row's index.
     */
    public void show(View anchor, List<String> items, final OnReportListener listener) {
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(4));
        container.setBackground(background);
        container.setPadding(0, dp(4), 0, dp(4));
        // Null items leave an empty container that shows only its padding.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                final int position = i;
                final TextView row = new TextView(getContext());
                row.setText(items.get(i));
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                row.setTextColor(0xFF333333);
                row.setGravity(Gravity.CENTER);
                row.setPadding(dp(24), dp(10), dp(24), dp(10));
                // Asked before the row is added, so container holds only the earlier rows at this
                // point.
                boolean enabled = listener == null || listener.isItemEnabled(row, container, position);
                row.setEnabled(enabled);
                // Disabled rows are dimmed to 40% and do not respond to taps.
                row.setAlpha(enabled ? 1f : 0.4f);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismiss runs first, so the menu is already closing when onItemSelected
                        // runs; the row index is passed as both pos and type.
                        dismiss();
                        if (listener != null) {
                            listener.onItemSelected(row, position, position);
                        }
                    }
                });
                container.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        setContentView(container);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            // Only the rounded white container is visible, and the screen behind is not darkened.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setDimAmount(0f);
            WindowManager.LayoutParams lp = window.getAttributes();
            // With TOP|START, x and y are offsets from the top-left, e.g. an anchor at (100, 300)
            // with height 48 puts the menu at x=100, y=348.
            lp.gravity = Gravity.TOP | Gravity.START;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            if (anchor != null) {
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                lp.x = location[0];
                lp.y = location[1] + anchor.getHeight();
            }
            window.setAttributes(lp);
        }
        show();
    }

    /**
     * As show calls it, type always equals pos.
     */
    public interface OnReportListener {
        /** Whether the row at position type can be chosen. */
        boolean isItemEnabled(View itemView, View dialogView, int type);

        void onItemSelected(View itemView, int pos, int type);
    }
}
