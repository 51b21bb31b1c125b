/*
 * Shows a loading overlay without a Dialog window: init inflates a layout, spins its progress view
 * and adds it, filling its parent, to the activity's content view or the fragment's root view.
 * show and dismiss only toggle its visibility, so the host view must exist when build() runs or
 * the overlay is never attached. Margins and padding are applied after the first layout and again
 * by the seven-argument show; in modal mode the overlay takes taps and, when cancelable, hides on
 * one.
 */
package com.meltara.vest.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltara.vest.R;
import com.meltara.vest.util.Logger;

public class LoadingDialog {

  private Context context;
  private Activity activity;
  private Fragment fragment;
  private View contentView;
  private TextView tvMsg;
  private String message;
  private boolean canCancel = true;
  private boolean isModal = true;
  private int marginTop = 0;
  private int marginBottom = 0;
  private int paddingTop = 0;
  private int paddingBottom = 0;
  private ViewGroup rootView = null;

  /**
   * Coordinates of the last ACTION_DOWN; the touch listener compares later moves against them and
   * touchSlop, the platform drag threshold in pixels read in init.
   */
  private float mOnClickX = 0;
  private float mOnClickY = 0;
  private int touchSlop;
  /**
   * 无状态
   */
  private int TOUCH_STATE_REST = 0;
  /**
   * 点击
   */
  private int TOUCH_STATE_CLICK = 1;
  /**
   * 移动
   */
  private int TOUCH_STATE_MOVE = 2;
  /**
   * 触摸状态
   */
  private int touchState = TOUCH_STATE_REST;

  public static class Builder {
    Context context;
    Activity activity;
    Fragment fragment;
    String message;
    boolean canCancel = true;
    boolean isModal = true;
    int marginTop = 0;
    int marginBottom = 0;
    int paddingTop = 0;
    int paddingBottom = 0;

    public Builder(Context context) {
      this.context = context;
    }

    /**
     * Each call inflates and attaches a new overlay view, so building twice for one host stacks
     * two overlays.
     */
    public LoadingDialog build() {
      return new LoadingDialog(this);
    }

    public Builder setMessage(String message) {
      this.message = message;
      return this;
    }

    public Builder setCancelable(boolean canCancel) {
      this.canCancel = canCancel;
      return this;
    }

    public Builder setModal(boolean isModal) {
      this.isModal = isModal;
      return this;
    }

    public Builder activity(Activity activity) {
      this.activity = activity;
      return this;
    }

    /**
     * If an activity and a fragment with a view are both given, the fragment's root view is used
     * because init checks it second.
     */
    public Builder fragment(Fragment fragment) {
      this.fragment = fragment;
      return this;
    }

    public Builder margin(int marginTop, int marginBottom) {
      this.marginTop = marginTop;
      this.marginBottom = marginBottom;
      return this;
    }

    public Builder padding(int paddingTop, int paddingBottom) {
      this.paddingTop = paddingTop;
      this.paddingBottom = paddingBottom;
      return this;
    }

    public Builder marginTopBottom(int marginTopBottom) {
      this.marginTop = marginTopBottom;
      this.marginBottom = marginTopBottom;
      return this;
    }

  }

  private LoadingDialog(Builder builder) {
    init(builder);
  }

  private void init(Builder builder) {
    context = builder.context;
    activity = builder.activity;
    fragment = builder.fragment;
    message = builder.message;
    canCancel = builder.canCancel;
    isModal = builder.isModal;
    marginTop = builder.marginTop;
    marginBottom = builder.marginBottom;
    paddingTop = builder.paddingTop;
    paddingBottom = builder.paddingBottom;
    touchSlop = ViewConfiguration.get(builder.context).getScaledTouchSlop();


    contentView = View.inflate(builder.context, R.layout.dialog_loading, null);
    View progressBar = contentView.findViewById(R.id.progressBar);
    tvMsg = contentView.findViewById(R.id.tv_msg);

    //给progressBar做动画
    Animation rotate = AnimationUtils.loadAnimation(builder.context, R.anim.anim_progress);//设置动画  
    rotate.setInterpolator(new LinearInterpolator());
    progressBar.startAnimation(rotate);

    //如果activity不为空，把contentView加到activity的根view上  
    if(activity != null) {
      rootView = activity.findViewById(android.R.id.content);
    }
    //如果fragment不为空，把contentView加到fragment的根view上  
    if(fragment != null) {
      View view = fragment.getView();
      if(view != null) {
        // The cast requires the fragment's root view to be a ViewGroup; any other view type throws
        // ClassCastException here.
        rootView = (ViewGroup) view;
      }
    }
    if(rootView != null) {
      // addView throws if the child already has a parent, so the view is removed first; on a
      // freshly inflated view this is a no-op.
      rootView.removeView(contentView);

      rootView.addView(contentView,//充满父view内容  
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    handleModal();
    if(!TextUtils.isEmpty(message)) {
      tvMsg.setText(message);
    }
    //监听是否layout完成，如果完成监听发生变化  
    contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

      @Override
      public void onGlobalLayout() {
        //取消监听  
        contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // The listener has just removed itself, so this runs on the first layout pass only; later
        // margin and padding changes come from the seven-argument show.
        marginAndPadding();
        Logger.i("loadding dialog addOnGlobalLayoutListener is called");
      }
    });
  }

  /**
   * 调整contentView 的margin和padding
   */
  private void marginAndPadding() {
    // The params type depends on the parent contentView was added to; for any type besides
    // FrameLayout or RelativeLayout the margins stay as they are, but padding is still applied.
    ViewGroup.LayoutParams p = contentView.getLayoutParams();
    //根据contentView的layoutParams来判断设置哪一种margin（contentView的根view是什么样的布局就会生成什么样的LayoutParams）  
    if(p instanceof FrameLayout.LayoutParams) {
      FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) p;
      frameLayoutParams.topMargin = marginTop;
      frameLayoutParams.bottomMargin = marginBottom;
      contentView.setLayoutParams(frameLayoutParams);
    } else if(p instanceof RelativeLayout.LayoutParams) {
      RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) p;
      relativeLayoutParams.topMargin = marginTop;
      relativeLayoutParams.bottomMargin = marginBottom;
      contentView.setLayoutParams(relativeLayoutParams);
    }
    contentView.setPadding(0, paddingTop, 0, paddingBottom);
  }

  private void handleModal() {
    if(isModal) {
      contentView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if(canCancel) contentView.setVisibility(View.GONE);
        }
      });
      // Returns true once a drag past touchSlop has been seen, consuming the rest of that gesture
      // so its ACTION_UP never produces a click; a tap returns false and reaches onClick.
      contentView.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent ev) {
          final int action = ev.getAction();
          switch(action) {
            case MotionEvent.ACTION_DOWN:
              touchState = TOUCH_STATE_CLICK;
              mOnClickX = ev.getX();
              mOnClickY = ev.getY();
              break;
            case MotionEvent.ACTION_CANCEL:
              break;
            case MotionEvent.ACTION_UP:
              break;
            case MotionEvent.ACTION_MOVE:
              // Each axis is checked on its own: with touchSlop 8, moving 10 px sideways marks a
              // drag, while 5 px right and 5 px down still counts as a tap.
              float dx = Math.abs(ev.getX() - mOnClickX);
              float dy = Math.abs(ev.getY() - mOnClickY);
              if(dx > touchSlop || dy > touchSlop) {
                touchState = TOUCH_STATE_MOVE;
              }
              break;
            default:
              break;
          }
          return touchState == TOUCH_STATE_MOVE;//intercept;  
        }
      });
    } else {
      // setOnClickListener marks the view clickable even when given null, so setClickable(false)
      // has to follow it.
      contentView.setOnClickListener(null);
      contentView.setClickable(false);
    }
  }

  /**
   * close and cancel both just call dismiss and do not look at canCancel.
   */
  public void close() {
    dismiss();
  }

  public void cancel() {
    dismiss();
  }

  public void dismiss() {
    // Hides only while the host is alive, an activity not finishing or a fragment that still has a
    // view; otherwise nothing happens. The view stays attached, so show can reveal it again.
    if((activity != null && !activity.isFinishing()) || (fragment != null && fragment.getView() != null)) {
      contentView.setVisibility(View.GONE);
    }
  }

  /**
   * 以最轻量的方式把contentView从布局中remove出去
   */
  public void clear() {
    // Unlike dismiss, this detaches the view, and no method re-adds it, so later show calls only
    // change the visibility of a detached view.
    if(rootView != null && contentView != null) {
      rootView.removeView(contentView);
    }
  }

  /**
   * setModal re-runs handleModal, so every show reinstalls or clears the listeners before the view
   * becomes visible.
   */
  private LoadingDialog show(boolean isModal) {
    setModal(isModal);
    if(!isShowing()) {
      contentView.setVisibility(View.VISIBLE);
    }
    return this;
  }

  private LoadingDialog show(boolean isModal, boolean canCancel) {
    setCancelable(canCancel);
    return show(isModal);
  }

  public LoadingDialog show(boolean isModal, boolean canCancel, boolean hasBg) {
    if(hasBg) {
      contentView.setBackgroundColor(context.getResources().getColor(R.color.bg_color));
    } else {
      contentView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
    }
    return show(isModal, canCancel);
  }

  /**
   * These values overwrite the builder's and persist in the layout params, so later shorter show
   * calls keep them.
   */
  public LoadingDialog show(boolean isModal, boolean canCancel, boolean hasBg, int marginTop, int marginBottom, int paddingTop, int paddingBottom) {
    this.marginTop = marginTop;
    this.marginBottom = marginBottom;
    this.paddingTop = paddingTop;
    this.paddingBottom = paddingBottom;
    marginAndPadding();
    return show(isModal, canCancel, hasBg);
  }

  /**
   * Only visibility is checked, so after clear a view that was visible still reports showing.
   */
  public boolean isShowing() {
    return contentView.getVisibility() == View.VISIBLE;
  }

  public void setMessage(String message) {
    this.message = message;
    tvMsg.setText(message);
  }

  public void setCancelable(boolean canCancel) {
    this.canCancel = canCancel;
  }

  public void setModal(boolean isModal) {
    this.isModal = isModal;
    handleModal();
  }

}
