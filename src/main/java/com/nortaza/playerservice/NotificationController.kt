/*
 * Reports playlist export results as a notification and ignores the other listener events. A
 * successful export with a message gets a tap action that views that message parsed as a URI.
 * Every result reuses one notification id, so a new result replaces the previous one.
 */
package com.nortaza.playerservice

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import com.music.api.model.ExportOptions
import com.music.api.model.Playlist
import com.music.api.model.PlaylistInfo

/** The export results, shown as a notification that opens the exported playlist. */
class NotificationController(private val context: Context) : ExportListener {

  private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

  init {
    // Channels exist only from Android O; before that, the builder ignores the channel id.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
      manager.createNotificationChannel(NotificationChannel(CHANNEL, "Export", NotificationManager.IMPORTANCE_LOW))
  }

  override fun onExportFinished(playlist: Playlist, success: Boolean, message: String?) {
    // A failure with a null message shows just "Export failed." followed by nothing; a success
    // shows the message as it is.
    val builder = NotificationCompat.Builder(context, CHANNEL)
      .setSmallIcon(android.R.drawable.stat_sys_upload_done)
      .setContentTitle(playlist.info.title)
      .setContentText(if (success) message else "Export failed. ${message ?: ""}")
      .setAutoCancel(true)
    if (success && message != null)
      builder.setContentIntent(PendingIntent.getActivity(context, 0,
        Intent(Intent.ACTION_VIEW, Uri.parse(message)), PendingIntent.FLAG_IMMUTABLE))
    manager.notify(EXPORT_ID, builder.build())
  }

  override fun onPlaylistChanged(playlistInfo: PlaylistInfo?) {}

  override fun onReady() {}

  override fun onStateChanged(playerState: PlaybackStatus.State?, playlistInfo: PlaylistInfo?, exportOptions: ExportOptions?) {}

  companion object {
    const val CHANNEL = "export"
    const val EXPORT_ID = 7
  }
}
