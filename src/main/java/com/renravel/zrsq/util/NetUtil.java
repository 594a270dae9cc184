/*
 * Sends a GET request on a new thread and reads the reply as "code---value". The code selects
 * which LaunchActivity field or method receives the value: download size, version or config.
 * Non-200 replies and any exception show a network-error toast and log the same text.
 * streamToString reads the whole body into one string. The LaunchActivity callbacks run on the
 * worker thread, not the UI thread.
 */
package com.renravel.zrsq.util;

import com.renravel.zrsq.LaunchActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtil {
    //get请求，返回http
    public static void httpGet(final String urlStr) {
        // Each call starts its own thread, so concurrent calls can finish and dispatch in any
        // order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlConn = null;
                try {
                    //新建一个URL对象
                    ComUtil.log("httpGet===" + urlStr);
                    URL url = new URL(urlStr);
                    //打开一个HttpURLConnection连接
                    urlConn = (HttpURLConnection) url.openConnection();
                    //设置连接超时时间
                    urlConn.setConnectTimeout(20 * 1000);
                    //设置读取超时时间
                    urlConn.setReadTimeout(20 * 1000);
                    //设置获取数据源，不使用缓存
                    urlConn.setUseCaches(false);
                    //设置请求方式
                    urlConn.setRequestMethod("GET");
                    //设置返回结果格式
                    urlConn.setRequestProperty("Content-Type", "application/json");
                    //保持连接
                    urlConn.addRequestProperty("Connection", "Keep-Alive");
                    //连接网络
                    urlConn.connect();
                    //判断是否连接成功
                    if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = urlConn.getInputStream();
                        String strResult = streamToString(inputStream);
                        ComUtil.log("gamexx_strResult" + strResult);
                        // "2---abc" splits into ["2", "abc"], and strs[0] is compared with the
                        // protocol constants. A body without "---", a non-numeric code or a null
                        // body throws here or in the checks below. The catch block then reports it
                        // as a network failure. A code that matches no constant is ignored.
                        String[] strs = strResult.split("---");//解析数据
                        if (Integer.parseInt(strs[0]) == LaunchActivity.PROTOCOL_DOWNLOAD_SIZE) {//zip_size
                            // Stored in a static field, where the UI can read it from another
                            // thread.
                            LaunchActivity.m_update_total_size = Integer.parseInt(strs[1]);
                            ComUtil.log("m_update_total_size   " + LaunchActivity.m_update_total_size);
                        } else if (Integer.parseInt(strs[0]) == LaunchActivity.PROTOCOL_VERSION) {//useVersion
                            LaunchActivity.instance.preloadWithVersion(strs[1]);
                        } else if (Integer.parseInt(strs[0]) == LaunchActivity.PROTOCOL_CONFIG) {
                            LaunchActivity.instance.getConfigSuccess(strs[1]);//配置文件
                        }

                        urlConn.disconnect();

                    } else {
                        //返回错误码
                        ComUtil.showToast("网络不通，请检测网络，再重启应用:code", 10);
                        ComUtil.log("网络不通，请检测网络，再重启应用:code");
                    }
                } catch (Exception e) {
                    // The value 10 is passed straight to Toast.makeText as its duration.
                    ComUtil.showToast("网络不通，请检测网络，再重启应用:-1", 10);
                    ComUtil.log("网络不通，请检测网络，再重启应用:-1");
                } finally {
                    if (urlConn != null) urlConn.disconnect();
                }
            }
        }).start();
    }

    //把流转换为字符串
    public static String streamToString(InputStream is) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Reads in 1024-byte chunks until read returns -1, then decodes the whole body at
            // once. That keeps multi-byte characters from being split across chunks.
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.close();
            is.close();
            // The bytes are decoded with the platform default charset.
            return new String(baos.toByteArray());
        } catch (Exception e) {
            ComUtil.showToast("网络不通，请检测网络，再重启应用:-1", 10);
            ComUtil.log("网络不通，请检测网络，再重启应用:-1");
            // Returning null makes the caller's split throw, which its catch then handles.
            return null;
        }
    }


}
