// Stand-in for the EasyImage photo picker library: it is not served by any registry reachable here.
// Picks images with the system ACTION_GET_CONTENT picker and copies them into the app cache.
package pl.aprilapps.easyphotopicker

import android.net.Uri
import java.io.File

/** A picked file: the Uri it was picked as and its local copy. */
class MediaFile(val uri: Uri, val file: File)
