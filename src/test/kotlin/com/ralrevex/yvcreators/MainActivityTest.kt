package com.ralrevex.yvcreators

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.ApiStub
import stubs.launch
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    private var api = ApiStub()
    private lateinit var activity: MainActivity

    @After
    fun stop() = api.stop()

    private fun views(v: View = activity.window.decorView): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: listOf())

    private fun field(hint: String) = views().filterIsInstance<EditText>().single { it.hint == hint }
    private fun fill(vararg pairs: Pair<String, String>) = pairs.forEach { field(it.first).setText(it.second) }
    private fun click(label: String) = views().filterIsInstance<Button>().single { it.text == label }.performClick()
    private fun texts() = views().filterIsInstance<TextView>().map { it.text.toString() }
    private fun handles() = texts().filter { it.startsWith("@") }.map { it.substringBefore(" ") }

    private fun seen(text: String) = until { text in texts() }

    private fun until(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check()) {
            assertTrue("timed out on " + texts(), System.currentTimeMillis() < end)
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun signUp(email: String, name: String, handle: String) {
        click("New here? Create a profile")
        fill("Email" to email, "Password" to "secret123", "Name" to name, "Handle" to handle, "Area" to "Pokhara",
            "Platform" to "YouTube", "Followers" to "1200", "Rate (NPR)" to "5000")
        click("Create profile")
    }

    private fun signIn(password: String) {
        fill("Email" to "ram@mail.np", "Password" to password)
        click("Sign in")
    }

    private fun seed(handle: String, area: String, followers: Int, engagement: Double, rate: Int) {
        api.accounts["$handle@mail.np"] = ApiStub.Account("secret123", JSONObject().put("handle", handle).put("name", handle)
            .put("area", area).put("platform", "TikTok").put("niche", "food").put("followers", "$followers")
            .put("engagement", engagement).put("rateNPR", rate).put("note", ""))
    }

    @Test
    fun launcherOpensSignIn() {
        activity = launch(api)
        assertEquals(listOf("Email", "Password"), views().filterIsInstance<EditText>().map { it.hint })
        click("Sign in")
    }

    @Test
    fun signUpReachesDashboardAndRefusalShowsError() {
        activity = launch(api)
        signUp("asha@mail.np", "Asha", "asha")
        seen("Hi, Asha")
        assertEquals("Profile created", ShadowToast.getTextOfLatestToast())
        assertEquals(1200, api.accounts.getValue("asha@mail.np").creator["followers"])
        click("Sign out")
        signUp("other@mail.np", "Other", "asha")
        seen("That handle is taken")
        assertEquals(1, api.accounts.size)
    }

    @Test
    fun signInRefusesWrongPassword() {
        seed("ram", "Kathmandu", 10, 1.0, 10)
        activity = launch(api)
        signIn("wrong-password")
        seen("Wrong email or password")
        signIn("secret123")
        seen("Hi, ram")
    }

    @Test
    fun forgotPasswordCodeResetsPassword() {
        seed("ram", "Kathmandu", 10, 1.0, 10)
        activity = launch(api)
        click("Forgot password?")
        click("Send code")
        seen("Enter your email first.")
        fill("Email" to "ram@mail.np")
        click("Send code")
        until { field("Code").text.length == 6 }
        val code = field("Code").text.toString()
        fill("Code" to "12345x", "New password" to "brandnew9")
        click("Reset password")
        seen("That code is wrong or expired")
        fill("Code" to code)
        click("Reset password")
        seen("Forgot password?")
        signIn("secret123")
        seen("Wrong email or password")
        signIn("brandnew9")
        seen("Hi, ram")
    }

    @Test
    fun dashboardSaveUpdatesTilesAndServer() {
        activity = launch(api)
        signUp("asha@mail.np", "Asha", "asha")
        seen("Hi, Asha")
        fill("Name" to "Asha K", "Note" to "Travel vlogs", "Followers" to "25000", "Engagement %" to "4.2", "Rate (NPR)" to "15000")
        click("Save")
        seen("Saved")
        assertTrue(texts().containsAll(listOf("25,000", "4.2%", "NPR 15,000")))
        val tile = views().filterIsInstance<TextView>().single { it.text == "4.2%" }.currentTextColor
        assertEquals(3, setOf(activity.engagementColor(0.5), activity.engagementColor(2.0), tile).size)
        val c = api.accounts.getValue("asha@mail.np").creator
        assertEquals(listOf("Asha K", "Travel vlogs", 25000, 4.2, 15000), listOf("name", "note", "followers", "engagement", "rateNPR").map { c[it] })
        activity.cookie = "sid=gone"
        click("Save")
        seen("Sign in first")
    }

    @Test
    fun feedSortsSearchesAndRetries() {
        seed("ram", "Kathmandu", 5000, 1.0, 3000)
        seed("sita", "Pokhara", 9000, 4.5, 1000)
        seed("hari", "Kathmandu", 100, 2.0, 8000)
        activity = launch(api)
        signIn("secret123")
        seen("Hi, ram")
        click("Browse creators")
        seen("3 creators")
        assertEquals(listOf("@sita", "@ram", "@hari"), handles())
        click("Engagement")
        assertEquals(listOf("@sita", "@hari", "@ram"), handles())
        click("Rate")
        assertEquals(listOf("@hari", "@ram", "@sita"), handles())
        fill("Search creators" to "kath")
        field("Search creators").onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        seen("2 creators")
        assertEquals(listOf("@hari", "@ram"), handles())

        api.stop()
        click("Dashboard")
        click("Browse creators")
        seen("Could not reach the server.")
        val other = HttpServer.create(InetSocketAddress("127.0.0.1", api.port), 0)
        other.createContext("/") { it.sendResponseHeaders(502, -1); it.close() }
        other.start()
        click("Retry")
        seen("The server sent no creator list.")
        other.stop(0)
        api = ApiStub(other.address.port).also { it.accounts.putAll(api.accounts) }
        click("Retry")
        seen("2 creators")
    }

    @Test
    fun iconViewDrawsEachKindInItsSquare() {
        activity = launch(api)
        fun draw(kind: String, size: Int = 48) = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).also {
            IconView(activity, kind).apply { layout(0, 0, size, size) }.draw(Canvas(it))
        }
        val search = draw("search")
        assertTrue(search.getPixel(38, 38) != 0 && !search.sameAs(draw("check")) && !search.sameAs(draw("unknown")))
        assertTrue(draw("search", 0).sameAs(draw("none", 0)))
    }
}
