// Stand-in for the Smaato SDK's flow library (not rebuilt here): a value computed on subscription and pushed
// through the steps in order; subscribeOn moves the whole chain to an executor, observeOn the steps after it.
package com.smaato.sdk.flow;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;

public final class Flow<T> {
    private final Consumer<Consumer<T>> source;

    private Flow(Consumer<Consumer<T>> source) {
        this.source = source;
    }

    public static <T> Flow<T> fromCallable(Callable<T> callable) {
        return new Flow<>(downstream -> {
            try {
                downstream.accept(callable.call());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    public <R> Flow<R> map(Function<T, R> function) {
        return new Flow<>(downstream -> source.accept(value -> downstream.accept(function.apply(value))));
    }

    public Flow<T> doOnNext(Consumer<T> action) {
        return new Flow<>(downstream -> source.accept(value -> {
            action.accept(value);
            downstream.accept(value);
        }));
    }

    public Flow<T> subscribeOn(Executor executor) {
        return new Flow<>(downstream -> executor.execute(() -> source.accept(downstream)));
    }

    public Flow<T> observeOn(Executor executor) {
        return new Flow<>(downstream -> source.accept(value -> executor.execute(() -> downstream.accept(value))));
    }

    public void subscribe() {
        source.accept(value -> { });
    }
}
