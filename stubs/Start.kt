// Stand-in for Android's launcher: starts the API stand-in on a free port, launches MainActivity with the
// launcher's intent under Robolectric and draws its first screen into target/start.png.
// Run: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
package stubs

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import com.ralrevex.yvcreators.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Starts MainActivity as the launcher does, with the intent's extra `api` pointing at [api]. */
fun launch(api: ApiStub): MainActivity {
    val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName("com.ralrevex.yvcreators", MainActivity::class.java.name)
        .putExtra("api", "http://127.0.0.1:${api.port}")
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        val api = ApiStub()
        val view = launch(api).window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/start.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Wrote the first screen to " + file.absolutePath)
        api.stop()
    }
}
