/*
 * Started service that reads verses aloud with Android TextToSpeech and shows an ongoing
 * notification with a stop button. startPlayback stores the callback in a static field and sends
 * the list in a PLAY intent, and sendPause sends PAUSE; onStartCommand routes these to speakVerses
 * and stopPlayback. The engine and callback are static, shared with isSpeaking and with the
 * PlaybackMonitor thread started for each notification. The monitor reports when speech starts and
 * removes the notification when it ends.
 */
package br.com.cysarel.biblialib.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import br.com.cysarel.biblialib.model.Livro;
import br.com.cysarel.biblialib.model.Versiculo;
import br.com.cysarel.biblialib.util.AnalyticsHelper;

import com.jsm.publicdomainbible.bso.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VerseListen extends Service {
    /**
     * Created by onCreate and set to null by onDestroy or when speakVerses stops running speech;
     * isSpeaking reports false while it is null.
     */
    private static TextToSpeech textToSpeech;
    private RemoteViews notificationView;
    private List<Versiculo> verses;
    /**
     * Set by startPlayback before its intent is sent and cleared by onDestroy. stopPlayback and
     * PlaybackMonitor call it without checking for null, so a callback must have been given first.
     */
    private static PlaybackListener playbackCallback;

    public VerseListen(){
        initialize();
    }

    public static void sendPause(Context ctx){
        Intent intent =new Intent(ctx, VerseListen.class);
        intent.setAction("br.com.cysarel.biblialib.services.action.VerseListen.PAUSE");
        ctx.startService(intent);
    }

    public static void startPlayback(Context ctx, List<Versiculo> verses, PlaybackListener callback){
        playbackCallback =callback;
        Intent intent =new Intent(ctx,VerseListen.class);
        intent.setAction("br.com.cysarel.biblialib.services.action.VerseListen.PLAY");
        // The list must really be an ArrayList, or this cast throws ClassCastException before
        // anything is sent.
        intent.putExtra("br.com.cysarel.biblialib.services.action.VerseListen.VERSES", (ArrayList<Versiculo>) verses);
        ctx.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new VerseBinder(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try{
            // Engine setup is asynchronous; the default locale is applied only when setup doesn't
            // report ERROR.
            textToSpeech =new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if(status!=TextToSpeech.ERROR)textToSpeech.setLanguage(Locale.getDefault());
                }
            });
        }catch(Exception ex){
            // On failure the field keeps its earlier value, which may be null.
            Log.e(getClass().getSimpleName(),ex.getMessage(),ex);
        }
    }

    @Override
    public void onDestroy() {
        if(textToSpeech!=null){
            // Speech is stopped before shutdown releases the engine, and the field is cleared so
            // isSpeaking falls back to false.
            textToSpeech.stop();;
            textToSpeech.shutdown();
            textToSpeech =null;
        }
        playbackCallback=null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent does nothing.
        if(intent!=null){
            String action = intent.getAction();
            try {
                // A null action makes this switch throw NullPointerException, which the catch
                // below logs.
                switch (action){
                    case "br.com.cysarel.biblialib.services.action.VerseListen.PLAY":
                        verses = intent.getParcelableArrayListExtra("br.com.cysarel.biblialib.services.action.VerseListen.VERSES");
                        // A missing or empty list is ignored; this also keeps speakVerses from
                        // reading element 0 of an empty list.
                        if (verses!=null && !verses.isEmpty()) {
                            speakVerses(verses);

                        }
                        break;
                    case "br.com.cysarel.biblialib.services.action.VerseListen.PAUSE":
                        stopPlayback();
                        break;

                }
            }catch(Exception ex){
                Log.e(getClass().getSimpleName(),ex.getMessage(),ex);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Posts notification id 1, the id cancelNotification removes. For book "Genesis" and chapter 3
     * the text is "Genesis", the capitulo string, "3." and two line breaks. Each call also logs an
     * analytics event and starts one more PlaybackMonitor.
     */
    private void showNotification(Livro livro, int chapterNumber){
        String notificationText = livro.getFullName()+" "+getString(R.string.capitulo)+" "+chapterNumber+".\n\n";
        notificationView = new RemoteViews(this.getPackageName(),R.layout.nofification_play_verses);
        Intent intent = new Intent(this,VerseListen.class);
        intent.setAction("br.com.cysarel.biblialib.services.action.VerseListen.PAUSE");
        // onStartCommand dispatches on the action set above, not on this extra.
        intent.putExtra("br.com.cysarel.biblialib.services.action.VerseListen.ACTION", "br.com.cysarel.biblialib.services.action.VerseListen.PAUSE");
        PendingIntent pending=PendingIntent.getService(this,1,intent,0);
        // The stop button delivers PAUSE back to this service through onStartCommand.
        notificationView.setOnClickPendingIntent(R.id.btStop,pending);
        notificationView.setTextViewText(R.id.tvText,notificationText);
        notificationView.setTextViewText(R.id.tvTitle,getString(com.firebase.ui.auth.R.string.app_name));
        String channelName = getString(com.firebase.ui.auth.R.string.app_name);
        // From Android O on, a notification must name an existing channel, so "VERSE_PLAY" is
        // created before notify; older versions take the compat builder.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("VERSE_PLAY", channelName, NotificationManager.IMPORTANCE_DEFAULT);

            notificationChannel.setLightColor(Color.GREEN);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            Notification.Builder notificationBuilder = new Notification.Builder(this, "VERSE_PLAY");
            Notification notification = notificationBuilder.setContentTitle(getResources().getString(com.firebase.ui.auth.R.string.app_name))
                    .setContentText(notificationText)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setCustomContentView(notificationView)
                    .setOngoing(true)
                    .setChannelId("VERSE_PLAY")
                    .build();


            mNotificationManager.createNotificationChannel(notificationChannel);
            mNotificationManager.notify(1, notification);
        } else {
            NotificationCompat.Builder notificationCompatBuilder = new NotificationCompat.Builder(this, "VERSE_PLAY");
            Notification notification = notificationCompatBuilder.setContentTitle(getResources().getString(com.firebase.ui.auth.R.string.app_name))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setCustomContentView(notificationView)
                    .setOngoing(true)
                    .setChannelId("VERSE_PLAY")
                    .build();

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            notificationManager.notify(1, notification);
        }
        AnalyticsHelper.trackEvent(this);
        new PlaybackMonitor().start();
    }

    /**
     * All verses are assumed to share the book and chapter of the first one. If speech is already
     * running, this call stops and shuts down the engine and removes the notification instead of
     * queueing; the next call makes a new engine.
     */
    private void speakVerses(List<Versiculo> verses){
        Livro livro = verses.get(0).getBook();
        int chapterNumber = verses.get(0).getChapter();
        try {
            // After speech was stopped here, the field is null; initialize then runs onCreate
            // again to make a new engine.
            if(textToSpeech ==null)initialize();
            if(textToSpeech.isSpeaking()){
                textToSpeech.stop();
                textToSpeech.shutdown();
                textToSpeech = null;
                cancelNotification();
            }else{
                for(Versiculo versiculo:verses){
                    // Verse 1 is prefixed with the book, the capitulo string and the chapter
                    // number, announcing the chapter once.
                    if(versiculo.getVerse()==1){
                        String text = livro.getFullName()+" "+getString(R.string.capitulo)+" "+chapterNumber+".";
                        text+=versiculo.getText();
                        // QUEUE_ADD keeps the verses in list order behind anything already queued.
                        textToSpeech.speak(text,TextToSpeech.QUEUE_ADD,null);
                    }else{
                        textToSpeech.speak(versiculo.getText(),TextToSpeech.QUEUE_ADD,null);
                    }
                }
                showNotification(livro, chapterNumber);
            }
        }catch (Exception ex){
         // Any failure, such as a null engine, is logged and shown to the user as a toast.
         Log.i("LOG","Erro"+ex.getCause());
            Toast.makeText(this, "Not supported.", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Static, so callers can query it without binding; false when there is no engine.
     */
    public static boolean isSpeaking(){
        if(textToSpeech ==null)return false;
        return textToSpeech.isSpeaking();
    }

    /**
     * Receives textToSpeech.isSpeaking() at the time of the call: true when the monitor sees
     * speech begin, false after its timeout or after a pause.
     */
    public interface PlaybackListener{
        void onPlaybackChanged(boolean started);
    }

    /**
     * Makes the engine as onCreate does. The constructor calls it before the service has a
     * context, when there is nothing to make it with yet.
     */
    private void initialize(){
        if(getBaseContext()!=null)onCreate();
    }

    /**
     * Removes notification id 1 posted by showNotification, on either Android branch; failures are
     * only logged.
     */
    private void cancelNotification(){
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(1);
            }else{
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
                notificationManager.cancel(1);
            }
        }catch (Exception ex){
            Log.e(getClass().getSimpleName(),ex.getMessage(),ex);
        }

    }

    /**
     * Acts only while speech is running. Unlike speakVerses, it keeps the engine, so the next PLAY
     * reuses it.
     */
    private void stopPlayback(){
        if(textToSpeech !=null){
            if(textToSpeech.isSpeaking()){
                textToSpeech.stop();
                playbackCallback.onPlaybackChanged(textToSpeech.isSpeaking());
                cancelNotification();
            }
        }
    }

    /**
     * Polls once a second. It waits for speech to begin and reports it, then waits for speech to
     * end and clears the notification. The first loop gives up after ten seconds without speech.
     */
    private class PlaybackMonitor extends Thread{

        @Override
        public void run() {
            // Its own references: onDestroy clears the static ones while this thread may still poll.
            final TextToSpeech textToSpeech = VerseListen.textToSpeech;
            final PlaybackListener playbackCallback = VerseListen.playbackCallback;
            int waited = 0;

            if(textToSpeech !=null){
                // waited counts the checks: after ten sleeps the eleventh check sees waited at 10
                // and ends the loop.
                while (!textToSpeech.isSpeaking() && waited++ < 10) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        Log.e(getClass().getSimpleName(),e.getMessage(),e);
                    }
                }
                // Tells the caller whether speech began within the wait.
                playbackCallback.onPlaybackChanged(textToSpeech.isSpeaking());
                // After a timeout this loop is skipped, and the notification is removed at once.
                while (textToSpeech.isSpeaking()) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        Log.e(getClass().getSimpleName(),e.getMessage(),e);
                    }
                }
                cancelNotification();
            }

        }
    }
}
