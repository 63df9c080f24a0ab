/*
 * Records every call made through the proxies it creates, in order. Tests drain the looper, then
 * count events by name and read the arguments of the latest one.
 */
package com.unity3d.ads.plugins;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The game's side of a callback interface, made as Unity's AndroidJavaProxy makes it: each call is
 * kept with its arguments.
 */
public class GameCalls implements InvocationHandler {
    /**
     * Kept parallel to mArgs: index i in both lists belongs to the same call.
     */
    public final List<String> names = new ArrayList<>();
    private final List<Object[]> mArgs = new ArrayList<>();

    public <T> T as(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        names.add(method.getName());
        // args is null for a no-argument method, so arg would fail for such a call.
        mArgs.add(args);
        return null;
    }

    public int count(String name) {
        return Collections.frequency(names, name);
    }

    /** Argument i of the last call of that name. */
    @SuppressWarnings("unchecked")
    public <T> T arg(String name, int i) {
        // lastIndexOf is -1 when the name was never called, so get throws
        // IndexOutOfBoundsException.
        return (T) mArgs.get(names.lastIndexOf(name))[i];
    }
}
