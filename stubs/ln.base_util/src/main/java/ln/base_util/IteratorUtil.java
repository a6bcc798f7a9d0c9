// Stand-in for the maker's ln.base_util module.
package ln.base_util;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IteratorUtil {
    private IteratorUtil() {
    }

    public static <T> Iterator<T> getSingleIterator(T element) {
        return Collections.singleton(element).iterator();
    }

    /** iterates over the iterators that were added, one after another */
    public static final class MultipleIterator<T> implements Iterator<T> {
        private final Deque<Iterator<? extends T>> iterators = new ArrayDeque<>();

        public void addIterator(Iterator<? extends T> iterator) {
            iterators.add(iterator);
        }

        @Override
        public boolean hasNext() {
            while (!iterators.isEmpty() && !iterators.peek().hasNext()) {
                iterators.poll();
            }
            return !iterators.isEmpty();
        }

        @Override
        public T next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            return iterators.peek().next();
        }
    }
}
