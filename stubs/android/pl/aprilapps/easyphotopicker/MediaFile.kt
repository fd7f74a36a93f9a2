// Stand-in for the EasyImage photo picker library: it is not served by any registry reachable here.
// Picks images with the system ACTION_GET_CONTENT picker and copies them into the app cache.
package pl.aprilapps.easyphotopicker

import java.io.File

/** A picked file: its local copy. */
class MediaFile(val file: File)
