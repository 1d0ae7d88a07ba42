/*
 * Receives connectivity broadcasts; all of its behavior comes from BaseConnectivityReceiver.
 */
package com.prinoro.caro.base

import utils.BaseConnectivityReceiver

class ConnectivityReceiver : BaseConnectivityReceiver()
