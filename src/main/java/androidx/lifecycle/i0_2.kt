/*
 * Plays two roles: a lazy holder that builds a view model from class, store, factory and extras
 * producers and caches it, and a holder for the HSL picker layout's views. Fields c to g hold
 * different types depending on the constructor used, so the value getter works only on instances
 * built with the producer constructor.
 */
package androidx.lifecycle

import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.prinoro.caro.R
import com.prinoro.caro.views.colorview.RectangularHSL

import extras.ViewModelExtras
import functions.NoArgFunction
import lazyinit.LazyValue
import support.SupportUtils

class i0_2 : LazyValue<h0_2> {
  @JvmField val c: Any
  @JvmField val d: Any
  @JvmField val e: Any
  @JvmField val f: Any
  /**
   * Holds the cached view model in the producer role and the second text view in the layout role.
   */
  @JvmField var g: Any? = null

  constructor(
      viewModelClass: kotlin.jvm.internal.c_2<*>,
      storeProducer: NoArgFunction<*>,
      factoryProducer: NoArgFunction<*>,
      extrasProducer: NoArgFunction<*>
  ) {
    this.c = viewModelClass
    d = storeProducer
    // The factory producer lands in f and the extras producer in e, which is the layout the getter
    // reads.
    this.f = factoryProducer
    e = extrasProducer
  }

  // Holds the views of an inflated layout.
  constructor(
      c: LinearLayoutCompat,
      d: LinearLayoutCompat,
      e: RectangularHSL,
      f: AppCompatTextView,
      g: AppCompatTextView
  ) {
    this.c = c
    this.d = d
    this.e = e
    this.f = f
    this.g = g
  }

  override val value: h0_2
    get() {
      val viewModel = g as h0_2?
      return if (viewModel == null) {
        // Producers run only while g is empty, in factory, store, extras order. The result is
        // created for the Java class of c and then stored in g.
        val factory = (f as NoArgFunction<*>).invoke() as k0_2.b_2
        val store = (d as NoArgFunction<*>).invoke() as m0_2
        val extras = (e as NoArgFunction<*>).invoke() as ViewModelExtras

        @Suppress("UNCHECKED_CAST")
        k0_2(store, factory, extras).a(SupportUtils.javaClassOf(c as kotlin.jvm.internal.c_2<h0_2>)).also {
          g = it
        }
      } else {
        viewModel
      }
    }

  // Always throws.
  override fun isInitialized(): Boolean = throw NullPointerException()

  companion object {
    @JvmStatic
    fun b(inflater: LayoutInflater): i0_2 {
      val view: View = inflater.inflate(R.layout.layout_hsl_picker, null, false)
      val root = view as LinearLayoutCompat
      // missingId always names the lookup in progress, so the first absent view is the one
      // reported. For example, if rectangularHsl exists but tvHslFirst does not, the message names
      // tvHslFirst.
      var missingId = R.id.rectangularHsl
      val hsl = SupportUtils.findChildViewById(R.id.rectangularHsl, view) as RectangularHSL?
      if (hsl != null) {
        missingId = R.id.tvHslFirst
        val firstText = SupportUtils.findChildViewById(R.id.tvHslFirst, view) as AppCompatTextView?
        if (firstText != null) {
          missingId = R.id.tvHslSecond
          val secondText = SupportUtils.findChildViewById(R.id.tvHslSecond, view) as AppCompatTextView?
          if (secondText != null) {
            return i0_2(root, root, hsl, firstText, secondText)
          }
        }
      }
      val resourceName = view.resources.getResourceName(missingId)
      throw NullPointerException("Missing required view with ID: " + resourceName)
    }
  }
}
