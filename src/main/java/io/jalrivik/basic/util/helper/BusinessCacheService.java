/*
 * Started (never bound) Android service that periodically runs business caching. On creation it
 * reads the period from resources, works out how long remains since the last recorded run, and
 * schedules a Timer at that fixed rate. Each timer tick is handed to a Handler, which stores the
 * current time as the last run time and then launches BusinessCachingAsyncTask with the shared
 * Realm and date helper. Destroying the service cancels the timer.
 */
package io.jalrivik.basic.util.helper;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import io.jalrivik.basic.R;
import io.jalrivik.basic.async.task.BusinessCachingAsyncTask;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.cache.RealmDbConfiguration;
import io.realm.Realm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class BusinessCacheService extends Service {

    private static String LOG_ACTIVITY = BusinessCacheService.class.getName();
    public int timePeriod;
    private Timer mTimer = null;
    private Context activity;
    private Realm realm;
    private RealmDbConfiguration realmDbConfiguration;
    private BusinessCacheDateAccessHelper businessCacheDateAccessHelper;
    /**
     * Created while the service object is constructed, which for a Service is on the main thread,
     * so posting to it moves each tick off the Timer thread before the async task is started.
     */
    private Handler mHandler = new Handler();
    /**
     * The same pattern both writes the last-run time in the timer task and parses it back in
     * getTimeDelay, so the two must stay identical.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * Returns null, so the service cannot be bound and runs only when started.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        activity = getApplicationContext();
        businessCacheDateAccessHelper = new BusinessCacheDateAccessHelper(activity);

        realmDbConfiguration = new RealmDbConfiguration();

        realm = RealmDbConfiguration.getRealm(activity);

        // Treated as seconds; it is multiplied by 1000 to get the Timer period in milliseconds.
        timePeriod = getResources().getInteger(R.integer.app_caching_scheduler_period);

        if(mTimer != null) {
            mTimer.cancel();
        } else {
            mTimer = new Timer();
        }

        long delay = getTimeDelay(activity);

        // Timer rejects negative delays, so an overdue run is clamped to start at once. For a
        // period of 60, the repeat interval is 60000 ms.
        mTimer.scheduleAtFixedRate(new TimeDisplayTimerTask(), delay > 0 ? delay : 0, timePeriod * 1000);
    }

    @Override
    public void onDestroy() {
        if(mTimer != null) mTimer.cancel();
    }

    /**
     * Returns the milliseconds left until one full period has passed since the last recorded run.
     * It is 0 when no run was recorded, the full period when the stored time cannot be parsed, and
     * negative when a run is overdue.
     */
    private long getTimeDelay(Context context){
        long presentTimeInMillis = 0;
        long lastSavedTimeInMillis = 0;
        long intervalTime  = 0;
        long delay = 0;

        String lastSevedTime = ContextHelper.getLastServiceRunningTime(context);
        // An empty stored time means no earlier run, so caching starts immediately.
        if(lastSevedTime.equals("")) return 0;
        try{
            Date SavedDate = sdf.parse(lastSevedTime);
            lastSavedTimeInMillis = SavedDate.getTime();
            presentTimeInMillis = System.currentTimeMillis();
            intervalTime = presentTimeInMillis - lastSavedTimeInMillis;
        } catch(ParseException e){
            intervalTime = 0;
        }

        // Same resource and same ×1000 scaling as the Timer period, so the delay and the period
        // agree.
        int minutes = getResources().getInteger(R.integer.app_caching_scheduler_period);
        // Example: period 60 and last run 45000 ms ago give 60000 - 45000 = 15000 ms. A last run
        // 90 s ago gives -30000, which onCreate clamps to 0.
        delay = (minutes * 1000) - intervalTime;

        return delay;
    }

    class TimeDisplayTimerTask extends TimerTask {
        @Override
        public void run() {

            // run on the main thread
            mHandler.post(new Runnable() {

                @Override
                public void run() {

                    // The time is saved before the task starts, so a restart of the service
                    // measures its delay from this tick.
                    String dateTmp = sdf.format(new Date());
                    ContextHelper.lastServiceRunningTime(activity,dateTmp);

                    new BusinessCachingAsyncTask(activity, businessCacheDateAccessHelper,realm).execute("");
                }
            });
        }
    }
}
