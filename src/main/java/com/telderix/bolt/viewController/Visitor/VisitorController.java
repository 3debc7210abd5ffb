/*
 * Keeps one process-wide VisitCounter. It is loaded from shared preferences as JSON on first use
 * and written back after every change. Callers get the singleton from getInstance, then bump the
 * count, mark the counter as commented, or reset it. Each of these changes the shared counter in
 * memory and then saves it under the same key.
 */
package com.telderix.bolt.viewController.Visitor;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.telderix.bolt.util.ProcessUtil;
import com.telderix.bolt.util.SPUtils;

public class VisitorController {
    private static final String LAST_VISIT = "visit_counter_time" ;

    private VisitCounter visitCounter ;
    private static VisitorController instance ;

    /**
     * If the stored JSON parses to null, a new counter starts at the current time with zero
     * visits.
     */
    private VisitorController(Context context) {
        Gson gson = new Gson() ;
        String json = (String) SPUtils.get(context, LAST_VISIT, "");
        VisitCounter result = gson.fromJson(json, VisitCounter.class);
        if (result != null) {
            visitCounter = result;
        } else {
            long ts = System.currentTimeMillis();
            visitCounter = new VisitCounter(ts, 0);
        }
    }

    /**
     * The Context is only read on the first call. Later calls return the cached instance and
     * ignore the argument.
     */
    public static VisitorController getInstance(Context context) {
        if (instance == null) {
            instance = new VisitorController(context);
        }
        return instance ;
    }

    public VisitCounter getVisitCounter() {
        return visitCounter;
    }

    public void upDateVisitCount(Context context){
        final String procName = ProcessUtil.getProcessName() ;
        final String pkgName = context.getPackageName() ;

        // Counts only in the process whose name equals the package name, so the app's other
        // processes add no visits. The timestamp is left alone, so isMorethan3days measures from
        // when the counter was created or last reset.
        if (procName != null && procName.equals(pkgName)) {
            Log.d("updater counter", visitCounter.getCount() + "+1");
            int c = visitCounter.getCount() + 1;
            visitCounter.setVisitCount(c);
            saveVisitCountToLocal(visitCounter, context);
        }
    }

    public void setNeverShowAgain(Context context) {
        visitCounter.setCommented(true);
        saveVisitCountToLocal(visitCounter, context);
    }

    private void saveVisitCountToLocal(VisitCounter counter, Context context) {
        String json = new Gson().toJson(counter);
        Context ctx = context.getApplicationContext();
        SPUtils.put(ctx, LAST_VISIT, json);
    }

    /**
     * Returns the counter to its starting state (zero visits, not commented, timestamp now) and
     * saves it.
     */
    public void reset(Context context) {
        visitCounter.setVisitCount(0);
        visitCounter.setCommented(false);
        visitCounter.setLastVisitTimeStamp(System.currentTimeMillis());
        saveVisitCountToLocal(visitCounter, context);
    }

}
