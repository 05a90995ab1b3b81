/*
 * Builds a home-screen panel: a ViewPager of rows made from three cached results
 * (TimedResult.lastResult, ServiceHolder.fuelPrices and MapEngineRef.trafficLimits) above a bar
 * with vehicle, user and mall entries. The constructor picks one of two layouts from the screen's
 * shape and sizes the page area. It then starts a loader thread and refreshes the login state and
 * badge counts. refreshItems later rebuilds the rows and starts a 30-second rotation timer when
 * there is more than one row. Threads, the timer, bitmaps, the last account code and the last
 * price are static, so they outlive any one instance and are stopped through stopThreads and
 * cancelRotation.
 */
package com.uu.lib.uiactor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.LogLibrary;
import com.uu.engine.place.Place;
import com.uu.engine.user.correction.PoiCorrectionManager;
import com.uu.engine.user.message.MessageManager;
import com.uu.engine.weather.WeatherParser;
import com.uu.model.HintMessage;
import com.uu.model.NewsItem;
import com.uu.model.PoiFullInfo;
import com.uu.model.SimpleResult;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.ImageItem;
import com.uu.uueeye.adapter.MsgAdapter;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.EngineCache;
import com.uu.uueeye.state.EngineState;
import com.uu.uueeye.state.ServiceHolder;
import com.uu.uueeye.state.MapEngineRef;
import com.uu.uueeye.state.ModuleHolder;
import com.uu.uueeye.state.TimedResult;
import com.uu.uueeye.uicell.CellEditVehilceInfo;
import com.uu.uueeye.uicell.CellVehicle;
import com.uu.uueeye.uicell.base.UIActivity;
import com.uu.uueeye.uicell.mall.CellMall;
import com.uu.uueeye.uicell.user.CellUserLogin;
import com.uu.uueeye.uicell.user.CellUserMyUU;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

public class MainViewPagerActor extends LinearLayout implements View.OnClickListener {

    /**
     * Static, so one avatar-loading thread is tracked across all instances; refreshLockState
     * interrupts the previous one before starting another.
     */
    private static Thread loadThread;
    /**
     * Runs MainViewPagerDataLoader for the newest instance; restartScrollThread interrupts the old
     * thread and replaces it.
     */
    private static Thread scrollThread;
    /**
     * Shared page position; refreshItems takes it modulo the row count, so 5 with 3 rows selects
     * page 2.
     */
    static int pageIndex;
    /**
     * Recycled and set to null when refreshLockState sees the logged-out state.
     */
    static Bitmap avatarBitmap;
    static Bitmap vehicleBitmap;
    static String defaultText = "";
    /**
     * Static so cancelRotation can stop it without an instance; a cancelled Timer cannot take new
     * tasks, so refreshItems creates a new one each time.
     */
    private static Timer rotateTimer;
    static String uuLockTag = "uulock";
    static String vehicleLockTag = "vehiclelock";
    public LinearLayout emptyLayout;
    private int pageHeight;
    private int pageWidth;
    private TextView emptyText;
    private TextView priceText;
    ViewPager pager;
    /**
     * Reset to 0 by refreshItems when pageIndex exceeds the row count.
     */
    int pageOffset = 800;
    MsgAdapter adapter;
    /**
     * Attached to the row built from TimedResult.lastResult; otherItemListener is shared by the
     * fuelPrices and trafficLimits rows.
     */
    private View.OnClickListener firstItemListener = new WeatherClickListener(this);
    private View.OnClickListener otherItemListener = new OilPriceClickListener(this);
    Context context;
    private RelativeLayout topLayout;
    private MainViewActor mainView;
    private RelativeLayout bottomLayout;
    private RelativeLayout vehicleLayout;
    ImageView vehicleIcon;
    TextView vehicleText;
    ImageView statusIcon;
    TextView vehicleStatusText;
    private RelativeLayout userLayout;
    TextView loggedInText;
    TextView loginText;
    ImageButton lockButton;
    ImageButton unlockButton;
    private TextView badgeText;
    /**
     * These three counts are summed by refreshBadge; the refresh methods store a count only when
     * the new value differs.
     */
    private int noticeCount;
    private int orderCount;
    private int otherCount;
    private RelativeLayout mallLayout;
    /**
     * Account code last shown in the user area; refreshLockState compares it with the current code
     * to decide whether to reset the avatar to the placeholder.
     */
    private static String lastUucode = "";
    /**
     * Static so a new instance can restore the price label in its constructor; also handed to
     * EngineCache.setCity when the vehicle editor opens.
     */
    private static Place currentPriceInfo = null;
    private DisplayMetrics dm;

    public MainViewPagerActor(Context activity, DisplayMetrics dm, int width, int height, int statusAndTitleHeight) {
        super(activity);
        context = activity;
        this.dm = dm;

        // The height-to-width ratio picks the layout. At 1024 by 768 the ratio is about 1.33 and
        // the height is over 800, so mainviewpager with an 80 dp button group is used. At 800 by
        // 480 the ratio is about 1.67, which falls to mainviewpager800 with 100 dp.
        float k = ((float) dm.heightPixels) / dm.widthPixels;
        if (k < 1.6 && dm.heightPixels > 800) {
            LayoutInflater.from(activity).inflate(R.layout.mainviewpager, this, true);
            int tabGroupHeight = DisplayUtil.dpToPx(activity, 50.0F);
            int buttonGroupHeight = DisplayUtil.dpToPx(activity, 80.0F);
            pageWidth = width;
            // The page area is what remains after the tab bar, status and title bars and button
            // group: if these take 75, 75 and 150 px of an 800 px height, pageHeight is 500.
            pageHeight = height - tabGroupHeight - statusAndTitleHeight - buttonGroupHeight;
        } else {
            LayoutInflater.from(activity).inflate(R.layout.mainviewpager800, this, true);
            int tabGroupHeight = DisplayUtil.dpToPx(activity, 50.0F);
            int buttonGroupHeight = DisplayUtil.dpToPx(activity, 100.0F);
            pageWidth = width;
            pageHeight = height - tabGroupHeight - statusAndTitleHeight - buttonGroupHeight;
        }

        topLayout = (RelativeLayout) findViewById(R.id.layout_viewpager);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_main_empty);
        emptyText = (TextView) findViewById(R.id.ev_main_empty);

        priceText = (TextView) findViewById(R.id.tv_main_price);

        pager = (ViewPager) findViewById(R.id.main_viewpager);
        pager.setOnPageChangeListener(new PageChangeListener(this));
        // Swap in a custom scroller for the pager's page animations.
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedDurationScroller scroller = new FixedDurationScroller(this, pager.getContext());
            mScroller.set(pager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }

        // Restores the last price from the static field; updatePrice ignores null, so on the first
        // creation the label is left untouched.
        updatePrice(currentPriceInfo);

        LinearLayout chartViewlayout = (LinearLayout) findViewById(R.id.chartViewlayout1);
        // Cleared first so the container holds only this MainViewActor, which is sized by the
        // pageHeight computed above.
        chartViewlayout.removeAllViews();
        mainView = new MainViewActor(context, dm, pageHeight);

        LinearLayout.LayoutParams layoutParame = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        chartViewlayout.addView(mainView, layoutParame);

        bottomLayout = (RelativeLayout) findViewById(R.id.layout_bottom);
        vehicleLayout = (RelativeLayout) findViewById(R.id.layout_vehicle);
        vehicleLayout.setOnClickListener(this);
        vehicleIcon = (ImageView) findViewById(R.id.imageView_vehicle);
        statusIcon = (ImageView) findViewById(R.id.tv_vehicle_status);
        vehicleText = (TextView) findViewById(R.id.tv_vehicle);
        vehicleStatusText = (TextView) findViewById(R.id.tv_vehicle_status_text);

        // Starts the loader bound to this instance, interrupting one left by an earlier instance.
        restartScrollThread();

        userLayout = (RelativeLayout) findViewById(R.id.layout_user);
        userLayout.setOnClickListener(this);
        badgeText = (TextView) findViewById(R.id.badge);
        loginText = (TextView) findViewById(R.id.uu_login);
        loggedInText = (TextView) findViewById(R.id.user_loggedin);
        lockButton = (ImageButton) findViewById(R.id.uu_lock);
        unlockButton = (ImageButton) findViewById(R.id.uu_unlock);

        mallLayout = (RelativeLayout) findViewById(R.id.layout_mall);
        mallLayout.setOnClickListener(this);

        // These set the user area and badge right away instead of waiting for an outside refresh.
        refreshLockState();
        refreshNoticeCount();
        refreshOrderCount();
    }

    public static void releaseResources() {
    }

    /**
     * Each thread is handled in its own try, so a failure on one still clears the other. interrupt
     * only sets the flag and does not wait for the thread to end.
     */
    public static void stopThreads() {
        try {
            if (MainViewPagerActor.scrollThread != null && !MainViewPagerActor.scrollThread.isInterrupted()) {
                MainViewPagerActor.scrollThread.interrupt();
            }
            MainViewPagerActor.scrollThread = null;
        } catch (Exception e) {
        }
        try {
            if (MainViewPagerActor.loadThread != null && !MainViewPagerActor.loadThread.isInterrupted()) {
                MainViewPagerActor.loadThread.interrupt();
            }
            MainViewPagerActor.loadThread = null;
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing to the timer when none exists; the field is cleared because a cancelled Timer
     * cannot be rescheduled.
     */
    public static void cancelRotation() {
        if (MainViewPagerActor.rotateTimer != null) {
            MainViewPagerActor.rotateTimer.cancel();
        }
        MainViewPagerActor.rotateTimer = null;
    }

    /**
     * Shows the sum of the three counts: 2 notices and 3 unread messages give 5. A sum of 0 or
     * less hides the badge.
     */
    private void refreshBadge() {
        try {
            int i = noticeCount + orderCount + otherCount;
            if (i > 0) {
                badgeText.setVisibility(View.VISIBLE);
                badgeText.setText("" + i);
            } else {
                badgeText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any previous load thread is interrupted first. When logged out, the avatar bitmap is
     * recycled and the unlock button and loggedInText are shown. When logged in, a new
     * MainViewPagerLoadRunnable thread starts on every call, but the placeholder image and loading
     * text are set only when the account code changed.
     */
    public final void refreshLockState() {
        try {
            if (loadThread != null && !loadThread.isInterrupted()) {
                loadThread.interrupt();
            }
            loadThread = null;

            int state = com.uu.engine.user.account.LoginManager.getInstance().getLoginState();
            if (state == com.uu.engine.user.account.LoginManager.STATE_LOGGED_OUT) {
                if (lockButton != null) {
                    lockButton.setBackgroundDrawable(null);
                    lockButton.setImageDrawable(null);
                }
                // A recycled bitmap can no longer be drawn, so the reference is dropped along with
                // it.
                if (MainViewPagerActor.avatarBitmap != null && !MainViewPagerActor.avatarBitmap.isRecycled()) {
                    MainViewPagerActor.avatarBitmap.recycle();
                    MainViewPagerActor.avatarBitmap = null;
                }
                Drawable drawable = getResources().getDrawable(R.drawable.uu_unlock_selector);
                unlockButton.setImageDrawable(drawable);
                unlockButton.setVisibility(View.VISIBLE);
                lockButton.setVisibility(View.GONE);

                loggedInText.setVisibility(View.VISIBLE);
                loginText.setVisibility(View.GONE);
            } else {
                // True when the current account code differs from lastUucode, for example after
                // switching users. With the same code the visible state is left as it is while the
                // load thread runs.
                boolean reloadAvatar = !MainViewPagerActor.lastUucode.equals(com.uu.engine.user.account.LoginManager.getInstance().getUucode()) ;
                if (reloadAvatar) {
                    if (lockButton != null) {
                        lockButton.setVisibility(View.VISIBLE);
                        unlockButton.setVisibility(View.GONE);
                        loginText.setVisibility(View.VISIBLE);
                        loggedInText.setVisibility(View.GONE);
                        lockButton.setBackgroundDrawable(null);

                        Drawable drawable = getResources().getDrawable(R.drawable.uu_system);
                        lockButton.setImageDrawable(drawable);
                    }
                    loginText.setText("加载中...");
                    // Recorded after the placeholder is set, so the next call with the same
                    // account skips the reset.
                    MainViewPagerActor.lastUucode = com.uu.engine.user.account.LoginManager.getInstance().getUucode();
                }

                loadThread = new Thread(new MainViewPagerLoadRunnable(this));
                loadThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogLibrary.sendOnlyOnceTimeDebug(e);
        }
    }

    /**
     * Rebuilds all rows from scratch on each call. Rotation is cancelled first so the old timer
     * cannot scroll the pager while its adapter is replaced. Each source sits in its own try, so
     * an exception drops only that row.
     */
    public final synchronized void refreshItems(PoiFullInfo poi) {
        MainViewPagerActor.cancelRotation();
        ArrayList items = new ArrayList();

        try {
            // Needs a code of 0 and at least one forecast; an empty forecasts list throws at
            // get(0), and the row is skipped.
            if (TimedResult.lastResult != null && TimedResult.lastResult.code == 0) {
                RowModel row = new RowModel();
                row.layoutRes = R.layout.display_mode_single;
                row.icon = context.getResources().getDrawable(R.drawable.simple_mode_item_icon);
                row.clickListener = firstItemListener;
                ImageItem image = new ImageItem();
                // Items carry the target view id in height; width is 2 for this image item and 0
                // for the text items.
                image.height = R.id.display_mode_single_item_image;
                image.width = 2;
                Drawable mainImage = context.getResources().getDrawable(WeatherParser.getIconResource(((NewsItem) TimedResult.lastResult.forecasts.get(0)).link));
                image.image = mainImage;
                row.items.add(image);
                TextItem text01 = new TextItem();
                text01.height = R.id.simple_mode_item1_text1;
                text01.width = 0;
                text01.text = ((NewsItem) TimedResult.lastResult.forecasts.get(0)).content;
                row.items.add(text01);
                TextItem text02 = new TextItem();
                text02.height = R.id.simple_mode_item1_text2;
                text02.width = 0;
                text02.text = ((NewsItem) TimedResult.lastResult.forecasts.get(0)).title;
                row.items.add(text02);
                items.add(row);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (ServiceHolder.fuelPrices != null && ServiceHolder.fuelPrices.code == 0) {
                RowModel row = new RowModel();
                row.layoutRes = R.layout.display_mode_basic;
                row.icon = context.getResources().getDrawable(R.drawable.simple_mode_item_icon);
                row.clickListener = otherItemListener;
                TextItem text = new TextItem();
                text.height = R.id.simple_mode_item1_text;
                text.width = 0;
                SimpleResult result = new SimpleResult();
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // With a poi that has a non-empty closeTime, the fuel entry is matched on code ==
                // poi.capacity; otherwise on code 2. With no match, result stays a fresh
                // SimpleResult.
                if (poi != null && poi.closeTime != null && !"".equals(poi.closeTime)) {
                    Iterator iterator = ServiceHolder.fuelPrices.items.iterator();
                    while (iterator.hasNext()) {
                        SimpleResult candidate = (SimpleResult) iterator.next();
                        if (candidate.code == poi.capacity) {
                            result = candidate;
                            break;
                        }
                    }
                } else {
                    Iterator iterator = ServiceHolder.fuelPrices.items.iterator();
                    while (iterator.hasNext()) {
                        SimpleResult candidate = (SimpleResult) iterator.next();
                        if (candidate.code == 2) {
                            result = candidate;
                            break;
                        }
                    }
                }

                // The text is the fixed label, then the entry's message and a colon, then its
                // detail: message A with detail 7.50 gives the label followed by A:7.50.
                SpannableStringBuilder builder02 = new SpannableStringBuilder(result.detail);
                builder.append("今日油价   ");
                builder.append(result.message + ":");
                builder.append(builder02);
                text.spannedText = builder;
                row.items.add(text);
                items.add(row);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (MapEngineRef.trafficLimits != null && MapEngineRef.trafficLimits.code == 0) {
                RowModel row = new RowModel();
                row.layoutRes = R.layout.display_mode_residualvalued;
                row.icon = context.getResources().getDrawable(R.drawable.simple_mode_item_icon);
                row.clickListener = otherItemListener;
                TextItem text = new TextItem();
                text.height = R.id.residualvalued_text01;
                text.width = 0;
                HintMessage hintMessage = null;
                // No entries at all gives a no-restriction row. Entries without any code 1 hint
                // add no row.
                if (MapEngineRef.trafficLimits.items != null && MapEngineRef.trafficLimits.items.size() > 0) {
                    Iterator iterator = MapEngineRef.trafficLimits.items.iterator();
                    while (iterator.hasNext()) {
                        HintMessage candidate = (HintMessage) iterator.next();
                        if (candidate.code == 1) {
                            hintMessage = candidate;
                            break;
                        }
                    }

                    if (hintMessage != null) {
                        // With a poi whose closeTime is set, the row only says whether the last
                        // character of poi.rating appears in the hint: a rating ending in 7
                        // against content 2,7 gives the restricted text. An empty rating makes
                        // substring throw, and the row is dropped.
                        if (poi != null && poi.closeTime != null && !"".equals(poi.closeTime)) {
                            String value = poi.rating.substring(poi.rating.length() - 1);
                            boolean mistake = hintMessage.content != null && hintMessage.content.contains(value);
                            if (mistake) {
                                text.text = "今日限行";
                            } else {
                                text.text = "今日不限行";
                            }
                            row.items.add(text);
                            items.add(row);
                        } else {
                            // Without such a poi, the hint content itself is shown, or the
                            // no-restriction text when the content is empty.
                            if (hintMessage.content != null && !"".equals(hintMessage.content)) {
                                text.text = "今日限行: " + hintMessage.content;
                            } else {
                                text.text = "今日不限行";
                            }
                            row.items.add(text);
                            items.add(row);
                        }
                    }
                } else {
                    text.text = "今日不限行";
                    row.items.add(text);
                    items.add(row);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A new MsgAdapter is made for every rebuild, and items are set after it is attached,
            // which is why notifyDataSetChanged follows.
            if (items.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                pager.setVisibility(View.VISIBLE);

                adapter = new MsgAdapter(context);
                pager.setAdapter(adapter);
                adapter.setItems(items);

                // A pageIndex above the row count also zeroes pageOffset. The modulo keeps the
                // page in range, so index 4 with 2 rows selects page 0.
                if (pageIndex > items.size()) {
                    pageOffset = 0;
                }
                pager.setCurrentItem(pageIndex % items.size());

                adapter.notifyDataSetChanged();

                // With one row there is nothing to rotate, so no timer is created. Otherwise
                // AutoScrollTask first runs 30 seconds after this call and then every 30 seconds
                // until cancelRotation.
                if (items.size() > 1) {
                    MainViewPagerActor.rotateTimer = new Timer();
                    MainViewPagerActor.rotateTimer.schedule(new AutoScrollTask(this), 30000L, 30000L);
                }

            } else {
                // With no rows, the empty layout shows blank text and no error image, is disabled
                // and has its click listener removed.
                showEmpty("", false, false);
                emptyLayout.setOnClickListener(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null places and empty names are ignored, so the label keeps the last good value. When
     * priceText is missing, the place is not stored either.
     */
    public final synchronized void updatePrice(Place place) {
        if (place == null) {
            return;
        }
        if (place.name == null || "".equals(place.name)) {
            return;
        }
        if (priceText != null) {
            if (place != null) {
                MainViewPagerActor.currentPriceInfo = place;
                priceText.setText(place.name);
            }
        }
    }

    /**
     * Swaps the pager for the empty layout. enable sets that layout's enabled state and
     * isErrorImageVisible toggles its image; errors are only printed.
     */
    public final void showEmpty(String text, boolean isErrorImageVisible, boolean enable) {
        try {
            pager.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);

            if (enable) {
                emptyLayout.setEnabled(true);
            } else {
                emptyLayout.setEnabled(false);
            }
            if (isErrorImageVisible) {
                findViewById(R.id.ev_main_empty_image).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.ev_main_empty_image).setVisibility(View.GONE);
            }
            emptyText.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the screen by view id. The user area always opens CellUserMyUU. The vehicle area
     * opens the login screen when logged out, the vehicle editor with form type 3 when the current
     * vehicle has no uid, and CellVehicle otherwise. Any exception, such as a failed Activity cast
     * for the mall, is printed and no screen opens.
     */
    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            Intent intent = new Intent();
            int loginState = com.uu.engine.user.account.LoginManager.getInstance().getLoginState();

            switch(id) {
            case R.id.layout_user:
                intent.setClass(context, CellUserMyUU.class);
                context.startActivity(intent);
                break;
            case R.id.layout_vehicle:
                if (com.uu.engine.user.account.LoginManager.STATE_LOGGED_OUT == loginState) {
                    Intent intentUserLogin = new Intent();
                    intentUserLogin.setClass(context, CellUserLogin.class);
                    // Login starts from UIActivity.gCurrentActivity after ModuleHolder records
                    // main as the caller.
                    ModuleHolder.setName("main");
                    UIActivity.gCurrentActivity.startActivity(intentUserLogin);
                } else if (EngineState.currentVehicle.poi.uid == null || "".equals(EngineState.currentVehicle.poi.uid)) {
                    intent.setClass(context, CellEditVehilceInfo.class);
                    intent.putExtra("FormType", 3);
                    // The stored price info is put into EngineCache before the editor starts.
                    EngineCache.setCity(2, MainViewPagerActor.currentPriceInfo);
                    context.startActivity(intent);
                } else {
                    intent.setClass(context, CellVehicle.class);
                    context.startActivity(intent);
                }
                break;
            case R.id.layout_mall:
                Intent intentMall = new Intent();
                intentMall.setClass(context, CellMall.class);
                ((Activity) context).startActivity(intentMall);
                break;
            default:
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Interrupts and replaces the shared loader thread so that only the newest one is tracked;
     * interrupt only requests a stop.
     */
    public final void restartScrollThread() {
        if (MainViewPagerActor.scrollThread != null && !MainViewPagerActor.scrollThread.isInterrupted()) {
            MainViewPagerActor.scrollThread.interrupt();
        }
        MainViewPagerActor.scrollThread = null;
        MainViewPagerActor.scrollThread = new Thread(new MainViewPagerDataLoader(this));
        MainViewPagerActor.scrollThread.start();
    }

    /**
     * Reads the count from PoiCorrectionManager and redraws the badge only on a change.
     */
    public final void refreshNoticeCount() {
        try {
            int value = PoiCorrectionManager.getInstance().getCount();
            boolean modified = value != noticeCount;
            if (modified) {
                noticeCount = value;
                refreshBadge();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same change check with MessageManager's unread count, so repeated calls with an unchanged
     * count leave the badge alone.
     */
    public final void refreshOrderCount() {
        try {
            int value = MessageManager.getInstance().getUnreadCount();
            boolean modified = value != orderCount;
            if (modified) {
                orderCount = value;
                refreshBadge();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to the embedded MainViewActor, and does nothing before it exists.
     */
    public final void refreshMainView() {
        if (mainView != null) {
            mainView.updateBadge();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            setBackgroundResource(R.drawable.background);
            if (topLayout != null) {
                topLayout.setBackgroundResource(R.drawable.bg_simple);
            }
            if (bottomLayout != null) {
                bottomLayout.setBackgroundResource(R.drawable.background_bottom);
            }
        } else {
            setBackgroundDrawable(null);
            if (topLayout != null) {
                topLayout.setBackgroundDrawable(null);
            }
            if (bottomLayout != null) {
                bottomLayout.setBackgroundDrawable(null);
            }
        }
    }
}
