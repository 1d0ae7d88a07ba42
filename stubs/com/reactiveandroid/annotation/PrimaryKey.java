// Stand-in for ReActiveAndroid (not served): @PrimaryKey, the row id field (column "id").
package com.reactiveandroid.annotation;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.FIELD)
public @interface PrimaryKey {}
