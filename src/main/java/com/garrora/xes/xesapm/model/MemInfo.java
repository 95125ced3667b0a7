/*
 * Plain holder of memory figures, most named in KB, covering available, total, free, process and
 * maximum memory, the low-memory threshold and flag, PSS splits and a time value.
 */
package com.garrora.xes.xesapm.model;

public class MemInfo {
    public long availMemKb;
    public long totalMemKb;
    public long freeMemKb;
    public long proMemKb;//内存使用量
    public long maxMemKb;//内存最大值
    public long lowMemThresholdKb;
    public boolean isLowMemory;
    public long dalvikPss;//Java内存
    public long nativeAllocatedKb;
    public long allocatedKb;// 当前dvm 使用内存大小
    public long nativePss;//native内存
    public long otherPss;//其它内存
    public long time;
}
