/*
 * Reacts to connectivity broadcasts by checking whether a network is available, logging the result
 * and posting a new InternetEvent. An event is posted in both cases: on the default EventBus when
 * online and through EventBusHelper when offline. The event is built with no arguments, so the
 * receiver passes no network state in it.
 */
package co.oblemex.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import gotit.DeviceInfo;
import gotit.InternetEvent;
import gotit.Logger2;
import org.greenrobot.eventbus.EventBus;
import gotit.EventBusHelper;

public class ConnectionReceiver extends BroadcastReceiver {

    public final static Logger2 LOG = Logger2.create().tag("CONNECTTION").clearContext();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DeviceInfo.isNetworkAvailable(context)) {
            LOG.infoFormat("internnet on");
            EventBus.getDefault().post(new InternetEvent());
        } else {
            LOG.infoFormat("internnet off");
            EventBusHelper.getInstance().post(new InternetEvent());
        }
    }
}
