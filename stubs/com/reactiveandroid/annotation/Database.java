// Stand-in for ReActiveAndroid (not served): @Database, a database's file name and schema version.
package com.reactiveandroid.annotation;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE)
public @interface Database { String name(); int version(); }
