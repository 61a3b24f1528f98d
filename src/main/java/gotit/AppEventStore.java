/*
 * Groups events into one store object per key, creating a store on first use from objects built
 * with the Facebook SDK's application context, and supports adding single events or merging a
 * batch walked key by key. Every public method is synchronized on the instance, so the nested
 * calls into getOrCreateStore reenter the same lock.
 */
package gotit;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.util.HashMap;
import java.util.Set;

public class AppEventStore
{
    public final HashMap<lc1, yc1> stores = new HashMap<>();

    public synchronized void addAll( xc1 r )
    {
        if ( r == null )
            return;

        for ( lc1 accessToken: r.a() )
        {
            final yc1 store = getOrCreateStore( accessToken );

            for ( nc1 ev : r.b( accessToken ) )
                store.a( ev );
        }
    }

    public synchronized Set<lc1> getKeys()
    {
        // Returns the map's live key view, not a copy, so keys added later appear in it.
        return stores.keySet();
    }

    public final synchronized yc1 getOrCreateStore( lc1 accessToken )
    {
        yc1 store = stores.get( accessToken );
        if ( store == null )
        {
            Context ctx = FacebookSdk.e();
            store = new yc1(
                ye1.d( ctx ),
                AppEventsLogger.a( ctx )
            );
        }

        // Runs on both paths: for an existing store it rewrites the same mapping, for a new one it
        // registers it.
        stores.put( accessToken, store );

        return store;
    }


    public synchronized void addEvent(
        lc1 accessToken, nc1 ev )
    {
        getOrCreateStore( accessToken ).a( ev );
    }

    public synchronized yc1 getStore( lc1 accessToken )
    {
        return stores.get( accessToken );
    }

    /**
     * Sums what each store's a() returns; an empty map yields 0.
     */
    public synchronized int getEventCount()
    {
        int count = 0;
        for ( yc1 store : stores.values() )
            count += store.a();
        return count;
    }
}
