/*
 * Process-wide lazy holder for one AppManager. The first getManager call builds it from the
 * application context, or from the given context if that is null, and later calls return the same
 * instance under the instance lock.
 */
package gotit;

import android.content.Context;

public class ManagerLocator {

    public static ManagerLocator INSTANCE = new ManagerLocator();

    public static AppManager getManager(Context service) {
        return INSTANCE.getOrCreateManager(service);
    }

    public AppManager manager = null;

    public final synchronized AppManager getOrCreateManager(Context ctx) {
        if(manager == null) {
            Context c = ctx.getApplicationContext()!=null? ctx.getApplicationContext() : ctx;
            manager = new AppManager(c);
        }
        return manager;
    }

}
