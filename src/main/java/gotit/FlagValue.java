/*
 * Holds a named flag with a default value and an optional supplier. resolveValue picks the result
 * in order: a non-null local value, the default when FlagCache has no context, the last refreshed
 * value (or the default) on the main thread, and otherwise the supplier's value. Only off the main
 * thread does resolveValue first refresh refreshedValue for every flag in FlagRegistry. The static
 * flagLock guards refreshedValue across all flags.
 */
package gotit;

import java.util.List;

public final class FlagValue<V> {
    public final String flagName;
    public final V defaultValue;
    public final ValueSupplier<V> valueSupplier;
    public final Object lock;
    public volatile V cachedValue;
    public volatile V refreshedValue;
    /**
     * One lock shared by every FlagValue instance, not a per-flag lock.
     */
    public static final Object flagLock;

    static {
        flagLock = new Object();
    }

    public FlagValue(String name, V defaultValue, V otherValue, ValueSupplier<V> valueSupplier) {
        this.lock = new Object();
        this.cachedValue = null;
        this.refreshedValue = null;
        this.flagName = name;
        this.defaultValue = defaultValue;
        this.valueSupplier = valueSupplier;
    }

    /**
     * Raw-typed overload that casts its values and does not store options.
     */
    public FlagValue(String name, Object defaultValue, Object otherValue, ValueSupplier valueSupplier, FlagOptions options) {
        this(name, (V) defaultValue, (V) otherValue, valueSupplier);
    }

    public final String getName() {
        return this.flagName;
    }

    public final V resolveValue(V localValue) {
        synchronized (this.lock) {
        }
        if (localValue != null) {
            return localValue;
        } else if (FlagCache.context == null) {
            return this.defaultValue;
        } else {
            synchronized (flagLock) {
                // The main thread never calls a supplier and gets only what the last worker-thread
                // refresh stored.
                if (ThreadCheck.isMainThread()) {
                    return this.refreshedValue == null ? this.defaultValue : this.refreshedValue;
                }
            }

            try {
                // refresh the cached value of every registered flag
                for (FlagValue flag : (List<FlagValue>) FlagRegistry.getRegisteredFlags()) {
                    if (ThreadCheck.isMainThread()) {
                        throw new IllegalStateException("Refreshing flag cache must be done on a worker thread.");
                    }

                    Object value = null;
                    try {
                        if (flag.valueSupplier != null) {
                            value = flag.valueSupplier.get();
                        }
                    } catch (IllegalStateException e) {
                    }

                    synchronized (flagLock) {
                        flag.refreshedValue = value;
                    }
                }
            } catch (SecurityException e) {
            }
            if (this.valueSupplier == null) {
                return this.defaultValue;
            } else {
                try {
                    return this.valueSupplier.get();
                } catch (SecurityException e) {
                    return this.defaultValue;
                } catch (IllegalStateException e) {
                    return this.defaultValue;
                }
            }
        }
    }
}
