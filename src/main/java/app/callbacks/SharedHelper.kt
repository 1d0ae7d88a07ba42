/*
 * One class holds two untyped slots, first and second, whose meaning depends on the constructor
 * used. Each interface method or helper casts them back to the types its constructor stored, so
 * calling a method on an instance built by a different constructor fails with ClassCastException.
 * The constructor pairs are: work database with a dependency writer (dependency queries), billing
 * log context with a transport (logging), a compute function with a concurrent cache (serializer
 * lookup), a pager with a scratch Rect (inset handling), and a file channel with its lock
 * (cross-process locking). onComplete reads first and second as an owner and a completion source,
 * and removes the source from the owner's collection.
 */
package app.callbacks

import android.content.Context
import android.database.Cursor
import android.graphics.Rect
import android.util.Log
import android.view.View

import androidx.viewpager.widget.ViewPager
import androidx.work.impl.WorkDatabase_Impl

import b4.v_2

import com.android.billingclient.api.o_2
import com.android.billingclient.api.q_2
import com.google.android.gms.internal.play_billing.zzay
import com.google.android.gms.internal.play_billing.zzb
import com.google.android.gms.internal.play_billing.zzga
import com.google.android.gms.internal.play_billing.zzge
import com.google.android.gms.internal.play_billing.zzgt
import com.google.android.gms.internal.play_billing.zzgu
import com.google.android.gms.internal.play_billing.zzhd
import com.google.android.gms.internal.play_billing.zzhe
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

import kotlin.math.min

import kotlinx.serialization.internal.n1_2

import m5.c_2
import m5.u_2

import app.view.d0_2
import app.view.q0_2
import app.view.t_2

class SharedHelper : o_2, c_2, g2.b_2, n1_2, OnCompleteListener<Any>, t_2 {

    /**
     * A var because logEventWithStatus replaces the stored log context with an updated copy.
     */
    @JvmField
    var first: Any?

    @JvmField
    val second: Any?

    constructor(first: Any?, second: Any?) {
        this.first = first
        this.second = second
    }

    constructor(context: Context, logContext: zzgu) {
        val transport = q_2()
        // Any failure while setting up the transport is swallowed and recorded by setting
        // transport.a to true, so this constructor does not throw from this block.
        try {
            v_2.b(context)
            transport.b = v_2.a().c(z3.a_2.e)
                .a("PLAY_BILLING_LIBRARY", y3.b_2("proto"), zzay::zzc)
        } catch (ignored: Throwable) {
            transport.a = true
        }
        this.second = transport
        this.first = logContext
    }

    constructor() {
        this.first = AtomicReference<Any>()
        this.second = q.b_2<Any, Any>()
    }

    constructor(database: WorkDatabase_Impl) {
        this.first = database
        this.second = g2.c_2(database, 0)
    }

    constructor(compute: yd.l_2) {
        this.first = compute
        this.second = ConcurrentHashMap<Any, Any>()
    }

    constructor(pager: ViewPager) {
        this.second = pager
        this.first = Rect()
    }

    /**
     * Returns the ids of work specs whose prerequisite is s. A null s binds SQL NULL, and "=NULL"
     * matches no rows, so the list is empty. Null column values appear as null entries.
     */
    override fun b(s: String?): ArrayList<String?> {
        val database = this.first as WorkDatabase_Impl
        val statement = androidx.room.k_2.c(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?")
        if (s == null) statement.d0(1) else statement.Q(1, s)
        database.b()
        val cursor: Cursor = aa.a_2.H(database, statement, false)
        try {
            val list = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                list.add(if (cursor.isNull(0)) null else cursor.getString(0))
            }
            return list
        } finally {
            // The cursor and the statement are released in finally, so they are freed even if
            // reading a row throws.
            cursor.close()
            statement.release()
        }
    }

    override fun c(dependency: g2.a_2) {
        val database = this.first as WorkDatabase_Impl
        database.b()
        // The write through second runs after database.c(). database.m() is reached only if f
        // returns normally, and database.j() in finally runs either way.
        database.c()
        try {
            (this.second as g2.c_2).f(dependency)
            database.m()
        } finally {
            database.j()
        }
    }

    override fun d(s: String?): Boolean {
        val database = this.first as WorkDatabase_Impl
        // True when s has no prerequisite whose state differs from 2. For example, two
        // prerequisites both in state 2 give COUNT 0, so the result is true. A null s matches no
        // rows and is also true. An empty cursor yields false.
        val statement = androidx.room.k_2.c(1, "SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)")
        if (s == null) statement.d0(1) else statement.Q(1, s)
        database.b()
        val cursor = aa.a_2.H(database, statement, false)
        try {
            return cursor.moveToFirst() && cursor.getInt(0) != 0
        } finally {
            cursor.close()
            statement.release()
        }
    }

    override fun e(s: String?): Boolean {
        val database = this.first as WorkDatabase_Impl
        // True when at least one dependency names s as its prerequisite. A null s matches nothing
        // and gives false.
        val statement = androidx.room.k_2.c(1, "SELECT COUNT(*)>0 FROM dependency WHERE prerequisite_id=?")
        if (s == null) statement.d0(1) else statement.Q(1, s)
        database.b()
        val cursor = aa.a_2.H(database, statement, false)
        try {
            return cursor.moveToFirst() && cursor.getInt(0) != 0
        } finally {
            cursor.close()
            statement.release()
        }
    }

    override fun zza(): Any {
        val context: Context = ((this.first as androidx.appcompat.app.j_2).d as com.google.android.play.core.appupdate.h_2).a
        val value = (this.second as c_2).zza()
        return com.google.android.play.core.appupdate.k_2(context, value as com.google.android.play.core.appupdate.l_2)
    }

    override fun a(kClass: fe.c_2): kotlinx.serialization.c_2 {
        // putIfAbsent makes every caller share whichever wrapper was stored first. Under a race
        // the compute function can run more than once, but only one result is kept and returned.
        val cache = this.second as ConcurrentHashMap<Any, Any>
        val key = pe.a_2.h(kClass)
        var value = cache[key]
        if (value == null) {
            val newValue = kotlinx.serialization.internal.l_2((this.first as yd.l_2).invoke(kClass) as kotlinx.serialization.c_2)
            val putValue = cache.putIfAbsent(key, newValue)
            value = putValue ?: newValue
        }
        return (value as kotlinx.serialization.internal.l_2).a
    }

    // Applies the insets to every child and keeps the smallest value of each side.
    override fun f(view: View, insets: q0_2): q0_2 {
        val pager = this.second as ViewPager
        val anInt: q0_2 = d0_2.i(view, insets)
        // When n() is true on the computed insets, they are returned unchanged and the children
        // are not visited.
        if (anInt.a.n()) return anInt

        // The one stored Rect is reused on each call. It is seeded with the pager's own insets so
        // the min loop starts from them. For example, pager left 24 with child lefts 24 and 0
        // gives 0.
        val rect = this.first as Rect
        rect.left = anInt.b()
        rect.top = anInt.d()
        rect.right = anInt.c()
        rect.bottom = anInt.a()

        val count = pager.childCount
        for (index in 0 until count) {
            val q0: q0_2 = d0_2.b(pager.getChildAt(index), anInt)
            rect.left = min(q0.b(), rect.left)
            rect.top = min(q0.d(), rect.top)
            rect.right = min(q0.c(), rect.right)
            rect.bottom = min(q0.a(), rect.bottom)
        }
        return anInt.f(rect.left, rect.top, rect.right, rect.bottom)
    }

    /**
     * The lock is released before its channel is closed. An IOException from either is logged and
     * swallowed, so this never throws it.
     */
    fun releaseProcessLock() {
        try {
            (this.second as FileLock).release()
            (this.first as FileChannel).close()
        } catch (e: IOException) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e)
        }
    }

    /**
     * A null event is ignored. Otherwise the message carries the current log context from first
     * and goes to the transport, and any throwable is logged, not rethrown.
     */
    fun logEvent(event: zzga?) {
        if (event == null) return
        try {
            val builder = zzhe.zzy()
            builder.zzn(this.first as zzgu)
            builder.zzl(event)
            (this.second as q_2).a(builder.zzf() as zzhe)
        } catch (th: Throwable) {
            zzb.zzl("BillingLogger", "Unable to log.", th)
        }
    }

    fun logEventWithStatus(event: zzga?, i: Int) {
        try {
            // first is replaced with a copy carrying i, so every later log call also sends i, not
            // just this one.
            val builder = (this.first as zzgu).zzi() as zzgt
            builder.zzl(i)
            this.first = builder.zzf() as zzgu
            logEvent(event)
        } catch (th: Throwable) {
            zzb.zzl("BillingLogger", "Unable to log.", th)
        }
    }

    fun logEventWithPayload(event: zzge?) {
        if (event == null) return
        try {
            val builder = zzhe.zzy()
            builder.zzn(this.first as zzgu)
            builder.zzm(event)
            (this.second as q_2).a(builder.zzf() as zzhe)
        } catch (th: Throwable) {
            zzb.zzl("BillingLogger", "Unable to log.", th)
        }
    }

    override fun onComplete(task: Task<Any>) {
        val owner = this.first as u_2
        val source = this.second as TaskCompletionSource<*>
        // The source is removed from owner.e while holding owner.f.
        synchronized(owner.f) { owner.e.remove(source) }
    }

    companion object {
        // Takes an exclusive file lock shared between processes; returns null when it cannot be acquired.
        @JvmStatic
        fun acquireProcessLock(context: Context): SharedHelper? {
            var channel: FileChannel? = null
            var lock: FileLock? = null
            try {
                // lock() blocks until the exclusive lock on this file in filesDir is granted, and
                // then both the channel and the lock are kept in the returned instance.
                val lockFile = File(context.filesDir, "generatefid.lock")
                channel = RandomAccessFile(lockFile, "rw").channel
                lock = channel!!.lock()
                return SharedHelper(channel, lock)
            } catch (e: Throwable) {
                // Anything other than IOException, Error or OverlappingFileLockException is
                // rethrown. Those three are logged, whatever was opened is released with further
                // IOExceptions ignored, and null is returned.
                if (e !is IOException && e !is Error && e !is OverlappingFileLockException) throw e
                Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e)
                if (lock != null) {
                    try { lock.release() } catch (ex: IOException) {}
                }
                if (channel != null) {
                    try { channel.close() } catch (ex: IOException) {}
                }
                return null
            }
        }
    }
}
