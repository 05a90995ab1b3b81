/*
 * Runs the effector's work loop on a thread named EffectDeviceThread, calling processNext
 * repeatedly until its stopped flag is set, either by processNext on the stop marker or by
 * restart.
 */
package com.solvevel.android.rm.effect;

import com.solvevel.android.log.PrintLog;

public class EffectThread extends Thread implements Runnable{
    LocationEffector processor = null;
    boolean stopped = false;
    public EffectThread(LocationEffector processer){
        super("EffectDeviceThread");
        this.processor = processer;
    }
    @Override
    public void start(){
        super.start();
    }
    @Override
    public void run() {
        while (!stopped) {
            processor.processNext();
        }
        PrintLog.d("solvevel","效果器线程结束");
    }
}
