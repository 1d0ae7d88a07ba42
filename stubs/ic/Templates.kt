// Stand-in for the Yandex DivKit JSON templates (shrunk names): template a_2, its factory b_2 and parsing environment c_2.
package ic

import org.json.JSONObject

interface a_2
interface c_2
interface b_2 { fun a(env: c_2, rawData: JSONObject): a_2 }
