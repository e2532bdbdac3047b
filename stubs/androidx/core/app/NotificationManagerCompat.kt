// Stand-in for androidx.core's NotificationManagerCompat, which is served only as an AAR: the two
// calls this project makes, handed on to android.app.NotificationManager.
package androidx.core.app

import android.app.NotificationManager
import android.content.Context

class NotificationManagerCompat private constructor(private val manager: NotificationManager) {
  fun cancel(id: Int) = manager.cancel(id)

  companion object {
    @JvmStatic
    fun from(context: Context) =
      NotificationManagerCompat(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
  }
}
