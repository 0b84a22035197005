package com.quameno.ocking.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * RxJava helpers for requests made by screens.
 */
public class RxUtil {

    /**
     * Runs the request on the io threads, delivers on the main thread and stops delivering once
     * the screen (activity or fragment) is destroyed, so late replies never reach a dead screen.
     */
    public static <T> Observable.Transformer<T, T> bindLifecycleAndApplySchedulers(final LifecycleOwner owner) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> source) {
                return source.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .takeUntil(destroyed(owner));
            }
        };
    }

    /**
     * Emits once when the owner reaches ON_DESTROY (at once if it already has). Lifecycle
     * observers may only be added and removed on the main thread.
     */
    private static Observable<Lifecycle.Event> destroyed(final LifecycleOwner owner) {
        return Observable.<Lifecycle.Event>create(subscriber -> {
            final Lifecycle lifecycle = owner.getLifecycle();
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                subscriber.onNext(Lifecycle.Event.ON_DESTROY);
                subscriber.onCompleted();
                return;
            }
            final LifecycleEventObserver observer = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    subscriber.onNext(event);
                    subscriber.onCompleted();
                }
            };
            lifecycle.addObserver(observer);
            subscriber.add(Subscriptions.create(() -> lifecycle.removeObserver(observer)));
        }).subscribeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread());
    }
}
