// Stand-in for kotlin.jvm.internal.Intrinsics under its shrunk name t.i.b.g (areEqual, checkNotNullParameter).
package t.i.b;

import kotlin.jvm.internal.Intrinsics;

public final class g {
    public static boolean a(Object first, Object second) { return Intrinsics.areEqual(first, second); }
    public static void e(Object value, String name) { Intrinsics.checkNotNullParameter(value, name); }
}
