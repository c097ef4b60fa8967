/*
 * Bottom-anchored comment input dialog that passes the typed text to a CommentCallback, together
 * with the reply id and reply target set by prepareReply. Tapping the send label or pressing the
 * keyboard's send key calls onSend. Dismissing calls onCancel unless a send marked the dialog as
 * sent, so the listener must be set before either can happen. A text watcher keeps the
 * remaining-length counter current and forgets the reply target when the field is emptied;
 * suppressClear lets one change through without that reset.
 */
package com.ralrizo.video.tinyvideo.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.common.dialog.BindingDialog;
import com.ralrizo.video.common.util.ResourceUtil;
import com.ralrizo.video.device.AppConfigManager;
import com.ralrizo.video.user.UserManager;
import com.ralrizo.video.video.entity.ReplyAuthor;

public class InputDialog extends BindingDialog implements DialogInterface.OnDismissListener,
    View.OnKeyListener, TextView.OnEditorActionListener {
  CommentCallback listener;
  @BindView(R.id.edt_input_comment) EditText etInput;
  @BindView(R.id.txt_send) TextView txtSend;
  @BindView(R.id.tv_reset_text_num) TextView tvResetTextNum;

  private String replyId = "";

  /**
   * Set to allowSend by a send from a stored user, in which case onDismiss skips onCancel;
   * prepareReply resets it to false.
   */
  boolean sent = false;

  // 回复目标的信息
  private ReplyAuthor replyTarget;

  /**
   * One-shot flag used up by the next afterTextChanged call, which then skips the empty-field
   * check that would call clearReply.
   */
  private boolean suppressClear;

  public InputDialog(Context context, boolean allowSend) {
    super(context);
    this.allowSend = allowSend;
    initListeners();
  }

  /**
   * 回复前的准备
   */
  public void prepareReply(String content, String replyId, ReplyAuthor replyTarget) {
    // setText fires afterTextChanged at once, before replyId and suppressClear below are updated,
    // so an empty content clears only the previous reply. The cursor then moves to the end of the
    // text.
    etInput.setText(content);
    etInput.setSelection(etInput.getText().length());
    this.replyId = replyId;
    this.replyTarget = replyTarget;
    // The watcher has already run for setText, so this flag spares the next edit instead: that
    // edit keeps the reply target even if it leaves the field empty.
    if (!TextUtils.isEmpty(replyId)) {
      suppressClear = true;
    }

    // The hint names the reply target when it has a nickname, otherwise it falls back to the
    // configured default comment text.
    if (replyTarget != null && !TextUtils.isEmpty(replyTarget.getNick())) {
      etInput.setHint("回复给：" + replyTarget.getNick());
    } else {
      etInput.setHint(AppConfigManager.getInstance().getCmtDefTxt());
    }
    sent = false;
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    return false;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // The keyboard's send key takes the same path as tapping the send label, and returning true
    // consumes the action; any other action returns false.
    if (actionId == EditorInfo.IME_ACTION_SEND) {
      txtSend.performClick();
      return true;
    }
    return false;
  }

  private boolean allowSend;

  public void setActionListener(CommentCallback click) {
    listener = click;
  }

  public interface CommentCallback {

    void onSend(String input, String id, ReplyAuthor target);

    void onCancel(String input, String id, ReplyAuthor target);
  }

  /**
   * Sets the keyboard action to send and routes editor actions and key events back to this dialog
   * before installing the watcher.
   */
  private void initListeners() {
    etInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
    etInput.setOnEditorActionListener(this);
    etInput.setOnKeyListener(this);
    etInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // The counter updates on every change. Then either the one-shot flag is cleared, or an
        // empty field drops the reply id and target.
        updateCounter();
        if (suppressClear) {
          suppressClear = false;
        } else if (etInput.getText().length() == 0) {
          clearReply();
        }
      }
    });
  }

  public void clearReply() {
    this.replyId = "";
    this.replyTarget = null;
  }

  private void updateCounter() {
    // The remaining count is the configured maximum minus the current length, shown as
    // "remaining/max": with a maximum of 140 and 125 characters it reads "15/140", and with 145
    // characters it reads "-5/140".
    int maxLen = AppConfigManager.getInstance().getMaxCommentLength();
    Integer remaincount = maxLen - etInput.getText().toString().length();
    String tips = String.format("%s/" + maxLen, remaincount.toString());
    // 余量小于等于20则显示留数
    if (remaincount <= 20) {
      if (tvResetTextNum.getVisibility() == View.GONE) {
        tvResetTextNum.setVisibility(View.VISIBLE);
      }
    } else {
      if (tvResetTextNum.getVisibility() == View.VISIBLE) {
        tvResetTextNum.setVisibility(View.GONE);
      }
    }
    // A negative remainder, meaning the text is over the limit, gets the part before the slash
    // colored red; otherwise the plain string is shown.
    if (remaincount < 0) {
      tvResetTextNum.setText(buildCountSpan(tips));
    } else {
      tvResetTextNum.setText(tips);
    }
  }

  private SpannableString buildCountSpan(String text) {
    SpannableString styledText = new SpannableString(text);
    // Colors from the start up to, but not including, the first slash, so in "-5/140" only "-5" is
    // red.
    int end = text.indexOf("/");
    styledText.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.common_red_button_press)),
        0, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    return styledText;
  }

  @OnClick({ R.id.edt_input_comment, R.id.txt_send })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.txt_send:
        // sent changes only when a user is stored, and otherwise keeps its value. onSend is called
        // in both cases with the current text, reply id and target.
        if (UserManager.getInstance().hasStoredUser()) {
          sent = allowSend;
        }
        String inputcontent = etInput.getText().toString();
        listener.onSend(inputcontent, replyId, replyTarget);
        break;
      default:
        break;
    }
  }

  @Override
  protected void initView() {

  }

  @Override
  protected void initData() {

  }

  @Override
  protected int getLayoutResId() {
    return R.layout.common_tiny_comment_2;
  }

  @Override
  protected void setupWindow(Context context) {
    // Full-width, content-height window pinned to the bottom with no decor padding; setAttributes
    // applies the edited attributes object.
    setCanceledOnTouchOutside(false);
    Window window = this.getWindow();
    window.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams attributes = window.getAttributes();
    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
    attributes.y = 0;
    window.setGravity(Gravity.BOTTOM);
    window.setAttributes(window.getAttributes());
    // Clearing FLAG_ALT_FOCUSABLE_IM and forcing the soft keyboard visible lets the input field
    // take typing as soon as the dialog appears.
    window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    window.setWindowAnimations(R.style.HomePageShareWindow);
    setOnDismissListener(this);
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // Cancel reports whatever text is still in the field, along with the current reply id and
    // target.
    String text = etInput.getText().toString();
    if (!sent) {
      listener.onCancel(text, replyId, replyTarget);
    }
  }
}
