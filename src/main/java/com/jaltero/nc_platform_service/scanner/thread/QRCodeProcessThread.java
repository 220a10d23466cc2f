/*
 * Decodes a list of image paths in parallel and returns their decoded strings. Each path gets its
 * own QRCodeReadThread on a fixed pool sized to the list. All tasks share one CountDownLatch and
 * one thread-safe result list, and call blocks until every task has counted down.
 */
package com.jaltero.nc_platform_service.scanner.thread;

import android.content.Context;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QRCodeProcessThread implements Callable<List<String>>{
    /**
     * 需要识别的二维码地址
     */
    private List<String> taskList;
    private Context mContext;
    public QRCodeProcessThread(List<String> taskList, Context context) {
        this.taskList = taskList;
        this.mContext = context;
    }

    @Override
    public List<String> call() throws Exception {
        //如果没有需要操作的就返回null
        if(taskList==null||taskList.isEmpty()){
            return null;
        }
        // Copy-on-write lets the worker threads append to this list at the same time.
        CopyOnWriteArrayList<String> ret = new CopyOnWriteArrayList<>();
        ExecutorService es = null;
        try {
            CountDownLatch countDownLatch = new CountDownLatch(taskList.size());
            // One pool thread per path, so every image is decoded at the same time.
            es = Executors.newFixedThreadPool(taskList.size());
            for (String path : taskList) {
                QRCodeReadThread qrCodeReadThread = new QRCodeReadThread();
                qrCodeReadThread.setData(countDownLatch, ret, path, mContext);
                es.execute(qrCodeReadThread);
            }
            //等待所有子线程执行完成，继续执行主线程。
            countDownLatch.await();
            // Each task adds exactly one entry, so the sublist covers the whole list. Entries
            // appear in the order the tasks finish, not in the order of the input paths.
            return ret.subList(0, taskList.size());
        } catch (Exception e) {

        } finally {
            if(es != null){
                es.shutdown();
            }
        }
        // Reached only when waiting or submitting throws, including an interrupt during await.
        return null;
    }
}
