package app.location.list;

/**
* Receives a single value.
 */
public interface Callback<T> {
        /**
         * Nothing is returned, so any result must be a side effect.
         */
        void accept(T argument);
        }
