// Stand-in for the app's own API server, which can't be had: the endpoints and rules of
// ../shared/PROJECT.md, kept in memory, on 127.0.0.1 at the given port (0 for a free one).
// Run alone: mvn -B test-compile exec:java -Dexec.mainClass=stubs.ApiStub -Dexec.classpathScope=test -Dexec.arguments=8080
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.UUID

class ApiStub(port: Int = 0) {
    class Account(var password: String, val creator: JSONObject, var code: String? = null, var codeUntil: Long = 0)

    /** Accounts by email. */
    val accounts = LinkedHashMap<String, Account>()
    private val sessions = HashMap<String, Account>()
    private val random = SecureRandom()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val port get() = server.address.port

    init {
        server.createContext("/") { handle(it) }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun handle(ex: HttpExchange) {
        val method = ex.requestHeaders.getFirst("X-HTTP-Method-Override") ?: ex.requestMethod
        val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val (status, out) = try {
            synchronized(this) { route("$method ${ex.requestURI.path}", JSONObject(text.ifBlank { "{}" }), ex) }
        } catch (e: Exception) { error(400, "Bad request") }
        val bytes = out.toString().toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun error(status: Int, message: String) = status to JSONObject().put("error", message)

    private fun route(key: String, b: JSONObject, ex: HttpExchange): Pair<Int, JSONObject> {
        val email = b.optString("email").trim().lowercase()
        val account = accounts[email]
        val me = ex.requestHeaders.getFirst("Cookie")?.substringAfter("session=")?.substringBefore(";")?.let { sessions[it] }
        return when (key) {
            "POST /api/auth/signup" -> {
                val handle = b.optString("handle").trim().removePrefix("@")
                when {
                    email.isEmpty() -> error(400, "Email is required")
                    account != null -> error(400, "That email already has a profile")
                    b.optString("password").length < 8 -> error(400, "Password needs 8+ characters")
                    b.optString("name").isBlank() || handle.isEmpty() -> error(400, "Name and handle are required")
                    accounts.values.any { it.creator.getString("handle").equals(handle, true) } -> error(400, "That handle is taken")
                    else -> {
                        val c = JSONObject().put("handle", handle).put("niche", "").put("engagement", 0.0).put("note", "")
                        for (k in listOf("name", "area", "platform")) c.put(k, b.optString(k).trim())
                        c.put("followers", b.optInt("followers")).put("rateNPR", b.optInt("rateNPR"))
                        accounts[email] = Account(b.getString("password"), c)
                        signIn(accounts.getValue(email), ex)
                    }
                }
            }
            "POST /api/auth/login" ->
                if (account == null || account.password != b.optString("password")) error(401, "Wrong email or password")
                else signIn(account, ex)
            "POST /api/auth/forgot" -> {
                if (account == null) return error(404, "No profile has that email")
                account.code = String.format("%06d", random.nextInt(1_000_000))
                account.codeUntil = System.currentTimeMillis() + 10 * 60 * 1000
                200 to JSONObject().put("code", account.code)
            }
            "POST /api/auth/reset" -> when {
                account?.code == null || account.code != b.optString("code") || System.currentTimeMillis() > account.codeUntil ->
                    error(400, "That code is wrong or expired")
                b.optString("password").length < 8 -> error(400, "Password needs 8+ characters")
                else -> {
                    account.password = b.getString("password")
                    account.code = null
                    200 to JSONObject().put("ok", true)
                }
            }
            "GET /api/me", "PATCH /api/me" -> {
                if (me == null) return error(401, "Sign in first")
                if (key.startsWith("PATCH")) {
                    for (k in listOf("name", "area", "note")) if (b.has(k)) me.creator.put(k, b.getString(k).trim())
                    for (k in listOf("followers", "rateNPR")) if (b.has(k)) me.creator.put(k, b.optInt(k))
                    if (b.has("engagement")) me.creator.put("engagement", b.optDouble("engagement", 0.0))
                }
                200 to JSONObject().put("creator", me.creator)
            }
            "GET /api/creators" -> {
                val q = (ex.requestURI.rawQuery ?: "").split("&").firstOrNull { it.startsWith("q=") }
                    ?.let { URLDecoder.decode(it.substring(2), "UTF-8").trim() } ?: ""
                val found = accounts.values.map { it.creator }.filter { c ->
                    listOf("name", "handle", "area", "platform", "niche").any { c.getString(it).contains(q, true) }
                }
                200 to JSONObject().put("creators", JSONArray(found))
            }
            else -> error(404, "Not found")
        }
    }

    private fun signIn(account: Account, ex: HttpExchange): Pair<Int, JSONObject> {
        val token = UUID.randomUUID().toString()
        sessions[token] = account
        ex.responseHeaders.add("Set-Cookie", "session=$token; Path=/; HttpOnly")
        return 200 to JSONObject().put("creator", account.creator)
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val stub = ApiStub(args.firstOrNull()?.toInt() ?: 8080)
            println("API stand-in listening on http://127.0.0.1:${stub.port}")
        }
    }
}
