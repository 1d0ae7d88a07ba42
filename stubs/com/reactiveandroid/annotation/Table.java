// Stand-in for ReActiveAndroid (not served): @Table, a model's table name and database.
package com.reactiveandroid.annotation;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE)
public @interface Table { String name(); Class<?> database(); }
