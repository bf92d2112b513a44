/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.framework;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the semantic-layer SDK: a context holding one service of each kind. */
public final class SlContext {
    private final Map<Class<?>, Object> services = new HashMap<>();

    private SlContext() {
    }

    public static SlContext create() {
        return new SlContext();
    }

    /** Services take this context in their constructor when they need it. */
    public <T> T getService(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            try {
                try {
                    service = type.getConstructor(SlContext.class).newInstance(this);
                } catch (NoSuchMethodException e) {
                    service = type.getConstructor().newInstance();
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No such service: " + type.getName(), e);
            }
            services.put(type, service);
        }
        return type.cast(service);
    }

    public void close() {
        services.clear();
    }
}
