/*
 * Measures how much CPU the current process uses, as a percentage returned inside a CpuModelBean.
 * cpuTime chooses a method from the SDK level recorded once in the constructor. Below Android O it
 * compares this process's CPU ticks in /proc/<pid>/stat with the total ticks in /proc/stat since
 * the previous call. From O on it runs top once and reads this process's CPU column. The /proc
 * path keeps its files open and its previous totals between calls, so its first call only sets a
 * baseline and returns 0.
 */
package com.garrora.xes.xesapm.utils;

import android.os.Build;
import android.text.TextUtils;

import com.garrora.xes.xesapm.model.CpuModelBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

public class CpuUtil {

    private final static float ERROR_CPU_RATE = 0.0f;
    private RandomAccessFile mProcStatFile;
    private RandomAccessFile mAppStatFile;
    /**
     * Null until the first /proc sample; both last values are always set together.
     */
    private Long mLastCpuTime;
    private Long mLastAppCpuTime;
    private float mLastCpuRate;
    private boolean mAboveAndroidO;

    private static class Inner {
        private static final CpuUtil sInstance = new CpuUtil();
    }

    public static CpuUtil getInstance() {
        return Inner.sInstance;
    }

    private CpuUtil() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //8.0以上
            mAboveAndroidO = true;
        }
    }

    /**
     * An I/O failure in either method yields 0, the same value a first /proc sample returns.
     */
    public CpuModelBean cpuTime() {
        if (mAboveAndroidO) {
            mLastCpuRate = getCpuDataForO();
        } else {
            mLastCpuRate = getCPUData();
        }
        CpuModelBean bean = new CpuModelBean();
        bean.setCpuRate(mLastCpuRate);
        return bean;
    }

    private float getCPUData() {
        float cpuRate = ERROR_CPU_RATE;
        try {
            // The files are opened once and rewound on later calls, so each sample rereads the
            // current counters without reopening them.
            if (mProcStatFile == null || mAppStatFile == null) {
                mProcStatFile = new RandomAccessFile("/proc/stat", "r");
                mAppStatFile = new RandomAccessFile("/proc/" + android.os.Process.myPid() + "/stat", "r");
            } else {
                mProcStatFile.seek(0L);
                mAppStatFile.seek(0L);
            }
            String procStatString = mProcStatFile.readLine();
            String appStatString = mAppStatFile.readLine();
            String[] procStats = procStatString.split(" ");
            String[] appStats = appStatString.split(" ");

            // The first line of /proc/stat begins "cpu" followed by two spaces, so splitting on
            // one space leaves an empty token at index 1; indices 2 to 8 are the user, nice,
            // system, idle, iowait, irq and softirq ticks.
            long cpuTime = Long.parseLong(procStats[2]) + Long.parseLong(procStats[3])
                    + Long.parseLong(procStats[4]) + Long.parseLong(procStats[5])
                    + Long.parseLong(procStats[6]) + Long.parseLong(procStats[7])
                    + Long.parseLong(procStats[8]);
            // Indices 13 and 14 are the utime and stime fields of the process stat line: the ticks
            // this process spent in user and kernel mode.
            long appCpuTime = Long.parseLong(appStats[13]) + Long.parseLong(appStats[14]);

            if (mLastCpuTime == null && mLastAppCpuTime == null) {
                mLastCpuTime = cpuTime;
                mLastAppCpuTime = appCpuTime;
                return ERROR_CPU_RATE;
            }
            // Share of all CPU ticks since the last sample that went to this process: 50 app ticks
            // out of 1,000 total gives 5.0.
            cpuRate = ((float) (appCpuTime - mLastAppCpuTime) / (cpuTime - mLastCpuTime)) * 100f;
            mLastCpuTime = cpuTime;
            mLastAppCpuTime = appCpuTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cpuRate;
    }

    private float getCpuDataForO() {
        float cpu_usage = ERROR_CPU_RATE;
        Process process = null;
        try {
            // 进程的状态有：
            // D 不可中断的静止
            // R 执行
            // S 睡眠
            // T 退出
            // Z 退出，成为僵尸进程
            // -n N 更新的次数，完成后将会退出top
            process = Runtime.getRuntime().exec("top -n 1");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            int cpuIndex = -1;
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                line = line.trim();
                if (TextUtils.isEmpty(line)) {
                    continue;
                }
                int tempIndex = getCPUIndex(line);
                if (tempIndex != -1) {
                    cpuIndex = tempIndex;
                    continue;
                }
                String[] param = line.split("\\s+");
                // The process row is found by its first column equalling this pid, and only after
                // a header line has set cpuIndex.
                if (param[0].equals(String.valueOf(android.os.Process.myPid())) && cpuIndex != -1) {
                    if (param.length <= cpuIndex) {
                        continue;
                    }
                    String cpu = param[cpuIndex];
                    if (cpu.endsWith("%")) {
                        cpu = cpu.substring(0, cpu.lastIndexOf("%"));
                    }
                    // The column value is divided by the number of available processors: 24% on 8
                    // cores gives 3.0.
                    float rate = Float.parseFloat(cpu) / Runtime.getRuntime().availableProcessors();
                    cpu_usage = rate;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return cpu_usage;
    }

    /**
     * Index of the first column whose title contains "CPU", such as "%CPU"; -1 when the line has
     * none. A title such as "S[%CPU]" joins two columns that rows split, so the next index is used.
     */
    private int getCPUIndex(String line) {
        if (line.contains("CPU")) {
            String[] titles = line.split("\\s+");
            for (int i = 0; i < titles.length; i++) {
                if (titles[i].contains("CPU")) {
                    return titles[i].indexOf('[') > 0 ? i + 1 : i;
                }
            }
        }
        return -1;
    }


}
