/*
 * Tunable limits for SwitchMode's filtering and scoring. Speeds are written as km/h divided by
 * 3.6, giving m/s to compare with Location speeds, and accelerations are in m/s².
 */
package com.solvevel.android.rm.behaviorstatus;

/*行为状态切换判断所用的阈值集合。*/
public class SwitchThresholds {
byte   maxPoints=100;   //记录的位置点数量
/**
 * Compared with Location.getSpeed in m/s, so 6 is about 21.6 km/h.
 */
byte   fastUpdateSpeed=6;     //速度小于该值时启动1秒一个位置的监听器
float  normalMinSpeed=22f/3.6f; //普通行驶中，大于该值认为是普通行驶正常车速的下限。

float  stopStartSpeed=2.88f/3.6f; //速度低于该值的点可作为停车判断的起始点；
float  stopSpeed=1.8f/3.6f;   //速度低于该阈值，可逐渐判断其为可能停车模式。

float  walkLimitSpeed=18/3.6f;  //步行判断中，速度达到该值即不再视为步行；
float  walkMinSpeed=1.8f/3.6f; //速度大于等于该阈值即可作为行走的起始点；
float  walkMaxSpeed=2.88f/3.6f; //步行速度的上限，也是低速行车起始点的速度下限。

float  walkStartMaxSpeed=7.2f/3.6f; //行走起始点的速度上限
float walkSlowCarSpeed=10.8f/3.6f;

float lowSpeedMaxSpeed=22/3.6f; //低速行车起始点的速度上限
/**
 * 2 m/s: the least speed for an acceleration anchor, and a bracket limit in the low-speed score.
 */
float accelMinSpeed=7.2f/3.6f;

float lowSpeedMidSpeed=10.8f/3.6f;
float lowSpeedHighSpeed=18f/3.6f;

float   speedUpAcceleration=0.8f; //正常行车中，大于该值即认为其进入到大加速状态
float   speedDownAcceleration=-0.8f;//正常行车中，小于该值即认为其进入到大减速状态

/**
 * Every score in SwitchMode switches the state at this value or above.
 */
int switchScore=75;   //发生模式切换的累积的行为能量
}
