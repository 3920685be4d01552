/*
 * Resets the password. It checks email, code and new password locally, then posts them to
 * /api/auth/reset on activity.pool. When the response has "ok" set to true, it shows a toast and
 * returns to the login screen through activity.showAuth. Otherwise it shows the server's error
 * text.
 */
package com.ralrevex.yvcreators

import android.widget.TextView
import android.widget.Toast
import com.ralrevex.yvcreators.MainActivity.ProField
import org.json.JSONObject

class MainActivityShowForgotReset(private val fEmail: ProField, private val fCode: ProField, private val fPass: ProField, private val msg: TextView, private val activity: MainActivity) : () -> Unit {
  override fun invoke() {
                val email = fEmail.text(); val code = fCode.text(); val pass = fPass.raw()
                // These checks run before any network call. For example, a 7-character password
                // stops here and no request is sent.
                if (email.isBlank() || code.isBlank() || pass.length < 8) {
                    msg.text = "Email, code and an 8+ character password are required."; return
                }
                msg.text = "Resetting…"
                activity.pool.execute {
                    val body = JSONObject().put("email", email).put("code", code).put("password", pass)
                    val r = try { activity.api("POST", "/api/auth/reset", body.toString()) } catch (e: Exception) { null }
                    activity.runOnUiThread {
                        if (r == null) { msg.text = "Network error — try again."; return@runOnUiThread }
                        val o = try { JSONObject(r) } catch (e: Exception) { null }
                        // Only a JSON body with "ok" set to true counts as success. Any other
                        // response leaves the user on this screen with its "error" text.
                        if (o?.optBoolean("ok") == true) { Toast.makeText(activity, "Password updated — sign in", Toast.LENGTH_SHORT).show(); activity.showAuth("login") }
                        else msg.text = o?.optString("error", "Reset failed")
                    }
                }
            }
}
