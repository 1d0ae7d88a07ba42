// Stand-in for the premium-helper SDK's delete-account screen.
package com.telriro.premiumhelper.ui.settings.delete_account

import android.app.Activity

class PhDeleteAccountActivity : Activity()
