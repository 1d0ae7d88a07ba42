/*
 * Checks MyApplication's update, sale and promo decisions on an instance built by hand rather than
 * the one from the manifest. The static settingContent is swapped per case and reset after every
 * test, because it is shared across instances and tests. The country code and the premium flag are
 * written through the instance's storeUserData, and the decisions then read them from there.
 */
package com.prinoro.caro.base

import android.content.Context
import com.prinoro.caro.model.PromoItem
import com.prinoro.caro.model.Sale
import com.prinoro.caro.model.SaleCountries
import com.prinoro.caro.model.SettingContent
import com.prinoro.caro.model.UpdatesItem
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import utils.Constants

/** MyApplication's update, sale and promo rules, on an instance attached as Android attaches an Application. */
@RunWith(RobolectricTestRunner::class)
class MyApplicationTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Calls attach reflectively with the Robolectric application as base context; without a base
     * context the instance could not reach preferences or the package manager.
     */
    private val app = MyApplication().also {
        ReflectionHelpers.callInstanceMethod<Any>(it, "attach", ReflectionHelpers.ClassParameter.from(Context::class.java, context))
    }

    /**
     * Builds settings holding one update entry (force flag and app version string) and one sale
     * named "sale" that lists the given country codes.
     */
    private fun settings(force: Int, appVer: String, vararg saleCountries: String) = SettingContent(SettingContent.Data(
        UpdatesItem.DataBean().apply { this.force = force; app_ver = appVer },
        arrayListOf(Sale("sale", null, ArrayList(saleCountries.map { SaleCountries(it) })))))

    @After fun reset() { MyApplication.settingContent = null }

    @Test
    fun updateIsForcedOnlyForANewerForcedVersionAndSaleIsWithheldInListedCountries() {
        // The country is stored in lowercase with a trailing space, while the sale lists "US". The
        // sale is still withheld, so the comparison must trim the value and ignore case.
        app.storeUserData.setString(Constants.COUNTRY_CODE, "us ")
        // Version "285" with force set counts as a forced update and not also as an optional one;
        // "284" with force set is not forced.
        MyApplication.settingContent = settings(1, "285", "US")
        assertTrue(app.isForceUpdate())
        assertFalse(app.isOptionalUpdate())
        assertNull(app.getActiveSale())
        MyApplication.settingContent = settings(1, "284", "DE")
        assertFalse(app.isForceUpdate())
        assertEquals("sale", app.getActiveSale()!!.name)
    }

    @Test
    fun promoOffersTheFirstAppNotInstalledUnlessPremium() {
        // The first promo names this test app's own package, so it counts as installed and is
        // skipped. The second is returned, wrapped as row type 4.
        app.promoItem = PromoItem(arrayListOf(PromoItem.Data(1, "self", context.packageName, null, null, null),
            PromoItem.Data(2, "other", "com.example.absent", null, null, null)))
        val row = app.getInstalledPromo()!!
        assertEquals("com.example.absent", row.promoItem!!.package_name)
        assertEquals(4, row.viewType)
        app.storeUserData.setBoolean(Constants.IS_PREMIUM, true)
        assertNull(app.getInstalledPromo())
    }
}
