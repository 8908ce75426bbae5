/*
 * Loads images for display through a process-wide singleton, using three sources in turn: a memory
 * map, files under a cache directory, and HTTP downloads. setImageUrl checks memory, then disk,
 * then downloads on a shared thread pool with up to three attempts. A downloaded image is written
 * to disk, added to memory, and delivered through a Handler. loadStartImg separately fetches a
 * replacement start image into a ".temp" file and calls back directly from its own thread.
 * addDrawable keeps the memory map within a 10 MB budget by evicting the oldest entries first.
 */
package com.ralralia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;

public class ImageShow {

    /**
     * Created eagerly when the class loads, so getInstance's null check does not create a second
     * instance in the shown code.
     */
    private static ImageShow ourInstance = new ImageShow();

    private Object lock = new Object();
    public static final int SOFTREFERENCE_BITMAP = 1; // 生成SOFTREFERENCE
    public static final int CACHE_FILE = 2;// 从缓存中显示
    public static final int URL_DOWNLOAD = 3;// 从网络下载显示
    /**
     * Keyed by image URL. Bitmaps enter only through addDrawable, which keeps cache_drawable and
     * byteSize in step with this map.
     */
    private static HashMap<String, Bitmap> imageCache = new HashMap<String, Bitmap>();
     private final static String TAG = "ImageShow.java";
    /**
     * 10 × 1024 × 1024 = 10485760 bytes, compared against byteSize, the summed rowBytes × height
     * of the cached bitmaps.
     */
    private static final int IMAGE_CACHE_MAX_SIZE = 10 * 1024 * 1024;// 设置缓存大小为10M
    private boolean mAllowLoad = true;
    private boolean firstLoad = true;
    private int mStartLoadLimit = 0;
    private int mStopLoadLimit = 0;

    /**
     * Keys in insertion order. The head is the oldest entry and is evicted first, however recently
     * it was read.
     */
    private LinkedList<String> cache_drawable = new LinkedList<String>();

    private float byteSize = 0;

    public static ImageShow getInstance() {
        if (ourInstance == null) {
            ourInstance = new ImageShow();
        }

        return ourInstance;
    }

    /**
     * A call with start greater than stop is ignored and keeps the previous range; equal values
     * are accepted.
     */
    public void setLoadLimit(int startLoadLimit, int stopLoadLimit) {
        if (startLoadLimit > stopLoadLimit) {
            return;
        }
        mStartLoadLimit = startLoadLimit;
        mStopLoadLimit = stopLoadLimit;

    }

    public void restore() {
        mAllowLoad = true;
        firstLoad = true;

    }

    public void lock() {
        mAllowLoad = false;
        firstLoad = false;

    }

    /**
     * Allows loads again, then wakes every thread waiting on the lock monitor.
     */
    public void unlock() {
        mAllowLoad = true;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Downloads a replacement start image when the last path segment of url differs from that of
     * cache. Equal names report (false, true, null) at once on the calling thread. Otherwise a new
     * thread makes up to 3 attempts and calls the listener from that thread.
     */
    public void loadStartImg(final String url, final String cache, final DownStartImageListener listener) {
        Log.d(TAG, "url:" + url);
        Log.d(TAG, "cache:" + cache);

        // For url ".../img/splash2.png" and cache "/sdcard/app/splash1.png", urlname is
        // "splash2.png" and cachename is "splash1.png", so a download starts. A string with no '/'
        // is used whole, since lastIndexOf returns -1.
        final String urlname = url.substring(url.lastIndexOf('/') + 1);
        final String cachename = cache.substring(cache.lastIndexOf('/') + 1);
        Log.d(TAG, "urlname:" + urlname);
        Log.d(TAG, "cacheName:" + cachename);
        if (!urlname.equals(cachename)) {
            Log.d(TAG, "开启下载");
            Thread thread = new Thread() {

                @Override
                public void run() {

                    int times = 0;
                    String tmpImgForFile = "";
                    // times is both the attempt counter and the exit flag: success jumps it to 3,
                    // each failure adds 1, and the third failure reports (true, false, path).
                    while (times >= 0 && times < 3) {

                        Bitmap c = null;
                        InputStream is = null;
                        BufferedOutputStream bos = null;
                        try {
                            // The temporary file goes in cache's directory, named after the URL's
                            // last segment plus ".temp"; in the example above that is
                            // "/sdcard/app/splash2.png.temp".
                            String tmpImg = cache.substring(0, cache.lastIndexOf('/') + 1);
                            Log.d(TAG, tmpImg);
                            tmpImg = tmpImg + urlname;
                            tmpImg = tmpImg + ".temp";
                            tmpImgForFile = tmpImg;
                            URL url2 = new URL(url);
                            HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
                            conn.setDoInput(true);

                            conn.connect();
                            is = conn.getInputStream();

                            int httplength = conn.getContentLength();
                            if (httplength != -1) {
                                ByteArrayOutputStream imgOut = new ByteArrayOutputStream();

                                int readlength;
                                int destpos = 0;
                                byte temp[] = new byte[512];
                                // Reads exactly httplength bytes in chunks of at most 512. For
                                // 1300 bytes the reads ask for 512, then 512, then min(512, 1300 -
                                // 1024) = 276.
                                while (destpos < httplength
                                        && (readlength = is.read(temp, 0, Math.min(temp.length, httplength - destpos))) > 0) {
                                    imgOut.write(temp, 0, readlength);
                                    destpos += readlength;
                                }

                                Log.d("start size comp", "httplength：" + httplength + ",destpos:" + destpos);
                                // A short read counts as a failed attempt, like any other error.
                                if (destpos < httplength) {
                                    throw new IOException("short read: " + destpos + " of " + httplength);
                                }
                                byte[] imgByte = imgOut.toByteArray();
                                c = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
                            }

                            bos = new BufferedOutputStream(new FileOutputStream(tmpImg));
                            // The image is re-encoded as PNG whatever its source format, since
                            // compress works on the decoded bitmap.
                            c.compress(Bitmap.CompressFormat.PNG, 100, bos);
                            bos.flush();
                            bos.close();
                            is.close();
                            // Success is reported before times is set, so an exception thrown by
                            // the listener itself counts as a failed attempt and triggers another
                            // download.
                            listener.getStartImageInfo(true, true, tmpImg);
                            times = 3;// 成功，结束循环

                        } catch (Exception e) {

                            times++;
                            if (3 == times) {
                                // 执行listener，回调客户端显示方法的相关操作
                                listener.getStartImageInfo(true, false, tmpImgForFile);
                            }
                        } finally {
                            // Streams already closed on success are closed again here, which
                            // closeQuietly tolerates because it swallows any IOException.
                            closeQuietly(bos);
                            closeQuietly(is);
                        }
                    }
                }

            };
            thread.start();
        } else {
            listener.getStartImageInfo(false, true, null);
        }
    }

    /**
     * 外部调用入口
     *
     * @param url
     * @param listener
     */

    public void setImageUrl(final String url, final String cache, final DownImageListener listener) {

        // Memory hits report SOFTREFERENCE_BITMAP and disk hits report CACHE_FILE, both
        // synchronously on the calling thread. A download reports URL_DOWNLOAD through handler.
        Log.d("image form", url);
        Log.d("image to", cache);
        if (imageCache.containsKey(url)) {
            Log.i("", "缓存中图片");
            Bitmap bm = imageCache.get(url);
            if (null != bm) {
                Log.i("", "读取缓存中图片");
                listener.ShowImage(true, SOFTREFERENCE_BITMAP, bm);
                return;
            }
        }
        String name;
        name = url.substring(url.lastIndexOf('/') + 1);
        // cache is joined to the file name with no separator added, so it must end in one: cache
        // "/sdcard/img/" with url ".../p/42.jpg" gives "/sdcard/img/42.jpg".
        name = cache + name;

        final String fileName = name;

        Log.d(TAG, "fileName:" + fileName);
        final File comfile = new File(fileName);
        File parentFile = comfile.getParentFile();
        // Creates the cache directory on first use so the later FileOutputStream can open the
        // file.
        if (!parentFile.exists()) {
            parentFile.mkdirs();
            Log.d(TAG, "CREATPARENT");
        }
        if (null != comfile && comfile.exists()) {
            Bitmap b = null;
            // Disk hits are decoded downsampled through createBitmap, then added to memory unless
            // the URL is already present.
            b = createBitmap(null, fileName);
            if (b != null) {
                listener.ShowImage(true, CACHE_FILE, b);
                if (!imageCache.containsKey(url)) {
                    addDrawable(b, url);
                }

                Log.d("ImageShow", "imageCache.size = " + imageCache.size());
            }
        } else {
            Log.d(TAG, "getThreaPoolFactoryInstance");
            // Runs on the shared pool, so several images can download at once. comfile and
            // fileName are captured for the write below.
            ThreadPoolFactory.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    int times = 0;

                    // Up to 3 attempts, with times used the same way as in loadStartImg; the read
                    // below follows the same bounded 512-byte loop.
                    while (times >= 0 && times < 3) {

                        Bitmap c = null;
                        HttpURLConnection conn = null;
                        InputStream is = null;
                        try {
                            URL url2 = new URL(url);
                            conn = (HttpURLConnection) url2.openConnection();
                            conn.setDoInput(true);

                            conn.connect();
                            is = conn.getInputStream();
                            int httplength = conn.getContentLength();
                            if (httplength != -1) {
                                ByteArrayOutputStream imgOut = new ByteArrayOutputStream();

                                int readlength;
                                int destpos = 0;
                                byte temp[] = new byte[512];
                                while (destpos < httplength
                                        && (readlength = is.read(temp, 0, Math.min(temp.length, httplength - destpos))) > 0) {
                                    imgOut.write(temp, 0, readlength);
                                    destpos += readlength;
                                }

                                Log.d("size comp", "httplength：" + httplength + ",destpos:" + destpos);
                                // A body shorter than the advertised length counts as a failure
                                // and is retried rather than decoded.
                                if (destpos < httplength) {
                                    throw new IOException("incomplete image data");
                                }
                                byte[] imgByte = imgOut.toByteArray();
                                c = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
                            }
                            MSGBox msg = new MSGBox();
                            if (c != null) {
                                // If another task saved the same file meanwhile, the bitmap is
                                // only delivered: no second write and no second memory entry.
                                if (!comfile.exists()) {
                                    BufferedOutputStream bos = new BufferedOutputStream(
                                            new FileOutputStream(fileName));
                                    boolean saved = false;
                                    try {
                                        // The extension picks the encoder. "png" in any case gives
                                        // PNG; anything else, including a name without a dot, is
                                        // written as JPEG at quality 100.
                                        String ext = fileName.substring(fileName.lastIndexOf('.') + 1);
                                        Log.d(TAG, "ext:" + ext);
                                        boolean written;
                                        if (ext.equalsIgnoreCase("png")) {
                                            written = c.compress(Bitmap.CompressFormat.PNG, 100, bos);
                                        } else {
                                            written = c.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                        }
                                        bos.flush();
                                        saved = written;
                                    } finally {
                                        closeQuietly(bos);
                                        // A write that threw or that compress refused is deleted,
                                        // so the next call downloads again instead of decoding a
                                        // broken file.
                                        if (!saved) {
                                            comfile.delete();
                                        }
                                    }
                                    // 将新下载的图片，放入缓存中去。
                                    addDrawable(c, url);
                                    Log.d("ImageShow", "imageCache.size = " + imageCache.size());

                                    // 执行listener，回调客户端显示方法的相关操作
                                    msg.bitmap = c;
                                    msg.listener = listener;
                                    msg.methord = URL_DOWNLOAD;
                                    msg.success = true;
                                    Message message = new Message();
                                    message.obj = msg;
                                    // Posted to handler so the listener runs on the handler's
                                    // thread rather than on the pool thread.
                                    handler.sendMessage(message);
                                } else {
                                    // 执行listener，回调客户端显示方法的相关操作
                                    msg.bitmap = c;
                                    msg.listener = listener;
                                    msg.methord = URL_DOWNLOAD;
                                    msg.success = true;
                                    Message message = new Message();
                                    message.obj = msg;
                                    handler.sendMessage(message);
                                }
                            }
                            times = 3;// 成功，结束循环

                        } catch (Exception e) {
                            e.printStackTrace();
                            times++;
                            // Only the third failure is reported, with a null bitmap and success
                            // false.
                            if (3 == times) {
                                // 执行listener，回调客户端显示方法的相关操作
                                MSGBox msg = new MSGBox();
                                msg.bitmap = null;
                                msg.listener = listener;
                                msg.methord = URL_DOWNLOAD;
                                msg.success = false;
                                Message message = new Message();
                                message.obj = msg;
                                handler.sendMessage(message);
                            }
                        } finally {
                            closeQuietly(is);
                            if (conn != null) {
                                conn.disconnect();
                            }
                        }
                    }

                }
            });
            System.gc();
        }
    }

    /**
     * Bound to the Looper of the thread that constructs the singleton, which is the thread that
     * first uses this class; listener calls for downloads run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MSGBox msgB = (MSGBox) msg.obj;
            msgB.listener.ShowImage(msgB.success, msgB.methord, msgB.bitmap);
        }
    };

    /**
     * Carries one download result from a pool thread to handler.
     */
    private class MSGBox {
        public boolean success;
        public DownImageListener listener;
        public Bitmap bitmap;
        public int methord;

    }

    /**
     * Null-tolerant close that ignores IOException, used in finally blocks so a close error cannot
     * replace the exception already in flight.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    public Bitmap createBitmap(InputStream is, String fileName) {

        // RGB_565 stores 2 bytes per pixel, half of ARGB_8888, so more bitmaps fit under the cache
        // limit.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 首先不加载图片,仅获取图片尺寸
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = true;

        Bitmap bitmap = null;
        if (null == fileName || fileName.equals("")) {
            bitmap = BitmapFactory.decodeStream(is, null, options);
            return bitmap;
        } else {
            // 此时返回的bitmap为null
            bitmap = BitmapFactory.decodeFile(fileName, options);
            // The factor is fixed at 6 whatever the dimensions read just before; a sample size
            // above 1 makes the decoder return a smaller bitmap than the stored image.
            options.inSampleSize = 6;
            // 按缩放比例重新加载图片
            options.inJustDecodeBounds = false;

            bitmap = BitmapFactory.decodeFile(fileName, options);

            return bitmap;
        }
    }

    /**
     * 图片缓存扔入HashMap中
     *
     * @param bitmap
     * @param fileName
     */
    public synchronized void addDrawable(Bitmap bitmap, String fileName) {
        if (null == bitmap)
            return;
        cache_drawable.addLast(fileName);
        byteSize += bitmap.getRowBytes() * bitmap.getHeight(); // 将加载的资源放入缓存列表中
        // 同时释放内存控件
        imageCache.put(fileName, bitmap);
        Log.d("addDrawable", "cache bytesize = " + byteSize);
        while (byteSize > IMAGE_CACHE_MAX_SIZE) {
            String name = cache_drawable.removeFirst();
            Bitmap b = imageCache.remove(name);
            // A key whose map entry is already gone subtracts nothing from byteSize.
            if (null != b) {
                byteSize -= b.getRowBytes() * b.getHeight();

                Log.w("", "释放内存：" + b.getRowBytes() * b.getHeight());
                System.gc();
            }
        }
        System.gc();
    }
}
