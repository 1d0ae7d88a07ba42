// Stand-in for the premium-helper SDK's permissions analytics: only the context it reads the package from.
package com.telriro.premiumhelper.util

import android.content.Context

class PermissionsAnalytics(val context: Context)
