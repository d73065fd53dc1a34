/*
 * Ties the default EventBus registration of a Fragment to its lifecycle, registering on ON_CREATE
 * and unregistering on ON_DESTROY once the observer is added to that lifecycle.
 */
package com.synenix.xy.lifecycle

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import org.greenrobot.eventbus.EventBus

/***
 * eventbus注册与反注册的生命周期
 */
class EventBusLifecycle(val target: Fragment) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun registerEventBus() {
        // EventBus.register throws when the subscriber is already registered, so this check makes
        // a repeated ON_CREATE harmless.
        if (!EventBus.getDefault().isRegistered(target)) {
            EventBus.getDefault().register(target)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun unRegisterEventBus() {
        if (EventBus.getDefault().isRegistered(target)) {
            EventBus.getDefault().unregister(target)
        }
    }
}
