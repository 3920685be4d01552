/*
 * Submits the sign-in or sign-up form. It builds a JSON body from the form fields, sends it to the
 * login or signup endpoint on activity.pool, and reports the result back on the UI thread. On
 * success it shows a toast and opens the dashboard. On failure it puts a message in msg.
 */
package com.ralrevex.yvcreators

import android.widget.TextView
import android.widget.Toast
import com.ralrevex.yvcreators.MainActivity.ProField
import org.json.JSONObject

class MainActivityShowAuthSubmit(private val email: ProField, private val pass: ProField, private val login: Boolean, private val name: ProField, private val handle: ProField, private val area: ProField, private val platform: ProField, private val followers: ProField, private val rate: ProField, private val msg: TextView, private val activity: MainActivity) : () -> Unit {
  override fun invoke() {
                val body = JSONObject()
                body.put("email", email.text())
                body.put("password", pass.raw())
                // Only signup adds the profile fields; login sends just the email and password.
                if (!login) {
                    body.put("name", name.text()); body.put("handle", handle.text()); body.put("area", area.text())
                    body.put("platform", platform.text())
                    // A blank count is sent as the string "0", so the value stays a string.
                    body.put("followers", followers.text().ifBlank { "0" })
                    body.put("rateNPR", rate.text().ifBlank { "0" })
                }
                msg.text = "Sending…"
                activity.pool.execute {
                    // Any exception from the request becomes null, which is reported below as a
                    // network error.
                    val s = try { activity.api("POST", if (login) "/api/auth/login" else "/api/auth/signup", body.toString()) } catch (e: Exception) { null }
                    activity.runOnUiThread {
                        if (s == null) { msg.text = "Network error — try again."; return@runOnUiThread }
                        // Success is judged by whether activity.cookie is set after the call, not
                        // by the response body. Otherwise the server's "error" field is shown, or
                        // the fallback text when the body is not JSON.
                        if (activity.cookie == null) {
                            msg.text = try { JSONObject(s).optString("error", "Could not continue") } catch (e: Exception) { "Could not continue" }
                        } else { msg.text = ""; Toast.makeText(activity, if (login) "Signed in" else "Profile created", Toast.LENGTH_SHORT).show(); activity.showDashboard() }
                    }
                }
            }
}
