/*
 * Abstract list screen with a vertical RecyclerView, an empty or failure placeholder, and a bottom
 * edit bar for selecting and deleting items. onCreate binds the views and calls initViews, which
 * builds the layout manager, divider decoration, delete dialog and edit-bar animators. Subclasses
 * then feed pages through loadData and answer the abstract click hooks. selectedCount is shared
 * between selectAll, the adapter's onSelectionChanged callback and toggleEditMode, and it drives
 * the all-select checkbox, its label and the delete button text.
 */
package com.ralrizo.video.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.dialog.TwoButtonDialog;
import com.ralrizo.video.base.ui.recycleview.SafeLinearLayoutManager;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.ui.recycleview.helper.LoadMoreHelper;
import com.ralrizo.video.base.ui.recycleview.other.LoadMoreCallback;
import com.ralrizo.video.base.ui.display.DensityUtils;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.android.AndroidUnit;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.base.utils.logging.Logger;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.upload.adapter.ListStyleAdapter;
import com.rey.material.widget.CheckBox;

import java.util.List;

public abstract class ListStyleActivity extends TtkSwipeBackActivity implements LoadMoreCallback
    , TwoButtonDialog.TwoButtonListener, ListStyleAdapter.OnSelectListener {

  private static final String TAG = ListStyleActivity.class.getSimpleName();
  @BindView(R.id.title_back_btn)
  protected ImageView titleBackBtn;
  @BindView(R.id.title_tv)
  protected TextView  titleTv;
  @BindView(R.id.title_right_btn)
  protected TextView  titleRightBtn;
  @BindView(R.id.upload_recyclerView)
  protected RecyclerView uploadRecyclerView;
  @BindView(R.id.open_video)
  protected ImageView    openVideo;
  @BindView(R.id.rl_root_view)
  protected RelativeLayout rlRootView;

  @BindView(R.id.edit_mode_all_select_cb)
  protected CheckBox editModeAllSelectCb;
  @BindView(R.id.edit_mode_all_select_tv)
  protected TextView editModeAllSelectTv;
  @BindView(R.id.edit_mode_delete_btn)
  protected Button   editModeDeleteBtn;
  @BindView(R.id.edit_mode_root_ll)
  protected LinearLayout editModeRootLl;
  private View            emptyView;
  private View            failView;
  protected SafeLinearLayoutManager layoutManager;
  protected ListStyleAdapter        adapter;
  protected LoadMoreHelper selectHelper;
  /**
   * True while the edit bar is shown. Only toggleEditMode flips it, and onBackClicked reads it.
   */
  protected boolean editMode      = false;
  /**
   * Number of items marked selected, kept between 0 and the adapter's item count.
   */
  protected int       selectedCount = 0;
  protected TwoButtonDialog deleteDialog;

  protected ObjectAnimator showAnimator;
  protected ObjectAnimator hideAnimator;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before binding, and binding must happen before initViews, because
    // initViews uses the bound fields.
    setContentView(R.layout.activity_list_style);
    ButterKnife.bind(this);
    initViews();
    resetDeleteText();
  }

  protected void initViews() {
    editModeRootLl.setVisibility(View.GONE);
    titleTv.setText(R.string.my_upload);
    titleRightBtn.setText(R.string.common_clear);
    // Stays hidden until a subclass calls showTitleRightBtn.
    titleRightBtn.setVisibility(View.GONE);
    uploadRecyclerView.setHasFixedSize(true);
    layoutManager = new SafeLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    layoutManager.setSmoothScrollbarEnabled(true);
    layoutManager.setAutoMeasureEnabled(true);
    uploadRecyclerView.setNestedScrollingEnabled(false);
    // set layout manager for RecyclerView
    uploadRecyclerView.setLayoutManager(layoutManager);
    uploadRecyclerView.addItemDecoration(new ListDividerItemDecoration(this, DividerItemDecoration
        .VERTICAL));
    deleteDialog = new TwoButtonDialog(this);
    deleteDialog.setContent(getResources().getString(R.string.clear_play_history_tip));
    deleteDialog.setOnBtnClickListener(this);

    editModeAllSelectCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        selectAll(isChecked);
      }
    });

      // Slides the edit bar 60dp down over 200ms and sets it GONE when the slide ends, so it gives
      // up its layout space only once it is off screen.
      hideAnimator = ObjectAnimator.ofFloat(editModeRootLl, View.TRANSLATION_Y, 0F,
          DensityUtils.dpToPx(this, 60F)).setDuration(200);
      hideAnimator.addListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
              editModeRootLl.setVisibility(View.GONE);
          }
      });

      // The reverse slide. toggleEditMode makes the bar VISIBLE before starting it; otherwise a
      // GONE bar would animate unseen.
      showAnimator = ObjectAnimator.ofFloat(editModeRootLl, View.TRANSLATION_Y,
          DensityUtils.dpToPx(this, 60F), 0F).setDuration(200);
  }

  @OnClick({R.id.title_back_btn, R.id.title_right_btn, R.id.open_video,
      R.id.edit_mode_all_select_tv, R.id.edit_mode_delete_btn})
  public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_btn:
                onBackClicked();

                break;
            case R.id.title_right_btn:
                onTitleRightClicked();
                break;
            case R.id.open_video:
                onOpenVideoClicked();
                break;

            case R.id.edit_mode_all_select_tv:
                // The label works as a toggle. If it currently reads the all-select text (compared
                // ignoring case), everything is selected; otherwise selectAll(false) runs.
                selectAll(editModeAllSelectTv.getText().toString().equalsIgnoreCase(getString(R.string.common_all_selector)));
                break; //全选
            case R.id.edit_mode_delete_btn:
                onDeleteClicked();
                break; //删除
        }
    }

  protected abstract void onDeleteClicked();
  /**
   * desc : 标题栏右侧按钮
   */
  protected abstract void onTitleRightClicked();
  protected abstract void onOpenVideoClicked();
  protected abstract void onRefreshData();

  protected void loadData(List models) {
        // The first call creates the adapter. Stable IDs must be set before setAdapter, because
        // RecyclerView rejects the change once observers are registered. Later calls append the
        // page.
        if (adapter == null) {
            adapter = new ListStyleAdapter(this);
            adapter.setSelectListener(this);
            adapter.setHasStableIds(true);
            adapter.setData(models);
            uploadRecyclerView.setAdapter(adapter);
            // The helper is created only on the first page, with the application context and the
            // adapter's data, and it takes this activity as its LoadMoreCallback.
            selectHelper = LoadMoreHelper.create(AppUtils.getAppContext(),
                    uploadRecyclerView, this, adapter.getData(), adapter);
            selectHelper.setEnabled(true);
        } else {
            adapter.addAll(models);
        }
    }

  protected void showEmptyView(int view_id) {
        // The placeholder appears only when there is no adapter or its data is empty; otherwise
        // the else branch clears the root container.
        if (adapter == null || ListUtils.isEmpty(adapter.getData())) {
            // Inflated once with no parent and then reused, so the match-parent params have to be
            // supplied when it is added.
            if (emptyView == null)
                emptyView = LayoutInflater.from(this).inflate(view_id, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rlRootView.removeAllViews();
            // Adding a view that still has a parent would throw, hence this check after
            // removeAllViews.
            if (emptyView.getParent() == null) {
                rlRootView.addView(emptyView, params);
            }
        } else {
        rlRootView.removeAllViews();
      }
    }

  protected void showFailView(int view_id) {
        // Same rules as showEmptyView, but with no branch for existing data, so the container is
        // left untouched when items are present.
        if (adapter == null || ListUtils.isEmpty(adapter.getData())) {
            if (failView == null)
                failView = LayoutInflater.from(this).inflate(view_id, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rlRootView.removeAllViews();
            if (failView.getParent() == null) {
                rlRootView.addView(failView, params);
                failView.findViewById(R.id.ll_request_fail).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        resetDeleteText();
                    }
                });
            }
        }
    }

  protected void showDeleteDialog() {
    // Skips the call when the dialog is already showing or the activity is finishing, so there is
    // no second show and no dialog over a closing window.
    if (deleteDialog != null && !deleteDialog.isShowing() && !isFinishing()) {
      deleteDialog.show();
    }
  }

  protected void showTitleRightBtn(){
    if (titleRightBtn != null && titleRightBtn.getVisibility() != View.VISIBLE) {
      titleRightBtn.setVisibility(View.VISIBLE);
    }
  }

  protected void hideTitleRightBtn(){
    if (titleRightBtn != null && titleRightBtn.getVisibility() != View.GONE) {
      titleRightBtn.setVisibility(View.GONE);
    }
  }

  protected void toggleEditMode() {
        if (editModeRootLl != null) {
            if (editMode) { //当前为编辑状态
                hideAnimator.start();
          } else {
                editModeRootLl.setVisibility(View.VISIBLE);
                showAnimator.start();
            }
            // The flag flips after the animation starts, so the branch above reads the old mode.
            editMode = !editMode;
        }
        // The box is unchecked before selectedCount is zeroed. If it was checked, its listener
        // runs selectAll(false) while the count still equals the item count, which clears every
        // item's flag. For example, with 5 of 5 selected the listener sees 5 == 5 and clears them
        // before the count drops to 0.
        editModeAllSelectCb.setChecked(false);
        selectedCount = 0;
        editModeAllSelectTv.setText(R.string.common_all_selector);
        updateDeleteText();
    }

  protected void resetDeleteText() {
    editModeDeleteBtn.setText(R.string.common_clear_delete);
  }

  class ListDividerItemDecoration extends DividerItemDecoration {

    /**
     * Converted once per decoration instance. 8dp on each side of an item gives a 16dp gap between
     * neighbours.
     */
    private int dividerHeight    = (int) AndroidUnit.DP.toPx(8);
    private int firstItemTopSpace = (int) AndroidUnit.DP.toPx(15);

    public ListDividerItemDecoration(Context context, int orientation) {
      super(context, orientation);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
        state) {
      Logger.debug(TAG, "mDividerHeight=" + dividerHeight);
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
      // The adapter position can be NO_POSITION (-1) for a view being removed; that view then gets
      // the regular spacing of the else branch.
      int pos = params.getViewAdapterPosition();
      // Only the first item gets the larger top space. Item 0 sits 15dp below the top, while items
      // 0 and 1 are separated by 8dp + 8dp = 16dp.
      if (pos == 0) {
        outRect.top = firstItemTopSpace;
        outRect.bottom = dividerHeight;
      } else {
        outRect.top = dividerHeight;
        outRect.bottom = dividerHeight;
      }
    }
  }

  /**
   * desc : 编辑模式下，标题返回键的逻辑
   */
  protected void onBackClicked() {
    // In edit mode the back arrow delegates to onTitleRightClicked instead of closing the screen.
    if (editMode) {
      onTitleRightClicked();
    } else {
      onBackPressed();
    }
  }

  /**
   * desc : 全选/全不选
   */
  private void selectAll(boolean selected) {
        if (selected) {
          // Counts every adapter item, while only models holding a NiceVideo get their flag set;
          // the whole list is then redrawn.
          selectedCount = adapter.getItemCount();
          editModeAllSelectTv.setText(R.string.common_un_selector);
                for (InKeHolderModel holderModel : adapter.getData()) {
                    if (holderModel.getData() instanceof NiceVideo) {
                        ((NiceVideo) holderModel.getData()).setSelected(selected);
                    }
                }
                adapter.notifyDataSetChanged();
        } else {
                // Deselecting clears the flags only when everything was selected.
                // onSelectionChanged decrements the count before unchecking the box, so when one
                // item is deselected from a full selection this check fails and the other items
                // stay selected.
                if(selectedCount == adapter.getItemCount()) {
                    for (InKeHolderModel holderModel : adapter.getData()) {
                        if (holderModel.getData() instanceof NiceVideo) {
                            ((NiceVideo) holderModel.getData()).setSelected(selected);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    selectedCount = 0;
                    editModeAllSelectTv.setText(R.string.common_all_selector);
                }
            }
        // If this changes the checkbox state, its listener re-enters selectAll with the same
        // value. In that second call setChecked makes no change, which ends the recursion.
        editModeAllSelectCb.setChecked(selected);
          updateDeleteText();
    }

  @Override
  public void onSelectionChanged(boolean selected) {
    // The count moves by one and is clamped to 0..total. For example, with 5 items, 4 selected and
    // one more selected, it reaches 5 and the all-select box becomes checked.
    int total = adapter.getItemCount();
    if (selected) {
      selectedCount++;
      if (total < selectedCount) {
        selectedCount = total;
      }
    } else {
      selectedCount--;
      if (selectedCount < 0) {
        selectedCount = 0;
      }
    }
    editModeAllSelectCb.setChecked(adapter != null && adapter.getItemCount() == selectedCount);
    // The label is only reset to all-select here; selectAll is what switches it to un-select.
    if (!editModeAllSelectCb.isChecked()) {
      editModeAllSelectTv.setText(R.string.common_all_selector);
    }
    updateDeleteText();
  }

  protected void updateDeleteText() {
    // With 3 selected, the button shows my_delete_count formatted with "3". At 0 it falls back to
    // the plain clear-delete text.
    if (selectedCount > 0) {
      editModeDeleteBtn.setText(getString(R.string.my_delete_count, String.valueOf(selectedCount)));
    } else {
      editModeDeleteBtn.setText(R.string.common_clear_delete);
    }
  }

  @Override
  public void onConfirm(TwoButtonDialog dialog) {

  }

  @Override
  public void onCancel(TwoButtonDialog dialog) {

  }

  @Override
  public void onLastVisible(int lastVisibleItem) {

  }
}
