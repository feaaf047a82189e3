/*
 * Sends HTTP POST requests built from a RequestData and returns the response body as a string,
 * using an empty string on the POST path when no attempt succeeds. doRequest picks the path by
 * request method; the POST path tries MrConstants.MAIN_DOMAIN up to count times, then walks the
 * HttpDomainManager domain list. Each attempt opens one HttpURLConnection, writes a form-encoded
 * or multipart body, and reads the reply through getResponse. MAIN_DOMAIN is shared static state:
 * a fallback attempt overwrites it, so later requests start from the last domain tried.
 * getWebUrlWithParam separately builds a page link with a query string.
 */
package com.telbeno.sdk.utils;

import android.text.TextUtils;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.entity.request.RequestData;
import com.telbeno.sdk.httpmanager.HttpDomainManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * 网络操作工具类
 */
public class NetworkUtil {


    /**
     * 发起请求，只请求一次
     *
     * @param request
     * @return
     */
    public static String doRequest(RequestData request) {
        // One attempt on the main domain before the fallback domain list is used.
        return doRequest(request, 1);

    }

    /**
     * 按请求方式发起请求
     *
     * @param request
     * @param count 主域名的请求次数
     * @return
     */
    public static String doRequest(RequestData request, int count) {
        String requestMethod = request.getRequestMethod();
        String result = null;
        // Only the exact upper-case strings "POST" and "GET" match; any other method, including
        // null, returns an empty string without any network call.
        if ("POST".equals(requestMethod))
            result = doPostRequest(request, count);
        else if ("GET".equals(requestMethod))
            result = doGetRequest(request, count);
        else
            result = "";
        return result;
    }

    /**
     * post 请求的处理
     * @param request
     *          请求主体
     * @param count
     *          主域名的请求次数
     */
    private static String doPostRequest(RequestData request, int count) {
        String result = "";
        if (!TextUtils.isEmpty(MrConstants.MAIN_DOMAIN)) {
            // With count 3 and a server that answers 200 only on the second try, the loop stops
            // after two attempts; a count of 0 or less goes straight to the fallback domains.
            for (int i = 0;i < count;i++) {
                result = doPostRequest(request, MrConstants.MAIN_DOMAIN);
                if (!TextUtils.isEmpty(result)) {
                    break;
                }
            }
        }
        // Reached when the main domain is empty or every attempt on it gave an empty body, from a
        // non-200 reply or an exception.
        if (TextUtils.isEmpty(result)) {
            ArrayList<String> domainList = HttpDomainManager.getInstance().getDomainList();
            if (domainList != null && domainList.size() > 0) {
                for (int i = 0;i < domainList.size();i++) {
                    // 使用新的域名
                    MrConstants.MAIN_DOMAIN = domainList.get(i);
                    result = doPostRequest(request, MrConstants.MAIN_DOMAIN);
                    if (!TextUtils.isEmpty(result)) {
                        break;
                    }
                }
            }
        }
        return result;
    }

    private static String doPostRequest(RequestData request, String main_domain) {
        HttpURLConnection connection = null;
        DataOutputStream outputStream = null;
        OutputStream output = null;
        String requestUrl = main_domain + request.getRequestUrl();
        String data = request.getRequestParams();
        MrLogger.d("requestUrl : " + requestUrl);
        try {
            URL url = new URL(requestUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // Connect and read each time out after 30 seconds, and a timeout counts as an empty
            // result for this domain.
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setRequestMethod("POST");
            // Both branches send the same key=value&key=value string, either as-is or re-framed
            // into multipart parts.
            if (request.isUseBoundaryPost()) {
                // multipart 方式提交
                output = connection.getOutputStream();
                outputStream = new DataOutputStream(output);
                changeRequestBody(connection, outputStream, data);
            } else {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                output = connection.getOutputStream();
                outputStream = new DataOutputStream(output);
                outputStream.write(data.getBytes());
            }
            outputStream.flush();
            // getResponse performs the exchange and returns "" for any status other than 200.
            return getResponse(connection);
        } catch (Exception e) {
            // Any exception, such as a malformed URL or an IO failure, falls through to the
            // empty-string return, so the caller moves on to the next domain.
            e.printStackTrace();
        } finally {
            // Runs on every path, including after a successful return, so each attempt releases
            // its streams and connection.
            IoUtil.closeStream(output);
            IoUtil.closeStream(outputStream);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return "";
    }

    /**
     * 读取响应内容，响应码不是 200 时返回空串
     * @param connection
     */
    private static String getResponse(HttpURLConnection connection) {
        InputStream inputStream = null;
        String result = "";
        ByteArrayOutputStream bos = null;
        try {
            int responseCode = connection.getResponseCode();
            MrLogger.d("responseCode : " + responseCode);
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                bos = new ByteArrayOutputStream();
                int length = 0;
                byte[] buffer = new byte[1024];
                // read returns -1 at end of stream; bytes are collected first and decoded as UTF-8
                // once, so a multi-byte character split across two 1024-byte reads stays whole.
                while ((length = inputStream.read(buffer)) > 0) {
                    bos.write(buffer, 0, length);
                }
                result =  new String(bos.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.closeStream(inputStream);
            IoUtil.closeStream(bos);
        }
        return result;
    }

    /**
     * Each part opens with "--******\r\n", and the body closes with "--******--\r\n".
     */
    private static final String twoHyphens = "--";
    private static final String boundary = "******";
    private static final String end = "\r\n";

/**
 * 把 key=value&key=value 形式的参数拼成 multipart/form-data 格式写入输出流
 *
 * @param connection
 * @param outputStream
 * @param data
 */
private static void changeRequestBody(HttpURLConnection connection, DataOutputStream outputStream, String data) {
    try {
        connection.setUseCaches(false);
        connection.setRequestProperty("Connection", "Keep-alive");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

        StringBuilder paramSb = new StringBuilder();
        // With data "a=1&b=x=y" the parts are a with "1" and b with "x=y", because the split limit
        // of 2 keeps later '=' in the value; a pair with no '=' has no second element and throws,
        // which the caller's catch turns into an empty result.
        String[] params = data.split("&");
        for (String param : params) {
            String[] keyValue = param.split("=", 2);
            paramSb.append(twoHyphens)
                    .append(boundary)
                    .append(end)
                    .append("Content-Disposition: form-data; name=\"").append(keyValue[0]).append("\"").append(end)
                    .append("Content-Type: text/plain; charset=").append("UTF-8").append(end)
                    .append(end)
                    .append(keyValue[1]).append(end);
        }
        // The extra trailing "--" after the boundary marks the last part.
        paramSb.append(twoHyphens).append(boundary).append(twoHyphens)
                .append(end);
        outputStream.write(paramSb.toString().getBytes());
    } catch (IOException e) {
        e.printStackTrace();
    }
}


    /**
     * 获取带参数的网页链接
     * @param domain
     * @param webUrl
     * @param paramMap
     */
    public static String getWebUrlWithParam(String domain, String webUrl, Map<String, String> paramMap) {
        // With webUrl "page" and {a=1, b=2} the builder holds "page?a=1&b=2&" and the trailing '&'
        // is cut; with an empty map it ends in "?", so webUrl is returned unchanged. Keys and
        // values go in as given, in the map's iteration order.
        StringBuilder urlSb = new StringBuilder(webUrl);
        String url = webUrl;
        urlSb.append("?");
        Iterator<String> it = paramMap.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            String value = paramMap.get(key);
            urlSb.append(key).append("=").append(value).append("&");
        }
        String content = urlSb.toString();
        if (content.endsWith("&")) {
            url = urlSb.substring(0, content.lastIndexOf("&"));
        }
        MrLogger.d("getWebUrlWithParam url : " + url);
        return url;
    }

    private static String doGetRequest(RequestData request, int count) {
        return null;
    }
}
