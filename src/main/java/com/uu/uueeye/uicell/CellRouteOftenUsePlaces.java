/*
 * Shows the home, work and up to three favourite places held by PlaceManager, and lets them be
 * set, updated or used as route ends. refreshPlaces splits the stored list by type, fills the home
 * and work rows and three fixed favourite slots, and rebuilds places as five entries in that
 * order. When the screen returns, onRestart refreshes and then handlePendingAction consumes
 * RouteState.selectedPoi according to pendingAction, either opening the input panel or updating
 * pendingPlace. submitRoute turns originPlace and destinationPlace into a RouteRequest for
 * NavigationEngine.
 */
package com.uu.uueeye.uicell;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.route.engine.NavigationEngine;
import com.uu.engine.route.model.RouteRequest;
import com.uu.engine.user.data.common.place.PlaceManager;
import com.uu.engine.user.data.common.place.entity.PlaceInfo;
import com.uu.lib.core.AppState;
import com.uu.lib.core.LocationProvider;
import com.uu.lib.core.location.LocationFix;
import com.uu.model.PoiInfo;
import com.uu.service.SettingsStore;
import com.uu.uueeye.R;
import com.uu.uueeye.dialog.CommonDialog;
import com.uu.uueeye.uicell.base.UIActivity;
import com.uu.uueeye.util.ActivityStack;
import com.uu.uueeye.util.RouteState;
import com.uu.uueeye.util.StartPlaceStore;

import java.util.ArrayList;
import java.util.List;

public class CellRouteOftenUsePlaces extends UIActivity {
   private Button addButton; // 添加地点
   private LinearLayout homeRow;
   private TextView homeTimeText;
   private TextView homeAddressText;
   private LinearLayout homeEditLayout;
   private ImageView homeIcon;
   private LinearLayout workRow;
   private TextView workTimeText;
   private TextView workAddressText;
   private LinearLayout workEditLayout;
   private ImageView workIcon;

   private final int typeHome = 2;
   private final int favoriteLimit = 3;
   private RelativeLayout favorite1Container;
   private LinearLayout favorite1Row;
   private TextView favorite1Name;
   private TextView favorite1Time;
   private LinearLayout favorite1Edit;
   private View favorite1Divider;
   private RelativeLayout favorite2Container;
   private LinearLayout favorite2Row;
   private TextView favorite2Name;
   private TextView favorite2Time;
   private LinearLayout favorite2Edit;
   private View favorite2Divider;
   private RelativeLayout favorite3Container;
   private LinearLayout favorite3Row;
   private TextView favorite3Name;
   private TextView favorite3Time;
   private LinearLayout favorite3Edit;
   private View favorite3Divider;
   /**
    * Parallel arrays indexed by favourite slot 0 to 2, filled in bindViews from the three sets of
    * slot fields so that refreshPlaces can loop over the slots; their length of 3 sets how many
    * favourites can be shown.
    */
   private RelativeLayout[] favoriteContainers = new RelativeLayout[3];
   private TextView[] favoriteNames = new TextView[3];
   private TextView[] favoriteTimes = new TextView[3];
   private View[] favoriteDividers = new View[3];

   RelativeLayout inputPanel;
   EditText searchInput;
   private TextView placeLabel;
   private Button primaryButton;
   private Button secondaryButton;
   private String placeText;

   // 选中的起点
   private PoiInfo originPlace;
   // 终点poi
   PoiInfo destinationPlace;
   /**
    * Route calculation type read from the "drive_calc" setting in refreshPlaces and onRestart and
    * passed to RouteRequest.setCalcType; it stays -1 until the first read.
    */
   int driveCalcType = -1;
   private final int actionNone = 0;
   // 点击每一行处理的方法不同
   private final byte actionDefault = 0;
   private final byte actionHome = 1;
   private final byte actionWork = 2;
   /**
    * Each of the five favourite codes makes handlePendingAction open the input panel and attach
    * its own pair of primary and secondary button listeners built around the selected POI.
    */
   private final byte actionFavoriteA = 3;
   private final byte actionFavoriteB = 4;
   private final byte actionFavoriteC = 7;
   private final byte actionFavoriteD = 8;
   private final byte actionFavoriteE = 9;
   /**
    * Handled in handlePendingAction by passing the selected POI's name, address and coordinates,
    * together with pendingPlace's type and name, to PlaceManager.updatePlace.
    */
   private final byte actionDeleteFavorite = 10;
   // 回到这个界面时要执行的操作，在onRestart中处理
   byte pendingAction = actionDefault;
   // 保存回家，工作，以及其他收藏地点的列表，以便之后获取监测地点信息
   // 前两个是回家和工作，后三个是收藏地点
   ArrayList places = new ArrayList();
   // 保存获取的收藏地点，方便之后响应收藏地点的点击事件，获取地点信息
   private ArrayList favoritePlaces = new ArrayList();

   CommonDialog dialog;
   boolean dialogShowing;

   /**
    * Read by the actionDeleteFavorite case in handlePendingAction; its type and name select the
    * stored place to update, so it must be set before that action runs.
    */
   PlaceInfo pendingPlace;
   SearchListener searchListener;
   PlaceListener placeListener;

   private View.OnClickListener addClickListener = new AddPlaceClickListener(this);
   private View.OnClickListener favoriteClickListener = new PlaceRowClickListener(this);
   /**
    * Messages posted here are handled by PlaceHandlerCallback on the thread that created the
    * activity.
    */
   private Handler handler = new Handler(new PlaceHandlerCallback(this));

   // 对话框取消时的监听
   DialogInterface.OnCancelListener dialogCancelListener = new PlaceDialogCancelListener(this);

   private View.OnClickListener editClickListener = new PlaceEditClickListener(this);
   public static Class activityClass = null;
   /**
    * Read by the three add methods, which pass its trimmed text as the last argument to addPlace;
    * it must be non-null before any of them runs.
    */
   public static CharSequence searchKeyword;
   boolean firstLaunch = true;
   int resultCode;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.ui_favorite_route);
      this.initTitleBar();
      // Views are bound first because refreshPlaces writes to every row and to addButton.
      this.bindViews();
      // 查询常用地点
      this.refreshPlaces();
   }

   // 初始化标题
   private void initTitleBar() {
      ((TextView) ((RelativeLayout) this.findViewById(R.id.Rview40)).findViewById(R.id.title_text))
            .setText("常用地点");
      this.findViewById(R.id.back_button).setOnClickListener(new OftenPlacesBackClickListener(this));
      this.findViewById(R.id.right_title_btn).setOnClickListener(new OftenPlacesRightClickListener(this));
   }

   private void hideKeyboard(EditText v) {
      InputMethodManager manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
      manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
   }

   // 以家的类型提交地点，然后刷新列表
   private void clearHomePlace(PoiInfo info) {
      // Stores info as the home place through addPlace, passing longitude before latitude. A false
      // result only shows a toast, and the list is refreshed either way, so the rows always match
      // what PlaceManager holds. info and its point must be non-null.
      PlaceManager manager = PlaceManager.getInstance();
      boolean result = manager.addPlace(PlaceManager.TYPE_HOME, info.getName(), info.getAddress(), info.getPoint()
            .getLongitude(), info.getPoint().getLatitude(), searchKeyword.toString().trim());
      if (result == false) {
         this.showToast("操作出现问题,请重试");
      }
      this.refreshPlaces();
   }

   private void bindViews() {
      this.homeRow = (LinearLayout) this.findViewById(R.id.Rview70);
      this.homeIcon = (ImageView) this.findViewById(R.id.icon_home);
      // Home, work and the three favourite rows share one click listener, and all edit areas share
      // another, so any per-row behaviour depends on the clicked view that is passed to them.
      this.homeRow.setOnClickListener(this.favoriteClickListener);
      this.homeTimeText = (TextView) this.findViewById(R.id.label_home);
      this.homeAddressText = (TextView) this.findViewById(R.id.label_home_name);
      this.homeEditLayout = (LinearLayout) this.findViewById(R.id.icon_edit_home);
      this.homeEditLayout.setOnClickListener(this.editClickListener);
      this.workRow = (LinearLayout) this.findViewById(R.id.Rview100);
      this.workIcon = (ImageView) this.findViewById(R.id.icon_work);
      this.workRow.setOnClickListener(this.favoriteClickListener);
      this.workTimeText = (TextView) this.findViewById(R.id.label_work);
      this.workAddressText = (TextView) this.findViewById(R.id.label_work_name);
      this.workEditLayout = (LinearLayout) this.findViewById(R.id.icon_edit_work);
      this.workEditLayout.setOnClickListener(this.editClickListener);

      // 第一个常用地点
      this.favorite1Container = (RelativeLayout) this.findViewById(R.id.Rview130);
      this.favorite1Row = (LinearLayout) this.findViewById(R.id.Rview135);
      this.favorite1Row.setOnClickListener(this.favoriteClickListener);
      this.favorite1Time = (TextView) this.findViewById(R.id.route_to_bus_stop);
      this.favorite1Name = (TextView) this.findViewById(R.id.explain_route_to_bus_stop);
      this.favorite1Edit = (LinearLayout) this.findViewById(R.id.icon_edit_stop);
      this.favorite1Edit.setOnClickListener(this.editClickListener);
      this.favorite1Divider = this.findViewById(R.id.item_line190);
      // refreshPlaces relies on index j naming the same slot in all four arrays, so slots 1 and 2
      // below are registered the same way.
      this.favoriteContainers[0] = this.favorite1Container;
      this.favoriteNames[0] = this.favorite1Name;
      this.favoriteTimes[0] = this.favorite1Time;
      this.favoriteDividers[0] = this.favorite1Divider;

      // 第二个常用地点
      this.favorite2Container = (RelativeLayout) this.findViewById(R.id.Rview150);
      this.favorite2Row = (LinearLayout) this.findViewById(R.id.Rview155);
      this.favorite2Row.setOnClickListener(this.favoriteClickListener);
      this.favorite2Time = (TextView) this.findViewById(R.id.route_to_dadong_jh);
      this.favorite2Name = (TextView) this.findViewById(R.id.explain_route_to_dadong_jh);
      this.favorite2Edit = (LinearLayout) this.findViewById(R.id.icon_edit_jh);
      this.favorite2Edit.setOnClickListener(this.editClickListener);
      this.favorite2Divider = this.findViewById(R.id.item_line200);
      this.favoriteContainers[1] = this.favorite2Container;
      this.favoriteNames[1] = this.favorite2Name;
      this.favoriteTimes[1] = this.favorite2Time;
      this.favoriteDividers[1] = this.favorite2Divider;

      // 第三个常用地点
      this.favorite3Container = (RelativeLayout) this.findViewById(R.id.Rview170);
      this.favorite3Row = (LinearLayout) this.findViewById(R.id.Rview175);
      this.favorite3Row.setOnClickListener(this.favoriteClickListener);
      this.favorite3Time = (TextView) this.findViewById(R.id.route_to_longyuanhe);
      this.favorite3Name = (TextView) this.findViewById(R.id.explain_route_to_longyuanhe);
      this.favorite3Edit = (LinearLayout) this.findViewById(R.id.icon_edit_yhdp);
      this.favorite3Edit.setOnClickListener(this.editClickListener);
      this.favorite3Divider = this.findViewById(R.id.item_line205);
      this.favoriteContainers[2] = this.favorite3Container;
      this.favoriteNames[2] = this.favorite3Name;
      this.favoriteTimes[2] = this.favorite3Time;
      this.favoriteDividers[2] = this.favorite3Divider;

      // The input panel and its two buttons are reused by every favourite case in
      // handlePendingAction, which reattaches the button listeners each time.
      this.inputPanel = (RelativeLayout) this.findViewById(R.id.Rview220);
      this.searchInput = (EditText) this.findViewById(R.id.txt2);
      this.placeLabel = (TextView) this.findViewById(R.id.tv_poi_name);
      this.placeLabel.setText(this.placeText);
      this.primaryButton = (Button) this.findViewById(R.id.btn_poi_favorite);
      this.secondaryButton = (Button) this.findViewById(R.id.btn_poi_to);
      // “添加”按钮
      this.addButton = (Button) this.findViewById(R.id.btn_search);
      this.addButton.setOnClickListener(this.addClickListener);
   }

   // 以公司的类型提交地点，然后刷新列表
   final void clearWorkPlace(PoiInfo info) {
      // Same flow as the home variant, but stores under PlaceManager.TYPE_WORK; info, its point
      // and searchKeyword must be set.
      PlaceManager manager = PlaceManager.getInstance();
      boolean result = manager.addPlace(PlaceManager.TYPE_WORK, info.getName(), info.getAddress(),
            info.getPoint().getLongitude(), info.getPoint().getLatitude(), searchKeyword.toString().trim());
      if (result == false) {
         this.showToast("操作出现问题,请重试");
      }
      this.refreshPlaces();
   }

   // 刷新地址列表
   final void refreshPlaces() {
      // After this method, places holds exactly five entries: home or a placeholder, work or a
      // placeholder, then one entry per favourite slot, with an empty PlaceInfo for each unused
      // slot.
      PlaceInfo home = null;
      PlaceInfo work = null;
      // 获取常用地点列表，包括家，公司和其他收藏地点
      ArrayList list = PlaceManager.getInstance().getPlaces();
      int index = list.size();        // 获取列表长度
      // 已收藏的地点达到3个时，添加地点按钮不可用
      if (PlaceManager.getInstance().getFavoritePlaces().size() >= 3) {
         // Example: with three favourites stored the size is 3, so the button is disabled and not
         // clickable; with two it is enabled again.
         this.addButton.setEnabled(false);
         this.addButton.setClickable(false);
      } else {
         this.addButton.setEnabled(true);
         this.addButton.setClickable(true);
      }
      // 除家和公司外的收藏地点
      List favoriteList = new ArrayList(3);
      if (list != null && list.size() > 0) {
         // The loop walks from the end so that list.remove(i) only shifts entries already visited.
         // Example: [fav1, home, fav2] yields fav2 at i=2, home at i=1 and fav1 at i=0, so
         // favoriteList is [fav2, fav1], the reverse of PlaceManager's order. With two home
         // entries, the one nearer the front wins because it is assigned last. Null entries and
         // other types stay in list and are ignored.
         index = index - 1;
         // 遍历找到家公司和其他收藏地址
         for (int i = index; i >= 0; i = i - 1) {
            PlaceInfo place = (PlaceInfo) list.get(i);
            if (place != null) {
               if (place.getType() == PlaceManager.TYPE_HOME) {
                  home = (PlaceInfo) list.remove(i);
               } else if (place.getType() == PlaceManager.TYPE_WORK) {
                  work = (PlaceInfo) list.remove(i);
               } else if (place.getType() == PlaceManager.TYPE_FAVORITE) {
                  // 其他收藏地点
                  favoriteList.add(list.remove(i));
               }
            }
         }
      }
      // 开始在页面中显示
      this.places.clear();
      // 收藏地点中没有家的信息，显示提示语：点击设置家
      if (home == null) {
         // The placeholder has TYPE_HOME so that the display loop below writes its prompt into the
         // home row; the icon is disabled and the edit area made unclickable while no home is
         // stored.
         PlaceInfo place = new PlaceInfo();
         place.setAddress("点击设置家");
         place.setType(PlaceManager.TYPE_HOME);
         // 显示以及点击事件都设置成不显示或不可点
         this.homeIcon.setEnabled(false);
         this.homeEditLayout.setClickable(false);
         this.places.add(place);
      } else {
         this.places.add(home);
         this.homeIcon.setEnabled(true);
         this.homeEditLayout.setClickable(true);
      }
      // 收藏地点中没有公司的信息，显示提示语：点击设置地点
      if (work == null) {
         PlaceInfo place = new PlaceInfo();
         place.setAddress("点击设置地点");
         place.setType(PlaceManager.TYPE_WORK);
         this.workIcon.setEnabled(false);
         this.workEditLayout.setClickable(false);
         this.places.add(place);
      } else {
         this.places.add(work);
         this.workIcon.setEnabled(true);
         this.workEditLayout.setClickable(true);
      }
      // 读取驾车路线计算方式
      this.driveCalcType = SettingsStore.getInt("drive_calc");
      // 遍历公司家以及其他收藏地点，设置他们对应显示的内容以及位置
      for (int i = 0; i < this.places.size(); i++) {
         // At this point places holds only the home and work entries, so only those two rows are
         // written. A label "X" shows as "X(回家)" or "X(上班)", and an empty or null label shows the
         // bare word.
         PlaceInfo place = (PlaceInfo) this.places.get(i);
         if (place.getType() == PlaceManager.TYPE_HOME) {
            // 显示家地址
            this.homeAddressText.setText(place.getAddress());
            if (!TextUtils.isEmpty(place.getLabel())) {
               this.homeTimeText.setText(place.getLabel() + "(回家)");
            } else {
               this.homeTimeText.setText("回家");
            }
         }
         // 显示公司地址
         if (place.getType() == PlaceManager.TYPE_WORK) {
            this.workAddressText.setText(place.getAddress());
            if (!TextUtils.isEmpty(place.getLabel())) {
               this.workTimeText.setText(place.getLabel() + "(上班)");
            } else {
               this.workTimeText.setText("上班");
            }
         }

      }
      // 遍历显示所有收藏地点，同上
      for (int j = 0; j < this.favoriteContainers.length; j++) {
         // Example: with one favourite, slot 0 is shown and slots 1 and 2 are hidden with GONE,
         // while places gains that favourite plus two empty PlaceInfo entries.
         RelativeLayout container = this.favoriteContainers[j];
         View divider = this.favoriteDividers[j];
         if (favoriteList.size() > j) {// 判断收藏地点是否有数据，有就显示
            PlaceInfo place = (PlaceInfo) favoriteList.get(j);
            container.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            // 将收藏地址添加到页面显示地址的集合中
            this.places.add(favoriteList.get(j));
            this.favoriteNames[j].setText(place.getAddress());
            if (!TextUtils.isEmpty(place.getLabel())) {
               this.favoriteTimes[j].setText(place.getLabel());
            } else {
               this.favoriteTimes[j].setText("常用地点");
            }
            this.favoritePlaces.add(place);    // 获取常用地点集合
         } else {
            container.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            // 向页面显示地址的集合中添加空数据
            this.places.add(new PlaceInfo());
         }
      }
   }

   // 以其他收藏地点的类型提交地点，然后刷新列表
   final void clearFavoritePlace(PoiInfo info) {
      // Same flow as the home variant, but stores under PlaceManager.TYPE_FAVORITE; if
      // PlaceManager then holds more than three favourites, refreshPlaces shows only the first
      // three it collects.
      PlaceManager manager = PlaceManager.getInstance();
      boolean result = manager.addPlace(PlaceManager.TYPE_FAVORITE, info.getName(), info.getAddress(),
            info.getPoint().getLongitude(), info.getPoint().getLatitude(), searchKeyword.toString().trim());
      if (!result) {
         this.showToast("操作出现问题,请重试");
      }
      this.refreshPlaces();
   }

   /**
    * Both originPlace and destinationPlace must be set. The method resets NavigationEngine,
    * returns the activity stack to CellMainActivity, stops any running navigation and sets the app
    * state before building the request. It returns 0 when calculateRoute returns 0 and 1 for any
    * other code, so 5 becomes 1; the raw code stays in resultCode.
    */
   final int submitRoute() {
      NavigationEngine.reset();
      ActivityStack.backTo(CellMainActivity.class);
      if (NavigationEngine.isRunning()) {
         NavigationEngine.stop();
      }
      AppState.setState((short) 3);
      // 起点为我的位置时，用当前定位更新起点坐标
      if (this.getString(R.string.location_my_loction).equals(this.originPlace.getName())) {
         LocationFix location = LocationProvider.getLastLocation();
         // With no last fix the origin point becomes null, and that null point is both saved and
         // sent as the start point.
         GeoPoint point = location != null ? new GeoPoint(location.getLatitude(), location.getLongitude()) : null;
         this.originPlace.setPoint(point);
         // 保存出发地信息
         StartPlaceStore.save(this.originPlace);
      }
      RouteRequest request = new RouteRequest();
      // 起点坐标
      request.setStartPoint(this.originPlace.getPoint());
      // 终点坐标
      request.setEndPoint(this.destinationPlace.getPoint());
      // 起点名称
      request.setStartName(this.originPlace.getName());
      // 终点名称
      request.setEndName(this.destinationPlace.getName());
      // 终点为我的位置时设置标识
      if (this.getString(R.string.location_my_position).equals(this.destinationPlace.getName())) {
         request.setEndAtMyPosition(true);
      } else {
         request.setEndAtMyPosition(false);
      }
      request.setCalcType(this.driveCalcType); // 驾车类型
      this.resultCode = NavigationEngine.calculateRoute(request);
      return this.resultCode == 0 ? 0 : 1;
   }

   /**
    * Acts only when RouteState.selectedPoi has a point whose latitude and longitude are both
    * non-zero, so a point lying exactly on the equator or the prime meridian counts as no
    * selection. Whatever happens, pendingAction returns to actionDefault and
    * RouteState.pendingResult is cleared, so each action runs at most once.
    */
   private void handlePendingAction() {
      if (RouteState.selectedPoi != null) {
         PoiInfo poi = RouteState.selectedPoi;
         if (poi.getPoint() != null && poi.getPoint().getLatitude() != 0 && poi.getPoint().getLongitude() != 0) {
            switch (this.pendingAction) {
            // All five favourite cases set up the panel the same way and differ only in the
            // listener classes bound to the two buttons, each built with the selected poi.
            case actionFavoriteA:
               // 显示输入面板
               this.inputPanel.setVisibility(View.VISIBLE);
               this.searchInput.setText("");
               this.searchInput.setFocusable(true);
               this.searchInput.requestFocus();      // 获得焦点，弹出输入栏
               this.showKeyboard();
               // 显示选中的地点
               this.placeLabel.setText("地点:" + poi.getName());
               this.primaryButton.setOnClickListener(new FavoriteAPrimaryClickListener(this, poi));
               this.secondaryButton.setOnClickListener(new FavoriteASecondaryClickListener(this, poi));
               break;
            case actionFavoriteB:
               this.inputPanel.setVisibility(View.VISIBLE);
               this.searchInput.setText("");
               this.searchInput.setFocusable(true);
               this.searchInput.requestFocus();
               this.showKeyboard();
               this.placeLabel.setText("地点:" + poi.getName());
               this.primaryButton.setOnClickListener(new FavoriteBPrimaryClickListener(this, poi));
               this.secondaryButton.setOnClickListener(new FavoriteBSecondaryClickListener(this, poi));
               break;
            case actionFavoriteC:
               this.inputPanel.setVisibility(View.VISIBLE);
               this.searchInput.setText("");
               this.searchInput.setFocusable(true);
               this.searchInput.requestFocus();
               this.showKeyboard();
               this.placeLabel.setText("地点:" + poi.getName());
               this.primaryButton.setOnClickListener(new FavoriteCPrimaryClickListener(this, poi));
               this.secondaryButton.setOnClickListener(new FavoriteCSecondaryClickListener(this, poi));
               break;
            case actionFavoriteD:
               this.inputPanel.setVisibility(View.VISIBLE);
               this.searchInput.setText("");
               this.searchInput.setFocusable(true);
               this.searchInput.requestFocus();
               this.showKeyboard();
               this.placeLabel.setText("地点:" + poi.getName());
               this.primaryButton.setOnClickListener(new FavoriteDPrimaryClickListener(this, poi));
               this.secondaryButton.setOnClickListener(new FavoriteDSecondaryClickListener(this, poi));
               break;
            case actionFavoriteE:
               this.inputPanel.setVisibility(View.VISIBLE);
               this.searchInput.setText("");
               this.searchInput.setFocusable(true);
               this.searchInput.requestFocus();
               this.showKeyboard();
               this.placeLabel.setText("地点:" + poi.getName());
               this.primaryButton.setOnClickListener(new FavoriteEPrimaryClickListener(this, poi));
               this.secondaryButton.setOnClickListener(new FavoriteESecondaryClickListener(this, poi));
               break;
            // Requires pendingPlace to be set. The list is refreshed even after a failed update,
            // so the rows show what is actually stored.
            case actionDeleteFavorite:
               if (!PlaceManager.getInstance().updatePlace(this.pendingPlace.getType(), poi.getName(),
                     poi.getAddress(), poi.getPoint().getLongitude(), poi.getPoint().getLatitude(),
                     this.pendingPlace.getName())) {
                  this.showToast("操作出现问题,请重试");
               }
               this.refreshPlaces();
               break;
            default:
               break;
            }
         }
      }

      this.pendingAction = 0;
      RouteState.pendingResult = null;
   }

   /**
    * toggleSoftInput flips the keyboard state; SHOW_FORCED keeps it up once shown until it is
    * explicitly hidden.
    */
   private void showKeyboard() {
      InputMethodManager manager = (InputMethodManager) this.searchInput.getContext().getSystemService(
            Context.INPUT_METHOD_SERVICE);
      manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
   }

   @Override
   protected void onRestart() {
      // The setting and the list are reloaded before handlePendingAction so that it works on fresh
      // data; the delete case refreshes once more after its update.
      super.onRestart();
      this.driveCalcType = SettingsStore.getInt("drive_calc");
      this.refreshPlaces();
      this.handlePendingAction();
   }

}
