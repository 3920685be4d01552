/*
 * Requests a password-reset code for the entered email. It posts to /api/auth/forgot on
 * activity.pool. On the UI thread, a returned code is copied into fCode's input and shown with its
 * validity. Otherwise the server's error is shown.
 */
package com.ralrevex.yvcreators

import android.widget.TextView
import com.ralrevex.yvcreators.MainActivity.ProField
import org.json.JSONObject

class MainActivityShowForgotRequest(private val fEmail: ProField, private val msg: TextView, private val activity: MainActivity, private val fCode: ProField) : () -> Unit {
  override fun invoke() {
                val email = fEmail.text()
                // A blank email stops here, before any request is made.
                if (email.isBlank()) { msg.text = "Enter your email first."; return }
                msg.text = "Requesting code…"
                activity.pool.execute {
                    val payload = JSONObject().put("email", email)
                    val r = try { activity.api("POST", "/api/auth/forgot", payload.toString()) } catch (e: Exception) { null }
                    activity.runOnUiThread {
                        if (r == null) { msg.text = "Network error — try again."; return@runOnUiThread }
                        val o = try { JSONObject(r) } catch (e: Exception) { null }
                        // A missing "code" key or a body that is not JSON gives an empty code,
                        // which falls to the error branch.
                        val code = o?.optString("code") ?: ""
                        if (code.isNotBlank()) { fCode.input.setText(code); msg.text = "Code " + code + " — valid 10 minutes." }
                        else msg.text = o?.optString("error", "Could not issue a code")
                    }
                }
            }
}
