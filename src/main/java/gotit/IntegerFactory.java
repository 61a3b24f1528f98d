/*
 * Factory yielding the integer from ValueModule.provideValue, boxed on every get; its single
 * instance sits in a nested holder class that Java initializes on first use.
 */
package gotit;

public final class IntegerFactory implements Factory<Integer> {

    @Override
    public Integer get() {
        return getValue();
    }

    public static IntegerFactory getInstance() {
        return IntegerFactory.SingletonHolder.getInstance();
    }

    public static int getValue() {
        return ValueModule.provideValue();
    }

    public static final class SingletonHolder {
        public static final IntegerFactory INSTANCE = new IntegerFactory();

        public static IntegerFactory getInstance() {
            return INSTANCE;
        }
    }
}
