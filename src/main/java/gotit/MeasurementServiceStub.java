/*
 * Server side of a Binder interface whose descriptor is passed to the base class.
 * dispatchTransaction reads each call's arguments from the incoming Parcel in a fixed order per
 * transaction code, calls the matching abstract method, then writes the reply. Each handled code
 * writes writeNoException before any return value, matching the order in which the caller reads
 * the reply. Codes not listed return false to report the transaction as unhandled.
 */
package gotit;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzaq;
import com.google.android.gms.measurement.internal.zzku;
import com.google.android.gms.measurement.internal.zzn;
import com.google.android.gms.measurement.internal.zzz;

import java.util.List;

public abstract class MeasurementServiceStub extends BaseBinderStub implements MeasurementService {
    public MeasurementServiceStub() {
        super("com.google.android.gms.measurement.internal.IMeasurementService");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {

            case 1: {
                // Reads must follow the caller's write order: event first, then app.
                zzaq event = ParcelReader.readTyped(data, zzaq.CREATOR);
                zzn app = ParcelReader.readTyped(data, zzn.CREATOR);
                logEvent(event, app);
                reply.writeNoException();
                break;
            }


            case 2: {
                zzku property = ParcelReader.readTyped(data, zzku.CREATOR);
                zzn app = ParcelReader.readTyped(data, zzn.CREATOR);
                setUserProperty(property, app);
                reply.writeNoException();
                break;
            }

            case 4: {
                zzn app = ParcelReader.readTyped(data, zzn.CREATOR);
                onAppLaunched(app);
                reply.writeNoException();
                break;
            }

            case 5: {
                zzaq event = ParcelReader.readTyped(data, zzaq.CREATOR);
                // Two strings follow the event and are passed on in the order read.
                String string = data.readString();
                String string2 = data.readString();
                logEventForPackage(event, string, string2);
                reply.writeNoException();
                break;
            }

            case 6: {
                zzn app = ParcelReader.readTyped(data, zzn.CREATOR);
                clearAppData(app);
                reply.writeNoException();
                break;
            }

            case 7: {
                zzn app = ParcelReader.readTyped(data, zzn.CREATOR);
                // The boolean follows the app; the result list goes after the no-exception header.
                boolean x = ParcelReader.readBoolean(data);
                List<zzku> properties = getUserProperties(app, x);
                reply.writeNoException();
                reply.writeTypedList(properties);
                break;
            }

            case 9: {
                zzaq event = ParcelReader.readTyped(data, zzaq.CREATOR);
                String string = data.readString();
                // The reply carries the returned bytes after the header.
                byte[] bytes = logEventAndBundle(event, string);
                reply.writeNoException();
                reply.writeByteArray(bytes);
                break;
            }

            case 10: {
                // A long, then three strings, all forwarded in read order.
                long l = data.readLong();
                String s = data.readString();
                String string = data.readString();

                String s2 = data.readString();
                setCurrentScreen(l, s, string, s2);
                reply.writeNoException();
                break;
            }

            case 11: {
                zzn app = ParcelReader.readTyped(data, zzn.CREATOR);
                // The reply string follows the no-exception header.
                String s = getAppInstanceId(app);
                reply.writeNoException();
                reply.writeString(s);
                break;
            }

            case 12: {
                zzz property = ParcelReader.readTyped(data, zzz.CREATOR);
                zzn app = ParcelReader.readTyped(data, zzn.CREATOR);
                setConditionalUserProperty(property, app);
                reply.writeNoException();
                break;
            }

            case 13: {
                // Unlike code 12, only the property is read, with no app.
                zzz property = ParcelReader.readTyped(data, zzz.CREATOR);
                saveConditionalUserProperty(property);
                reply.writeNoException();
                break;
            }

            case 14: {
                // Two strings, a boolean, then the app, in that order.
                String s = data.readString();
                String s2 = data.readString();
                boolean x = ParcelReader.readBoolean(data);
                zzn app = ParcelReader.readTyped(data, zzn.CREATOR);
                List<zzku> properties = getUserPropertiesForOrigin(s, s2, x, app);
                reply.writeNoException();
                reply.writeTypedList(properties);
                break;
            }

            case 15: {
                // Three strings, then a boolean, with no app.
                String s = data.readString();
                String s2 = data.readString();
                String s3 = data.readString();
                boolean x = ParcelReader.readBoolean(data);
                List<zzku> properties = getUserPropertiesForPackage(s, s2, s3, x);
                reply.writeNoException();
                reply.writeTypedList(properties);
                break;
            }

            case 16: {
                // Two strings, then the app.
                String s = data.readString();
                String s2 = data.readString();
                zzn app = ParcelReader.readTyped(data, zzn.CREATOR);
                List<zzz> conditionalProperties = getConditionalUserProperties(s, s2, app);
                reply.writeNoException();
                reply.writeTypedList(conditionalProperties);
                break;
            }

            case 17: {
                // Three strings only.
                String s = data.readString();
                String s2 = data.readString();
                String s3 = data.readString();
                List<zzz> conditionalProperties = getConditionalUserPropertiesForPackage(s, s2, s3);
                reply.writeNoException();
                reply.writeTypedList(conditionalProperties);
                break;
            }

            case 18: {
                zzn app = ParcelReader.readTyped(data, zzn.CREATOR);
                resetData(app);
                reply.writeNoException();
                break;
            }

            case 19: {
                // The Bundle comes before the app.
                Bundle bundle = ParcelReader.readTyped(data, Bundle.CREATOR);
                zzn app = ParcelReader.readTyped(data, zzn.CREATOR);
                setDefaultEventParameters(bundle, app);
                reply.writeNoException();
                break;
            }

            case 20: {
                zzn app = ParcelReader.readTyped(data, zzn.CREATOR);
                updateApp(app);
                reply.writeNoException();
                break;
            }
            // Returning false leaves the reply unwritten.
            default:
                return false;
        }
        return true;
    }
}
