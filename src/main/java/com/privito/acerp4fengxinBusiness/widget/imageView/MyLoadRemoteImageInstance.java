/*
 * Downloads remote images one at a time on one background daemon thread and saves each one to a
 * file under a directory the caller gives. loadImage only appends a request to a synchronized
 * queue. The thread polls that queue, sleeping one second when it is empty, and hands each request
 * to doLoad. doLoad drops any address whose resolved file falls outside the directory, then
 * streams the download to disk. It posts a percentage to the refresh handler for each chunk and
 * the absolute local path to the over handler when the file is complete. A failed download deletes
 * the partial file and puts the request back at the end of the queue.
 */
package com.privito.acerp4fengxinBusiness.widget.imageView;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.privito.acerp4fengxinBusiness.callback.MyResultCallback;
import com.privito.acerp4fengxinBusiness.util.log.MyLogUtil;
import com.privito.acerpRequest4Android.client.ClientInstance;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 加载远程图片实例
 */
public class MyLoadRemoteImageInstance {


    /**
     * 单例类
     */
    private static MyLoadRemoteImageInstance instance = new MyLoadRemoteImageInstance();
    /**
     * Shared between callers of loadImage and the worker thread, hence synchronized. Requests are
     * taken from index 0, so they run in the order added, and a retried request goes behind any
     * newer ones.
     */
    private List<ImageInfo> imageQueue = Collections.synchronizedList(new ArrayList<ImageInfo>());



    /**
     * Field initializers run before this body, so queueThread already exists here; as a daemon
     * thread it does not keep the process alive.
     */
    private MyLoadRemoteImageInstance() {
        queueThread.setDaemon(true);
        queueThread.setName("queueThread");
        queueThread.start();
    }



    /**
     * 获取单例实例类
     */
    public static MyLoadRemoteImageInstance getInstance(){
        return instance;
    }

    /**
     * 加载图片
     */
    public void loadImage(String imagePath, String imageAddr, Handler refreshHandler, Handler overHandler) {
        // The call returns at once and the download happens later on the worker thread. Both
        // handlers are used later without null checks, and refreshHandler only when the server
        // reports a length.
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.imagePath = imagePath;
        imageInfo.imageAddr = imageAddr;
        imageInfo.refreshHandler = refreshHandler;
        imageInfo.overHandler = overHandler;
        imageQueue.add(imageInfo);
    }



    private Thread queueThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (!Thread.interrupted()) {
                if (imageQueue.size() > 0) {
                    // Only this thread removes entries, so once size() > 0 has been seen, removing
                    // index 0 finds an element.
                    ImageInfo imageInfo = imageQueue.remove(0);
                    try {
                        // An exception escaping doLoad is logged and the loop goes on, so one bad
                        // request does not stop the thread.
                        doLoad(imageInfo);
                    } catch (Exception e) {
                        MyLogUtil.e("loadImageError", e.getMessage());
                    }
                } else {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        // An interrupt during the sleep clears the reference and ends the loop; an
                        // interrupt during doLoad is seen by Thread.interrupted at the next loop
                        // test.
                        queueThread = null;
                        break;
                    }
                }
            }
        }
    });


    private void doLoad(final ImageInfo info) {
        // 目标文件
        final File imageFile = new File(info.imagePath, info.imageAddr);
        try {
            // Checked before any network call: an address such as ../x.png resolves outside
            // imagePath, so it is logged and dropped without a retry.
            if (!isInsideImagePath(info.imagePath, imageFile)) {
                MyLogUtil.e("loadImageError", "invalid image address: " + info.imageAddr);
                return;
            }
        } catch (IOException e) {
            MyLogUtil.e("loadImageError", e.getMessage());
            return;
        }

        // The result arrives in this callback, and the file write, progress messages and retry all
        // happen inside it.
        ClientInstance.getInstance().downloadImage(info.imageAddr, new MyResultCallback() {
            @Override
            protected void onInputStreamComplete(RequestInfo requestInfo, TransportResult result, InputStream ins) {

                boolean downSuccess = false;
                FileOutputStream fos = null;

                // 若目录不存在时
                if (!imageFile.getParentFile().exists()) {
                    // 创建目录
                    imageFile.getParentFile().mkdirs();
                }

                try {

                    // 打开输出文件流
                    fos = new FileOutputStream(imageFile);
                    // 下载的文件长度
                    int subLength;
                    // 每次下载文件的大小,1K
                    byte data[] = new byte[1024];
                    // 读取字节流
                    subLength = 0;
                    // Reads up to 1024 bytes at a time until read returns 0 or -1.
                    while (true) {
                        int numread = ins.read(data);
                        if (numread <= 0) {
                            break;
                        }
                        // 记录当前读取长度
                        subLength += numread;
                        // 输出到输出流
                        fos.write(data, 0, numread);
                        // 通知：现在的下载百分比
                        Message granularity = Message.obtain(info.refreshHandler);
                        Bundle bundle = new Bundle(1);
                        // Skipped when the length is unknown (0 or less). With 2048 bytes expected
                        // and 512 read so far, progress is 512 / 2048 * 100 = 25.
                        if (result.getContentLength() > 0) {
                            bundle.putInt("progress", (int) ((float) subLength / result.getContentLength() * 100.0F));
                            granularity.setData(bundle);
                            info.refreshHandler.sendMessage(granularity);
                        }
                    }

                    // 刷新已写入输出文件
                    fos.flush();

                    downSuccess = true;

                } catch (Exception e) {
                    MyLogUtil.e("downloadImageError", e.getMessage());

                } finally {

                    // 关闭输出流
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e) {
                            MyLogUtil.e("closeImageError", e.getMessage());
                        }
                    }

                    // 关闭下载流
                    if (ins != null) {
                        try {
                            ins.close();
                        } catch (Exception e) {
                            MyLogUtil.e("closeImageError", e.getMessage());
                        }
                    }

                }

                // On failure the partial file is deleted so that no half-written image stays at
                // the path, and the same request is queued again with no retry count.
                if (!downSuccess) {
                    // 删除不完整文件
                    if (imageFile.isFile() && imageFile.exists()) {
                        imageFile.delete();
                    }
                    // 重放入待下载队列
                    imageQueue.add(info);
                } else {
                    // 通知：现在的图片本地存储地址
                    Message over = Message.obtain(info.overHandler);
                    Bundle bundle = new Bundle(1);
                    bundle.putString("localPath", imageFile.getAbsolutePath());
                    over.setData(bundle);
                    info.overHandler.sendMessage(over);
                }

            }
        }, false);
    }

    /**
     * 判断目标文件是否位于图片存储目录下
     */
    private static boolean isInsideImagePath(String imagePath, File imageFile) throws IOException {
        // null falls back to the current directory and an empty string to the file system root;
        // both are then made canonical.
        String baseDir = imagePath == null ? "." : (imagePath.isEmpty() ? File.separator : imagePath);
        String basePath = new File(baseDir).getCanonicalPath();
        // The trailing separator stops a sibling such as /data/img2/a.png from passing a prefix
        // test for /data/img. An empty address resolves to the directory itself, which lacks the
        // separator and so fails.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        // Canonical paths resolve .. and symbolic links before the prefix is compared.
        return imageFile.getCanonicalPath().startsWith(basePath);
    }


    /**
     * 图片信息
     */
    private class ImageInfo {
        private String imagePath;
        /**
         * The address is both the download key and the file path relative to imagePath.
         */
        private String imageAddr;

        /**
         * refreshHandler gets progress messages under key progress; overHandler gets one message
         * under key localPath.
         */
        private Handler refreshHandler;
        private Handler overHandler;

    }


}
