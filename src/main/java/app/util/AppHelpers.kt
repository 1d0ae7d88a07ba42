/*
 * Collects small helpers used across the app. AppHelpers implements several callback interfaces,
 * mostly with empty bodies: it reports wall-clock time, forwards a text sticker's action-up to its
 * operation listener, starts any added lifecycle listener at once, and builds a LinkedHashMap or
 * TreeSet depending on kind. Its companion holds static helpers: argument and null checks, a
 * permission preflight through app ops, a reflective serializer lookup, hex color trimming,
 * view-tree lifecycle lookup, and animator and array utilities. The only shared state touched is
 * d_2.c in getAppUpdateManager, created once under a class lock.
 */
package app.util

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Build
import android.os.Process
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.runtime.R
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.google.gson.internal.ObjectConstructor
import com.prinoro.caro.views.sticker.TextStickerView
import com.yandex.div.core.view2.CompositeLogId
import app.view.ViewListener
import builders.ListBuilder
import compat.AppOpsApi23
import compat.AppOpsApi29
import concurrent.Segment
import concurrent.SegmentMarkers
import entry.StoreEntry
import equality.EqualityUtils
import lifecycle.Lifecycle
import lifecycle.LifecycleListener
import media.Track
import provider.InstanceProvider
import sticker.StickerIconEvent
import store.EntryStore
import time.Clock
import java.io.Closeable
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier
import java.util.TreeSet
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Polymorphic
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.EnumSerializer

/**
 * One instance can serve as whichever of these listeners or factories a caller needs; kind changes
 * behavior only in construct().
 */
class AppHelpers(val kind: Int) : ObjectConstructor<Any>, Lifecycle, StickerIconEvent, EntryStore, Clock,
    ViewListener
{
    override fun onViewChanged(view: View) {
    }

    // Returns wall-clock milliseconds, so values can jump if the device clock is changed.
    override fun getTime(): Long {
        return System.currentTimeMillis()
    }

    override fun onActionDown(view: TextStickerView, event: MotionEvent) {
    }

    override fun onActionMove(view: TextStickerView, event: MotionEvent) {
    }

    // Acts only when the view has an operation listener, and then requires currentSticker to be
    // non-null, or the !! throws NullPointerException.
    override fun onActionUp(view: TextStickerView, event: MotionEvent) {
        val listener = view.onStickerOperationListener
        if (listener != null) {
            val sticker = view.currentSticker!!
            listener.onStickerActionUp(sticker)
        }
    }

    override fun removeListener(listener: LifecycleListener) {
    }

    // Never finds an entry: every key, including null, yields null.
    override fun get(key: String?): StoreEntry? {
        return null
    }

    // The listener is started immediately and not stored, so removeListener has nothing to undo.
    override fun addListener(listener: LifecycleListener) {
        listener.onStart()
    }

    // For example, AppHelpers(6).construct() returns an empty LinkedHashMap, while any other kind
    // returns an empty TreeSet, whose elements must be mutually comparable when added.
    override fun construct(): Any {
        return when (kind) {
            6 -> LinkedHashMap<Any, Any>()
            else -> TreeSet<Any>()
        }
    }

    override fun onViewCleared() {

    }

    fun setEnabledState(state: Boolean) {
    }

    fun setVisibleState(state: Boolean) {
        throw NullPointerException()
    }

    fun applyTransform(track: Track, startTimeUs: Float, endTimeUs: Float) {
        throw NullPointerException()
    }

    fun release() {
        throw NullPointerException()
    }

    fun reserve() {
        throw NullPointerException()
    }

    companion object {
        @JvmStatic
        inline fun Closeable.closeQuietly() {
            try {
                close()
            } catch (e: IOException) {
            }
        }

        @JvmStatic
        fun com.yandex.div.core.view2.g_2.createCompositeLogId(actionLogId: String): CompositeLogId {
            // Combines the receiver's dataTag.a and logId with the given action log id, in that
            // order.
            return CompositeLogId(dataTag.a, logId, actionLogId)
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T : Any> findSerializer(
            kClass: KClass<T>,
            vararg typeArgumentsSerializers: KSerializer<Any?>,
        ): KSerializer<T>? {
            // Lookup order is: plain enum, interface, companion serializer(), object serializer(),
            // nested $serializer, then explicit polymorphism. The first non-null result wins, and
            // null means nothing matched.
            val jClass = kClass.java

            // An enum with neither annotation gets an EnumSerializer named by its canonical class
            // name; annotated enums fall through to the lookups below.
            if (jClass.isEnum &&
                jClass.getAnnotation(Serializable::class.java) == null &&
                jClass.getAnnotation(Polymorphic::class.java) == null
            ) {
                return EnumSerializer(
                    jClass.canonicalName,
                    jClass.enumConstants as Array<out Enum<*>>
                ) as KSerializer<T>
            }

            if (jClass.isInterface) {
                val annotation = jClass.getAnnotation(Serializable::class.java)
                val interfaceSerializer =
                    if (annotation != null && annotation.with != PolymorphicSerializer::class) {
                        null
                    } else {
                        PolymorphicSerializer(jClass.kotlin)
                    }
                if (interfaceSerializer != null) {
                    return interfaceSerializer
                }
            }

            // Serializer declared on the companion object
            val companion: Any? = try {
                val companionField = jClass.getDeclaredField("Companion")
                companionField.isAccessible = true
                companionField.get(null)
            } catch (e: Throwable) {
                null
            }
            val fromCompanion: KSerializer<T>? = if (companion != null) {
                try {
                    // Uses one KSerializer parameter per type argument, so Box<A, B> looks up
                    // serializer(KSerializer, KSerializer) and a non-generic class looks up
                    // serializer() with no parameters.
                    val parameterTypes = Array<Class<*>>(typeArgumentsSerializers.size) { KSerializer::class.java }
                    companion.javaClass.getDeclaredMethod("serializer", *parameterTypes)
                        .invoke(companion, *typeArgumentsSerializers) as? KSerializer<T>
                } catch (e: NoSuchMethodException) {
                    null
                } catch (e: InvocationTargetException) {
                    // Rewraps the cause so the thrown exception carries the real cause's message;
                    // with no cause, the original exception is rethrown.
                    val cause = e.cause ?: throw e
                    throw InvocationTargetException(cause, cause.message ?: e.message)
                }
            } else {
                null
            }
            if (fromCompanion != null) {
                return fromCompanion
            }

            // Serializer of an object declaration
            val instanceField = jClass.declaredFields.singleOrNull {
                // Matches the static INSTANCE field of an object declaration whose type is this
                // same class.
                it.name == "INSTANCE" && it.type == jClass && Modifier.isStatic(it.modifiers)
            }
            val fromObject: KSerializer<T>? = if (instanceField != null) {
                val instance = instanceField.get(null)
                val serializerMethod = jClass.methods.singleOrNull {
                    it.name == "serializer" && it.parameterTypes.isEmpty() && it.returnType == KSerializer::class.java
                }
                serializerMethod?.invoke(instance) as? KSerializer<T>
            } else {
                null
            }
            if (fromObject != null) {
                return fromObject
            }

            // Generated nested serializer class
            val fromNested: KSerializer<T>? = try {
                // Looks for a nested class whose simple name is $serializer and reads its static
                // INSTANCE; a missing field yields null rather than an error.
                jClass.declaredClasses.singleOrNull { it.simpleName == "\$serializer" }
                    ?.getField("INSTANCE")?.get(null) as? KSerializer<T>
            } catch (e: NoSuchFieldException) {
                null
            }
            if (fromNested != null) {
                return fromNested
            }

            // As a last resort, a class annotated @Polymorphic or @Serializable(with =
            // PolymorphicSerializer::class) gets a PolymorphicSerializer; everything else returns
            // null.
            if (jClass.getAnnotation(Polymorphic::class.java) == null) {
                val annotation = jClass.getAnnotation(Serializable::class.java)
                if (annotation == null || annotation.with != PolymorphicSerializer::class) {
                    return null
                }
            }
            return PolymorphicSerializer(jClass.kotlin)
        }


        @JvmStatic
        fun String.toRgbHexColor(): String {
            // Examples: "#FF112233" and "FF112233" both become "#112233", "#112233" is unchanged,
            // and "abc" becomes "#abc". The length test counts the "#".
            return if (this.startsWith("#")) {
                // For 9 or more characters, drop the two digits right after "#"
                this.takeIf { it.length >= 9 }?.substring(3)?.let { "#$it" } ?: this
            } else {
                // Add the missing "#" first, then drop the two digits right after it for 9 or more characters
                "#$this".takeIf { it.length >= 9 }?.substring(3)?.let { "#$it" } ?: "#$this"
            }
        }

        @JvmStatic
        fun getAppUpdateManager(activity: Activity): com.google.android.play.core.appupdate.b_2 {
            val context: Context = activity
            val component: androidx.appcompat.app.j_2
            // Locking on d_2's class means d_2.c is checked and assigned only once, even with
            // concurrent callers; later calls reuse the cached object.
            synchronized(com.google.android.play.core.appupdate.d_2::class.java) {
                if (com.google.android.play.core.appupdate.d_2.c == null) {
                    // Built from the application context when one exists, falling back to the
                    // activity itself.
                    com.google.android.play.core.appupdate.d_2.c = androidx.appcompat.app.j_2(
                        com.google.android.play.core.appupdate.h_2(activity.applicationContext ?: context)
                    )
                }
                component = com.google.android.play.core.appupdate.d_2.c
            }
            // The returned b_2 comes from the InstanceProvider held in the cached component's d
            // field; any other type there fails the cast.
            return (component.d as InstanceProvider).get() as com.google.android.play.core.appupdate.b_2
        }

        @JvmStatic
        infix fun Any?.isEqualOrNullSafe(other: Any?): Boolean = this === other || this != null && this == other


        @JvmStatic
        fun View.findViewLifecycleOwner(): LifecycleOwner? {
            // Check if the view is already tagged with a LifecycleOwner
            var currentLifecycleOwner = getTag(R.id.view_tree_lifecycle_owner) as LifecycleOwner?

            if (currentLifecycleOwner != null) {
                return currentLifecycleOwner
            }

            // If not found, start checking parent views
            var currentParent = parent

            // Traverse up the view hierarchy to find the LifecycleOwner
            while (currentLifecycleOwner == null && currentParent is View) {
                // Climbs one parent per pass and stops at the first tagged ancestor or at a parent
                // that is not a View, such as the hierarchy root, in which case the result is
                // null.
                val parentView = currentParent as View
                currentLifecycleOwner = parentView.getTag(R.id.view_tree_lifecycle_owner) as LifecycleOwner?
                currentParent = parentView.parent
            }

            return currentLifecycleOwner
        }

        @JvmStatic
        fun String.buildPerformanceConsoleUrl(userId: String): String {
            // Places the receiver as the project id and puts userId after the "android:" prefix of
            // the performance console address.
            return "https://console.firebase.google.com/project/$this/performance/app/android:$userId"
        }

        @JvmStatic
        fun Any?.requireSegment(): Segment<*>? {
            // The marker object means no segment. Anything else is cast, so a non-null value that
            // is not a Segment throws ClassCastException.
            if (this === SegmentMarkers.NO_SEGMENT) error("Does not contain segment")
            return this as Segment<*>?
        }

        @JvmStatic
        fun Any?.isMissingSegment(): Boolean {
            return this === SegmentMarkers.NO_SEGMENT
        }

        @JvmStatic
        fun BillingResult.isBillingOk(): Boolean {
            return this.responseCode == BillingClient.BillingResponseCode.OK
        }

        @JvmStatic
        fun AnimatorSet.playAnimatorsTogether(animators: ArrayList<Animator>) {
            // Example: animators of 100 ms delay plus 300 ms and 0 plus 500 ms give maxDuration
            // 500, so the padding animator runs 500 ms.
            var maxDuration: Long = 0

            for (animator in animators) {
                val duration = animator.startDelay + animator.duration
                maxDuration = maxOf(maxDuration, duration)
            }

            // Empty animator spanning the longest child so the set lasts at least that long
            val doNothing = ValueAnimator.ofInt(0, 0)
            doNothing.duration = maxDuration

            // Inserts into the caller's own list, so that list grows by one on every call.
            animators.add(0, doNothing)
            this.playTogether(animators)
        }

        @JvmStatic
        fun clearRange(clearStartIndex: Int, clearEndIndex1: Int, arr: Array<Any?>) {
            // The end index is exclusive: clearRange(2, 5, arr) nulls indices 2, 3 and 4, and
            // start >= end clears nothing.
            for (index in clearStartIndex until clearEndIndex1) {
                arr[index] = null
            }
        }

        @JvmStatic
        inline fun Any?.checkNotNullWithMessage(message: String?) {
            if (this == null) {
                // Throws IllegalArgumentException, not NullPointerException, for a null receiver.
                throw IllegalArgumentException(message)
            }
        }

        @JvmStatic
        fun collectionToString(tab: Array<Any?>, outputIndex: Int, length: Int, controller: ListBuilder<*>): String {
            // Capacity assumes about three characters per element plus the brackets; length 0
            // gives "[]".
            val s = StringBuilder(length * 3 + 2).append("[")

            for (i in 0 until length) {
                if (i > 0) {
                    s.append(", ")
                }

                // Reads from outputIndex onward, so every index from outputIndex to outputIndex +
                // length - 1 must lie inside tab.
                val element = tab[outputIndex + i]
                // The identity check against the owning ListBuilder prevents endless recursion
                // when the list contains itself.
                if (element === controller) {
                    // The collection contains itself
                    s.append("(this Collection)")
                } else {
                    s.append(element)
                }
            }

            return s.append("]").toString()
        }

        @JvmStatic
        inline fun StringBuilder.appendElement(element: Any?, transform: ((Any?) -> CharSequence)?) {
            when {
                // transform wins over every type branch. Without one, a null element is appended
                // as "null" and a Char as a character rather than its code.
                transform != null    -> append(transform(element))
                element == null      -> append(element as? CharSequence?)
                element is CharSequence -> append(element)
                element is Char      -> append(element)
                else                 -> append(element.toString())
            }
        }

        @JvmStatic
        fun requireArgument(message: String?, b: Boolean) {
            if (!b) {
                throw IllegalArgumentException(message)
            }
        }

        @JvmStatic
        fun checkArgument(b: Boolean) {
            if (!b) throw IllegalArgumentException()
        }

        @JvmStatic
        fun checkNotNegative(i: Int) {
            if (i < 0) throw IllegalArgumentException()
        }

        @JvmStatic
        fun checkCallingPermission(context: Context, permission: String): Int {
            // Passes this app's package name only when the caller runs in this same process;
            // otherwise null makes the preflight resolve the package from the uid.
            return checkPermissionForPreflight(
                context,
                permission,
                Binder.getCallingPid(),
                Binder.getCallingUid(),
                if (Binder.getCallingPid() == Process.myPid()) context.packageName else null
            )
        }

        @JvmStatic
        fun checkEntryNotNull(key: Any?, value: Any?) {
            if (key == null) {
                // The key is checked first, so an entry with both parts null reports the null key.
                throw NullPointerException("null key in entry: null=$value")
            } else if (value == null) {
                throw NullPointerException("null value in entry: $key=null")
            }
        }

        @JvmStatic
        fun checkNonNegative(value: Int, name: String?) {
            // For example, checkNonNegative(-1, "count") fails with "count cannot be negative but
            // was: -1".
            require(value >= 0) { "$name cannot be negative but was: $value" }
        }

        @JvmStatic
        fun checkDistanceNonNegative(distance: Long) {
            require(distance >= 0) { "distance cannot be negative but was: $distance" }
        }

        @JvmStatic
        infix fun Any?.requireNonNullWithMessage(message: String?) {
            if (this == null) {
                throw NullPointerException(message)
            }
        }

        @JvmStatic
        fun checkPermissionForPreflight(
            context: Context,
            permission: String,
            pid: Int,
            uid: Int,
            packageName: String?,
        ): Int {
            // The result is PERMISSION_DENIED, PERMISSION_GRANTED or -2, and a plain permission
            // denial returns before any app-op check.
            if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
                return PackageManager.PERMISSION_DENIED
            }

            // A permission with no matching app op is granted as soon as the permission itself
            // passes.
            val opCode = AppOpsApi23.permissionToOp(permission) ?: return PackageManager.PERMISSION_GRANTED

            // Resolve the package name for the given UID
            val resolvedPackageName = packageName ?: run {
                val packages = context.packageManager.getPackagesForUid(uid)
                val firstPackage = packages?.firstOrNull()
                // A uid with no packages cannot be checked against app ops, so it counts as
                // denied.
                firstPackage ?: return PackageManager.PERMISSION_DENIED
            }

            // Check if the UID corresponds to the current app and package
            val isCurrentApp = Process.myUid() == uid && EqualityUtils.areEqual(context.packageName, resolvedPackageName)

            val appOpsMode = if (!isCurrentApp) {
                // Note the proxy operation for the resolved package
                AppOpsApi23.noteProxyOpNoThrow(
                    AppOpsApi23.getSystemService(context, AppOpsManager::class.java),
                    opCode,
                    resolvedPackageName
                )
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Check the operation for the calling UID, then for this app's own op package on Android Q+
                val appOpsManager = AppOpsApi29.getSystemService(context)
                // On Q and later, the op must be allowed for the calling uid with the resolved
                // package, and then for uid with this context's op package; the second check runs
                // only if the first allows.
                var mode = AppOpsApi29.checkOpNoThrow(
                    appOpsManager,
                    opCode,
                    Binder.getCallingUid(),
                    resolvedPackageName
                )
                if (mode == AppOpsManager.MODE_ALLOWED) {
                    mode = AppOpsApi29.checkOpNoThrow(
                        appOpsManager,
                        opCode,
                        uid,
                        AppOpsApi29.getOpPackageName(context)
                    )
                }
                mode
            } else {
                // Note the proxy operation for the resolved package before Android Q
                AppOpsApi23.noteProxyOpNoThrow(
                    AppOpsApi23.getSystemService(context, AppOpsManager::class.java),
                    opCode,
                    resolvedPackageName
                )
            }

            // Any mode other than MODE_ALLOWED maps to -2, which callers can tell apart from
            // PERMISSION_DENIED.
            return if (appOpsMode != AppOpsManager.MODE_ALLOWED) {
                -2 // Denied by the app op
            } else {
                PackageManager.PERMISSION_GRANTED
            }
        }

        @JvmStatic
        fun checkRemove(expectedModCount: Boolean) {
            // Passes the message and flag to d_2.t unchanged.
            com.google.android.play.core.appupdate.d_2.t(
                "no calls to next() since the last call to remove()",
                expectedModCount
            )
        }

        @JvmStatic
        fun checkSelfPermission(context: Context, permission: String): Int {
            // Uses this process's own pid, uid and package, so the package never has to be
            // resolved from the uid.
            return checkPermissionForPreflight(
                context,
                permission,
                Process.myPid(),
                Process.myUid(),
                context.packageName
            )
        }

        @JvmStatic
        fun clampInt(x: Int, min: Int, max: Int): Int {
            // Example: clampInt(15, 0, 10) is 10 and clampInt(-3, 0, 10) is 0. If min exceeds max,
            // min is tested first, so clampInt(5, 10, 3) gives 10.
            return if (x < min) {
                min
            } else {
                if (x > max) max else x
            }
        }
    }
}
