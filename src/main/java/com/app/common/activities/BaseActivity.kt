/*
 * Lets this package refer to com.prinoro.caro.base.BaseActivity by the short name.
 */
package com.app.common.activities

typealias BaseActivity = com.prinoro.caro.base.BaseActivity
