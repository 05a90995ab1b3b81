/*
 * Table of style resource ids: one public static final int per named style and nothing else, so
 * the class has no state or behavior. The 71 values form one unbroken run of consecutive integers
 * with no duplicates, so each name maps to a distinct id.
 */
package com.uu.uueeye;

public final class R$style
{
  /**
   * Each field is a compile-time constant, so Java inlines its value into any class that reads it;
   * after a value changes here, every such class must be recompiled or it keeps the old number.
   */
  public static final int AlertDialog = 2131427398;
  public static final int AppBaseTheme = 2131427396;
  public static final int AppTheme = 2131427397;
  public static final int Button_Big_Style1 = 2131427378;
  public static final int Button_Normal_Style2 = 2131427376;
  public static final int Button_Small_Style1 = 2131427377;
  public static final int Button_Small_Style2 = 2131427379;
  public static final int CountyDialog = 2131427391;
  public static final int Dialog = 2131427390;
  public static final int DialogText = 2131427392;
  public static final int DialogText_Title = 2131427393;
  /**
   * DlgStyle holds the lowest value in the run and AlertDialog, first in the list, the highest;
   * the fields are declared alphabetically, not in value order.
   */
  public static final int DlgStyle = 2131427328;
  public static final int EditText_Normal_Style = 2131427382;
  public static final int MenuDialog = 2131427389;
  public static final int Scroll_Bar_Style = 2131427380;
  public static final int SimpleMenuAnimation = 2131427394;
  /**
   * The Text_<size>_<color> entries cover sizes 10 to 24 in Black, Grey and White; within each
   * color the value falls by one as the size rises, e.g. Grey ends in 345 at size 10 and in 331 at
   * size 24.
   */
  public static final int Text_10_Black = 2131427360;
  public static final int Text_10_Grey = 2131427345;
  public static final int Text_10_White = 2131427375;
  public static final int Text_11_Black = 2131427359;
  public static final int Text_11_Grey = 2131427344;
  public static final int Text_11_White = 2131427374;
  public static final int Text_12_Black = 2131427358;
  public static final int Text_12_Grey = 2131427343;
  public static final int Text_12_White = 2131427373;
  public static final int Text_12dip_DarkGrey = 2131427384;
  public static final int Text_12dip_Gray = 2131427385;
  public static final int Text_13_Black = 2131427357;
  public static final int Text_13_Grey = 2131427342;
  public static final int Text_13_White = 2131427372;
  public static final int Text_14_Black = 2131427356;
  public static final int Text_14_Grey = 2131427341;
  public static final int Text_14_White = 2131427371;
  public static final int Text_15_Black = 2131427355;
  public static final int Text_15_Grey = 2131427340;
  public static final int Text_15_White = 2131427370;
  public static final int Text_16_Black = 2131427354;
  public static final int Text_16_Grey = 2131427339;
  public static final int Text_16_White = 2131427369;
  public static final int Text_17_Black = 2131427353;
  public static final int Text_17_Grey = 2131427338;
  public static final int Text_17_White = 2131427368;
  public static final int Text_18_Black = 2131427352;
  public static final int Text_18_Grey = 2131427337;
  public static final int Text_18_White = 2131427367;
  public static final int Text_19_Black = 2131427351;
  public static final int Text_19_Grey = 2131427336;
  public static final int Text_19_White = 2131427366;
  public static final int Text_20_Black = 2131427350;
  public static final int Text_20_Grey = 2131427335;
  public static final int Text_20_White = 2131427365;
  public static final int Text_21_Black = 2131427349;
  public static final int Text_21_Grey = 2131427334;
  public static final int Text_21_White = 2131427364;
  public static final int Text_22_Black = 2131427348;
  public static final int Text_22_Grey = 2131427333;
  public static final int Text_22_White = 2131427363;
  public static final int Text_23_Black = 2131427347;
  public static final int Text_23_Grey = 2131427332;
  public static final int Text_23_White = 2131427362;
  public static final int Text_24_Black = 2131427346;
  public static final int Text_24_Grey = 2131427331;
  public static final int Text_24_White = 2131427361;
  public static final int Text_Normal_Style_Blue = 2131427383;
  public static final int Theme_UUeeye = 2131427381;
  public static final int TitleStyle = 2131427329;
  public static final int TitleText = 2131427330;
  public static final int WebView_Loading_Progress_Bar = 2131427395;
  public static final int myExpandableListView = 2131427388;
  public static final int transparent = 2131427386;
  public static final int transparentState = 2131427387;
}
