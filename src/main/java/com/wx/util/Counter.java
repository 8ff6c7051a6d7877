/*
 * A counter whose synchronized methods step it by one and never let it drop below zero.
 */
package com.wx.util;

public class Counter {

    private int count=0;

    public Counter( ){
        count=0;
    }

    public synchronized void  add1(){
        count++;
    }

    public synchronized void  reduce1(){
        count--;
        if(count<0){
            count=0;
        }
    }

    public synchronized int  count(){
       return count;
    }
}
