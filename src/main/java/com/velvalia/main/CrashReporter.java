package com.velvalia.main;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * This class is used to catch unhandled exception, write it to a log file
 * and report it to server, then pass it on to the previous default handler.
 * */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
    
    private String tag = CrashReporter.class.getSimpleName();
    
    private Context context;
    
    /**
     * File path for storing crash log
     */
    private String logDir;
    
    /**
     * Server address which can get crash log
     */
    private String serverUrl;
    
     /**
     *  the default uncaught exception handler 
     *  */
    private Thread.UncaughtExceptionHandler defaultHandler;
     /**
     *  used to store device info and package info 
     *  */
    private Map<String, String> info = new HashMap<String, String>();
    
    
    public CrashReporter(Context context, String logDir, String serverUrl) {
        this.context = context;
        this.logDir = logDir;
        this.serverUrl = serverUrl;
        // Read once here, so the handler that was default at construction gets the exception last;
        // uncaughtException assumes it is non-null.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }
    
    /**
     * append log data to a file in logDir
     * 
     * @param strInfo
     *            log data
     * @param keyword
     *            name of the log file
     * */
    private void writeLog(String strInfo,String keyword){
        try {
            long timestamp = System.currentTimeMillis();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            String curTime = simpleDateFormat.format(new Date(timestamp));
                   
            // Each entry starts with a newline and a time header; the writer opens in append mode,
            // so earlier crashes stay in the file.
            String tail = "\n=== " + curTime +" ===";
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(logDir + "/" + keyword, true));
            bufferedWriter.write(tail);
            bufferedWriter.write(strInfo);
            bufferedWriter.flush();
            bufferedWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * collect package version and build info
     * 
     * @param context
     * */
    public void collectPackageInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing version name is stored as the text "null".
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                info.put("versionName", versionName);
                info.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(tag, "an error occured when collect package info", e);
        }
        // Copies every static field of Build by reflection; a field that fails, such as a null
        // value, is logged and skipped.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                info.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                Log.e(tag, "an error occured when collect crash info", e);
            }
        }
    }
    
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Collected at crash time into the same map, so a second crash in this process overwrites
        // the same keys.
        collectPackageInfo(context);
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : info.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }
                
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // Each cause is printed again on its own, in addition to the "Caused by" part that
        // printStackTrace already writes.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);

        /* write debug log to log file */
        if(logDir!=null){
            writeLog(sb.toString(), "stack.trace");
        }
        
        /* send debug log to server */
        if(serverUrl!=null){
            // Runs synchronously on the crashing thread; the default handler is called only after
            // the request returns or fails.
            postReport(sb.toString(),"stack.trace");
            }
        
        defaultHandler.uncaughtException(thread, ex);
    }
    
    private void postReport(String strInfo,String keyword) {
        // Sends a form-encoded POST with the fields "filename" and "stacktrace"; any exception is
        // printed and otherwise ignored.
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(serverUrl);
               
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValuePair nvp;
        nvp = new BasicNameValuePair("filename",keyword);
        params.add(nvp);
        nvp = new BasicNameValuePair("stacktrace", strInfo );
        params.add(nvp);
        try {
            HttpEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
            httpPost.setEntity(entity);
            httpClient.execute(httpPost);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
