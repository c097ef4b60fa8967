/*
 * Shows a list of comment images full screen, opening at the tapped one. start packs the list and
 * the index into the intent, and onCreate unpacks both and hands them to the gallery view.
 */
package com.ralrizo.video.video.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.gartebex.commentgallerylib.CommentGallery;
import com.gartebex.commentgallerylib.CommentGalleryContainer;
import com.ralrizo.video.R;

import java.util.List;

public class CommentGalleryActivity extends AppCompatActivity {
    private CommentGallery gallery;

    public static String EXTRA_COMMENT_LIST = "COMMENT_LIST";
    public static String EXTRA_CLICK_INDEX = "CLICK_INDEX";

    public static void start(Context context, List<String> dataList, int index) {
        Intent intent = new Intent(context, CommentGalleryActivity.class);
        // The list is wrapped in a CommentGalleryContainer so it travels as one serializable
        // extra, which onCreate reads back with getSerializableExtra.
        CommentGalleryContainer container = new CommentGalleryContainer(dataList, "");
        intent.putExtra(EXTRA_COMMENT_LIST, container);
        intent.putExtra(EXTRA_CLICK_INDEX, index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fullscreen is requested on the window before super.onCreate and setContentView run.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image);
        gallery = (CommentGallery) findViewById(R.id.comment_gallery);
        CommentGalleryContainer container = (CommentGalleryContainer) getIntent().getSerializableExtra(EXTRA_COMMENT_LIST);
        // A missing index reads as 0.
        int index = getIntent().getExtras().getInt(EXTRA_CLICK_INDEX);
        gallery.setDataAt(container, index);
    }

    @Override
    public void finish() {
        super.finish();
    }
}
