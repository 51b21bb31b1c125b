package com.meltara.vest.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ReflectionUtil {
    /**
     * The type arguments of the object's generic superclass, e.g. List&lt;EduNewsBean&gt; for
     * new MySubscriber&lt;List&lt;EduNewsBean&gt;&gt;(){}; null where there are none.
     */
    public static Type[] getParameterizedTypes(Object object) {
        Type superclass = object.getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            return null;
        }
        return ((ParameterizedType) superclass).getActualTypeArguments();
    }
}
