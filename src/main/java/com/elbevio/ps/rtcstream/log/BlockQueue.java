/*
 * Wraps a bounded blocking deque so producer threads add log items and a consumer thread takes
 * them, each side waiting when the deque is full or empty.
 */
package com.elbevio.ps.rtcstream.log;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 生产者消费者模式
 */
public class BlockQueue<T> {

    /**
     * With capacity 5000, a 5001st put waits until the consumer takes an item.
     */
    private BlockingDeque<T> blockingDeque = new LinkedBlockingDeque<>( 5000);

    /**
     * 生产数据：
     */
    public void add(T t) {
        try {
            blockingDeque.put( t);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    /**
     * 消费数据：
     */
    public T remove() {
        T t = null;
        try {
            t = blockingDeque.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return t;
    }
}
