/*
 * Saves the dashboard profile form. It collects the fields into a JSON body and sends it as a
 * PATCH to /api/me on activity.pool. Back on the UI thread it reports the outcome in saveMsg. When
 * the response carries a "creator" object, it parses that object with activity.parse, redraws the
 * three stat tiles with activity.showStats and updates activity.meName. This keeps the dashboard
 * in step with what the server stored.
 */
package com.ralrevex.yvcreators

import android.widget.TextView
import com.ralrevex.yvcreators.MainActivity.ProField
import com.ralrevex.yvcreators.MainActivity.StatTile
import org.json.JSONObject

class MainActivityShowDashboardSave(private val saveMsg: TextView, private val activity: MainActivity, private val fName: ProField, private val fArea: ProField, private val fNote: ProField, private val fFollow: ProField, private val fEngage: ProField, private val fRate: ProField, private val tileFollow: StatTile, private val tileEngage: StatTile, private val tileRate: StatTile) : () -> Unit {
  override fun invoke() {
                val body = JSONObject()
                body.put("name", fName.text()); body.put("area", fArea.text()); body.put("note", fNote.text())
                // Blank numeric fields go out as the string "0" rather than as empty strings.
                body.put("followers", fFollow.text().ifBlank { "0" })
                body.put("engagement", fEngage.text().ifBlank { "0" })
                body.put("rateNPR", fRate.text().ifBlank { "0" })
                saveMsg.text = "Saving…"
                activity.pool.execute {
                    val r = try { activity.api("PATCH", "/api/me", body.toString()) } catch (e: Exception) { null }
                    activity.runOnUiThread {
                        if (r == null) { saveMsg.text = "Save failed — check network."; return@runOnUiThread }
                        val o = try { JSONObject(r) } catch (e: Exception) { null }
                        // This branch catches both a response without a "creator" key and a body
                        // that is not JSON. With no JSON, o is null and the fixed "Save failed"
                        // text is shown.
                        if (o?.has("creator") != true) { saveMsg.text = o?.optString("error", "Save failed") ?: "Save failed"; return@runOnUiThread }
                        saveMsg.text = "Saved"
                        // refresh stats from returned creator
                        val c = o.optJSONObject("creator")
                        // has("creator") can be true while the value is not an object. In that
                        // case optJSONObject returns null, and the tiles and meName keep their old
                        // values.
                        if (c != null) {
                            val nc = activity.parse(c)
                            activity.showStats(tileFollow, tileEngage, tileRate, nc)
                            activity.meName = nc.name
                        }
                    }
                }
            }
}
