/*
 * Decodes one image path as a pool task and appends the result, or null, to a list shared with the
 * other tasks. It then counts down a shared latch.
 */
package com.jaltero.nc_platform_service.scanner.thread;

import android.content.Context;

import com.jaltero.nc_platform_service.scanner.QRCodeDecoder;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * 识别线程，用于向线程池提交任务
 */
public class QRCodeReadThread extends Thread {
        private String path;
        private CountDownLatch mCountDownLatch;
        private CopyOnWriteArrayList<String> resList;
        private Context mContext;

        /**
         * Must be called before the task runs, because run uses every field set here.
         */
        public void setData(CountDownLatch countDownLatch, CopyOnWriteArrayList<String> resList, String path, Context context) {
            this.mCountDownLatch = countDownLatch;
            this.resList = resList;
            this.path = path;
            this.mContext = context;
        }

        @Override
        public void run() {
            super.run();
            try {
                // A failed or empty decode still adds one entry, either null or the thrown case
                // below, which keeps the list size equal to the task count.
                resList.add(QRCodeDecoder.syncDecodeQRCode(mContext, path));
            } catch (Exception e) {
                resList.add(null);
            } finally {
                // The countdown is in finally so the waiting caller is always released, even when
                // decoding throws.
                mCountDownLatch.countDown();
            }
        }
    }
