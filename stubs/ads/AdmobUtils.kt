// Stand-in for the app's AdMob helper (the ads SDK can't be had): it loads and shows no ads.
package ads

import android.content.Context

class AdmobUtils(context: Context)
