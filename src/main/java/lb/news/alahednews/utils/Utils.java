/*
 * Static helpers for an Android news app: network checks, bitmap and byte array conversion, a
 * progress dialog, a time-window check, locale switching, form parts for OkHttp requests, and a
 * plain-text file cache. The methods keep no link to one another except through two static fields.
 * locale is stored by setLocale and applied later by setConfigChange. cacheDir is overwritten by
 * both path helpers, so the cache writer and reader share it.
 */
package lb.news.alahednews.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import lb.news.alahednews.R;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class Utils {

    /**
     * Holds the last resolved cache file, not a directory; each read or write call replaces it
     * before use.
     */
    private static File cacheDir;
    private static Locale locale;

    /**
     * Returns true only when an active network exists and reports connected or connecting.
     */
    public static boolean isConnectedOrConnecting(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    /**
     * Unlike the other checks, this scans every network rather than the active one, and only a
     * CONNECTED state counts, so a network that is still connecting gives false.
     */
    public static boolean isAnyNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();

        if (netInfo != null)
            for (int i = 0; i < netInfo.length; i++)
                if (netInfo[i].getState() == NetworkInfo.State.CONNECTED)
                    return true;
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        // Same rule as isConnectedOrConnecting: both CONNECTED and CONNECTING count as available.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return false;
        }
        return activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED || activeNetworkInfo.getState() == NetworkInfo.State.CONNECTING;
    }

    //TODO this call must be on a seperate thread
    public static boolean isSiteReachable() {
        // The host is resolved to an address first. Its text form is then resolved again, which
        // for a literal address needs no lookup, and the result is probed with a 2000 ms timeout;
        // any lookup or I/O failure gives false.
        boolean isReachable = false;
        try {
            //Convert URL into IP address (if possible).
            InetAddress ipv4Address1 = InetAddress.getByName(new URL("https://www.portal.example").getHost());

            InetAddress ipv4Address = InetAddress.getByName(ipv4Address1.getHostAddress());


            isReachable = ipv4Address.isReachable(2000);

        } catch (UnknownHostException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        if (!isReachable) {
            return false;
        }
        return true;
    }

    public static byte[] getPictureByteOfArray(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 0 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
        return stream.toByteArray();
    }

    public static Bitmap getBitmapFromByte(byte[] bytes) {
        // Returns null when the bytes do not decode to an image; a null array throws.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        // show runs before setContentView so the custom layout replaces the dialog's own content.
        // A BadTokenException, raised when the context's window can no longer host a dialog, is
        // ignored and setup continues.
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Returns the string "on" only when the current time falls strictly between the two HH:mm
     * times, all placed on today's date; null input, unparsable input or any other case gives
     * "off".
     */
    public static String calculateTime(Context context, String startDate, String endDate) {
        if (startDate == null)
            return "off";
        else if (endDate == null)
            return "off";

        // calendar filed
        Calendar mydate = Calendar.getInstance();
        // Today's date is copied onto each parsed time, because parsing "HH:mm" alone yields a
        // date in 1970.
        int year = mydate.get(Calendar.YEAR);
        int month = mydate.get(Calendar.MONTH);
        int day = mydate.get(Calendar.DAY_OF_MONTH);

        // calendar 1
        java.util.Date date1 = null;
        try {
            date1 = new SimpleDateFormat("HH:mm").parse(startDate);
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(date1);
            calendar1.set(year, month, day);

            //calendar2
            java.util.Date date2 = new SimpleDateFormat("HH:mm").parse(endDate);
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(date2);
            calendar2.set(year, month, day);

            //myTime
            String date3 = new SimpleDateFormat("HH:mm").format(mydate.getTime());
            java.util.Date date4 = new SimpleDateFormat("HH:mm").parse(date3);
            Calendar calendar3 = Calendar.getInstance();
            calendar3.setTime(date4);
            calendar3.set(year, month, day);
            Date d = calendar3.getTime();


            Log.e("TimePicker", "My time=" + d);
            Log.e("TimePicker", "calendar1=" + calendar1.getTime());
            Log.e("TimePicker", "calendar2=" + calendar2.getTime());
            Log.e("TimePicker", "year=" + year +
                    "month=" + month + "day=" + day);

            if (d.after(calendar1.getTime()) &&
                    d.before(calendar2.getTime()))
                return "on";

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "off";
    }

    /**
     * A null locale is stored but leaves the JVM default unchanged, which makes a later
     * setConfigChange do nothing.
     */
    public static void setLocale(Locale locale) {
        Utils.locale = locale;
        if (Utils.locale != null) {
            Locale.setDefault(locale);
        }
    }

    /**
     * Does nothing until setLocale has stored a non-null locale; it then pushes that locale into
     * the context's resource configuration.
     */
    public static void setConfigChange(Context context) {
        if (locale != null) {
            Locale.setDefault(locale);
            Configuration configuration = context.getResources().getConfiguration();
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            configuration.locale = locale;
            context.getResources().updateConfiguration(configuration, displayMetrics);
        }
    }

    public static RequestBody createPartFromString(String descriptionString) {
        // Wraps plain text as a request body with the multipart/form-data media type, for use as
        // one field of a multipart request.
        return RequestBody.create(MultipartBody.FORM, descriptionString);
    }

    //this method is used for writing the given text
    //to the cache file
    public static void writeCashe(Context context, String feed, String fileName) {
        FileWriter writer;
        try {
            // The file is opened without append, so each call replaces the whole cached text for
            // that name.
            writer = new FileWriter(cacheDirectoryContent(context, fileName));
            writer.write(feed);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string when the file is missing or unreadable, so callers cannot tell an
     * empty cache from a failed read.
     */
    public static String readCache(Context context, String fileName) {
        String jsonString = "";
        try {
            FileInputStream fileIn = new FileInputStream(getCacheDirectory(context, fileName));
            InputStreamReader InputRead = new InputStreamReader(fileIn);

            BufferedReader bufferedReader = new BufferedReader(InputRead);
            String readString = "";
            StringBuilder buffer = new StringBuilder();
            while ((readString = bufferedReader.readLine()) != null) {
                // readLine strips line terminators and nothing is put back, so multi-line text
                // comes back joined into one line.
                buffer.append(readString);
            }

            fileIn.close();
            jsonString = buffer.toString();


        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    private static File cacheDirectoryContent(Context context, String filename) {
        String storageState = Environment.getExternalStorageState();

        // External app storage is used when mounted, otherwise internal storage. Write and read
        // find the same file only if this state is the same at both calls.
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            // We can read and write the media

            cacheDir = new File(context
                    .getExternalFilesDir(""), filename);
        } else {
            cacheDir = new File(context.getFilesDir(), filename);
        }
        return cacheDir;
    }

    /**
     * Computes the same path as cacheDirectoryContent; readCache uses this one and writeCashe uses
     * the other.
     */
    private static File getCacheDirectory(Context context, String filename) {
        String storageState = Environment.getExternalStorageState();

        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            // We can read and write the media

            cacheDir = new File(context
                    .getExternalFilesDir(""), filename);
        } else {
            cacheDir = new File(context.getFilesDir(), filename);
        }
        return cacheDir;
    }

}
