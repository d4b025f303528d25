/*
 * Shows a draggable floating logo as its own window on the host activity, with a row of four
 * account actions that a tap on the logo opens. When a drag is released, the window snaps to the
 * left or right screen edge. A repeating Timer posts to mTimerHandler, which dims the logo and,
 * 1.5 s later, tucks it partly past the edge, unless a touch arrived in between. Window position
 * lives in mWmParams and is changed only through updateViewLayout. destroy saves that position in
 * static fields so that the next instance reopens at the same place.
 */
package com.rennovel.framework.util.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennovel.framework.RennoVelManager;
import com.rennovel.framework.data.Extend;
import com.rennovel.framework.util.ResourcesUtil;
import com.rennovel.openapi.RennoVelOpenApi;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends FrameLayout implements View.OnTouchListener {
    private final String TAG = FloatView.class.getSimpleName();

    /**
     * Message codes for mTimerHandler. Timer tasks run on the Timer thread and only post these
     * codes, so the window updates run on the handler's thread.
     */
    private final int ACTION_CHANGE_ALPHA = 100;
    private final int ACTION_HIDE_FLOATWINDOW = 101;
    private final int ACTION_ANIM_LEFT = 102;
    private final int ACTION_ANIM_RIGHT = 103;
    private boolean mCurGriRight = false;

    /**
     * Set on ACTION_DOWN and cleared when the dim message arrives; if it is set again before the
     * tuck message, the tuck is skipped.
     */
    private boolean mTouchAgain = false;
    private boolean isHide = false;
    /**
     * Clicks arriving less than 200 ms after the previous one are dropped.
     */
    private long mLastClickTime = 0;
    private boolean mShowLoader = true;
    /**
     * Menu visibility captured at touch-down; it picks the x offset formula used while dragging.
     */
    private boolean mFloatMenuVisibility = false;

    /**
     * While true, onTouch ignores touches and startAni does nothing.
     */
    private boolean isRunning = false;

    /**
     * Lowest y a drag may reach, so the window stays below the status bar; 50 px when the height
     * lookup fails.
     */
    private static int mStatusBarHeight;

    private float mTouchStartX;
    private float mTouchStartY;
    private int mScreenWidth;
    private int mScreenHeight;
    private boolean mIsRight;
    private boolean mDragging;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWmParams;
    /**
     * Last position saved by destroy and read by init; initY of 0 means start at mid-height.
     */
    private static int initX;
    private static int initY;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private Context mContext;

    private FrameLayout mFlFloatLogo;
    private ImageView mIvFloatLogo;
    private LinearLayout mLlFloatMenu;
    private TextView mTvMessage;
    private TextView mTvPhone;
    private TextView mTvSwitchAccount;
    private TextView mTvLogout;
    private Activity mActivity;


    private int mAniType;
    /**
     * Armed by timerForHide and consumed by the first dim message, so dimming happens once per
     * arming even though the task repeats.
     */
    private boolean mCanHide;
    private final int typeLeft = 10011;
    private final int typeRight = 10012;

    public FloatView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Needs an Activity context, because the cast throws otherwise. createView must run before
     * refreshFloatMenu and setMenuVisible, which read the inflated children.
     */
    private void init(Context context) {
        mContext = context;
        mActivity = (Activity) context;
        mWindowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mWmParams = new WindowManager.LayoutParams();
        mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION; // 设置window type
        mWmParams.format = PixelFormat.RGBA_8888;   // 设置图片格式，效果为背景透明
        // 设置Window flag
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mWmParams.gravity = Gravity.LEFT | Gravity.TOP;  // 以左上角为坐标原点
        mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();
        // Docks right when the saved x is past the middle; e.g. width 1080 and initX 700 gives 700
        // > 540, so x = 1080.
        mIsRight = initX > mScreenWidth / 2;
        mWmParams.x = mIsRight ? mScreenWidth : 0;
        mWmParams.y = initY == 0 ? mScreenHeight / 2 : initY;
        mWmParams.width = LayoutParams.WRAP_CONTENT;
        mWmParams.height = LayoutParams.WRAP_CONTENT;
        View layout = createView(context);
        addView(layout);
        // This FrameLayout itself becomes the window root, holding the inflated layout.
        mWindowManager.addView(this, mWmParams);
        mTimer = new Timer();
        timerForHide();
        refreshFloatMenu(mIsRight);
        setMenuVisible(false);
        mStatusBarHeight = getStatusBarHeight();
        mStatusBarHeight = (mStatusBarHeight != -1) ? mStatusBarHeight : 50;
    }

    /**
     * Resolves the system status_bar_height dimen by name, and falls back to reading its id
     * reflectively from the internal R$dimen class; returns -1 if both fail.
     */
    private int getStatusBarHeight() {
        int result = -1;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if(resourceId>0){
            result = getResources().getDimensionPixelSize(resourceId);
            Log.e("9yu","状态栏-方法1:"+result);
        }else try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            result = getResources().getDimensionPixelSize(x);
            Log.e("9yu","状态栏-方法2:"+result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        int x = mWmParams.x;
        int y = mWmParams.y;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                if (mIsRight) {
                    mWmParams.x = mScreenWidth;
                    mWmParams.y = y;
                } else {
                    mWmParams.x = x;
                    mWmParams.y = y;
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                if (mIsRight) {
                    mWmParams.x = mScreenWidth;
                    mWmParams.y = y;
                } else {
                    mWmParams.x = x;
                    mWmParams.y = y;
                }
                break;
        }
        mWindowManager.updateViewLayout(this, mWmParams);
    }

    /**
     * Views are found through resource names resolved by ResourcesUtil. Each menu item acts on
     * RennoVelManager's current activity and then collapses the menu.
     */
    private View createView(Context context) {
        View convertView = LayoutInflater.from(context).inflate(ResourcesUtil.getLayoutId(context, "indra_widget_float_view"), null);
        mFlFloatLogo = convertView.findViewById(ResourcesUtil.getViewID(context, "indra_float_view"));
        mIvFloatLogo = convertView.findViewById(ResourcesUtil.getViewID(context, "indra_float_view_icon_imageView"));
        mLlFloatMenu = convertView.findViewById(ResourcesUtil.getViewID(context, "indra_ll_menu"));
        mTvMessage = convertView.findViewById(ResourcesUtil.getViewID(context, "indra_tv_message"));

        mTvMessage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RennoVelManager.getInstance().showTest(RennoVelManager.getInstance().getActivity());
                mLlFloatMenu.setVisibility(GONE);
            }
        });

        mTvLogout = convertView.findViewById(ResourcesUtil.getViewID(context, "indra_tv_logout"));
        mTvLogout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RennoVelOpenApi.getInstance().logout(RennoVelManager.getInstance().getActivity());
                mLlFloatMenu.setVisibility(GONE);
            }
        });
        mTvSwitchAccount = convertView.findViewById(ResourcesUtil.getViewID(context, "indra_tv_switch_account"));
        mTvSwitchAccount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RennoVelManager.getInstance().switchAccount(RennoVelManager.getInstance().getActivity());
                mLlFloatMenu.setVisibility(GONE);
            }
        });
        mTvPhone = convertView.findViewById(ResourcesUtil.getViewID(context, "indra_tv_phone"));
        mTvPhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Extend.getInstance().showPhoneInfo(RennoVelManager.getInstance().getActivity());
                mLlFloatMenu.setVisibility(GONE);
            }
        });
        // The icon has both listeners; onTouch always returns false, so the click listener still
        // receives taps.
        mIvFloatLogo.setOnTouchListener(this);
        mIvFloatLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                long nowTime = System.currentTimeMillis();
                if (nowTime - mLastClickTime < 200) {
                    return;
                }
                mLastClickTime = nowTime;
                // mDragging is set during a move and reset on the next ACTION_DOWN, so releasing a
                // drag does not toggle the menu.
                if (!mDragging) {
                    if (isMenuVisible()) {
                        setMenuVisible(false);
                    } else {
                        setMenuVisible(true);
                    }
                }
                mFloatMenuVisibility = isMenuVisible();
            }
        });
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // Measured unbounded so the inflated tree has its natural size before the window lays it
        // out.
        convertView.measure(width, height);
        return convertView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Log.d(TAG, "starAni ontouch isRunning = " + isRunning);
        if (isRunning) {
            return false;
        }
        // Stops the repeating dim task so the logo cannot dim during a touch; ACTION_UP re-arms it
        // through timerForHide.
        removeTimerTask();
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "starAni ACTION_DOWN");
                mTouchAgain = true;
                // getX/getY are relative to the icon and are kept as the grab offset; raw
                // coordinates are screen-relative, so x = rawX - offset keeps the finger over the
                // same point.
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                mIvFloatLogo.setImageResource(ResourcesUtil.getDrawableId(mContext, "indra_float_logo"));
                // Restores full opacity and the normal logo in case the icon was dimmed or tucked.
                mWmParams.alpha = 1.0f;
                mWindowManager.updateViewLayout(this, mWmParams);
                isHide = false;
                mDragging = false;
                mFloatMenuVisibility = isMenuVisible();
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d(TAG, "starAni ACTION_MOVE");
                float moveX = event.getX();
                float moveY = event.getY();
                float currentMoveX = Math.abs(mTouchStartX - moveX);
                float currentMoveY = Math.abs(mTouchStartY - moveY);
                // Both axes must move more than 3 px: dx 10 with dy 2 does not move the window at
                // all.
                if (currentMoveX > 3 && currentMoveY > 3) {
                    mDragging = true;
                    if (mIsRight && mFloatMenuVisibility) {
                        // Right-docked with the menu open, only a sixth of the grab offset is
                        // subtracted: rawX 900 with offset 60 gives x 890 rather than 840.
                        mWmParams.x = (int) (rawX - mTouchStartX / 6);
                    } else {
                        mWmParams.x = (int) (rawX - mTouchStartX);
                    }
                    mWmParams.y = (int) (rawY - mTouchStartY);
                    if(mWmParams.y < mStatusBarHeight){
                        mWmParams.y = mStatusBarHeight;
                    }
                    mWindowManager.updateViewLayout(this, mWmParams);
                    mLlFloatMenu.setVisibility(GONE);
                    refreshFloatMenu(mIsRight);
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIvFloatLogo.setImageResource(ResourcesUtil.getDrawableId(mContext, "indra_float_logo"));
                // Release position decides the side. The threshold is half the screen minus half
                // the icon: width 1080 and icon 120 give 480, so x 500 docks right. The two
                // conditions are exact complements.
                int finalPointX = mCurGriRight ? mWmParams.x + mLlFloatMenu.getLayoutParams().width : mWmParams.x;
                if (finalPointX >= mScreenWidth / 2 - mIvFloatLogo.getWidth() / 2) {
                    mAniType = typeRight;
                    mIsRight = true;
                } else if (finalPointX < mScreenWidth / 2 - mIvFloatLogo.getWidth() / 2) {
                    mAniType = typeLeft;
                    mIsRight = false;
                }
                // Re-lays out the menu for the new side, re-arms the hide timer, posts the snap,
                // and clears the grab offset.
                refreshFloatMenu(mIsRight);
                timerForHide();
                startAni(mAniType);
                mTouchStartX = mTouchStartY = 0;
                break;
            default:
                mIvFloatLogo.setImageResource(ResourcesUtil.getDrawableId(mContext, "indra_float_logo"));
                break;
        }
        return false;
    }

    /**
     * The no-argument Handler binds to the looper of the thread constructing the view. A dim
     * message needs mCanHide. It hides the menu, sets alpha 0.7 and schedules the tuck 1.5 s
     * later; after a release at t = 0, the dim happens at 3 s and the tuck at 4.5 s.
     */
    final Handler mTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "anim msg = " + msg.what + "x = " + mWmParams.x);
            if (ACTION_CHANGE_ALPHA == msg.what) {
                mTouchAgain = false;
                if (mCanHide) {
                    Log.d(TAG, "HMTian_set mCanHide->false");
                    mCanHide = false;
                    setMenuVisible(false);
                    mWmParams.alpha = 0.7f;
                    mWindowManager.updateViewLayout(FloatView.this, mWmParams);
                    refreshFloatMenu(mIsRight);
                    if (mTimer != null) {
                        mTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                mTimerHandler.sendEmptyMessage(ACTION_HIDE_FLOATWINDOW);
                            }
                        }, 1500);
                    }
                }
            } else if (ACTION_HIDE_FLOATWINDOW == msg.what) {
                Log.d(TAG, "starAni mTouchAgain = " + mTouchAgain);
                if (mTouchAgain) return;
                isRunning = true;
                // A negative 20 dp margin on the docked side pushes the icon partly past the
                // window edge, and the edge-specific image replaces the logo.
                int offSet = 0 - ResourcesUtil.dip2px(mContext, 20);
                Log.d(TAG, "mIsRight = " + mIsRight);
                FrameLayout.LayoutParams layoutParams = (LayoutParams) mIvFloatLogo.getLayoutParams();
                mIvFloatLogo.setLayoutParams(layoutParams);
                if (mIsRight) {
                    layoutParams.setMargins(0, 0, offSet, 0);
                    layoutParams.gravity = Gravity.RIGHT;
                } else {
                    layoutParams.setMargins(offSet, 0, 0, 0);
                }
                if (mIsRight) {
                    mIvFloatLogo.setImageResource(ResourcesUtil.getDrawableId(mContext, "indra_float_right"));
                } else {
                    mIvFloatLogo.setImageResource(ResourcesUtil.getDrawableId(mContext, "indra_float_left"));
                }
                isHide = true;
                isRunning = false;
            } else if (ACTION_ANIM_LEFT == msg.what) {
                // Snap left puts the window at x 0; snap right puts it at the screen width.
                mWmParams.x = 0;
                mWindowManager.updateViewLayout(FloatView.this, mWmParams);
            } else if (ACTION_ANIM_RIGHT == msg.what) {
                mWmParams.x = mScreenWidth;
                mWindowManager.updateViewLayout(FloatView.this, mWmParams);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Cancels only the tracked repeating dim task; one-shot tasks already scheduled on mTimer
     * still run.
     */
    private void removeTimerTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Errors from removeView, such as the view not being attached, are swallowed so destroy still
     * reaches stopHandler.
     */
    private void removeFloatView() {
        try {
            mWindowManager.removeView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTest() {

    }

    /**
     * Acts only when the view is not visible: it restores the logo and opacity, then re-arms the
     * hide timer.
     */
    public void show() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            mIvFloatLogo.setImageResource(ResourcesUtil.getDrawableId(mContext, "indra_float_logo"));
            mWmParams.alpha = 1.0f;
            mWindowManager.updateViewLayout(this, mWmParams);
            timerForHide();
            Log.d(TAG, "THMTYPEAPP getVisibility() != View.VISIBLE");
        } else {
            Log.d(TAG, "THMTYPEAPP getVisibility() == View.VISIBLE");
        }
    }

    /**
     * Gives every menu item 4 dp side margins and a 61 dp margin on the item at the docked end.
     * For example, at density 2.0 that is 8 px and 122 px. It also zeroes the icon's margins,
     * undoing a tuck, and aligns the icon and its frame to the docked side.
     */
    private void refreshFloatMenu(boolean isRight) {
        int smallDpOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, mContext.getResources().getDisplayMetrics());
        int bigDpOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 61, mContext.getResources().getDisplayMetrics());
        FrameLayout.LayoutParams layoutParamsFrame = (LayoutParams) mFlFloatLogo.getLayoutParams();
        mFlFloatLogo.setLayoutParams(layoutParamsFrame);
        FrameLayout.LayoutParams layoutParams = (LayoutParams) mIvFloatLogo.getLayoutParams();
        mIvFloatLogo.setLayoutParams(layoutParams);
        layoutParams.setMargins(0, 0, 0, 0);
        List<TextView> tvMenuList = new ArrayList<>();
        tvMenuList.add(mTvMessage);
        tvMenuList.add(mTvSwitchAccount);
        tvMenuList.add(mTvLogout);
        tvMenuList.add(mTvPhone);

        for (int i = 0; i < tvMenuList.size(); i++) {
            LinearLayout.LayoutParams menuItemParams = (LinearLayout.LayoutParams) tvMenuList.get(i).getLayoutParams();
            menuItemParams.rightMargin = smallDpOffset;
            menuItemParams.leftMargin = smallDpOffset;
            if (isRight && i == tvMenuList.size() - 1) {
                menuItemParams.rightMargin = bigDpOffset;
            }
            if (!isRight && i == 0) {
                menuItemParams.leftMargin = bigDpOffset;
            }
            tvMenuList.get(i).setLayoutParams(menuItemParams);
        }
        if (isRight) {
            layoutParams.gravity = Gravity.RIGHT;
            layoutParamsFrame.gravity = Gravity.RIGHT;
        } else {
            layoutParams.gravity = Gravity.LEFT;
            layoutParamsFrame.gravity = Gravity.LEFT;
        }
    }

    /**
     * Posts the snap 5 ms later on the Timer; does nothing while isRunning is set or after
     * stopHandler has nulled mTimer.
     */
    private void startAni(final int type) {
        if(isRunning || mTimer==null){
            return;
        }
        if (type == typeLeft) {
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mTimerHandler.sendEmptyMessage(ACTION_ANIM_LEFT);
                }
            }, 5);
        } else if (type == typeRight) {
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mTimerHandler.sendEmptyMessage(ACTION_ANIM_RIGHT);
                }
            }, 5);
        }
    }


    /**
     * A new TimerTask is built each time because a cancelled or already scheduled task cannot be
     * scheduled again. It first fires after 3 s and then every 3 s.
     */
    private void timerForHide() {
        Log.d(TAG, "HMTian_set mCanHide->true");
        mCanHide = true;
        if (mTimerTask != null) {
            Log.d(TAG, "HMTian mTimerTask!=null ");
            try {
                mTimerTask.cancel();
                mTimerTask = null;
            } catch (Exception e) {

            }
        }
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = mTimerHandler.obtainMessage();
                message.what = ACTION_CHANGE_ALPHA;
                mTimerHandler.sendMessage(message);
            }
        };
        if (mCanHide && mTimer != null) {
            mTimer.schedule(mTimerTask, 3000, 3000);
        }
    }

    /**
     * Saves the position to the static fields before removing the window and stopping all timers
     * and pending messages.
     */
    public void destroy() {
        initX = mWmParams.x;
        initY = mWmParams.y;
        removeFloatView();
        stopHandler();
    }

    /**
     * Cancels the Timer so no task runs later, and clears every queued handler message. The view
     * can stay on screen but no longer auto-hides.
     */
    public void stopHandler() {
        removeTimerTask();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        try {
            mTimerHandler.removeMessages(ACTION_CHANGE_ALPHA);
            mTimerHandler.removeMessages(ACTION_HIDE_FLOATWINDOW);
            mTimerHandler.removeMessages(ACTION_ANIM_LEFT);
            mTimerHandler.removeMessages(ACTION_ANIM_RIGHT);
        } catch (Exception e) {
        }
    }

    /**
     * The dim message is queued, not handled here, so it runs after removeTimerTask; if mCanHide
     * is set, it still dims and schedules the tuck.
     */
    public void hide() {
        setVisibility(View.GONE);
        Message message = mTimerHandler.obtainMessage();
        message.what = ACTION_CHANGE_ALPHA;
        mTimerHandler.sendMessage(message);
        removeTimerTask();
    }

    public void hideMenu() {
        setMenuVisible(false);
    }

    /**
     * The null guard covers calls made before createView has assigned the menu.
     */
    private void setMenuVisible(boolean isVisible) {
        if (null == mLlFloatMenu)
            return;
        if (isVisible) {
            mLlFloatMenu.setVisibility(VISIBLE);
        }else {
            mLlFloatMenu.setVisibility(GONE);
        }
    }

    private boolean isMenuVisible() {
        if (null == mLlFloatMenu)
            return false;
        return mLlFloatMenu.getVisibility() == VISIBLE;
    }
}
