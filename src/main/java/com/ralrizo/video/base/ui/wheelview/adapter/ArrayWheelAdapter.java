package com.ralrizo.video.base.ui.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Items of a WheelView from an array. Each item is a view inflated from the item layout, whose
 * text view (the item text resource, or the root itself) shows the element's toString().
 * Without an item layout a centred TextView is used.
 */
public class ArrayWheelAdapter<T> {

    private static final int DEFAULT_TEXT_SIZE_SP = 18;

    private final Context context;
    private final T[] items;
    private int itemResource;
    private int itemTextResource;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    /**
     * The view of item index; convertView, when given, is reused.
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : createView(parent);
        TextView textView = getTextView(view);
        if (textView != null) {
            T item = items[index];
            textView.setText(item == null ? "" : item.toString());
        }
        return view;
    }

    private View createView(ViewGroup parent) {
        if (itemResource != 0) {
            return LayoutInflater.from(context).inflate(itemResource, parent, false);
        }
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(DEFAULT_TEXT_SIZE_SP);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        return textView;
    }

    private TextView getTextView(View view) {
        if (itemTextResource != 0) {
            View textView = view.findViewById(itemTextResource);
            if (textView instanceof TextView) {
                return (TextView) textView;
            }
        }
        return view instanceof TextView ? (TextView) view : null;
    }
}
