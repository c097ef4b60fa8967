/*
 * Draws a pager tab title as centered text painted twice: first in textColor, then bold in
 * clipColor, clipped to a horizontal fraction of the view, so the highlight sweeps across the
 * title while the pager moves. The pager indicator drives it through onEnter and onLeave, which
 * set the clip fraction and side. It also calls onSelected and onDeselected, which switch between
 * larger and smaller text sizes. textBounds is recomputed whenever the size changes and before
 * measuring, and both sizing and drawing read it.
 */
package com.ralrizo.video.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import com.ralrizo.video.base.utils.AppUtils;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class ClipPagerTitleView extends View implements IMeasurablePagerTitleView {

    private String text;
    private int textColor;
    private int clipColor;
    private float clipProgress; // 裁剪的比例
    private Rect textBounds = new Rect();
    private Paint textPaint;
    private boolean fillFromLeft; // 是否从左侧开始裁剪

    public ClipPagerTitleView(Context context) {
        super(context);
        initPaint(context);
    }

    private void initPaint(Context context) {
        // Text starts at 16dp and horizontal padding is 15dp on each side; the measure methods add
        // this padding to the text size.
        int textSize = UIUtil.dip2px(context, 16.0);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        int padding = UIUtil.dip2px(context, 15.0);
        setPadding(padding, 0, padding, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        updateTextBounds();
        int measuredWidth = measureWidth(widthMeasureSpec);
        int measuredHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * 测量View的宽度
     */
    private int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int val = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.AT_MOST:
                // AT_MOST caps the text width plus padding at the offered size. For example, text
                // 64px wide with 40px padding per side asks for 144px, but gets 120px if the
                // parent offers only 120.
                val = Math.min(textBounds.width() + getPaddingLeft() + getPaddingRight(), val);
                break;
            case MeasureSpec.UNSPECIFIED:
                val = textBounds.width() + getPaddingLeft() + getPaddingRight();
                break;
        }
        return val;
    }

    /**
     * 测量View的高度
     */
    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int val = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.AT_MOST:
                val = Math.min(textBounds.height() + getPaddingTop() + getPaddingBottom(), val);
                break;
            case MeasureSpec.UNSPECIFIED:
                val = textBounds.height() + getPaddingTop() + getPaddingBottom();
                break;
        }
        return val;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int x = (getWidth() - textBounds.width()) / 2;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Because fm.top is negative, this centers the text's full font height: with height 100,
        // top -40 and bottom 10, the baseline lands at (100 - 10 + 40) / 2 = 65.
        int y = (int) ((getHeight() - fm.bottom - fm.top) / 2);
        // 画底层
        textPaint.setColor(textColor);
        textPaint.setFakeBoldText(false);
        canvas.drawText(text, x, y, textPaint);
        // 画clip层
        canvas.save(Canvas.ALL_SAVE_FLAG);
        // clipProgress is a fraction of the width. At 0.25 the bold layer covers the left quarter
        // when filling from the left, or the right quarter otherwise.
        if (fillFromLeft) { // 从左开始裁剪
            canvas.clipRect(0, 0, getWidth() * clipProgress, getHeight());
        } else { // 从右开始裁剪
            canvas.clipRect(getWidth() * (1 - clipProgress), 0, getWidth(), getHeight());
        }
        textPaint.setColor(clipColor);
        textPaint.setFakeBoldText(true);
        canvas.drawText(text, x, y, textPaint);
        canvas.restore();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, AppUtils
                .getDisplayMetrics()));
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, AppUtils
                .getDisplayMetrics()));
    }

    @Override
    public void onLeave(int index, int totalCount, float enterPercent, boolean leftToRight) {
        fillFromLeft = !leftToRight;
        // The leaving tab keeps the share not yet entered by the next tab, so enterPercent 0.3
        // leaves 0.7 of its width highlighted, filled from the side opposite the travel direction.
        clipProgress = 1 - enterPercent;
        invalidate();
    }

    @Override
    public void onEnter(int index, int totalCount, float leavePercent, boolean leftToRight) {
        fillFromLeft = leftToRight;
        clipProgress = leavePercent;
        invalidate();
    }

    private void updateTextBounds() {
        textPaint.getTextBounds(text, 0, text == null ? 0 : text.length(), textBounds); // 更新文本的宽度
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public float getTextSize() {
        return textPaint.getTextSize();
    }

    /**
     * Only the paint and bounds change here; onSelected and onDeselected rely on this to resize
     * the title.
     */
    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
        updateTextBounds();
        invalidate();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public int getClipColor() {
        return clipColor;
    }

    public void setClipColor(int clipColor) {
        this.clipColor = clipColor;
        invalidate();
    }

    @Override
    public int getContentLeft() {
        // Horizontal content edges are in the parent's coordinates, centered on the view.
        // getContentTop and getContentBottom are relative to this view and use the font height
        // rather than textBounds.
        int contentWidth = textBounds.width();
        return getLeft() + getWidth() / 2 - contentWidth / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 - contentHeight / 2f);
    }

    @Override
    public int getContentRight() {
        int contentWidth = textBounds.width();
        return getLeft() + getWidth() / 2 + contentWidth / 2;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 + contentHeight / 2f);
    }
}
