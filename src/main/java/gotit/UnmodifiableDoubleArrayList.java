/*
 * Stores double values in a plain array, where only the first size slots hold elements and the
 * rest is spare capacity. Boxed List calls cast their argument to Double and then work directly on
 * the array. Every mutator calls ensureIsMutable before changing anything. The two-argument
 * constructor and copyWithCapacity let an instance be built around a given array.
 */
package gotit;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

public final class UnmodifiableDoubleArrayList extends AbstractMutableList implements GrowableList, SizedList, RandomAccess {

  /**
   * The array is replaced whenever it grows, so a reference held elsewhere goes stale.
   */
  public double[] values;
  public int size;

  // Builds an empty instance and freezes it; the result is not kept.
  static {
    new UnmodifiableDoubleArrayList(new double[0], 0).makeImmutable();
  }

  public UnmodifiableDoubleArrayList() {
    // The default capacity is 10.
    this(new double[10], 0);
  }

  /**
   * Adds the given value to the list.
   */
  public final void appendValue(double value) {
    ensureIsMutable();
    if (size == values.length) {
      // The array grows by half plus one, so 10 becomes 16 and 0 becomes 1, which means an empty
      // array still gains room.
      int newLength = size * 3 / 2 + 1;
      double[] newValues = new double[newLength];
      System.arraycopy(values, 0, newValues, 0, size);
      values = newValues;
    }
    values[size++] = value;
  }

  @Override
  public final void add(int index, Object element) {
    // The argument is unboxed before the mutability and bounds checks, so null or a non-Double
    // throws first.
    double unboxedElement = (Double) element;
    ensureIsMutable();
    // index == size is allowed and appends the element at the end.
    if (index < 0 || index > size) {
      throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
    }

    // With spare room, the tail shifts right in place. Otherwise, the two copies into the larger
    // array leave the gap at index in one pass.
    if (size < values.length) {
      System.arraycopy(values, index, values, index + 1, size - index);
    } else {
      int newLength = size * 3 / 2 + 1;
      double[] newArray = new double[newLength];
      System.arraycopy(values, 0, newArray, 0, index);
      System.arraycopy(values, index, newArray, index + 1, size - index);
      values = newArray;
    }

    values[index] = unboxedElement;
    size++;
    modCount++;
  }

  @Override
  public final boolean addAll(Collection collection) {
    ensureIsMutable();

    Utils2.checkNotNull(collection);

    if (!(collection instanceof UnmodifiableDoubleArrayList)) {
      // Any other collection type goes through the parent's element-by-element path.
      return super.addAll(collection);
    }

    UnmodifiableDoubleArrayList list = (UnmodifiableDoubleArrayList) collection;
    if (list.size == 0) {
      return false;
    }

    // This checks that size + list.size fits in an int before the sum is computed.
    int overflow = Integer.MAX_VALUE - size;
    if (overflow < list.size) {
      throw new OutOfMemoryError();
    }

    int newSize = size + list.size;
    if (newSize > values.length) {
      // The array grows to exactly the new size, leaving no spare capacity.
      values = Arrays.copyOf(values, newSize);
    }

    System.arraycopy(list.values, 0, values, size, list.size);
    size = newSize;
    modCount++;
    return true;
  }

  public final void checkIndex(int index) {
    if (index < 0 || index >= size) {
      throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
    }
  }

  public final String outOfBoundsMessage(int index) {
    return new StringBuilder(35)
        .append("Index:")
        .append(index)
        .append(", Size:")
        .append(size)
        .toString();
  }

  @Override
  public final boolean contains(Object o) {
    return indexOf(o) != -1;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (!(o instanceof UnmodifiableDoubleArrayList)) {
      return super.equals(o);
    }

    UnmodifiableDoubleArrayList other = (UnmodifiableDoubleArrayList) o;
    if (size != other.size) {
      return false;
    }

    double[] arr = other.values;
    for (int i = 0; i < size; i++) {
      // Comparing bits makes NaN equal NaN and 0.0 differ from -0.0, which keeps equals consistent
      // with hashCode.
      if (Double.doubleToLongBits(values[i]) != Double.doubleToLongBits(arr[i])) {
        return false;
      }
    }

    return true;
  }

  @Override
  public final Object get(int index) {
    checkIndex(index);
    return values[index];
  }

  @Override
  public final int hashCode() {
    int result = 1;
    for (int i = 0; i < size; i++) {
      result = (31 * result) + Utils2.hashLong(Double.doubleToLongBits(values[i]));
    }
    return result;
  }

  @Override
  public final int indexOf(Object o) {
    if (!(o instanceof Double)) {
      return -1;
    }

    double unboxed = (Double) o;
    int count = size();
    for (int i = 0; i < count; i++) {
      // Here == is used, so NaN is never found and -0.0 matches 0.0; contains inherits this
      // behavior.
      if (values[i] == unboxed) {
        return i;
      }
    }
    return -1;
  }

  @Override
  public final Object remove(int index) {
    ensureIsMutable();
    checkIndex(index);
    double value = values[index];
    // Removing the last element needs no shift, and the old value stays in the unused slot.
    if (index < size - 1) {
      System.arraycopy(values, index + 1, values, index, size - index - 1);
    }
    size--;
    modCount++;
    return value;
  }

  @Override
  public final void removeRange(int fromIndex, int toIndex) {
    ensureIsMutable();
    if (toIndex < fromIndex) {
      throw new IndexOutOfBoundsException("toIndex < fromIndex");
    }
    // The tail from toIndex moves down to fromIndex. For example, with size 5 and a range of 1 to
    // 3, two values are copied and size becomes 3.
    System.arraycopy(values, toIndex, values, fromIndex, size - toIndex);
    size -= (toIndex - fromIndex);
    modCount++;
  }

  @Override
  public final Object set(int index, Object element) {
    double val = (Double) element;
    ensureIsMutable();
    checkIndex(index);
    double old = values[index];
    values[index] = val;
    return old;
  }

  @Override
  public final int size() {
    return size;
  }

  /**
   * The given array is used as the backing store directly, so size must not exceed its length.
   */
  public UnmodifiableDoubleArrayList(double[] other, int size) {
    values = other;
    this.size = size;
  }

  @Override
  public final GrowableList copyWithCapacity(int capacity) {
    // A capacity below size would drop elements and is rejected. A capacity equal to size keeps
    // every element with no spare room.
    if (capacity < size) {
      throw new IllegalArgumentException();
    }
    return new UnmodifiableDoubleArrayList(Arrays.copyOf(values, capacity), size);
  }

  @Override
  public final boolean add(Object element) {
    appendValue(((Double) element).doubleValue());
    return true;
  }
}
