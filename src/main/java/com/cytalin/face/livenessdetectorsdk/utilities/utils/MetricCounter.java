/*
 * Keeps running totals in a process-wide map from a caller name to that caller's named counters,
 * each total stored as a decimal string. addCounter is synchronized on the class, so two of its
 * calls never interleave their read and write. It also creates a caller's inner map on first use.
 */
package com.cytalin.face.livenessdetectorsdk.utilities.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MetricCounter {


    //the metric data format is map:
    // {"COUNTER_NAME:{"COUNTER":"VALUE"}
    // ,"COUNTER_NAME":{"COUNTER":"VALUE"}
    // ,"COUNTER_NAME":{"COUNTER":"VALUE"}}

    static Map<String,Map<String,String>> counters = new ConcurrentHashMap<>();

    /**
     * A missing counter starts at 0, and an unparseable string counts as 0 and is replaced. Adding
     * 1.5 to "2.0" stores "3.5", and adding 1.5 to "abc" stores "1.5". Any exception is logged and
     * never reaches the caller.
     */
    public static synchronized void addCounter(String CALLER_COUNTER,String COUNTER,double value){
        try{
            Map<String,String> caller_counters ;
            if(!counters.containsKey(CALLER_COUNTER))
                counters.put(CALLER_COUNTER,new ConcurrentHashMap<String, String>());

            caller_counters = counters.get(CALLER_COUNTER);
            double currentValue = 0;
            String currentValueString = caller_counters.get(COUNTER);
            if(currentValueString != null){
                try{
                    currentValue = Double.parseDouble(currentValueString);
                }catch (Exception e){
                    LogUtil.e("ExampleMetric","invalid double string",e);
                }
            }

            LogUtil.i("ExampleMetric","update "+COUNTER+" from " + currentValue + " to " + (currentValue+value));
            caller_counters.put(COUNTER,Double.toString(currentValue + value));

        }catch(Exception e){
            LogUtil.e("ExampleMetric","add counter ",e);
        }


    }


}
