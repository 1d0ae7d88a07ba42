// Stand-in for ReActiveAndroid (not served): @Column, a field stored in a column (the field's name by default).
package com.reactiveandroid.annotation;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.FIELD)
public @interface Column { String name() default ""; }
