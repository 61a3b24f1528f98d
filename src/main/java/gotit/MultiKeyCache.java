/*
 * Caches values under a composite key made of a model plus width and height, held in a
 * BoundedCache whose default capacity is 250. Keys come from one static pool shared by every
 * instance. get borrows a key, looks up the value and returns the key to the pool at once. put
 * hands its key to the cache, which returns it to the pool when the entry is evicted. Keys compare
 * width, height and model, so the model must be non-null and must have value-based equals and
 * hashCode.
 */
package gotit;

import java.util.Queue;

public class MultiKeyCache<A, B> {
    /** Key type class to be recycled. */
    public static final class CacheKey<A> {
        public static final Queue<CacheKey<?>> pool = CollectionUtils.createQueue(0);

        public A model;
        public int width;
        public int height;

        public static <A> CacheKey<A> obtain(A item, int width, int height) {
            CacheKey<A> cacheKey = (CacheKey<A>) pool.poll();
            if (cacheKey == null) {
                cacheKey = new CacheKey<>();
            }
            cacheKey.setValues(item, width, height);
            return cacheKey;
        }

        public final void setValues(A item, int width, int height) {
            this.model = item;
            this.width = width;
            this.height = height;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof CacheKey)) return false;
            CacheKey<?> otherKey = (CacheKey<?>) other;
            return width == otherKey.width
                && height == otherKey.height
                && model.equals(otherKey.model);
        }

        @Override
        public int hashCode() {
            // Combines height, width and the model's hash with a multiplier of 31. For example,
            // height 2, width 3 and model hash 5 give (2*31+3)*31+5 = 2020.
            int result = height;
            result = 31 * result + width;
            result = 31 * result + model.hashCode();
            return result;
        }

        public void recycle() {
            pool.offer(this);
        }
    }

    public final BoundedCache<CacheKey<A>, B> cache;

    public MultiKeyCache() {
        this(250);
    }

    public MultiKeyCache(int size) {
        cache = new BoundedCache<CacheKey<A>, B>(size) {
            @Override public void onItemEvicted(CacheKey<A> key, B oldValue) {
                key.recycle();
            }
        };
    }

    public B get(A item, int width, int height) {

        final CacheKey<A> key = CacheKey.obtain(item, width, height);
        final B result = cache.get(key);
        key.recycle();
        return result;
    }

    public void put(A model, int width, int height, B result) {
        CacheKey<A> key = CacheKey.obtain(model, width, height);
        cache.put(key, result);
    }
}
