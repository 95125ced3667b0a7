/*
 * Measures the TCP connect time to each candidate address and hands the addresses to a listener
 * ordered from fastest to slowest. run probes the hosts one after another on the calling thread,
 * each with a 5-second connect timeout, and scores any failure as Integer.MAX_VALUE. sortByLatency
 * then joins every host with its port and latency by index and sorts them. A missing port travels
 * as -1, and the listener receives null ports when none were supplied.
 */
package com.alibaba.sdk.android.httpdns.probe;

import android.util.Pair;

import com.alibaba.sdk.android.httpdns.utils.CommonUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PingTask implements Runnable {
    private final String[] hosts;
    private final int[] ports;
    private final ResultListener listener;

    /**
     * Passed to CommonUtil.getPort together with each port to decide the port actually connected
     * to; it is never probed itself.
     */
    private final String host;

    public PingTask(String host,String[] hosts, int[] ports, ResultListener listener) {
        this.host = host;
        this.hosts = hosts;
        this.ports = ports;
        this.listener = listener;
    }

    /**
     * Returns elapsed milliseconds for a successful connect, or Integer.MAX_VALUE when connect
     * throws, including on timeout, so unreachable hosts sort last.
     */
    private int measureLatency(String host, int port) {
        long startTime = System.currentTimeMillis();
        long endTime = Long.MAX_VALUE;
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, CommonUtil.getPort(port, this.host)), 5000); // 5秒超时
            endTime = System.currentTimeMillis();
        } catch (IOException e) {
            // 连接失败认为是非常高的延迟
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
                // 关闭失败不影响测得的延迟
            }
        }
        // endTime still holding its sentinel means the connect never completed.
        if (endTime == Long.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        return (int) (endTime - startTime);
    }

    /**
     * Sorts ascending by latency and returns only the host/port pairs; Collections.sort is stable,
     * so equal latencies such as two failures keep input order. Example: latencies {120,
     * MAX_VALUE, 40} give the order hosts[2], hosts[0], hosts[1].
     */
    private List<Pair<String, Integer>> sortByLatency(String[] hosts, int[] ports, int[] latencyes){
        List<Pair<Pair<String, Integer>, Integer>> zippedResults = new ArrayList<>();
        for (int i = 0; i < hosts.length; i++) {
            Pair<String,Integer> host = new Pair<>(hosts[i],(ports == null || i >= ports.length) ? -1 : ports[i]);
            zippedResults.add(new Pair<>(host, latencyes[i]));
        }

        Collections.sort(zippedResults, new Comparator<Pair<Pair<String,Integer>, Integer>>() {
            @Override
            public int compare(Pair<Pair<String,Integer>, Integer> o1, Pair<Pair<String,Integer>, Integer> o2) {
                return o1.second - o2.second;
            }
        });
        List<Pair<String,Integer>> result = new ArrayList();
        for (int i = 0; i < zippedResults.size(); i++) {
            result.add(zippedResults.get(i).first);
        }

        return result;
    }

    @Override
    public void run() {
        int[] latencies = new int[hosts.length];
        for (int i = 0; i < hosts.length; i++) {
            // Same -1 fallback as sortByLatency, so a host without a matching port entry is still
            // probed.
            int port = (ports != null && i < ports.length) ? ports[i] : -1;
            latencies[i] = measureLatency(hosts[i], port);
        }
        List<Pair<String, Integer>> zippedResults = sortByLatency(hosts,ports,latencies);
        // These locals shadow the fields; the fields stay in input order.
        String[] hosts = new String[zippedResults.size()];
        int[] ports = new int[zippedResults.size()];

        for(int i = 0; i != zippedResults.size(); ++i) {
            hosts[i] = zippedResults.get(i).first;
            ports[i] = zippedResults.get(i).second;
        }
        if(listener != null) {
            // Checks the field, not the local: when no ports were given, null is passed instead of
            // an array of -1 placeholders.
            listener.onResult(hosts, this.ports == null ? null : ports);
        }
    }
}
