/*
 * Turns a byte count into a short readable size string with binary (1024-based) units.
 */
package com.velmedex.adl.utils;

import java.text.DecimalFormat;

public class StringUtils {
    private static final long T=1024L*1024*1024*1024;
    private static final long G=1024L*1024*1024;
    private static final long M=1024L*1024;
    private static final long K=1024L;

    /**
     * 把字节数转换成人们容易识别的字符串
     */
    public static String bytesToHuman(long size){
        // Dividers and units are checked from largest to smallest, so the first divider that size
        // reaches picks the unit. For example, 1536 first reaches K and gives "1.5 KB". Any size
        // of 1 or more at least reaches 1, so result is never left null.
        long[] dividers=new long[]{T,G,M,K,1};
        String[] units=new String[] {"TB","GB","MB","KB","B"};
        if(size<1){
            return "0 "+units[units.length-1];
        }
        String result=null;
        for(int i=0;i<dividers.length;i++){
            long divider=dividers[i];
            if(size>=divider){
                result=format(size,divider,units[i]);
                break;
            }
        }
        return result;
    }

    /**
     * 格式化数字按照一定的单位
     */
    private static String format(long value,long divider,String unit){
        // With "#.##" there are at most two decimals and no trailing zeros, so 2048 bytes gives "2
        // KB".
        double result=divider>1?(double) value/(double)divider:(double)value;
        return new DecimalFormat("#.##").format(result)+" "+unit;
    }
}
