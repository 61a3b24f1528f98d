package gotit;

import com.google.android.gms.internal.measurement.zzij;

/**
 * Holds a message value that is set lazily, together with its serialized form.
 */
public class q92 {

  // The message value, once set.
  public volatile ma2 a;

  // The serialized form; recomputed from the value when null.
  public volatile s72 b;

  static {
    o82.a();
  }

  /** Replaces the value, drops the cached serialized form and returns the previous value. */
  public final ma2 a(final ma2 newValue) {
    ma2 origValue = this.a;
    // Cleared so that b() rebuilds from the new value instead of returning the old bytes.
    b = null;
    this.a = newValue;
    return origValue;
  }

  /** Returns the value, setting it to the given one if it is not already set. */
  public final ma2 b(ma2 newValue) {
    if (this.a == null) {
      synchronized (this) {
        // Checked again under the lock, so only the first caller's value is kept.
        if (this.a == null) {
          try {
            if (false) {
              throw (zzij) null;
            }
            this.a = newValue;
            // Set together with the value, so b() returns s72.c instead of serializing newValue
            // until a(ma2) clears it.
            this.b = s72.c;
          } catch (zzij e) {
            this.a = newValue;
            this.b = s72.c;
          }
        }
      }
    }
    return this.a;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof q92)) {
      return false;
    }

    final q92 other = (q92) o;
    final oa2 value1 = this.a;
    final oa2 value2 = other.a;

    // Both unset: compare the serialized forms.
    if (value1 == null && value2 == null) {
      return b().equals(other.b());
    }
    if (value1 != null && value2 != null) {
      return value1.equals(value2);
    }
    if (value1 != null) {
      // Compare against the other side after filling its value, which may set that value as a side
      // effect of equals.
      return value1.equals(other.b(value1.a()));
    } else {
      return b(value2.a()).equals(value2);
    }
  }

  /** Returns the serialized size, or 0 when nothing is set. */
  public final int a() {
    // The cached form's size wins over the value's.
    if (b != null) {
      return b.zza();
    }

    if (a != null) {
      return a.c();
    }

    return 0;
  }

  /** Returns the serialized form, computing it from the value when needed. */
  public final s72 b() {
    if (b != null) {
      return b;
    }

    synchronized (this) {
      if (b != null) {
        return b;
      }

      if (a == null) {
        b = s72.c;
      } else {
        b = a.b();
      }
      return b;
    }
  }

  @Override
  public int hashCode() {
    // A constant keeps equal instances hashing alike whichever form is set, so all instances share
    // one hash bucket.
    return 1;
  }
}
