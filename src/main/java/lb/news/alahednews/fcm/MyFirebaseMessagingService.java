/*
 * Turns each incoming push message's data map into a system notification, and registers refreshed
 * device tokens with the backend. onMessageReceived passes the data to sendNotification.
 * sendNotification splits the slash-separated detail field, formats its time, and builds an intent
 * for inNewsActivity. It then optionally downloads a picture and posts a notification that opens
 * either the article or an external link. On Android O and later it creates the channel and group
 * before posting. onNewToken sends the token as a multipart register request.
 */
package lb.news.alahednews.fcm;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import lb.news.alahednews.Controller.RestManager;
import lb.news.alahednews.MainActivity;
import lb.news.alahednews.Model.model;
import lb.news.alahednews.R;
import lb.news.alahednews.ui.inNewsActivity;
import lb.news.alahednews.utils.Utils;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    final Random random = new Random();
    int diceRoll = random.nextInt(500000)+1;

    public static String tokenURL="https://news-site.example/apiV2/tokeninsert.php";

    String GROUP_KEY_ALAHEDNEWS = "lb.news.alahednews.fcm.ALAHEDNEWS";
    String GROUP_KEY_WORK_EMAIL = "lb.news.alahednews.fcm.WORK_EMAIL";
    String CHANNEL_ID = MainActivity.CHANNEL_ID;

    SharedPreferences sharedPref;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("DevUser1","Create");
    }

    public static final String DISPLAY_MESSAGE_ACTION ="Alahednews Notification";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Only the data payload is read; any notification fields in the message are not used.
        sendNotification(remoteMessage.getData());
    }
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token is wrapped as a request body part and posted asynchronously. Only a successful
        // response is logged.
        RequestBody regid = Utils.createPartFromString(token);
        Map<String, RequestBody> map = new HashMap<>();
        map.put("regId", regid);
        new RestManager()
                .getNewsService(this, "https://www.news-site.example/")
                .register(map).enqueue(new Callback<model>() {
            @Override
            public void onResponse(Call<model> call, Response<model> response) {
                if (response.isSuccessful()) {
                    Log.e("registerid", "onResponse: "+  true );
                }
            }
            @Override
            public void onFailure(Call<model> call, Throwable t) {

            }
        });
    }

    private void sendNotification(Map<String,String> data) {
        Intent intent = new Intent(this, inNewsActivity.class);
        // If inNewsActivity is already in the task, the activities above it are closed, so the
        // article opens at the top of that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String details = data.get("detail");
        // take_link decides further down whether the notification opens an external link or the
        // article screen.
        String take_link = data.get("take_link");

        // detail holds: message/id/?/model/unix seconds
        String[] detailFields = details.split("/");
        // Example: detail "Hi/42/x/article/3600" gives message Hi, id 42, model article and 3600
        // seconds. That becomes 3,600,000 ms for Date and is shown as HH:mm in the device's
        // default time zone. A detail with fewer than five fields throws here.
        long unix_seconds = Long.parseLong(detailFields[4]);

        Date date = new java.util.Date(unix_seconds*1000L);

        String modifiedDate = new SimpleDateFormat("HH:mm").format(date);

        // notificationId (0 to 99) is both the PendingIntent request code and the notification id.
        // Two pushes that draw the same notificationId replace each other, and FLAG_UPDATE_CURRENT
        // overwrites the earlier intent's extras.
        int notificationId = (int) (Math.random() * 100);

        intent.putExtra("id", detailFields[1]);
        // cid is fixed at "-1" and ids is null, so the intent carries only this article's id,
        // model, time and message.
        intent.putExtra("cid", "-1");
        intent.putExtra("share","1");
        intent.putExtra("model", detailFields[3]);
        intent.putExtra("time", modifiedDate);
        intent.putStringArrayListExtra("ids", null);
        intent.putExtra("message", detailFields[0]);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String groupId = MainActivity.GROUP_ID;
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating the channel again with the same id on later
        // pushes does not reset its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;

            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
                    "Alahednews Channel", importance);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationManager.createNotificationChannelGroup(new NotificationChannelGroup(groupId, "Alahednews Group"));
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // The bundled logo is the large icon unless picture_url is given and downloads. An
        // IOException during the download keeps the logo.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logowebnoti2, options);
        try {
            String imageUrl = data.get("picture_url");
            if (imageUrl != null && !"".equals(imageUrl)) {
                URL url = new URL(imageUrl);
                // try-with-resources closes the picture stream once it has been decoded.
                try (InputStream picture = url.openConnection().getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(picture);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // With take_link "1", both a tap and the action button open the link URL through
        // ACTION_VIEW instead of inNewsActivity.
        if (take_link.equals("1")) {

            String url = data.get("link");
            Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

            // FLAG_ONE_SHOT lets this PendingIntent fire only once, so a tap and the button cannot
            // both use it.
            PendingIntent linkIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, CHANNEL_ID).setContentTitle(data.get("title"))
                            .setContentText(detailFields[0])
                            .setContentIntent(linkIntent)
                            .setAutoCancel(true)
                            .setLargeIcon(bitmap)
                            .setSmallIcon(R.drawable.logowebnoti2)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(detailFields[0]))
                            .addAction(R.drawable.logowebred, getString(R.string.snooze),
                                    linkIntent);

            notificationManager.notify(notificationId /* ID of notification */, notificationBuilder.build());
        } else {
            // Otherwise a tap opens inNewsActivity with the extras set above, through the
            // PendingIntent keyed by notificationId.
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, CHANNEL_ID).setContentTitle(data.get("title"))
                            .setContentText(detailFields[0])
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true)
                            .setLargeIcon(bitmap)
                            .setSmallIcon(R.drawable.logowebnoti2)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(detailFields[0]));

            notificationManager.notify(notificationId /* ID of notification */, notificationBuilder.build());
        }
    }

    /**
     * Grouped variant that posts the built notification twice, under ids notificationId and
     * notificationId + 1, on channel "channel_id" in GROUP_KEY_ALAHEDNEWS.
     */
    private void sendNotificationForegroundBackgroundOriginal(Map<String,String> data) {
        Intent intent = new Intent(this, inNewsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String details = data.get("detail");

            Log.e("sendnotificationj", "sendNotification: "+details);

            String[] detailFields = details.split("/");



        Log.e("messageimportance", "messageimportance= "+detailFields[0]+"1111:");

        // Parses the same five-field detail layout as sendNotification, so the same example
        // applies.
        long unix_seconds = Long.parseLong(detailFields[4]);
        Date date = new java.util.Date(unix_seconds*1000L);
        String modifiedDate = new SimpleDateFormat("HH:mm").format(date);
        // Same 0 to 99 range as sendNotification, and the value also serves as the PendingIntent
        // request code.
        int notificationId = (int) (Math.random() * 100);
        intent.putExtra("id", detailFields[1]);
        intent.putExtra("cid", "-1");
        intent.putExtra("share","1");
        intent.putExtra("model", detailFields[3]);
        intent.putExtra("time", modifiedDate);
        intent.putStringArrayListExtra("ids", null);
        intent.putExtra("message", detailFields[0]+"111:");


        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationCompat.InboxStyle groupSummary = new NotificationCompat.InboxStyle();

        new NotificationCompat.Builder(this, "channel_id")
                .setContentTitle("AlahedNews5555")
                .setContentText("AlahednewsContent11")
                .setGroupSummary(true)
                .setGroup(GROUP_KEY_ALAHEDNEWS)
                .setStyle(groupSummary)
                .setContentIntent(pendingIntent);


        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_details);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "channel_id").setContentTitle(data.get("title"))
                        .setContentText(detailFields[0]+"222:")
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentIntent(pendingIntent)
                        .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                        .setGroup(GROUP_KEY_ALAHEDNEWS)
                        .setSmallIcon(R.drawable.logowebnoti2)
                        ;
        groupSummary.setBigContentTitle("Enter Content Text"+"11");

        // The inbox style stays only if no picture loads. A successful download below replaces it
        // with BigPictureStyle, whose summary text is the whole unsplit detail string.
        notificationBuilder.setStyle(groupSummary);
        contentView.setTextViewText(R.id.lblMessage, modifiedDate+"  "+detailFields[0]+"333:");
        try {
            String imageUrl = data.get("picture_url");
            if (imageUrl != null && !"".equals(imageUrl)) {
                URL url = new URL(imageUrl);
                Bitmap bitmap = BitmapFactory.decodeStream(url.openConnection()
                        .getInputStream());
                notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(data.get("detail")));

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getApplicationContext());
        notificationManagerCompat.notify(notificationId /* ID of notification */, notificationBuilder.build());
        notificationManagerCompat.notify(notificationId+1 /* ID of notification */, notificationBuilder.build());


    }

}
